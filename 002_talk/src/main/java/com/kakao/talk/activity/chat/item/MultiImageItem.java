/*
 * Renders a chat row for a message that carries several images. getView first parses the
 * attachment JSON into a caption, a thumbnail URL and the image list. It then reuses or inflates
 * the row and binds the sender's profile picture and name, the thumbnail, the image count, the
 * caption and the time. The tap listener for both the content area and the caption depends on the
 * image count. The parsed array stays in images so that the listeners created with this item can
 * use it.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.background.ScreenUtils;
import com.kakao.talk.view.ChatItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiImageItem extends ChatItemView {
    private String url;
    private int thumbWidth;
    private int thumbHeight;
    String text;
    private int imageCount;
    private int readCount;
    /**
     * Holds the raw JSON text of the image list; images holds its parsed form.
     */
    String imagesJson;
    /** imagesJson parsed, as the gallery and the grid take it. */
    JSONArray images;
    private String firstImageUrl;
    private View.OnClickListener clickListener;
    private ViewHolderFile holder;

    public MultiImageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType ()
    {
        return 16;
    }

    @Override
    public final View getView (Activity activity, View view)
    {
        if (this.chatLog != null && this.chatRoom != null) {
            String attachment;
            try {
                attachment = this.chatLog.getAttachment();
                if (attachment != null) {
                    JSONObject jSONObject = new JSONObject(attachment);
                    this.url = jSONObject.getString(PrefKeys.THUMBNAIL_URL);
                    // The thumbnail size comes from dimension resources, not from the attachment.
                    // It is only read when an attachment exists, so otherwise it keeps its earlier
                    // value, which is 0 on the first bind.
                    this.thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.multi_media_chat_thumbnail_width);
                    this.thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.multi_media_chat_thumbnail_height);
                    this.text = jSONObject.getString(PrefKeys.TEXT);
                    this.imagesJson = jSONObject.getString(PrefKeys.IMAGE_LIST);
                    // imagesJson is stored before parsing. A malformed list therefore updates
                    // imagesJson but leaves images and imageCount from the earlier bind.
                    JSONArray jSONArray = this.images = new JSONArray(this.imagesJson);
                    this.imageCount = jSONArray.length();
                    // firstImageUrl is recorded only when there is exactly one image, using that
                    // entry's image path. Any other count leaves the field as it was.
                    if (this.imageCount == 1) {
                        this.firstImageUrl = jSONArray.getJSONObject(0).getString(PrefKeys.IMAGE_PATH);
                    }
                }
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
            this.readCount = chatLog.getCreatedAt();
        }
        if (view == null || view.getTag() == null) {
            view = activity.getLayoutInflater().inflate(R.layout.chatroom_view_item_multiimage, null);
            this.holder = new ViewHolderFile();
            this.holder.thumbnail = (ImageView) view.findViewById(R.id.profile_thumbnail);
            this.holder.nameText = (TextView) view.findViewById(R.id.item_title);
            this.holder.container = (ViewGroup) view.findViewById(R.id.item_container);
            this.holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            this.holder.profileImage = (ImageView) view.findViewById(R.id.item_image);
            // FIT_XY stretches the thumbnail to the view's exact bounds without keeping its aspect
            // ratio.
            this.holder.profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.holder.divider = view.findViewById(R.id.item_divider);
            this.holder.badge = (ImageView) view.findViewById(R.id.item_caption_icon);
            this.holder.countText = (TextView) view.findViewById(R.id.item_caption);
            this.holder.messageText = (TextView) view.findViewById(R.id.item_subtitle);
            this.holder.timeText = (TextView) view.findViewById(R.id.item_timestamp);
            view.setTag(this.holder);
        } else {
        	this.holder = (ViewHolderFile) view.getTag();
        }
        // Counts of 0 or 1 open the gallery listener, and a count of 2 or more opens the grid
        // listener. For example, 4 images lead to ImageGridClickListener.
        if (this.imageCount <= 1) {
            this.clickListener = new ImageGalleryClickListener(this, activity);
        } else {
            this.clickListener = new ImageGridClickListener(this, activity);
        }
        // Clears the picture a reused row held before the new profile image is bound.
        this.holder.thumbnail.setImageBitmap(null);
        ImageBinder.loadImage(this.holder.thumbnail, getProfileImageUrl());
        this.holder.thumbnail.setOnClickListener(getProfileClickListener(activity));
        this.holder.nameText.setText(getDisplayName());
        // Here width comes before height, and the default media icon is passed as the fallback.
        loadThumbnail(this.holder.profileImage, this.holder.icon, this.url, this.thumbWidth, this.thumbHeight, (int) R.drawable.default_media_thumbnail_icon);
        this.holder.badge.setImageResource(R.drawable.miniapp_icon_image);
        // Shows the count as a decimal string; for example, 4 becomes "4".
        this.holder.countText.setText(String.valueOf(this.imageCount));
        // The same listener instance serves the container and the caption text, so both taps act
        // alike.
        this.holder.container.setOnClickListener(this.clickListener);
        this.holder.messageText.setText(this.text);
        this.holder.messageText.setOnClickListener(this.clickListener);
        this.holder.timeText.setText(ChatDateUtils.formatTime(this.readCount));
        return view;
    }
}
