/*
 * Classifies an intent's MIME string into a handler type and maps that type to the chat message
 * type used when sending.
 */
package com.kakao.talk.plusfriend;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.config.MessageType;

/**
 * IntentHandler에 주어진 Intent의 MIME Type을 나타내기 위한 값.
 *
 */
public enum MimeType {
    None, Audio, Image, Video, Text, Contact, Link, GoChatRoom, Friend, Authentication, VersionCheck, Location, PlusViral;

    /**
     * MimeType에 따라 적절한 MessageType을 돌려준다.
     */
    public static MessageType toChatType(final MimeType type) {
        // Image maps to Photo and Link to KakaoLink. None, GoChatRoom, Friend, Authentication and
        // VersionCheck all fall to UNDEFINED.
        switch (type) {
            case Text:
                return MessageType.Text;
            case Audio:
                return MessageType.Audio;
            case Video:
                return MessageType.Video;
            case Image:
                return MessageType.Photo;
            case Contact:
                return MessageType.Contact;
            case Location:
                return MessageType.Location;
            case Link:
                return MessageType.KakaoLink;
            case PlusViral:
                return MessageType.PlusViral;
            default:
                return MessageType.UNDEFINED;
        }
    }

    /**
     * @param mimeType intent에 지정된 MIME Type String
     * @return 해당되는 MimeType. regex 결과에 따른 MIME Type이 알맞는 known type이 아닐 경우 None 리턴
     */
    public static MimeType fromMimeType(final String mimeType) {
        // Each pattern must match the whole string. The two specific text types are tested before
        // "text/.*", because otherwise "text/location" and "text/x-vcard" would be classed as
        // Text. For example, "image/png" gives Image, while "application/pdf", a blank string and
        // null all give None.
        MimeType type = None;
        if (!StringUtils.isBlank(mimeType)) {
            if (mimeType.matches("text/location")) {
                type = Location;
            } else if (mimeType.matches("text/x-vcard")) {
                type = Contact;
            } else if (mimeType.matches("text/.*")) {
                type = Text;
            } else if (mimeType.matches("image/.*")) {
                type = Image;
            } else if (mimeType.matches("video/.*")) {
                type = Video;
            } else if (mimeType.matches("audio/.*")) {
                type = Audio;
            }
        }
        return type;
    }
}
