/*
 * Decides what the send button does. With text or an emoticon pending, it sends. Otherwise, when
 * voice talk is available, it closes an open emoticon overlay or shows the plus friend's bot
 * command page in the web view. Failing those, and only when multi-item is enabled and voice talk
 * is unavailable, it opens option mode and relabels the button by room type.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.talk.R;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.url.UrlFactory;

class ChatRoomSendClickListener implements View.OnClickListener {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomSendClickListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        // When the input is not blank or an emoticon is selected, the button sends; everything below
        // runs only otherwise.
        if (!StringUtils.isBlank(this.chatRoomActivity.editText.getText()) || this.chatRoomActivity.messageInput.getSelectedEmoticonResource() != null) {
            this.chatRoomActivity.hideEmoticonSectionAndRun();
            this.chatRoomActivity.sendInputText();
            return;
        }
        // chatEnabled is reused below: when it is true the multi-item branch never runs, so a home
        // without a command URL leaves the click with no effect.
        boolean chatEnabled = this.chatRoomActivity.isVoiceTalkAvailable();
        if (chatEnabled) {
            if (this.chatRoomActivity.emoticonOverlay.getVisibility() == View.VISIBLE) {
                this.chatRoomActivity.hideEmoticonSection();
                return;
            }
            // The first member id is used as the plus friend id; with no cached home for it, the
            // click falls through to the multi-item checks.
            long plusFriendId = this.chatRoomActivity.getFirstMemberId();
            PlusFriendHome home = PlusFriendCache.getInstance().getHome(plusFriendId);
            // The second visibility test always holds here, because a visible overlay already
            // returned above.
            if (home != null && this.chatRoomActivity.emoticonOverlay.getVisibility() != View.VISIBLE) {
                String commandUrl = home.getBotCommandUrl();
                Logger.debug("++ commandUrl : " + commandUrl);
                if (StringUtils.isNotBlank(commandUrl)) {
                    KeyboardUtils.hideKeyboard(this.chatRoomActivity.activity.getApplicationContext(), this.chatRoomActivity.editText);
                    String url = UrlFactory.buildCommandUrl(commandUrl);
                    // Depending on whether the current URL is blank, the command URL is loaded or
                    // the current page reloaded.
                    if (StringUtils.isBlank(this.chatRoomActivity.webView.getUrl())) {
                        this.chatRoomActivity.webView.loadUrl(url);
                    } else {
                        this.chatRoomActivity.webView.reload();
                    }
                    this.chatRoomActivity.showPlusFriendContent();
                    return;
                }
            }
        }
        if (!AppSettings.getInstance().isMultiItemEnabled() || chatEnabled) {
            return;
        }
        // While sendPending is set, a click only hides the menu and the keyboard and does not open
        // option mode again.
        if (this.chatRoomActivity.sendPending) {
            this.chatRoomActivity.getOptionsMenuHandler().hideMenu();
            KeyboardUtils.hideKeyboard(this.chatRoomActivity.activity.getApplicationContext(), this.chatRoomActivity.editText);
            return;
        }
        this.chatRoomActivity.openOption();
        this.chatRoomActivity.sendButton.setSelected(true);
        // Direct chats always get the send label; other rooms get the share label only when the
        // room is available, and otherwise keep their current label.
        if (this.chatRoomActivity.getChatRoomManager().getChatRoom().getType() == ChatType.DirectChat) {
            this.chatRoomActivity.sendButton.setText(R.string.chatroom_multi_item_send);
        } else if (this.chatRoomActivity.isChatRoomAvailable()) {
            this.chatRoomActivity.sendButton.setText(R.string.chatroom_multi_item_share);
        }
    }
}
