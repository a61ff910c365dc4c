/*
 * Maps each theme element to the string name of its theme resource, grouped by screen area:
 * general, tabs, chat room, chat plus and media selection, chat list, friend list, mini profile,
 * recommend, settings, more functions, pass lock and notification bar. Callers read the name
 * through getResourceName, and the enum does no lookup of its own. Most names are unique, but two
 * constants share one. Declaration order fixes ordinal() and the order that values() returns, so
 * inserting a constant in the middle shifts the ordinals of every constant after it.
 */
package com.kakao.talk.appmanager;

public enum ThemeResource {

    /**
     * Each general entry is the thm_general_ prefix followed by the rest of the constant name in
     * lower case, e.g. GENERAL_TOAST_BG gives thm_general_toast_bg.
     */
    GENERAL_SPLASH_IMAGE("thm_general_splash_image"),
    GENERAL_SPLASH_THUMBNAIL_IMAGE("thm_general_splash_thumbnail_image"),
    GENERAL_DEFAULT_LIST_ITEM_BG("thm_general_default_list_item_bg"),
    GENERAL_DEFAULT_LIST_SECTION_HEADER_BG("thm_general_default_list_section_header_bg"),
    GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR("thm_general_default_list_item_title_font_color"),
    GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR("thm_general_default_list_section_header_font_color"),
    GENERAL_DEFAULT_LIST_SEARCH_ITEM_BG("thm_general_default_list_search_item_bg"),
    GENERAL_DEFAULT_PROFILE_IMAGE("thm_general_default_profile_image"),
    GENERAL_DEFAULT_GROUP_IMAGE("thm_general_default_group_image"),
    GENERAL_DEFAULT_GAME_ICON("thm_general_default_game_icon"),
    GENERAL_SEARCHBOX_BG("thm_general_searchbox_bg"),
    GENERAL_SEARCHBOX_ICON("thm_general_searchbox_icon"),
    GENERAL_TOAST_BG("thm_general_toast_bg"),
    GENERAL_TOAST_NEW_MESSAGE_FONT_COLOR("thm_general_toast_new_message_font_color"),
    GENERAL_PUSH_POPUP_BG("thm_general_push_popup_bg"),
    GENERAL_PUSH_POPUP_FONT_COLOR("thm_general_push_popup_font_color"),
    GENERAL_PUSH_POPUP_BUTTON_BG("thm_general_push_popup_button_bg"),
    GENERAL_PUSH_POPUP_BUTTON_FONT_COLOR("thm_general_push_popup_button_font_color"),
    GENERAL_MENU_MORE_ICON("thm_general_menu_more_icon"),
    GENERAL_TITLE_BG("thm_general_title_bg"),

    /**
     * Tab entries follow the thm_ prefix plus the lower-cased constant name.
     */
    TAB_TEXT_FONT_COLOR("thm_tab_text_font_color"),
    TAB_INDICATOR_BG("thm_tab_indicator_bg"),
    TAB_FRIEND_ICON("thm_tab_friend_icon"),
    TAB_CHATTING_ICON("thm_tab_chatting_icon"),
    TAB_RECOMMEND_ICON("thm_tab_recommend_icon"),
    TAB_GAME_ICON("thm_tab_game_icon"),
    TAB_MORE_ICON("thm_tab_more_icon"),

    /**
     * Most chat room entries follow the thm_ plus lower-cased name pattern, but several below do
     * not. Read a name from its argument rather than deriving it from the constant.
     */
    CHATROOM_BG("thm_chatroom_bg"),
    CHATROOM_MESSAGE_BUBBLE_ME_BG("thm_chatroom_message_bubble_me_bg"),
    CHATROOM_MESSAGE_BUBBLE_YOU_BG("thm_chatroom_message_bubble_you_bg"),
    CHATROOM_MESSAGE_BUBBLE_PLUS_BG("thm_chatroom_message_bubble_plus_bg"),
    CHATROOM_MESSAGE_BUBBLE_EMOTICON_ME_BG("thm_chatroom_message_bubble_emoticon_me_bg"),
    CHATROOM_MESSAGE_BUBBLE_EMOTICON_YOU_BG("thm_chatroom_message_bubble_emoticon_you_bg"),
    CHATROOM_MESSAGE_INFO_BG("thm_chatroom_message_info_bg"),
    CHATROOM_MESSAGE_INFO_YOU_BG("thm_chatroom_message_info_you_bg"),
    CHATROOM_MESSAGE_INFO_ME_BG("thm_chatroom_message_info_me_bg"),
    CHATROOM_MY_MESSAGE_FONT_COLOR("thm_chatroom_my_message_font_color"),
    CHATROOM_OTHER_MESSAGE_FONT_COLOR("thm_chatroom_other_message_font_color"),
    CHATROOM_MENU_ADD_FRIEND_ICON("thm_chatroom_menu_add_friend_icon"),
    CHATROOM_MENU_EXIT_ICON("thm_chatroom_menu_exit_icon"),
    CHATROOM_INPUT_BAR_BG("thm_chatroom_input_bar_bg"),
    CHATROOM_INPUT_MESSAGE_BG("thm_chatroom_input_message_bg"),
    CHATROOM_BUTTON_BG("thm_chatroom_button_bg"),
    CHATROOM_MEDIA_BUTTON_BG("thm_chatroom_media_button_bg"),
    CHATROOM_SEND_FONT_COLOR("thm_chatroom_send_font_color"),
    /**
     * This string contains send_walkie rather than the constant's WALKIETALKIE wording.
     */
    CHATROOM_WALKIETALKIE_BUTTON_BG("thm_chatroom_send_walkie_button_bg"),
    CHATROOM_EMOTICON_BUTTON_ICON("thm_chatroom_emoticon_button_icon"),
    CHATROOM_MEDIA_BUTTON_ICON("thm_chatroom_media_button_icon"),
    CHATROOM_MEDIA_BUTTON_ICON_OLD("thm_chatroom_media_button_icon_old"),
    CHATROOM_INFOBOX_TIME_FONT_COLOR("thm_chatroom_infobox_time_font_color"),
    CHATROOM_INFOBOX_COUNT_FONT_COLOR("thm_chatroom_infobox_count_font_color"),
    CHATROOM_NAVIGATION_BG("thm_chatroom_navigation_bg"),
    CHATROOM_NAVIGATION_MESSAGE_FONT_COLOR("thm_chatroom_navigation_message_font_color"),
    /**
     * These four use thm_btn_ names; the two FOCUS constants end in _f and the other two end in
     * _selector.
     */
    CHATROOM_MVOIP_BUTTON("thm_btn_mvoip_send_selector"),
    CHATROOM_GROUPCALL_BUTTON("thm_btn_groupcall_send_selector"),
    CHATROOM_GROUPCALL_FOCUS_BUTTON("thm_btn_groupcall_send_f"),
    CHATROOM_MVOIP_FOCUS_BUTTON("thm_btn_mvoip_send_f"),
    CHATROOM_OTHER_NICKNAME_FONT_COLOR("thm_chatroom_other_nickname_font_color"),
    /**
     * The favorite and alarm menu strings end in _icon, and the favorite strings use on and off
     * where the constants say ADD and REMOVE.
     */
    CHATROOM_MENU_ADD_FAVORITE("thm_chatroom_menu_favorite_on_icon"),
    CHATROOM_MENU_REMOVE_FAVORITE("thm_chatroom_menu_favorite_off_icon"),
    CHATROOM_MENU_ALARM_ON("thm_chatroom_menu_alarm_on_icon"),
    CHATROOM_MENU_ALARM_OFF("thm_chatroom_menu_alarm_off_icon"),

    /**
     * The constant names pair NORMAL with an _n suffix and PRESS with a _p suffix, so each control
     * gets two separate names.
     */
    CHATROOM_BUTTON_BG_NORMAL_FILE_NAME("thm_chatroom_button_bg_n"),
    CHATROOM_BUTTON_BG_PRESS_FILE_NAME("thm_chatroom_button_bg_p"),
    CHATROOM_BOT_COMMAND_NORMAL_FILE_NAME("thm_btn_bot_command_n"),
    CHATROOM_BOT_COMMAND_PRESS_FILE_NAME("thm_btn_bot_command_p"),
    CHATROOM_CHATPLUS_ARROW_NORMAL_FILE_NAME("thm_chatroom_chattingplus_button_icon_n"),
    CHATROOM_CHATPLUS_ARROW_PRESS_FILE_NAME("thm_chatroom_chattingplus_button_icon_p"),
    /**
     * Unlike the BOT_COMMAND pair above, which uses thm_btn_, this entry uses the thm_chatroom_
     * prefix.
     */
    CHATROOM_BOT_COMMAND_BUTTON_BG("thm_chatroom_bot_command_bg"),

    /**
     * The chat plus and media selection entries all follow the thm_ plus lower-cased name pattern.
     */
    CHAT_PLUS_BG("thm_chat_plus_bg"),
    MEDIA_SELECT_BG("thm_media_select_bg"),
    MEDIA_SELECT_TITLE_BG("thm_media_select_title_bg"),
    MEDIA_SELECT_MENU_PICTURE_ICON("thm_media_select_menu_picture_icon"),
    MEDIA_SELECT_MENU_CAMERA_ICON("thm_media_select_menu_camera_icon"),
    MEDIA_SELECT_MENU_VIDEO_ICON("thm_media_select_menu_video_icon"),
    MEDIA_SELECT_MENU_MOVIE_ICON("thm_media_select_menu_movie_icon"),
    MEDIA_SELECT_MENU_RECORDER_ICON("thm_media_select_menu_recorder_icon"),
    MEDIA_SELECT_MENU_CONTACT_ICON("thm_media_select_menu_contact_icon"),
    MEDIA_SELECT_MENU_VOICETALK_ICON("thm_media_select_menu_voicetalk_icon"),
    MEDIA_SELECT_MENU_GROUPCALL_ICON("thm_media_select_menu_groupcall_icon"),
    MEDIA_SELECT_MENU_GIFT_ICON("thm_media_select_menu_gift_icon"),
    MEDIA_SELECT_MENU_LOCATION_ICON("thm_media_select_menu_location_icon"),
    MEDIA_SELECT_MENU_SCHEDULER_ICON("thm_media_select_menu_scheduler_icon"),
    MEDIA_SELECT_MENU_VOTE_ICON("thm_media_select_menu_vote_icon"),

    /**
     * Chat list entries follow the same prefix pattern.
     */
    CHATLIST_BG("thm_chatlist_bg"),
    CHATLIST_MESSAGE_FONT_COLOR("thm_chatlist_message_font_color"),
    CHATLIST_MENU_NEW_ICON("thm_chatlist_menu_new_icon"),
    CHATLIST_MENU_EDIT_ICON("thm_chatlist_menu_edit_icon"),

    FRIENDLIST_BG("thm_friendlist_bg"),
    FRIENDLIST_FRIEND_STATUS_BUBBLE_BG("thm_friendlist_friend_status_bubble_bg"),
    FRIENDLIST_MENU_EDIT_ICON("thm_friendlist_menu_edit_icon"),
    /**
     * This string omits the constant's ITEM word.
     */
    FRIENDLIST_ITEM_MESSAGE_FONT_COLOR("thm_friendlist_message_font_color"),

    /**
     * Mini profile entries start with thm_minipf_.
     */
    MINIPF_BUTTON_BG("thm_minipf_button_bg"),
    MINIPF_DIAL_BUTTON_BG("thm_minipf_dial_button_bg"),
    MINIPF_VISIT_PLUS_HOME_BG("thm_minipf_visit_plus_home_bg"),
    MINIPF_VISIT_PLUS_HOME_FONT_COLOR("thm_minipf_visit_plus_home_font_color"),
    MINIPF_VISIT_PLUS_HOME_ARROW("thm_minipf_visit_plus_home_arrow"),
    MINIPF_FRIENDS_COUNT_BG("thm_minipf_friends_count_bg"),
    MINIPF_FRIENDS_COUNT_FONT_COLOR("thm_minipf_friends_count_font_color"),
    MINIPF_BG("thm_minipf_bg"),
    MINIPF_ADDON_BOX_BG("thm_minipf_addon_box_bg"),
    MINIPF_CLOSE_BUTTON_ICON("thm_minipf_close_button_icon"),
    MINIPF_EDIT_NAME_BUTTON_ICON("thm_minipf_edit_name_button_icon"),
    MINIPF_FAVORITE_ADD_BUTTON_ICON("thm_minipf_favorite_add_button_icon"),
    MINIPF_FAVORITE_REMOVE_BUTTON_ICON("thm_minipf_favorite_remove_button_icon"),
    MINIPF_GIFT_BUTTON_ICON("thm_minipf_gift_button_icon"),
    /**
     * These FILE_NAME pairs use _n and _p suffixes; the dial pair's strings say voicetalk instead
     * of dial_button.
     */
    MINIPF_BUTTON_FILE_NAME("thm_minipf_button_n"),
    MINIPF_BUTTON_PRESS_FILE_NAME("thm_minipf_button_p"),
    MINIPF_DIAL_BUTTON_FILE_NAME("thm_minipf_voicetalk_n"),
    MINIPF_DIAL_BUTTON_PRESS_FILE_NAME("thm_minipf_voicetalk_p"),
    MINIPF_DIAL_BUTTON_FONT_COLOR("thm_minipf_dial_button_font_color"),
    MINIPF_BUTTON_FONT_COLOR("thm_minipf_button_font_color"),
    MINIPF_STATUS_FONT_COLOR("thm_minipf_status_font_color"),
    MINIPF_NICKNAME_FONT_COLOR("thm_minipf_nickname_font_color"),
    /**
     * This string has _button_ between custom and icon, which the constant name lacks.
     */
    MINIPF_PLUS_CUSTOM_ICON("thm_minipf_plus_custom_button_icon"),

    RECOMMEND_BG("thm_recommend_bg"),
    RECOMMEND_MENU_EDIT_RECOMMEND_LIST_ICON("thm_recommend_menu_edit_recommend_list_icon"),
    /**
     * This constant and the next carry the same string, so both resolve to one resource name, and
     * comparing names cannot tell them apart.
     */
    RECOMMEND_MENU_PLUS_FRIEND_ICON("thm_icon_plusfriend_more_arrow"),
    RECOMMEN_PLUS_MORE_ICON("thm_icon_plusfriend_more_arrow"),
    RECOMMEND_MENU_FIND_ID_ICON("thm_recommend_menu_find_id_icon"),
    RECOMMEND_MENU_FIND_QR_ICON("thm_recommend_menu_find_qr_icon"),
    RECOMMEND_MENU_SHARE_ICON("thm_recommend_menu_share_icon"),
    /**
     * The shake string has find_ in it, which the constant name lacks.
     */
    RECOMMEND_MENU_SHAKE_ICON("thm_recommend_menu_find_shake_icon"),
    RECOMMEND_MENU_LINE_ICON("thm_recommend_menu_line_icon"),

    SETTING_BG("thm_setting_bg"),

    /**
     * More function entries follow the thm_more_function_item_ prefix plus the lower-cased suffix.
     */
    MORE_FUNCTION_ITEM_BG("thm_more_function_item_bg"),
    MORE_FUNCTION_ITEM_ACCOUNT_ICON("thm_more_function_item_account_icon"),
    MORE_FUNCTION_ITEM_NOTICE_ICON("thm_more_function_item_notice_icon"),
    MORE_FUNCTION_ITEM_SETTING_ICON("thm_more_function_item_setting_icon"),
    MORE_FUNCTION_ITEM_GIFTSHOP_ICON("thm_more_function_item_giftshop_icon"),
    MORE_FUNCTION_ITEM_ITEMSTORE_ICON("thm_more_function_item_itemstore_icon"),
    MORE_FUNCTION_ITEM_PLUSFRIEND_ICON("thm_more_function_item_plusfriend_icon"),
    MORE_FUNCTION_ITEM_GAMECENTER_ICON("thm_more_function_item_gamecenter_icon"),
    MORE_FUNCTION_ITEM_THEME_ICON("thm_more_function_item_theme_icon"),
    MORE_FUNCTION_ITEM_KAKAOPAGE_ICON("thm_more_function_item_kakaopage_icon"),
    MORE_FUNCTION_ITEM_FONT_COLOR("thm_more_function_item_font_color"),

    /**
     * Pass lock entries include one keypad icon per digit from 0 to 9, plus a back key.
     */
    PASSLOCK_BG("thm_passlock_bg"),
    PASSLOCK_TITLE_FONT_COLOR("thm_passlock_title_font_color"),
    PASSLOCK_DESCRIPTION_FONT_COLOR("thm_passlock_description_font_color"),
    PASSLOCK_CODE_IMAGE("thm_passlock_code_image"),
    PASSLOCK_CODE_IMAGE_CHECKED("thm_passlock_code_image_checked"),
    PASSLOCK_KEYPAD_BUTTON_BG("thm_passlock_keypad_button_bg"),
    PASSLOCK_KEYPAD_1_BUTTON_ICON("thm_passlock_keypad_1_button_icon"),
    PASSLOCK_KEYPAD_2_BUTTON_ICON("thm_passlock_keypad_2_button_icon"),
    PASSLOCK_KEYPAD_3_BUTTON_ICON("thm_passlock_keypad_3_button_icon"),
    PASSLOCK_KEYPAD_4_BUTTON_ICON("thm_passlock_keypad_4_button_icon"),
    PASSLOCK_KEYPAD_5_BUTTON_ICON("thm_passlock_keypad_5_button_icon"),
    PASSLOCK_KEYPAD_6_BUTTON_ICON("thm_passlock_keypad_6_button_icon"),
    PASSLOCK_KEYPAD_7_BUTTON_ICON("thm_passlock_keypad_7_button_icon"),
    PASSLOCK_KEYPAD_8_BUTTON_ICON("thm_passlock_keypad_8_button_icon"),
    PASSLOCK_KEYPAD_9_BUTTON_ICON("thm_passlock_keypad_9_button_icon"),
    PASSLOCK_KEYPAD_0_BUTTON_ICON("thm_passlock_keypad_0_button_icon"),
    PASSLOCK_KEYPAD_BACK_BUTTON_ICON("thm_passlock_keypad_back_button_icon"),
    /**
     * Unlike the other pass lock entries, this one uses the thm_icon_ prefix.
     */
    PASSLOCK_ICON("thm_icon_password_small"),

    /**
     * The semicolon after the last constant ends the constant list, which Java requires before the
     * field and methods below.
     */
    NOTIFICATION_BAR_ICON("thm_notification_bar_icon");

    /**
     * Assigned only by the constructor and never reassigned within this enum.
     */
    private String resourceName;

    /**
     * Enum constructors are implicitly private; each constant's string argument is stored here
     * when the enum class is initialized.
     */
    private ThemeResource(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Returns the exact string given at declaration, with no prefix added and no case changed.
     */
    public final String getResourceName() {
        return resourceName;
    }
}
