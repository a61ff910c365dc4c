/*
 * Plays call sounds and adds notification alerts through one shared instance. Play and stop
 * requests arrive as messages on a Handler. That Handler runs on the task-queue thread, or on the
 * fallback handler's thread if building it throws. The handler then calls playEvent or
 * stopMediaPlayer. The call MediaPlayer, the repeat vibration timer, the vibrating flag and
 * repeatCount are shared with the listener and timer classes in this package, and stopMediaPlayer
 * resets all of them. A separate ringtonePlayer plays a one-shot notification sound before API 14;
 * otherwise applyNotification only fills the sound and vibration fields of a Notification.
 */
package com.kakao.talk.plusfriend;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.setting.RingtoneItem;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.RingtoneRegistry;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CallSoundManager implements Action {
	private MediaPlayer ringtonePlayer = null;
	MediaPlayer mediaPlayer;
	AudioManager audioManager;
	Handler handler;
	private Vibrator vibrator;
	/**
	 * Vibrator pattern: wait 100 ms, vibrate 1000 ms, then zero-length steps. It is always used
	 * once (repeat -1) or set as a notification's vibrate field.
	 */
	private long[] vibratePattern = { 100, 1000, 0, 0 };
	Timer vibrateTimer = null;
	TimerTask vibrateTask = null;
	Vibrator repeatVibrator = null;
	/**
	 * With repeat index 1 this gives 1000 ms on and 1000 ms off, looping until the vibration is
	 * cancelled.
	 */
	long[] repeatPattern = { 0, 1000, 1000 };
	/**
	 * Set by VibrationTimerTask once the repeat vibration starts, so the 500 ms ticks do not
	 * restart it; cleared by cancelVibration.
	 */
	boolean vibrating = false;
	private boolean playing = false;
	/**
	 * Counts ringtone replays made by LoopRingtoneListener; zeroed by stopMediaPlayer and
	 * resetRepeatCount.
	 */
	int repeatCount = 0;

	public CallSoundManager() {
		try {
			TaskQueue.getInstance();
			// If the task-queue thread or its looper cannot be obtained, the catch installs
			// FallbackRingtoneHandler instead.
			handler = new RingtoneHandler(this, TaskQueue.getInstance().getThread().getLooper());
		} catch (Exception e) {
			Logger.error(e);
			handler = new FallbackRingtoneHandler(this);
		}

		audioManager = (AudioManager)GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator)GlobalApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		// Used only for the repeating ring vibration that VibrationTimerTask starts and
		// cancelVibration stops.
		repeatVibrator = (Vibrator)GlobalApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void playEmoticonSound(final EmoticonItemResource item) {
		EmoticonSoundPlayer.playSound(item);
	}
	
	/**
	 * Runs on the handler thread. It maps the event to a raw resource and a looping flag, then
	 * stops any current playback. It builds a new player and starts it synchronously. Any
	 * exception is logged and undone by stopMediaPlayer, which leaves playing false.
	 */
	void playEvent(SoundEvent event) {
		int resRawIdx = -1;
		boolean loop = false;
		switch (event) {
			case RECORED_AUDIO_START:
			case RECORED_AUDIO_STOP:
				resRawIdx = R.raw.audio_record;
				break;
			case MVOIP_STOP:
				resRawIdx = R.raw.mvoip_hang_up;
				loop = false;
				break;
			case MVOIP_RINGBACKTONE:
				resRawIdx = R.raw.mvoip_ringback_tone;
				loop = true;
				break;
			case MVOIP_BAD_NETWORK:
				resRawIdx = R.raw.mvoip_bad_network;
				loop = false;
				break;
			// Same audio as the ringback tone, but not looped: LoopRingtoneListener replays it so
			// each replay can recheck the call state and the repeat limit.
			case MVOIP_RINGTONE:
				resRawIdx = R.raw.mvoip_ringback_tone;
				loop = false;
				break;
			case MVOIP_MEMBER_JOIN:
				resRawIdx = R.raw.mvoip_member_join;
				loop = false;
				break;
			case MVOIP_MEMBER_LEAVE:
				resRawIdx = R.raw.mvoip_member_leave;
				loop = false;
				break;
			default:
				resRawIdx = 0;
				break;
		}
		if (resRawIdx < 0)
			return;

		Uri resUri = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + resRawIdx);
		if (resUri == null)
			return;

		// Releases the previous player, cancels the vibration timer and zeroes repeatCount before
		// a new sound starts.
		stopMediaPlayer();

		// Set before setup; each failure path calls stopMediaPlayer, which clears it again.
		playing = true;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setLooping(loop);
			switch (event) {
				case MVOIP_STOP:
				case MVOIP_RINGBACKTONE:
				case MVOIP_BAD_NETWORK:
				case MVOIP_MEMBER_JOIN:
				case MVOIP_MEMBER_LEAVE:
					// In-call sounds use the voice-call stream and release the player when
					// playback completes.
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					mediaPlayer.setOnCompletionListener(new StopOnCompletionListener(this));
					break;
				case MVOIP_RINGTONE:
					// The ringtone plays only if there is no phone call and VoIP is DISCONNECTED,
					// ASK_JOIN or JOINNING; otherwise it is abandoned.
					if (DeviceIdentifier.getInstance().getCallState() == TelephonyManager.CALL_STATE_IDLE &&
							(VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED ||
							 VoxManager.getInstance().getVoipStatus() == VoxCallState.ASK_JOIN ||
							 VoxManager.getInstance().getVoipStatus() == VoxCallState.JOINNING)) {
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
						// The prepared listener starts the 500 ms vibration timer, and the
						// completion listener replays the tone.
						mediaPlayer.setOnPreparedListener(new StartOnPreparedListener(this));
						mediaPlayer.setOnCompletionListener(new LoopRingtoneListener(this));
					} else {
						stopMediaPlayer();
						return;
					}
					break;
			}
			// The MediaPlayer state order is required: data source, then prepare, then start.
			// Prepare blocks the handler thread.
			mediaPlayer.setDataSource(GlobalApplication.getInstance(), resUri);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			Logger.error(e);
	        stopMediaPlayer();
		} catch (SecurityException e) {
			Logger.error(e);
			stopMediaPlayer();
		} catch (IllegalStateException e) {
			Logger.error(e);
			stopMediaPlayer();
		} catch (IOException e) {
			Logger.error(e);
			stopMediaPlayer();
		} catch (Exception e) {
			Logger.error(e);
			stopMediaPlayer();
		}
	}

	/**
	 * createdAt is in epoch seconds. It must be newer than 120 s before now, and the phone/VoIP
	 * state check also applies. Example: now = 1000000 s gives a threshold of 999880, so 999881
	 * plays and 999880 does not.
	 */
	public static boolean shouldPlayRingtone(int createdAt) {
		boolean shouldPlay = false;
		if (DeviceIdentifier.getInstance().getCallState() == TelephonyManager.CALL_STATE_IDLE &&
				(VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED ||
				 VoxManager.getInstance().getVoipStatus() == VoxCallState.ASK_JOIN ||
				 VoxManager.getInstance().getVoipStatus() == VoxCallState.JOINNING)) {
			if (createdAt > (System.currentTimeMillis() / 1000) - 120) { // recent 2 min.
				shouldPlay = true;
			}
		}
		return shouldPlay;
	}

	private static volatile CallSoundManager instance;
	/**
	 * Double-checked locking on a volatile field builds one instance and registers it with
	 * addDisposable. run() nulls the field, so a later call builds a fresh instance.
	 */
	public static CallSoundManager getInstance() {
		if (instance == null) {
			synchronized (CallSoundManager.class) {
				if (instance == null) {
					instance = new CallSoundManager();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * Both handlers treat what 0 as play, with the event in obj, and what 1 as stop.
	 */
	public static void sendRingtoneMessage(int msg) { // msg 0=start, otherwise stop
		if (msg == 0) {
			Handler handler = getInstance().getHandler();
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, 0, SoundEvent.MVOIP_RINGTONE));
			}
		} else {
			Handler handler = getInstance().getHandler();
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, 1, null));
			}
		}
	}

	/**
	 * When sound is enabled, it uses the chosen sound's URI only if RingtoneManager can build a
	 * Ringtone from it; otherwise it sets DEFAULT_SOUND. Vibration is added whenever chat alarm is
	 * enabled. Without chat alarm, it is added only in vibrate ringer mode with push alarm
	 * enabled.
	 */
	private void applyNotificationSettings(Context context, Notification notification) {
		final AppSettings appSettings = AppSettings.getInstance();
		if (appSettings.isSoundEnabled()) {
			final Uri uri = RingtoneRegistry.getInstance().getRingtoneUri(appSettings.getNotificationSound());
			boolean hasSound;
			if (RingtoneManager.getRingtone(context, uri) == null) {
				hasSound = false;
			} else {
				hasSound = true;
			}
			if (hasSound) {
				notification.sound = uri;
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
		}

		// Log ringer mode
		final AudioManager am = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		Logger.debug("ringer mode %s", am.getRingerMode());
		if (appSettings.isChatAlarmEnabled()) {
			notification.vibrate = vibratePattern;
		} else {
			if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && appSettings.isPushAlarmEnabled()) {
				notification.vibrate = vibratePattern;
			}
		}
	}

	/**
	 * Acts only when the phone is idle and VoIP is DISCONNECTED. In normal ringer mode it plays
	 * the notification sound once, unless the previous one is still playing. It returns false only
	 * when setup threw before start was set, so the caller then falls back to notification fields.
	 * Other ringer modes may vibrate once.
	 */
	private boolean playRingtoneOrVibrate() {
		boolean result = true;
		if (DeviceIdentifier.getInstance().getCallState() == TelephonyManager.CALL_STATE_IDLE &&
			VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED) {
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				String themeName = AppSettings.getInstance().getNotificationSound();
				RingtoneItem ringtoneItem = RingtoneRegistry.getInstance().getRingtone(themeName);

				boolean start = false;
				Uri uri = null;
				if (ringtonePlayer == null || !ringtonePlayer.isPlaying()) {
					// play ringtone
					try {
						if (AppSettings.getInstance().isSoundEnabled()) {
							stopRingtonePlayer();
							ringtonePlayer = new MediaPlayer();
							ringtonePlayer.setLooping(false);
							// A registered item plays from its bundled resource; otherwise the
							// setting's string is passed straight to setDataSource as a path.
							if (ringtoneItem != null) {
								uri = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + ringtoneItem.getResourceId());
								ringtonePlayer.setDataSource(GlobalApplication.getInstance(), uri);
							} else {
								ringtonePlayer.setDataSource(themeName);
							}
							ringtonePlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
							ringtonePlayer.prepare();
							ringtonePlayer.start();
						}
						// Reached even when sound is disabled, so a run that only vibrates still
						// counts as success.
						start = true;
						if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && AppSettings.getInstance().isChatAlarmEnabled()) {
							vibrator.vibrate(vibratePattern, -1);
						}
						else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && AppSettings.getInstance().isPushAlarmEnabled()) {
							vibrator.vibrate(vibratePattern, -1);
						}
					} catch (IllegalArgumentException e) {
						Logger.error(e);
						stopRingtonePlayer();
					} catch (SecurityException e) {
						Logger.error(e);
						stopRingtonePlayer();
					} catch (IllegalStateException e) {
						Logger.error(e);
						stopRingtonePlayer();
					} catch (IOException e) {
						Logger.error(e);
						stopRingtonePlayer();
					} catch (Exception e) {
						Logger.error(e);
						stopRingtonePlayer();
					}
					if (!start)
						result = false;
				}
			} else if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && AppSettings.getInstance().isChatAlarmEnabled()) {
				vibrating = false;
				vibrator.vibrate(vibratePattern, -1);
			} else {
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && AppSettings.getInstance().isPushAlarmEnabled()) {
					vibrating = false;
					vibrator.vibrate(vibratePattern, -1);
				}
			}
		}
		return result;
	}

	/**
	 * Cancels the task and the timer and nulls both, so a new pair can be scheduled; does nothing
	 * when none exists.
	 */
	final void cancelTimers() {
		if (vibrateTask != null) {
			vibrateTask.cancel();
			vibrateTask = null;
		}
		if (vibrateTimer != null) {
			vibrateTimer.cancel();
			vibrateTimer = null;
		}
	}

	/**
	 * Clearing vibrating lets the next timer tick start the repeat vibration again.
	 */
	final void cancelVibration() {
		if (repeatVibrator != null) {
			repeatVibrator.cancel();
			vibrating = false;
		}
	}

	@Override
	public final void run() {
		stopRingtonePlayer();
		stopMediaPlayer();
		instance = null;
	}

	public final void applyNotification(final Context context, final Notification notification) {
        // Synchronized on the instance, so concurrent notifications do not share ringtonePlayer
        // setup. On API 14 and later only notification fields are set; earlier versions play
        // directly and use the fields as fallback.
        synchronized (this) {
            if (DeviceIdentifier.getInstance().isApi14OrLater()) {
                applyNotificationSettings(context, notification);
            } else {
                if (!playRingtoneOrVibrate())
                    applyNotificationSettings(context, notification);
            }
        }
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     * Always cancels the timer and vibration, even with no player. stop() is called only while
     * playing, and release runs in finally even if stop throws.
     */
    public final void stopMediaPlayer() {
		Logger.log(LogCategory.VOX, "stop media player() : %s / %s", mediaPlayer, mediaPlayer != null ? mediaPlayer.isPlaying() : null);
		cancelTimers();
		cancelVibration();
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Logger.error(e);
			} finally {
				try {
					mediaPlayer.release();
				} catch (Exception e) {}
				mediaPlayer = null;
			}
			Logger.log(LogCategory.VOX, "stop media player() ; complete");
		}
		// After this, isStopped returns true and the ringtone replay limit starts again from zero.
		playing = false;
		repeatCount = 0;
	}

	public final void stopRingtonePlayer() {
		if (ringtonePlayer != null) {
			try {
				if (ringtonePlayer.isPlaying())
					ringtonePlayer.stop();
			} catch (IllegalStateException e) {
				Logger.error(e);
			} finally {
				try {
					ringtonePlayer.release();
				} catch (Exception e) {}
				ringtonePlayer = null;
			}
		}
	}

	public final boolean isStopped() {
		return playing == false;
	}

	public final void resetRepeatCount() {
		repeatCount = 0;
	}
}
