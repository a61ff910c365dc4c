/*
 * Notification handler that rebuilds the room image menu each time it gets a message. It loads the
 * room's current image URL into the image view, then adds the entries in order so each entry's
 * index equals its row position. Finally it replaces the image view's click listener with one that
 * shows this menu.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.widget.ImageView;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.R;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.ContextArrayAdapter;
import org.apache.commons.lang3.StringUtils;

final class MultiChatRoomProfileImageTask extends NotificationHandlerBase {
    final ImageView imageView;
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomProfileImageTask(final MultiChatRoomInformationActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onMessage(final Message message) {
        final ContextArrayAdapter adapter = new ContextArrayAdapter<Integer>(this.activity.activity, R.layout.chat_action_listview_item);
        ContextArrayAdapter.MenuItem galleryItem = new ContextArrayAdapter.MenuItem(this.activity.getString(R.string.title_for_get_from_image_gallery), 0, null);

        // Gallery goes first and take picture second, so indexes 0 and 1 match rows 0 and 1; a
        // blank URL leaves only these two rows.
        adapter.add(galleryItem);
        ContextArrayAdapter.MenuItem takePictureItem = new ContextArrayAdapter.MenuItem(this.activity.getString(R.string.title_for_taking_picture), 1, null);

        adapter.add(takePictureItem);
        String imageUrl = this.activity.chatRoomHelper.getChatRoom().getImageUrl();
        ProfileImageLoader.loadDefaultGroupImage(this.imageView, imageUrl);
        // the delete entry is offered only when the room has an image
        if (!StringUtils.isBlank(imageUrl)) {
            // The delete entry gets index 2 as the third row and carries the image view where the
            // other entries pass null.
            ContextArrayAdapter.MenuItem deleteItem = new ContextArrayAdapter.MenuItem(this.activity.getString(R.string.menu_delete_image), 2, this.imageView);

            adapter.add(deleteItem);
        }

        // A new listener replaces the old one on every message, so the menu follows the latest
        // image URL.
        this.imageView.setOnClickListener(new MultiChatRoomProfileMenuClickListener(this, adapter));
    }
}
