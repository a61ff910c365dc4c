/*
 * A media item of type SMILEY that can never be deleted.
 */
package com.kakao.talk.background;

/**
 * 이모티콘 표현
 */
public final class SmileyContent extends MediaItem {
	public SmileyContent(String ename) {
		super(ContentType.SMILEY, ename);
	}

	@Override
	public final boolean canDelete() {
		return false;
	}
}
