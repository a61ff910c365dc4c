/*
 * Handles sized image loads whose progress view must be hidden when progress is dismissed.
 * dismissProgress runs the base behaviour first, hides the progress view, then posts a
 * StopDrawableRunnable to the application handler, and that runnable reads this handler's
 * animation field. Success and error need no extra work here, so both return true without touching
 * any view.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;

final class HideAndStopHandler extends BaseMessageHandler {
  final ImageView imageView;
  final AnimationDrawable animation;

  HideAndStopHandler(ImageView imageView, AnimationDrawable animation) {
    this.imageView = imageView;
    this.animation = animation;
  }

  @Override
  public final boolean processMessage(Message message) {
    return true;
  }

  @Override
  protected final void dismissProgress(Message message) {
    super.dismissProgress(message);
    imageView.setVisibility(View.GONE);
    GlobalApplication.getInstance2().getHandler().post(new StopDrawableRunnable(this));
  }

  @Override
  public final boolean showErrorMessage(Message message) {
    return true;
  }
}
