/*
 * Runnable that calls retryMigration on the handler's owner, passing that handler's UI handler.
 */
package com.kakao.talk.messenger;

final class ChatRoomRefreshTask implements Runnable {
    private AuthResponseHandler state;

    ChatRoomRefreshTask(AuthResponseHandler state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.owner.retryMigration(state.uiHandler);
    }
}
