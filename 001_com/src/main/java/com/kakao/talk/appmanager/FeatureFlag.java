/*
 * Names feature bits by their 1-based position; the mask of each constant has exactly one bit set.
 */
package com.kakao.talk.appmanager;

public enum FeatureFlag {
    STORY_AVAILABLE_MASK(7),
    PLUS_FRIEND_WEB_LIST_AVAILABLE_MASK(8),
    SET_CHAT_NAME_AVAILABLE_MASK(9),
    FAVORITE_FRIENDS_AVAILABLE_MASK(10),
    VOICETALK_SETTINGS_AVAILABLE_MASK(11),
    MY_WALLET_AVAILABLE_MASK(13),
    @Deprecated USE_BLOCKING_CONNECTION(14),
    @Deprecated USE_LOCO_SECURE_LAYER(15),
    VOIP_RECEIVE_MASK(16),
    PC_SETTINGS_AVAILABLE_MASK(17),
    GROUPCALL_AVAILABLE_MASK(18),
    EMBEDDED_STICKER_AVAILABLE_MASK(19),
    POOR_NETWORK_COUNTRY(20),
    AUTO_RESENDABLE(21),
    VOTE_AVAILABLE_MASK(22),
    INVITE_FRIEND_BY_LINE_APP(23),
    FIND_FRIEND_BY_SHAKE(24),
    PROMOTER_UI_AVAILABLE_MASK(26),
    TRANSLATE_AVAILABLE_MASK(27),
    SYNC_CONTACT_TO_PC_MASK(28);

    public final int mask;

    FeatureFlag(int flag) {
        // Flag n maps to bit n-1: STORY_AVAILABLE_MASK (7) gives 1 << 6 = 64, and
        // SYNC_CONTACT_TO_PC_MASK (28) gives 1 << 27.
        mask = 1 << (flag - 1);
    }
}
