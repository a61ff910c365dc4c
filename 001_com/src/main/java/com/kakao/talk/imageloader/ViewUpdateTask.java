/*
 * Shows a memory-cache hit found by LoadTask on the main thread. Unlike ViewUpdateRunnable, it
 * touches no view lock, since this path never takes one.
 */
package com.kakao.talk.imageloader;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.image.CachedBitmap;

final class ViewUpdateTask implements Runnable {
    final LoadTask task;
    final CachedBitmap entry;

    ViewUpdateTask(LoadTask task, CachedBitmap entry) {
        this.task = task;
        this.entry = entry;
    }

    @Override public final void run() {
        ImageLoader loader = task.loader;
        ImageView view = task.view;
        String key = task.key;
        CachedBitmap entry = this.entry;

        if (!key.equals(view.getTag())) {
            if (entry != null) {
                // Releases the entry when the view was bound to another key before this ran.
                entry.release();
            }
        } else {
            if (entry != null) {
                view.setTag(key);
                // Records the entry so the next load call on this view can release it.
                view.setTag(R.id.key_image_loader_attached, Boolean.TRUE);
                view.setTag(R.id.key_image_loader_entry, entry);
                view.setImageDrawable(RoundedBitmapDrawable.create(entry.bitmap, loader.rounded));
                if (loader.animate) {
                    Animation animation = (Animation) view.getTag(R.id.key_image_loader_animation);
                    if (animation == null) {
                        view.setTag(R.id.key_image_loader_animation, animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.ninegag_fadein));
                    } else {
                        animation.reset();
                    }
                    view.startAnimation(animation);
                }

                return;
            }
            // Reached only without an entry. Resetting the tag lets a later load of this URL run
            // again rather than being skipped.
            view.setTag("__default__");
        }
    }
}
