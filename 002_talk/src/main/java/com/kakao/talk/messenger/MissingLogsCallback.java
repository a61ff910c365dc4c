package com.kakao.talk.messenger;

import com.kakao.talk.net.ApiResponse;

/**
 * Reply to the fetch of logs missing between the room's last synced id and the newest cached
 * one. The logs are cached and queued for saving, the open room reloads, and the presenter's
 * loading flag is cleared whether the fetch succeeded or not.
 */
final class MissingLogsCallback extends com.kakao.talk.image.ResponseCallback {
    private final ChatRoomPresenter presenter;

    MissingLogsCallback(ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        try {
            ChatLogRepository repository = new ChatLogRepository(response);
            repository.loadChatLogs(this.presenter.getChatRoomId());
            repository.runTasks(null);
            this.presenter.reloadAndNotify(ChatRoomPresenter.KEY_UPDATE_PREF);
        } finally {
            ChatRoomPresenter.clearLoading(this.presenter);
        }
        return true;
    }

    @Override
    public final void onFailure(ApiResponse response) {
        ChatRoomPresenter.clearLoading(this.presenter);
        super.onFailure(response);
    }
}
