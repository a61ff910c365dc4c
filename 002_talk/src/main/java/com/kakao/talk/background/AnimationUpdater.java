/*
 * Response handler that pairs an ImageView with an AnimationDrawable: both result callbacks only
 * report the message as handled, and hiding progress runs the base behaviour, sets the view GONE
 * and then queues a StopRunnable made from this handler on the application handler.
 */
package com.kakao.talk.background;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.image.ResponseHandler;
import android.view.View;

final class AnimationUpdater extends ResponseHandler {
    final AnimationDrawable animation;
    private ImageView imageView;

    AnimationUpdater(ImageView imageView, AnimationDrawable animation) {
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override
    public final boolean onResponse(Message msg) {
        return true;
    }

    @Override
    public final boolean onError(Message msg) {
        return true;
    }

    @Override
    protected final void hideProgress(Message msg) {
        super.hideProgress(msg);
        this.imageView.setVisibility(View.GONE);
        GlobalApplication.getInstance().getHandler().post(new StopRunnable(this));
    }
}
