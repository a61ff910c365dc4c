/*
 * Loads remote images into ImageViews through a chain of tasks on shared executors. load tags the
 * view with the URL, then either shows a memory-cache hit at once or shows the placeholder and
 * queues a LoadTask. That task goes to the file cache on the decode thread or to the network on an
 * HTTP thread, and results are posted to the main handler. The tag names the view's latest
 * request, and each stage compares it with its key to drop stale work.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.image.BitmapCache;
import com.kakao.talk.image.CachedBitmap;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.LockSet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.commons.lang3.StringUtils;

/**
 * Image loader
 * 이미지 사이즈는 clipping 하지 않음.
 */
public final class ImageLoader implements ImageDisplayer {
    /**
     * Views with a decode result in flight: locked before decoding and unlocked after the
     * main-thread update.
     */
    static final LockSet<ImageView> pendingViews = new LockSet<ImageView>();
    /**
     * Keys being loaded: locked by LoadTask and unlocked by whichever task ends that key's load.
     */
    static final LockSet<String> pendingKeys = new LockSet<String>();
    static final BitmapPool bitmapPool = new BitmapPool();

    static final BitmapCache memoryCache = new MemoryCacheListener();
    static final ThreadLocal<DecodeState> decodeOptions = new DecodeOptionsHolder();

    /**
     * The load and decode executors each have one thread, so their tasks run in submit order;
     * downloads run up to three at a time.
     */
    private static final ExecutorService loadExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("image-killer-load", '\0'));
    static final ExecutorService httpExecutor = Executors.newFixedThreadPool(3, new NamedThreadFactory("image-killer-httpload", '\0'));
    static final ExecutorService decodeExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("image-killer-decode", '\0'));

    final String directory;
    /**
     * Preferred pixel format for decodes on API 11 and higher.
     */
    final Bitmap.Config config;
    final Drawable placeholder;
    final boolean sendResolution;
    final boolean rounded;
    final boolean animate;

    final Handler mainHandler = GlobalApplication.getInstance().getHandler();

    ImageLoader(ImageRequestBuilder builder) {
        this.placeholder = builder.placeholder;
        this.directory = builder.directory;
        this.sendResolution = builder.resolution;
        this.config = builder.config;
        this.animate = builder.animate;
        this.rounded = builder.rounded;
    }

    /**
     * Returns null when StringUtils.isBlank(url) is true or setup throws. NetworkLoadTask then fails
     * inside its try and still hands off a null file.
     */
    final FileDownloader createConnection(String url) {
        FileDownloader downloader = null;
        if (!StringUtils.isBlank(url)) {
            try {
                downloader = new FileDownloader(url);
                downloader.setAddRequestKey(true);
                downloader.setShortConnectTimeout();
                downloader.setLongReadTimeout();
                downloader.setCheckContentType(true);
                downloader.setUrlNeedsDecoding(NetworkConnectivityReceiver.isNeedSecured());

                // Only loaders built with enableResolution add the screen resolution header.
                if (sendResolution) {
                    downloader.putHeader("resolution", DeviceConfig.getInstance().getScreenResolution());
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
        }

        return downloader;
    }

    static void releaseBitmap(Bitmap bitmap) {
        // Before API 11 the bitmap's memory is freed at once. From API 11 on it goes to the pool,
        // where HoneycombDecodeTask can decode into it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            bitmap.recycle();
        } else {
            bitmapPool.put(bitmap);
        }
    }

    public final void load(final ImageView view, final String url) {
        String tag = StringUtils.isBlank(url) ? "__default__" : url;
        // Binding the same URL again does nothing, so the view keeps its image or its pending
        // load. A blank URL always resets the view to the placeholder.
        if (tag == "__default__" || !tag.equals((CharSequence) view.getTag())) {
            // Drops this view's reference to its previous image. If no view uses that image and
            // the cache no longer holds it, its bitmap is released.
            if (view.getTag(R.id.key_image_loader_attached) == Boolean.TRUE) {
                CachedBitmap entry = (CachedBitmap) view.getTag(R.id.key_image_loader_entry);
                synchronized (ImageLoader.memoryCache) {
                    entry.release();
                    if (entry.isUnused() && !entry.isCached()) {
                        ImageLoader.releaseBitmap(entry.bitmap);
                    }
                }
            }

            // Set before the cache lookup so that tasks already queued for the old key see the
            // change and stop.
            view.setTag(tag);

            Animation animation = (Animation) view.getTag(R.id.key_image_loader_animation);
            if (animation != null) {
                animation.reset();
                view.clearAnimation();
            }

            CachedBitmap entry;
            if ((entry = memoryCache.getBitmap(tag)) != null) {
                Logger.debug("cache hit - tag : " + tag);

                view.setTag(R.id.key_image_loader_attached, Boolean.TRUE);
                view.setTag(R.id.key_image_loader_entry, entry);
                view.setImageDrawable(RoundedBitmapDrawable.create(entry.bitmap, rounded));
                return;
            }
            else {
                // Cleared so a later bind does not release an image this view no longer holds.
                view.setTag(R.id.key_image_loader_attached, Boolean.FALSE);
                view.setTag(R.id.key_image_loader_entry, null);
            }
            view.setImageDrawable(placeholder);

            // The default tag never loads anything, so the placeholder stays.
            if (tag != "__default__") {
                loadExecutor.submit(new LoadTask(this, tag, view, url));
            }
        }
    }

    public final void loadImage(final ImageView view, final String url) {
        load(view, url);
    }

    public final void loadProfileImage(final ImageView view, final String url) {
        load(view, url);
    }
}
