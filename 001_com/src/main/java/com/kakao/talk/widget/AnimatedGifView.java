/*
 * Draws an animated GIF emoticon on behalf of a GIFDecodedView owner and tracks its load state.
 * setGifAsync records the resource, shows any cached bitmap or else the loader view, marks the
 * state LOADING and submits an AnimatedGifDownloadTask on the shared executor. Decoded size and
 * frame delays come back through the IMetaResult callback into initMeta, which either discards a
 * bad cache file or starts a GifFrameRunnable. onDraw and onMeasure read status and displayBitmap
 * to choose what to draw and how large. The executor, the per-path lock map and the two
 * placeholder drawables are static and shared by every instance.
 */
package com.kakao.talk.widget;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.EmoticonType;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.GIFDecodedView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class AnimatedGifView implements AnimatedGifLoader.IMetaResult {
	/**
	 * Maps a cache path to the lock object for that path; every access goes through getLock or
	 * removeLock while holding this map's monitor.
	 */
	public static Map<String, Object> lockMap = new HashMap<String, Object>();
	/**
	 * Keeps alpha unchanged and adds an offset of 10 to each of red, green and blue, lightening
	 * every drawn frame slightly.
	 */
	private static final ColorMatrixColorFilter colorMatrixFilter  = new ColorMatrixColorFilter(
		new ColorMatrix(new float[] {
			(float)1.0, (float)0.0, (float)0.0, (float)0.0, (float)10.0,
			(float)0.0, (float)1.0, (float)0.0, (float)0.0, (float)10.0,
			(float)0.0, (float)0.0, (float)1.0, (float)0.0, (float)10.0,
			(float)0.0, (float)0.0, (float)0.0, (float)1.0, (float)0.0
		})
	);

	/**
	 * Cached thread pool shared by all instances; download tasks and frame runnables both run
	 * here, off the UI thread.
	 */
	static Executor executor;
	static {
		executor = ExecutorFactory.newCachedExecutor(new NamedThreadFactory("AnimatedGifViewThread"));
	}

	/**
	 * Returns the same object for a given path until removeLock drops it, creating it on first
	 * request inside the map's monitor so two threads can't get different locks for one path.
	 */
	static Object getLock(String path) {
		Object lock = null;
		synchronized (lockMap) {
			lock = lockMap.get(path);
			if (lock == null) {
				lock = new Object();
				lockMap.put(path, lock);
			}
		}

		return lock;
	}

	static void removeLock(String path) {
		synchronized (lockMap) {
			lockMap.remove(path);
		}
	}

	Bitmap displayBitmap;
	EmoticonItemResource resource;
	int image_width = 0, image_height = 0;
	private int scaledDensity = 0, defaultDensity = 0;
	private int maxWidth = 0, maxHeight = 0;
	int maxLoopCount = 4;
	GIFDecodedView owner;
	int frameDelay[];
	/**
	 * setGifAsync increments this and stop sets it to Integer.MIN_VALUE, so the id handed to an
	 * earlier GifFrameRunnable stops matching the current value.
	 */
	AtomicInteger runner_id = new AtomicInteger(0);
	ImageView loaderView;
	private Paint displayPaint;
	private String resourcePath;
	private boolean isClickable = true;
	private View.OnClickListener clickListener = new GifClickListener(this);

	private static Drawable defaultDrawable;
	private static Drawable failureDrawable;

	private static int LAYER_TYPE_SOFTWARE = 1;

	AnimationStatus status;

	public AnimatedGifView(GIFDecodedView owner) {
		this.owner = owner;
		this.scaledDensity = DisplayUtil.getWidthRatio();
		this.defaultDensity = DeviceIdentifier.getInstance().getDefaultDensity();
		owner.getContext();
		this.maxWidth = EmoticonType.ANICON.getWidth();
		owner.getContext();
		this.maxHeight = EmoticonType.ANICON.getHeight();
		init();
	}

	/**
	 * Locks on this so a draw can't overlap other synchronized work on this view. Setting the
	 * canvas density to scaledDensity makes drawBitmap scale the bitmap by the ratio of canvas to
	 * bitmap density, and the density is put back afterwards. Returns false for a null or recycled
	 * bitmap or when drawing throws.
	 */
	private boolean displayBitmapSafely(Bitmap bitmap, Canvas canvas) {
		synchronized (this) {
			if (bitmap != null && !bitmap.isRecycled()) {
				try {
					canvas.setDensity(scaledDensity);
					canvas.drawBitmap(bitmap, 0, 0, displayPaint);
					canvas.setDensity(defaultDensity);
					return true;
				} catch (Exception e) {
					Logger.warn(e);
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Downloads the resource's server file into its emoticon cache file; failures are logged
	 * rather than thrown. The screen-resolution header is added only when a resolution is known
	 * and is not "0x0".
	 */
	final void download(final EmoticonItemResource resource) {
		if (resource == null)
			return;

		File cacheFile = FileCache.getCacheFile(resource.getServerPath(), Constants.EMOTICON_CACHE_TYPE);

		try {
			FileDownloader fd = new FileDownloader(resource.getServerPath());
			fd.putHeaders(ApiClient.getDefaultHeaders());

			String res = DeviceConfig.getInstance().getScreenResolution();
			if (res != null && !res.equals("0x0")) {
				fd.putHeader(Constants.HEADER_SCREEN_RESOLUTION, res);
			}
			fd.downloadTo(cacheFile);
		} catch (Exception e) {
			Logger.warn(resource.toString(), e);
		}
	}

	final void hideLoaderView() {
		if (loaderView != null && loaderView.getVisibility() != View.GONE) {
			// Posted so the animation and visibility change run on the loader view's UI thread;
			// newer platforms use a property animator, older ones a 200 ms AlphaAnimation.
			loaderView.post(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ObjectAnimator.ofFloat(loaderView, View.ALPHA, 1f, 0f).start();
					} else {
						AlphaAnimation aniFadeOut = new AlphaAnimation(1.0F, 0.0F);
						aniFadeOut.setDuration(200L);
						loaderView.startAnimation(aniFadeOut);
					}
					loaderView.setVisibility(View.GONE);					
				}
			});
		}
	}

	private void init() {
		// The placeholder drawables are static and loaded once; their bounds are set to intrinsic
		// size so draw() paints them at the origin at natural size.
		if (defaultDrawable == null) {
			defaultDrawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.chat_gif_thumnail);
			defaultDrawable.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
		}

		if (failureDrawable == null) {
			failureDrawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.emoticon_alert_btn);
			failureDrawable.setBounds(0, 0, failureDrawable.getIntrinsicWidth(), failureDrawable.getIntrinsicHeight());
		}

		status = AnimationStatus.DEFAULT;

		displayPaint = new Paint();
		displayPaint.setColorFilter(colorMatrixFilter);

		// The value 1 matches View.LAYER_TYPE_SOFTWARE, so the owner is rendered in software.
		BaseCompatibility.getInstance().setLayerType(owner, LAYER_TYPE_SOFTWARE);
	}

	final void setStatus(AnimationStatus newStatus) {
		// Acts only on a real change: posts a fade-in of the owner to its UI thread and assigns
		// the new status at once, before the fade runs.
		if (status != newStatus) {
			owner.post(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ObjectAnimator.ofInt(owner, "alpha", 0, 0xff).start();
					} else {
						AlphaAnimation aniFadeIn = new AlphaAnimation(0.0F, 1.0F);
						aniFadeIn.setDuration(200L);
						owner.startAnimation(aniFadeIn);
					}
				}
			});
			status = newStatus;
		}
	}

	public EmoticonItemResource getResource() {
		return resource;
	}

	/**
	 * A width of 0 is what AnimatedGifLoader reports when the file can't be decoded, so the cached
	 * file is deleted and a reload is posted. Otherwise the metadata is taken only while the same
	 * resource is still set and status is LOADING; any other call returns false and starts
	 * nothing.
	 */
	public boolean initMeta(EmoticonItemResource resource, int image_width, int image_height, int delay[]) {
		synchronized (this) {
			if (image_width == 0) {
				FileCache.getCacheFile(resource.getServerPath(), Constants.EMOTICON_CACHE_TYPE).delete();
				if (owner != null)
					owner.post(new AnimatedGifReloadRunnable(this));
				return false;
			} else if (this.resource != null && this.resource.equals(resource) && status == AnimationStatus.LOADING) {
				this.frameDelay = delay;
				File cacheFile = FileCache.getCacheFile(resource.getServerPath(), Constants.EMOTICON_CACHE_TYPE);
				this.image_width = image_width;
				this.image_height = image_height;
				// Each accepted result gets a fresh runner id, so the new frame runnable's id
				// differs from any one started earlier.
				executor.execute(new GifFrameRunnable(this, cacheFile.getAbsolutePath(), runner_id.incrementAndGet(), this.image_width, this.image_height, this.frameDelay));
				if(isClickable)
					owner.setOnClickListener(clickListener);
				return true;
			}

			return false;
		}
	}

	public void load(EmoticonItemResource resource){
		executor.execute(new AnimatedGifDownloadTask(this, resource));
	}

	@Override
	public boolean metaResult(int image_width, int image_height, int delay[]) {
		// Passes the view's current resource, so initMeta compares that field with itself.
		initMeta(resource, image_width, image_height, delay);
		return false;
	}

	public void onDraw(Canvas canvas) {
		switch (status) {
		case PLAYING:
		case STOPPED:
			displayBitmapSafely(displayBitmap, canvas);
			break;
		case FAILED:
			failureDrawable.draw(canvas);
			break;
		case DEFAULT:
		default:
			// Before any play or stop, a cached bitmap is shown if one exists, else the default
			// thumbnail.
			if (displayBitmap != null)
				displayBitmapSafely(displayBitmap, canvas);
			else
				defaultDrawable.draw(canvas);
			break;
		}
	}

	public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Starts from the anicon maximum size, which is used whenever no bitmap is set in a state
		// other than FAILED.
		int retVal[] = new int[] { this.maxWidth, this.maxHeight };
		switch (status) {
		default:

			if (displayBitmap != null) {
				int layoutWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				int bitmapWidth = displayBitmap.getScaledWidth(scaledDensity);
				// Shrinks the density so the bitmap fits the layout width: with layout width 300,
				// scaled width 400 and density 320 the new density is (int)(0.5 + 0.75 × 320) =
				// 240. The reduced value stays in the field and is used by later measures and
				// draws.
				if (bitmapWidth > layoutWidth) {
					scaledDensity = (int) (0.5f + ((float) layoutWidth / bitmapWidth) * scaledDensity);
				}
				retVal[0] = displayBitmap.getScaledWidth(scaledDensity);
				retVal[1] = displayBitmap.getScaledHeight(scaledDensity);
			}
			break;
		case FAILED:
			retVal[0] = failureDrawable.getIntrinsicWidth();
			retVal[1] = failureDrawable.getIntrinsicHeight();
			break;
		}

		return retVal;
	}

	public void setClickable(boolean isClickable){
		this.isClickable = isClickable;
	}

	public void setGifAsync(final EmoticonItemResource resource, ImageView loaderView) {
		// Re-binding the same resource only reattaches the click listener and starts no new load.
		if (this.resource != null && this.resource.equals(resource)) {
			if (owner != null && isClickable)
				owner.setOnClickListener(clickListener);
			return;
		} else {
			runner_id.incrementAndGet();
		}

		this.resource = resource;
		this.loaderView = loaderView;
		// The cache file path also keys BitmapCache, so a previously cached frame can be shown at
		// once while loading runs.
		this.resourcePath = FileCache.getCacheFile(resource.getServerPath(), Constants.EMOTICON_CACHE_TYPE).getAbsolutePath();
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(resourcePath);
		if (bitmap != null && !bitmap.isRecycled()) {
			this.displayBitmap = bitmap;
			if (loaderView != null)
				loaderView.setVisibility(View.GONE);
		} else {
			this.displayBitmap = null;
			if (loaderView != null)
				loaderView.setVisibility(View.VISIBLE);
		}

		status = AnimationStatus.LOADING;
		try {
			load(resource);
		} catch (Error e) {
			Logger.error(String.valueOf(resource), e);
		}
		// Requests a new measure so onMeasure picks up the new bitmap or its absence.
		owner.requestLayout();
	}

	public void setMaxLoopCount(int count) {
		this.maxLoopCount = count;
	}

	public void stop() {
		// Sets the status directly rather than through setStatus, so no fade-in is posted; onDraw
		// keeps showing the last displayBitmap.
		runner_id.set(Integer.MIN_VALUE);
		status = AnimationStatus.STOPPED;
	}
}
