/*
 * Maps a badge label from shop data to a drawable resource. fromLabel scans the values in
 * declaration order and returns null, not NONE, for an unknown or null label. NONE carries -1 in
 * place of a resource.
 */
package com.kakao.talk.shop;

import com.kakao.talk.R;

public enum ItemBadge {
	NONE("none", -1), NEW("new", R.drawable.item_badge_img_2), EVENT("event", R.drawable.item_badge_img), SALE("sale",
			R.drawable.item_badge_img_3);

	private String label;
	private int iconRes;

	ItemBadge(String label, int iconRes) {
		this.label = label;
		this.iconRes = iconRes;
	}

	public static ItemBadge fromLabel(String label) {
		for (ItemBadge badge : ItemBadge.values()) {
			if (badge.label.equals(label)) {
				return badge;
			}
		}
		return null;
	}
}
