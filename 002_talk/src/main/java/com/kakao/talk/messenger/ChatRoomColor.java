/*
 * Fixed palette of chat room colors, each holding a "#rrggbb" string that toColorInt turns into an
 * Android color int.
 */
package com.kakao.talk.messenger;

import android.graphics.Color;

public enum ChatRoomColor {
    Default("#6783b3"),
    Color1("#847d5c"),
    Color2("#a8b072"),
    Color3("#a1cbbd"),
    Color4("#c86e9b"),
    Color5("#959595"),
    Color6("#c9b968"),
    Color7("#f47c3c"),
    Color8("#7eb39b"),
    Color9("#6bcdd0");
    
    private final String hexColor;

    private ChatRoomColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public final String getHex() {
        return this.hexColor;
    }

    public final int toColorInt() {
        return Color.parseColor(this.hexColor);
    }

    /**
     * Uses an exact, case-sensitive string match. A null, unknown or differently cased value such
     * as "#6783B3" falls back to Default.
     */
    public static ChatRoomColor fromHex(String hexColor) {
        for (ChatRoomColor chatRoomColor : values()) {
            if (chatRoomColor.hexColor.equals(hexColor)) {
                return chatRoomColor;
            }
        }
        return Default;
    }

    /**
     * Indexes into declaration order, 0 for Default up to 9 for Color9; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ChatRoomColor fromOrdinal(int ord) {
        return values()[ord];
    }
}
