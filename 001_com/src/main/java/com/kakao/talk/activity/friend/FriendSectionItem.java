/*
 * Section entry for the recommendation list that stores a name, an alias and a fallback name. The
 * name answers getName, getSubFilterName and getPhoneticNameForSorting alike, and getId always
 * returns 0. The adapter shows the alias unless it is blank, and the fallback name otherwise.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.widget.ExpandableItem;

public final class FriendSectionItem implements ExpandableItem {
	private String name;
	private String alias;

	public final String getAlias() {
		return alias;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}

	public final String getFallbackName() {
		return fallbackName;
	}

	public final void setFallbackName(String fallbackName) {
		this.fallbackName = fallbackName;
	}

	private String fallbackName;

	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final String getSubFilterName() {
		return name;
	}

	@Override
	public final long getId() {
		return 0;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final String getPhoneticNameForSorting() {
		return name;
	}
}
