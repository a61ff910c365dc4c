/*
 * Stand-in for the voice engine's native library (libVoxCore_5.so), a device-level engine that can't
 * be had here. VoxCore hands each of its former native methods to this class. It keeps the engine's
 * local state (manager, client connection, media engine, properties, levels) and answers with the
 * engine's result codes; it is not a rebuilt engine: it speaks no voice protocol and carries no
 * audio. Connect_VClient opens a plain TCP connection to the given host on the engine thread and
 * reports the outcome through VoxCore.jniCallBack as the native library would (connected, error, or
 * disconnected when the server closes). Call requests over that connection answer V_E_UNSUPPORTED,
 * so the project's call state machine runs its own failure path.
 */
package com.kakao.vox.jni;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Engine state lives in plain fields that are read and changed under this object's monitor. The
 * connect attempt runs on one daemon engine thread shared by every instance, and each open socket
 * gets its own daemon reader thread. Every VoxCore.jniCallBack is made on that engine thread. The
 * calls must come in order: Init_VManager, then Run_VManager, then Connect_VClient. Stop_VManager
 * and Uninit_VManager disconnect first. The connecting flag settles races: if Disconnect_VClient
 * runs during an attempt, a late success closes its socket unreported and a late failure stays
 * silent. A socket closed by Disconnect_VClient raises no disconnected event, because its reader
 * finds it is no longer the current socket.
 */
public final class VoxNative {
	/** The library name the project loads; the stand-in takes its place. */
	public static void loadLibrary(String name) {
		Logger.info(LogCategory.VOX, "VoxNative: \"%s\" is answered by the Java stand-in", name);
	}

	private static final ExecutorService engineThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "VoxCore-engine");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final VoxCore core;
	private final Map<String, String> properties = new HashMap<String, String>();
	private final Map<Integer, String> audioProperties = new HashMap<Integer, String>();
	private boolean managerInitiated;
	private boolean managerRunning;
	private volatile Socket socket;
	private volatile boolean connecting;
	private boolean mediaInitiated;
	private boolean mediaStarted;
	private boolean mediaPaused;
	private boolean speakerMode;
	private boolean apmEnabled;
	private int voiceFilter = VoxCore.V_VOICE_FILTER_NONE;
	private int bitrate;
	private ByteBuffer debugBuffer;

	VoxNative(VoxCore core) {
		this.core = core;
	}

	private void dispatch(final String event) {
		engineThread.execute(new Runnable() {
			@Override
			public void run() {
				core.jniCallBack(event);
			}
		});
	}

	private static String event(String category, String type, Object... args) {
		StringBuilder sb = new StringBuilder(category).append(VoxCore.EVENT_PARAM_DELIM).append(type);
		for (Object arg : args) {
			sb.append(VoxCore.EVENT_PARAM_DELIM).append(arg);
		}
		return sb.toString();
	}

	// VManager

	synchronized int Init_VManager(int logLevel, String logPrefix) {
		managerInitiated = true;
		return VoxCore.V_SUCCESS;
	}

	synchronized int Uninit_VManager() {
		if (!managerInitiated) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		Disconnect_VClient();
		managerRunning = false;
		managerInitiated = false;
		properties.clear();
		return VoxCore.V_SUCCESS;
	}

	synchronized boolean IsInitiated_VManager() {
		return managerInitiated;
	}

	synchronized void SetProperty_VManager(String propKey, String propVal) {
		properties.put(propKey, propVal);
	}

	synchronized int Run_VManager() {
		if (!managerInitiated) {
			return VoxCore.V_E_INCORRECT_CALL_SEQ;
		}
		managerRunning = true;
		return VoxCore.V_SUCCESS;
	}

	synchronized int Stop_VManager() {
		if (!managerRunning) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		Disconnect_VClient();
		managerRunning = false;
		return VoxCore.V_SUCCESS;
	}

	// VClient

	private int connectTimeout() {
		try {
			return Integer.parseInt(properties.get(VoxCore.VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI));
		} catch (Exception e) {
			return 20000;
		}
	}

	synchronized int Connect_VClient(final String ipaddr, final int port, boolean isUseUAInfo) {
		if (!managerRunning) {
			return VoxCore.V_E_INCORRECT_CALL_SEQ;
		}
		if (ipaddr == null || ipaddr.length() == 0 || port <= 0 || port > 65535) {
			return VoxCore.V_E_INVALID_PARAM;
		}
		if (socket != null || connecting) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		connecting = true;
		final int timeout = connectTimeout();
		engineThread.execute(new Runnable() {
			@Override
			public void run() {
				Socket s = new Socket();
				int error;
				try {
					s.connect(new InetSocketAddress(ipaddr, port), timeout);
					synchronized (VoxNative.this) {
						if (!connecting) {
							// Disconnect_VClient came first: the attempt is dropped unreported.
							closeQuietly(s);
							return;
						}
						connecting = false;
						socket = s;
					}
					startReader(s);
					core.jniCallBack(event(VoxCore.EVENT_CATEGORY_LOCO, VoxCore.EVENT_LOCO_CONNECTED));
					return;
				} catch (SocketTimeoutException e) {
					error = VoxCore.V_E_CONNECT_TIMEOUT;
				} catch (ConnectException e) {
					error = VoxCore.V_E_CONNECTION_REFUSED;
				} catch (IOException e) {
					error = VoxCore.V_E_CONNECT;
				} catch (RuntimeException e) {
					error = VoxCore.V_E_CONNECT;
				}
				Logger.warn(LogCategory.VOX, "VoxNative: connect %s:%s failed (%s)", ipaddr, port, error);
				closeQuietly(s);
				synchronized (VoxNative.this) {
					if (!connecting) {
						return;
					}
					connecting = false;
				}
				core.jniCallBack(event(VoxCore.EVENT_CATEGORY_LOCO, VoxCore.EVENT_LOCO_ERROR, error));
			}
		});
		return VoxCore.V_SUCCESS;
	}

	/** Waits for the server to close the connection; what it sends is not understood. */
	private void startReader(final Socket s) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					InputStream in = s.getInputStream();
					while (in.read(buffer) >= 0) {
						// no voice protocol in the stand-in
					}
				} catch (IOException e) {
					// closed below
				}
				boolean byServer;
				synchronized (VoxNative.this) {
					byServer = socket == s;
					if (byServer) {
						socket = null;
					}
				}
				closeQuietly(s);
				if (byServer) {
					dispatch(event(VoxCore.EVENT_CATEGORY_LOCO, VoxCore.EVENT_LOCO_DISCONNECTED, VoxCore.V_E_SERVER_DISCONNECT));
				}
			}
		}, "VoxCore-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private static void closeQuietly(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	synchronized int Disconnect_VClient() {
		Socket s = socket;
		if (s == null && connecting) {
			connecting = false;
			return VoxCore.V_SUCCESS;
		}
		if (s == null) {
			return VoxCore.V_E_NOT_CONNECTED;
		}
		socket = null;
		closeQuietly(s);
		return VoxCore.V_SUCCESS;
	}

	synchronized boolean IsConnected_VClient() {
		return socket != null;
	}

	// VCall: requests to the voice server, which the stand-in can't speak to

	private synchronized int callRequest(String name) {
		if (socket == null) {
			return VoxCore.V_E_NOT_CONNECTED;
		}
		Logger.warn(LogCategory.VOX, "VoxNative: %s needs the native voice engine", name);
		return VoxCore.V_E_UNSUPPORTED;
	}

	int MakeCall_VCall(String str_userid, String username, String usernum, String callType, String extra) {
		return callRequest("MakeCall");
	}

	int MakeGroupCall_VCall(String roomId, String userId, String usernum, String callType, String extra) {
		return callRequest("MakeGroupCall");
	}

	int UpdateCall_VCall(String roomId, String userId, String usernum, String callType, String extra) {
		return callRequest("UpdateCall");
	}

	int JoinCall_VCall(String sesssionId, String userId, String usernum, String callType, String extra) {
		return callRequest("JoinCall");
	}

	int HoldCall_VCall(boolean isHold, String userId) {
		return callRequest("HoldCall");
	}

	int QueryCallable_VCallQuery(String userId, String userName, String userInfo) {
		return callRequest("QueryCallable");
	}

	int ValidateCall_VCall(String callId, String status, String phoneNum, String deviceType, String osVersion) {
		return callRequest("ValidateCall");
	}

	int PauseCall_VCall(String callId) {
		return callRequest("PauseCall");
	}

	int ResumeCall_VCall(String callId) {
		return callRequest("ResumeCall");
	}

	/** No call is ever set up, so there is none to drop. */
	synchronized int DropCall_VCall(int SsrcOfSession, String numberBrandUser) {
		return socket == null ? VoxCore.V_E_NOT_CONNECTED : VoxCore.V_SUCCESS;
	}

	synchronized int ChangeVoiceFilter_VCall(int voiceFilter) {
		if (voiceFilter < VoxCore.V_VOICE_FILTER_NONE || voiceFilter > VoxCore.V_VOICE_FILTER_BEN) {
			return VoxCore.V_E_INVALID_PARAM;
		}
		this.voiceFilter = voiceFilter;
		return VoxCore.V_SUCCESS;
	}

	// VoxMediaEngine: kept as state, no audio flows

	synchronized int Init_VoxMediaEngine(int sampleRateInHz, int bufferSizeInFrames) {
		if (mediaInitiated) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		mediaInitiated = true;
		return VoxCore.V_SUCCESS;
	}

	synchronized int Uninit_VoxMediaEngine() {
		if (!mediaInitiated) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		mediaStarted = false;
		mediaPaused = false;
		mediaInitiated = false;
		return VoxCore.V_SUCCESS;
	}

	synchronized boolean IsInitiated_VoxMediaEngine() {
		return mediaInitiated;
	}

	synchronized int Start_VoxMediaEngine() {
		if (!mediaInitiated) {
			return VoxCore.V_E_INCORRECT_CALL_SEQ;
		}
		mediaStarted = true;
		mediaPaused = false;
		return VoxCore.V_SUCCESS;
	}

	synchronized int Stop_VoxMediaEngine() {
		if (!mediaStarted) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		mediaStarted = false;
		mediaPaused = false;
		return VoxCore.V_SUCCESS;
	}

	synchronized boolean IsStarted_VoxMediaEngine() {
		return mediaStarted;
	}

	synchronized int Pause_VoxMediaEngine() {
		if (!mediaStarted) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		mediaPaused = true;
		return VoxCore.V_SUCCESS;
	}

	synchronized int Resume_VoxMediaEngine() {
		if (!mediaStarted || !mediaPaused) {
			return VoxCore.V_E_INCORRECT_STATE;
		}
		mediaPaused = false;
		return VoxCore.V_SUCCESS;
	}

	/** Starts the engine on the local device alone, with no call. */
	synchronized int StartLocalLoopBack_VoxMediaEngine() {
		return Start_VoxMediaEngine();
	}

	synchronized String GetAudioProperty_VoxMediaEngine(int property) {
		String value = audioProperties.get(property);
		return value == null ? "" : value;
	}

	synchronized int SetAudioProperty_VoxMediaEngine(int key, String value) {
		if (value == null) {
			return VoxCore.V_E_INVALID_PARAM;
		}
		audioProperties.put(key, value);
		return VoxCore.V_SUCCESS;
	}

	/** The rx level is readable back as VAUDIO_PROPERTY_RX, which callers save and restore. */
	synchronized int AdjustLevel_VoxMediaEngine(int type, int increaseDB) {
		if (type == VoxCore.VAUDIO_LEVEL_RX) {
			audioProperties.put(VoxCore.VAUDIO_PROPERTY_RX, String.valueOf(increaseDB));
		} else if (type != VoxCore.VAUDIO_LEVEL_TX) {
			return VoxCore.V_E_INVALID_PARAM;
		}
		return VoxCore.V_SUCCESS;
	}

	synchronized int ApplySoundEffect_VoxMediaEngine(boolean enabled, int effect) {
		return mediaInitiated ? VoxCore.V_SUCCESS : VoxCore.V_E_INCORRECT_CALL_SEQ;
	}

	synchronized int SetSpeakerMode_VoxMediaEngine(boolean activateSpeaker) {
		speakerMode = activateSpeaker;
		return VoxCore.V_SUCCESS;
	}

	synchronized String GetStreamStat_VoxMediaEngine() {
		return "started=" + mediaStarted + ",paused=" + mediaPaused + ",speaker=" + speakerMode + ",filter=" + voiceFilter
				+ ",bitrate=" + bitrate + ",apm=" + apmEnabled + ",rx=0,tx=0";
	}

	synchronized int ResetStreamStat_VoxMediaEngine() {
		return VoxCore.V_SUCCESS;
	}

	synchronized String GetJBStat_VoxMediaEngine() {
		return "size=0,late=0,lost=0";
	}

	synchronized void SetBitrate_VoxMediaEngine(int bitrate) {
		this.bitrate = bitrate;
	}

	int SetNexLogLevel_VoxMediaEngine(int logLevel) {
		return VoxCore.V_SUCCESS;
	}

	synchronized void SetAPMEnabled_VoxMediaEngine(boolean flag) {
		apmEnabled = flag;
	}

	synchronized void SetAPMProperty_VoxMediaEngine(int key, int value) {
		audioProperties.put(key, String.valueOf(value));
	}

	int SetSimulateLost_VoxMediaEngine(int enabled, int promillePulled) {
		return VoxCore.V_E_UNSUPPORTED;
	}

	/** No packet ever arrives. */
	int GetTotalRxPacket_VoxMediaEngine() {
		return 0;
	}

	/** Quality is unknown without a media stream. */
	int GetVoIPQuality_VoxMediaEngine() {
		return VoxCore.VVOICE_QUALITY_UNKNOWN;
	}

	// misc

	int GetUdpPortAvailable_VMisc() {
		try {
			DatagramSocket udp = new DatagramSocket(0);
			int port = udp.getLocalPort();
			udp.close();
			return port;
		} catch (IOException e) {
			return VoxCore.V_E_ADDRESS_IN_USE;
		}
	}

	synchronized int SetVoxDebugBuffer(ByteBuffer byteBuffer) {
		debugBuffer = byteBuffer;
		return VoxCore.V_SUCCESS;
	}
}
