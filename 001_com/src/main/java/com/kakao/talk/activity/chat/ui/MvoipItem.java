/*
 * Base view for Mvoip messages. It builds a bubble whose button shows the message text, and a tap
 * on that button goes to MvoipClickListener. The view holder is created and styled once per
 * inflated view, then reused through the view tag.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

abstract class MvoipItem extends ChatItemView {

    public MvoipItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final View getView(Activity activity, View view) {
        // Inflates only when there is no view or the view carries no holder, so reused rows keep
        // their holder.
        if (view == null || view.getTag() == null) {
            view = inflateView(activity, R.layout.chat_local_user_mvoip, R.layout.chat_other_user_mvoip);
            MvoipViewHolder holder = new MvoipViewHolder();
            holder.profileImage = (ImageView) view.findViewById(R.id.profile_picture);
            holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.countView = (TextView) view.findViewById(R.id.count);
            holder.infoBox = (ViewGroup) view.findViewById(R.id.info_box);
            holder.bubbleContainer = (ViewGroup) view.findViewById(R.id.bubble_container);
            holder.button = (Button) view.findViewById(R.id.call_start_button);

            applyBubbleStyle(holder);
            applyTextColor(holder.button);

            view.setTag(holder);
        } else {
            view.getTag();
        }
        return view;
    }

    @Override
    protected final void prepare(Activity activity) {
        // Only the message text is kept; no attachment is read.
        setFallbackText(message.getMessage());
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        // No listener is set for the whole item; the button gets one in onViewBound.
        return null;
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        MvoipViewHolder holder = (MvoipViewHolder) view.getTag();

        // The button is both tagged and bound, so the message text sits on the button itself.
        holder.button.setTag(view);
        bindListeners(activity, holder.button);
        holder.button.setText(getFallbackText());
        // This is set after bindListeners, so it replaces any click listener bindListeners may
        // have put on the button.
        holder.button.setOnClickListener(new MvoipClickListener(this));
    }
}
