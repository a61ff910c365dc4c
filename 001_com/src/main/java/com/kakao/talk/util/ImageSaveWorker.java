/*
 * Saves an image into MediaStore's external images collection. It inserts a row with a timestamped
 * title, the mime type and the date taken, then writes the image into that row's output stream,
 * copying JPEG sources byte for byte and re-encoding others. An exception deletes the row. Success
 * or failure lands in the task's saved flag. On success the media scanner is notified, and a size
 * of zero or less in the provider is corrected from the file on disk.
 */
package com.kakao.talk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Date;

final class ImageSaveWorker implements Runnable {
	final ImageSaveTask task;

	ImageSaveWorker(ImageSaveTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ContentResolver cr = GlobalApplication.getInstance2().getContentResolver();
		// The title is the app name, an underscore, then the time formatted with kk, which gives
		// an hour from 1 to 24.
		String title = String.format("%s_%s", GlobalApplication.getInstance2().getString(R.string.app_name), DateFormat.format("yyyy_MM_dd kk:mm", System.currentTimeMillis()).toString());
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.TITLE, title);
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION, (String)null);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, task.mimeType);
		values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().getTime());

		Uri uri = null;
		OutputStream os = null;
		try {
			// A null uri from insert is treated as failure and leaves saved false.
			uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri != null) {
				os = cr.openOutputStream(uri);
				if (task.path != null) {
					InputStream is = new FileInputStream(task.path);
					// Detection reads from this stream, so it is closed and a fresh stream is
					// opened for the copy.
					ImageFormat imageFormat = BitmapUtils.detectImageFormat(is);
					is.close();
					Logger.verbose("image format: " + imageFormat.name());
					
					if (imageFormat == ImageFormat.JPEG) {
						Logger.verbose("file channel copy");
						FileInputStream fis = new FileInputStream(task.path);
						FileChannel inChannel = fis.getChannel();
						WritableByteChannel outChannel = Channels.newChannel(os);
						try {
							inChannel.transferTo(0, inChannel.size(), outChannel);
						} finally {
							fis.close();
							if (inChannel != null) {
								inChannel.close();
							}
							if (outChannel != null) {
								outChannel.close();
							}
						}
					} else {
						// Non-JPEG sources are decoded so that the compress step below writes
						// them.
						task.bitmap = BitmapFactory.decodeFile(task.path);
					}
				}

				if (task.bitmap != null) {
					Logger.verbose("bitmap compress copy");
					try {
						// Only "image/png" is encoded as PNG; any other mime type is written as
						// JPEG at quality 90.
						if (task.mimeType.equals("image/png")) {
							task.bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
						} else {
							task.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
						}
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				if (os != null) {
					os.close();
				}
				
				// generate a thumbnail for JPEG images
				if (task.mimeType.equals("image/jpeg")) {
					BaseCompatibility.getInstance().generateThumbnail(cr, uri);
				}
			} else {
				cr.delete(uri, null, null); // clean up
				uri = null;
			}
		} catch (Exception e) {
			// The inserted row is deleted and uri cleared, so no empty entry remains and the task
			// reports failure.
			Logger.error(e);
			if (os != null) {
				try {
					os.close();
				} catch (Exception ignored) {
				}
			}
			if (uri != null) {
				cr.delete(uri, null, null); // clean up
				uri = null;
			}
		}
		
		// fault : task will be finished
		if (uri == null) {
			task.saved = false;
			return;
		}
		
		task.saved = true;
		MediaPathResolver.scanMediaFile(GlobalApplication.getInstance2(), uri);
		

		Cursor c = cr.query(uri, null, null, null, null);
		if (c == null) {
			if (c != null) {
				c.close();
			}
			return;
		}
		
		try {
			// check data path
			String pointedFile;			
			while (c.moveToNext()) {
				// Only the first row is checked; a null data path ends the check.
				pointedFile = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
				if (pointedFile == null) {
					break;
				}
				
				File f = new File(pointedFile);
				long fileSize = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.SIZE));
				// Writes back the on-disk length when the provider reports zero or less. Because
				// values is reused, the title and other columns are rewritten too.
				if (fileSize <= 0 && f.length() > 0) {
					values.put(MediaStore.MediaColumns.SIZE, f.length());
					cr.update(uri, values, null, null);
				}

				break;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
