/*
 * Wraps a voice-call engine behind one Java object, and publishes the constant sets that callers
 * and the engine share: event names, property keys, result codes, call-end reasons, audio property
 * ids, log levels and voice filters. Nearly every instance method forwards its arguments unchanged
 * to the VoxNative held in engine and returns that call's result. The exceptions are SetDeviceInfo
 * and SetSpkVolume_VoxMediaEngine, which build values from android.os.Build and AudioManager
 * before forwarding them. Events come back through jniCallBack, which logs them and hands them to
 * the dispatcher created in the constructor. SetDeviceInfo refuses to run until Init_VManager has
 * succeeded.
 */
package com.kakao.vox.jni;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

import java.nio.ByteBuffer;

/**
 * Each instance owns one engine and one dispatcher for its whole life, and the engine is handed
 * this instance when it is built, so two VoxCore objects never share either one.
 */
public class VoxCore {
	/**
	 * These names take their values from Constants, so code that already refers to VoxCore sees
	 * the same strings as code that reads Constants directly.
	 */
	public static final String EVENT_CATEGORY_VOX = Constants.EVENT_CATEGORY_VOX;
	public static final String EVENT_CATEGORY_LOCO = Constants.EVENT_CATEGORY_LOCO;
	public static final String EVENT_CATEGORY_VOIP = Constants.EVENT_CATEGORY_VOIP;
	public static final String EVENT_CATEGORY_VOIP_IN = Constants.EVENT_CATEGORY_VOIP_IN;
	public static final String EVENT_LOCO_CONNECTED = Constants.EVENT_LOCO_CONNECTED;
	public static final String EVENT_LOCO_DISCONNECTED = Constants.EVENT_LOCO_DISCONNECTED;
	public static final String EVENT_LOCO_LOGIN = Constants.EVENT_LOCO_LOGIN;
	public static final String EVENT_LOCO_ERROR = Constants.EVENT_LOCO_ERROR;
	public static final String EVENT_VOIP_IN_INCOMING = Constants.EVENT_VOIP_IN_INCOMING;
	public static final String EVENT_VOIP_MAKE_SUCCESS = Constants.EVENT_VOIP_MAKE_SUCCESS;
	public static final String EVENT_VOIP_CONNECTED = Constants.EVENT_VOIP_CONNECTED;
	public static final String EVENT_VOIP_DISCONNECTED = Constants.EVENT_VOIP_DISCONNECTED;
	public static final String EVENT_VOIP_HOLD = Constants.EVENT_VOIP_HOLD;
	public static final String EVENT_VOIP_ERROR = Constants.EVENT_VOIP_ERROR;
	public static final String EVENT_VOIP_RECONNECTED = Constants.EVENT_VOIP_RECONNECTED;
	public static final String EVENT_VOIP_UPDATED = Constants.EVENT_VOIP_UPDATED;
	public static final String EVENT_VOIP_VALIDATE = Constants.EVENT_VOIP_VALIDATE;

	/**
	 * Unlike the event names above, these four are literal strings defined here, so changing one
	 * means editing this class rather than Constants.
	 */
	public static final String EVENT_VOIP_BUDDYCHANGED = "voipbuddy";
	public static final String EVENT_VOIP_PAUSED = "voippause";
	public static final String EVENT_VOIP_RESUME = "voipresum";
	public static final String EVENT_VOIP_CALLQUERY = "voipcquer";

	/**
	 * Both delimiters are plain single-character strings, and no method in this class uses them.
	 */
	public static final String EVENT_PARAM_DELIM = "/";
	public static final String BUDDY_STATUS_DELIM = ":";

	/**
	 * Keys for SetProperty_VManager, and SetDeviceInfo sets every key in this group.
	 * VPROPERTY_BUILD_ID is the only one defined here as a literal.
	 */
	public static final String VPROPERTY_BUILD_ID = "build_id";
	public static final String VPROPERTY_DEVICE_MODEL = Constants.VPROPERTY_DEVICE_MODEL;
	public static final String VPROPERTY_OS_NAME = Constants.VPROPERTY_OS_NAME;
	public static final String VPROPERTY_OS_VERSION = Constants.VPROPERTY_OS_VERSION;
	public static final String VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI = Constants.VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI;
	public static final String VPROPERTY_REQUEST_TIME = Constants.VPROPERTY_REQUEST_TIME;

	/**
	 * The NAT values are kept as strings rather than numbers, and nothing in this class reads
	 * them.
	 */
	public static final String VOX_NAT_TYPE = "3";
	public static final String VOX_NAT_IP = "0.0.0.0";
	public static final String VOX_NAT_PORT = "2000";

	/**
	 * Five app-side levels numbered 0 to 4. They form a separate scale from the VNEX_LOG_LEVEL_*
	 * values below.
	 */
	public static final int LOG_LEVEL_DEBUG = 0;
	public static final int LOG_LEVEL_INFO = 1;
	public static final int LOG_LEVEL_WARN = 2;
	public static final int LOG_LEVEL_ERROR = 3;
	public static final int LOG_LEVEL_COLOR = 4;

	public static final String MSG_KEY_LOG_MESSAGE = Constants.MSG_KEY_LOG_MESSAGE;
	public static final String C2DM_MESSAGE_KEY = Constants.C2DM_MESSAGE_KEY;

	/** VClient 성공 응답 코드 */
	public static final int V_SUCCESS = 0;

	/** VClient 에러 관련 응답 코드 */
	public static final int V_E_NO_MEM = -1000;
	/**
	 * Generic failures are numbered from -1000 downward. SIZE_EXCEES (-1002) is declared before
	 * FAIL (-1001), so the declaration order does not follow the numbers.
	 */
	public static final int V_E_SIZE_EXCEES = -1002;
	public static final int V_E_FAIL = -1001;
	public static final int V_E_NULL_INSTANCE = -1003;
	public static final int V_E_INVALID_PARAM = -1004;
	public static final int V_E_INCORRECT_CALL_SEQ = -1005;
	public static final int V_E_INCORRECT_STATE = -1006;
	public static final int V_E_UNSUPPORTED = -1007;
	// 연결(Connection) 관련 에러
	public static final int V_E_CONNECT = -2000;
	public static final int V_E_NOT_CONNECTED = -2001;
	public static final int V_E_CONNECTION_REFUSED = -2002;
	public static final int V_E_READ_ERROR = -2003;
	public static final int V_E_WRITE_ERROR = -2004;
	public static final int V_E_SERVER_DISCONNECT = -2005;
	public static final int V_E_ADDRESS_IN_USE = -2006;
    public static final int V_E_SSL_HANDSHAKE_ERROR = -2007;
    public static final int V_E_RESPONSE_TIMEOUT = -2008;
    public static final int V_E_CONNECT_TIMEOUT = -2009;
	// 인증(Login) 관련 에러
	public static final int V_E_LOGIN_REQUIRED = -3000;
    /**
     * -3002 is a response error even though it sits in the login block. The VoIP busy code below
     * takes -3001, so numbers in the -3000s are not all login errors.
     */
    public static final int V_E_RESPONSE = -3002;
	// VoIP 관련 에러
	public static final int V_E_VOIP_BUSY = -3001;

	/** VClient Service 성공 응답 코드 */
	public static final int VSS_RESCODE_SUCCESS = 0;
	/** VClient Service 에러 관련 응답 코드 */
	public static final int VSS_RESCODE_DB_FAIL = 1; // DB 에러 발생
	public static final int VSS_RESCODE_INTERNAL_SERVER_ERROR = 2; // Server 내부 에러 발생
	public static final int VSS_RESCODE_MAINTENANCE = 3; // 서비스 중지 상태

	/** VoxManager 성공 응답 코드 */
	public static int VOX_OK = 0;
	/** VoxManager 에러 관련 응답 코드 */
	public static int VOX_ERROR = -1;

	/**
	 * The update-required code is 5 and maintenance is 3, so these values are declared out of
	 * numeric order. Compare them by name, not by position.
	 */
	public static final int VRESCODE_SUCCESS = 0;
	public static final int VRESCODE_NEEDS_APP_UPDATE = 5; // apk update가 필요한
															// 경우
	public static final int VRESCODE_MAINTENANCE = 3; // 서비스 점검 중
	public static final int VRESCODE_INVALID_MESSAGE = 4;
	public static final int VRESCODE_FAIL_NEW_CALL = 1;
	public static final int VRESCODE_NOT_FOUND_CALL = 2;
	public static final int VRESCODE_MOVED_TO = 6;

	/** 통화 종료 사유 */
	public static final int VCALL_DR_NORMAL = 0;
	/**
	 * Reasons 0 to 10 form one block. The 1000s cover conditions on the called user, 2000 is a
	 * server error, 3000 is service checking, and 4000 is group-call failure.
	 */
	public static final int VCALL_DR_CANCEL = 1;
	public static final int VCALL_DR_DENY = 2;
	public static final int VCALL_DR_BUSY = 3;
	public static final int VCALL_DR_NO_MEDIA_STREAMING = 4;
	public static final int VCALL_DR_3G_CALL_INTERRUPT = 5;
	public static final int VCALL_DR_DISCONNECT = 6;
	public static final int VCALL_DR_CONNECT_FAIL = 7;
	public static final int VCALL_DR_IGNORE = 8;
	public static final int VCALL_DR_INTERNAL_ERROR = 9;
	public static final int VCALL_DR_NETWORK_CHANGE_ERROR = 10;
	public static final int VCALL_DR_INVALID_USER = 1000;
	public static final int VCALL_DR_NOT_FRIEND = 1001;
	public static final int VCALL_DR_TIMEOUT = 1002;
	public static final int VCALL_DR_NO_ANSWER = 1003;
	public static final int VCALL_DR_MISMATCH_CODEC = 1004;
	public static final int VCALL_DR_CALLEE_IS_BLOCKED = 1005;
	public static final int VCALL_DR_CALLEE_IS_NOT_SUPPORTED_DEVICE = 1006;
	public static final int VCALL_DR_CALLEE_IS_NOT_SUPPORTED_VERSION = 1007;
	public static final int VCALL_DR_DO_NOT_DISTURB = 1008;
	public static final int VCALL_DR_SERVER_ERROR = 2000;
	public static final int VCALL_DR_SERVICE_CHECKING = 3000;

	// Group call
	public static final int VCALL_DR_GROUP_CALL_FAIL = 4000;

	// Audio property
	public static final int VAUDIO_PROPERTY_RX = 16;
	/**
	 * Keys for SetAudioProperty_VoxMediaEngine and GetAudioProperty_VoxMediaEngine. SetDeviceInfo
	 * uses API_LEVEL, and SetSpkVolume_VoxMediaEngine uses SPK_VOL with a value from 0 to 100.
	 */
	public static final int VAUDIO_PROPERTY_REC_AUDIO_SRC = 20;
	public static final int VAUDIO_PROPERTY_NO_AUDIO_MODE = 42;
	public static final int VAUDIO_PROPERTY_API_LEVEL = 10;
	public static final int VAUDIO_PROPERTY_SPEAKER_MODE = 26;
	public static final int VAUDIO_PROPERTY_INCALL_MODE = 25;
	public static final int VAUDIO_PROPERTY_MODEL_NAME = 65;
	public static final int VAUDIO_PROPERTY_WEBRTC_APM = 70;
	public static final int VAUDIO_PROPERTY_WEBRTC_NS_LEVEL = 71;
	public static final int VAUDIO_PROPERTY_WEBRTC_AGC_LEVEL = 72;
	public static final int VAUDIO_PROPERTY_SPK_VOL = 67;
	public static final int VAUDIO_PROPERTY_SPK_MODE = 69;
	/**
	 * The driver and device ids start at 0 within each group, so the same number means different
	 * things for input and output. For example, 0 is the microphone for input and the speaker for
	 * output.
	 */
	public static final int VAUDIO_DRIVER_DEFAULT = 0;
	public static final int VAUDIO_DEV_IN_MIC = 0;
	public static final int VAUDIO_DEV_IN_FILE = 1;
	public static final int VAUDIO_DEV_OUT_SPEAKER = 0;
	public static final int VAUDIO_DEV_OUT_FILE = 1;
	public static final int VAUDIO_LEVEL_TX = 0;
	public static final int VAUDIO_LEVEL_RX = 1;
	/**
	 * Speaker modes start at 1, not 0, so a zero here matches none of the four modes.
	 */
	public static final int VAUDIO_SPK_MODE_HANDSET = 1;
	public static final int VAUDIO_SPK_MODE_EARPIECE = 2;
	public static final int VAUDIO_SPK_MODE_SPEAKERPHONE = 3;
	public static final int VAUDIO_SPK_MODE_BLUETOOTH = 4;

	/**
	 * -1 means the quality is not known yet, and the three known levels run from 0 (bad) to 2
	 * (good).
	 */
	public static final int VVOICE_QUALITY_UNKNOWN = -1;
	public static final int VVOICE_QUALITY_BAD = 0;
	public static final int VVOICE_QUALITY_NORMAL = 1;
	public static final int VVOICE_QUALITY_GOOD = 2;

	public static final int VNEX_LOG_LEVEL_0_DISABLED = 0;
	public static final int VNEX_LOG_LEVEL_1_ERROR = 1;
	public static final int VNEX_LOG_LEVEL_2_WARN = 2;
	public static final int VNEX_LOG_LEVEL_3_INFO = 3;
	public static final int VNEX_LOG_LEVEL_4_DEBUG = 4;
	public static final int VNEX_LOG_LEVEL_5_TRACE = 5;
	public static final int VNEX_LOG_LEVEL_6_DETAILED = 6;

	/**
	 * The default Nex level is the WARN entry (2) of the 0 to 6 scale above.
	 */
	public static final int VNEX_LOG_LEVEL = VNEX_LOG_LEVEL_2_WARN;

	/**
	 * The codec list is one colon-separated string, which keeps it in the same string form the
	 * property setters take.
	 */
	public static final String VAUDIO_CODEC_LIST = "4:2:1";

	/** VoIP 기능 상수 */
	public static final int MSG_TYPE_APPEND_LOG = 0;
	/**
	 * Message type ids, not used by any method in this class.
	 */
	public static final int MSG_TYPE_AUDIO_PLAY = 1;

	/**
	 * Filter ids that can be passed to ChangeVoiceFilter_VCall. Zero turns filtering off.
	 */
	public static final int V_VOICE_FILTER_NONE = 0;
	public static final int V_VOICE_FILTER_ALIEN = 1;
	public static final int V_VOICE_FILTER_MONSTER = 2;
	public static final int V_VOICE_FILTER_TOM = 3;
	public static final int V_VOICE_FILTER_BEN = 4;

	/** JNI 콜백 이벤트 관리 객체 */
	private VoxEventDispatcher _dispatcher = null;

	/** Answers the engine's work in place of the native library (see VoxNative). */
	private final VoxNative engine = new VoxNative(this);

	private static VoxCore _instance;

	/**
	 * The dispatcher exists before any engine callback can reach jniCallBack, and getDispatcher
	 * always returns this same object.
	 */
	public VoxCore() {
		_dispatcher = new VoxEventDispatcher();
	}

	/** VClient 초기화 */
	public int Init_VManager(int logLevel, String logPrefix) {
		// Returns the engine's code unchanged. Callers compare it with V_SUCCESS or the V_E_*
		// values, and IsInitiated_VManager then reports whether init has taken effect.
		return engine.Init_VManager(logLevel, logPrefix);
	}

	/** VClient 해제 */
	public int Uninit_VManager() {
		return engine.Uninit_VManager();
	}

	/** VClient 초기화 완료? */
	public boolean IsInitiated_VManager() {
		return engine.IsInitiated_VManager();
	}

	/**
	 * 디바이스 정보 설정 - Device model명 - Android OS명 (android) -
	 * Android OS 버전 (SDK_INT) - Android OS 빌드 ID
	 */
	public boolean SetDeviceInfo() {
		// This is the only guard in this class that enforces call order: before init it logs a
		// warning, returns false and sets no properties.
		if (!IsInitiated_VManager()) {
			Logger.warn("Call Init_VManager() first!!");
			return false;
		}

		String model = Build.MODEL;
		String os = "android";
		// The SDK level is turned into a string because every property setter takes a string. The
		// same value is also sent to the audio engine below.
		String version = Integer.toString(android.os.Build.VERSION.SDK_INT);
		// Build.TIME is in milliseconds, and dividing by 1000 gives whole seconds. For example,
		// TIME 123456789 gives "a/123456/<release>/<display>".
		String buildId = "a/" + Long.toString(android.os.Build.TIME / 1000L)
				+ "/" + android.os.Build.VERSION.RELEASE + "/"
				+ android.os.Build.DISPLAY;
		// Logs all four values before any property is sent, so the log shows them even if a later
		// call fails.
		Logger.info("model=" + model + " os=" + os + " version=" + version
				+ " buildId=" + buildId);

		// 디바이스 모델 명 (디바이스명)
		this.SetProperty_VManager(VPROPERTY_DEVICE_MODEL, model);
		// 단말 OS 플랫폼 이름 (android)
		this.SetProperty_VManager(VPROPERTY_OS_NAME, os);
		// 단말 OS 버전 (SDK_INT)
		this.SetProperty_VManager(VPROPERTY_OS_VERSION, version);
		// TCP Connect Timeout (20000msec)
		this.SetProperty_VManager(VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI, "20000");
		// TCP Request Timeout (15000msec)
		this.SetProperty_VManager(VPROPERTY_REQUEST_TIME, "15000");
		// 단말 OS Build ID
		this.SetProperty_VManager(VPROPERTY_BUILD_ID, buildId);

		// 디바이스 정보 설정
		this.SetAudioProperty_VoxMediaEngine(VAUDIO_PROPERTY_API_LEVEL, version);

		// Returns true once the guard passes, without checking the setters, whose results are
		// ignored or void.
		return true;
	}

	/** 속성 설정 */
	public void SetProperty_VManager(String propKey, String propVal) {
		// Returns nothing, so a rejected key or value cannot be seen by the caller.
		engine.SetProperty_VManager(propKey, propVal);
	}

	/** VClient 서버 연결 */
	public int Connect_VClient(String ipaddr, int port, boolean isUseUAInfo) {
		// isUseUAInfo is passed to the engine unchanged. The int result is the engine's code, and
		// IsConnected_VClient reports the resulting state.
		return engine.Connect_VClient(ipaddr, port, isUseUAInfo);
	}

	/** VClient 서버 연결 해제 */
	public int Disconnect_VClient() {
		return engine.Disconnect_VClient();
	}

	/** VClient 서버 연결 여부 */
	public boolean IsConnected_VClient() {
		return engine.IsConnected_VClient();
	}

	/** VManager 실행 */
	public int Run_VManager() {
		// Run and Stop are separate from Connect and Disconnect. This class does not enforce any
		// order between them.
		return engine.Run_VManager();
	}

	/** VManager 중지 */
	public int Stop_VManager() {
		return engine.Stop_VManager();
	}

	/** VoxMediaEngine 초기화 */
	public int Init_VoxMediaEngine(int sampleRateInHz, int bufferSizeInFrames) {
		// The sample rate in Hz and the buffer size in frames reach the engine unchanged, with no
		// range check here.
		return engine.Init_VoxMediaEngine(sampleRateInHz, bufferSizeInFrames);
	}

	/** VoxMediaEngine 해제 */
	public int Uninit_VoxMediaEngine() {
		return engine.Uninit_VoxMediaEngine();
	}

	/** VoiceEngine 초기화 정상적으로 완료되었는지 확인 */
	public boolean IsInitiated_VoxMediaEngine() {
		return engine.IsInitiated_VoxMediaEngine();
	}

	/** VoxMediaEngine 시작 */
	public int Start_VoxMediaEngine() {
		return engine.Start_VoxMediaEngine();
	}

	/** VoxMediaEngine 중지 */
	public int Stop_VoxMediaEngine() {
		return engine.Stop_VoxMediaEngine();
	}
	
	/** VoiceEngine 시작 되었는지 확인 */
	public boolean IsStarted_VoxMediaEngine() {
		return engine.IsStarted_VoxMediaEngine();
	}

	/** audio 속성 얻기 */
	public String GetAudioProperty_VoxMediaEngine(int property) {
		return engine.GetAudioProperty_VoxMediaEngine(property);
	}
	
	/** 디바이스 key / value(String) 형태로 속성 설정 */
	public int SetAudioProperty_VoxMediaEngine(int key, String value) {
		// SetDeviceInfo and SetSpkVolume_VoxMediaEngine both send their values through this single
		// path.
		return engine.SetAudioProperty_VoxMediaEngine(key, value);
	}

	/** streaming 진행 중일 때 audio(tx, rx) 증폭, 감소 설정 */
	public int AdjustLevel_VoxMediaEngine(int type, int increaseDB) {
		// increaseDB is passed unchanged. Its sign presumably decides whether the level goes up or
		// down, and type should be VAUDIO_LEVEL_TX or VAUDIO_LEVEL_RX.
		return engine.AdjustLevel_VoxMediaEngine(type, increaseDB);
	}

	/** 사운드 효과 적용 */
	public int ApplySoundEffect_VoxMediaEngine(boolean enabled, int effect) {
		return engine.ApplySoundEffect_VoxMediaEngine(enabled, effect);
	}

	/** stream 통계 값 얻기 */
	public String GetStreamStat_VoxMediaEngine() {
		return engine.GetStreamStat_VoxMediaEngine();
	}

	/** stream 통계 값 초기화 */
	public int ResetStreamStat_VoxMediaEngine() {
		return engine.ResetStreamStat_VoxMediaEngine();
	}

	/** speaker 모드 설정 */
	public int SetSpeakerMode_VoxMediaEngine(boolean activateSpeaker) {
		return engine.SetSpeakerMode_VoxMediaEngine(activateSpeaker);
	}

	/** JB 통계 값 얻기 */
	public String GetJBStat_VoxMediaEngine() {
		return engine.GetJBStat_VoxMediaEngine();
	}

	/** bitrate 변경 함수 */
	public void SetBitrate_VoxMediaEngine(int bitrate) {
		engine.SetBitrate_VoxMediaEngine(bitrate);
	}

	/** 로컬 루프백 테스트 함수 */
	public int StartLocalLoopBack_VoxMediaEngine() {
		return engine.StartLocalLoopBack_VoxMediaEngine();
	}

	/** Nex 로깅용 set log level */
	public int SetNexLogLevel_VoxMediaEngine(int logLevel) {
		return engine.SetNexLogLevel_VoxMediaEngine(logLevel);
	}

	/** APM on/off */
	public void SetAPMEnabled_VoxMediaEngine(boolean flag) {
		engine.SetAPMEnabled_VoxMediaEngine(flag);
	}

	/** APM 속성 설정 */
	public void SetAPMProperty_VoxMediaEngine(int key, int value) {
		engine.SetAPMProperty_VoxMediaEngine(key, value);
	}

	/** 패킷 손실 시뮬레이션 테스트 함수 */
	public int SetSimulateLost_VoxMediaEngine(int enabled, int promillePulled) {
		// enabled is an int here, not a boolean, and both arguments go to the engine without any
		// check.
		return engine.SetSimulateLost_VoxMediaEngine(enabled, promillePulled);
	}

	/** give a call to a user */
	public int MakeCall_VCall(String str_userid, String username,
			String usernum, String callType, String extra) {
		// All five strings, including extra, are passed as they are. No null or empty check
		// happens in this class.
		return engine.MakeCall_VCall(str_userid, username, usernum, callType, extra);
	}

	public int MakeGroupCall_VCall(String roomId, String userId,
			String usernum, String callType, String extra) {
		return engine.MakeGroupCall_VCall(roomId, userId, usernum, callType, extra);
	}

	/** update group call */
	public int UpdateCall_VCall(String roomId, String userId,
			String usernum, String callType, String extra) {
		return engine.UpdateCall_VCall(roomId, userId, usernum, callType, extra);
	}

	/** join to a group call */
	public int JoinCall_VCall(String sesssionId, String userId,
			String usernum, String callType, String extra) {
		// The first argument names a session, while the group calls above take a room id.
		return engine.JoinCall_VCall(sesssionId, userId, usernum, callType, extra);
	}

	public int HoldCall_VCall(boolean isHold, String userId) {
		// One boolean switches between hold and release for the user given.
		return engine.HoldCall_VCall(isHold, userId);
	}

	/** disconnect the existing call */
	public int DropCall_VCall(int SsrcOfSession, String numberBrandUser) {
		// The call to end is identified by an int session value rather than a call id string.
		return engine.DropCall_VCall(SsrcOfSession, numberBrandUser);
	}

	/** query callable state */
	public int QueryCallable_VCallQuery(String userId, String userName, String userInfo) {
		return engine.QueryCallable_VCallQuery(userId, userName, userInfo);
	}

	/** validate */
	public int ValidateCall_VCall(String callId, String status, String phoneNum, String deviceType, String osVersion) {
		return engine.ValidateCall_VCall(callId, status, phoneNum, deviceType, osVersion);
	}

	/** 음성필터 변경 */
	public int ChangeVoiceFilter_VCall(int voiceFilter) {
		return engine.ChangeVoiceFilter_VCall(voiceFilter);
	}

	/** 현재 stream volume 을 0~100 범위로 변환해 spk volume 으로 설정 */
	public int SetSpkVolume_VoxMediaEngine(Context context, int streamType) {
		// Reads the current volume of the given stream, scales it to 0 to 100 with getSpkVolume,
		// and sends it as a decimal string under the SPK_VOL key.
		return SetAudioProperty_VoxMediaEngine(VAUDIO_PROPERTY_SPK_VOL,
				String.valueOf(getSpkVolume(context, streamType)));
	}

	/** Vox로 넘어갈 volume을 0~100 범위의 값으로 normalizing해서 반환 */
	public static int getSpkVolume(Context context, int streamType) {
		// STREAM_VOICE_CALL 은 0-based scale 이므로 1 을 더함
		int freqScaleOffset_0_BASED = (streamType == AudioManager.STREAM_VOICE_CALL) ? 1 : 0;
		// Both the current and the maximum volume are read again on each call, so the result
		// tracks the volume at that moment.
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int curVolume = am.getStreamVolume(streamType);
		int maxVolume = am.getStreamMaxVolume(streamType);
		
		// For STREAM_VOICE_CALL both values are shifted up by 1; other stream types are not
		// shifted.
		int freqScale = freqScaleOffset_0_BASED + maxVolume;
		int curScale = freqScaleOffset_0_BASED + curVolume;
		
		// Multiplying before dividing keeps precision under integer division. A voice-call stream
		// with max 5 and current 0 gives 100*1/6 = 16, so it never returns 0. Another stream with
		// max 15 and current 7 gives 700/15 = 46.
		return 100 * curScale / freqScale;
	}

	/** VMediaEngine 제어 */
	public int Pause_VoxMediaEngine() {
		return engine.Pause_VoxMediaEngine();
	}
	
	public int Resume_VoxMediaEngine() {
		return engine.Resume_VoxMediaEngine();
	}
	
	public int PauseCall_VCall(String callId) {
		return engine.PauseCall_VCall(callId);
	}
	
	public int ResumeCall_VCall(String callId) {
		return engine.ResumeCall_VCall(callId);
	}
	
	/** Disable VoIP Audio Effect */
	public static void DisableAudioEffect(int sessionId, int poolSize) {
        // Below API level 16 the method returns without calling AudioEffectManager.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            return;
        }
		AudioEffectManager.DisableAudioEffect(sessionId, poolSize);
	}
	
	/** 사용 가능한 UDP 포트 */
	public int GetUdpPortAvailable_VMisc() {
		return engine.GetUdpPortAvailable_VMisc();
	}

    public int GetTotalRxPacket_VoxMediaEngine() {
    	return engine.GetTotalRxPacket_VoxMediaEngine();
    }

	public int GetVoIPQuality_VoxMediaEngine() {
		return engine.GetVoIPQuality_VoxMediaEngine();
	}

	/**
	 * Gives out the shared dispatcher so callers handle the events that jniCallBack passes on.
	 */
	public VoxEventDispatcher getDispatcher() {
		return _dispatcher;
	}

	/** native 에서 호출되는 이벤트 콜백 */
	int jniCallBack(String cbEvent) {
		// Each event string is logged at info level before dispatch, whatever its content.
		Logger.info("VoxCore.jniCallBack(" + cbEvent + ")");
		// The dispatcher's int result goes back to the caller unchanged.
		return _dispatcher.dispatch(cbEvent);
	}

    public int SetVoxDebugBuffer(ByteBuffer byteBuffer) {
    	// The buffer goes straight to the engine, and this class keeps no reference to it.
    	return engine.SetVoxDebugBuffer(byteBuffer);
    }
}
