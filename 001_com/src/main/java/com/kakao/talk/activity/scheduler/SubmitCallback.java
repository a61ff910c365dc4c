/*
 * Runs as the ApiResponseHandler for ApiClient.createChatRoom, which SubmitClickListener starts
 * when a registration has no schedule id yet. Its onSuccess changes the shared activity state in a
 * fixed order: the chat task on the old id, then the id swap, the broadcast and the registration.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.skeleton.util.NotificationCenter;

/**
 * Finishes the first submit after createChatRoom. It refreshes the chat room, stores the new
 * schedule id and calls requestRegister.
 */
final class SubmitCallback extends ApiResponseHandler {
    final SubmitClickListener parent;

    SubmitCallback(SubmitClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseparser) {
        ReadableObject readableobject = (ReadableObject) responseparser;
        ChatReplyParser updateTask = new ChatReplyParser(readableobject, (byte) 0);
        // loadChatRoom reads scheduleId before the reassignment below, so it receives the value
        // held when save was clicked.
        updateTask.loadChatRoom(parent.activity.scheduleId);
        updateTask.loadChatLog();
        updateTask.execute(null);
        // From here on scheduleId is the server's value, and observers plus requestRegister receive
        // that value.
        parent.activity.scheduleId = readableobject.getLong(Constants.SCHEDULE_ID);
        // Observers under ChatRoomLoader.updateKey get the new id boxed as a Long.
        NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.updateKey, Long.valueOf(parent.activity.scheduleId));
        String id = String.valueOf(parent.activity.scheduleId);
        parent.activity.titleEdit.getText().toString();
        parent.activity.memoEdit.getText().toString();
        parent.activity.locationEdit.getText().toString();
        parent.activity.timeZoneId.toString();
        // originalLocation, originalMemo and originalTimeZone still hold the start seconds, the
        // alarm seconds (or "0") and the all-day flag set in SubmitClickListener.onClick.
        parent.activity.requestRegister(id, parent.activity.originalLocation.toString(), parent.activity.originalMemo.toString(), parent.activity.originalTimeZone.toString());
        return true;
    }
}
