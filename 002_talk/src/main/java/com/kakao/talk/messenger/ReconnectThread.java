package com.kakao.talk.messenger;

final class ReconnectThread extends Thread {

    private MessengerManager manager;

    ReconnectThread(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // The thread ends when connect returns.
        MessengerManager.connect(this.manager);
    }
}
