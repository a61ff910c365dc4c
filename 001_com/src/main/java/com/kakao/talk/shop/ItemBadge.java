package com.kakao.talk.shop;

public enum ItemBadge {
	NONE("none", -1), NEW("new", 2130838016), EVENT("event", 2130838008), SALE("sale",
			2130838025);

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
