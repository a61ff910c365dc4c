/*
 * Static helpers that put an image into an ImageView: they show a placeholder or fallback resource
 * and queue a load with BitmapLoader or ImageLoader. The room, member and friend entry points
 * choose a URL and pass through loadImage to loadImageResource. loadWithAnimation and
 * loadImageById go through loadImageRequest, which wraps the caller's notifier in an
 * ImageResetHandler. loadWithAnimation checks ResourceRepository's memory and disk cache to decide
 * whether a loading animation is needed.
 */
package com.kakao.talk.background;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.image.BitmapLoader;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequest;

public final class ImageBinder {
	private ImageBinder() {
	}

	/**
	 * The loading view's drawable must be an AnimationDrawable, or the cast throws
	 * ClassCastException. The target size is written into the view's existing layout params before
	 * the load, and the current bitmap is cleared so no stale image shows.
	 */
	public static void loadWithAnimation(ImageView imageView, ImageView loadingView, String url, String category, int width, int height, int noImageResId) {
		final ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = width;
		params.height = height;
		imageView.setImageBitmap(null);

		final AnimationDrawable loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
		ResourceRepository repository = ResourceRepository.getInstance();
		// The loader view is shown and animated only for images not already in memory or on disk,
		// so cached images appear without a spinner flash. The animation start is posted to the
		// application handler, so it runs later on that handler's thread rather than inline.
		if (!repository.existsInCache(url, category)) {
			loadingView.setVisibility(View.VISIBLE);
			GlobalApplication.getInstance().getHandler().post(new AnimationStarter(loadingAnimation));
		}

		loadImageRequest(imageView, true, url, category, new AnimationUpdater(loadingView, loadingAnimation), noImageResId);
	}

	public static void loadMediaItem(ImageView imageView, ChatRoom chatRoom) {
		if (chatRoom == null) {
			return;
		}

		// One-to-one rooms show the direct member's image (the room's image url). Group rooms always
		// get the fixed group background, and the empty url means no load is queued.
		if (!chatRoom.isMultiChat()) {
			loadImage(imageView, chatRoom.getImageUrl());
		} else {
			loadImageResource(imageView, "", R.drawable.chat_list_group_profile_bg, null);
		}
	}

	public static void loadThumbnailItem(ImageView imageView, ChatMember chatMember) {
		if (chatMember == null) {
			return;
		}

		// For a blocked member the URL comes from the attached profile. A missing profile yields a
		// null URL, so only the default placeholder is shown.
		if (chatMember.isBlocked()) {
			loadImage(imageView, chatMember.getProfile() == null ? null : chatMember.getProfile().getProfileImageUrl());
		} else {
			loadImage(imageView, chatMember.getProfileImageUrl());
		}
	}

	public static void loadBitmapItem(ImageView imageView, Friend friend) {
		if (friend == null) {
			return;
		}

		// A bitmap already held by the friend is shown directly with the screen density applied,
		// and no load is queued.
		Bitmap bitmap = friend.getProfileBitmap();
		if (bitmap != null) {
			bitmap.setDensity(ScreenUtils.defaultSize);
			imageView.setImageBitmap(bitmap);
		} else {
			loadImage(imageView, friend.getProfileImageUrl());
		}
	}

	public static void loadImage(ImageView imageView, String url) {
		loadImageResource(imageView, url, R.drawable.common_profile_no, null);
	}

	/**
	 * The fallback resource is set first, so a reused view never keeps its previous image. If the
	 * URL is blank, the fallback is all the view ever shows.
	 */
	private static void loadImageResource(ImageView imageView, String url, int noImageResId, Handler notifier) {
		imageView.setImageResource(noImageResId);
		if (StringUtils.isBlank(url)) {
			return;
		}
		final ImageRequest request = new ImageRequest(imageView, url, null, notifier, true);
		BitmapLoader.getInstance().enqueue(request);
	}

	public static void loadImageById(ImageView imageView, String url, long id) {
		loadImageRequest(imageView, true, url, String.valueOf(id), null, 2130837844);
	}

	public static void loadImageWithHandler(ImageView imageView, String url, Handler notifier) {
		loadImageResource(imageView, url, R.drawable.common_profile_no, notifier);
	}

	/**
	 * Unlike the other entry points, this sets no placeholder. It asks ImageLoader to size the
	 * image to the screen dimensions, and removePrevious is passed through to the request.
	 */
	public static void loadResizedImage(ImageView imageView, String imgUrl, String category, Handler notifier, boolean removePrevious) {
		final int width = ScreenUtils.getScreenWidth();
		final int height = ScreenUtils.getScreenHeight();

		final ImageRequest request = new ImageRequest(imageView, imgUrl, category, notifier, removePrevious);
		request.width = width;
		request.height = height;
		ImageLoader.getInstance().enqueue(request);
	}

	/**
	 * useBitmapLoader selects BitmapLoader or ImageLoader. In both cases the same
	 * ImageResetHandler receives the result, and it gets noImageResId to use when loading does not
	 * produce an image.
	 */
	public static void loadImageRequest(ImageView imageView, boolean useBitmapLoader, String url, String category, Handler notifier,
	                                    int noImageResId) {
		final ImageResetHandler loadHandler = new ImageResetHandler(notifier, imageView, noImageResId);
		if (useBitmapLoader) {
			BitmapLoader.getInstance().load(imageView, url, category, loadHandler);
		} else {
			ImageLoader.getInstance().load(imageView, url, category, loadHandler);
		}
	}
}
