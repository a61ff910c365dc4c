/*
 * Touch handler for the notice text that maps gestures to notice actions: a tap switches between
 * summary and detail, and a long press opens a titled dialog listing a single entry.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.Context;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.LongPressTouchListener;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class ChatRoomMenuController extends LongPressTouchListener {
    final NoticeLayoutController controller;

    public ChatRoomMenuController(NoticeLayoutController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public final void onTap() {
        // DETAIL collapses to summary and SUMMARY expands to DETAIL. NONE and ICON ignore taps.
        if (controller.status == DisplayMode.DETAIL) {
            // Collapsing goes through showSummary, while expanding sets DETAIL directly.
            controller.showSummary();
        } else if (controller.status == DisplayMode.SUMMARY) {
            controller.setStatus(DisplayMode.DETAIL);
            return;
        }
    }

    /**
     * Shows a one-entry menu. That entry has index 0, which ChatRoomNoticeMenuClickListener handles as
     * copy.
     */
    @Override
    public final boolean onLongPress() {
        ContextArrayAdapter<Integer> adapter = new ContextArrayAdapter<Integer>(controller.activity, R.layout.recommendation_menu_item);
        // The entry's value is 0, matching the which index the dialog click listener switches on.
        adapter.add(new MenuItem<Integer>(controller.activity.getResources().getString(R.string.chat_room_menu_on_long_press_2), 0, null));
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity);
        builder.setTitle(R.string.chat_room_menu_on_long_press);
        builder.setAdapter(adapter, new ChatRoomNoticeMenuClickListener(this));
        builder.show();
        return true;
    }
}
