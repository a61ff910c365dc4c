/*
 * Shows a friend's profile photo as three layers: a base bitmap, an overlay bitmap and an animated
 * GIF, all decoded from cache files beside one base cache file. bindFriend stores the friend, and
 * once the view has had its first post, it calls requestImage. requestImage creates a
 * PhotoLoadTask, and startLoadTask waits until the image view has a width before running it. The
 * task's background work is decodeImages, which posts each layer's update back to its view. The
 * fragment and the task share loadTask, pendingUrl, queuedUrl and inputStream, so at most one task
 * runs and later URLs are held in queuedUrl.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.GIFDecodedImageView;
import com.kakao.talk.util.GifFrameDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.lang3.StringUtils;

public final class MiniProfilePhotoFragment extends BaseDialogFragment {
    private View rootView = null;

    /**
     * imageSize and offsetX are set by computeImageMatrix and then read by computeGifMatrix, so
     * the GIF matrix must be computed after the image matrix.
     */
    private int imageSize;
    private int offsetX;

    Matrix imageMatrix = new Matrix();
    Matrix gifMatrix = new Matrix();

    Bitmap bitmap = null;
    Bitmap overlayBitmap = null;
    Bitmap gifBitmap = null;
    ImageView imageView = null;
    ImageView overlayView = null;
    GIFDecodedImageView gifView = null;
    ProgressBar progressBar = null;
    boolean ready = false;

    Friend friend = null;

    /**
     * Non-null while a task exists; PhotoLoadTask.onCancelled sets it back to null.
     */
    PhotoLoadTask loadTask = null;
    /**
     * pendingUrl is the URL the current task loads, and queuedUrl is the latest URL asked for
     * while a task already existed.
     */
    String pendingUrl = null;
    String queuedUrl = null;

    InputStream inputStream = null;

    /**
     * Scales the bitmap so it fills a square with the view's larger side and centers that square
     * horizontally. Example: a 1080x1920 view takes the height branch, so offsetX = (1080-1920)>>1
     * = -420 and imageSize = 1920. A 640-px-high bitmap then scales by 3.0 and shifts 420 px left.
     * Without a view or bitmap it returns an identity matrix.
     */
    private Matrix computeImageMatrix() {
        Matrix matrix;
        if (this.imageView == null || this.bitmap == null) {
            matrix = new Matrix();
        } else {
            int width = this.imageView.getWidth();
            int height = this.imageView.getHeight();
            matrix = new Matrix();
            float scaleRatio;

            if (height >= width) {
                this.offsetX = (width - height) >> 1;
                this.imageSize = height;
                scaleRatio = this.imageSize / (float)this.bitmap.getHeight();

            } else {
                this.imageSize = width;
                this.offsetX = 0;
                scaleRatio = this.imageSize / (float)this.bitmap.getWidth();
            }

            matrix.setScale(scaleRatio, scaleRatio);
            matrix.postTranslate(this.offsetX, 0);

        }
        return matrix;
    }

    /**
     * Fits the GIF to 80% of the square's width and shifts it 20% right, so it lines up with the
     * square's right edge. Example: imageSize 1000 and a 200-px-wide GIF give scale 4.0 and
     * translateX = offsetX + 200.
     */
    private Matrix computeGifMatrix() {
        Matrix matrix;

        if (this.gifBitmap == null) {
            matrix = new Matrix();
        } else {
            matrix = new Matrix();
            float scale = this.imageSize * 0.8f / this.gifBitmap.getWidth();
            int translateX = this.offsetX + (int)(this.imageSize * 0.2f);

            matrix.setScale(scale, scale);
            matrix.postTranslate(translateX, 0);
        }
        return matrix;
    }

    /**
     * Runs on the task's background thread and checks for cancellation before each decode step.
     * View changes are posted to the views rather than made here. It returns true only when the
     * base bitmap, the overlay bitmap and the GIF decoder all load.
     */
    final boolean decodeImages(String url) {
        boolean success = false;

        // the cached variants are stored beside the base file, named by the hash code of a suffix
        File cacheFile = FileCache.getCacheFile(url, Constants.CACHE_DIR);
        if (!this.loadTask.isCancelled()) {
            this.bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath() + Constants.SMALL_SUFFIX.hashCode());
            if (this.bitmap != null && !this.loadTask.isCancelled()) {
                this.imageView.post(new Runnable() {
                    @Override
                    public final void run() {
                        MiniProfilePhotoFragment.this.imageMatrix = MiniProfilePhotoFragment.this.computeImageMatrix();
                        MiniProfilePhotoFragment.this.imageView.setImageBitmap(MiniProfilePhotoFragment.this.bitmap);
                        MiniProfilePhotoFragment.this.imageView.setImageMatrix(MiniProfilePhotoFragment.this.imageMatrix);

                        // Once a photo is shown, the host activity's empty-area background is
                        // removed.
                        BaseCompatibility.getInstance().setBackground(getActivity().findViewById(R.id.empty_layout), null);
                    }
                });

                this.overlayBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath() + Constants.LARGE_SUFFIX.hashCode());
                if (this.overlayBitmap != null && !this.loadTask.isCancelled()) {
                    try {
                        if (!this.loadTask.isCancelled()) {
                            final GifFrameDecoder gifFrameDecoder = new GifFrameDecoder(cacheFile.getAbsolutePath() + Constants.GIF_SUFFIX.hashCode());
                            if (!this.loadTask.isCancelled()) {
                                this.gifBitmap = gifFrameDecoder.getBitmap();
                                // This runnable is posted after the base image's runnable, so
                                // computeGifMatrix reads the imageSize and offsetX that that
                                // runnable set.
                                this.gifView.post(new Runnable() {
                                    final GifFrameDecoder image = gifFrameDecoder;

                                    @Override
                                    public final void run() {
                                        MiniProfilePhotoFragment.this.gifMatrix = MiniProfilePhotoFragment.this.computeGifMatrix();
                                        MiniProfilePhotoFragment.this.gifView.setFrameSource(this.image);
                                        MiniProfilePhotoFragment.this.gifView.setImageMatrix(MiniProfilePhotoFragment.this.gifMatrix);
                                        MiniProfilePhotoFragment.this.gifView.start();
                                    }
                                });
                                this.overlayView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        MiniProfilePhotoFragment.this.overlayView.setImageBitmap(MiniProfilePhotoFragment.this.overlayBitmap);
                                        // The overlay reuses the base image's matrix so the two
                                        // layers stay aligned.
                                        MiniProfilePhotoFragment.this.overlayView.setImageMatrix(MiniProfilePhotoFragment.this.imageMatrix);
                                    }
                                });
                                success = true;
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        Logger.d(e);
                    } catch (Exception e) {
                        Logger.d(e);
                        try {
                            if (this.inputStream != null) {
                                this.inputStream.close();
                            }
                        } catch (IOException e1) {
                            Logger.d(e1);
                        }
                    } finally {
                        // inputStream is cleared on every path, whether or not an exception
                        // occurred.
                        this.inputStream = null;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Synchronized because the task's callbacks also call it. A null URL is ignored. While a task
     * exists, only the newest URL is kept as queued. With no task, it starts one only if the view
     * exists (progressBar set); otherwise the request is dropped.
     */
    final void requestImage(String url) {
        synchronized (this) {
            if (url != null) {
                if (this.loadTask != null) {
                    this.queuedUrl = url;
                } else if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.queuedUrl = null;
                    this.pendingUrl = url;
                    this.loadTask = new PhotoLoadTask(this);
                    startLoadTask();
                }
            }
        }
    }

    /**
     * Retries every 100 ms until the image view has been laid out with a width, because
     * computeImageMatrix needs the view's size. Nothing happens if the view was never created.
     */
    final void startLoadTask() {
        if (this.imageView != null) {
            if (this.imageView.getWidth() == 0) {
                this.imageView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MiniProfilePhotoFragment.this.startLoadTask();
                    }
                }, 100);
            } else {
                this.loadTask.execute(this.pendingUrl);
            }
        }
    }

    /**
     * Retries every 100 ms until the image view's width equals the screen width, so the matrices
     * use the new layout after a configuration change. A retry also includes the GIF once
     * gifBitmap has been decoded.
     */
    private void updateMatrix(final boolean withGif) {
        if (this.imageView != null && this.overlayView != null && this.gifView != null) {
            if (this.imageView.getWidth() != DisplayUtil.getScreenWidth()) {
                this.imageView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MiniProfilePhotoFragment.this.updateMatrix(withGif || MiniProfilePhotoFragment.this.gifBitmap != null);
                    }
                }, 100);
            } else {
                this.imageMatrix = computeImageMatrix();
                this.imageView.setImageMatrix(this.imageMatrix);
                this.overlayView.setImageMatrix(this.imageMatrix);
                if (withGif) {
                    this.gifMatrix = computeGifMatrix();
                    this.gifView.setImageMatrix(this.gifMatrix);
                }
            }
        }
    }

    /**
     * The friend's cached member status serves as the photo URL. A blank value leaves the friend
     * unbound. Before the view is ready, the friend is only stored, and the runnable posted in
     * onCreateView binds it again later.
     */
    public final void bindFriend(Friend friend) {
        String cachedUrl = friend.getCachedMemberStatus();
        if (!StringUtils.isBlank(cachedUrl)) {
            this.friend = friend;
            if (this.ready) {
                requestImage(cachedUrl);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.loadTask != null) {
            switch (this.loadTask.getStatus()) {
                case RUNNING:
                    updateMatrix(false);
                    return;
                case FINISHED:
                    updateMatrix(true);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.mini_profile_photo, container, false);
        this.imageView = (ImageView)this.rootView.findViewById(R.id.photo);
        this.overlayView = (ImageView)this.rootView.findViewById(R.id.overlay);
        this.gifView = (GIFDecodedImageView)this.rootView.findViewById(R.id.gif);
        this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.progress);

        // ready becomes true only after the first post on the image view, and at that point any
        // friend bound earlier is replayed.
        this.imageView.post(new Runnable() {
            @Override
            public final void run() {
                MiniProfilePhotoFragment.this.ready = true;
                if (MiniProfilePhotoFragment.this.friend != null) {
                    MiniProfilePhotoFragment.this.bindFriend(MiniProfilePhotoFragment.this.friend);
                }
            }
        });

        // Tapping anywhere on the photo closes the activity.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MiniProfilePhotoFragment.this.getActivity().finish();
            }
        });

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cancelling with interrupt lets the task's onCancelled close the stream and clear
        // loadTask.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        super.onDestroyView();
    }
}
