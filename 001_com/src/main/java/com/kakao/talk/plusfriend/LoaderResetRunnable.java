/*
 * Defers ChatRoomLoader.reset with its callback; reloadAsync hands it to the sync, so the reset
 * runs only when the sync invokes it.
 */
package com.kakao.talk.plusfriend;

final class LoaderResetRunnable implements Runnable {

    final ChatRoomLoader loader;
    final Runnable callback;

    LoaderResetRunnable(ChatRoomLoader loader, Runnable callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        loader.reset(callback);
    }

}
