/*
 * Result task that puts the Drawable from its inherited result field into the given ImageView when
 * run. The result must be set before the task runs.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kakao.talk.util.ResultTask;

final class ImageViewDrawableTask extends ResultTask<Drawable> {
    final ImageView imageView;
    final MiniProfileFragment owner;

    ImageViewDrawableTask(MiniProfileFragment owner, ImageView imageView) {
        super();
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        imageView.setImageDrawable(result);
    }
}
