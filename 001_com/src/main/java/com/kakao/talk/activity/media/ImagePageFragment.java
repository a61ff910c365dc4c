/*
 * One page of the image gallery. It reads its page number, item JSON and category from its
 * arguments, then shows a spinner while ProfileImageLoader fetches the full image into a
 * pinch-zoom view. Its ImageDownloadHandler reads this fragment's fields to report the result to
 * the gallery activity. Tap and touch listeners link the page back to that activity.
 */
package com.kakao.talk.activity.media;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.skeleton.widget.PinchImageView;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.util.ProfileImageLoader;

public final class ImagePageFragment extends BaseDialogFragment {
	int pageNum;
	MediaItemInfo mediaInfo;
	String category;
	ImageGalleryFragmentActivity galleryActivity;

	/**
	 * Values travel in the arguments Bundle, so onCreate reads them back whenever the framework
	 * builds the fragment.
	 */
	static Fragment newInstance(int num, String json, String category) {
		Fragment f = new ImagePageFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putString(Constants.JSON, json);
		args.putString("category", category);
		f.setArguments(args);
		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.pageNum = args.getInt("num");
			this.mediaInfo = new MediaItemInfo(args.getString(Constants.JSON));
			this.category = args.getString("category");
		} else {
			this.pageNum = 0;
			this.mediaInfo = null;
		}
		// The cast requires the host to be an ImageGalleryFragmentActivity.
		this.galleryActivity = (ImageGalleryFragmentActivity) getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView progressView;
		AnimationDrawable a;
		ViewGroup rootView;
		ImagePageViewHolder holder;
		// A container already tagged with a holder is reused as the root view instead of inflating
		// a new layout.
		if (container != null && container.getTag() != null) {
			holder = (ImagePageViewHolder) container.getTag();
			a = (AnimationDrawable) holder.progressView.getDrawable();
			progressView = holder.progressView;
			rootView = container;
		} else {
			rootView = (ViewGroup) inflater.inflate(R.layout.chat_media_fragment, null, false);
			holder = new ImagePageViewHolder(this);
			holder.pinchImage = (PinchImageView) rootView.findViewById(R.id.loadedimage);
			holder.progressView = (ImageView) rootView.findViewById(R.id.pbBusy);
			rootView.setTag(holder);
			a = (AnimationDrawable) holder.progressView.getDrawable();
			progressView = holder.progressView;
		}
		progressView.setVisibility(View.VISIBLE);
		// The spinner is made visible first; its animation is started from a posted runnable
		// rather than inline.
		GlobalApplication.getInstance().getHandler().post(new PageAnimationStartRunnable(this, a));
		// The cached thumbnail is fetched only when the full image is not yet cached; otherwise
		// the loader gets a null bitmap.
		boolean needsFullSize = !ImageLoader.getInstance().isCached(this.mediaInfo.imageUrl);
		Bitmap tmpBitmap = null;
		if (needsFullSize) {
			tmpBitmap = ImageLoader.getInstance().getCachedBitmap(this.mediaInfo.thumbnailUrl, this.category);
		}
		ProfileImageLoader.loadImageWithBitmap(holder.pinchImage, this.mediaInfo.imageUrl, String.valueOf(this.category), new ImageDownloadHandler(this, progressView, a), false, tmpBitmap);

		// Dragging starts off; ImageTouchListener enables it when a press lands on an image larger
		// than the view.
		holder.pinchImage.setDragEnabled(false);
		holder.pinchImage.setOnClickListener(new ImagePageClickListener(this));
		holder.pinchImage.setOnTouchListener(new ImageTouchListener(this, holder));
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Each torn-down page empties the whole bitmap cache, not only its own entries.
		BitmapCache.getInstance().evictAll();
		System.gc();
	}

	/** True while the page is attached to its activity; a late download result is then used. */
	final boolean isActive() {
		return isAdded() && getActivity() != null;
	}
}
