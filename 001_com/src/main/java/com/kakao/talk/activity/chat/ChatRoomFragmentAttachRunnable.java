/*
 * Places the media menu controller's plus fragment into the media menu container when run, after
 * the delay that ChatRoomMediaMenuController.onShow schedules.
 */
package com.kakao.talk.activity.chat;

import android.support.v4.app.FragmentTransaction;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.ServerHosts;

final class ChatRoomFragmentAttachRunnable implements Runnable {
    final ChatRoomMediaMenuController controller;

    ChatRoomFragmentAttachRunnable(ChatRoomMediaMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Skips the transaction when the activity is no longer active, so a delayed run after
        // leaving the screen changes nothing.
        if (!controller.getActivity().isActive()) {
            return;
        }

        FragmentTransaction transaction = controller.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.media_menu_container, controller.fragment);
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            // A commit after the activity's state is saved throws IllegalStateException;
            // non-release builds rethrow it wrapped, release builds only log it.
            if (ServerHosts.nonReleaseBuild) {
                throw new RuntimeException(e);
            } else {
                Logger.d(e);
            }
        }
    }

}
