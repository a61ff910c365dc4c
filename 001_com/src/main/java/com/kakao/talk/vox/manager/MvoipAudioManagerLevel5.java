/*
 * Routes a voice call's audio between earpiece, speaker, wired headset and Bluetooth SCO by
 * driving AudioManager, restarting the VoxCore media engine around mode changes. Target audio
 * modes come from VoxCore audio properties: 25 for earpiece, 26 for speaker, and 42, which blocks
 * setMode when it reads 1. applyRoute sets up the call route, pausing music and redirecting the
 * current window's volume keys; initialize undoes that work. reset turns the speaker on and saves
 * the active stream volume, and release turns it off and restores that volume. Mode switches
 * follow the order Stop_VoxMediaEngine, applyVoiceFilter, mode change, then Start_VoxMediaEngine,
 * and most methods return early while VoxManager has no VoxCore.
 */
package com.kakao.talk.vox.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.view.Window;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.vox.jni.VoxCore;

import java.lang.reflect.Field;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;

@TargetApi(Build.VERSION_CODES.FROYO)
public class MvoipAudioManagerLevel5 extends AudioRouteManager {
    private AudioManager audioManager;
    /**
     * reset sets the voice call volume to max times this value; at 1.0 with a max of 7 the new
     * volume is 7.
     */
    private static double volumeScale = 1d;

    /**
     * Static and public, so it holds the value read by the most recently constructed instance; it
     * is 0 when the field lookup fails or the SDK is below Froyo.
     */
    public static int bluetoothScoStream = 0;

    private int voiceCallStream = android.media.AudioManager.STREAM_VOICE_CALL;

    private int adjustFlags = AudioManager.FLAG_SHOW_UI;
    private BluetoothAdapter bluetoothAdapter = null;
    private boolean musicPaused = false;
    /**
     * Window whose volume keys applyRoute redirected to the voice call stream. While it is
     * non-null, initialize restores its old stream, and isSpeakerOn and isBluetoothOn leave the
     * volume alone.
     */
    private Window window = null;

    private int savedVolumeControlStream = voiceCallStream;
    /**
     * -1 means no volume was saved by reset, so release skips restoring it.
     */
    private int savedStreamVolume = -1;

    public MvoipAudioManagerLevel5() {
        audioManager = DeviceConfig.getInstance().getAudioManager();
        if (DeviceConfig.getInstance().getSdkVersion() >= Build.VERSION_CODES.FROYO) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            try {
                // The stream constant is read by reflection; a missing field throws, the exception
                // is caught and the value is set to 0.
                Field f = AudioManager.class.getField("STREAM_BLUETOOTH_SCO");
                if (f != null) {
                    bluetoothScoStream = f.getInt(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bluetoothScoStream = 0;
            }
        } else {
            bluetoothScoStream = 0;
        }
    }

    @Override
    public final void initialize(final Context context) {
        // These steps reverse applyRoute: SCO is stopped, the window's volume stream is restored,
        // the saved volume is cleared and the speaker and mode go back to normal.
        setBluetoothScoOn(false);

        if (window != null) {
            window.setVolumeControlStream(savedVolumeControlStream);
            window = null;
        }

        savedStreamVolume = -1;

        audioManager.setSpeakerphoneOn(false);
        VoxManager.getInstance();
        audioManager.setMode(AudioManager.MODE_NORMAL);

        VoxPreferences.getInstance().setSoundEnabled(false);

        // Playback is resumed only if applyRoute paused it. The flag is then cleared so that a
        // repeated initialize does not broadcast play again.
        if (musicPaused) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "play");
            context.sendBroadcast(intent);
            musicPaused = false;
        }
    }

    @Override
    public final void start() {

        audioManager.setSpeakerphoneOn(true);
    }

    @Override
    public final void stop() {

        audioManager.setSpeakerphoneOn(false);
    }

    @Override
    public final void applyRoute(final Context context) {
        if ((VoxManager.getInstance() == null) || (VoxManager.getInstance().getVoxCore() == null)) {
            return;
        }

        // Active music is paused by broadcast, and musicPaused records this so that initialize can
        // resume it.
        if (audioManager.isMusicActive()) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
            musicPaused = true;
        }

        VoxPreferences.getInstance().setSoundEnabled(true);

        // The window's current volume stream is saved before switching, so that initialize can put
        // it back.
        if (ActivityNavigator.getInstance().getCurrentActivity() != null) {
            window = ActivityNavigator.getInstance().getCurrentActivity().getWindow();
            if (window != null) {
                savedVolumeControlStream = window.getVolumeControlStream();
                window.setVolumeControlStream(voiceCallStream);
            }
        }

        VoxCore vox = VoxManager.getInstance().getVoxCore();

        // On the Bluetooth path the mode is set to MODE_NORMAL and SCO is stopped, then started
        // through setBluetoothScoOn, which calls startBluetoothSco only while isBluetoothScoOn
        // reports false.
        if (isBluetoothScoUsable()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);

            audioManager.stopBluetoothSco();
            setBluetoothScoOn(true);

        } else {
            // Without usable SCO the earpiece mode from property 25 is applied, subject to the
            // property 42 check in setAudioMode.
            setAudioMode(getEarpieceAudioMode(vox));

            if (BaseCompatibility.getInstance().supportsPinchZoom()) {
                // On devices where supportsPinchZoom is true, the wired headset flag is set again
                // to its current value.
                audioManager.setWiredHeadsetOn(audioManager.isWiredHeadsetOn());
            }
        }
    }

    @Override
    public final void setBluetoothOn(final boolean bOn) {
        if (DeviceConfig.getInstance().getSdkVersion() < Build.VERSION_CODES.FROYO || bluetoothAdapter == null) {
            return;
        }

        if (((VoxManager.getInstance() == null) || (VoxManager.getInstance().getVoxCore() == null))) {
            return;
        }

        if (bOn == true) {
            // Turning Bluetooth on proceeds only with a bonded headset and with no speaker, wired
            // headset or SCO route already active.
            if (!isBluetoothHeadsetConnected() || audioManager.isSpeakerphoneOn()
                    || audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()) {
                return;
            }

            VoxCore vox = VoxManager.getInstance().getVoxCore();
            if (vox == null) {
                return;
            }

            // Outside MODE_NORMAL the engine is stopped before the mode change and started again
            // after SCO is on. In MODE_NORMAL only SCO is started.
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                vox.Stop_VoxMediaEngine();
                VoxManager.getInstance().applyVoiceFilter();

                audioManager.setMode(AudioManager.MODE_NORMAL);

                if (!audioManager.isBluetoothScoOn()) {
                    setBluetoothScoOn(true);
                }
                vox.Start_VoxMediaEngine();

            } else {
                if (!audioManager.isBluetoothScoOn()) {
                    setBluetoothScoOn(true);
                }
            }
        } else {
            if (audioManager.isBluetoothScoOn()) {
                setBluetoothScoOn(false);
            }

            VoxCore vox = VoxManager.getInstance().getVoxCore();
            if (vox == null || audioManager == null) {
                return;
            }

            // The mode to return to is the earpiece mode when the speaker is off, or property 26
            // when it is on. The engine restarts only if that mode differs from the current one:
            // an earpiece property of "3" with current mode 3 changes nothing.
            int mode = 0;
            if (!audioManager.isSpeakerphoneOn()) {
                mode = getEarpieceAudioMode(vox);
            } else {
                // This parses property 26 directly, without the "0" fallback of
                // getSpeakerAudioMode, so a null or empty value throws here.
                mode = Integer.parseInt(vox
                        .GetAudioProperty_VoxMediaEngine(26));
            }

            if (mode != audioManager.getMode()) {
                vox.Stop_VoxMediaEngine();
                VoxManager.getInstance().applyVoiceFilter();

                setAudioMode(mode);
                vox.Start_VoxMediaEngine();
            }
        }
    }

    @Override
    public final void setMute(final boolean bOn) {
        if (DeviceConfig.getInstance().getSdkVersion() >= Build.VERSION_CODES.FROYO && bluetoothAdapter != null) {

            if (((VoxManager.getInstance() == null) || (VoxManager.getInstance().getVoxCore() == null))) {
                return;
            }

            if (bOn == true) {
                if (!isBluetoothHeadsetConnected() || audioManager.isSpeakerphoneOn()
                        || audioManager.isWiredHeadsetOn()) {
                    return;
                }

                if (window != null) {
                    // With a Bluetooth headset in use, the volume keys of the captured window
                    // control the SCO stream.
                    window.setVolumeControlStream(bluetoothScoStream);
                }

                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    VoxCore vox = VoxManager.getInstance().getVoxCore();
                    if (vox == null) {
                        return;
                    }

                    vox.Stop_VoxMediaEngine();
                    VoxManager.getInstance().applyVoiceFilter();

                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    vox.Start_VoxMediaEngine();
                }

            } else {
                if (window != null) {
                    // Turning the flag off points the window's volume keys back at the voice call
                    // stream. The mode is then chosen as in setBluetoothOn(false).
                    window.setVolumeControlStream(voiceCallStream);
                }

                VoxCore vox = VoxManager.getInstance().getVoxCore();
                if (vox == null || audioManager == null) {
                    return;
                }

                int mode = 0;
                if (!audioManager.isSpeakerphoneOn()) {
                    mode = getEarpieceAudioMode(vox);
                } else {
                    mode = Integer.parseInt(vox
                            .GetAudioProperty_VoxMediaEngine(26));
                }

                if (mode != audioManager.getMode()) {
                    vox.Stop_VoxMediaEngine();
                    VoxManager.getInstance().applyVoiceFilter();

                    setAudioMode(mode);
                    vox.Start_VoxMediaEngine();
                }
            }
        }
        // Any return above skips this, so listeners are notified only when the method runs to the
        // end.
        NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE");
    }

    @Override
    public final void setSpeakerphone(final boolean bOn) {
        // The flag goes to setWiredHeadsetOn, not setSpeakerphoneOn.
        audioManager.setWiredHeadsetOn(bOn);

        NotificationCenter.getInstance().notifyWithoutData("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE");

        // When SCO is usable, true turns the Bluetooth route off and false turns it back on.
        if (isBluetoothScoUsable()) {
            if (bOn) {
                setBluetoothOn(false);
            } else {
                setBluetoothOn(true);
            }
        }
    }

    @Override
    public final int getVolumeLevel(final Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Later checks overwrite earlier ones, so speaker (3) beats Bluetooth (4), which beats
        // wired headset (2). With SCO and the speaker both on the result is 3, and with no route
        // active it is 1.
        int volumeLevel = 1;

        // wired headset
        if (am.isWiredHeadsetOn()) {
            volumeLevel = 2;
        }
        // bluetooth
        if (am.isBluetoothScoOn()) {
            volumeLevel = 4;
        }
        // speaker
        if (am.isSpeakerphoneOn()) {
            volumeLevel = 3;
        }
        return volumeLevel;
    }

    @Override
    public final int getRouteMode(final Context context) {

        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Same percentage as in the level 4 manager: max 5 and current 2 give 3 * 100 / 6 = 50.
        final int streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) + 1;
        final int streamCurVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + 1;
        final int persent = (streamCurVolume * 100) / streamMaxVolume;

        return persent;
    }

    @Override
    public final void reset() {
        if ((VoxManager.getInstance() == null) || (VoxManager.getInstance().getVoxCore() == null)) {
            return;
        }

        // The volume of the stream in use is saved, SCO when it is on and otherwise voice call, so
        // that release can restore it.
        if (DeviceConfig.getInstance().getSdkVersion() >= Build.VERSION_CODES.FROYO
                && audioManager != null && audioManager.isBluetoothScoOn()) {
            savedStreamVolume = audioManager.getStreamVolume(bluetoothScoStream);
        } else {
            savedStreamVolume = audioManager.getStreamVolume(voiceCallStream);
        }

        VoxCore vox = VoxManager.getInstance().getVoxCore();
        setBluetoothScoOn(false);

        int speakerModeAudio = getSpeakerAudioMode(vox);
        int earpieceModeAudio = getEarpieceAudioMode(vox);

        // The engine is restarted only when the speaker and earpiece modes differ. In that case
        // the voice call volume is also raised to max * volumeScale; with equal modes only the
        // speaker flags change.
        if (speakerModeAudio != earpieceModeAudio) {
            vox.Stop_VoxMediaEngine();
            VoxManager.getInstance().applyVoiceFilter();

            setAudioMode(speakerModeAudio);

            int maxVolume = audioManager.getStreamMaxVolume(voiceCallStream);
            int newVolume = (int)(maxVolume * volumeScale);
            audioManager.setStreamVolume(voiceCallStream, newVolume, 0);
            audioManager.setSpeakerphoneOn(true);
            vox.SetSpeakerMode_VoxMediaEngine(true);

            // The engine is started again only for a connected call; otherwise it is left stopped.
            if ((VoxManager.getInstance().getVoipStatus() == VoxCallState.CONNECTED)) {
                vox.Start_VoxMediaEngine();
            }
            Logger.logFormat(LogCategory.VOX, "[Spk On] mode is different. earpiece=%d, speaker=%d, volume : %d", earpieceModeAudio, speakerModeAudio, newVolume);
        } else {
            audioManager.setSpeakerphoneOn(true);
            vox.SetSpeakerMode_VoxMediaEngine(true);
            Logger.logFormat(LogCategory.VOX, "[Spk On] mode is same. mode=%d", speakerModeAudio);
        }
    }

    @Override
    public final void release() {
        if ((VoxManager.getInstance() == null) || (VoxManager.getInstance().getVoxCore() == null)) {
            return;
        }

        VoxCore vox = VoxManager.getInstance().getVoxCore();
        int speakerModeAudio = getSpeakerAudioMode(vox);
        int earpieceModeAudio = getEarpieceAudioMode(vox);

        // The Bluetooth path applies when SCO is usable and no wired headset is plugged in; in
        // that case the engine is restarted even if the two modes match.
        boolean bluetooth = (isBluetoothScoUsable() && !audioManager.isWiredHeadsetOn());

        if (speakerModeAudio != earpieceModeAudio || bluetooth) {
            vox.Stop_VoxMediaEngine();
            VoxManager.getInstance().applyVoiceFilter();

            if (isBluetoothScoUsable() && !audioManager.isWiredHeadsetOn()) {
                Logger.log(LogCategory.VOX, "[Spk Off] Bluetooth. enforce MODE_NORMAL");
                if (savedStreamVolume != -1) {
                    // The saved SCO volume from reset is restored; a value of -1 means reset never
                    // ran, so nothing is set.
                    audioManager.setStreamVolume(bluetoothScoStream, savedStreamVolume, 0);
                }
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);

                setBluetoothScoOn(true);
                // This is reassigned only so that the log line below reports the mode actually
                // used.
                earpieceModeAudio = AudioManager.MODE_NORMAL;

            } else {

                if (savedStreamVolume != -1) {
                    audioManager.setStreamVolume(voiceCallStream, savedStreamVolume, 0);
                }
                setAudioMode(earpieceModeAudio);

                audioManager.setSpeakerphoneOn(false);
            }

            vox.SetSpeakerMode_VoxMediaEngine(false);

            if ((VoxManager.getInstance().getVoipStatus() == VoxCallState.CONNECTED)) {
                vox.Start_VoxMediaEngine();
            }
        } else {
            audioManager.setSpeakerphoneOn(false);
            vox.SetSpeakerMode_VoxMediaEngine(false);
        }

        Logger.logFormat(LogCategory.VOX,
                 "[Spk Off] %d -> %d, set stream type : AudioManager.STREAM_VOICE_CALL, volume" +
                         " : %d",
                 speakerModeAudio, earpieceModeAudio,
                 audioManager.getStreamVolume(voiceCallStream));
    }

    @Override
    public final boolean isSpeakerOn() {
        // With no captured window, the active call stream is raised one step with the volume UI
        // shown, and the method returns true. With a window it returns false and leaves the keys
        // to the window's stream.
        if (window == null) {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.adjustStreamVolume(bluetoothScoStream, AudioManager.ADJUST_RAISE,
                                                adjustFlags);
            } else {
                audioManager.adjustStreamVolume(voiceCallStream, AudioManager.ADJUST_RAISE,
                                                adjustFlags);
            }

            return true;
        }
        return false;
    }

    @Override
    public final boolean isBluetoothOn() {
        // Mirrors isSpeakerOn but lowers the active call stream by one step.
        if (window == null) {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.adjustStreamVolume(bluetoothScoStream, AudioManager.ADJUST_LOWER,
                                                adjustFlags);
            } else {
                audioManager.adjustStreamVolume(voiceCallStream, AudioManager.ADJUST_LOWER,
                                                adjustFlags);
            }

            return true;
        }
        return false;
    }

    @Override
    public final boolean isRunning() {
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    // EARPIECE
    private static int getEarpieceAudioMode(VoxCore vox) {
        String earpiece = vox.GetAudioProperty_VoxMediaEngine(25);
        // A null or empty property becomes "0", giving mode 0 (MODE_NORMAL); non-numeric text
        // throws NumberFormatException.
        if ((earpiece == null) || (StringUtils.isEmpty(earpiece))) {
            earpiece = "0";
        }
        return Integer.parseInt(earpiece);
    }

    // SPEAKER
    private static int getSpeakerAudioMode(VoxCore vox) {
        String speaker = vox.GetAudioProperty_VoxMediaEngine(26);
        if ((speaker == null) || (StringUtils.isEmpty(speaker))) {
            speaker = "0";
        }
        return Integer.parseInt(speaker);
    }

    private void setAudioMode(int mode) {
        VoxCore vox = VoxManager.getInstance().getVoxCore();
        // When property 42 parses to 1, the AudioManager mode is left unchanged. A missing or
        // unparsable value counts as 0, so the mode is applied.
        String audioMode = vox.GetAudioProperty_VoxMediaEngine(42);
        int intAudioMode = 0;

        if ((audioMode != null) && (audioMode.length() != 0)) {
            try {
                intAudioMode = Integer.parseInt(audioMode);
            } catch (NumberFormatException e) {
                intAudioMode = 0;
            }
        }

        Logger.logFormat(LogCategory.VOX, "NoAudioMode:%d", intAudioMode);
        if (intAudioMode != 1) {
            audioManager.setMode(mode);
        }
    }

    /**
     * The check uses the bonded devices of an enabled adapter, not live connections. It returns
     * true at the first bonded device with the render service or a handsfree, car audio or
     * wearable headset class.
     */
    private boolean isBluetoothHeadsetConnected() {
        if (DeviceConfig.getInstance().getSdkVersion() < Build.VERSION_CODES.FROYO ||
                bluetoothAdapter == null) {
            return false;
        } else if (bluetoothAdapter.isEnabled()) {

            Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();

            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                final BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();

                if (bluetoothClass != null &&
                    (bluetoothClass.hasService(BluetoothClass.Service.RENDER)
                            || bluetoothClass.getDeviceClass() == BluetoothClass.Device
                            .AUDIO_VIDEO_HANDSFREE
                            || bluetoothClass.getDeviceClass() == BluetoothClass.Device
                            .AUDIO_VIDEO_CAR_AUDIO
                            || bluetoothClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)) {

                    return true;
                }
            }
        }
        return false;
    }

    private boolean isBluetoothScoUsable() {
        // SCO counts as usable only with Froyo or later, off-call SCO support and a bonded
        // headset, all three together.
        return (DeviceConfig.getInstance().getSdkVersion() >= Build.VERSION_CODES.FROYO &&
                audioManager
                        .isBluetoothScoAvailableOffCall() && isBluetoothHeadsetConnected()) ?
                true : false;
    }

    /**
     * startBluetoothSco or stopBluetoothSco is called only when the SCO state differs from the
     * request, and nothing happens below Froyo.
     */
    private void setBluetoothScoOn(boolean bOn) {

        if (DeviceConfig.getInstance().getSdkVersion() < Build.VERSION_CODES.FROYO || audioManager == null) {
            return;
        }

        if (bOn) {
            if (!audioManager.isBluetoothScoOn()) {
                audioManager.startBluetoothSco();
            }
        } else {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
            }
        }
    }
}
