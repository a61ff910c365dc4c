/*
 * Runnable that takes text from the plus chat script interface, logs it and, if it is not blank,
 * closes the sliding menu, hides the emoticon section and sends it as a chat message.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.log.Logger;
import org.apache.commons.lang3.StringUtils;

final class PlusChatMessageTask implements Runnable {
    final ChatRoomActivity.PlusChatScriptInterface scriptInterface;
    final String text;

    PlusChatMessageTask(ChatRoomActivity.PlusChatScriptInterface plusChatScriptInterface, String text) {
        this.scriptInterface = plusChatScriptInterface;
        this.text = text;
    }

    @Override
    public final void run() {
        // Logging comes before the blank check, so dropped input still shows up in the info log.
        Logger.info("++ message : " + this.text, new Object[0]);
        // Blank text is dropped.
        if (!StringUtils.isBlank(this.text)) {
            this.scriptInterface.activity.closeSlidingMenu();
            this.scriptInterface.activity.hideEmoticonSection();
            ((ChatRoomActivity) this.scriptInterface.activity.activity).sendMessage(this.text);
        }
    }
}
