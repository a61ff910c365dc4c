/*
 * Handles sticker and emoticon loads from loadAnimatedImage. With wrapContent set, a processed
 * message puts the view's layout back to wrap-content, replacing the fixed sticker size applied
 * while the file was missing. Dismissal hides the optional loading view and posts a
 * StopStickerRunnable; with no loading view, nothing is hidden or stopped, which matters because
 * the animation is then null. Errors need no handling here.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;

final class StickerLoadHandler extends BaseMessageHandler {
  final ImageView imageView;
  final boolean wrapContent;
  final ImageView loadingView;
  final AnimationDrawable animation;

  StickerLoadHandler(ImageView imageView, boolean wrapContent, ImageView loadingView, AnimationDrawable animation) {
    this.imageView = imageView;
    this.wrapContent = wrapContent;
    this.loadingView = loadingView;
    this.animation = animation;
  }

  @Override
  public final boolean processMessage(Message message) {
    LayoutParams layoutParams = imageView.getLayoutParams();
    // A view without layout params is left alone.
    if (wrapContent && layoutParams != null) {
      layoutParams.width = LayoutParams.WRAP_CONTENT;
      layoutParams.height = LayoutParams.WRAP_CONTENT;
      imageView.setLayoutParams(layoutParams);
    }

    return true;
  }

  @Override
  protected final void dismissProgress(Message message) {
    super.dismissProgress(message);
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
      GlobalApplication.getInstance2().getHandler().post(new StopStickerRunnable(this));
    }
  }

  @Override
  public final boolean showErrorMessage(Message message) {
    return true;
  }
}
