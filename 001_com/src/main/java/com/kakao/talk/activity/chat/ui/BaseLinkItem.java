/*
 * Base for chat items built from a chat log. When the log is a SkinInfoMessage, its settings
 * object drives the title resource, the fallback text, the link URL and whether the log is passed
 * on click. The constructor captures that object, and prepare copies its fields. When the pinned
 * flag is set, prepare also pulls a text and two counts from the message's JSON attachment.
 * getClickListener wraps the message JSON into a ChatLogClickListener, which reads linkUrl and
 * hasChatLog from this item when tapped.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.SkinInfoMessage;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.ConfigEntry;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLinkItem extends ChatItemView {
    protected boolean hasChatLog;
    protected int defaultTextResId = R.string.text_for_link;
    /**
     * Set only when the log is a SkinInfoMessage; prepare leaves the defaults in place when it is
     * null.
     */
    private ConfigEntry settings;
    protected String linkUrl;
    protected String chatLogText;
    protected int extraCount;
    protected int extraLimit;

    public BaseLinkItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
        if (chatLog instanceof SkinInfoMessage) {
            settings = ((SkinInfoMessage)chatLog).getSkinInfo();
        }
    }

    @Override
    protected final void prepare(Activity activity) {
        if (settings == null) {
            return;
        }
        defaultTextResId = settings.getIconResId();
        // When the visible flag is off the fallback text becomes the empty string, which
        // subclasses see as blank text.
        setFallbackText(settings.isVisible() ? message.getRawMessage() : "");
        linkUrl = settings.getName();
        // ChatLogClickListener adds the message JSON to its intent only when this flag is true.
        hasChatLog = settings.isMuted();
        // A missing key or malformed attachment is only logged. Fields assigned before the failing
        // key keep their new values, and later ones keep their old ones.
        try {
            String attachment = message.getAttachment();
            if (attachment != null && settings.isPinned()) {
                JSONObject attachmentJSON = new JSONObject(attachment);
                chatLogText = attachmentJSON.getString(Constants.CHAT_LOG_TEXT_KEY);
                extraCount = attachmentJSON.getInt(Constants.EXTRA_COUNT_KEY);
                extraLimit = attachmentJSON.getInt(Constants.EXTRA_LIMIT_KEY);
            }
        } catch (JSONException e) {
            Logger.warn(e);
        }
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        try {
            // The message is serialized once here, so a tap sends it as it was when the listener
            // was built. Any exception during serialization yields no listener.
            return new ChatLogClickListener(this, activity, message.toJson().toString());
        } catch (Exception e) {
            return null;
        }
    }
}
