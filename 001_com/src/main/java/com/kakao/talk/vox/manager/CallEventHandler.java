/*
 * Handler that turns numbered call events into controller and UI actions. Each message.what
 * selects a case that reads an optional obj (a Long, String, Integer or List of BuddyStatus,
 * depending on the case). The case then updates shared VoxCallController fields such as
 * callInformLayout, timer, initialized, pendingReason and buddyStatusList, and calls the
 * controller's drop, reconnect and group-call methods. Several cases restart the duration timer,
 * whose CallDurationTimerTask posts what 0 to the controller's uiHandler. Cases 2, 3, 11, 16, 17
 * and 18 also reset the pending join room id to 0. Only what 19 leaves the switch; every other
 * case returns inside it.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.plusfriend.SoundEvent;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.TimeFormatter;
import com.kakao.vox.jni.BuddyStatus;
import com.kakao.vox.jni.VoxException;

import java.util.List;
import java.util.Timer;
import android.view.View;

/**
 * Holds only the controller; all the state these cases change lives on that controller or on
 * VoxManager.
 */
final class CallEventHandler extends Handler {
    private final VoxCallController manager;

    CallEventHandler(VoxCallController manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (message.obj != null) {
                    // obj is the elapsed time in milliseconds, and integer division truncates it:
                    // 10,400 ms gives 10 and 9,999 ms gives 9.
                    long time = ((Long) message.obj).longValue();
                    long min = time / 1000;
                    String durationString = TimeFormatter.formatDuration(time);
                    // The timer text is only redrawn while the screen is interactive. Each tick
                    // carries the full elapsed time, so the first tick after the screen turns on
                    // shows the correct duration.
                    if (ScreenReceiver.isInteractive()) {
                        this.manager.callInformLayout.setMainTimerText(String.format(this.manager.callInformLayout.getMainTimerTextFormat(), new Object[]{durationString}));
                    }
                    // call quality is re-checked every five seconds while connected
                    if ((VoxManager.getInstance().getVoipStatus() == VoxCallState.CONNECTED || VoxManager.getInstance().getVoipStatus() == VoxCallState.UPDATE) && min % 5 == 0 && min != 0) {
                        // pendingReason is stored on every check, whether or not the screen is
                        // interactive.
                        this.manager.pendingReason = this.manager.voxManager.getVoipQuality();
                        if (ScreenReceiver.isInteractive()) {
                            this.manager.callInformLayout.setCallStatus(this.manager.pendingReason);
                        }
                        // A broken call posts what 18 with code 4 to the front of uiHandler's
                        // queue, and the 3/16/18 case here drops with that code. Otherwise, a
                        // positive broken-call count only plays the bad-network sound.
                        if (VoxManager.getInstance().isBrokenCall()) {
                            this.manager.uiHandler.sendMessageAtFrontOfQueue(this.manager.uiHandler.obtainMessage(18, Integer.valueOf(4)));
                        } else if (VoxManager.getInstance().getBrokenCallCount() > 0) {
                            Handler soundHandler = CallSoundManager.getInstance().getHandler();
                            soundHandler.sendMessage(Message.obtain(soundHandler, 0, SoundEvent.MVOIP_BAD_NETWORK));
                        }
                    }
                }
                return;
            case 2:
                // obj is a disconnect code string; when it is absent, the code defaults to "0".
                String disconnectCode = message.obj != null ? (String) message.obj : "0";
                // While the call is still connecting, any code drops it with 10.
                if (this.manager.voxManager.getVoipStatus() == VoxCallState.CONNECTING || this.manager.voxManager.getVoipStatus() == VoxCallState.VSS_CONNECTING) {
                    this.manager.dropCall(10);
                } else if (this.manager.voxManager.getVoipStatus() == VoxCallState.CONNECTED || this.manager.voxManager.getVoipStatus() == VoxCallState.PAUSE || this.manager.voxManager.getVoipStatus() == VoxCallState.GROUPCALL_VALIDATE || this.manager.voxManager.getVoipStatus() == VoxCallState.VALIDATE_ON_DISCONNECTED) {
                    if ("-2003".equals(disconnectCode) || "-2004".equals(disconnectCode)) {
                        NetworkConnectivityReceiver.resetAndUpdate();
                    }
                } else {
                    // Any other state drops with the parsed code; for example, a null obj gives
                    // "0" and dropCall(0).
                    this.manager.dropCall(Integer.parseInt(disconnectCode));
                }
                // Runs after every branch above, including the branches that leave the call up.
                VoxManager.getInstance().setPendingJoinRoomId(0);
                return;
            case 3:
            case 16:
            case 18:
                // obj is an Integer, defaulting to 9. dropCall runs before showDisconnectReason, and
                // both get the same code.
                int dropCode = message.obj != null ? ((Integer) message.obj).intValue() : 9;
                LogCategory logCategory = LogCategory.VOX;
                Object[] objArr = new Object[2];
                objArr[0] = Integer.valueOf(message.what);
                objArr[1] = Integer.valueOf(dropCode);
                Logger.logFormat(logCategory, " error : %s code : %s", objArr);
                this.manager.dropCall(dropCode);
                VoxCallController.showDisconnectReason(this.manager, dropCode);
                VoxManager.getInstance().setPendingJoinRoomId(0);
                return;
            case 10:
                // Accepting a pending call: the chat room is told to refresh, and the layout is
                // rebuilt for the current configuration and member list and put in mode 1 before
                // acceptPendingCall runs.
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomMessage);
                this.manager.callInformLayout.onConfigurationChange(this.manager.context.getResources().getConfiguration(), this.manager, this.manager.members);
                this.manager.callInformLayout.setMode(1, 0);
                VoxCallController.acceptPendingCall(this.manager);
                return;
            case 11:
                // Connected: the layout switches to mode 3 with the timer text reset, and a
                // one-to-one chat always shows a join count of 2 of 2.
                this.manager.callInformLayout.setMode(3, 0);
                if (!this.manager.isGroupChat()) {
                    this.manager.callInformLayout.setJoinCount(2, 2);
                }
                this.manager.callInformLayout.refreshSpeakerAndMuteButton();
                this.manager.callInformLayout.refreshVoiceFilterButton();
                this.manager.callInformLayout.setMainTimerText("00:00");
                this.manager.alertDialog.onCallConnected(this.manager.chatRoomHolder.getChatRoom().getId());
                try {
                    // cancelTimer runs first, so only one duration timer ticks. The new task
                    // counts from zero, first posting after 1000 ms and then every 1000 ms. A
                    // failure is only logged, and the case still clears the pending join room id.
                    this.manager.cancelTimer();
                    this.manager.timer = new Timer();
                    this.manager.timer.scheduleAtFixedRate(new CallDurationTimerTask(this.manager), 1000, 1000);
                } catch (Exception e) {
                    Logger.warn(e);
                }
                VoxManager.getInstance().setPendingJoinRoomId(0);
                return;
            case 12:
                this.manager.setGroupcallInfo();
                return;
            case 17:
                int callableResult = message.obj != null ? ((Integer) message.obj).intValue() : 9;
                // Only 4000 sets initialized, which lets case 20 restart the session. Every code
                // ends with resetGroupcallInfo and handleReconnect(false), and only codes other
                // than 4000 reach showDisconnectReason.
                if (callableResult == 0 || callableResult == 1 || callableResult == 1003 || callableResult == 1005 || callableResult == 1006 || callableResult == 1007 || callableResult == 1008) {
                    this.manager.resetGroupcallInfo();
                }
                // Example: 4000 leaves initialized true for the next what 20, so showBuddyStatus
                // runs there, while 1003 shows its disconnect reason instead.
                if (callableResult == 4000) {
                    this.manager.initialized = true;
                    this.manager.resetGroupcallInfo();
                } else {
                    VoxCallController.showDisconnectReason(this.manager, callableResult);
                    this.manager.resetGroupcallInfo();
                }
                // handleReconnect(false) follows every code, after the group call info has been
                // reset.
                this.manager.handleReconnect(false);
                VoxManager.getInstance().setPendingJoinRoomId(0);
                return;
            // The only case that breaks out of the switch; the code after the switch logs and may
            // drop the call with 5.
            case 19:
                break;
            case 20:
                // Release: the call UI is hidden and reset first, then the path depends on the
                // reconnecting and group-call state.
                CallSoundManager.getInstance();
                CallSoundManager.sendRingtoneMessage(1);
                this.manager.callInformLayout.setVisibility(View.GONE);
                this.manager.alertDialog.onCallReleased();
                this.manager.callInformLayout.resetLayout();
                // initialized is read and then cleared here, so a 4000 result from case 17
                // triggers showBuddyStatus at most once per release.
                if (this.manager.initialized) {
                    VoxCallController.showBuddyStatus(this.manager);
                }
                this.manager.initialized = false;
                // A reconnect in progress ends here: the flag is cleared, the session is finished
                // and the chat room is told to resume, which skips the group-call path.
                if (this.manager.reconnecting) {
                    VoxCallController.clearReconnecting(this.manager);
                    this.manager.alertDialog.onSessionFinished();
                    NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomResume);
                    return;
                } else if (this.manager.isGroupCall()) {
                    Logger.log(LogCategory.VOX, "HANDLING_AFTER_RELEASE : reconnect ");
                    this.manager.cancelTimer();
                    this.manager.voxManager.setValidateOnDisconnected();
                    this.manager.callInformLayout.onConfigurationChange(this.manager.context.getResources().getConfiguration(), this.manager, this.manager.members);
                    this.manager.callInformLayout.setVisibility(View.VISIBLE);
                    this.manager.callInformLayout.setMode(4, 0);
                    return;
                } else {
                    return;
                }
            case 21:
                // obj defaults to 1. A result of 0 switches to mode 2, 2 resets the group call
                // info, and any other value, including a missing obj, sets it.
                int validateResult = message.obj != null ? ((Integer) message.obj).intValue() : 1;
                if (validateResult == 0) {
                    this.manager.callInformLayout.setMode(2, 0);
                    return;
                } else if (validateResult == 2) {
                    this.manager.resetGroupcallInfo();
                    return;
                } else {
                    this.manager.setGroupcallInfo();
                    return;
                }
            case 22:
                this.manager.callInformLayout.onResume();
                return;
            case 24:
                // Unlike case 11, only the mode and timer change: the new CallDurationTimerTask
                // counts from zero again, and the timer text keeps its old value until the first
                // tick.
                this.manager.callInformLayout.setMode(3, 0);
                try {
                    this.manager.cancelTimer();
                    this.manager.timer = new Timer();
                    this.manager.timer.scheduleAtFixedRate(new CallDurationTimerTask(this.manager), 1000, 1000);
                    return;
                } catch (Exception e) {
                    Logger.warn(e);
                    return;
                }
            case 25:
                // A missing obj also clears buddyStatusList and ends the case without touching the
                // layout.
                this.manager.buddyStatusList = message.obj != null ? (List) message.obj : null;
                if (this.manager.buddyStatusList != null) {
                    int size = 0;
                    SoundEvent soundEvent = SoundEvent.UNKNOWN;
                    // Each status is matched to the first member with the same user id; a status
                    // with no matching member changes nothing and is not counted.
                    for (BuddyStatus bs : this.manager.buddyStatusList) {
                        for (VoxParticipant p : this.manager.members) {
                            if (p.getUserId() == bs.usedId) {
                                // Status 0 marks the member joined and counts them; any other
                                // status marks them as not joined.
                                if (bs.status == 0) {
                                    if (!p.isJoined()) {
                                        // A newly joining member sets the join sound even over an
                                        // earlier leave, while a leave only sets the sound if
                                        // nothing was chosen yet, so join wins.
                                        soundEvent = SoundEvent.MVOIP_MEMBER_JOIN;
                                    }
                                    p.setJoined(true);
                                    size++;
                                } else {
                                    if (p.isJoined() && soundEvent == SoundEvent.UNKNOWN) {
                                        soundEvent = SoundEvent.MVOIP_MEMBER_LEAVE;
                                    }
                                    p.setJoined(false);
                                }
                                p.setVoiceFilter(bs.voiceFilter);
                                break;
                            }
                        }
                    }
                    // At most one sound plays per message, and only in a group chat. Example:
                    // members A, B and C, both A and B already joined, statuses A 0 and B 1: size
                    // is 1, the leave sound plays and the join count is 1 of 3.
                    if (soundEvent != SoundEvent.UNKNOWN && this.manager.isGroupChat()) {
                        Handler soundHandler = CallSoundManager.getInstance().getHandler();
                        soundHandler.sendMessage(Message.obtain(soundHandler, 0, soundEvent));
                    }
                    this.manager.callInformLayout.setJoinCount(size, this.manager.members.size());
                    this.manager.callInformLayout.setProfileInfo(this.manager.members);
                    return;
                }
                return;
            case 26:
                // Shows the layout in mode 4 like the group branch of case 20, but without
                // cancelling the timer or changing the voice manager state.
                this.manager.callInformLayout.onConfigurationChange(this.manager.context.getResources().getConfiguration(), this.manager, this.manager.members);
                this.manager.callInformLayout.setVisibility(View.VISIBLE);
                this.manager.callInformLayout.setMode(4, 0);
                return;
            case 27:
                // Logs the end message that matches the start message after the switch, then
                // validates the group call with false instead of dropping it.
                LogCategory logCategory2 = LogCategory.VOX;
                Object[] objArr2 = new Object[1];
                objArr2[0] = Integer.valueOf(message.what);
                Logger.logFormat(logCategory2, "3G Phone End : %s ", objArr2);
                this.manager.validateGroupCall(false);
                return;
            case 28:
                try {
                    // A VoxException from joining shows a connection-failure toast and drops with
                    // 9; other exceptions are not caught here.
                    this.manager.voxManager.joinVoxCall();
                    return;
                } catch (VoxException e) {
                    LogCategory logCategory3 = LogCategory.VOX;
                    Object[] objArr3 = new Object[1];
                    objArr3[0] = e.toString();
                    Logger.logFormat(logCategory3, "error:%s", objArr3);
                    NotificationHelper.makeToastFromResource(R.string.error_message_for_connection_fail, 0).show();
                    this.manager.dropCall(9);
                    return;
                }
            default:
                return;
        }
        // Reached only from case 19. Unless the call is already disconnected or validating after
        // disconnect, it drops with 5 and then sets the group call info.
        LogCategory logCategory4 = LogCategory.VOX;
        Object[] objArr4 = new Object[1];
        objArr4[0] = Integer.valueOf(message.what);
        Logger.logFormat(logCategory4, "3G Phone Start : %s ", objArr4);
        if (this.manager.voxManager.getVoipStatus() != VoxCallState.DISCONNECTED && this.manager.voxManager.getVoipStatus() != VoxCallState.VALIDATE_ON_DISCONNECTED) {
            this.manager.dropCall(5);
            this.manager.setGroupcallInfo();
        }
    }
}
