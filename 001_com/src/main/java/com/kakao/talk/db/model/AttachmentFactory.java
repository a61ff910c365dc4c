/*
 * Turns a server JSON record into the matching ChatLog subclass and fills it in. The JSON overload
 * reads the type code, picks a subclass through the MessageType overload, then copies ids, time,
 * room, attachment, message and status before calling updateTextInfo. The MessageType overload
 * returns a new object on every path and never null.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.ValueNotFoundException;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;

public final class AttachmentFactory {
	/**
	 * Builds a ChatLog from JSON, in the room its CHAT_ID names. Returns null when type, log id,
	 * user id or created-at is missing, since ValueNotFoundException is caught and logged.
	 */
	public static ChatLog createByType(final ReadableObject json) {
		try {
            final int typeCode = json.getInt(Constants.TYPE);

			// The raw code is resolved to a MessageType only to choose the subclass; setType below
			// still stores the original int, so a code unknown to MessageType survives on the log.
			ChatLog attachment = createByType(MessageType.fromCode(typeCode));
			attachment.setId(json.getLong(Constants.LOG_ID));
            attachment.setUserId(json.getLong(Constants.USER_ID));
            attachment.setType(typeCode);
            // Created-at is read as an int, matching the seconds-based int times used elsewhere in
            // this package.
            attachment.setCreatedAt(json.getInt(Constants.CREATED_AT));
            // CHAT_ID is optional; without it the log keeps whatever room id its constructor left.
            if (json.has(Constants.CHAT_ID)) {
                attachment.setChatRoomId(json.getLong(Constants.CHAT_ID));
            }

            if (json.has(Constants.ATTACHMENT)) {
                attachment.setAttachment(json.getString(Constants.ATTACHMENT));
            }
            if (json.has(Constants.MESSAGE)) {
                attachment.setMessage(json.getString(Constants.MESSAGE));
            }
            // STATUS wins when both keys are present; FALLBACK_STATUS is read only when STATUS is
            // absent, and with neither the status is left untouched.
            if (json.has(Constants.STATUS)) {
                attachment.setStatus(json.getInt(Constants.STATUS));
            } else if (json.has(Constants.FALLBACK_STATUS)) {
                attachment.setStatus(json.getInt(Constants.FALLBACK_STATUS));
            }
            // Runs last so it sees the attachment and message already set above.
            attachment.updateTextInfo();

            return attachment;
		} catch (ValueNotFoundException e) {
			Logger.d(e);
		}
		return null;
	}

    public static ChatLog createByType(MessageType type) {
        // 알 수 없는 메시지 타입 처리 위해, MessageType 명시적 처리
        if (MessageType.fromCode(type.getCode()) == MessageType.UNDEFINED) {
            return new SkinInfoMessage();
        }
        switch (type) {
        	case Contact:
        		return new ContactAttachment();

        	case Photo:
        		return new MessageTypeResourceNotFound();
        	case Audio:
        		return new ResourceMessage();
        	case Video:
        		return new StickerResourceMessage();
        	case AnimatedEmoticon:
        		return new AnimatedEmoticonAttachment();

        	case Text:
        		return new ChatLog();
        	case Link:
        		return new LinkTextModel();
        	case CJ20121212:
        		return new DefaultChatLog();

        	case Location:
        		return new ResourceTextModel();
        	case Mvoip:
        		return new VoxCallMessage();
        	case Schedule:
        		return new CallResultMessage();
        	case Vote:
        		return new VoiceStatusMessage();

            // Avatar and Sticker share one log class.
            case Avatar:
            case Sticker:
                return new StickerChatLog();

        	// Any other known type falls back to a plain ChatLog, the same as Text.
        	default:
        		return new ChatLog();
        }
    }
}
