/*
 * Click handler that broadcasts a chat room shortcut intent, built by IntentFactory for the
 * activity's chat room, together with the icon view found inside the first child of
 * memberContainer.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.util.IntentFactory;

final class DirectRoomBroadcastClickListener implements OnClickListener {
    final DirectChatRoomInformationActivity activity;

    DirectRoomBroadcastClickListener(DirectChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ViewGroup memberViewGroup = (ViewGroup) this.activity.memberContainer.getChildAt(0);
        // getChildAt returns null for an empty container, and only that case is skipped. A missing
        // icon view is still passed on as null.
        if (memberViewGroup != null) {
            this.activity.sendBroadcast(IntentFactory.createChatRoomShortcutIntent(this.activity.activity, this.activity.chatRoom, (ImageView) memberViewGroup.findViewById(R.id.icon_view_2)));
        }
    }
}
