/*
 * Gives the on-screen width and height for each emoticon kind. getWidth uses the larger base size
 * and getHeight the smaller one, and both scale it with DisplayUtil.baseToPx. The base sizes step
 * up with DisplayUtil.getScreenArea: up to 300000, up to 600000, and above that. An area of 0 gets
 * the largest sizes.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.util.DisplayUtil;

public enum EmoticonType {
	BIGCON,
	ANICON,
	AVATAR,
	STICKER;

    public int getWidth() {
        // BIGCON is capped at its unscaled base of 148, so scaling can shrink it but never enlarge
        // it.
        if (this == BIGCON)
            return Math.min(getMaxSizeLarge(), DisplayUtil.baseToPx(getMaxSizeLarge()));
        return DisplayUtil.baseToPx(getMaxSizeLarge());
    }

    public int getHeight() {
        if (this == BIGCON)
            return  Math.min(getMaxSizeSmall(), DisplayUtil.baseToPx(getMaxSizeSmall()));
        return DisplayUtil.baseToPx(getMaxSizeSmall());
    }

	private int getMaxSizeLarge() {
		switch (this) {
			// Example: an area of 500000 gives ANICON a base of 197 wide by 140 high, before
			// baseToPx.
			case ANICON:
				if (DisplayUtil.getScreenArea() != 0) {
					if (DisplayUtil.getScreenArea() <= 300000) {
						return 124;
					} else if (DisplayUtil.getScreenArea() <= 600000) {
						return 197;
					}
				}
				return 248;
			case AVATAR:
			case STICKER:
				if (DisplayUtil.getScreenArea() == 0) {
					return 240;
				} else if (DisplayUtil.getScreenArea() <= 300000) {
					return 120;
				} else if (DisplayUtil.getScreenArea() <= 600000) {
					return 160;
				} else {
					return 240;
				}
			case BIGCON:
				return 148;
			default:
				// No constant reaches this branch, because all four are handled above.
				return 0;
		}
	}

	private int getMaxSizeSmall() {
		switch (this) {
			case ANICON:
				if (DisplayUtil.getScreenArea() != 0) {
					if (DisplayUtil.getScreenArea() <= 300000) {
						return 88;
					} else if (DisplayUtil.getScreenArea() <= 600000) {
						return 140;
					}
				}
				return 176;
			case AVATAR:
			case STICKER:
				if (DisplayUtil.getScreenArea() == 0) {
					return 240;
				} else if (DisplayUtil.getScreenArea() <= 300000) {
					return 120;
				} else if (DisplayUtil.getScreenArea() <= 600000) {
					return 160;
				} else {
					return 240;
				}
			case BIGCON:
				return 148;
			default:
				return 0;
		}
	}
}
