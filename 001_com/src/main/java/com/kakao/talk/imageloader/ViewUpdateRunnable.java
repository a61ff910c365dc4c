/*
 * Applies a decode result to its view on the main thread after FileUpdateTask or
 * NetworkFileUpdateTask, and always ends the view lock they took.
 */
package com.kakao.talk.imageloader;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.image.CachedBitmap;

final class ViewUpdateRunnable implements Runnable {
    final ImageLoader loader;
    final ImageView view;
    final String key;
    final CachedBitmap entry;

    ViewUpdateRunnable(ImageLoader loader, ImageView view, String key, CachedBitmap entry) {
        this.loader = loader;
        this.view = view;
        this.key = key;
        this.entry = entry;
    }

    @Override
    public final void run() {
        CachedBitmap entry = this.entry;

        if (key.equals(view.getTag())) {
            if (entry != null) {
                view.setTag(key);
                // Records the entry so the next load call on this view can release it.
                view.setTag(R.id.key_image_loader_attached, Boolean.TRUE);
                view.setTag(R.id.key_image_loader_entry, entry);
                view.setImageDrawable(RoundedBitmapDrawable.create(entry.bitmap, loader.rounded));

                // The fade-in animation is created once per view, stored in a tag, and reset for
                // each reuse.
                if (loader.animate) {
                    Animation animation = (Animation) view.getTag(R.id.key_image_loader_animation);
                    if (animation == null) {
                        view.setTag(R.id.key_image_loader_animation, animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.ninegag_fadein));
                    } else {
                        animation.reset();
                    }
                    view.startAnimation(animation);
                }
            } else {
                // With no bitmap, the tag goes back to the default so a later load of the same URL
                // is not skipped by load's equality check.
                view.setTag("__default__");
            }
        } else if (entry != null) {
            // The view has moved on, so give back the cache reference this result took.
            entry.release();
        }

        ImageLoader.pendingViews.unlock(view);
    }

}
