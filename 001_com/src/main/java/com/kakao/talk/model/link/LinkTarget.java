/*
 * Maps link recipients to the numeric code sent in link JSON and to a label constant, with BOTH as
 * the fallback for any lookup that finds no match.
 */
package com.kakao.talk.model.link;

import com.kakao.talk.config.Constants;

public enum LinkTarget {

    SENDER(1, Constants.TARGET_SENDER), RECEIVER(2, Constants.TARGET_RECEIVER), BOTH(0, Constants.TARGET_BOTH);

    int code = 0;

    private String label = null;

    LinkTarget(final int code, final String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans all three values in order; an unmatched code such as 5 returns BOTH.
     */
    public static LinkTarget fromCode(final int code) {
        for (final LinkTarget target : LinkTarget.values()) {
            if (target.code == code) {
                return target;
            }
        }
        return BOTH;
    }

    public static LinkTarget fromLabel(final String label) {
        // A null or unmatched label also yields BOTH.
        if (label != null) {
            for (final LinkTarget target : LinkTarget.values()) {
                if (target.label.equals(label)) {
                    return target;
                }
            }
        }
        return BOTH;
    }
}
