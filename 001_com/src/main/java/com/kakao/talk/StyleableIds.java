/*
 * Holds fixed int arrays as public constants, one name per array, and nothing here reads them.
 * RatingBarAttrs points at the same array object as RATING_BAR_ATTRS rather than a copy, so both
 * names always see the same elements.
 */
package com.kakao.talk;

public final class StyleableIds {
	/**
	 * The final keyword fixes only the reference, so the elements can still be written and any
	 * write is seen by every reader. Each array lists its values in ascending order. Some values
	 * appear in more than one array; 2130772001, for example, is in three of them.
	 */
	public static final int[] ACTION_BAR_ATTRS = new int[] {
			16842948, 2130772000,
			2130772002, 2130772004,
			2130772005, 2130772006,
			2130772007, 2130772008 };

	public static final int[] SEARCH_VIEW_ATTRS = new int[] { 2130772000,
			2130772001, 2130772002, 2130772003, 2130772009,
			2130772010 };

	public static final int[] RATING_BAR_ATTRS = new int[] { 2130771981 };

	/** The name MeasuredInParentImageView reads RATING_BAR_ATTRS under. */
	public static final int[] RatingBarAttrs = RATING_BAR_ATTRS;

	public static final int[] LIST_VIEW_ATTRS = new int[] { 2130771968,
			2130771969, 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974, 2130771975,
			2130771976, 2130771977, 2130771978,
			2130771979, 2130771980 };

	public static final int[] SPINNER_ATTRS = new int[] { 2130771982,
			2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
			2130771988, 2130771989, 2130771990, 2130771991,
			2130771992, 2130771993, 2130771994 };

	public static final int[] TEXT_APPEARANCE_ATTRS = new int[] { 16842901,
			16842904, 2130772001, 2130772011, 2130772012,
			2130772013, 2130772014, 2130772015,
			2130772016, 2130772017, 2130772018,
			2130772019, 2130772020 };

	public static final int[] SLIDING_DRAWER_ATTRS = new int[] { 2130772001,
			2130772021, 2130772022, 2130772023 };

	public static final int[] PULL_TO_REFRESH_ATTRS = new int[] { 2130771995,
			2130771996, 2130771997,
			2130771998, 2130771999 };
}
