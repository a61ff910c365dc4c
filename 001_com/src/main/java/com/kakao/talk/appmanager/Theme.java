package com.kakao.talk.appmanager;

import android.content.pm.PackageInfo;

/**
 * An installed theme package: the app's own (the default theme), a custom one, or a paid one
 * whose resources are encrypted with its item id.
 */
public final class Theme {
	String packageName;
	String version;
	String itemId;
	boolean paid;
	PackageInfo packageInfo;

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Themes are told apart by package name.
	 */
	public final String getId() {
		return packageName;
	}

	public final String getVersion() {
		return version;
	}

	public final String getItemId() {
		return itemId;
	}

	/**
	 * The store item id of a paid theme, null for others.
	 */
	public final String getThemeId() {
		return itemId;
	}

	public final boolean isPaid() {
		return paid;
	}

	/**
	 * A free theme from another package than the app's own.
	 */
	public final boolean isCustom() {
		return !paid && !"com.kakao.talk".equals(packageName);
	}
}
