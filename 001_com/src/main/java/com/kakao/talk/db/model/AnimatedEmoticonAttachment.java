/*
 * Builds an animated-emoticon log's display text from the attachment's title followed by the raw
 * message, falling back to the base message when there is no attachment or it fails to parse.
 */
package com.kakao.talk.db.model;

import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

public final class AnimatedEmoticonAttachment extends ChatLog {
	@Override
	public String getMessage() {
		try {
			if (getAttachment() != null) {
				JSONObject aniconAttachment = new JSONObject(getAttachment());
				return aniconAttachment.getString(Constants.TITLE) + getRawMessage();
			}
		} catch (Exception e) {
			Logger.d(e);
		}
		return super.getMessage();
	}
}
