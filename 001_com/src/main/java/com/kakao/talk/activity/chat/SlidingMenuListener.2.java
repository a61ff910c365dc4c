package com.kakao.talk.activity.chat;

import com.kakao.skeleton.util.KeyboardUtils;
import com.slidingmenu.lib.m;

final class SlidingMenuListener implements m
{
    final ChatRoomActivity activity;
    
    SlidingMenuListener(final ChatRoomActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Hides the keyboard and closes the input panel before refreshing the menu and call button
     * state.
     */
    @Override
    public final void a() {
        KeyboardUtils.hideKeyboard(this.activity.activity, this.activity.getMessageEditText().getEditText());
        this.activity.setFullscreen(true);
        this.activity.inputPanel.close();
        this.activity.updateSlidingMenuState();
        this.activity.updateCallButtonVisibility();
    }
}
