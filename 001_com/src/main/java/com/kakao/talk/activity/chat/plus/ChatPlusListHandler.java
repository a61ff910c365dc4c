/*
 * Rebuilds the chat-plus grid from the fragment's current items when signalled: it counts
 * installed apps, sets a new adapter over the same list, updates the count text and hides the
 * progress bar.
 */
package com.kakao.talk.activity.chat.plus;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;
import com.kakao.talk.db.model.App;

final class ChatPlusListHandler extends NotificationHandler {
    final ChatPlusFragment fragment;

    ChatPlusListHandler(ChatPlusFragment chatPlusFragment, Cancelable cancelable) {
        super(cancelable);
        this.fragment = chatPlusFragment;
    }

    @Override
    public final void onMessage(Message message) {
        // Example: 3 installed apps out of 8 give the text 3/8 below.
        int i = 0;
        for (App app : this.fragment.items) {
            if (app.isInstalled()) {
                i++;
            }
        }
        this.fragment.gridView.setAdapter(this.fragment.adapter = new ChatPlusAdapter(this.fragment.activity, this.fragment, this.fragment.items, this.fragment.chatRoomId));
        // An empty list hides the emptyView area, so no 0/0 count is shown.
        if (this.fragment.items.size() == 0) {
            this.fragment.emptyView.setVisibility(View.GONE);
        } else {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            TextView textView = this.fragment.countText;
            Object[] args = new Object[2];
            args[0] = Integer.valueOf(i);
            args[1] = Integer.valueOf(this.fragment.items.size());
            textView.setText(String.format("%d/%d", args));
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.gridView.invalidate();
        this.fragment.gridView.setFocusable(false);
        // Posted to the grid's message queue, so the bar hides after the current rebuild; later
        // updates skip this once the bar is gone.
        if (this.fragment.progressBar.getVisibility() == View.VISIBLE) {
            this.fragment.gridView.post(new HideProgressRunnable(this));
        }
    }
}
