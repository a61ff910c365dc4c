/*
 * Drives the voice-call widget for one chat room. It builds the participant list from the room's
 * members, starts one-to-one or group calls through a delayed invite, reacts to incoming call
 * events, and tears calls down. Almost every action is gated by the voip status and chat id of the
 * shared VoxManager singleton, and many steps run only when that chat id equals this room's id.
 * Group-call connection data is merged into the room's settings JSON by setGroupcallInfo, read
 * back by validateGroupCall and isGroupCall, and overwritten with placeholder values by
 * resetGroupcallInfo. The constructor must run first, because it binds the event handler,
 * registers the phone-state and speaker listeners and fills members; restartCall undoes those
 * registrations.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.db.model.cache.MemberList;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.vox.model.VoxCallInfo;
import com.kakao.talk.widget.CallInformLayout;
import com.kakao.vox.jni.BuddyStatus;
import com.kakao.vox.jni.VoxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for every widget button, routed by view id in onClick, and as a
 * Cancelable that reports itself cancelled whenever the widget is not visible.
 */
public final class VoxCallController implements View.OnClickListener, Cancelable {
    int pendingReason = -1;
    /**
     * 재접속중인지 저장하는 Flag.
     */
    boolean reconnecting = false;
    /**
     * AlertDialog 생성을 위한 Helper 클래스
     */
    NotificationHelper alertDialog;
    /**
     * {@link NotificationRegistry} 객체
     */
    private NotificationRegistry eventRegistry;
    /**
     * ChatRoom 정보
     */
    ChatRoomLoader chatRoomHolder;
    /**
     * {@link Context}.
     */
    Context context;
    /**
     * 통화 진행 시간을 위한 기록용 {@link Timer}
     */
    Timer timer;
    /**
     * 음성통화 UI 의 Widget.
     */
    CallInformLayout callInformLayout = null;
    /**
     * 음성통화 Manager Wrapper
     */
    VoxManager voxManager;
    /**
     * 통화 시작 작업을 지연 실행하기 위한 handler.
     */
    private Handler handler = new Handler();
    // 전화 상태 수신 등록과 해제에 쓰이는 세션 id.
    private long sessionId = 0L;
    boolean initialized = false;
    /**
     * 그룹콜 정보내 참여자 정보.
     */
    ArrayList<VoxParticipant> members;
    /**
     * 참여자 목록에서 표시할 참여자의 UserId.
     */
    private long activeUserId = 0L;
    /**
     * 그룹콜 참여자들 상태 정보
     */
    List<BuddyStatus> buddyStatusList;
    /**
     * 1:1 통화 초대 지연 작업.
     */
    private Runnable pendingCallTask;
    /**
     * 그룹콜 초대 지연 작업.
     */
    private Runnable pendingGroupJoinTask;
    /**
     * 음성통화 이벤트를 위한 Handler.
     */
    Handler uiHandler = new CallEventHandler(this);

    /**
     * 음성통화 UI 전환시 음성통화 상태에 대한 정보 Listener 등록.
     *
     * @param context {@link Context}
     * @param base Base Layout
     * @param holder Chat Room 정보
     * @param id 위젯 초기화에 전달되는 값.
     */
    public VoxCallController(Context context, CallInformLayout base, ChatRoomLoader holder, int id) {
        // Order matters here: the manager gets this controller's event handler and phone-state
        // session before members are built and the widget is initialised with the same holder and
        // id.
        this.context = context;
        callInformLayout = base;
        chatRoomHolder = holder;
        voxManager = VoxManager.getInstance();
        voxManager.setEventHandler(uiHandler);
        // The id is random plus one; nextLong can return Long.MAX_VALUE, in which case the sum
        // wraps to Long.MIN_VALUE. The same value must be passed later to stopListeningPhone in
        // restartCall, so the field is never reassigned.
        sessionId = 1L + new Random().nextLong();
        voxManager.listenPhoneState(sessionId);
        alertDialog = new NotificationHelper(context);
        eventRegistry = new NotificationRegistry(this);

        // A notice notification is cancelled only when no call is connected, so the notification
        // for a live call survives re-creating the controller.
        if (voxManager.getVoipStatus() != VoxCallState.CONNECTED) {
            alertDialog.cancelNoticeNotification();
        }

        refreshMembers();
        this.callInformLayout.initailizeWidget(context, holder, id);

        // Speaker-update notifications are dispatched to SpeakerRefreshHandler, which redraws the
        // speaker and mute buttons; restartCall removes this registration with unregisterAll.
        eventRegistry.register("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE", new SpeakerRefreshHandler(this));
    }

    /**
     * 통화 종료 원인을 알린다.
     */
    static void showDisconnectReason(VoxCallController controller, int reason) {
        // Static helper taking the controller explicitly. The raw reason is always logged and
        // shown as a toast; an alert follows only for the codes listed in the switch.
        Logger.info("Disconnect reason:%s", new Object[]{reason});
        new NotificationHelper(controller.context);
        NotificationHelper.showToast("reason:" + reason, 0);
        // A messageId of 0 means no alert. Any reason not listed, for example 4, produces only the
        // log line and the toast.
        int messageId = 0;
        switch (reason) {
            // -2009 and -2002 fall through to the same start-call error string.
            case -2009:
            case -2002:
                messageId = R.string.error_voice_start_call;
                break;
            case 3:
                messageId = 2131559271;
                break;
            case 5:
                messageId = 2131559264;
                break;
            case 1001:
                messageId = 2131559272;
                break;
            case 1005:
                messageId = 2131559265;
                break;
            case 1006:
                messageId = 2131559267;
                break;
            case 1007:
                messageId = 2131559266;
                break;
            case 1008:
                messageId = 2131559278;
                break;
            default:
                break;
        }
        if (messageId != 0) {
            controller.alertDialog.showAlert(messageId);
        }
    }

    /**
     * {@link ChatRoom} 정보로부터 그룹콜 멤버 정보를 얻는다.
     */
    private void refreshMembers() {
        // The list is rebuilt from scratch on every call. The own account is always added first,
        // so index 0 is the user's own participant; the voice-filter buttons in onClick rely on
        // this through members.get(0).
        members = new ArrayList<VoxParticipant>();

        VoxParticipant myParticipant = new VoxParticipant(AppSettings.getInstance().getProfileImageUrl(),
                                                          AppSettings.getInstance().getNickname(), true,
                                                          AppSettings.getInstance().getAccountId());
        members.add(myParticipant);

        // Other room members are added only when the room has at most five members. For a larger
        // room the list holds only the user, so isGroupChat, which needs more than two entries,
        // returns false. Example: 3 room members give 4 entries (group), 1 gives 2 entries (not
        // group), 6 give 1 entry.
        if (chatRoomHolder.getChatRoom().getMemberList().getMemberCount() <= 5) {
            Iterator<ChatMember> iter = chatRoomHolder.getChatRoom().getMemberList().iterateAll();

            while (iter.hasNext()) {
                ChatMember member = iter.next();
                VoxParticipant participant = new VoxParticipant(member.getProfileImageUrl(), member.getDisplayName(), false,
                                                                member.getId());
                members.add(participant);
            }
        }
    }

    /**
     * activeUserId 에 해당하는 참여자만 표시한다.
     */
    private void markActiveMember() {
        // Exactly the participants whose userId equals activeUserId get setMuted(true) and every
        // other participant gets false. When members is null nothing is changed.
        if (members != null) {
            for (VoxParticipant mem : members) {
                if (mem.getUserId() == activeUserId) {
                    mem.setMuted(true);
                } else {
                    mem.setMuted(false);
                }
            }
        }
    }

    /**
     * 경과 시간 기록한 Timer 객체의 사용 종료.
     */
    final void cancelTimer() {
        // A java.util.Timer cannot be rescheduled once cancelled, which is why the join button
        // creates a new Timer right after calling this.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 참여 대기중인 통화를 수락한다.
     */
    static void acceptPendingCall(VoxCallController controller) {
        // askForJoining runs only when the manager is JOINNING or LINEBUSYHOLDING and its chat id
        // is this room's; any exception from those calls drops the call with reason 9.
        try {
            if ((VoxCallState.JOINNING == controller.voxManager.getVoipStatus()
                    || VoxCallState.LINEBUSYHOLDING == controller.voxManager.getVoipStatus())
                    && controller.chatRoomHolder.getChatRoomId() == controller.voxManager.getChatId()) {
                controller.voxManager.askForJoining();
            }
        } catch (Exception e) {
            controller.dropCall(9);
        }
    }

    /**
     * 그룹콜 참여자 상태 안내 메시지를 표시한다.
     */
    static void showBuddyStatus(VoxCallController controller) {
        // Holds the ids of members that fall into the catch-all group; otherCount is both its fill
        // index and the final id count.
        long[] candidateIds = new long[5];
        MemberList memberList = controller.chatRoomHolder.getChatRoom().getMemberList();
        String names1006 = "";
        String names1007 = "";
        String names1008 = "";
        String otherNames = "";
        int otherCount = 0;
        // Each status, except the own account's and those of members whose relation is
        // NotComplete, goes into exactly one group by code: 1007, 1006, 1008 or everything else.
        // Names are joined with " , ". Example: A=1007, B=1007, C=1 gives names1007 "A , B",
        // otherNames "C", otherCount 1.
        for (BuddyStatus status : controller.buddyStatusList) {
            // Members with FriendRelation.NotComplete and the own account are left out of every
            // group.
            if (memberList.getMember(status.usedId).getStatus() != FriendRelation.NotComplete) {
                String name = memberList.getMember(status.usedId).getDisplayName();
                if (status.usedId != AppSettings.getInstance().getAccountId()) {
                    if (status.status == 1007) {
                        if (names1007.length() <= 0) {
                            names1007 = name;
                        } else {
                            names1007 = names1007 + " , " + name;
                        }
                    } else if (status.status == 1006) {
                        if (names1006.length() <= 0) {
                            names1006 = name;
                        } else {
                            names1006 = names1006 + " , " + name;
                        }
                    } else if (status.status == 1008) {
                        if (names1008.length() <= 0) {
                            names1008 = name;
                        } else {
                            names1008 = names1008 + " , " + name;
                        }
                    } else {
                        candidateIds[otherCount] = status.usedId;
                        if (otherNames.length() <= 0) {
                            otherNames = name;
                        } else {
                            otherNames = otherNames + " , " + name;
                        }
                        otherCount++;
                    }
                }
            }
        }

        // Sections are appended in a fixed order (1007, 1006, 1008, then the closing one), each
        // separated from the previous one by a blank line; an empty group adds nothing.
        String message = "";
        if (names1007.length() > 0) {
            message = String.format(controller.context.getResources().getString(2131559282), names1007);
        }
        if (names1006.length() > 0) {
            if (message.length() > 0) {
                message = message + "\n\n";
            }
            message = message + String.format(controller.context.getResources().getString(2131559283), names1006);
        }
        if (names1008.length() > 0) {
            if (message.length() > 0) {
                message = message + "\n\n";
            }
            message = message + String.format(controller.context.getResources().getString(2131559285), names1008);
        }
        // Exactly one closing section is always added: a plural form with the names when more than
        // one member is in the catch-all group, a singular form for exactly one, and a form
        // without arguments when there are none.
        if (otherCount > 1) {
            if (message.length() > 0) {
                message = message + "\n\n";
            }
            message = message + String.format(controller.context.getResources().getString(2131559288), otherNames);
        } else if (otherCount == 1) {
            if (message.length() > 0) {
                message = message + "\n\n";
            }
            message = message + String.format(controller.context.getResources().getString(2131559290), otherNames);
        } else {
            if (message.length() > 0) {
                message = message + "\n\n";
            }
            message = message + String.format(controller.context.getResources().getString(2131559284));
        }

        // The ids are copied into an array of exactly otherCount entries and passed, with the
        // count, to the task attached to the message dialog.
        long[] ids = new long[otherCount];
        for (int index = 0; index < otherCount; index++) {
            ids[index] = candidateIds[index];
        }
        controller.alertDialog.showMessage(message, new ActivityLaunchTask(controller, otherCount, ids));
    }

    /**
     * 재접속 Flag 를 해제한다.
     */
    static boolean clearReconnecting(VoxCallController controller) {
        // Always returns false after clearing the flag.
        controller.reconnecting = false;
        return false;
    }

    /**
     * 음성 통화 종료.
     */
    public final void dropCall(int dropReason) {
        // Pending delayed invites are removed first, so a drop within 1.5 s of startCall or
        // startGroupCall stops the invite from ever running. This happens even when the next check
        // returns early.
        if (handler != null) {
            handler.removeCallbacks(pendingGroupJoinTask);
            handler.removeCallbacks(pendingCallTask);
        }

        // The manager is a singleton, so a call belonging to another room is left untouched by
        // this room's controller.
        if (voxManager.getChatId() != chatRoomHolder.getChatRoomId()) {
            return;
        }

        Logger.info(LogCategory.VOX, "VoxManager : dropCall() : %s", new Object[]{dropReason});
        cancelTimer();
        callInformLayout.setMode(0, dropReason);

        // The manager is asked to drop only in the listed active states; in any other state only
        // the widget mode changes. Without a voice core the widget is simply hidden.
        if (voxManager.getVoxCore() != null) {
            Logger.info(LogCategory.VOX, "VoxManager : dropCall() , [%s]", new Object[]{voxManager.getVoipStatus()});
            switch (voxManager.getVoipStatus()) {
                case CONNECTED:
                case CONNECTING:
                case JOINNING:
                case ASK_JOIN:
                case PAUSE:
                case UPDATE:
                case GROUPCALL_VALIDATE:
                case VSS_CONNECTED:
                case VSS_CONNECTING:
                case VALIDATE_ON_DISCONNECTED:
                    voxManager.setDropReason(dropReason);
                    voxManager.dropCall();
                    break;
                default:
                    break;
            }
        } else {
            callInformLayout.setVisibility(View.GONE);
        }
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomTyping);
    }

    /**
     * 1:1 음성통화 Invite 시작.
     */
    public final void startCall(long talkUserId, long chatId) {
        // Members are rebuilt before the busy check, so the list reflects the room even when the
        // start is refused.
        refreshMembers();
        if (voxManager.getVoipStatus() != VoxCallState.DISCONNECTED) {
            NotificationHelper.makeToastFromResource(R.string.error_voice_already_call, 0).show();
        } else {
            NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomJoin);

            // For an outgoing call the user's own account is the active participant.
            activeUserId = AppSettings.getInstance().getAccountId();
            markActiveMember();

            callInformLayout.onConfigurationChange(context.getResources().getConfiguration(), this, members);
            callInformLayout.setVisibility(View.VISIBLE);
            // The chat id is set before the delayed invite is posted, so a dropCall during the 1.5
            // s wait passes its chat-id check and can cancel the invite.
            voxManager.setChatId(chatId);
            pendingCallTask = new SingleCallInviteTask(this, talkUserId, chatId);
            // The invite task runs 1500 ms later on the main handler.
            handler.postDelayed(pendingCallTask, 1500);
            NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomLeave);
            callInformLayout.setMainTimerText(callInformLayout.getMainTimerTextFormat());
        }
    }

    /**
     * 음성통화 이벤트 handle.
     *
     * @param info 음성통화 이벤트 정보.
     */
    public final void handleCallEvent(VoxCallInfo info) {
        Logger.debug(LogCategory.VOX, "currentStatus : %s", new Object[]{voxManager.getVoipStatus()});
        // Both branches rebuild members, mark the event's active user and persist the group-call
        // info. When the phone is not idle (ringing or off-hook), the user also gets a toast and
        // the info is stored through setJoiningCallInfo instead of setJoinCallInfo.
        if (DeviceIdentifier.getInstance().getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            NotificationHelper.makeToastFromResource(R.string.error_voice_receive_call, 1).show();

            refreshMembers();
            activeUserId = info.getActiveUserId();
            markActiveMember();

            voxManager.setJoiningCallInfo(info.getServerIp(), info.getServerPort(), info.getCallId(), info.getChatId());

            setGroupcallInfo();
        } else {
            refreshMembers();
            activeUserId = info.getActiveUserId();
            markActiveMember();
            voxManager.setJoinCallInfo(info.getServerIp(), info.getServerPort(), info.getCallId(), info.getChatId());

            setGroupcallInfo();
        }
    }

    /**
     * 그룹콜 검증 요청.
     */
    public final void validateGroupCall(boolean isValidateOnDisconnect) {
        // Starts from "not a group call"; any JSONException, such as a missing key or malformed
        // settings, leaves it that way, so nothing is validated.
        boolean isGroup = false;
        String serverIp = "";
        int serverPort = 0;
        String callId = "";
        long chatId = 0;
        long activeUserId = 0;

        try {
            JSONObject settings = new JSONObject(chatRoomHolder.getChatRoom().getSettingsJson());
            isGroup = settings.getBoolean(Constants.KEY_GROUP_CALL);

            if (settings.getBoolean(Constants.KEY_GROUP_CALL)) {
                serverIp = settings.getString(Constants.KEY_SERVER_IP);
                serverPort = settings.getInt(Constants.KEY_SERVER_PORT);
                callId = settings.getString(Constants.KEY_CALL_ID);
                chatId = chatRoomHolder.getChatRoomId();
                activeUserId = settings.getLong(Constants.KEY_USER_ID);

                if (StringUtils.equals(serverIp, "0.0.0.0") || StringUtils.isEmpty(serverIp)) {
                    resetGroupcallInfo();
                    isGroup = false;
                }
            }
        } catch (JSONException e) {
            isGroup = false;
        }
        if (isGroup) {
            try {
                // The local activeUserId shadows the field, so the value read from the settings is
                // assigned explicitly before marking members.
                this.activeUserId = activeUserId;
                markActiveMember();

                // The join button passes true when the manager is in VALIDATE_ON_DISCONNECTED;
                // otherwise a normal validation is requested. A failure of either request drops
                // the call with reason 9.
                if (isValidateOnDisconnect) {
                    voxManager.validateGroupCallOnDisconnected(serverIp, serverPort, callId, chatId);
                } else {
                    voxManager.validateGroupCall(serverIp, serverPort, callId, chatId);
                }
            } catch (Exception e) {
                Logger.exception(e);
                NotificationHelper.makeToastFromResource(R.string.error_voice_start_call, 0).show();
                dropCall(9);
            }
        }
    }

    /**
     * 그룹콜 시작.
     */
    public final void startGroupCall(long[] talkUserId, long chatId) {
        // Mirrors startCall, but posts a group invite carrying every invited user id.
        refreshMembers();
        if (voxManager.getVoipStatus() != VoxCallState.DISCONNECTED) {
            NotificationHelper.makeToastFromResource(R.string.error_voice_already_call, 0).show();
        } else {
            NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomJoin);

            activeUserId = AppSettings.getInstance().getAccountId();
            markActiveMember();

            callInformLayout.onConfigurationChange(context.getResources().getConfiguration(), this, members);
            callInformLayout.setVisibility(View.VISIBLE);
            voxManager.setChatId(chatId);
            pendingGroupJoinTask = new GroupCallInviteTask(this, talkUserId, chatId);
            handler.postDelayed(pendingGroupJoinTask, 1500);
            NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomLeave);
            callInformLayout.setMainTimerText(callInformLayout.getMainTimerTextFormat());
        }
    }

    /**
     * 그룹콜 여부 확인.
     *
     * @return 그룹콜인지 아닌지 여부.
     */
    public final boolean isGroupCall() {
        // Returns false when the settings cannot be parsed or lack the group-call key.
        boolean bln = false;

        try {
            JSONObject settings = new JSONObject(chatRoomHolder.getChatRoom().getSettingsJson());

            if (settings.getBoolean(Constants.KEY_GROUP_CALL)) {
                bln = true;
            }
        } catch (JSONException e) {
        }
        return bln;
    }

    /**
     * 재접속용 그룹콜 정보를 초기화한다.
     */
    public final void resetGroupcallInfo() {
        Logger.info(LogCategory.VOX, "resetGroupcallInfoForReconnect()");
        try {
            ChatRoom chatRoom = chatRoomHolder.getChatRoom();
            JSONObject secretJson = new JSONObject();
            secretJson.put(Constants.KEY_GROUP_CALL, false);
            secretJson.put(Constants.KEY_SERVER_IP, "0.0.0.0");
            secretJson.put(Constants.KEY_SERVER_PORT, 0);
            secretJson.put(Constants.KEY_CALL_ID, 0);
            secretJson.put(Constants.KEY_USER_ID, 0);

            ChatLogManager chatLogManager = new ChatLogManager(chatRoom.getChatId());
            // The settings are stored through mergeSettings and then synced.
            chatLogManager.mergeSettings(secretJson.toString());
            chatLogManager.syncAll();
        } catch (JSONException e) {
            Logger.debug(LogCategory.VOX, "fail : Call Validation info to v_column");
        }
    }

    /**
     * 음성통화 복구.
     *
     * @param info 음성 통화 이벤트 정보.
     */
    public final void restoreCall(VoxCallInfo info) {
        // Resets the voice filter to 0, restores volume and speaker, and refreshes the buttons and
        // profiles before rejoining, so the restored call starts from default audio settings.
        callInformLayout.resetLayout();
        voxManager.changeVoiceFilter(0);
        callInformLayout.refreshVoiceFilterButton();
        voxManager.restoreVolume();
        voxManager.enableSpeaker();
        callInformLayout.refreshSpeakerAndMuteButton();
        refreshMembers();
        callInformLayout.setProfileInfo(members);
        voxManager.concurrentJoinCall(info);
    }

    /**
     * 재접속 (그룹콜).
     *
     * @param toAudio 재접속 진행 상태로 표시할지 여부.
     */
    public final void handleReconnect(boolean toAudio) {
        // The status code is read before dropCall runs and is passed on as the drop reason.
        int disconnectedReason = VoxManager.getStatusCode();
        VoxCallState currentState = voxManager.getVoipStatus();
        reconnecting = toAudio;

        // The progress dialog is shown only when toAudio is true and the manager is in one of
        // these four paused or validating states; the call is dropped in every case.
        if (toAudio && (currentState == VoxCallState.ASK_JOIN || currentState == VoxCallState.PAUSE ||
                        currentState == VoxCallState.GROUPCALL_VALIDATE ||
                        currentState == VoxCallState.VALIDATE_ON_DISCONNECTED)) {

            alertDialog.showProgress(R.string.error_message_on_reconnect, false);
        }
        dropCall(disconnectedReason);
    }

    /**
     * 그룹콜 정보 저장을 위한 Chat Log 변경.
     */
    public final void setGroupcallInfo() {
        // When isGroupChat is false a reset is written first, but the method goes on: a non-null
        // MultiChat room then has the current server ip, port, call id and active user merged over
        // it.
        Logger.info(LogCategory.VOX, "setGroupcallInfoForReconnect()");
        if (!isGroupChat()) {
            resetGroupcallInfo();
        }

        try {
            ChatRoom room = chatRoomHolder.getChatRoom();

            if (room == null) {
                return;
            }

            if (room.getType() != ChatType.MultiChat) {
                return;
            }

            JSONObject secretJson = new JSONObject();
            secretJson.put(Constants.KEY_GROUP_CALL, true);
            secretJson.put(Constants.KEY_SERVER_IP, voxManager.getServerIp());
            secretJson.put(Constants.KEY_SERVER_PORT, voxManager.getServerPort());
            secretJson.put(Constants.KEY_CALL_ID, voxManager.getCallId());
            secretJson.put(Constants.KEY_USER_ID, activeUserId);

            ChatLogManager chatLogManager = new ChatLogManager(room.getChatId());
            chatLogManager.mergeSettings(secretJson.toString());
            chatLogManager.syncAll();
        } catch (JSONException e) {
            Logger.debug(LogCategory.VOX, "fail : Call Validation info to v_column");
        }
    }

    /**
     * More than two entries means the own account plus at least two other members, which
     * refreshMembers produces only for rooms of five or fewer members.
     */
    public final boolean isGroupChat() {
        return members != null && members.size() > 2;
    }

    /**
     * 그룹콜 유효성 체크.
     *
     * @return 그룹콜 유효성 체크 성공여부.
     */
    public final boolean checkCallAllowed() {
        // In an active state, the user gets a confirm dialog (the room or group variant, chosen by
        // isGroupChat) and false is returned. In a paused or validating state, the call is dropped
        // through handleReconnect with result still true, the manager is set to disconnected, and
        // true is returned. Any other state returns true with no action.
        boolean result = true;
        VoxCallState currentState = voxManager.getVoipStatus();

        if (currentState == VoxCallState.CONNECTED || currentState == VoxCallState.CONNECTING || currentState == VoxCallState.ASK_JOIN || currentState == VoxCallState.JOINNING) {
            if (!isGroupChat()) {
                alertDialog.showConfirm(R.string.desc_can_not_invite_to_disconnected_room, new DisconnectedRecheckTask(this),
                                        new NoOpRunnableAlt(this));
                result = false;
            } else {
                alertDialog.showConfirm(R.string.desc_can_not_invite_to_disconnected, new DisconnectedCheckTask(this),
                                        new NoOpRunnable(this));
                result = false;
            }
        } else if (currentState == VoxCallState.PAUSE || currentState == VoxCallState.GROUPCALL_VALIDATE || currentState == VoxCallState.VALIDATE_ON_DISCONNECTED) {
            handleReconnect(result);
            voxManager.setDisconnected();
        }
        return result;
    }

    /**
     * Undoes the constructor's registrations: speaker notifications are unregistered, the call is
     * dropped with the reconnect flag set, and phone-state listening stops for the same sessionId.
     */
    public final void restartCall() {
        eventRegistry.unregisterAll();
        handleReconnect(true);
        voxManager.stopListeningPhone(sessionId);
    }

    @Override
    public final boolean isCancelled() {
        boolean result = false;
        if (callInformLayout.getVisibility() != View.VISIBLE) {
            result = true;
        }
        return result;
    }

    public final ArrayList<VoxParticipant> getMembers() {
        return members;
    }

    /**
     * 음성통화 위젯을 보이거나 숨긴다.
     */
    public final void setCallBarVisible(boolean visible) {
        callInformLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()){
            case R.id.collapse_callinform_button:
                callInformLayout.collapseCallInformLayout();
                break;
            case R.id.voxtalk_mute_ex:
                voxManager.toggleVolumeMute();
                callInformLayout.refreshSpeakerAndMuteButton();
                break;
            case R.id.callwidget_function_ben:
                // The two filter buttons toggle between their own mode (4 here, 3 below) and 0,
                // and apply the same mode to the own participant at index 0 so the profile view
                // matches.
                if (voxManager.getVoiceFilterMode() == 4) {
                    voxManager.changeVoiceFilter(0);
                    members.get(0).setVoiceFilter(0);
                } else {
                    voxManager.changeVoiceFilter(4);
                    members.get(0).setVoiceFilter(4);
                }
                callInformLayout.refreshVoiceFilterButton();
                callInformLayout.setProfileInfo(members);
                break;
            case R.id.callwidget_function_tom:
                if (voxManager.getVoiceFilterMode() == 3) {
                    voxManager.changeVoiceFilter(0);
                    members.get(0).setVoiceFilter(0);
                } else {
                    voxManager.changeVoiceFilter(3);
                    members.get(0).setVoiceFilter(3);
                }
                callInformLayout.refreshVoiceFilterButton();
                callInformLayout.setProfileInfo(members);
                break;
            case R.id.voxtalk_speaker_ex:
                voxManager.toggleMute();
                callInformLayout.refreshSpeakerAndMuteButton();
                break;
            case R.id.expand_callinform_button:
                callInformLayout.expandCallInformLayout();
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomJoin);
                break;
            case R.id.restore_callwidget_button:
                callInformLayout.maximizePausedWidget();
                break;
            case R.id.minimize_callwidget_button:
                callInformLayout.minimizePausedWidget();
                break;
            case R.id.collapsed_drop_button:
            case R.id.drop_callwidget_button:
            case R.id.drop_callwidget_button2:
                // In a group chat, dropping while in ASK_JOIN moves the manager to group-call
                // validation and switches the widget to mode 4 without dropping anything.
                if (voxManager.getVoipStatus() == VoxCallState.ASK_JOIN && isGroupChat()) {
                    cancelTimer();
                    voxManager.setGroupCallValidate();
                    callInformLayout.setMode(4, 0);
                    return;
                }
                // Counts the joined participants. With more than two joined, for example three,
                // this room's call is paused and can be resumed from the join button; with two or
                // fewer it is dropped and the stored group info is reset, unless the manager is
                // already DISCONNECTING.
                int count = 0;
                Iterator<VoxParticipant> iter = members.iterator();
                while (iter.hasNext()) {
                    VoxParticipant participant = iter.next();
                    int increment = participant.isJoined() ? 1 : 0;
                    count += increment;
                }
                if (count > 2) {
                    if (voxManager.getChatId() != chatRoomHolder.getChatRoomId()) {
                        return;
                    }
                    try {
                        voxManager.pauseCall();
                        cancelTimer();
                        callInformLayout.refreshVoiceFilterButton();
                        callInformLayout.setMode(4, 0);
                    } catch (Exception e) {
                        dropCall(9);
                    }
                    return;
                } else {
                    if (voxManager.getVoipStatus() != VoxCallState.DISCONNECTING) {
                        handleReconnect(false);
                        resetGroupcallInfo();
                    }
                    return;
                }
            case R.id.join_button:
                // The old timer is cancelled and replaced; the new one ticks every 1000 ms after a
                // 1000 ms delay to update the call duration.
                cancelTimer();
                timer = new Timer();
                timer.scheduleAtFixedRate(new CallDurationTimerTask(this), 1000, 1000);
                callInformLayout.expandCallInformLayout();
                // GROUPCALL_VALIDATE joins directly, VALIDATE_ON_DISCONNECTED revalidates using
                // the stored settings, and otherwise a paused call is resumed only if it belongs
                // to this room.
                if (voxManager.getVoipStatus() == VoxCallState.GROUPCALL_VALIDATE) {
                    try {
                        voxManager.joinVoxCall();
                    } catch (VoxException ex) {
                        Logger.error(LogCategory.VOX, "error:%s", new Object[]{ex.toString()});
                        NotificationHelper.makeToastFromResource(R.string.error_voice_start_call, 0).show();
                        dropCall(9);
                    }
                } else if (voxManager.getVoipStatus() == VoxCallState.VALIDATE_ON_DISCONNECTED) {
                    validateGroupCall(true);
                } else if (voxManager.getChatId() == chatRoomHolder.getChatRoomId()) {
                    try {
                        voxManager.resumeCall();
                    } catch (Exception e) {
                        dropCall(9);
                    }
                }
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomJoin);
                break;

            case R.id.reconnect_button:
                try {
                    // Joins through the singleton; a VoxException is logged, shown as a toast and
                    // turned into a drop with reason 9.
                    VoxManager.getInstance().joinVoxCall();
                } catch (VoxException ex) {
                    Logger.error(LogCategory.VOX, "error:%s", new Object[]{ex.toString()});
                    NotificationHelper.makeToastFromResource(R.string.error_voice_start_call, 0).show();
                    dropCall(9);
                }
                break;

            case R.id.callwidget_invite_button:
                // The invite button only posts a notice notification.
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomNotice);
                break;
            default:
                break;
        }
    }
}
