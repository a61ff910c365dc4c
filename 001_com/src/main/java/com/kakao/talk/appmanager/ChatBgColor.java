/*
 * Maps each chat background color choice to a "#rrggbb" code string and back. fromColorCode
 * resolves stored codes, remaps a handful of older codes onto current constants, and returns
 * Default for anything it cannot match, null included.
 */
package com.kakao.talk.appmanager;

import android.graphics.Color;

public enum ChatBgColor {
	Default("#6783b3"),
	Color11("#694a51"),
	Color10("#80a146"),
	Color1("#e0d443"),
	Color2("#a8b072"),
	Color3("#e78e8b"),
	Color4("#c86e9b"),
	Color5("#7e7d7d"),
	Color6("#94c3ef"),
	Color7("#f99143"),
	Color8("#7eb39b"),
	Color9("#6bcdd0");

	private final String colorCode;
	
	private ChatBgColor(String colorCode) {
		this.colorCode = colorCode;
	}

	/**
	 * The index follows declaration order, so Default is 0, Color11 is 1 and Color1 is 3; an index
	 * outside 0..11 throws ArrayIndexOutOfBoundsException.
	 */
	public static ChatBgColor fromIndex(final int index) {
		return values()[index];
	}

	public final String getColorCode() {
	    return colorCode;
	}

	/**
	 * 색상 코드를 color int 로 변환한다.
	 */
	public final int toColorInt() {
		return Color.parseColor(colorCode);
	}

	/**
	 * Matching is exact and case-sensitive, so "#80A146" does not find Color10 and ends at
	 * Default, as does a null code.
	 */
	public static ChatBgColor fromColorCode(final String colorCode) {
		ChatBgColor result = null;
		int length = values().length;
		for (int i = 0; i < length; i++) {
			if (values()[i].getColorCode().equals(colorCode)) {
				result = values()[i];
				break;
			}
		}

		// 하위호환 로직 대응
		if (result == null && colorCode != null) {
			if (colorCode.equals("#847d5c")) {
				result = Color2;
			} else if (colorCode.equals("#c9b968")) {
				result = Color1;
			} else if (colorCode.equals("#f47c3c")) {
				result = Color7;
			} else if (colorCode.equals("#a1cbbd")) {
				result = Color8;
			} else if (colorCode.equals("#959595")) {
				result = Color5;
			}
		}

		if (result == null) {
			result = Default;
		}

		return result;
	}
}
