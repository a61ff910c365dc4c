/*
 * Shows one image by downloading it into a local cache file and decoding it at screen size into a
 * zoomable image view. The static cachedImage chat log entry supplies the expected size and a
 * downloaded flag. startDownload checks the cache file against that entry: it shows a complete
 * file at once and otherwise resumes the transfer through ApiClient from the bytes already on
 * disk. onDownloadFinished writes the outcome back to the entry, persists it through a queued
 * database task, and then either shows the bitmap or closes the activity. onNewIntent reads the
 * launch extras and posts the loading step 500 ms later on the application handler.
 */
package com.kakao.talk.activity.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.widget.PinchImageView;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.NotificationHelper;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

/**
 * 이미지 보는 액티비티.
 */
public class ImageViewActivity extends BaseActivity {
    /**
     * Static, so it outlives each activity instance until clearCachedImage runs; startDownload
     * reads its size and downloaded flag, onDownloadFinished updates them, and a null value makes
     * startDownload show an error alert instead of downloading.
     */
    static ChatLog cachedImage = null;

    String imageUrl = null;
    String imageCategory = null;
    private String title = null;
    private boolean enableSave = false;
    ProgressDialog progressDialog;
    /**
     * Bytes already present in the cache file; it is the resume offset passed to ApiClient and the
     * numerator of the progress percentage.
     */
    long downloadedBytes = 0;
    /**
     * Expected size taken from cachedImage in startDownload; used as the progress denominator.
     */
    long totalBytes = 0;
    /**
     * Byte count compared in onDownloadFinished against both totalBytes and the file length
     * reported by the download.
     */
    long savedBytes = 0;
    Handler loadHandler;
    /** Download handler from the start message, signalled when the progress dialog closes. */
    Handler transferHandler;
    Handler handler6;
    private boolean fromCache = false;
    boolean firstLoad = true;

    private Button saveButton;
    private View.OnClickListener clickListener;
    ImageView imageView;
    // 로컬에 저장되는 이미지 파일
    File imageFile = null;

    public ImageViewActivity() {
        this.clickListener = new ImageViewSaveListener(this);
    }

    /**
     * When savedBytes differs from the recorded size, the entry takes savedBytes as its size;
     * success means savedBytes <= fileLength. Example: savedBytes 5000 with fileLength 5000 marks
     * the entry downloaded, persists it and shows the image, while fileLength 4000 takes the
     * failure path and finishes. The progress is dismissed on both paths.
     */
    final void onDownloadFinished(long fileLength) {
        if (savedBytes != totalBytes) {
            cachedImage.setFileSize(savedBytes);
        }
        if (savedBytes <= fileLength) {
            cachedImage.setDownloaded(true);
            reloadImage();
            showImageBitmap();
        } else {
            // The flag is cleared and persisted only when it is currently set, so a failed first
            // download queues no database write.
            if (cachedImage.isDownloaded()) {
                cachedImage.setDownloaded(false);
                reloadImage();
            }
            finish();
        }
        dialogHelper.dismissProgress();
    }

    final void startDownload() {
        // 100: 이미 다 받은 파일, 그 외: 이어받기 또는 새로 받기
        int state = 101;
        dialogHelper.dismissProgress();
        imageFile = FileCache.getCacheFile(imageUrl, imageCategory);
        if (cachedImage != null && imageFile != null) {
            File file = imageFile;
            totalBytes = cachedImage.getFileSize();
            downloadedBytes = 0;
            // Example: totalBytes 2048 with a flagged 2048-byte file gives state 100 and the image
            // is shown directly; a 1024-byte file, flagged or not, resumes from offset 1024; with
            // no file downloadedBytes stays 0 and the download starts from the beginning.
            if (file.exists() && cachedImage.isDownloaded()) {
                downloadedBytes = file.length();
                if (downloadedBytes >= totalBytes) {
                    state = 100;
                }
            } else if (file.exists() && !cachedImage.isDownloaded()) {
                downloadedBytes = file.length();
            } else if (file.exists() && cachedImage.isDownloaded()) {
                state = 102;
            } else {
                state = 103;
            }
            switch (state) {
                case 100:
                    showImageBitmap();
                    return;
                default:
                    // Every state except 100 ends here, and ImageViewActivityHandler receives the
                    // transfer's callbacks.
                    ApiClient.resumeDownload(new ImageViewActivityHandler(this), imageUrl, file, downloadedBytes);
                    return;
            }
        }
        // Reached only when cachedImage or the cache file is null.
        NotificationHelper.showConfirmAlert(R.string.error_message_for_pick_media);
    }

    public static void clearCachedImage() {
        cachedImage = null;
    }

    final void reloadImage() {
        TaskQueue.submitDbTask(new ReadStatusCallable(this));
    }

    /**
     * Tags the view with the URL before decoding and checks the tag again afterwards, so a bitmap
     * is applied only while the view still belongs to this URL. imageFile must already be set by
     * startDownload.
     */
    final void showImageBitmap() {
        if (imageView != null) {
            imageView.setTag(imageUrl);
        }

        Bitmap bitmap = null;
        if (imageFile.exists()) {
            bitmap = BitmapUtils.decodeScreenSizedFile(imageFile.getAbsolutePath());
        }

        if (bitmap != null && imageView != null) {
            if (imageUrl.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Logger.warn("skip setImageBitmap case of %s not equals %s", imageUrl, imageView.getTag());
            }
        }
    }

    /**
     * Example: 512 of 2048 bytes gives 25. With a zero total the double ratio would not be finite,
     * so 0 is shown instead. progressDialog must already exist through onCreateDialog id 1.
     */
    final void updateProgress() {
        if (totalBytes != 0L) {
            int percent = (int) (100.0 * ((double) downloadedBytes / totalBytes));
            progressDialog.setProgress(percent);
            return;
        }
        progressDialog.setProgress(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the image is re-centred; a PinchImageView also gets
        // ImageViewMatrixRunnable 300 ms later, once the new layout has been applied.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (imageView instanceof PinchImageView) {
                handler.postDelayed(new ImageViewMatrixRunnable(this), 300);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageview_activity);

        // The layout is inflated a second time so that the compatibility-created image view can be
        // centred inside image_body before this tree replaces the first content view.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.imageview_activity, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageView = BaseCompatibility.getInstance().createImageView(this);

        ViewGroup imageBody = (ViewGroup) view.findViewById(R.id.image_body);
        imageBody.addView(imageView, params);
        setContentView(view);

        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(clickListener);

        loadHandler = new ImageProgressHandler(this);

        // Sends the launching intent through the same path that a relaunch with a new intent uses.
        onNewIntent(getIntent());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Dialog id 1 is a 0–100 horizontal bar that matches the percentage from
                // updateProgress; its dismissal is reported to ImageViewDismissListener.
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(getText(R.string.message_for_downloading_image));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setButton(getText(R.string.cancel), new DialogNoOpClickListener(this));
                progressDialog.setOnDismissListener(new ImageViewDismissListener(this));

                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.imageUrl = intent.getStringExtra("imageUrl");
        // A blank URL leaves every other field unchanged and starts no loading.
        if (StringUtils.isBlank(imageUrl)) {
            return;
        }
        this.imageCategory = intent.getStringExtra("imageCategory");
        this.title = intent.getStringExtra("title");
        // The default is true, so the save button is hidden only when the extra is explicitly
        // false.
        this.enableSave = intent.getBooleanExtra("enable_save", true);
        // fromCache is only ever set here, never reset, so it stays true for later intents.
        if (ImageViewActivity.cachedImage != null) {
            fromCache = true;
        }

        if (!StringUtils.isBlank(this.title)) {
            setTitleText(this.title);
        }

        if (!enableSave) {
            saveButton.setVisibility(View.GONE);
        }

        // Both branches show the same progress and post after 500 ms; they differ only in the
        // runnable that runs next.
        if (fromCache) {
            dialogHelper.showProgress(R.string.text_for_loading, false);
            GlobalApplication.getInstance2().getHandler().postDelayed(new ImageViewDelayedTask(this), 500);
        } else {
            dialogHelper.showProgress(R.string.text_for_loading, false);
            GlobalApplication.getInstance2().getHandler().postDelayed(new ImageLoadRunnable(this), 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();
    }

}
