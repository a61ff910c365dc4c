/*
 * Handles the cancel button of the transparent call popup. It clears the pending join room, sends
 * message 1 to the call sound handler and closes the popup.
 */
package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.vox.manager.VoxManager;

final class CancelClickListener implements View.OnClickListener {
    final TransparentMessageActivity activity;

    CancelClickListener(TransparentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 means there is no room waiting to be joined; ConfirmClickListener stores the popup's
        // room id here instead.
        VoxManager.getInstance().setPendingJoinRoomId(0L);

        CallSoundManager callSoundManager = CallSoundManager.getInstance();
        Handler thirdPartyCallSoundHandler = callSoundManager.getHandler();
        Message msg = Message.obtain(thirdPartyCallSoundHandler, 1, null);
        thirdPartyCallSoundHandler.sendMessage(msg);
        // actionTaken stays false, so finish moves the task to the back unless keepInTask is set.
        activity.finish();
    }
}
