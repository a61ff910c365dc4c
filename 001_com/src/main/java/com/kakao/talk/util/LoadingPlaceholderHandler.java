/*
 * Handles loadSizedAnimatedImage's request and ties the loading view and its animation to the
 * target image view. On dismissal it hides the loading view and posts a StopLoadingRunnable that
 * stops this handler's animation. On error it turns the target into a full-width, centred error
 * image over a fixed background, and the HTTP status from the base class decides which error image
 * is used.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.R;

final class LoadingPlaceholderHandler extends BaseMessageHandler {
  final ImageView loadingView;
  final AnimationDrawable animation;
  final ImageView targetView;

  LoadingPlaceholderHandler(ImageView loadingView, AnimationDrawable animation, ImageView targetView) {
    this.loadingView = loadingView;
    this.animation = animation;
    this.targetView = targetView;
  }

  @Override
  public final boolean processMessage(Message message) {
    return true;
  }

  @Override
  protected final void dismissProgress(Message message) {
    super.dismissProgress(message);
    loadingView.setVisibility(View.GONE);
    GlobalApplication.getInstance2().getHandler().post(new StopLoadingRunnable(this));
  }

  @Override
  public final boolean showErrorMessage(Message message) {
    LayoutParams layoutParams = targetView.getLayoutParams();
    // Full width replaces the pixel width set by loadSizedAnimatedImage, so the error image spans
    // the row rather than the image's computed box.
    layoutParams.width = LayoutParams.FILL_PARENT;
    targetView.setLayoutParams(layoutParams);
    
    // A status of -1100 selects a different error image from every other failure.
    if (getHttpStatus() == -1100) {
      targetView.setImageResource(R.drawable.loading_placeholder_target_view_img_3);
    } else {
      targetView.setImageResource(R.drawable.loading_placeholder_target_view_img_2);
    }
    
    targetView.setScaleType(ScaleType.CENTER);
    targetView.setBackgroundResource(R.drawable.loading_placeholder_target_view_img);
    return true;
  }
}
