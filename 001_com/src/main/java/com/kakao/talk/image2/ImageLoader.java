/*
 * Keeps one shared loader that holds two pieces of state: an LRU memory cache and a map from each
 * view to the key it waits for. load(ImageTask) records the view, shows the placeholder and sends
 * the start message. It then answers at once from memory, or hands the work to a three-thread
 * pool. The pool reads the file cache when the stored copy is fresh, else downloads, and posts
 * deliver back to the main thread. deliver sets the bitmap only if the view still waits for that
 * key. The load(String, …) overload is a synchronous lookup of memory and file cache only.
 */
package com.kakao.talk.image2;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.FileCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into views: from a memory cache, else from the file cache (FileCache), else over
 * the network through BitmapContentHandler, which stores what it fetches. A request's handler gets
 * what=0 at the start, then what=2 with the bitmap or what=1 with an exception; the data bundle
 * carries "httpStatus".
 */
public final class ImageLoader {
    public static final String DEFAULT_CATEGORY = "image";

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * loader.
     */
    private static volatile ImageLoader instance;

    private final LruCache<String, Bitmap> memory;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new NamedThreadFactory("image2-load", '\0'));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The key each view waits for; a result for another key, or for a cancelled view, is dropped.
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private ImageLoader() {
        // The cache limit is one eighth of the maximum heap, in KB. For example, a 256 MB heap
        // gives 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The size counts in KB and is at least 1. For example, a 100x100 ARGB_8888 bitmap
                // is 400 * 100 / 1024 = 39, while a 10x10 one would be 0 and counts as 1.
                return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
            }
        };
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public ImageLoader getDispatcher() {
        return this;
    }

    /** A load still running for the view is no longer shown in it. */
    public void cancel(ImageView view) {
        pending.remove(view);
    }

    public boolean isCached(String url) {
        // The file cache is checked only in DEFAULT_CATEGORY, so an image stored under another
        // category reports false unless it is in memory.
        return url != null && (memory.get(url) != null || FileCache.exists(url, DEFAULT_CATEGORY));
    }

    public boolean contains(String url) {
        return isCached(url);
    }

    public Bitmap getCachedBitmap(String url) {
        return getCachedBitmap(url, DEFAULT_CATEGORY);
    }

    public Bitmap getCachedBitmap(String url, String category) {
        return load(url, category, true, 0, 0, false);
    }

    public Bitmap getBitmap(String key) {
        return getCachedBitmap(key);
    }

    public Bitmap getBitmap(String key, String category) {
        return load(key, category, true, 0, 0, false);
    }

    public void saveBitmap(String key, String category, Bitmap bitmap, CompressFormat format) throws CacheException {
        if (bitmap == null) {
            throw new CacheException("no bitmap for " + key);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        // The bitmap goes into memory only after storeStream returns.
        FileCache.storeStream(key, category, new ByteArrayInputStream(out.toByteArray()));
        memory.put(key, bitmap);
    }

    /**
     * The bitmap from memory or from the file cache, decoded down to about width x height when both
     * are positive; null when neither holds it.
     */
    public Bitmap load(String key, String category, boolean memoryCache, int width, int height, boolean applyDensity) {
        if (key == null) {
            return null;
        }
        // Memory entries are keyed by the key alone, without the category, so one key in two
        // categories shares one memory entry.
        Bitmap bitmap = memory.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = FileCache.getCacheFile(key, category);
        if (file == null || !file.exists()) {
            return null;
        }
        // Scaled decoding needs both sizes positive; for example 200x0 decodes the whole image.
        bitmap = (width > 0 && height > 0) ? BitmapUtils.decodeFileScaled(file.getAbsolutePath(), width, height)
                : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            // The density is set before caching, so the memory copy carries it too.
            if (applyDensity) {
                bitmap.setDensity(DisplayUtil.getReferenceDpi());
            }
            if (memoryCache) {
                memory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public void enqueue(ImageTask task) {
        load(task);
    }

    public void load(final ImageTask task) {
        if (task.view != null) {
            // The view is registered before any delivery so that deliver can match it. A null
            // cacheKey is stored as the string "null", the same form deliver compares.
            pending.put(task.view, String.valueOf(task.cacheKey));
            if (task.placeholderBitmap != null) {
                task.view.setImageBitmap(task.placeholderBitmap);
            } else if (task.placeholder != null) {
                task.view.setImageDrawable(task.placeholder);
            }
        }
        // The start message (what=0) goes out even when the URL is empty.
        send(task, 0, null, 0);
        // A null or blank URL fails at once: the handler gets what=1 with httpStatus -1.
        if (task.url == null || task.url.trim().length() == 0) {
            deliver(task, null, false, -1);
            return;
        }
        // A memory hit is delivered on the caller's thread with status 200 and no fade.
        Bitmap cached = task.memoryCache ? memory.get(task.cacheKey) : null;
        if (cached != null) {
            deliver(task, cached, false, 200);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int status = 200;
                boolean fromNetwork = false;
                // The file cache is looked up by task.url without memory caching, because the
                // result is cached below under cacheKey instead.
                if (task.diskCache && isFresh(task)) {
                    bitmap = load(task.url, task.category, false, task.width, task.height, false);
                }
                // A download also happens when the file exists but decoding it fails. The status
                // starts at -1 in the request and is set by the download.
                if (bitmap == null) {
                    ImageDownloadRequest request = new ImageDownloadRequest(task.url, task.category);
                    request.width = task.width;
                    request.height = task.height;
                    request.expectedLength = task.maxFileSize;
                    request.storeDecoded = task.rounded;
                    request.addResolution = task.resolution;
                    bitmap = BitmapContentHandler.downloadBitmap(request);
                    status = request.statusCode;
                    fromNetwork = true;
                }
                if (bitmap != null && task.memoryCache) {
                    memory.put(task.cacheKey, bitmap);
                }
                final Bitmap result = bitmap;
                final int httpStatus = status;
                final boolean animate = fromNetwork;
                // deliver touches views, so it runs on the main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(task, result, animate, httpStatus);
                    }
                });
            }
        });
    }

    // A stored copy counts unless it is older than the request's timestamp (seconds or ms).
    private static boolean isFresh(ImageTask task) {
        if (task.timestamp <= 0) {
            return true;
        }
        File file = FileCache.getCacheFile(task.url, task.category);
        // Timestamps below 100000000000 are taken as seconds, e.g. 1500000000 becomes
        // 1500000000000 ms.
        long millis = task.timestamp < 100000000000L ? task.timestamp * 1000L : task.timestamp;
        // A missing file counts as not fresh, so the task downloads.
        return file != null && file.exists() && file.lastModified() >= millis;
    }

    private void deliver(ImageTask task, Bitmap bitmap, boolean animate, int httpStatus) {
        ImageView view = task.view;
        // A cancel, or a newer load into the same view, replaces or drops the pending key, so this
        // result is not shown; the handler is still told.
        if (view != null && bitmap != null && String.valueOf(task.cacheKey).equals(pending.get(view))) {
            pending.remove(view);
            if (task.scaleToFit) {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            view.setImageBitmap(bitmap);
            if (animate && task.fadeIn) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(300L);
                view.startAnimation(fade);
            }
        }
        if (bitmap != null) {
            // Success always reports status 200, not the httpStatus passed in.
            send(task, 2, bitmap, 200);
        } else {
            Logger.warn("image not loaded %s", task.url);
            send(task, 1, new Exception("loaded bitmap is null, url " + task.url), httpStatus);
        }
    }

    private static void send(ImageTask task, int what, Object obj, int httpStatus) {
        if (task.handler == null) {
            return;
        }
        Message message = Message.obtain(task.handler, what, obj);
        // Only result messages carry the bundle; the start message has none.
        if (what != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("httpStatus", httpStatus);
            message.setData(bundle);
        }
        task.handler.sendMessage(message);
    }
}
