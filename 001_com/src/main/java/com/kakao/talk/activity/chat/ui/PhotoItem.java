/*
 * Base view for photo messages, built from stored logs or still-sending logs. prepare reads the
 * image URL, dimensions and file size from the JSON attachment. onViewBound shows the file size
 * only when the size is known and strict mode is on, then loads the thumbnail. Taps go to
 * PhotoClickListener, which this item supplies as its click listener.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

abstract class PhotoItem extends ChatItemView {
    protected int imageWidth;
    protected int imageHeight;
    protected String imageUrl;
    /**
     * Zero when the size is unknown or unparsed, which hides the size label.
     */
    private long fileSize;

    public PhotoItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    public PhotoItem(ChatRoom chat, ChatSendingLog chatLog) {
        super(chat, chatLog);
    }

    @Override
    public final View getView(Activity activity, View view) {
        // Inflates only when there is no view or it has no holder, so reused rows keep their
        // holder.
        if (view == null || view.getTag() == null) {
            view = inflateView(activity, R.layout.chat_local_user_photo, R.layout.chat_other_user_photo);

            PhotoViewHolder holder = new PhotoViewHolder();
            holder.profileImage = (ImageView) view.findViewById(R.id.profile_picture);
            holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
            holder.bubbleContainer = (ViewGroup) view.findViewById(R.id.bubble_container);
            holder.infoBox = view.findViewById(R.id.info_box);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.countView = (TextView) view.findViewById(R.id.count);
            holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            holder.overlayImage = (ImageView) view.findViewById(R.id.photo_overlay);
            holder.messageView = (TextView) view.findViewById(R.id.file_size);

            applyBubbleStyle(holder);
            // The file size label takes the bubble's text color.
            applyTextColor(holder.messageView);

            view.setTag(holder);
        } else {
            view.getTag();
        }
        return view;
    }

    @Override
    protected void prepare(Activity activity) {
        try {
            String jsonStr = message.getAttachment();
            // With no attachment every field keeps its default: a null URL and zero sizes.
            if (jsonStr != null) {
                JSONObject attachment = new JSONObject(jsonStr);
                imageUrl = attachment.getString(Constants.KEY_URL);
                // getString and getInt throw on a missing key. Fields read before the failing one
                // keep their parsed values and later ones keep their defaults: for example, if the
                // width is missing, the URL is set but the height and file size are not.
                imageWidth = attachment.getInt(Constants.KEY_WIDTH);
                imageHeight = attachment.getInt(Constants.KEY_HEIGHT);
                fileSize = ChatJsonLongs.getLongOrZero(attachment);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        // Unlike file and Mvoip items, photo items supply an item click listener.
        return new PhotoClickListener(this, activity);
    }

    @Override
    protected void onViewBound(Activity activity, View view) {
        PhotoViewHolder holder = (PhotoViewHolder) view.getTag();

        // The thumbnail is tagged with the row view and is the view passed to bindListeners.
        holder.thumbnail.setTag(view);
        bindListeners(activity, holder.thumbnail);

        // Both conditions must hold. A nonzero size is shown, formatted, only when strict mode is
        // on, and a zero size hides the label whatever the mode.
        if (ServerHosts.strictMode && 0 != fileSize) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(StringUtils.formatFileSize(fileSize));
        } else {
            holder.messageView.setVisibility(View.GONE);
        }

        // The thumbnail and overlay are loaded from the parsed URL and dimensions on every bind.
        loadThumbnails(holder.thumbnail, holder.overlayImage, imageUrl, imageHeight, imageWidth);
    }
}
