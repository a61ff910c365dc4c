/*
 * Holds a chat notice read from and written back to its ChatMeta properties object. The
 * constructor reads author, content and creation time plus two optional flags. The UI flags can
 * change later. toJson writes the current field values back into properties.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

import org.json.JSONException;

public final class Notice extends ChatMeta {

	private final long authorId;
	private final String content;
	private final int createdAt;

	private boolean neverShowAgain = false;

	private boolean iconMode = false;

	/**
	 * Author, content and createdAt are read with getters that have no default, while both flags
	 * default to false when absent.
	 */
	public Notice(final ReadableObject properties) {
		super(properties);
		authorId = properties.getLong(Constants.AUTHOR_ID);
		content = properties.getString(Constants.CONTENT);
		createdAt = properties.getInt(Constants.CREATED_AT);
		neverShowAgain = properties.optBoolean(Constants.NEVER_SHOW_AGAIN, false);
		iconMode = properties.optBoolean(Constants.IS_ICON_MODE, false);
	}

	public Notice(final Notice origin) {
		// Only meta type and revision go to the parent, but all five notice fields are carried
		// over, including flags changed after loading.
		super(origin.getMetaType(), origin.getRevision());
		authorId = origin.authorId;
		content = origin.content;
		createdAt = origin.createdAt;
		neverShowAgain = origin.neverShowAgain;
		iconMode = origin.iconMode;
	}

	/**
	 * Returns the author id, which getId also uses as the notice's identity.
	 */
	public final long putDefaults() {
		return authorId;
	}

	/**
	 * A notice is told apart by its author.
	 */
	public final long getId() {
		return putDefaults();
	}

	public final void setIconMode(final boolean iconMode) {
		this.iconMode = iconMode;
	}

	public final String getContent() {
		return content;
	}

	public final int getCreatedAt() {
		return createdAt;
	}

	public final void markNeverShowAgain() {
		neverShowAgain = true;
	}

	public final boolean isNeverShowAgain() {
		return neverShowAgain;
	}

	public final boolean isIconMode() {
		return iconMode;
	}

	@Override
	public final ReadableObject toJson() {
		// Every field, including the flags, is written each time, so a flag changed via
		// setIconMode or markNeverShowAgain reaches the JSON.
		try {
			properties.put(Constants.AUTHOR_ID, authorId);
			properties.put(Constants.CONTENT, content);
			properties.put(Constants.CREATED_AT, createdAt);
			properties.put(Constants.NEVER_SHOW_AGAIN, neverShowAgain);
			properties.put(Constants.IS_ICON_MODE, iconMode);
		} catch (JSONException e) {
			// If any put fails, properties is cleared and the error is logged, and that cleared
			// value is what gets wrapped and returned.
			properties = null;
			Logger.error(e);
		}
		return ReadableFactory.fromObject(properties);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append("[authorId: " + authorId + "], ");
		sb.append("[content: " + content + "], ");
		sb.append("[createdAt: " + createdAt + "], ");
		sb.append("[neverShowAgain: " + neverShowAgain + "], ");
		sb.append("[isIconMode: " + iconMode + "], ");
		return sb.toString();
	}

}
