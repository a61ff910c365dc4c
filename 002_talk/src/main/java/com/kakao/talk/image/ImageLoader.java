/*
 * Loads images for views and handlers. enqueue stamps the view's ImageTag with the URL, sends a
 * what-0 start message, and runs a cache lookup (a BitmapTarget followed by LoadCompletion). The
 * lookup runs inline on a memory hit or on the chip DeviceInfo flags; otherwise
 * TaskQueue.postDbWithCompletion handles it. Requests given to requeue wait in pendingQueue, and
 * processNext takes them one at a time under the busy flag, with finishRequest clearing the flag
 * and pulling the next. Results reach views through applyBitmap and handlers through
 * notifyListener.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.background.ResourceException;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.log.Logger;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance;

    DownloadTask currentTask;
	Queue pendingQueue;
    Executor executor;
    /**
     * Bound to the looper of the thread that constructs the loader; DownloadTask posts its
     * completion through it.
     */
    final Handler mainHandler;

    Bitmap placeholder;
    /**
     * True while one queued request is in progress; processNext starts nothing until finishRequest
     * clears it, so pendingQueue drains strictly one request at a time.
     */
    boolean busy = false;

    protected ImageLoader() {
    	mainHandler = new Handler();
    	pendingQueue = new LinkedList();
    	// Devices with the chip isMb86Chip reports get a single worker thread, while all others
    	// get four.
    	if (DeviceInfo.getInstance().isMb86Chip())
    		executor = Executors.newFixedThreadPool(1);
    	else
    		executor = Executors.newFixedThreadPool(4);
	}

    private void processNext() {
		synchronized(this) {
	        // The lock plus this check keep a second caller from polling while a request is
	        // active, and make an empty queue a no-op.
	        if (busy || pendingQueue.isEmpty())
	        	return;

	        busy = true;
	        ImageRequest data = (ImageRequest) pendingQueue.poll();
	        boolean memCached = ResourceRepository.getInstance().isMemoryCached(data.url);
	        ImageTarget target = new StringTarget(this, data);
			Runnable completionHandler = new ProcessCompletion(this, target, data, memCached);

			// A memory hit, or the flagged chip, runs the lookup and its completion inline while
			// the lock is held; otherwise both go to TaskQueue.
			if (memCached || DeviceInfo.getInstance().isMb86Chip()) {
				target.run();
				completionHandler.run();
			} else 
				TaskQueue.getInstance().postDbWithCompletion(target, completionHandler);
		}
    }

    // Replaces a pending request for the same view (or, without a view, the same URL) and queues the new one.
    void requeue(ImageRequest data) {
    	Iterator iterator = pendingQueue.iterator();
    	if (data.imageView != null) {
    		while (iterator.hasNext()) {
    			if (data.imageView.equals(((ImageRequest) iterator.next()).imageView)) {
    				iterator.remove();
    				break;
    			}
    		}
    	} else if (data.url != null) {
    		while (iterator.hasNext()) {
    			if (((ImageRequest) iterator.next()).url.equals(data.url)) {
    				iterator.remove();
    				break;
    			}
    		}
    	}
    	pendingQueue.add(data);
    	processNext();
    }

    void finishRequest(ImageRequest data) {
    	// A loaded bitmap fades in; after a failure the placeholder, if set, is shown without
    	// animation.
    	if (data.bitmap != null) {
    		if (data.imageView != null)
    			applyBitmap(data.imageView, data.url, data.bitmap, true);
    	} else if (placeholder != null && data.imageView != null) {
    		applyBitmap(data.imageView, data.url, placeholder, false);
    	}
    	// The listener is told before busy is cleared, and only then does processNext start the
    	// next waiting request.
    	notifyListener(data);
    	currentTask = null;
    	busy = false;
    	processNext();
    }

    /**
     * Shows a bitmap found in the cache and notifies the listener, without touching the download
     * queue. A bitmap read from disk fades in.
     */
    void showCached(ImageRequest data, boolean animate) {
    	if (data.imageView != null)
    		applyBitmap(data.imageView, data.url, data.bitmap, animate);
    	notifyListener(data);
    }

    public static ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    /**
     * Success sends what 2 with the bitmap and httpStatus 200, while failure sends what 1 with an
     * Exception and the request's own status (for example -1 if nothing was downloaded). These
     * match the response and error cases in ResponseHandler.handleMessage.
     */
    static void notifyListener(ImageRequest data) {
        if (data.handler != null) {
            Message message;
            Bundle bundle = new Bundle();
            if (data.bitmap != null) {
                message = Message.obtain(data.handler, 2, data.bitmap);
                bundle.putInt("httpStatus", 200);
            } else {
                Exception e = new Exception(String.format("loaded bitmap is null !!, data is %s", data.toString()));
                message = Message.obtain(data.handler, 1, e);
                bundle.putInt("httpStatus", data.httpStatus );
            }
            
            message.setData(bundle);
            data.handler.sendMessage(message);
        }        
    }

    /**
     * The raw stream is saved first and then read back from the repository at the request's width
     * and height. A save failure becomes ImageSaveException, so nothing is decoded.
     */
    protected Bitmap decodeAndCache(ImageRequest data, InputStream inStream) throws ImageSaveException {
    	try {
			ResourceRepository.getInstance().saveStream(data.url, data.category, inStream);
		} catch (ResourceException e) {
			throw new ImageSaveException("failed to save bitmap", e);
		}

    	return ResourceRepository.getInstance().getBitmap(data.url, data.category, data.useCache, data.width, data.height);
    }

    private void applyBitmap(ImageView view, String url, Bitmap bitmap, boolean animate) {
        ImageTag tag = (ImageTag)view.getTag();
        if (tag == null)
        	tag = new ImageTag(this);

        // enqueue wrote the wanted URL into the tag, so a view that has since been reused for
        // another URL keeps its current image and the late result is dropped.
        if (url.equals(tag.url)) {
        	if (bitmap != null) {
        		if (animate)
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));

        		tag.bitmapHash = bitmap.hashCode();
        		view.setTag(tag);
        	}
        	
        	view.setImageBitmap(bitmap);
        } else {
        	Logger.warnArgsDefault("skip setImageBitmap case of %s not equals %s", url, view.getTag());
        }
    }

	public final void load(ImageView view, String url, String category, Handler handler) {
		// Requests made through load always allow the cache; width and height stay 0.
		ImageRequest data = new ImageRequest(view, url, category, handler, true);
		enqueue(data);
	}

	public final void enqueue(ImageRequest data) {
		// A blank URL is reported to the listener at once, and nothing is tagged or loaded.
		if (StringUtils.isBlank(data.url)) {
			Logger.infoMessage("data.url is empty");
			notifyListener(data);
			return;
		}
		
	    if (data.imageView != null) {
			ImageTag tag = (ImageTag)data.imageView.getTag();
			if (tag == null)
				tag = new ImageTag(this);
			// Stamping the URL before loading is what lets applyBitmap later reject results for a
			// URL the view no longer wants.
			tag.url = data.url;
			data.imageView.setTag(tag);
		}
	    
	    if (data.handler != null) {
	    	// what 0 is the start message, which ResponseHandler routes to onStart and to its
	    	// progress dialog.
	    	Message progressMsg = Message.obtain(data.handler, 0, data.bitmap);
			data.handler.sendMessage(progressMsg);
	    }

	    boolean memCached = ResourceRepository.getInstance().isMemoryCached(data.url);
	    ImageTarget target = new BitmapTarget(this, data);
	    Runnable completionHandler = new LoadCompletion(this, target, data, memCached);
	    
	    if (memCached || DeviceInfo.getInstance().isMb86Chip()) {
	    	target.run();
			completionHandler.run();
		} else 
			TaskQueue.getInstance().postDbWithCompletion(target, completionHandler);
	}
}
