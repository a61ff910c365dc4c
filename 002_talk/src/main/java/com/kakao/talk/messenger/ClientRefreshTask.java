package com.kakao.talk.messenger;

final class ClientRefreshTask implements Runnable {

    private MessengerManager manager;

    ClientRefreshTask(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Disconnect runs first, so the new connect thread starts from a closed client.
        this.manager.disconnect();
        MessengerManager.startConnectThread(this.manager);
    }
}
