/*
 * Invite actions keyed by code; fromCode returns UNDEFINED for any code that matches no constant,
 * such as 0.
 */
package com.kakao.talk.config;

public enum InviteAction {

	UNDEFINED(-999999),

	INVITE(1), LEAVE(2);

	private final int code;

	InviteAction(int code) {
		this.code = code;
	}

	public static InviteAction fromCode(int code) {
		for (InviteAction inviteAction : InviteAction.values()) {
			if (inviteAction.code == code) {
				return inviteAction;
			}
		}
		return UNDEFINED;
	}

}
