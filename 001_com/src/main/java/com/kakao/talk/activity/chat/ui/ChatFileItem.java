/*
 * Base view for a chat message that carries a long-message file. It builds the bubble's view
 * holder once and caches it in the view tag. prepare reads the file name from the message's JSON
 * attachment, and onViewBound reads that name to show the file button only when a name was found.
 * The button's listener opens a cached file, or downloads it through downloadFile. downloadFile
 * pairs a progress notification with a download handler.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.NotificationHelper;

import org.apache.commons.lang3.StringUtils;

public abstract class ChatFileItem extends ChatItemView {
    /**
     * Stays null when the message has no attachment or parsing fails; a null or blank name hides
     * the file button.
     */
    protected String fileName;

    public ChatFileItem(ChatRoom chat, ChatLog message) {
        super(chat, message);
    }

    @Override
    public final View getView(Activity activity, View view) {
        // A view is inflated only when none is passed in or the passed view has no holder tag, so
        // recycled rows keep their holder and the children already found.
        if (view == null || view.getTag() == null) {
            view = inflateView(activity, R.layout.chat_local_user_long_message, R.layout.chat_other_user_long_message);

            ChatFileViewHolder holder = new ChatFileViewHolder();
            holder.profileImage = (ImageView) view.findViewById(R.id.profile_picture);
            holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
            holder.infoBox = view.findViewById(R.id.info_box);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.countView = (TextView) view.findViewById(R.id.count);
            holder.bubbleContainer = (ViewGroup) view.findViewById(R.id.bubble_container);
            holder.messageView = (TextView) view.findViewById(R.id.message);
            holder.button = (Button) view.findViewById(R.id.file_button);

            // Styling is applied once, when the holder is created, not on every rebind.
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
        // The message text is stored as fallback text before the attachment is read, so it is set
        // even when parsing fails.
        setFallbackText(message.getMessage());
        try {
            String jsonStr = message.getAttachment();
            if (jsonStr != null) {
                JSONObject attachment = new JSONObject(jsonStr);
                // getString throws when the key is missing. The catch logs that, and fileName
                // keeps its previous value.
                fileName = attachment.getString(Constants.KEY_FILE_NAME);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        // No listener is set for the whole item; the file button gets its own listener in
        // onViewBound.
        return null;
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        ChatFileViewHolder holder = (ChatFileViewHolder) view.getTag();
        holder.messageView.setTag(view);
        bindListeners(activity, holder.messageView);
        setText(holder.messageView, getFallbackText());

        // isBlank treats null, empty and whitespace-only names alike, so an attachment without a
        // usable name hides the button.
        if (StringUtils.isBlank(fileName)) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled row's button points at the item
            // bound now.
            holder.button.setOnClickListener(new ChatFileClickListener(this));
        }
    }

    /**
     * The handler gets the same helper that shows the progress here, so it can close that progress
     * when dismissal comes. Progress is shown before the download call is made.
     */
    public static void downloadFile(final Context context, final ChatLog chatLog) {
        NotificationHelper helper = new NotificationHelper(context);
        ChatFileDownloadHandler messageHandler = new ChatFileDownloadHandler(helper, context, chatLog);
        helper.showProgress(R.string.Downloading, true);
        ApiClient.download(messageHandler, chatLog);
    }
}
