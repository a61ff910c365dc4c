package com.kakao.skeleton.log;

/**
 * Area of the app a log line belongs to; its tag is the category name.
 */
public enum LogCategory {
	DEFAULT("com.kakao"),
	BCM("BCM"),
	BG("BG"),
	CHAT_PLUS("ChatPlus"),
	EMO("Emoticon"),
	GIF("GIF"),
	IOTASK("IOTask"),
	LOCO("Loco"),
	LOCO_SSL("LocoSSL"),
	SQL("SQL"),
	TRACK("Track"),
	VOX("Vox");

	private final String tag;

	LogCategory(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
