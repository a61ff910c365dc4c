package com.kakao.talk.activity.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

import org.apache.commons.io.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 선택한 이미지 목록을 보여주는 화면이다.<br/>
 * crop 작업을 위해서, 선택한 ImageItem 의 이미지를 임시 저장 디렉토리에 파일로 복사한다.<br/>
 */
public class SelectedImagesListActivity extends BaseActivity implements OnItemClickListener {
	List<ImageItem> selectedImages;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private Button doneButton;
	private Button cancelButton;

	private String pendingPath; // for searching in cache.

	private Uri tempUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_images_view);

		gridView = (GridView) findViewById(R.id.gallery);
		doneButton = (Button) findViewById(R.id.done);
		cancelButton = (Button) findViewById(R.id.cancel);

		gridView.setSelector(android.R.color.transparent);

		Intent intent = getIntent();

		// This list is changed in place by the crop flow and by ResolveImagesRunnable, then
		// returned under the same key.
		selectedImages = intent.getParcelableArrayListExtra("selectedImageList");

		adapter = new ImageGridAdapter(this, selectedImages, false, false);
		adapter.hideCheckBoxes();
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);
		doneButton.setOnClickListener(new DoneClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled crop keeps the cached bitmap; the next item click overwrites pendingPath.
		if (resultCode != Activity.RESULT_OK) {
			Logger.d("result code : %d", resultCode);

			return;
		}

		// Drop the bitmap cached under the path saved in onItemClick before the grid is redrawn.
		if (pendingPath != null) {
			BitmapCache.getInstance().removeBitmap(pendingPath);
			pendingPath = null;
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// copyImageToCache changes this same object's path, so the list entry already refers to
		// the copy after the call.
		ImageItem imageItem = selectedImages.get(position);

		// remembered to evict its cached bitmap after editing.
		pendingPath = imageItem.getPath();

		imageItem = copyImageToCache(imageItem);

		// Null when decoding or writing the copy failed; an alert was already shown and pendingPath stays set.
		if (imageItem == null) {
			return;
		}

		tempUri = Uri.fromFile(FileUtils.getFile(imageItem.getPath()));
		Logger.d("photoTempUri %s", tempUri);

		// Crop input and output are the same file, so the crop overwrites the copy and not the
		// source image.
		Intent intent = IntentFactory.createCropImageIntent(GlobalApplication.getInstance(), tempUri, 0, 0, tempUri);

		startActivityForResult(intent, 110);

	}

	/**
	 * Copies the item's image into the deletable directory under its image id, re-encoded at
	 * quality 90, and points the item at the copy. Returns null, with the item unchanged, only
	 * when decoding or writing the copy fails.
	 */
	static ImageItem copyImageToCache(ImageItem item) {
		File destFile = new File(ApplicationHelper.getInstance().getDeletableDir(), String.valueOf(item.getImageId()));

		// Skip the re-encode when the item already points at its copy, so cropping it again edits
		// the copy in place.
		if (item.getPath().compareTo(destFile.getPath()) != 0) {
			Bitmap photo = null;

			try {
				photo = BitmapUtils.decodeFileSafely(item.getPath());
			} catch (Exception e) {
				Logger.e(e);
				NotificationHelper.showConfirmAlert(R.string.message_for_no_temp_space);
				return null;
			}

			if (photo == null) {
				NotificationHelper.showConfirmAlert(R.string.message_for_no_temp_space);
				return null;
			}

			BufferedOutputStream bos = null;
			boolean written = false;

			try {
				bos = new BufferedOutputStream(new FileOutputStream(destFile.getPath()));

				// The path below switches to destFile only when the copy was written.
				written = photo.compress(BitmapUtils.defaultFormat, 90, bos);

				photo.recycle();
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						written = false;
					}
				}
			}

			if (!written) {
				NotificationHelper.showConfirmAlert(R.string.message_for_no_temp_space);
				return null;
			}

			item.setPath(destFile.getPath());
		}

		// Marked even if it is never cropped, so ResolveImagesRunnable will not copy it again.
		item.markCropped();

		try {
			// A failure here is only logged; the item is still returned.
			BaseCompatibility.getInstance().writeOrientation(item.getPath(), "1");
		} catch (Exception e) {
			Logger.e(e);
		}

		return item;
	}

}
