/*
 * Groups four strings for an AppLinkView. Each starts as an empty string rather than null, so they
 * can be read before they are assigned.
 */
package com.kakao.talk.activity.chat.item;

/**
 * 문자열 4개를 담는 holder
 *
 */
final class StringHolder {
	public String value;
	public String label;
	public String hint;
	public String note;
	private AppLinkView owner;

	StringHolder(AppLinkView aOwner) {
		owner = aOwner;

		label = "";
		value = "";
		hint = "";
		note = "";
	}
}
