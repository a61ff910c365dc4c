package com.kakao.talk.constant;

/**
 * Field names of the JSON the client reads and writes: the room settings in the LOGIN revision
 * info and the status of plain replies.
 */
public final class JsonKeys {
	public static final String ID = "id";
	public static final String MUTED = "muted";
	public static final String NAME = "name";
	public static final String PINNED = "pinned";
	public static final String STATE = "state";
	public static final String STATUS = "status";
	public static final String VISIBLE = "visible";

	private JsonKeys() {
	}
}
