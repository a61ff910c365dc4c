/*
 * Holds the icon, title and date views of the notice layout and restyles the title per display
 * mode. bind sets a single-line ellipsized title for SUMMARY or a scrollable, focusable multi-line
 * title for DETAIL, then fills the views after a delay through ChatRoomItemBindRunnable, which
 * shares lastText with this holder to avoid reloading an unchanged image.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.ChatProfile;

final class ChatRoomItemViewHolder {
    final TextView titleView;
    final ImageView iconView;
    final TextView dateView;
    final NoticeLayoutController controller;
    /**
     * Last profile image URL loaded into iconView; null until the first delayed bind runs.
     */
    String lastText;

    public ChatRoomItemViewHolder(NoticeLayoutController controller, ViewGroup rootView) {
        this.controller = controller;
        iconView = (ImageView) rootView.findViewById(R.id.icon_view_2);
        titleView = (TextView) rootView.findViewById(R.id.title_view_3);
        dateView = (TextView) rootView.findViewById(R.id.date_view_2);
        iconView.setOnClickListener(new ChatRoomItemClickListener(this, controller));
    }

    public final void bind(DisplayMode mode, ChatProfile info) {
        switch (mode) {
            case SUMMARY:
                titleView.setSingleLine(true);
                titleView.setEllipsize(TruncateAt.END);
                titleView.setMaxLines(1);
                // Removes the scrolling method and touch handler that DETAIL installs, so a
                // collapsed title no longer scrolls or reacts to touches.
                titleView.setMovementMethod(null);
                titleView.setFocusable(false);
                titleView.setOnTouchListener(null);
                break;
            case DETAIL:
                titleView.setSingleLine(false);
                titleView.setEllipsize(null);
                // Allows 4 lines in landscape and 6 otherwise.
                if (controller.activity.isLandscape) {
                    titleView.setMaxLines(4);
                } else {
                    titleView.setMaxLines(6);
                }
                titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
                titleView.setFocusable(true);
                // The controller's detailHelper receives touches on the expanded title.
                titleView.setOnTouchListener(controller.detailHelper);
                BaseCompatibility.getInstance().disableScrollbarFading(titleView);
                break;
            // NONE and ICON leave the title styling as it was.
            default:
                break;
        }

        if (info != null) {
            // The new Handler uses the calling thread's looper; the fill runs 300 ms later, and a
            // null info only restyles the title.
            new Handler().postDelayed(new ChatRoomItemBindRunnable(this, info), 300L);
        }
    }
}
