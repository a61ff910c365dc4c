package com.kakao.talk.config;

import android.net.Uri;

import com.kakao.talk.plusfriend.FileType;

public enum MessageType {
	UNDEFINED(-999999),
	/** Local row that marks where the user last read; never sent. */
	LastRead(-2),
	/** Local push kind for a new friend; never stored as a log. */
	PushNewFriend(-3),
	TimeLine(-1),
	Feed(0),
	Text(1),
	Photo(2),
	Video(3),
	Contact(4),
	Audio(5),
	App2App(9),
	Mvoip(10),
	/** A digital item (emoticon, theme) given as a gift. */
	DigitalItemGift(11),
	AnimatedEmoticon(12),
	Avatar(13),
	Location(16),
	Link(17),
	KakaoLink(18),
	Sticker(20),
	/** A schedule shared in the room. */
	Schedule(21),
	/** The 2012-12-12 campaign (lottery) message. */
	CJ20121212(22),
	/** A vote opened in the room. */
	Vote(23),
	Plus(81),
	PlusEvent(82),
	PlusViral(83);

	private final int value;

	private MessageType(int value) {
		this.value = value;
	}

	/**
	 * Unmatched codes, including gaps such as 6 to 8, return UNDEFINED rather than null.
	 */
	public static MessageType fromValue(int value) {
		MessageType[] types = MessageType.values();
		for (MessageType type : types) {
			if (type.value == value)
				return type;
		}
		return UNDEFINED;
	}

	public final int getValue() {
		return value;
	}

	/** Same as fromValue. */
	public static MessageType fromCode(int code) {
		return fromValue(code);
	}

	/** Same as getValue. */
	public final int getCode() {
		return value;
	}

	/**
	 * The file kind of a media message, Undefined for text (sent without a file), null for other
	 * messages (links, system logs). The uri is where the file is; the type alone decides.
	 */
	public static FileType toFileType(MessageType type, Uri uri) {
		switch (type) {
			case Text:
				return FileType.Undefined;
			case Photo:
				return FileType.Image;
			case Video:
				return FileType.Video;
			case Contact:
				return FileType.Contact;
			case Audio:
				return FileType.Audio;
			case AnimatedEmoticon:
				return FileType.AnimatedEmoticon;
			case Location:
				return FileType.Location;
			case App2App:
				return FileType.App2App;
			case Avatar:
				return FileType.Avatar;
			case Sticker:
				return FileType.Sticker;
			default:
				return null;
		}
	}

	/** MIME type for sharing: the file kind's, else plain text. */
	public final String getMimeType() {
		FileType fileType = toFileType(this, null);
		return fileType == null || fileType == FileType.Undefined ? "text/plain" : fileType.getMimeType();
	}
}
