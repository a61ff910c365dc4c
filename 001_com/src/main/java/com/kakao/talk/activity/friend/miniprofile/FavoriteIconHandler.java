/*
 * Notification handler that refreshes the favorite button icon: on any message it picks the remove
 * icon for a favorite friend or the add icon otherwise, and loads that png theme image into the
 * button through FavoriteIconTask.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ThemeResource;

final class FavoriteIconHandler extends NotificationHandlerBase {
    final FriendMiniProfileFragment fragment;

    FavoriteIconHandler(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(Message message) {
        ThemeResource themeResource;
        if (this.fragment.friend.isFavorite()) {
            themeResource = ThemeResource.MINIPF_FAVORITE_REMOVE_BUTTON_ICON;
        } else {
            themeResource = ThemeResource.MINIPF_FAVORITE_ADD_BUTTON_ICON;
        }
        if (this.fragment.favoriteButton != null) {
            this.fragment.applyImageTheme(themeResource, "png", new FavoriteIconTask(this));
        }
    }
}
