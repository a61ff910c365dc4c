/*
 * Adjusts chat room panels as the soft keyboard appears and disappears. On show it shrinks a
 * detailed sidebar to summary, collapses the call inform view and hides a visible emoticon
 * overlay. On hide it hides the emoticon section and expands the call view. In both cases, a set
 * reloadRequested with a call view present calls dismissAndReconnect instead of changing the call
 * view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.chat.ui.KeyboardListener;

final class ChatRoomKeyboardListener implements KeyboardListener {
  ChatRoomKeyboardListener(final ChatRoomActivity chatRoomActivity) {
    super();
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void onKeyboardShown() {
    if (chatRoomActivity.sidebarController.getStatus() == DisplayMode.DETAIL) {
      chatRoomActivity.sidebarController.showSummary();
    }

    if (chatRoomActivity.callInformView != null) {
      if (chatRoomActivity.reloadRequested) {
        chatRoomActivity.dismissAndReconnect();
      } else {
        chatRoomActivity.callInformView.collapseCallInformLayout();
      }
    }

    if (chatRoomActivity.emoticonOverlay.getVisibility() == View.VISIBLE) {
      chatRoomActivity.hideEmoticonSection();
    }
  }

  @Override
  public final void onKeyboardHidden() {
    // The emoticon section is hidden on keyboard hide only in portrait and when no reload is
    // pending.
    if (!chatRoomActivity.reloadRequested && !chatRoomActivity.isLandscape) {
      chatRoomActivity.hideEmoticonSectionAndRun();
    }

    if (chatRoomActivity.callInformView != null) {
      if (!chatRoomActivity.reloadRequested) {
        chatRoomActivity.callInformView.expandCallInformLayout();
      } else {
        chatRoomActivity.dismissAndReconnect();
      }
    }
  }

  final ChatRoomActivity chatRoomActivity;
}
