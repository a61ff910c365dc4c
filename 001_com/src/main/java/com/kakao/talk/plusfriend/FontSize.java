/*
 * Four font sizes, each carrying the float scale that FontSizeManager reports from settings.
 */
package com.kakao.talk.plusfriend;

public enum FontSize {
    Small(14.0f),
    Normal(16.0f),
    Large(20.0f),
    ExtraLarge(26.0f);
    
    private final float scale;

    private FontSize(float scale) {
        this.scale = scale;
    }

    /**
     * Needs an exact float match; any other value, e.g. 18.0, falls back to Normal.
     */
    public static FontSize fromScale(float scale) {
        for (FontSize fontSize : values()) {
            if (fontSize.scale == scale) {
                return fontSize;
            }
        }
        return Normal;
    }

    public final float getScale() {
        return this.scale;
    }
}
