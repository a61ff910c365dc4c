/*
 * Handler that acts only on message 21, by asking the manager to join the call. Any exception from
 * that stops the current state, and all other messages are ignored.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

final class VoxHandler extends Handler
{
    final VoxManager manager;

    VoxHandler(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                try {
                    manager.joinVoxCall();
                }
                catch (Exception e) {
                    manager.currentState.stop();
                }
                break;

        }

        return;
    }
}
