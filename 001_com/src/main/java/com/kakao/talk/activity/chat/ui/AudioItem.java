/*
 * Shared base for voice-message chat rows. prepare pulls the audio URL and a length from the
 * message's JSON attachment. getView inflates or reuses a row and caches its widgets in an
 * AudioItemViewHolder stored as the view's tag. onViewBound hands that holder to the
 * VoiceMessagePlayer and wires the play icon's click through AudioClickListener. Only rows built
 * from a stored ChatLog get a player; pending-send rows leave it null and skip binding it.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.AudioPlayer;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AudioItem extends ChatItemView {
    /**
     * Created only by the ChatLog constructor and stays null for items built from a
     * ChatSendingLog. onViewBound depends on this by skipping bind for the Sending category.
     */
    VoiceMessagePlayer player;

    /**
     * Length read from the attachment; 0 means it was absent or unparsed, and that hides the
     * length label.
     */
    protected long duration;

    protected String audioPath;

    protected AudioItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
        player = new VoiceMessagePlayer(message.getChatRoomId(), message.getId());
    }

    protected AudioItem(ChatRoom chatRoom, ChatSendingLog message) {
        super(chatRoom, message);
    }

    @Override
    public final View getView(Activity activity, View view) {
        // A null tag means the view wasn't built here, so a fresh row is inflated instead of
        // casting the tag.
        if (view == null || view.getTag() == null) {
            View inflated = inflateView(activity, R.layout.chat_item_audio_local, R.layout.chat_item_audio_other);
            AudioItemViewHolder holder = new AudioItemViewHolder();
            holder.profileImage = (ImageView) inflated.findViewById(R.id.profile_image);
            holder.nicknameView = (TextView) inflated.findViewById(R.id.nicknameView);
            holder.bubbleContainer = (ViewGroup) inflated.findViewById(R.id.bubble_container);
            holder.infoBox = inflated.findViewById(R.id.info_box);
            holder.timeView = (TextView) inflated.findViewById(R.id.timeView);
            holder.countView = (TextView) inflated.findViewById(R.id.countView);
            holder.pictureView = (ImageView) inflated.findViewById(R.id.picture);
            holder.iconView = (ImageView) inflated.findViewById(R.id.bubbleIcon);
            holder.durationText = (TextView) inflated.findViewById(R.id.duration_text);
            holder.messageView = (TextView) inflated.findViewById(R.id.message_view);

            applyBubbleStyle(holder);
            applyTextColor(holder.messageView, holder.durationText);

            inflated.setTag(holder);
            view = inflated;
        } else {
            view.getTag();
            // A recycled row whose message is the one the shared player is on drops the progress
            // callback here; bind registers it again only in the playing state.
            if (AudioPlayer.getInstance().getPosition() == messageId) {
                AudioPlayer.getInstance().setProgressHandler(null);
            }
        }

        return view;
    }

    @Override
    protected void prepare(Activity activity) {
        try {
            final String jsonText = message.getAttachment();
            if (jsonText != null) {
                JSONObject json = new JSONObject(jsonText);
                audioPath = json.getString(Constants.URL);
                // Runs only after the URL key parsed; if getString throws, both fields keep their
                // earlier values.
                duration = ChatJsonLongs.getOtherLongOrZero(json);
            }
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    @Override
    protected final OnClickListener getClickListener(final Activity activity) {
        return new AudioClickListener(this);
    }

    @Override
    protected void onViewBound(final Activity activity, final View view) {
        AudioItemViewHolder holder = (AudioItemViewHolder) view.getTag();

        if (getCategory() != ChatItemType.Sending) {
            player.bind(holder);
        }

        // The length label appears only in strict mode and with a nonzero length.
        if (ServerHosts.strictMode && 0L != duration) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(StringUtils.format(duration));
        } else {
            holder.messageView.setVisibility(View.GONE);
        }

        holder.iconView.setTag(view);
        bindListeners(activity, holder.iconView);
    }
}
