/*
 * Sets the loaded drawable as the background of the favorite button, reaching the fragment through
 * the FavoriteIconHandler that created it.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class FavoriteIconTask extends ResultTask<Drawable> {
    final FavoriteIconHandler owner;

    FavoriteIconTask(FavoriteIconHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.owner.fragment.favoriteButton, this.result);
    }
}
