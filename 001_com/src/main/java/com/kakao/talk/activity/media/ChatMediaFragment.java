/*
 * Shows one media item of a chat room gallery, gets its file into the local cache, and then either
 * plays it as video or hands the file back to the gallery. onCreate reads the index and attachment
 * JSON and looks up the ChatLog at that index in the cached chat room list. A play tap leads to
 * startDownload, which uses checkFileState to choose between the cached file and a resumed
 * download. The download callbacks in this package write receivedBytes, filePath and the progress
 * dialog fields on this fragment, and call onFileReady when the file is complete.
 */
package com.kakao.talk.activity.media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.NotificationHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMediaFragment extends BaseDialogFragment {
	Handler progressHandler;
	ProgressDialog progressDialog;
	String filePath;
	/**
	 * Set in onCreate when the list entry at mediaIndex is non-null; playVideo and the delayed
	 * play runnable branch on it.
	 */
	boolean hasMediaItem = false;
	ChatRoomMediaGalleryActivity galleryActivity;
	ChatLog mediaItem;
	String fileKey;
	String fileCategory;
	int mediaIndex;
	boolean canRetry = true;
	/**
	 * Bytes already in the cache file, as measured by checkFileState; used as the resume offset
	 * and to seed the progress percent.
	 */
	long downloadedBytes = 0;
	/**
	 * Expected size, copied from the media item's read-at value by checkFileState.
	 */
	long totalBytes = 0;
	/**
	 * Latest transferred total reported by the progress callback; the completion runnables compare
	 * it with totalBytes and the file length.
	 */
	long receivedBytes = 0;
	/**
	 * When true, a ready file is played as video; retryDownload clears it so the file goes to the
	 * gallery instead.
	 */
	boolean autoPlay = true;
	Handler dismissHandler;

	/**
	 * Called once the cache file is complete; with autoPlay off, the gallery gets the file for
	 * this index and reopens its current item.
	 */
	void onFileReady(File file) {
		if (autoPlay) {
			playVideo();
		} else {
			galleryActivity.setFileAt(file, mediaIndex);
			galleryActivity.openCurrentItem();
		}
	}

	/**
	 * Returns 100 when the item is marked notified and the file holds at least totalBytes, 101
	 * when an existing file should be resumed, and 103 when there is no item or no file. An empty
	 * file is deleted first so the resume starts over. Example: totalBytes 5000, notified,
	 * 5000-byte file gives 100; a 3000-byte file gives 101 with downloadedBytes 3000.
	 */
	private int checkFileState(File file) {
		if (mediaItem != null) {
			totalBytes = mediaItem.getReadAt();
			if (file.exists() && file.length() == 0) {
				FileUtils.deleteQuietly(file);
				return 101;
			} else if (file.exists() && mediaItem.isNotified()) {
				downloadedBytes = file.length();
				if (downloadedBytes >= totalBytes) {
					return 100;
				} else {
					return 101;
				}
			} else if (file.exists() && !mediaItem.isNotified()) {
				downloadedBytes = file.length();
				return 101;
			} else if (file.exists() && mediaItem.isNotified()) {
				return 102;
			}
		}
		return 103;

	}

	/**
	 * Packs the list index, attachment JSON and file category into the arguments that onCreate
	 * reads back.
	 */
	static Fragment newInstance(int image, String path, String ext) {
		Fragment f = new ChatMediaFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", image);
		args.putString(Constants.ATTACHMENT_JSON, path);
		args.putString("category", ext);
		f.setArguments(args);

		return f;
	}

	void startDownload() {
		File file = FileCache.getCacheFile(fileKey, fileCategory);
		if (mediaItem != null && file != null) {
			// Any state other than 100, including a missing file, resumes the download from the
			// current downloadedBytes offset.
			switch(checkFileState(file)){
				case 100:
					filePath = file.getAbsolutePath();
					onFileReady(file);
					break;
				default:
					ApiClient.resumeDownload(new DownloadProgressCallback(this, file), fileKey, file, downloadedBytes);
					break;
			}
		} else {
			// Reached when there is no media item or the cache lookup gave no file.
			NotificationHelper.showErrorDialog(galleryActivity, R.string.error_message_for_file_load);
		}

	}

	void playVideo() {

		Logger.debug("videoPath %s", filePath);
		File file = FileCache.getCacheFile(fileKey, fileCategory);
		// For a listed item the cached file must be complete before it is played.
		if (hasMediaItem && checkFileState(file) != 100) {
			NotificationHelper.showAlert(R.string.error_message_for_file_load);
			return;
		}
		galleryActivity.setFileAt(file, mediaIndex);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// filePath must already be set by the caller; the intent opens it in any app that handles
		// video, half a second later on the application handler.
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		GlobalApplication.getInstance2().getHandler().postDelayed(new StartVideoIntentRunnable(this, intent), 500);
	}

	/**
	 * Persists the media item's updated size and notified flag through the database task queue.
	 */
	void saveDownloadRecord() {
		TaskQueue.getInstance();
		TaskQueue.submitDbTask(new SaveMediaRecordTask(this));
	}

	public void retryDownload() {
		autoPlay = false;
		startDownload();
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mediaIndex = args.getInt("num");
			try {
				// A malformed attachment JSON is only printed, which leaves fileKey null.
				fileKey = new JSONObject(args.getString(Constants.ATTACHMENT_JSON)).getString(Constants.FILE_KEY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fileCategory = args.getString("category");
		} else {
			mediaIndex = 0;
			fileKey = null;

		}

		galleryActivity = (ChatRoomMediaGalleryActivity)getActivity();
		List<ChatLog> list = ChatLogCache.getInstance().getChatRoomList();
		// Without a cached chat room list the host activity is closed, and mediaItem stays null.
		if (list == null) {
			getActivity().finish();
		} else {
			// mediaIndex must lie within the list, or get throws.
			mediaItem = list.get(mediaIndex);
			progressHandler = new ProgressHandler(this);
			if (mediaItem != null) {
				hasMediaItem = true;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		ViewGroup rootView;
		ChatMediaViewHolder holder;
		// A container already tagged with a holder is reused as the root instead of inflating the
		// layout again.
		if (container != null && container.getTag() != null) {
			rootView = container;
			holder = (ChatMediaViewHolder)container.getTag();
		} else {
			rootView = (ViewGroup)inflater.inflate(R.layout.chatroom_media, null, false);
			holder = new ChatMediaViewHolder(this);


			holder.playButton = (Button) rootView.findViewById(R.id.download_button);
			holder.shareButton = (Button)rootView.findViewById(R.id.share_button);
			rootView.setTag(holder);



		}
		rootView.setOnClickListener(new ChatRoomClickListener(this));
		holder.playButton.setOnClickListener(new PlayButtonClickListener(this));
		// The share button is hidden in this view in both branches.
		holder.shareButton.setVisibility(View.GONE);
		return rootView;
	}





}
