/*
 * Runnable that fills the activity's send button background, voice icon, send text colour, title
 * bar background and send icon from the theme. With a plus friend theme the first four come from
 * the first member's home theme files; otherwise the app theme is used with the plus chat flag.
 * The send icon is chosen separately: a bot command room uses the home's theme files, or a plain
 * bot background when the theme URL is blank, and other rooms get the walkie-talkie background.
 * Results are written straight into activity fields rather than returned.
 */
package com.kakao.talk.activity.chat;

import java.io.File;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendHome;
import org.apache.commons.lang3.StringUtils;

final class ChatRoomButtonStyleTask implements Runnable {
    final ChatRoomActivity activity;

    ChatRoomButtonStyleTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        long plusFriendId = this.activity.getFirstMemberId();
        // home is fetched once up front and read only inside the plus friend theme and bot command
        // branches, which share it.
        PlusFriendHome home = PlusFriendCache.getInstance().getHome(plusFriendId);
        ThemeManager themeManager = ThemeManager.getInstance();
        // With a plus friend theme, all four come from the home's theme files, cached under
        // "<id>/pluschatroom".
        if (this.activity.hasPlusFriendTheme()) {
            String themeUrl = home.getThemeUrlChatroom();
            String cachePath = String.valueOf(plusFriendId) + File.separator + "pluschatroom";
            // createStateDrawable takes separate normal and press file names, both read with the
            // "9.png" extension from the same URL and cache path.
            this.activity.sendDrawableNormal = themeManager.createStateDrawable(ThemeResource.CHATROOM_BUTTON_BG, ThemeResource.CHATROOM_BUTTON_BG_NORMAL_FILE_NAME, ThemeResource.CHATROOM_BUTTON_BG_PRESS_FILE_NAME, themeUrl, cachePath, "9.png");
            // Android state sets: not selected, and selected / pressed
            int[][] unselectedStates = new int[1][1];
            unselectedStates[0] = new int[]{-16842913};
            int[][] activeStates = new int[2][1];
            activeStates[0] = new int[]{16842913};
            activeStates[1] = new int[]{16842919};
            // The voice icon is built from the chat-plus arrow normal and press files together
            // with the two explicit state sets above.
            this.activity.voiceIconDrawable = themeManager.buildStateDrawable(unselectedStates, activeStates, ThemeResource.CHATROOM_MEDIA_BUTTON_ICON, ThemeResource.CHATROOM_CHATPLUS_ARROW_NORMAL_FILE_NAME, ThemeResource.CHATROOM_CHATPLUS_ARROW_PRESS_FILE_NAME, themeUrl, cachePath, "9.png");
            this.activity.sendButtonColor = themeManager.getColorStateList(ThemeResource.CHATROOM_SEND_FONT_COLOR, themeUrl, cachePath);
            this.activity.titleBarDrawable = themeManager.getDrawableFromFiles(ThemeResource.GENERAL_TITLE_BG, themeUrl, cachePath, "9.png");
        } else {
            this.activity.sendDrawableNormal = themeManager.getThemeDrawable(ThemeResource.CHATROOM_BUTTON_BG, this.activity.isPlusChat);
            this.activity.sendButtonColor = themeManager.getThemeColorStateList(ThemeResource.CHATROOM_SEND_FONT_COLOR, this.activity.isPlusChat);
            this.activity.voiceIconDrawable = themeManager.getThemeDrawable(ThemeResource.CHATROOM_MEDIA_BUTTON_ICON, this.activity.isPlusChat);
            this.activity.titleBarDrawable = themeManager.getThemeDrawable(ThemeResource.GENERAL_TITLE_BG, this.activity.isPlusChat);
        }
        // This check is independent of hasPlusFriendTheme, so a room can take either branch above
        // and then either branch here.
        if (this.activity.hasBotCommand()) {
            String themeUrl = home.getThemeUrlChatroom();
            // When the theme URL is blank, the plain bot command background is used.
            if (StringUtils.isBlank(themeUrl)) {
                this.activity.sendIconDrawable = themeManager.getDrawable2(ThemeResource.CHATROOM_BOT_COMMAND_BUTTON_BG);
                // Returning here skips the walkie-talkie default at the end of the method.
                return;
            }
            String cachePath = String.valueOf(plusFriendId) + File.separator + "pluschatroom";
            this.activity.sendIconDrawable = themeManager.createStateDrawable(ThemeResource.CHATROOM_BOT_COMMAND_BUTTON_BG, ThemeResource.CHATROOM_BOT_COMMAND_NORMAL_FILE_NAME, ThemeResource.CHATROOM_BOT_COMMAND_PRESS_FILE_NAME, themeUrl, cachePath, "9.png");
            // Returning here keeps the themed bot icon from being overwritten by the walkie-talkie
            // default below.
            return;
        }
        // Without a bot command, the send icon is the walkie-talkie background.
        this.activity.sendIconDrawable = themeManager.getThemeDrawable(ThemeResource.CHATROOM_WALKIETALKIE_BUTTON_BG, this.activity.isPlusChat);
    }
}
