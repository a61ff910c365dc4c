/*
 * Restores or rejects a held voice call for the open chat room when its notification arrives. It
 * reads the call info VoxManager keeps for this room. It posts holdCallFailedEvent when there is
 * no such info, or when the info has a non-blank call id belonging to another chat. Otherwise it
 * removes the stored info, acts on the call type through the activity's voxManager, and finally
 * starts or stops the ringtone through CallSoundManager.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.vox.model.VoxCallInfo;

class ChatRoomCallHoldHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomCallHoldHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        // Looked up by this activity's room id; the same id is used below to remove the entry, so
        // a handled call info is not seen again.
        VoxCallInfo mvoipChatCallInfo = VoxManager.getInstance().getChatCallInfo(this.chatRoomActivity.getChatRoomId());
        Logger.debug(LogCategory.VOX, "NOTIFICATION_HOLD_CALL_INVOKER : notification call hold mvoipChatCallInfo:%s", mvoipChatCallInfo);
        if (mvoipChatCallInfo == null) {
            NotificationCenter.getInstance().post(VoxManager.holdCallFailedEvent);
        } else if (!StringUtils.isBlank(mvoipChatCallInfo.getCallId()) && this.chatRoomActivity.getChatRoomId() != mvoipChatCallInfo.getChatId()) {
            NotificationCenter.getInstance().post(VoxManager.holdCallFailedEvent);
        } else {
            // Removed before the type is examined, so even an unknown type that posts the failure
            // event leaves no stored info behind.
            VoxManager.getInstance().removeChatCallInfo(this.chatRoomActivity.getChatRoomId());
            Logger.debug(LogCategory.VOX, "NOTIFICATION_HOLD_CALL_INVOKER : type : %s, call id : %s", mvoipChatCallInfo.getType(), mvoipChatCallInfo.getCallId());
            // scheme becomes 1 only for an invite, the one type that may start the ringtone.
            int scheme = 0;
            if (Constants.CALL_TYPE_NONE.equals(mvoipChatCallInfo.getType())) {
                // nothing to restore for this call type
            } else if (Constants.CALL_TYPE_CANCEL.equals(mvoipChatCallInfo.getType())) {
                this.chatRoomActivity.voxManager.setCallBarVisible(false);
            } else if (Constants.CALL_TYPE_INVITE.equals(mvoipChatCallInfo.getType())) {
                this.chatRoomActivity.voxManager.handleCallEvent(mvoipChatCallInfo);
                scheme = 1;
            } else if (Constants.CALL_TYPE_JOIN.equals(mvoipChatCallInfo.getType())) {
                this.chatRoomActivity.voxManager.restoreCall(mvoipChatCallInfo);
            } else {
                NotificationCenter.getInstance().post(VoxManager.holdCallFailedEvent);
            }
            // An invite recent enough to ring (see CallSoundManager.shouldPlayRingtone) starts the
            // ringtone and returns; every other path, including a failed type, stops it.
            if (scheme == 1) {
                // createdAt is narrowed to int before being passed to the recency check.
                if (CallSoundManager.shouldPlayRingtone((int) mvoipChatCallInfo.getCreatedAt())) {
                    CallSoundManager.sendRingtoneMessage(0);
                    return;
                }
            }
            CallSoundManager.sendRingtoneMessage(1);
        }
    }
}
