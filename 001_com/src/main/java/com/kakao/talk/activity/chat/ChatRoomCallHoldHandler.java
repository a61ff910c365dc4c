package com.kakao.talk.activity.chat;

import android.os.Message;

import b.a.a.b.h;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.vox.model.ChatCallInfo;

class ChatRoomCallHoldHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomCallHoldHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        // No call info for this room fails the hold.
        ChatCallInfo mvoipChatCallInfo = VoxManager.getInstance().getChatCallInfo(this.chatRoomActivity.getChatRoomId());
        Logger.debug(LogCategory.VOX, "NOTIFICATION_HOLD_CALL_INVOKER : notification call hold mvoipChatCallInfo:%s", mvoipChatCallInfo);
        if (mvoipChatCallInfo == null) {
            NotificationCenter.getInstance().post(VoxManager.holdCallFailedEvent);
        } else if (!h.b(mvoipChatCallInfo.getCallId()) && this.chatRoomActivity.getChatRoomId() != mvoipChatCallInfo.getChatId()) {
            NotificationCenter.getInstance().post(VoxManager.holdCallFailedEvent);
        } else {
            // The info is removed before its type is handled, so it is consumed even when an
            // unknown type fails the hold.
            VoxManager.getInstance().removeChatCallInfo(this.chatRoomActivity.getChatRoomId());
            Logger.debug(LogCategory.VOX, "NOTIFICATION_HOLD_CALL_INVOKER : type : %s, call id : %s", mvoipChatCallInfo.getType(), mvoipChatCallInfo.getCallId());
            // scheme becomes 1 only for an invite, the one type that may play or adjust the call
            // sound.
            int scheme = 0;
            if (Constants.CALL_TYPE_NONE.equals(mvoipChatCallInfo.getType())) {
                // nothing to restore for this call type
            } else if (Constants.CALL_TYPE_CANCEL.equals(mvoipChatCallInfo.getType())) {
                this.chatRoomActivity.voxManager.setHoldVisible(false);
            } else if (Constants.CALL_TYPE_INVITE.equals(mvoipChatCallInfo.getType())) {
                this.chatRoomActivity.voxManager.showIncomingCall(mvoipChatCallInfo);
                scheme = 1;
            } else if (Constants.CALL_TYPE_JOIN.equals(mvoipChatCallInfo.getType())) {
                this.chatRoomActivity.voxManager.showOutgoingCall(mvoipChatCallInfo);
            } else {
                NotificationCenter.getInstance().post(VoxManager.holdCallFailedEvent);
            }
            // An invite with a supported call mode returns early; every other path, including a
            // failed type, ends with setMode(1).
            if (scheme == 1) {
                CallSoundManager.getInstance();
                if (CallSoundManager.isSupported(mvoipChatCallInfo.getCallMode())) {
                    // When already playing only the mode changes; otherwise the sound starts.
                    if (CallSoundManager.getInstance().isPlaying()) {
                        CallSoundManager.getInstance();
                        CallSoundManager.setMode(0);
                    } else {
                        CallSoundManager.getInstance().play();
                    }
                    return;
                }
            }
            CallSoundManager.getInstance();
            CallSoundManager.setMode(1);
        }
    }
}
