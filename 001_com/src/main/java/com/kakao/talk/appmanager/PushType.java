/*
 * Push sources, each with a short code, logged as the push type for delayed pushes, and a flag;
 * flagged types skip isMessageDroppable's last-log-id check.
 */
package com.kakao.talk.appmanager;

public enum PushType {
	NONE(null, false),
	LOCO_MSG("l", true),
	LOCO_HINT("l", true),
	AOM("a", false),
	GCM("c", false);

	private final String code;
	private final boolean flag;

	private PushType(String code, boolean flag) {
		this.code = code;
		this.flag = flag;
	}

	public final String getCode() {
		return code;
	}

	public final boolean isFlagged() {
		return flag;
	}
}
