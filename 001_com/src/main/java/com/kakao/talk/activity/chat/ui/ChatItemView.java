package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.plusfriend.FontSizeManager;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.DefaultImageOptions;
import com.kakao.talk.util.LinkifyHelper;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.vox.manager.VoxManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import java.util.regex.Pattern;

/**
 * Base for chat bubble items. An item is built either from a stored ChatLog (message set, chatLog
 * null) or from a pending ChatSendingLog (chatLog set, message null). Code reading one must fall
 * back to the other.
 */
public abstract class ChatItemView extends ChatItem {
    /**
     * Optional leading digit or +digit, a 2-3 digit area code with optional parentheses, then
     * groups of 3-4 and 1-6 digits split by -, . or space. For example, "02-123-4567" and
     * "010-1234-5678" both match.
     */
    static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile(
            "(\\+?[0-9][-. ]?)?\\(?([0-9]{2,3})\\)?[-. ]?([0-9]{3,4})[-. ]?([0-9]{1,6})");

    public ChatLog message;

    protected ChatSendingLog chatLog;

    protected ChatRoom chat;
    protected String cid = null;
    protected ThemeManager themeConfig;

    private ImageLoader imageLoader;

    protected long messageId;
    protected long chatId;
    protected int sendTime;

    protected int unreadCount;

    private View.OnClickListener clickListener;

    private View.OnLongClickListener longClickListener;

    private String fallbackText;

    private boolean errorShown;

    public ChatItemView(ChatRoom chat, ChatLog item) {
        this.imageLoader = DefaultImageOptions.profileImageOptions();
        this.message = item;
        this.messageId = item.getId();
        this.chatId = item.getChatRoomId();
        this.chat = chat;
    }

    /**
     * messageId is not set here and stays 0 for pending items.
     */
    public ChatItemView(ChatRoom chat, ChatSendingLog item) {
        this.imageLoader = DefaultImageOptions.profileImageOptions();
        this.chatLog = item;
        this.chatId = item.getChatId();
        this.chat = chat;
    }

    protected static boolean isVoxEnabled(Context context) {
        return VoxManager.getInstance().checkCanStartCall(context);
    }

    protected static void applyTheme(View infoBoxView, TextView... infoBoxTextViews) {
        BaseCompatibility.getInstance().setBackground(infoBoxView,
                ThemeManager.getInstance().getDrawable2(ThemeResource.CHATROOM_NAVIGATION_BG));
        for (TextView infoBoxTextView : infoBoxTextViews) {
            infoBoxTextView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                    ThemeResource.CHATROOM_NAVIGATION_MESSAGE_FONT_COLOR));
        }
    }

    public static void linkifyText(TextView textView) {
        textView.setText(textView.getText()); /// this need to add span linkify
        // Email and map addresses are linked first, then app links, then phone numbers that pass
        // PhoneNumberMatchFilter.
        Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        LinkifyHelper.linkifyText(textView);
        Linkify.addLinks(textView, PHONE_NUMBER_PATTERN, "tel:", new PhoneNumberMatchFilter(), Linkify.sPhoneNumberTransformFilter);
    }

    protected void onViewBound(Activity context, View view) {
    }

    protected String getFallbackText() {
        return this.fallbackText;
    }

    protected final void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    protected boolean hasCustomBubble() {
        return false;
    }

    /**
     * Other uses otherItemLayout; every other category uses myItemLayout. The view is inflated
     * without a parent.
     */
    protected final View inflateView(Activity activity, int myItemLayout, int otherItemLayout) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (this.getCategory() == ChatItemType.Other) {
            return inflater.inflate(otherItemLayout, null);
        }

        return inflater.inflate(myItemLayout, null);
    }

    /**
     * Font scale is always applied. Colours, backgrounds and the profile image change only under a
     * custom theme.
     */
    protected final void applyBubbleStyle(ChatItemViewHolder holder) {
        if (holder.messageView != null) {
            holder.messageView.setTextSize(FontSizeManager.getInstance().getFontScale());
        }

        if (this.themeConfig.isCustomThemeSelected()) {
            if (holder.messageView != null) {
                this.applyTextColor(holder.messageView);
            }

            if (holder.bubbleContainer != null) {
                if (this.hasCustomBubble()) {
                    BaseCompatibility.getInstance().setBackground(holder.bubbleContainer,
                            ThemeManager.getInstance().getDrawable2(ThemeResource.CHATROOM_MESSAGE_BUBBLE_PLUS_BG));
                } else {
                    // Pending items have no ChatLog, so the type comes from the sending log.
                    MessageType messageType;
                    if (this.message != null) {
                        messageType = this.message.getChatLogType();
                    } else {
                        messageType = this.chatLog.getType();
                    }

                    ChatItemType category = this.getCategory();
                    switch (messageType) {
                        case AnimatedEmoticon: {
                            if (category == ChatItemType.Other) {
                                BaseCompatibility.getInstance().setBackground(holder.bubbleContainer,
                                        this.themeConfig.getDrawable2(
                                                ThemeResource.CHATROOM_MESSAGE_BUBBLE_EMOTICON_YOU_BG));
                            } else {
                                BaseCompatibility.getInstance().setBackground(holder.bubbleContainer,
                                        this.themeConfig.getDrawable2(
                                                ThemeResource.CHATROOM_MESSAGE_BUBBLE_EMOTICON_ME_BG));
                            }

                            break;
                        }
                        default: {
                            if (category == ChatItemType.Other) {
                                BaseCompatibility.getInstance().setBackground(holder.bubbleContainer,
                                        this.themeConfig.getDrawable2(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
                            } else {
                                BaseCompatibility.getInstance().setBackground(holder.bubbleContainer,
                                        this.themeConfig.getDrawable2(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
                            }

                            break;
                        }
                    }
                }
            }

            if (holder.profileImage != null) {
                holder.profileImage.setImageResource(R.drawable.chat_profile_image_img);
            }

            if (holder.nicknameView != null) {
                holder.nicknameView.setTextColor(this.themeConfig
                        .getDefaultColorStateList(ThemeResource.CHATROOM_OTHER_NICKNAME_FONT_COLOR));
            }

            if (holder.timeView != null) {
                holder.timeView.setTextColor(this.themeConfig
                        .getDefaultColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            }

            if (holder.countView != null) {
                holder.countView.setTextColor(this.themeConfig
                        .getDefaultColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            }

            // A theme's shared info background wins over the per-side ones.
            if (holder.infoBox != null) {
                if (this.themeConfig.hasThemeResource(ThemeResource.CHATROOM_MESSAGE_INFO_BG)) {
                    BaseCompatibility.getInstance().setBackground(holder.infoBox,
                            this.themeConfig.getDrawable2(ThemeResource.CHATROOM_MESSAGE_INFO_BG));
                } else if (this.getCategory() == ChatItemType.Other) {
                    BaseCompatibility.getInstance().setBackground(holder.infoBox,
                            this.themeConfig.getDrawable2(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
                } else {
                    BaseCompatibility.getInstance().setBackground(holder.infoBox,
                            this.themeConfig.getDrawable2(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));
                }
            }
        }
    }

    /**
     * Other gets the other-message colour; every other category gets the own-message colour.
     */
    protected final void applyTextColor(TextView... textViews) {
        for (TextView messageView : textViews) {
            if (this.getCategory() == ChatItemType.Other) {
                messageView.setTextColor(this.themeConfig
                        .getDefaultColorStateList(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
            } else {
                messageView.setTextColor(this.themeConfig
                        .getDefaultColorStateList(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
            }
        }
    }

    protected final void loadImages(ImageView iconView, ImageView dummyView, String userId, int width, int height) {
        ProfileImageLoader.loadSizedImage(iconView, dummyView, true, userId, String.valueOf(this.chatId), width, height, R.drawable.loading_placeholder_target_view_img_2);
    }

    protected final void loadThumbnails(ImageView iconView, ImageView dummyView, String url, int width, int height) {
        this.loadImages(iconView, dummyView, url, width, height);
    }

    public final View.OnClickListener createClickListener(Activity activity) {
        return new MiniProfileClickListener(this, activity);
    }

    protected View.OnLongClickListener createLongClickListener(Activity activity) {
        return new ChatItemLongClickListener(this, activity);
    }

    /**
     * Binds this item into a row: theme, chat id, time and unread count, prepare, then getView. A
     * failure in either step is caught. If no view was produced, an empty View is returned, so
     * callers never get null.
     */
    public final View buildView(Activity activity, View convertView) {
        this.themeConfig = ThemeManager.getInstance();
        if (this.chat != null) {
            this.chatId = this.chat.getChatId();
            // Feed and Sending items keep sendTime and unreadCount at their current values;
            // sendTime stays 0 for them.
            if (this.getCategory() != ChatItemType.Feed && this.getCategory() != ChatItemType.Sending) {
                this.sendTime = this.message.getCreatedAt();
                // The count is shown for own messages and in group chats. A one-to-one message
                // from the other side always gets 0.
                if (this.getCategory() != ChatItemType.Other || this.chat.isMultiChat()) {
                    this.unreadCount = this.chat.getUnreadCountFor(this.message.getId());
                } else {
                    this.unreadCount = 0;
                }
            }

            // If prepare fails, the raw message text becomes the fallback text and binding still
            // goes on.
            try {
                this.prepare(activity);
            } catch (Exception e) {
                String message;
                if (this.message != null) {
                    message = this.message.getMessage();
                } else {
                    message = this.chatLog.getMessage();
                }

                this.fallbackText = message;
                // errorShown limits the alert to the first failure of this item; later failures
                // only log a warning.
                if (this.errorShown) {
                    Logger.warn(e);
                } else {
                    Logger.error(e);
                    NotificationHelper.showConfirmAlertWithCallback(R.string.chat_build_view, null);
                    errorShown = true;
                }
            }
        }

        View result = null;
        try {
            result = getView(activity, convertView);

            // Non-feed layouts must tag their root with a ChatItemViewHolder. Otherwise the cast
            // fails and lands in the catch below.
            if(getCategory() != ChatItemType.Feed) {
                ChatItemViewHolder holder = (ChatItemViewHolder) result.getTag();

                if (holder.timeView != null) {
                    // sendTime is in seconds. When it is 0, the current time is shown instead,
                    // using currentTimeMillis / 1000.
                    if (this.sendTime == 0) {
                        holder.timeView.setText(DateTimeUtils.formatTime((int) (System.currentTimeMillis() / 1000), DeviceIdentifier.getDeviceIdentifier().isSpecialCountry()));
                    } else {
                        holder.timeView.setText(DateTimeUtils.formatTime(this.sendTime, DeviceIdentifier.getDeviceIdentifier().isSpecialCountry()));
                    }
                }


                if (holder.countView != null) {
                    // A count view already set to GONE stays hidden. A count of 0 or less becomes
                    // INVISIBLE, so the row keeps its layout space.
                    if (this.unreadCount > 0 && holder.countView.getVisibility() != View.GONE) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.countView.setText(String.valueOf(this.unreadCount));
                    } else {
                        holder.countView.setVisibility(View.INVISIBLE);
                    }
                }

                // Profile image and nickname are filled only for others' messages, and only when
                // the layout has both views.
                if (this.getCategory() == ChatItemType.Other && holder.profileImage != null && holder.nicknameView != null) {
                    this.imageLoader.load(holder.profileImage, this.getSender().getProfileImageUrl());
                    holder.profileImage.setOnClickListener(this.createClickListener(activity));
                    holder.nicknameView.setText(this.getSenderName());
                }
            }

            this.onViewBound(activity, result);
            return result;
        } catch (Exception e) {
            if (this.errorShown) {
                Logger.warn(e);
            } else {
                Logger.error(e);
                NotificationHelper.showConfirmAlertWithCallback(R.string.chat_build_view, null);
                this.errorShown = true;
            }
        }

        if (result == null) {
            return new View(activity);
        }

        return result;
    }

    /**
     * Switches to the manager's copy of the room when it has one, otherwise keeps the current
     * room. Reads message, so it needs a stored ChatLog.
     */
    private ChatMember getSender() {
        ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(this.chatId);
        if (chatRoom != null) {
            this.chat = chatRoom;
        }

        return this.chat.getMemberList().getMember(this.message.getUserId());
    }

    protected final String getSenderName() {
        return this.getSender().getDisplayName();
    }

    protected final Intent getProfileIntent(Context context) throws JSONException {
        return MiniProfileActivity.createChatMemberIntent(context, this.chat.isMultiChat(), this.getSender());
    }

    /**
     * Sending items get no click handlers. The listeners are created once per item and then reused
     * on every rebind.
     */
    protected final void bindListeners(Activity activity, View bubble) {
        if (this.getCategory() != ChatItemType.Sending) {
            if (this.longClickListener == null) {
                this.longClickListener = this.createLongClickListener(activity);
            }

            bubble.setOnLongClickListener(this.longClickListener);

            if (this.clickListener == null) {
                this.clickListener = this.getClickListener(activity);
            }

            bubble.setOnClickListener(this.clickListener);
        }
    }

    /**
     * A stored message with unread count 0 or less shows its text as is. Unread or pending text
     * goes through getTextDefault. Both are then linkified.
     */
    public final void setText(TextView textView, String message) {
        if (this.message != null && this.message.getUnreadCount() <= 0) {
            textView.setText(message);
        } else {
            textView.setText(EmoticonManager.getInstance().getTextDefault(message));
        }

        linkifyText(textView);
    }

    /**
     * The action is logged only when cid is set; a null or empty cid writes only a debug line.
     */
    protected final void reportMissingCid() {
        if (!StringUtils.isEmpty(this.cid)) {
            PageTracker.getInstance().logAction("C002", 5, Constants.CID_KEY,
                    this.cid, LogFilterMode.OMISSION);
        } else {
            Logger.debug(LogCategory.TRACK, "ChatListViewItem.cid is empty.");
        }
    }
}
