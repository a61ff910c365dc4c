/*
 * Maps a chat message to the ChatItemView subclass that renders it. There is one createView for
 * stored ChatLog entries and one for ChatSendingLog entries that are still being sent. For stored
 * entries, the message type picks the family of view. For most types, AppSettings.isAccountId on
 * the message's user id then picks between the local-user and the other-user variant. Plus
 * messages are split again by their inline message type, and all remaining types go through text
 * and read-state checks before they can fall through to MessageItemFactory. For sending entries,
 * only a fixed set of types is handled, each with a single sending view, and Text is split by
 * EmoticonManager's emoticon-only result.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.event.lottery.MyLotteryItem;
import com.kakao.talk.event.lottery.OtherLotteryItem;

public final class ChatItemFactory implements ChatItemCreator {

    @Override
    public final ChatItemView createView(ChatRoom chat, ChatLog message) {
        // Types without their own case, and a default case that breaks out, end up in
        // MessageItemFactory.create below.
        switch (message.getChatLogType()) {
            // Each sender-split case asks isAccountId about the message's user id: true returns
            // the Local or My class, and false returns the Other class.
            case Mvoip:
                // 음성전화
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalUserMvoipItem(chat, message);
                } else {
                    return new OtherUserMvoipItem(chat, message);
                }

            // There is no sender check here, so a gift message always gets the other-user gift
            // view, even when isAccountId would accept its user id.
            case DigitalItemGift:
                // 디지털 아이템 선물하기
                return new OtherUserGiftChatItem(chat, message);

            case Location:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new MyLocationChatItemView(chat, message);
                } else {
                    return new OtherLocationChatItemView(chat, message);
                }

            // Sticker and Avatar share one pair of views: the local view is returned early, and
            // the other-user view covers everything else.
            case Sticker:
            case Avatar:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalUserStickerItem(chat, message);
                }

                return new OtherUserStickerItem(chat, message);
            case AnimatedEmoticon:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalAnimatedEmoticonItem(chat, message);
                }

                return new OtherAnimatedEmoticonItem(chat, message);

            case Contact:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalUserContactItem(chat, message);
                }

                return new OtherUserContactItem(chat, message);

            case Photo:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalUserPhotoItem(chat, message);
                }

                return new OtherUserPhotoItem(chat, message);

            case Video:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalUserVideoItem(chat, message);
                }

                return new OtherUserVideoItem(chat, message);

            case Audio:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalAudioItem(chat, message);
                }

                return new OtherAudioItem(chat, message);

            case Plus:
                // The inner switch looks at the inline type rather than the outer chat log type,
                // and it never checks the sender, so each inline type always maps to one view.
                MessageType inlineMessageType = message.getInlineMessageType();
                switch (inlineMessageType) {
                    case Photo:
                        // 카톡채팅룸에서 플러스친구 사진전송시 표시
                        return new PhotoChatItem(chat, message);
                    case Video:
                        // 카톡채팅룸에서 플러스친구 동영상전송시 표시
                        return new PlusChatVideoItem(chat, message);
                    case Audio:
                        // 카톡채팅룸에서 플러스친구 보이스전송시 표시
                        return new OtherAudioChatItem(chat, message);
                    case Text:
                        // 카톡채팅룸에서 플러스친구 텍스트 표시
                        return PlusFallbackChatItem.create(chat, message);
                    case PlusEvent:
                        // 카톡채팅룸에서 플러스친구 이벤트 표시
                        return new EventChatItem(chat, message);
                    // Any other inline type returns null here instead of reaching
                    // MessageItemFactory, so callers can receive a null view for Plus messages.
                    default:
                        return null;
                }

            case PlusViral:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new ChatLocalUserPlusViralItem(chat, message);
                }

                return new ChatOtherUserPlusViralItem(chat, message);

            case Link:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new ChatLocalLinkItem(chat, message);
                } else {
                    return new ChatOtherLinkItem(chat, message);
                }

            case Schedule:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new ChatLocalUserScheduleItem(chat, message);
                }

                return new ChatOtherUserScheduleItem(chat, message);

            case CJ20121212:
                // 20121212 이벤트 메시지
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new MyLotteryItem(chat, message);
                }

                return new OtherLotteryItem(chat, message);

            // UNDEFINED messages always get the other-user placeholder view, whoever sent them.
            case UNDEFINED:
                return new OtherUserUndefinedItem(chat, message);
            case Vote:
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new MyVoteChatItem(chat, message);
                }

                return new OtherVoteChatItem(chat, message);
            // Text takes priority over the emoticon views. A message with no text that is not yet
            // read leaves the switch and goes to MessageItemFactory.
            default:
                // The text check ignores read state, so a text message, read or unread, gets the
                // long-message view that matches its sender.
                if (message.hasText()) {
                    if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                        return new LocalUserLongMessageItem(chat, message);
                    }

                    return new OtherUserLongMessageItem(chat, message);
                }

                if (!message.isRead()) {
                    break;
                }

                // Only a message with no text and isRead true gets this far; for example, a read,
                // text-less message of an uncased type from another user yields
                // OtherUserDefaultEmoticonItem.
                if (AppSettings.getInstance().isAccountId(message.getUserId())) {
                    return new LocalUserDefaultEmoticonItem(chat, message);
                }

                return new OtherUserDefaultEmoticonItem(chat, message);

        }
        return MessageItemFactory.create(chat, message);
    }

    @Override
    public final ChatItemView createView(ChatRoom chat, ChatSendingLog item) {
        switch (item.getType()) {
            case Sticker:
            case Avatar:
                return new SendingStickerItem(chat, item);

            case Photo:
                return new SendingPhotoItem(chat, item);

            case Video:
                return new SendingVideoItem(chat, item);

            case Audio:
                return new SendingAudioItem(chat, item);

            case Location:
                return new SendingLocationItem(chat, item);

            case Contact:
                return new SendingContactItem(chat, item);

            case Text:
                // The whole message is parsed by EmoticonManager on every call. Only an
                // isEmoticonOnly result gives the default emoticon view; any other text gives
                // SendingMessageItem.
                if (EmoticonManager.getInstance().parseText(item.getMessage()).isEmoticonOnly()) {
                    return new SendingDefaultEmoticonItem(chat, item);
                }

                return new SendingMessageItem(chat, item);
            case AnimatedEmoticon:
                return new SendingAnimatedEmoticonItem(chat, item);
            default:
                // Any type not listed above throws NullPointerException rather than returning a
                // view, so callers may only pass sending entries of these types.
                throw new NullPointerException("Need to ChatSendingLog Class.");
        }
    }
}
