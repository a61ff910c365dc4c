/*
 * Base row for profile card messages. prepare parses the nickname, status message and profile
 * image URL from the chat log's JSON attachment. getView inflates a row and caches a
 * ProfileViewHolder in its tag, and onViewBound reads that holder to fill the texts and load the
 * image. Tapping the bubble runs a friend search by the parsed nickname. Subclasses supply only
 * the view type and the category that decides whether the nickname is shown.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.ProfileImageLoader;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

abstract class ChatProfileItem extends ChatItemView {
    /**
     * Filled by prepare. These stay null when the attachment is null. If a key is missing, the
     * fields before it are still set and the rest keep their previous values.
     */
    protected String nickname;
    protected String profileImageUrl;
    protected String statusMessage;

    public ChatProfileItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final View getView(Activity activity, View view) {
        // A view without a tag carries no holder, so a new row is built. A recycled row is
        // returned unchanged and refilled later by onViewBound.
        if (view == null || view.getTag() == null) {
            view = inflateView(activity, R.layout.chat_profile_item, R.layout.chat_profile_item_2);
            ProfileViewHolder viewHolder = new ProfileViewHolder();
            viewHolder.profileImage = (ImageView) view.findViewById(R.id.icon_view_2);
            viewHolder.nicknameView = (TextView) view.findViewById(R.id.nickname_view_2);
            viewHolder.messageView = (TextView) view.findViewById(R.id.name_view_2);
            viewHolder.bubbleContainer = (ViewGroup) view.findViewById(R.id.bubble_container_2);
            viewHolder.infoBox = view.findViewById(R.id.info_box_2);
            viewHolder.timeView = (TextView) view.findViewById(R.id.time_text);
            viewHolder.countView = (TextView) view.findViewById(R.id.count_view_2);

            // cardProfileImage is forced to a square of the dimension resource's pixel size,
            // overriding the layout values.
            int profileImageSize = activity.getResources().getDimensionPixelSize(R.dimen.chat_profile_profile_image_size);
            viewHolder.cardProfileImage = (ImageView) view.findViewById(R.id.image_2);
            LayoutParams params = viewHolder.cardProfileImage.getLayoutParams();
            params.width = profileImageSize;
            params.height = profileImageSize;

            // Bubble style and text color are applied once per inflation, not on each rebind.
            applyBubbleStyle(viewHolder);
            applyTextColor(new TextView[]{viewHolder.messageView});

            // onViewBound reads the holder back from this tag, and the null-tag check above
            // depends on it.
            view.setTag(viewHolder);
        }
        return view;
    }

    @Override
    protected final void prepare(Activity activity) {
        try {
            String attachment = this.message.getAttachment();
            if (attachment != null) {
                JSONObject json = new JSONObject(attachment);
                // getString throws JSONException for a missing key, which skips the remaining
                // fields. The exception is only logged.
                this.nickname = json.getString(Constants.KEY_NICKNAME);
                this.statusMessage = json.getString(Constants.KEY_STATUS_MESSAGE);
                this.profileImageUrl = json.getString(Constants.KEY_PROFILE_IMAGE_URL);
                // When StringUtils.isBlank returns true for the URL, it becomes null and onViewBound keeps
                // the default image.
                if (StringUtils.isBlank(this.profileImageUrl)) {
                    this.profileImageUrl = null;
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        // Each listener is tied to this item, so the click searches with this card's nickname as
        // read at click time.
        return new FindFriendsClickListener(this, activity);
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        ViewGroup bubbleContainer;
        ProfileViewHolder viewHolder = (ProfileViewHolder) view.getTag();
        bubbleContainer = viewHolder.bubbleContainer;
        bubbleContainer.setTag(view);
        bindListeners(activity, viewHolder.bubbleContainer);
        // On others' rows the view holds the sender's name, set by buildView.
        if (getCategory() != ChatItemType.Other) {
            viewHolder.nicknameView.setText(this.nickname);
        }
        viewHolder.messageView.setText(this.statusMessage);
        // The default image is set on every bind, so a recycled row never keeps the previous
        // picture. It also stays in place when the URL is null.
        viewHolder.cardProfileImage.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
        if (this.profileImageUrl != null) {
            String chatId = String.valueOf(this.chatId);
            ImageView imageView = viewHolder.cardProfileImage;
            ProfileImageLoader.loadImageWithErrorResource(imageView, true, this.profileImageUrl, chatId, null, R.drawable.loading_placeholder_target_view_img_2);
        }
    }
}
