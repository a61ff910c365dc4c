/*
 * Static entry points that fill ImageViews with profile, chat room, sticker, thumbnail and general
 * images. Most build an ImageRequest, attach one of this package's BaseMessageHandler subclasses,
 * and hand the request to the ImageLoader singleton; the handler then hides progress or applies
 * the error layout. The progress variants share one sequence: they show the progress view and post
 * an animation start only when FileCache lacks the file, and the handler later posts the matching
 * stop. The profile methods first try a bitmap that is already decoded, on the Friend or in
 * ImageLoader's cache, and otherwise fall back to a themed default drawable.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.image2.ImageViewHelper;
import com.kakao.talk.imageloader.RoundedBitmapDrawable;

import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.R;

/*
* profile image loader collection
*/
public final class ProfileImageLoader {
  private ProfileImageLoader() {
  }
  
  /**
   * Cancels the loader's pending work for the view before the drawable is set, so any earlier
   * request for this view is cancelled first; a null view is a no-op.
   */
  private static void applyDrawable(ImageView imageView, Drawable drawable) {
    if (imageView != null) {
      ImageLoader.getInstance().getDispatcher().cancel(imageView);
      imageView.setImageDrawable(drawable);
    }
  }
  
  /**
   * Loads an emoticon without the marker flag, so the view's layout params are never changed.
   */
  public static void loadImageWithPlaceholder(ImageView imageView, ImageView progressImageView, String url) {
    loadAnimatedImage(imageView, progressImageView, url, false);
  }
  
  public static void loadSizedAnimatedImage(ImageView imageView, ImageView progressImageView, String imageUrl, String category, int width, int height) {
    // Non-positive sizes skip resizing entirely and are still passed to the request unchanged.
    if (width > 0 && height > 0) {
      int maxWidth = DisplayUtil.dpToPx(180.0F);
      int maxHeight = DisplayUtil.dpToPx(360.0F);
      // Shrinks the size to fit a 180 x 360 dp box and keeps the aspect ratio by using the smaller
      // scale. For example, if dpToPx gives 360 and 720, a 720 x 720 image gets scx 0.5 and scy
      // 1.0 and becomes 360 x 360.
      if (width > maxWidth || height > maxHeight) {
        float scx = (float)maxWidth / (float)width;
        float scy = (float)maxHeight / (float)height;
        if (scx < scy) {
          width = maxWidth;
          height = (int)((float)height * scx);
        } else {
          height = maxHeight;
          width = (int)((float)width * scy);
        }
      }
      
      LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = DisplayUtil.baseToPx(width);
      layoutParams.height = DisplayUtil.baseToPx(height);
      imageView.setLayoutParams(layoutParams);
    }
    
    
    // Clears the previous bitmap and background so a reused view shows nothing while loading.
    imageView.setScaleType(ScaleType.FIT_XY);
    imageView.setImageBitmap(null);
    imageView.setBackgroundColor(0);
    // The progress view must be non-null and must hold an AnimationDrawable, or this line throws.
    AnimationDrawable drawable = (AnimationDrawable)progressImageView.getDrawable();
    // The spinner is shown only when the file is not already in FileCache; the handler hides the
    // view on dismissal either way.
    if (!FileCache.exists(imageUrl, category)) {
      progressImageView.setVisibility(View.VISIBLE);
      GlobalApplication.getInstance2().getHandler().post(new StartAnimationTask(drawable));
    }
    
    LoadingPlaceholderHandler handler = new LoadingPlaceholderHandler(progressImageView, drawable, imageView);
    ImageRequest request = new ImageRequest(imageView, imageUrl);
    // The request gets the clamped width and height before baseToPx conversion, while the layout
    // above uses the converted values.
    request.setCategory(category).setHandler(handler).setMaxFileSize(512000L).scaleToFit().setSize(width, height).setMemoryCacheEnabled(true).markComplete();
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Shared by the placeholder and forced variants. useMarker decides whether the view's layout is
   * resized, and progressImageView may be null, which leaves drawable null.
   */
  private static void loadAnimatedImage(ImageView imageView, ImageView progressImageView, String url, boolean useMarker) {
    String category = Constants.EMOTICON_CATEGORY;
    AnimationDrawable drawable = null;
    if (progressImageView != null) {
      drawable = (AnimationDrawable)progressImageView.getDrawable();
    }

   // A cached sticker wraps its content at once, while a missing one gets the fixed sticker size
   // as a placeholder box, which StickerLoadHandler turns back into wrap-content after loading.
   if (FileCache.exists(url, category)) {
     LayoutParams params = imageView.getLayoutParams();
     if (useMarker && params != null) {
       params.width = LayoutParams.WRAP_CONTENT;
       params.height = LayoutParams.WRAP_CONTENT;
       imageView.setLayoutParams(params);
     }
   } else {
     LayoutParams params = imageView.getLayoutParams();
     if (useMarker && params != null) {
       imageView.getContext();
       params.width = EmoticonType.STICKER.getWidth();
       imageView.getContext();
       params.height = EmoticonType.STICKER.getHeight();
       imageView.setLayoutParams(params);
     }
     
     // The spinner starts only for a missing file and only when a progress view was given.
     if (progressImageView != null) {
       progressImageView.setVisibility(View.VISIBLE);
       GlobalApplication.getInstance2().getHandler().post(new StartDrawableRunnable(drawable));
     }
   }
   
   // The request has no placeholder drawable, and the same progress view and drawable go to
   // StickerLoadHandler so it can hide and stop them.
   ImageRequest request = new ImageRequest(imageView, url).setCategory(category).setPlaceholder((Drawable)null).setAnimatable().setHandler(new StickerLoadHandler(imageView, useMarker, progressImageView, drawable));
   ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Same as loadSizedImageWithCallback, with wrap-content on error.
   */
  public static void loadSizedImage(ImageView imageView, ImageView progress, boolean fadeIn, String url, String category, int width, int height, int errorResource) {
    loadSizedImageWithCallback(imageView, progress, fadeIn, url, category, width, height, errorResource, true);
  }
  
  public static void loadSizedImageWithCallback(ImageView imageView, ImageView progress, boolean fadeIn, String url, String category, int width, int height, int errorResource, boolean wrapContentOnError) {
    // A zero width or height leaves the layout as it is; otherwise both values are converted with
    // baseToPx.
    if (width != 0 && height != 0) {
      LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = DisplayUtil.baseToPx(width);
      layoutParams.height = DisplayUtil.baseToPx(height);
      imageView.setLayoutParams(layoutParams);
    }
    
    imageView.setImageBitmap(null);
    // Unlike in loadAnimatedImage, progress is required here, because its drawable is read and
    // cast to AnimationDrawable with no null check.
    AnimationDrawable drawable = (AnimationDrawable)progress.getDrawable();
    if (!FileCache.exists(url, category)) {
      progress.setVisibility(View.VISIBLE);
      GlobalApplication.getInstance2().getHandler().post(new StartAnimationRunnable(drawable));
    }
    
    // HideAndStopHandler is passed on as the inner Handler of the WrapContentErrorHandler that
    // loadImageWithErrorHandler builds.
    HideAndStopHandler handler = new HideAndStopHandler(progress, drawable);
    loadImageWithErrorHandler(imageView, fadeIn, url, category, handler, errorResource, wrapContentOnError);
  }
  
  /**
   * -1 means no custom placeholder, so a friend without a bitmap goes to loadDefaultProfileImage.
   */
  public static void loadFriendProfile(ImageView imageView, Friend friend) {
    loadFriendProfileWithDefault(imageView, friend, -1);
  }
  
  public static void loadFriendProfileWithDefault(ImageView imageView, Friend friend, int defaultResId) {
    if (imageView == null) {
      return;
    }
    
    // A null friend or a blank profile URL shows the themed default profile drawable and issues no
    // request.
    if (friend != null && !StringUtils.isBlank(friend.getProfileImageUrl())) {
      Bitmap bitmap = friend.getProfileBitmap();
      // A bitmap the Friend already holds is shown directly as a RoundedBitmapDrawable, with no
      // loader request and no cancel.
      if (bitmap != null) {
        bitmap.setDensity(DisplayUtil.getReferenceDpi());
        imageView.setImageDrawable(RoundedBitmapDrawable.create(bitmap, true));
      } else {
        if (defaultResId == -1) {
          loadDefaultProfileImage(imageView, friend.getProfileImageUrl());
          return;
        }
        
        // defaultResId must be a valid drawable id here, because getDrawable resolves it before
        // the request is built.
        ImageRequest request = new ImageRequest(imageView, friend.getProfileImageUrl()).setFadeIn(true).setMemoryCacheEnabled(true).setPlaceholder(GlobalApplication.getInstance2().getResources().getDrawable(defaultResId));
        ImageLoader.getInstance().load(request.build());
      }
    } else {
      applyDrawable(imageView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
    }
  }
  
  public static void loadChatRoomProfile(ImageView imageView, ChatRoom chatRoom) {
    if (imageView == null) {
      return;
    }
    
    // chatRoom must be non-null. Only one-to-one rooms use a member image, and multi chats get the
    // default group drawable with an empty URL.
    if (!chatRoom.isMultiChat()) {
      ChatMember member = chatRoom.getMemberList().getFirstMember();
      if (member == null) {
        applyDrawable(imageView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
      } else {
        // loadProfileImage never starts a download, so an uncached member image shows the default.
        loadProfileImage(imageView, member.getProfileImageUrl());
      }
    } else {
      loadDefaultGroupImage(imageView, "");
    }
  }
  
  /**
   * Looks up the memory cache only. A blank URL, a URL not in the cache, or a cached entry that
   * returns no bitmap all end in the themed default drawable, and no request is ever issued.
   */
  public static void loadProfileImage(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    
    if (!StringUtils.isBlank(url) && ImageLoader.getInstance().isCached(url)) {
      Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
      if (bitmap == null) {
        applyDrawable(imageView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
      } else {
        imageView.setImageBitmap(bitmap);
        ImageViewHelper.markLoaded(imageView);
      }
    } else {
      applyDrawable(imageView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
    }
  }
  
  /**
   * Keyed by the URL itself, with the timestamp passed to the request; fade-in is off, and
   * diskCache turns disk caching on or off.
   */
  public static void loadImageTimed(ImageView imageView, String url, long time, boolean diskCache) {
    ImageRequest request = new ImageRequest(imageView, url).setCategory(ImageLoader.DEFAULT_CATEGORY).setCacheKey(url).setTimestamp(time).setFadeIn(false).setDiskCacheEnabled(diskCache);
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * No category is set, and the caller's Handler goes straight onto the request without a wrapper,
   * with the given drawable as the placeholder.
   */
  public static void loadImageWithHandler(ImageView imageView, String url, Drawable drawable, Handler handler) {
    ImageRequest request = new ImageRequest(imageView, url).setCategory((String)null).setFadeIn(true).setMemoryCacheEnabled(true).setHandler(handler).setPlaceholder(drawable);
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * useCache affects only the memory cache; loadDefaultProfileImage and loadDefaultGroupImage both
   * pass true.
   */
  public static void loadImageWithDrawable(ImageView imageView, String url, Drawable drawable, boolean useCache) {
    ImageRequest request = new ImageRequest(imageView, url).setCategory((String)null).setFadeIn(true).setMemoryCacheEnabled(useCache).setPlaceholder(drawable);
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * A bare request with only a category: no placeholder, handler or size is set.
   */
  public static void loadImageUrl(ImageView imageView, String url, String category) {
    ImageRequest request = new ImageRequest(imageView, url).setCategory(category);
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Requested at the screen width and height, with the placeholder bitmap set explicitly to null.
   */
  public static void loadImageWithSizeHandler(ImageView imageView, String url, String category, Handler handler) {
    ImageRequest request =
      new ImageRequest(imageView, url).setCategory(category).setHandler(handler).setSize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()).setMemoryCacheEnabled(true).setPlaceholderBitmap((Bitmap)null);
    
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Same as loadImageWithSizeHandler, but the caller chooses the memory caching and the
   * placeholder bitmap.
   */
  public static void loadImageWithBitmap(ImageView imageView, String url, String category, Handler handler, boolean cache, Bitmap bitmap) {
    ImageRequest request =
      new ImageRequest(imageView, url).setCategory(category).setHandler(handler).setSize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()).setMemoryCacheEnabled(cache).setPlaceholderBitmap(bitmap);
    
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Loads url at width x height into imageView, with errorResource shown on failure. frameView is
   * the border drawn over the image by its layout and is left as it is.
   */
  public static void loadImage(ImageView imageView, ImageView frameView, boolean fadeIn, String url, Handler handler, int width, int height, int errorResource) {
    // wrapContent false keeps the given width x height on error, and no category is set.
    WrapContentErrorHandler wrappedHandler = new WrapContentErrorHandler(handler, false, imageView, errorResource);
    ImageRequest request = new ImageRequest(imageView, url).setHandler(wrappedHandler).setFadeIn(fadeIn).setSize(width, height);
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Error variant that always switches the view to wrap-content on failure.
   */
  public static void loadImageWithErrorResource(ImageView imageView, boolean fadeIn, String url, String category, Handler handler, int errorResource) {
    loadImageWithErrorHandler(imageView, fadeIn, url, category, handler, errorResource, true);
  }
  
  private static void loadImageWithErrorHandler(ImageView imageView, boolean fadeIn, String url, String category, Handler handler, int errorResource, boolean wrapContent) {
    // loadSizedImageWithCallback and loadImageWithErrorResource both come through here: the
    // caller's Handler is wrapped so that a failure can reshape the view and show errorResource.
    WrapContentErrorHandler wrappedHandler = new WrapContentErrorHandler(handler, wrapContent, imageView, errorResource);
    ImageRequest request = new ImageRequest(imageView, url).setCategory(category).setHandler(wrappedHandler).setFadeIn(fadeIn);
    ImageLoader.getInstance().load(request.build());
  }
  
  /**
   * Marker variant: the view gets the sticker size while downloading and wrap-content once the
   * sticker is cached or loaded.
   */
  public static void loadAnimatedImageForced(ImageView imageView, ImageView progressImageView, String url) {
    loadAnimatedImage(imageView, progressImageView, url, true);
  }
  
  /**
   * Like loadProfileImage, but it falls back to a fixed resource drawable and does not mark the
   * view loaded.
   */
  public static void loadImageWithDefaultResource(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    if (!StringUtils.isBlank(url) && ImageLoader.getInstance().isCached(url)) {
      Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
      if (bitmap == null) {
        applyDrawable(imageView, GlobalApplication.getInstance2().getResources().getDrawable(R.drawable.profile_image_loader_img));
      } else {
        imageView.setImageBitmap(bitmap);
      }
    } else {
      applyDrawable(imageView, GlobalApplication.getInstance2().getResources().getDrawable(R.drawable.profile_image_loader_img));
    }
  }
  
  /**
   * Gallery thumbnail of a local picture, decoded off the UI thread. With useMediaThumbnail the
   * media store's small thumbnail of imageId is used; otherwise, or when it has none, the file at
   * path is decoded at about 200 px. The view's tag guards against a row that was reused meanwhile.
   */
  public static void loadThumbnail(final ImageView imageView, final String path, final long imageId, final boolean useMediaThumbnail) {
    if (imageView == null) {
      return;
    }
    // Tags the view with the path before the background task starts, so the result can be checked
    // later against the view's current tag.
    imageView.setTag(path);
    // Clears the old thumbnail at once, so a reused row shows nothing until decoding ends.
    imageView.setImageDrawable(null);
    // The Handler is created on the calling thread, so this method must run on a thread with a
    // Looper, normally the UI thread; results are posted back to that thread.
    final Handler handler = new Handler();
    TaskQueue.postBitmapTask(new Runnable() {
      public void run() {
        Bitmap bitmap = null;
        // The media store is asked only for positive ids, and a null result falls through to
        // decoding the file.
        if (useMediaThumbnail && imageId > 0) {
          bitmap = MediaStore.Images.Thumbnails.getThumbnail(GlobalApplication.getInstance2().getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
        if (bitmap == null && path != null) {
          bitmap = BitmapUtils.decodeFileScaled(path, 200, 200);
        }
        final Bitmap result = bitmap;
        handler.post(new Runnable() {
          public void run() {
            // For example, if the view was rebound to path B while A was decoding, its tag is B
            // and A's bitmap is dropped; a null bitmap also leaves the view empty.
            if (result != null && path != null && path.equals(imageView.getTag())) {
              imageView.setImageBitmap(result);
            }
          }
        });
      }
    });
  }
  
  public static void loadChatRoomThumbnail(ImageView imageView, ChatRoom chatRoom) {
    // A null room leaves the view unchanged.
    if (chatRoom == null) {
      return;
    }
    
    // Group rooms load the room's image URL over the default group placeholder.
    if (chatRoom.isMultiChat()) {
      loadDefaultGroupImage(imageView, chatRoom.getImageUrl());
    } else {
      ChatMember member = chatRoom.getMemberList().getFirstMember();
      // applyDrawable ignores a null view, so this branch needs no view check.
      if (member == null) {
        applyDrawable(imageView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
      } else {
        if (imageView == null) {
          return;
        }
        
        // Known friends go through loadFriendProfileWithDefault, which uses their stored bitmap or
        // URL; unknown members load the member's own profile URL over the default placeholder.
        Friend friend = FriendManager.getInstance().getFriend(member.getId());
        if (friend != null) {
          loadFriendProfileWithDefault(imageView, friend, -1);
        } else {
          loadDefaultProfileImage(imageView, member.getProfileImageUrl());
        }
      }
    }
  }
  
  /**
   * Both default loaders load the URL over a themed placeholder with the memory cache on, and only
   * the theme resource differs.
   */
  public static void loadDefaultProfileImage(ImageView imageView, String url) {
    loadImageWithDrawable(imageView, url, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE), true);
  }
  
  public static void loadDefaultGroupImage(ImageView imageView, String url) {
    loadImageWithDrawable(imageView, url, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_GROUP_IMAGE), true);
  }
  
  /**
   * The loading background set here stays behind the image during the load; on error
   * DefaultImageHandler replaces the image and clears that background.
   */
  public static void loadLoadingImage(ImageView imageView, String url) {
    DefaultImageHandler handler = new DefaultImageHandler(imageView);
    imageView.setBackgroundResource(R.drawable.profile_image_loader_image_view_img);
    ImageRequest request = new ImageRequest(imageView, url).setHandler(handler).setMemoryCacheEnabled(true).setMaxFileSize(256000L).scaleToFit().markComplete();
    ImageLoader.getInstance().load(request.build());
  }
}
