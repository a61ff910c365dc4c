/*
 * Video message received in a chat, drawn in a custom bubble. prepare parses the JSON attachment
 * into caption, thumbnail, video URL, duration and cid. getView builds or reuses a
 * PlusChatVideoHolder and fills it from those fields. A click runs VideoOpenTask inside a
 * ValidatedClickListener, and the task passes videoUrl to ActivityNavigator.openVideo.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

final class PlusChatVideoItem extends ChatItemView {
    /**
     * Read by VideoOpenTask; stays null for Text-type messages and for attachments that fail to
     * parse before the content block.
     */
    String videoUrl;
    /**
     * Set to -1 when the content block has no duration, which leaves the label empty.
     */
    private int durationSeconds;
    private String caption;
    private MessageType messageType;
    private String thumbnailUrl;
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Holder of the most recently built or reused row; each getView call overwrites it.
     */
    private PlusChatVideoHolder holder;

    @Override
    public final int getViewType() {
        return ChatMessageType.PlusChatOtherVideo.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    public PlusChatVideoItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    @Override
    protected final void prepare(Activity activity) {
        try {
            String jsonText = message.getAttachment();
            // With no attachment every field keeps its default: null strings, zero sizes, and a
            // duration of 0 that is shown as "00:00".
            if (jsonText == null) return;

            JSONObject json = new JSONObject(jsonText);
            messageType = MessageType.fromValue(json.getInt(Constants.MESSAGE_TYPE));
            // Text-type messages take their caption from the raw message text and skip all media
            // fields.
            if (messageType == MessageType.Text) {
                caption = message.getRawMessage();
                return;
            }

            thumbnailUrl = json.getString(Constants.THUMBNAIL_URL);
            // The thumbnail size comes from dimension resources, not from the attachment.
            thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.video_thumb_width);
            thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.video_thumb_height);

            caption = json.getString(Constants.CAPTION);

            JSONObject contentJson = json.getJSONObject(Constants.CONTENT);
            videoUrl = contentJson.getString(Constants.URL);
            // Fields set before a JSONException stay set; for example, a missing content block
            // leaves the caption filled but videoUrl null.
            durationSeconds = contentJson.has(Constants.DURATION) ? contentJson.getInt(Constants.DURATION) : -1;

            cid = json.has(Constants.CID) ? json.getString(Constants.CID) : null;
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    @Override
    protected final boolean hasCustomBubble() {
        return true;
    }

    @Override
    public final View getView(final Activity activity, View view) {
        if (view != null && view.getTag() != null) {
            holder = (PlusChatVideoHolder) view.getTag();
        } else {
            // A null or untagged view means no holder exists yet, so a fresh row is inflated.
            view = activity.getLayoutInflater().inflate(R.layout.chat_item_video_other, null);

            holder = new PlusChatVideoHolder();
            holder.profileImage = (ImageView) view.findViewById(R.id.profile_image);
            holder.nicknameView = (TextView) view.findViewById(R.id.nicknameView);
            holder.bubbleContainer = (ViewGroup) view.findViewById(R.id.bubble_container);
            holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
            holder.thumbnailView = (ImageView) view.findViewById(R.id.thumbnail_view);
            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.playIcon = (ImageView) view.findViewById(R.id.play_icon);
            holder.durationText = (TextView) view.findViewById(R.id.video_duration_text);
            holder.captionText = (TextView) view.findViewById(R.id.video_caption_view);
            holder.timeView = (TextView) view.findViewById(R.id.timeView);
            holder.infoBox = view.findViewById(R.id.info_box);

            holder.playIcon.setImageResource(R.drawable.play_video);

            applyBubbleStyle(holder);

            view.setTag(holder);
        }

        // Minutes are not capped at 59: 125 s gives "02:05" and 3725 s gives "62:05", while a
        // negative value clears the label.
        holder.durationText.setText(durationSeconds < 0 ? null : String.format("%02d:%02d", durationSeconds / 60, durationSeconds % 60));
        loadImages(holder.thumbnailView, holder.downloadIcon, thumbnailUrl, thumbWidth, thumbHeight);
        holder.captionText.setText(caption);
        applyTextColor(holder.captionText);

        // The bubble gets the row view as its tag before bindListeners attaches the click handlers
        // to it.
        holder.bubbleContainer.setTag(view);
        bindListeners(activity, holder.bubbleContainer);

        return view;
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        return new ValidatedClickListener(this, new VideoOpenTask(this, activity));
    }
}
