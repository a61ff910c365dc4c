/*
 * A row of the more-function screen, in one of two shapes. A menu entry has a title, an icon and a
 * type, which the adapter and click listener read. A service link has a title, platform URLs, a
 * linkKey and a url.
 */
package com.kakao.talk.activity.setting;

import android.graphics.drawable.Drawable;

public final class MoreFunctionItem {
	String title;
	Drawable icon;
	boolean showBadge = false;
	String type = null;
	String androidUrl;
	String iosUrl;
	String linkKey;
	String url;

	public MoreFunctionItem(String title, Drawable icon, String type) {
		this.linkKey = null;
		this.url = null;
		this.androidUrl = null;
		this.iosUrl = null;
		this.title = title;
		this.icon = icon;
		showBadge = false;
		this.type = type;
	}

	/**
	 * This form leaves icon and type null and showBadge false.
	 */
	public MoreFunctionItem(String title, String androidUrl, String iosUrl, String linkKey, String url) {
		this.linkKey = null;
		this.url = null;
		this.androidUrl = null;
		this.iosUrl = null;
		this.title = title;
		this.androidUrl = androidUrl;
		this.iosUrl = iosUrl;
		this.linkKey = linkKey;
		this.url = url;
	}
}
