/*
 * Renders a location message as a bubble showing a place name and address, shared by the
 * local-user and other-user location views. prepare parses the message's JSON attachment into
 * name, address, latitude and longitude. getView and onViewBound then write name and address into
 * the layout and rebind listeners. getClickListener supplies LocationClickListener, which reads
 * all four fields at click time. getView reuses the holder stored as the convert view's tag, or
 * otherwise inflates a layout and builds a LocationViewHolder once.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

abstract class LocationChatItemView extends ChatItemView {
    /**
     * These are written only by prepare and stay null or 0.0 until it succeeds; protected access
     * lets LocationClickListener in the same package read them.
     */
    protected String placeName;
    protected String placeAddress;
    protected double latitude;
    protected double longitude;

    public LocationChatItemView(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    public LocationChatItemView(ChatRoom chat, ChatSendingLog message) {
        super(chat, message);
    }

    @Override
    public final View getView(Activity context, View convertView) {
        final LocationViewHolder holder;
        // A convert view without a tag is treated like a missing one, and a fresh layout is
        // inflated.
        if(convertView != null && convertView.getTag() != null) {
            holder = (LocationViewHolder)convertView.getTag();
        } else {
            // Two layout resources are passed, and inflateView chooses between them.
            convertView = this.inflateView(context, R.layout.location_chat_item, R.layout.location_chat_item_2);

            holder = new LocationViewHolder();

            holder.profileImage = (ImageView)convertView.findViewById(R.id.profile);
            holder.nicknameView =(TextView)convertView.findViewById(R.id.nickname);

            holder.infoBox = convertView.findViewById(R.id.message_info);
            holder.timeView = (TextView)convertView.findViewById(R.id.time);
            holder.countView = (TextView)convertView.findViewById(R.id.count);
            holder.bubbleContainer = (ViewGroup)convertView.findViewById(R.id.chat_bubble_container);
            holder.bubble = convertView.findViewById(R.id.bubble);
            holder.nameView = (TextView)convertView.findViewById(R.id.texts_name);
            holder.addressView = (TextView)convertView.findViewById(R.id.texts_address);

            // Bubble style and text colors are applied only when the holder is first built, so
            // recycled rows keep what was set here.
            this.applyBubbleStyle(holder);
            applyTextColor(holder.nameView, holder.addressView);

            convertView.setTag(holder);
        }

        // The bubble's tag points back to the row view. Listeners and texts are set on every call
        // because a recycled row may now show a different message.
        holder.bubble.setTag(convertView);
        this.bindListeners(context, holder.bubble);

        holder.nameView.setText(this.placeName);
        holder.addressView.setText(this.placeAddress);

        return convertView;
    }

    @Override
    protected final View.OnClickListener getClickListener(final Activity context) {
        return new LocationClickListener(this, context);
    }
    @Override
    protected void prepare(Activity context) {
        try {
            // A null attachment leaves all four fields unchanged.
            String attachment = this.message.getAttachment();
            if (attachment != null) {
                // getString and getDouble throw JSONException when a key is missing or has the
                // wrong type. The exception is only logged, and fields set before the failing key
                // keep their new values. For example, an attachment with name and address but no
                // latitude updates placeName and placeAddress and leaves latitude and longitude as
                // they were.
                JSONObject json = new JSONObject(attachment);
                this.placeName = json.getString(Constants.LOCATION_NAME);
                this.placeAddress = json.getString(Constants.LOCATION_ADDRESS);
                this.latitude = json.getDouble(Constants.LOCATION_LATITUDE);
                this.longitude = json.getDouble(Constants.LOCATION_LONGITUDE);
            }
        } catch(JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * Runs after buildView's generic binding, so listeners and place text are set again on every
     * bind.
     */
    @Override
    protected void onViewBound(Activity context, View view) {
        // The tag must already be a LocationViewHolder, as getView stores it on the row.
        final LocationViewHolder holder = (LocationViewHolder)view.getTag();
        holder.bubble.setTag(view);
        this.bindListeners(context, holder.bubble);

        holder.nameView.setText(this.placeName);
        holder.addressView.setText(this.placeAddress);
    }
}
