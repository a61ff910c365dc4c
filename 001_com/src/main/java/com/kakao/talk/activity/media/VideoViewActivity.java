package com.kakao.talk.activity.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

/**
 * Plays a chat video (ActivityNavigator.openVideo): the file is downloaded, or taken from the cache,
 * and handed to the device's video player. Back here, a tap plays it again and save copies it to
 * the gallery.
 */
public class VideoViewActivity extends BaseActivity {
    /** The chat log of the video, set by ActivityNavigator before the activity starts. */
    static ChatLog currentMedia;

    NotificationHelper dialogController;
    ProgressDialog progressDialog;
    Handler progressHandler;
    /** Download completion handler from the start message, signalled when the dialog closes. */
    Handler completeHandler;
    String videoUrl;
    String videoCategory;
    /** Local path once the file is complete. */
    String videoPath;
    /** True when part or all of the file is already in the cache. */
    boolean cached;
    /** True until the player is launched: a closing download dialog then shows progress. */
    boolean firstRun = true;
    /** Set once the player was launched; taps then play again. */
    boolean launching;
    long lastBytes;

    public static void setChatLog(ChatLog chatLog) {
        currentMedia = chatLog;
    }

    static void requestVideoDownload(VideoViewActivity activity) {
        File file = FileCache.getCacheFile(activity.videoUrl, activity.videoCategory);
        ApiClient.download(new VideoRequestHandler(activity, file), activity.videoUrl, file);
    }

    /** A complete cached file plays at once; a partial one resumes its download. */
    static void loadCachedVideo(VideoViewActivity activity) {
        File file = FileCache.getCacheFile(activity.videoUrl, activity.videoCategory);
        if (currentMedia != null && currentMedia.isNotified() && file.length() >= currentMedia.getReadAt()) {
            activity.videoPath = file.getAbsolutePath();
            new VideoStartRunnable(activity).run();
            return;
        }
        activity.dialogController.showProgress(2131558520, false);
        ApiClient.resumeDownload(new VideoFileDownloadHandler(activity, file), activity.videoUrl, file, file.length());
    }

    static void onVideoDownloadStarted(VideoViewActivity activity) {
        activity.lastBytes = 0;
        if (activity.progressDialog != null) {
            activity.progressDialog.setProgress(0);
        }
    }

    /** The partial file is dropped, and the closing dialog shows no further progress. */
    static void onVideoDownloadFailed(VideoViewActivity activity) {
        activity.firstRun = false;
        FileCache.getCacheFile(activity.videoUrl, activity.videoCategory).delete();
    }

    static void onVideoDownloaded(VideoViewActivity activity, File file) {
        activity.videoPath = file.getAbsolutePath();
        new VideoStartRunnable(activity).run();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogController = this.dialogHelper != null ? this.dialogHelper : new NotificationHelper(this);
        Intent intent = getIntent();
        this.videoUrl = intent.getStringExtra("videoUrl");
        this.videoCategory = intent.getStringExtra("videoCategory");
        this.progressHandler = new VideoProgressHandler(this);

        FrameLayout root = new FrameLayout(this);
        ImageButton play = new ImageButton(this);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setOnClickListener(new VideoControlClickListener(this));
        root.addView(play, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button save = new Button(this);
        save.setText(R.string.label_for_save);
        save.setOnClickListener(new VideoSaveClickListener(this));
        root.addView(save, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        File file = FileCache.getCacheFile(this.videoUrl, this.videoCategory);
        this.cached = file != null && file.exists() && file.length() > 0;
        new Handler().post(new VideoStartRunnable(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMax(100);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setButton(getString(R.string.cancel), new VideoDialogClickListener(this));
        this.progressDialog.setOnDismissListener(new VideoDismissListener(this));
        return this.progressDialog;
    }

    /** Hands the file to the device's video player and marks the chat video as read. */
    final void playVideo() {
        if (this.videoPath == null) {
            return;
        }
        this.firstRun = false;
        this.launching = true;
        if (currentMedia != null) {
            TaskQueue.submitDbTask(new MarkVideoReadTask(this));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(this.videoPath)), "video/*");
        new Handler().post(new ActivityStartRunnable(this, intent));
    }
}
