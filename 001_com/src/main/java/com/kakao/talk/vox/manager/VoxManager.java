/*
 * Coordinates one voice call at a time: a lazily created singleton tracks the call status, the
 * call server, the peer ids and call info per chat room, and runs a set of CallAction state
 * objects in fixed sequences. Public entry points such as makeCall, makeGroupCall,
 * validateGroupCall and setJoinCallInfo each set currentState, execute it, record call details
 * through setVoipCallInfo, and stop whichever state was current if a step throws. Package-level
 * static helpers let those states and listeners build VCallInfo payloads, attach dispatcher
 * listeners to voxCore and reset fields. Every status change goes through setStatus, which reports
 * the old and new status to a single CallStateListener. dropCall moves the call to DISCONNECTING
 * and stops the current state, while clearCallState returns the fields to idle values and posts
 * NOTIFICATION_CALL_ENDED.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerPhase;
import com.kakao.talk.host.HostInfo;
import com.kakao.talk.host.HostManager;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.plusfriend.SoundEvent;
import com.kakao.talk.receiver.HeadsetConnectionReceiver;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.NetworkType;
import com.kakao.talk.util.NetworkAddressHelper;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.vox.model.VoxCallInfo;
import com.kakao.vox.jni.VCallInfo;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements Action so the application can dispose it through run(), and Cancelable with
 * isCancelled always false.
 */
public class VoxManager implements Action, Cancelable {
    /**
     * Set to true only by initStaticLibraries; nothing in this class clears it.
     */
    static boolean isMediaReady = false;
    /**
     * The three preference keys double as the notification names below, so posting PREF_VOX_KEY is
     * the same as posting NOTIFICATION_CALL_STATUS_CHANGED.
     */
    public static final String PREF_VOX_KEY = Constants.VOX_KEY;
    public static final String PREF_VOX_KEY_SECOND = Constants.VOX_KEY_SECOND;
    public static final String PREF_VOX_KEY_THIRD = Constants.VOX_KEY_THIRD;
    /** Posted when call info for a chat room arrives. */
    public static final String NOTIFICATION_CALL_STATUS_CHANGED = PREF_VOX_KEY;
    /** Posted when a call is started from a call message in a chat room. */
    public static final String NOTIFICATION_CALL_STARTED = PREF_VOX_KEY_SECOND;
    /** Posted when a call has been released. */
    public static final String NOTIFICATION_CALL_ENDED = PREF_VOX_KEY_THIRD;
    /** Posted when a held call can not be taken up from its call info. */
    public static final String holdCallFailedEvent = "VoxManager.NOTIFICATION_HOLD_CALL_FAILED";
    private static volatile VoxManager instance;
    /**
     * Maps a chat room id to its last known call info; it is read and written only inside
     * synchronized(this) blocks in getChatCallInfo, putChatCallInfo and removeChatCallInfo.
     */
    private Map<Long, VoxCallInfo> callInfoByChatRoom;
    /**
     * Null until setupListeners creates it; clearCallState unregisters everything on it.
     */
    NotificationRegistry notifier;
    /**
     * Active voice filter: 1 to 4 select a filter and 0 means none; applyVoiceFilter sends 0 for
     * any other value.
     */
    int voiceFilterMode;
    /**
     * Only stored and returned here, through setPendingJoinRoomId and getPendingJoinRoomId.
     */
    private long pendingJoinRoomId;
    int connectRetries;
    /**
     * Set when mute is switched on before the call reaches CONNECTED, and cleared when it is
     * switched off in that case and by clearCallState.
     */
    boolean pendingMute;
    private PhoneStateListener phoneStateListener;
    /**
     * Handler passed to dropCallWithHandler; onReleased clears it.
     */
    Handler callbackHandler;
    /**
     * Created by concurrentJoinCall after its state runs, and cleared by clearCallState.
     */
    Handler concurrentTimeoutHandler;
    /**
     * Set when handleConnectedError runs in a status that allows no update; processPendingUpdate
     * clears it and retries.
     */
    boolean updatePending;
    /**
     * The CallAction fields are created once in the constructor and reused for every call. Several
     * field names differ from the class each one holds, so check the constructor before reusing a
     * field.
     */
    CallAction validateState;
    CallAction preparingState;
    CallAction startingState;
    private CallAction makeGroupState;
    CallAction joiningState;
    CallAction askJoinState;
    private CallAction pauseState;
    private CallAction resumedState;
    CallAction disconnectState;
    CallAction vssQueryState;
    CallAction callingState;
    CallAction connectingState;
    CallAction updateCallState;
    CallAction joinCallState;
    private CallAction concurrentJoinState;
    /**
     * Single listener slot: setCallStatusListener replaces any previous listener, and
     * removeCallStatusListener clears it only when the same listener is passed.
     */
    private CallStateListener callStatusListener;
    Context context;
    /**
     * Native call core; clearCallState sets it back to null, and getVoipStatus treats a null core
     * as a disconnected call.
     */
    VoxCore voxCore;
    /**
     * Receives message 18 from handleConnectedError when an update is put off, and message 10 from
     * setJoinCallInfo; while it is null those messages are skipped.
     */
    Handler eventHandler;
    /**
     * Chat id from the last listenPhoneState call; stopListeningPhone acts only for this id.
     */
    private long listenChatId = 0L;
    /**
     * Raw status; change it only through setStatus so that the listener is told.
     */
    VoxCallState voipStatus = VoxCallState.DISCONNECTED;
    long userId;
    /**
     * Peer account ids. Group validation stores null here, and buildCallInfo(VoxManager) and
     * buildUpdateCallInfo read only the first entry.
     */
    ArrayList<Long> destUserIds;
    /**
     * Null when makeCall or makeGroupCall place a call; join and validation paths store the call
     * id their caller passes.
     */
    String callId;
    /**
     * Shared server address and VSS endpoint, changed in place by setCallServer and getServerInfo
     * rather than replaced.
     */
    VoxServerInfo serverInfo;
    long chatId;
    /**
     * Only logged, by dropCall.
     */
    int dropReason;
    VCallInfo callInfo;
    boolean micMuted = false;
    boolean volumeAdjusted = false;
    /**
     * Counts consecutive isBrokenCall checks with zero received packets; a nonzero count resets
     * it, and so does clearCallState.
     */
    int brokenCallCount;
    DeviceIdentifier settings;
    /**
     * Registered by setupAudio and unregistered by unregisterHeadsetReceiver; it stays set if
     * unregistering throws.
     */
    HeadsetConnectionReceiver headsetReceiver;
    /**
     * Bound to the main looper; the delayed follow-ups from handleConnectedError and
     * concurrentJoinCall run on it.
     */
    Handler mainHandler = new Handler(GlobalApplication.getInstance().getMainLooper());
    /**
     * Engine level read before the volume is muted, kept as the engine's string; toggleVolumeMute
     * and restoreVolume reapply it.
     */
    String savedVolume = null;
    /**
     * While this is null, mute and speaker operations do nothing and isMuted falls back to
     * micMuted.
     */
    AudioRouteManager audioRouter;
    private TelephonyManager telephonyManager;
    /**
     * Last state executed; dropCall and the error paths call stop() on it.
     */
    CallAction currentState;

    /**
     * Builds every state object up front, then sets DISCONNECTED while no listener is attached, so
     * no one is notified.
     */
    private VoxManager() {
        this.voiceFilterMode = 0;
        this.pendingJoinRoomId = 0L;
        this.connectRetries = 0;
        this.pendingMute = false;
        this.phoneStateListener = null;
        this.concurrentTimeoutHandler = null;
        this.updatePending = false;
        this.validateState = new InitVoxCoreState(this);
        this.preparingState = new InitVManagerState(this);
        this.startingState = new RunVManagerState(this);
        this.makeGroupState = new ConnectVssState(this);
        this.joiningState = new VssQueryState(this);
        this.askJoinState = new ConnectClientState(this);
        this.pauseState = new PauseCallState(this);
        this.resumedState = new ResumeCallState(this);
        this.disconnectState = new MakeCallState(this);
        this.vssQueryState = new InitMediaEngineState(this);
        this.callingState = new StartMediaEngineState(this);
        this.connectingState = new ValidateCallState(this);
        this.updateCallState = new DisconnectClientState(this);
        this.joinCallState = new UpdateCallState(this);
        this.concurrentJoinState = new CallDropState(this);
        this.callStatusListener = null;
        // Starts with an empty server address; setCallServer and getServerInfo fill it in for each
        // call.
        this.serverInfo = new VoxServerInfo(this, "");
        this.context = GlobalApplication.getInstance();
        this.settings = DeviceIdentifier.getInstance();
        // "phone" is the telephony service name, the value of Context.TELEPHONY_SERVICE.
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        this.callInfoByChatRoom = new HashMap<>();
        setStatus(VoxCallState.DISCONNECTED);
    }

    /**
     * Returns false and registers nothing when there is no core; otherwise attaches a new
     * VoxConnectionListener to the core's dispatcher and returns true. setupSession, isCoreReady
     * and checkMic follow the same pattern for the call status, buddy status and call query
     * listeners.
     */
    static boolean setupNetwork(VoxManager manager) {
        if (manager.voxCore == null) {
            return false;
        }
        manager.voxCore.getDispatcher().setConnectionListener(new VoxConnectionListener(manager));
        return true;
    }

    static boolean setupSession(VoxManager manager) {
        if (manager.voxCore == null) {
            return false;
        }
        manager.voxCore.getDispatcher().setCallStatusListener(new VoxCallStatusListener(manager));
        return true;
    }

    /**
     * Its only check is for a null core; besides that it just registers a BuddyStatusListener.
     */
    static boolean isCoreReady(VoxManager manager) {
        if (manager.voxCore == null) {
            return false;
        }
        manager.voxCore.getDispatcher().setBuddyStatusListener(new BuddyStatusListener(manager));
        return true;
    }

    /**
     * Returns the manager to idle values, then sets DISCONNECTED, so a listener reacting to that
     * state sees fields already reset. notifier must have been created by setupListeners first, or
     * unregisterAll throws.
     */
    static void clearCallState(VoxManager manager) {
        manager.voxCore = null;
        manager.audioRouter = null;
        manager.concurrentTimeoutHandler = null;
        manager.chatId = 0L;
        manager.micMuted = false;
        manager.volumeAdjusted = false;
        manager.voiceFilterMode = 0;
        manager.savedVolume = null;
        manager.brokenCallCount = 0;
        manager.callId = null;
        manager.pendingMute = false;
        manager.setStatus(VoxCallState.DISCONNECTED);
        // Proximity listening started by the call flows also stops here.
        ProximitySensorManager.getInstance().stopListening();
        manager.notifier.unregisterAll();
        NotificationCenter.getInstance().notifyWithoutData(NOTIFICATION_CALL_ENDED);
    }

    /**
     * Clears the handler given to dropCallWithHandler; the return value is always null.
     */
    static Handler onReleased(VoxManager manager) {
        manager.callbackHandler = null;
        return null;
    }

    /**
     * Only marks isMediaReady and reports success; nothing is loaded in this method.
     */
    static boolean initStaticLibraries() {
        isMediaReady = true;
        return true;
    }

    /**
     * Join builder: user id, codec list, carrier code, local IP and the current callId, with fixed
     * NAT values; joinVoxCall encodes what this returns.
     */
    final VCallInfo buildCallInfo() {
        VCallInfo vCallInfo = new VCallInfo();
        VCallInfo.Builder build = new VCallInfo.Builder().setUserId(String.valueOf(this.userId)).setCodecList("4:2:1").setCarrierId(DeviceIdentifier.getInstance().getNetworkOperatorCode()).setLocalIp(NetworkAddressHelper.getIpAddress(this.context)).setCallId(this.callId).setNatType("3").setNatIp("0.0.0.0").setNatPort("2000");
        // Network type is "1" on mobile, "2" on Wi-Fi and left unset on any other network; every
        // builder below uses the same rule.
        if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.MOBILE) {
            build.setNetType("1");
        } else if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.WIFI) {
            build.setNetType("2");
        }
        build.build();
        Logger.debug(LogCategory.VOX, "joining... %s", vCallInfo.encodeToString());
        return vCallInfo;
    }

    /**
     * Does nothing when no receiver is registered; if unregistering fails, the error is logged and
     * the field keeps its receiver.
     */
    final void unregisterHeadsetReceiver() {
        if (this.headsetReceiver != null) {
            try {
                this.context.unregisterReceiver(this.headsetReceiver);
                this.headsetReceiver = null;
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * VSS query payload: user id, peer ids joined by colons, chat id and network type, with no
     * codec or address fields. destUserIds must be non-empty because joinUserIds requires it.
     */
    static VCallInfo buildQueryPayload(VoxManager manager) {
        VCallInfo vCallInfo = new VCallInfo();
        VCallInfo.Builder build = new VCallInfo.Builder().setUserId(String.valueOf(manager.userId)).setDestIdList(joinUserIds(manager.destUserIds)).setChatId(manager.chatId);
        if (manager.chatId > 0L) {
            build.setChatId(manager.chatId);
        }
        if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.MOBILE) {
            build.setNetType("1");
        } else if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.WIFI) {
            build.setNetType("2");
        }
        build.build();
        Logger.debug(LogCategory.VOX, "VssQueryCall... %s:%s", DeviceIdentifier.getInstance().getNetworkOperatorCode(), vCallInfo.encodeToString());
        return vCallInfo;
    }

    /**
     * One-to-one payload: only destUserIds.get(0) is sent, so extra peers are ignored and an empty
     * list throws. chatId is added only when it is positive.
     */
    static VCallInfo buildCallInfo(VoxManager manager) {
        VCallInfo vCallInfo = new VCallInfo();
        VCallInfo.Builder build = new VCallInfo.Builder().setUserId(String.valueOf(manager.userId)).setDestId(String.valueOf(manager.destUserIds.get(0))).setCodecList("4:2:1").setCarrierId(DeviceIdentifier.getInstance().getNetworkOperatorCode()).setLocalIp(NetworkAddressHelper.getIpAddress(manager.context)).setNatType("3").setNatIp("0.0.0.0").setNatPort("2000");
        if (manager.chatId > 0L) {
            build.setChatId(manager.chatId);
        }
        if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.MOBILE) {
            build.setNetType("1");
        } else if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.WIFI) {
            build.setNetType("2");
        }
        build.build();
        Logger.debug(LogCategory.VOX, "Calling... %s:%s", DeviceIdentifier.getInstance().getNetworkOperatorCode(), vCallInfo.encodeToString());
        return vCallInfo;
    }

    /**
     * Group payload: like the one-to-one payload but with every peer id joined by colons, so [11,
     * 22] gives "11:22".
     */
    static VCallInfo buildGroupCallInfo(VoxManager manager) {
        VCallInfo vCallInfo = new VCallInfo();
        VCallInfo.Builder build = new VCallInfo.Builder().setUserId(String.valueOf(manager.userId)).setDestIdList(joinUserIds(manager.destUserIds)).setCodecList("4:2:1").setCarrierId(DeviceIdentifier.getInstance().getNetworkOperatorCode()).setLocalIp(NetworkAddressHelper.getIpAddress(manager.context)).setNatType("3").setNatIp("0.0.0.0").setNatPort("2000");
        if (manager.chatId > 0L) {
            build.setChatId(manager.chatId);
        }
        if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.MOBILE) {
            build.setNetType("1");
        } else if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.WIFI) {
            build.setNetType("2");
        }
        build.build();
        Logger.debug(LogCategory.VOX, "Calling... %s:%s", DeviceIdentifier.getInstance().getNetworkOperatorCode(), vCallInfo.encodeToString());
        return vCallInfo;
    }

    /**
     * Same content as buildCallInfo(VoxManager) plus the current callId.
     */
    static VCallInfo buildUpdateCallInfo(VoxManager manager) {
        VCallInfo vCallInfo = new VCallInfo();
        VCallInfo.Builder build = new VCallInfo.Builder().setUserId(String.valueOf(manager.userId)).setDestId(String.valueOf(manager.destUserIds.get(0))).setCodecList("4:2:1").setCarrierId(DeviceIdentifier.getInstance().getNetworkOperatorCode()).setLocalIp(NetworkAddressHelper.getIpAddress(manager.context)).setNatType("3").setNatIp("0.0.0.0").setNatPort("2000").setCallId(manager.callId);
        if (manager.chatId > 0L) {
            build.setChatId(manager.chatId);
        }
        if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.MOBILE) {
            build.setNetType("1");
        } else if (NetworkConnectivityReceiver.getCurrentNetworkType() == NetworkType.WIFI) {
            build.setNetType("2");
        }
        build.build();
        Logger.debug(LogCategory.VOX, "Calling... %s", vCallInfo.encodeToString());
        return vCallInfo;
    }

    /**
     * Updates the shared serverInfo in place by request type and returns it. MAKECALL and
     * MAKEGROUPCALL only replace the port, and only when a vox host is known. VSSQUERY picks the
     * VSS host from ServerConfig.phase, with any phase other than Alpha, Sandbox or Beta getting
     * the default host, and takes the port from the vox host, or 9003 when there is none. Any
     * other type returns serverInfo unchanged.
     */
    static VoxServerInfo getServerInfo(VoxManager manager, VoxCallType requestType) {
        HostInfo voxHost = HostManager.getInstance().getVoxHost();
        switch (requestType) {
            case MAKECALL:
                if (voxHost != null) {
                    manager.serverInfo.setPort(voxHost.getPort());
                }
                break;
            case MAKEGROUPCALL:
                if (voxHost != null) {
                    manager.serverInfo.setPort(voxHost.getPort());
                }
                break;
            case VSSQUERY:
                if (ServerConfig.phase == ServerPhase.Alpha) {
                    manager.serverInfo.setVssHost("alpha-vss.example");
                } else if (ServerConfig.phase == ServerPhase.Sandbox) {
                    manager.serverInfo.setVssHost("sandbox-vss.example");
                } else if (ServerConfig.phase == ServerPhase.Beta) {
                    manager.serverInfo.setVssHost("beta-vss.example");
                } else {
                    manager.serverInfo.setVssHost("vss.example");
                }
                if (voxHost == null) {
                    manager.serverInfo.setVssPort(9003);
                    break;
                }
                manager.serverInfo.setVssPort(voxHost.getPort());
                break;
            default:
                break;
        }
        return manager.serverInfo;
    }

    /**
     * Joins ids with ':' and leaves no trailing separator. For [5, 7, 9] the loop appends "5:" and
     * "7:", then "9" is added, giving "5:7:9"; a single id gives just that id. An empty list makes
     * get(-1) throw, so callers need at least one id.
     */
    private static String joinUserIds(ArrayList<Long> userIds) {
        StringBuilder result = new StringBuilder();
        int size = userIds.size();
        for (int i = 0; i < size - 1; i++) {
            result.append(userIds.get(i).toString()).append(":");
        }
        result.append(userIds.get(size - 1));
        return result.toString();
    }

    /**
     * Forwards to postToMainHandler, whose message goes to the sound manager's handler, not to
     * mainHandler.
     */
    static void playSound(int what, SoundEvent soundEvent) {
        postToMainHandler(what, soundEvent);
    }

    /**
     * Lets state classes change the status through setStatus, so the listener is still notified.
     */
    static void updateStatus(VoxManager manager, VoxCallState voxCallState) {
        manager.setStatus(voxCallState);
    }

    /**
     * Only records the server address in serverInfo; no connection is opened here.
     */
    final void connect_VClient(String callServerIP, int callServerPort) {
        setCallServer(callServerIP, callServerPort);
    }

    /**
     * Keeps the current destUserIds and moves to JOINNING with the new call id; chatId is set
     * before setVoipCallInfo reads it back.
     */
    static void setConcurrentJoinCallInfo(VoxManager manager, String callServerIP, int callServerPort, String newCallId, long chatRoomId) {
        Logger.debug(LogCategory.VOX, "VoxManager : setConcurrentJoinCallInfo() [%s]", Long.valueOf(chatRoomId));
        manager.chatId = chatRoomId;
        manager.setVoipCallInfo(callServerIP, callServerPort, AppSettings.getInstance().getAccountId(), manager.destUserIds, VoxCallState.JOINNING, newCallId, manager.chatId);
    }

    /**
     * Notifies the listener on every call, with the previous and new status, even when the status
     * does not change.
     */
    private void setStatus(VoxCallState voxCallState) {
        VoxCallState preStatus = this.voipStatus;
        this.voipStatus = voxCallState;
        if (this.callStatusListener != null) {
            this.callStatusListener.onStateChanged(preStatus, this.voipStatus);
        }
    }

    private void setCallServer(String ipAddress, int port) {
        this.serverInfo.setIpAddress(ipAddress);
        this.serverInfo.setPort(port);
    }

    /**
     * The status is set first, so the listener runs while server, user ids, callId and chatId
     * still hold the previous call's values.
     */
    final void setVoipCallInfo(String callServerIP, int callServerPort, long userId, ArrayList<Long> destUserIds, VoxCallState voxCallState, String callId, long chatRoomId) {
        setStatus(voxCallState);
        setCallServer(callServerIP, callServerPort);
        this.userId = userId;
        this.destUserIds = destUserIds;
        this.callId = callId;
        this.chatId = chatRoomId;
        Logger.debug(LogCategory.VOX, "setVoipCallInfo: [mVoipStatus:%s],[callServerIP:%s],[callServerPort:%d],[userId:%s],[destUserIds:%s],[callId:%s]", voxCallState, callServerIP, Integer.valueOf(callServerPort), Long.valueOf(userId), destUserIds, callId);
    }

    /**
     * Double-checked locking. The volatile field makes other threads see a fully constructed
     * manager. run() (the disposal hook) only clears the reference, so the next call builds a fresh manager.
     */
    public static VoxManager getInstance() {
        if (instance == null) {
            synchronized (VoxManager.class) {
                if (instance == null) {
                    instance = new VoxManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Sends what and soundEvent to CallSoundManager's handler; dropCall sends what 1 with no
     * event, and what 0 with MVOIP_STOP.
     */
    private static void postToMainHandler(int what, SoundEvent soundEvent) {
        Handler handler = CallSoundManager.getInstance().getHandler();
        handler.sendMessage(Message.obtain(handler, what, soundEvent));
    }

    /**
     * Runs the update state only in CONNECTED, UPDATE, PAUSE, GROUPCALL_VALIDATE or
     * VALIDATE_ON_DISCONNECTED; any other status sends message 18 and defers the update. CONNECTED
     * and UPDATE become UPDATE and the other three become GROUPCALL_VALIDATE, so a paused call
     * leaves PAUSE here. updateCallState holds a DisconnectClientState. A failing execute stops
     * that state, and UpdateCallRunnable is still posted to mainHandler one second later.
     */
    static void handleConnectedError(VoxManager manager) {
        Logger.debug(LogCategory.VOX, "[updateCall()] : %s", manager.voipStatus);
        if (manager.voipStatus != VoxCallState.CONNECTED && manager.voipStatus != VoxCallState.UPDATE && manager.voipStatus != VoxCallState.PAUSE && manager.voipStatus != VoxCallState.GROUPCALL_VALIDATE
                && manager.voipStatus != VoxCallState.VALIDATE_ON_DISCONNECTED) {
            if (manager.eventHandler != null) {
                manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(18));
            }
            // The update is run later, once the call is in a state that allows it
            manager.updatePending = true;
            return;
        }
        if (manager.voipStatus != VoxCallState.CONNECTED && manager.voipStatus != VoxCallState.UPDATE) {
            manager.setStatus(VoxCallState.GROUPCALL_VALIDATE);
        } else {
            manager.setStatus(VoxCallState.UPDATE);
        }
        manager.currentState = manager.updateCallState;
        try {
            manager.currentState.execute();
        } catch (Exception e) {
            manager.currentState.stop();
        }
        manager.mainHandler.postDelayed(new UpdateCallRunnable(manager), 1000L);
    }

    /**
     * Wired headset plug events are always watched, while SCO audio and Bluetooth headset events
     * are watched only on API level 8 or higher. Each call creates a new receiver and overwrites
     * the field, so pair it with unregisterHeadsetReceiver.
     */
    static void setupAudio(VoxManager manager) {
        manager.headsetReceiver = new HeadsetConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        if (DeviceConfig.getInstance().getSdkVersion() >= 8) {
            filter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
            filter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        }
        manager.context.registerReceiver(manager.headsetReceiver, filter);
    }

    // Numeric code of the current call status: 0 connected or paused, 1 connecting, 2 asked to join, 9 otherwise
    public static int getStatusCode() {
        // Goes through getVoipStatus, so with no core the status is forced to DISCONNECTED and the
        // code is 9. VALIDATE_ON_DISCONNECTED, which is kept in that case, also gives 9.
        VoxCallState status = getInstance().getVoipStatus();
        switch (status) {
            case CONNECTED:
            case PAUSE:
                return 0;
            case ASK_JOIN:
                return 2;
            case CONNECTING:
                return 1;
            default:
                return 9;
        }
    }

    public static AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    /**
     * The result is always false; only the cleared flag matters.
     */
    static boolean clearPendingUpdate(VoxManager manager) {
        manager.updatePending = false;
        return false;
    }

    /**
     * Runs the update that was put off while the call was in a state that allows none.
     */
    final void processPendingUpdate() {
        clearPendingUpdate(this);
        // If the status still allows no update, handleConnectedError sets the flag again and sends
        // message 18 again.
        handleConnectedError(this);
    }

    /**
     * Only clears micMuted and returns false. checkState does the same for volumeAdjusted, and
     * resetVoiceFilterMode zeroes the filter mode and returns 0.
     */
    static boolean checkNetwork(VoxManager manager) {
        manager.micMuted = false;
        return false;
    }

    static boolean checkState(VoxManager manager) {
        manager.volumeAdjusted = false;
        return false;
    }

    static int resetVoiceFilterMode(VoxManager manager) {
        manager.voiceFilterMode = 0;
        return 0;
    }

    /**
     * Creates a new registry each time; this must run before clearCallState, which unregisters it.
     * The Bluetooth observers match the API level 8 check in setupAudio.
     */
    static void setupListeners(VoxManager manager) {
        manager.notifier = new NotificationRegistry(manager);
        // Network changes go to JoinCheckTask, and wired headset plug and unplug events go to
        // ReadyTask and ClearCallUiHandler.
        manager.notifier.register("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED_RIGHT_NOW", new JoinCheckTask(manager));
        manager.notifier.register("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_PLUGGED", new ReadyTask(manager));
        manager.notifier.register("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_UNPLUGGED", new ClearCallUiHandler(manager));
        if (DeviceConfig.getInstance().getSdkVersion() >= 8) {
            manager.notifier.register("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_SCO_AUDIO_PLUGGED", new ShowCallUiHandler(manager));
            manager.notifier.register("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_SCO_AUDIO_UNPLUGGED", new HideCallUiHandler(manager));
            manager.notifier.register("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_HEADSET_PLUGGED", new ShowHoldUiHandler(manager));
            manager.notifier.register("HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_HEADSET_UNPLUGGED", new HideHoldUiHandler(manager));
        }
    }

    static boolean checkMic(VoxManager manager) {
        if (manager.voxCore == null) {
            return false;
        }
        manager.voxCore.getDispatcher().setCallQueryListener(new CallableQueryListener(manager));
        return true;
    }

    public final int getBrokenCallCount() {
        return this.brokenCallCount;
    }

    public final int getVoiceFilterMode() {
        return this.voiceFilterMode;
    }

    /**
     * Does nothing unless a core exists and its client is connected. Modes 1 to 4 are passed
     * through, and any other value, 0 included, sends 0.
     */
    public final void applyVoiceFilter() {
        if (this.voxCore == null || !this.voxCore.IsConnected_VClient()) {
            return;
        }
        switch (this.voiceFilterMode) {
            case 1:
                this.voxCore.ChangeVoiceFilter_VCall(1);
                return;
            case 2:
                this.voxCore.ChangeVoiceFilter_VCall(2);
                return;
            case 3:
                this.voxCore.ChangeVoiceFilter_VCall(3);
                return;
            case 4:
                this.voxCore.ChangeVoiceFilter_VCall(4);
                return;
            default:
                this.voxCore.ChangeVoiceFilter_VCall(0);
                return;
        }
    }

    public final long getPendingJoinRoomId() {
        return this.pendingJoinRoomId;
    }

    public final String getServerIp() {
        return this.serverInfo.getIpAddress();
    }

    public final int getServerPort() {
        return this.serverInfo.getPort();
    }

    /**
     * Returns null when the room has no entry; this shares its lock with putChatCallInfo and
     * removeChatCallInfo.
     */
    public final VoxCallInfo getChatCallInfo(Long chatRoomId) {
        VoxCallInfo voxCallInfo;
        synchronized (this) {
            voxCallInfo = this.callInfoByChatRoom.get(chatRoomId);
        }
        return voxCallInfo;
    }

    /**
     * Disposal hook: it clears only the singleton reference and leaves the old manager's call
     * fields, listeners and receivers as they are.
     */
    @Override
    public final void run() {
        instance = null;
    }

    public final void setDropReason(int dropReason) {
        this.dropReason = dropReason;
    }

    public final void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * The handler is kept until onReleased clears it.
     */
    public final void dropCallWithHandler(Handler handler) {
        this.callbackHandler = handler;
        Logger.debug(LogCategory.VOX, "VoxManager : dropCall(bool, bool, handler)");
        dropCall();
    }

    /**
     * Executes concurrentJoinState, which holds a CallDropState. It then creates
     * concurrentTimeoutHandler and posts ConnectRunnable with the given call info to mainHandler
     * one second later. If execute throws, the state is stopped and neither follow-up is made.
     */
    public final void concurrentJoinCall(VoxCallInfo voxCallInfo) {
        Logger.debug(LogCategory.VOX, "[concurrentJoinCall()] : %s", this.voipStatus);
        this.currentState = this.concurrentJoinState;
        try {
            this.currentState.execute();
            this.concurrentTimeoutHandler = new VoxHandler(this);
            this.mainHandler.postDelayed(new ConnectRunnable(this, voxCallInfo), 1000L);
        } catch (Exception e) {
            this.currentState.stop();
        }
    }

    public final void setCallStatusListener(CallStateListener callStateListener) {
        this.callStatusListener = callStateListener;
    }

    /**
     * Stores the info and, while still holding the lock, posts PREF_VOX_KEY, the same string as
     * NOTIFICATION_CALL_STATUS_CHANGED. A repeated room id replaces the old info.
     */
    public final void putChatCallInfo(Long chatRoomId, VoxCallInfo voxCallInfo) {
        synchronized (this) {
            Logger.info(LogCategory.VOX, "chatRoomId: %s , lastChatCallInfo : %s", chatRoomId, voxCallInfo);
            this.callInfoByChatRoom.put(chatRoomId, voxCallInfo);
            NotificationCenter.getInstance().notifyWithoutData(PREF_VOX_KEY);
        }
    }

    /**
     * Runs validateState, then setVoipCallInfo with no peer ids and GROUPCALL_VALIDATE, then
     * preparingState, startingState and askJoinState, in that order. On any exception the state
     * that was current when it was thrown is stopped and the later steps are skipped; the status
     * set by setVoipCallInfo is not reverted here.
     */
    public final void validateGroupCall(String ip, int port, String newCallId, long chatRoomId) {
        Logger.debug(LogCategory.VOX, "VoxManager : validateGroupCall(), %s", this.voipStatus);
        this.currentState = this.validateState;
        try {
            this.currentState.execute();
            setVoipCallInfo(ip, port, AppSettings.getInstance().getAccountId(), null, VoxCallState.GROUPCALL_VALIDATE, newCallId, chatRoomId);
            this.currentState = this.preparingState;
            this.currentState.execute();
            this.currentState = this.startingState;
            this.currentState.execute();
            this.currentState = this.askJoinState;
            this.currentState.execute();
        } catch (Exception e) {
            Logger.error(LogCategory.VOX, e);
            this.currentState.stop();
        }
    }

    /**
     * Same order as validateGroupCall, but with the configured voice server, the given peers,
     * VSS_CONNECTING, no callId, and makeGroupState as the last step. Proximity listening starts
     * only after every step succeeds.
     */
    public final void makeGroupCall(ArrayList<Long> destUserIds, long chatRoomId) {
        Logger.debug(LogCategory.VOX, "VoxManager : makeGroupCall(), %s", this.voipStatus);
        this.currentState = this.validateState;
        try {
            this.currentState.execute();
            setVoipCallInfo(AppSettings.getInstance().getVoiceServerHost(), AppSettings.getInstance().getVoiceServerPort(), AppSettings.getInstance().getAccountId(), destUserIds, VoxCallState.VSS_CONNECTING, null, chatRoomId);
            this.currentState = this.preparingState;
            this.currentState.execute();
            this.currentState = this.startingState;
            this.currentState.execute();
            this.currentState = this.makeGroupState;
            this.currentState.execute();
            ProximitySensorManager.getInstance().startListening();
        } catch (Exception e) {
            Logger.error(LogCategory.VOX, e);
            this.currentState.stop();
        }
    }

    /**
     * Compares the raw status, so a missing core does not count as disconnected here. While any
     * status other than DISCONNECTED is set, it shows err_dropcall and returns false.
     */
    public final boolean checkCanStartCall(Context context) {
        if (this.voipStatus != VoxCallState.DISCONNECTED) {
            new NotificationHelper(context).showMessageResource(R.string.err_dropcall);
            return false;
        }
        return true;
    }

    /**
     * Listens for call state. One listener is created and reused, and the last
     * chat id passed owns it.
     */
    public final void listenPhoneState(long chatId) {
        if (this.phoneStateListener == null) {
            this.phoneStateListener = new PhoneCallStateListener(this);
        }
        this.listenChatId = chatId;
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * No-op without a router. voxCore is assumed present whenever the router is, since clearCallState
     * clears both.
     */
    public final void applySpeakerGain(Context context) {
        if (this.audioRouter == null) {
            return;
        }
        int routeMode = this.audioRouter.getRouteMode(context);
        this.voxCore.SetAudioProperty_VoxMediaEngine(67, String.valueOf(routeMode));
    }

    public final void setEventHandler(Handler handler) {
        this.eventHandler = handler;
    }

    /**
     * The identity check keeps a stale listener from removing one that was set later.
     */
    public final void removeCallStatusListener(CallStateListener callStateListener) {
        if (this.callStatusListener == callStateListener) {
            this.callStatusListener = null;
        }
    }

    /**
     * Shares the lock with the other call info methods and, unlike putChatCallInfo, posts no
     * notification.
     */
    public final void removeChatCallInfo(Long chatRoomId) {
        synchronized (this) {
            this.callInfoByChatRoom.remove(chatRoomId);
        }
    }

    /**
     * Like validateGroupCall, but with VALIDATE_ON_DISCONNECTED, and preparingState and
     * startingState are skipped when the core reports its manager already initiated. voxCore is
     * read right after validateState, so that state must leave a core in place.
     */
    public final void validateGroupCallOnDisconnected(String ip, int port, String newCallId, long chatRoomId) {
        Logger.debug(LogCategory.VOX, "VoxManager : validateGroupcallOnDisconnected(), %s", this.voipStatus);
        this.currentState = this.validateState;
        try {
            this.currentState.execute();
            setVoipCallInfo(ip, port, AppSettings.getInstance().getAccountId(), null, VoxCallState.VALIDATE_ON_DISCONNECTED, newCallId, chatRoomId);
            if (!this.voxCore.IsInitiated_VManager()) {
                this.currentState = this.preparingState;
                this.currentState.execute();
                this.currentState = this.startingState;
                this.currentState.execute();
            }
            this.currentState = this.askJoinState;
            this.currentState.execute();
        } catch (Exception e) {
            Logger.error(LogCategory.VOX, e);
            this.currentState.stop();
        }
    }

    /**
     * One-to-one flow: the configured voice server and CONNECTING with no callId, then
     * preparingState, startingState and askJoinState. Unlike the group flows, a failure is not
     * logged before the state is stopped.
     */
    public final void makeCall(ArrayList<Long> destUserIds, long chatRoomId) {
        Logger.debug(LogCategory.VOX, "VoxManager : makeCall(), %s", this.voipStatus);
        this.currentState = this.validateState;
        try {
            this.currentState.execute();
            setVoipCallInfo(AppSettings.getInstance().getVoiceServerHost(), AppSettings.getInstance().getVoiceServerPort(), AppSettings.getInstance().getAccountId(), destUserIds, VoxCallState.CONNECTING, null, chatRoomId);
            this.currentState = this.preparingState;
            this.currentState.execute();
            this.currentState = this.startingState;
            this.currentState.execute();
            this.currentState = this.askJoinState;
            this.currentState.execute();
            ProximitySensorManager.getInstance().startListening();
        } catch (Exception e) {
            this.currentState.stop();
        }
    }

    /**
     * Returns true (key handled) for volume down while Bluetooth is on, and for either key while
     * the speaker is on. Any other key, or any key outside a connected client in CONNECTING or
     * CONNECTED, returns false.
     */
    public final boolean handleVolumeKey(int keyCode) {
        if (this.voxCore != null && this.voxCore.IsConnected_VClient() && (getVoipStatus() == VoxCallState.CONNECTING || getVoipStatus() == VoxCallState.CONNECTED)) {
            switch (keyCode) {
                // Volume up, and volume down without Bluetooth, fall through to the speaker check
                // below.
                case KeyEvent.KEYCODE_VOLUME_UP:
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    boolean isBluetoothOn;
                    if (this.audioRouter != null) {
                        isBluetoothOn = this.audioRouter.isBluetoothOn();
                    } else {
                        isBluetoothOn = false;
                    }
                    if (isBluetoothOn) {
                        return true;
                    }
                    break;
                }
                default:
                    return false;
            }
            boolean isSpeakerOn;
            if (this.audioRouter != null) {
                isSpeakerOn = this.audioRouter.isSpeakerOn();
            } else {
                isSpeakerOn = false;
            }
            if (isSpeakerOn) {
                return true;
            }
        }
        return false;
    }

    public final void setGroupCallValidate() {
        setStatus(VoxCallState.GROUPCALL_VALIDATE);
    }

    /**
     * Example: with mode 2 active, changeVoiceFilter(2) falls out of the switch and sets 0, while
     * changeVoiceFilter(3) sets 3; an out-of-range mode such as 7 also sets 0. Nothing changes
     * unless the client is connected.
     */
    public final void changeVoiceFilter(int mode) {
        if (this.voxCore == null || !this.voxCore.IsConnected_VClient()) {
            return;
        }
        // Selecting the filter that is already active turns filtering off
        switch (mode) {
            case 1:
                if (this.voiceFilterMode != 1) {
                    this.voiceFilterMode = 1;
                    applyVoiceFilter();
                    return;
                }
                break;
            case 2:
                if (this.voiceFilterMode != 2) {
                    this.voiceFilterMode = 2;
                    applyVoiceFilter();
                    return;
                }
                break;
            case 3:
                if (this.voiceFilterMode != 3) {
                    this.voiceFilterMode = 3;
                    applyVoiceFilter();
                    return;
                }
                break;
            case 4:
                if (this.voiceFilterMode != 4) {
                    this.voiceFilterMode = 4;
                    applyVoiceFilter();
                    return;
                }
                break;
            default:
                break;
        }
        this.voiceFilterMode = 0;
        applyVoiceFilter();
    }

    /**
     * Stops listening only for the chat id that last started it.
     */
    public final void stopListeningPhone(long chatId) {
        if (this.listenChatId == chatId) {
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * No-op without a router. Otherwise it sends the router's volume level to the engine as a
     * string, relying on voxCore being set whenever the router is.
     */
    public final void applyMicGain(Context context) {
        if (this.audioRouter == null) {
            return;
        }
        int volumeLevel = this.audioRouter.getVolumeLevel(context);
        this.voxCore.SetAudioProperty_VoxMediaEngine(69, String.valueOf(volumeLevel));
    }

    /**
     * With an initiated core, the current client is disconnected and only the call info changes.
     * Otherwise the core is brought up through validateState, preparingState and startingState; if
     * one of them fails, that state is stopped and message 10 is not sent. Peer ids are kept from
     * the previous call.
     */
    public final void setJoinCallInfo(String callServerIP, int callServerPort, String newCallId, long chatRoomId) {
        Logger.debug(LogCategory.VOX, "VoxManager : setJoinCallInfo() [%s]", Long.valueOf(chatRoomId));
        this.chatId = chatRoomId;
        if (this.voxCore != null && this.voxCore.IsInitiated_VManager()) {
            this.voxCore.Disconnect_VClient();
            setVoipCallInfo(callServerIP, callServerPort, AppSettings.getInstance().getAccountId(), this.destUserIds, VoxCallState.JOINNING, newCallId, this.chatId);
        } else {
            this.currentState = this.validateState;
            try {
                this.currentState.execute();
                setVoipCallInfo(callServerIP, callServerPort, AppSettings.getInstance().getAccountId(), this.destUserIds, VoxCallState.JOINNING, newCallId, this.chatId);
                this.currentState = this.preparingState;
                this.currentState.execute();
                this.currentState = this.startingState;
                this.currentState.execute();
            } catch (Exception e) {
                this.currentState.stop();
                return;
            }
        }
        if (this.eventHandler != null) {
            this.eventHandler.sendMessage(this.eventHandler.obtainMessage(10));
        }
    }

    public final void setValidateOnDisconnected() {
        setStatus(VoxCallState.VALIDATE_ON_DISCONNECTED);
    }

    public final void setPendingJoinRoomId(long roomId) {
        this.pendingJoinRoomId = roomId;
    }

    /**
     * Sets JOINNING with the caller's call id and room while keeping the peer ids; no state is
     * run.
     */
    public final void setJoiningCallInfo(String callServerIP, int callServerPort, String callId, long chatRoomId) {
        setVoipCallInfo(callServerIP, callServerPort, AppSettings.getInstance().getAccountId(), this.destUserIds, VoxCallState.JOINNING, callId, chatRoomId);
    }

    public final void setDisconnected() {
        setStatus(VoxCallState.DISCONNECTED);
    }

    /**
     * The filter resets and the status becomes PAUSE before pauseState runs, so a failure stops
     * the state but leaves PAUSE set.
     */
    public final void pauseCall() {
        Logger.debug(LogCategory.VOX, "VoxManager : pauseCall(), %s", this.voipStatus);
        try {
            this.voiceFilterMode = 0;
            setStatus(VoxCallState.PAUSE);
            this.currentState = this.pauseState;
            this.currentState.execute();
            ProximitySensorManager.getInstance().stopListening();
        } catch (Exception e) {
            this.currentState.stop();
        }
    }

    /**
     * Always false: the manager never reports itself cancelled.
     */
    @Override
    public final boolean isCancelled() {
        return false;
    }

    /**
     * The status becomes CONNECTED before resumedState runs, and proximity listening restarts only
     * when that succeeds.
     */
    public final void resumeCall() {
        Logger.debug(LogCategory.VOX, "VoxManager : resumeCall(), %s", this.voipStatus);
        try {
            setStatus(VoxCallState.CONNECTED);
            this.currentState = this.resumedState;
            this.currentState.execute();
            ProximitySensorManager.getInstance().startListening();
        } catch (Exception e) {
            this.currentState.stop();
        }
    }

    /**
     * Ignored while already DISCONNECTING, so a repeated drop does nothing. Otherwise it resets
     * the filter, mute and volume flags and tells the sound handler to stop, adding MVOIP_STOP
     * when the call was CONNECTED or CONNECTING. It then sets DISCONNECTING, unregisters the
     * headset receiver and stops currentState, which an earlier flow must already have set.
     */
    public final void dropCall() {
        Logger.debug(LogCategory.VOX, "========drop call [reason : %s / mvoip status : %s]", Integer.valueOf(this.dropReason), this.voipStatus);
        if (this.voipStatus != VoxCallState.DISCONNECTING) {
            this.voiceFilterMode = 0;
            this.micMuted = false;
            this.volumeAdjusted = false;
            postToMainHandler(1, null);
            if (this.voipStatus == VoxCallState.CONNECTED || this.voipStatus == VoxCallState.CONNECTING) {
                postToMainHandler(0, SoundEvent.MVOIP_STOP);
            }
            setStatus(VoxCallState.DISCONNECTING);
            unregisterHeadsetReceiver();
            Logger.debug(LogCategory.VOX, "currentState = %s", this.currentState.getClass().getName());
            this.currentState.stop();
            if (this.audioRouter != null) {
                Logger.debug(LogCategory.VOX, "restoreToOriginalMode()");
                // The router is re-initialized to put the audio mode back. It is not cleared here;
                // clearCallState clears it.
                this.audioRouter.initialize(this.context);
            }
        }
    }

    /**
     * Unlike the other flows, a VoxException from askJoinState reaches the caller, and the state
     * is not stopped here.
     */
    public final void askForJoining() throws VoxException {
        Logger.notice(LogCategory.VOX, "===0> ASKForJoining()");
        this.currentState = this.askJoinState;
        this.currentState.execute();
    }

    /**
     * Acts only in ASK_JOIN, GROUPCALL_VALIDATE or VALIDATE_ON_DISCONNECTED and does nothing
     * otherwise. It moves to ASK_JOIN and sends the encoded join info with the login token, the
     * device uuid and both language settings. Proximity listening starts even when the join fails,
     * and the method then throws if the result is not VOX_OK.
     */
    public final void joinVoxCall() throws VoxException {
        if (this.voipStatus == VoxCallState.ASK_JOIN || this.voipStatus == VoxCallState.GROUPCALL_VALIDATE || this.voipStatus == VoxCallState.VALIDATE_ON_DISCONNECTED) {
            Logger.notice(LogCategory.VOX, "===4-2> JoinCall_VCall()");
            setStatus(VoxCallState.ASK_JOIN);
            int result = this.voxCore.JoinCall_VCall(buildCallInfo().encodeToString(), AppSettings.getInstance().getLoginToken(), this.settings.getUuid(), GlobalApplication.getInstance().getLanguage(),
                    DeviceConfig.getInstance().getLanguage());
            ProximitySensorManager.getInstance().startListening();
            if (result != VoxCore.VOX_OK) {
                throw new VoxException("failed " + result);
            }
        }
    }

    /**
     * -1 means there is no started media engine; any other value comes straight from the engine.
     */
    public final int getVoipQuality() {
        if (this.voxCore != null && this.voxCore.IsStarted_VoxMediaEngine()) {
            return this.voxCore.GetVoIPQuality_VoxMediaEngine();
        }
        return -1;
    }

    // Reports a broken call after six consecutive checks without received packets
    public final boolean isBrokenCall() {
        // Example: totals of 0, 0, 0, 0, 0 bring the count to 5 and return false; a sixth 0 makes
        // it 6 and returns true, and it keeps returning true until a nonzero total resets the
        // count. Without a started engine the count is left as is and false is returned.
        if (this.voxCore != null && this.voxCore.IsStarted_VoxMediaEngine()) {
            if (this.voxCore.GetTotalRxPacket_VoxMediaEngine() == 0) {
                this.brokenCallCount++;
                Logger.debug(LogCategory.VOX, "isBrokenCall() : %s", Integer.valueOf(this.brokenCallCount));
            } else {
                this.brokenCallCount = 0;
            }
            if (this.brokenCallCount >= 6) {
                Logger.debug(LogCategory.VOX, "isBrokenCall() : TRUE(%s)", Integer.valueOf(this.brokenCallCount));
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a router. The new mute value is the opposite of isMuted, which reads
     * the router. In CONNECTED, muting calls reset and unmuting calls release; in any other status
     * start and stop are used, and pendingMute follows the mute value. Proximity listening stops
     * while muted and resumes when unmuted.
     */
    public final void toggleMute() {
        if (this.audioRouter == null) {
            return;
        }
        this.micMuted = !isMuted();
        if (this.micMuted) {
            if (this.voipStatus == VoxCallState.CONNECTED) {
                this.audioRouter.reset();
            } else {
                this.audioRouter.start();
                this.pendingMute = true;
            }
            ProximitySensorManager.getInstance().stopListening();
            return;
        }
        if (this.voipStatus == VoxCallState.CONNECTED) {
            this.audioRouter.release();
        } else {
            this.audioRouter.stop();
            this.pendingMute = false;
        }
        ProximitySensorManager.getInstance().startListening();
    }

    /**
     * Muting saves engine property 16 and sets level 1 to -128; unmuting restores the saved value
     * only when one is present. voxCore must be set, and a saved value that is not an integer
     * makes Integer.valueOf throw.
     */
    public final void toggleVolumeMute() {
        this.volumeAdjusted = !this.volumeAdjusted;
        if (this.volumeAdjusted) {
            this.savedVolume = this.voxCore.GetAudioProperty_VoxMediaEngine(16);
            this.voxCore.AdjustLevel_VoxMediaEngine(1, -128);
        } else if (!StringUtils.isBlank(this.savedVolume)) {
            this.voxCore.AdjustLevel_VoxMediaEngine(1, Integer.valueOf(this.savedVolume));
        }
    }

    /**
     * No-op without a router; otherwise it clears micMuted and calls release on the router.
     */
    public final void enableSpeaker() {
        if (this.audioRouter != null) {
            this.micMuted = false;
            this.audioRouter.release();
        }
    }

    /**
     * The saved value is not cleared, so calling this again reapplies the same level;
     * clearCallState drops it.
     */
    public final void restoreVolume() {
        this.volumeAdjusted = false;
        if (!StringUtils.isBlank(this.savedVolume)) {
            this.voxCore.AdjustLevel_VoxMediaEngine(1, Integer.valueOf(this.savedVolume));
        }
    }

    public final VoxCore getVoxCore() {
        return this.voxCore;
    }

    /**
     * With a router, the answer comes from whether the router is running, not from micMuted.
     */
    public final boolean isMuted() {
        if (this.audioRouter != null) {
            return this.audioRouter.isRunning();
        }
        return this.micMuted;
    }

    public final boolean isVolumeAdjusted() {
        return this.volumeAdjusted;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final String getCallId() {
        return this.callId;
    }

    /**
     * Not a plain getter: with no core it forces DISCONNECTED and notifies the listener each time,
     * except while VALIDATE_ON_DISCONNECTED, which is kept. Use getRawStatus to read the status
     * without that side effect.
     */
    public final VoxCallState getVoipStatus() {
        if (this.voxCore == null) {
            if (this.voipStatus == VoxCallState.VALIDATE_ON_DISCONNECTED) {
                return this.voipStatus;
            }
            setStatus(VoxCallState.DISCONNECTED);
        }
        return this.voipStatus;
    }

    public final VoxCallState getRawStatus() {
        return this.voipStatus;
    }
}
