package com.kakao.talk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.contact.ContactException;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.plusfriend.FileType;
import com.kakao.talk.appmanager.TaskQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * external media(urls, images or files) utility 
 * 
 */
public final class MediaPathResolver {
	/**
	 * Static helpers only; no instances.
	 */
	private MediaPathResolver() {
		
	}

	/**
	 * Projection of just the DATA column, read to get a file path from a media provider.
	 */
	private static final String [] DATA_COLUMN = new String[] {
		MediaStore.MediaColumns.DATA
	};
	
	/**
	 * returns file path for video uri depends on content provider
	 * 
	 * @param uri
	 * @return file path for uri
	 * @throws FileNotFoundException
	 */
	public static String getVideoFilePath(Uri uri) throws FileNotFoundException {
		String filePath = null;
		
		// A null uri returns null here, unlike getImageFilePath, which throws.
		if (uri != null) {
			ContentResolver cr = GlobalApplication.getInstance2().getContentResolver();
			Cursor cursor = cr.query(uri, DATA_COLUMN, null, null, null);
			try {
			    if (cursor != null && cursor.moveToFirst()) {
			    	filePath = cursor.getString(cursor.getColumnIndex(DATA_COLUMN[0]));
			    } else {
					Logger.warn("cursor is null or no result has returned");
			    }
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (filePath == null) {
				// uri is a pointer to the file itself.
				filePath = uri.getPath();
			}
			
			if (filePath == null) {
				throw new FileNotFoundException("filePath is null");
			}
		}

		return filePath;
	}
	
	/**
	 * A null uri and unsupported types both return null, so callers must check the result; a null
	 * fileType throws NullPointerException at the switch.
	 */
	public static String getFilePath(Uri uri, FileType fileType) throws FileNotFoundException {
		String filePath = null;
		
		if (uri == null) {
			return null;
		}

		switch (fileType) {
			case Image:
				filePath = getImageFilePath(uri);
				break;
			case Video:
				filePath = getVideoFilePath(uri);
				break;
			case Contact:
				filePath = getContactFilePath(uri);
				break;
			case Audio:
				filePath = getAudioFilePath(uri);
				break;
			case LongMessage:
				// LongMessage uris are not queried; the path is taken straight from the uri and
				// may be null.
				filePath = uri.getPath();
				Logger.debug("decoded path from LongMessage file uri: " + filePath);
				break;
			// otherwise are not supported yet
			default:
				break;
		}

		return filePath;
	}
	
	/**
	 * Does nothing on devices flagged with a media-scanning bug. When isSupportedNonHtc() is
	 * false, the whole external storage is rescanned via MEDIA_MOUNTED, with a single-file scan as
	 * fallback; otherwise the order is reversed.
	 */
	public static void scanMediaFile(Context context, Uri uri) {
		if (DeviceConfig.getInstance().hasMediaScanningBug()) {
			return;
		}

		if (!DeviceConfig.getInstance().isSupportedNonHtc()) {
			try {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
			} catch (Exception e) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
		} else {
			try {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (Exception e) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
			}
		}
	}

	/**
	 * starts file task on background
	 * 
	 * @param file
	 * @param callback
	 */
	public static void scheduleFileTask(File file, TaskCallback callback) {
		// Worker and notifier share one FileTask; the notifier reports its completed flag to the
		// callback.
		FileTask fileTask = new FileTask(file, callback);
		FileTaskNotifier notifier = new FileTaskNotifier(fileTask);
		VideoExportTask worker = new VideoExportTask(fileTask);

		TaskQueue.getInstance().postTaskForResult(worker, notifier);
	}

	/**
	 * starts save image from sourcePath
	 * 
	 * @param sourcePath
	 * @param callback
	 * @param mimeType
	 */
	public static void saveImage(String sourcePath, TaskCallback callback, String mimeType) {
		// When mimeType is blank, the save falls back to "image/jpeg", which the worker encodes
		// as JPEG and thumbnails.
		if (StringUtils.isBlank(mimeType)) {
			mimeType = "image/jpeg";
		}

		ImageSaveTask imageSaveTask = new ImageSaveTask(sourcePath, callback, mimeType);
		ImageSaveNotifier notifier = new ImageSaveNotifier(imageSaveTask);
		ImageSaveWorker worker = new ImageSaveWorker(imageSaveTask);
		
		TaskQueue.getInstance().postTaskForResult(worker, notifier);
	}

	/**
	 * returns file for audio uri depends on content provider
	 * 
	 * @param fileUri
	 * @return null if null
	 * 	file path for fileUri
	 * @throws FileNotFoundException
	 */
	public static String getAudioFilePath(Uri fileUri) throws FileNotFoundException {
		String filePath = null;

		if (fileUri != null) {
			// Same lookup order as getVideoFilePath: provider DATA column, then uri.getPath(); a
			// null fileUri returns null.
			Cursor cursor = GlobalApplication.getInstance2().getContentResolver().query(fileUri, DATA_PROJECTION, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					filePath = cursor.getString(cursor.getColumnIndex(DATA_PROJECTION[0]));
				} else {
					Logger.warn("cursor is null or no result has returned");
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (filePath == null) {
				// uri is a pointer to the file itself.
				filePath = fileUri.getPath();
			}

			if (filePath == null) {
				throw new FileNotFoundException("filePath is null");
			}
		}

		return filePath;
	}

	private static final String[] IMAGE_PROJECTION = new String[] {
		MediaStore.MediaColumns.DATA, MediaStore.Images.Media.ORIENTATION
	};

	private static final String[] DATA_PROJECTION = new String[] {
		MediaStore.Audio.Media.DATA
	};

	/**
	 * returns file path for image uri depends on content provider
	 * 
	 * @param fileUri
	 * @return file path for uri
	 * @throws FileNotFoundException
	 */
	public static String getImageFilePath(Uri fileUri) throws FileNotFoundException {
		String filePath = null;

		// Unlike the video and audio lookups, a null uri throws here.
		if (fileUri == null) {
			throw new FileNotFoundException("uri is null");
		}

		// file: uris need no provider query; the path is returned as is.
		if ("file".equals(fileUri.getScheme())) {
			return fileUri.getPath();
		}

		Cursor cursor = null;
		// Query failures are only logged, so the copy and getPath fallbacks below still run.
		try {
			cursor = GlobalApplication.getInstance2().getContentResolver().query(fileUri, IMAGE_PROJECTION, null, null, null);
			filePath = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[0])) : null;
		} catch (Exception e) {
			Logger.warn(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	
		if (StringUtils.isBlank(filePath)) {
			// When filePath is blank for a content: uri, the content is copied into a deletable
			// temp file and that path is returned. A failed copy is only logged and leaves
			// filePath as it was.
			if ("content".equals(fileUri.getScheme())) {
				InputStream is = null;
				FileOutputStream os = null;
				File tempFile = null;
				try {
					is = GlobalApplication.getInstance2().getContentResolver().openInputStream(fileUri);
					tempFile = ApplicationHelper.getInstance().newDeletableTempFile();
					os = new FileOutputStream(tempFile);
					IOUtils.copy(is, os);
					filePath = tempFile.getAbsolutePath();
				} catch (Exception e) {
					Logger.debug("cannot make a file", e);
				}finally{
					IOUtils.closeQuietly(is);
					IOUtils.closeQuietly(os);
				}
			}
		}

		if (filePath == null) {
			// uri is a pointer to the file itself.
			filePath = fileUri.getPath();
		}
		if (filePath == null) {
			throw new FileNotFoundException("filePath is null");
		}

		Logger.debug(">>> getImageFilePathFromUri - filePath : " + filePath);
		return filePath;
	}

	/**
	 * ContactException and a null file both surface as FileNotFoundException.
	 */
	private static String getContactFilePath(Uri uri) throws FileNotFoundException {
		File file;
		try {
			file = ContactManager.getInstance().getFileFromUri(uri);
		} catch (ContactException ce) {
			throw new FileNotFoundException(ce.toString());
		}

		if (file == null) {
			throw new FileNotFoundException(uri.getPath());
		}

		return file.getAbsolutePath();
	}
}
