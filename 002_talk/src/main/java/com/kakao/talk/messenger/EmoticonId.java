/*
 * Maps 68 numbered emoticons to drawable resources and to display names read from
 * EmoticonManager.names. Ids run from 1 to 68 in declaration order, so each constant's ordinal
 * equals its id minus 1, and three methods depend on that: the constructor reads names[id - 1],
 * fromOrdinal indexes values() directly, and refreshNames assigns names by position.
 * EmoticonManager.names must already hold at least 68 entries when this enum is first loaded, or
 * building the constants throws and class initialization fails.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.R;

public enum EmoticonId {
    /**
     * Ids must stay contiguous and in declaration order; a gap or reordering would give
     * refreshNames and fromOrdinal a different emoticon than the constructor's id-based name.
     */
    EMOTICON_001(1, R.drawable.chat_emoticon_001),
    EMOTICON_002(2, R.drawable.chat_emoticon_002),
    EMOTICON_003(3, R.drawable.chat_emoticon_003),
    EMOTICON_004(4, R.drawable.chat_emoticon_004),
    EMOTICON_005(5, R.drawable.chat_emoticon_005),
    EMOTICON_006(6, R.drawable.chat_emoticon_006),
    EMOTICON_007(7, R.drawable.chat_emoticon_007),
    EMOTICON_008(8, R.drawable.chat_emoticon_008),
    EMOTICON_009(9, R.drawable.chat_emoticon_009),
    EMOTICON_010(10, R.drawable.chat_emoticon_010),
    EMOTICON_011(11, R.drawable.chat_emoticon_011),
    EMOTICON_012(12, R.drawable.chat_emoticon_012),
    EMOTICON_013(13, R.drawable.chat_emoticon_013),
    EMOTICON_014(14, R.drawable.chat_emoticon_014),
    EMOTICON_015(15, R.drawable.chat_emoticon_015),
    EMOTICON_016(16, R.drawable.chat_emoticon_016),
    EMOTICON_017(17, R.drawable.chat_emoticon_017),
    EMOTICON_018(18, R.drawable.chat_emoticon_018),
    EMOTICON_019(19, R.drawable.chat_emoticon_019),
    EMOTICON_020(20, R.drawable.chat_emoticon_020),
    EMOTICON_021(21, R.drawable.chat_emoticon_021),
    EMOTICON_022(22, R.drawable.chat_emoticon_022),
    EMOTICON_023(23, R.drawable.chat_emoticon_023),
    EMOTICON_024(24, R.drawable.chat_emoticon_024),
    EMOTICON_025(25, R.drawable.chat_emoticon_025),
    EMOTICON_026(26, R.drawable.chat_emoticon_026),
    EMOTICON_027(27, R.drawable.chat_emoticon_027),
    EMOTICON_028(28, R.drawable.chat_emoticon_028),
    EMOTICON_029(29, R.drawable.chat_emoticon_029),
    EMOTICON_030(30, R.drawable.chat_emoticon_030),
    EMOTICON_031(31, R.drawable.chat_emoticon_031),
    EMOTICON_032(32, R.drawable.chat_emoticon_032),
    EMOTICON_033(33, R.drawable.chat_emoticon_033),
    EMOTICON_034(34, R.drawable.chat_emoticon_034),
    EMOTICON_035(35, R.drawable.chat_emoticon_035),
    EMOTICON_036(36, R.drawable.chat_emoticon_036),
    EMOTICON_037(37, R.drawable.chat_emoticon_037),
    EMOTICON_038(38, R.drawable.chat_emoticon_038),
    EMOTICON_039(39, R.drawable.chat_emoticon_039),
    EMOTICON_040(40, R.drawable.chat_emoticon_040),
    EMOTICON_041(41, R.drawable.chat_emoticon_041),
    EMOTICON_042(42, R.drawable.chat_emoticon_042),
    EMOTICON_043(43, R.drawable.chat_emoticon_043),
    EMOTICON_044(44, R.drawable.chat_emoticon_044),
    EMOTICON_045(45, R.drawable.chat_emoticon_045),
    EMOTICON_046(46, R.drawable.chat_emoticon_046),
    EMOTICON_047(47, R.drawable.chat_emoticon_047),
    EMOTICON_048(48, R.drawable.chat_emoticon_048),
    EMOTICON_049(49, R.drawable.chat_emoticon_049),
    EMOTICON_050(50, R.drawable.chat_emoticon_050),
    EMOTICON_051(51, R.drawable.chat_emoticon_051),
    EMOTICON_052(52, R.drawable.chat_emoticon_052),
    EMOTICON_053(53, R.drawable.chat_emoticon_053),
    EMOTICON_054(54, R.drawable.chat_emoticon_054),
    EMOTICON_055(55, R.drawable.chat_emoticon_055),
    EMOTICON_056(56, R.drawable.chat_emoticon_056),
    EMOTICON_057(57, R.drawable.chat_emoticon_057),
    EMOTICON_058(58, R.drawable.chat_emoticon_058),
    EMOTICON_059(59, R.drawable.chat_emoticon_059),
    EMOTICON_060(60, R.drawable.chat_emoticon_060),
    EMOTICON_061(61, R.drawable.chat_emoticon_061),
    EMOTICON_062(62, R.drawable.chat_emoticon_062),
    EMOTICON_063(63, R.drawable.chat_emoticon_063),
    EMOTICON_064(64, R.drawable.chat_emoticon_064),
    EMOTICON_065(65, R.drawable.chat_emoticon_065),
    EMOTICON_066(66, R.drawable.chat_emoticon_066),
    EMOTICON_067(67, R.drawable.chat_emoticon_067),
    EMOTICON_068(68, R.drawable.chat_emoticon_068);

    private final int emoticonId;
    /**
     * Not final because refreshNames replaces it. Enum constants are shared, so a refresh changes
     * the name for every caller.
     */
    private String emoticonName;
    private final int resourceId;

    /**
     * The id is 1-based: EMOTICON_001 reads names[0], EMOTICON_068 reads names[67].
     */
    private EmoticonId(int id, int resourceId) {
        this.emoticonId = id;
        this.emoticonName = EmoticonManager.names[id - 1];
        this.resourceId = resourceId;
    }

    /**
     * Takes a 0-based ordinal, not an id: fromOrdinal(0) is EMOTICON_001, and an index outside 0
     * to 67 throws ArrayIndexOutOfBoundsException.
     */
    public static EmoticonId fromOrdinal(int index) {
        return values()[index];
    }

    /**
     * Returns null for ids with no constant, such as 0 or 69, so callers must check the result.
     */
    public static EmoticonId fromId(int id) {
        for (EmoticonId emoticonId1 : values()) {
            if (emoticonId1.emoticonId == id) {
                return emoticonId1;
            }
        }
        return null;
    }

    /**
     * Assigns names by position, so the nth constant gets names[n]. This matches the constructor's
     * names[id - 1] only because ids start at 1 and have no gaps.
     */
    public static void refreshNames() {
        int index = 0;
        for (EmoticonId emoticonId1 : values()) {
            emoticonId1.emoticonName = EmoticonManager.names[index++];
        }
    }

    public final int getId() {
        return this.emoticonId;
    }

    public final String getName() {
        return this.emoticonName;
    }

    public final int getResourceId() {
        return this.resourceId;
    }
}
