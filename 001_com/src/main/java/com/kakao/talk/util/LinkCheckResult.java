package com.kakao.talk.util;

/**
 * What a link check found for one URL: whether it was checked at all, and if so whether it is safe.
 */
public final class LinkCheckResult {
	private final boolean checked;
	private final boolean safe;

	public LinkCheckResult(boolean checked, boolean safe) {
		this.checked = checked;
		this.safe = safe;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isSafe() {
		return safe;
	}
}
