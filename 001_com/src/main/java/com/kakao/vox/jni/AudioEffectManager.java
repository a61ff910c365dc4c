/*
 * Applies the platform's echo canceller, gain control and noise suppressor settings to one audio
 * session. DisableAudioEffect logs every effect the device reports, then for each effect picked by
 * the bit mask creates it on the session, sets it enabled or disabled from the matching static
 * flag, and releases it. SetEnable writes all three flags at once, so it must run before
 * DisableAudioEffect for a new value to take effect.
 */
package com.kakao.vox.jni;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.kakao.skeleton.log.Logger;

public class AudioEffectManager {
    /**
     * Bit flags for the effects argument, which can be OR-ed together; for example 3 selects the
     * echo canceller and gain control but not the noise suppressor, and 0 touches no effect.
     */
    private static final int VAUDIO_EFFECT_DONT_CHANGE = 0;
    private static final int VAUDIO_EFFECT_AEC_OFF = 1;
    private static final int VAUDIO_EFFECT_AGC_OFF = 2;
    private static final int VAUDIO_EFFECT_NS_OFF  = 4;

    /**
     * Shared by all callers; each selected effect is set to its flag's value, so false turns it
     * off and true turns it on.
     */
    public static boolean aecEnable = false;
    public static boolean agcEnable = false;
    public static boolean nsEnable  = false;

    /**
     * Each effect is changed only if its bit is set, the platform reports it available, and create
     * returns non-null.
     */
    public static void DisableAudioEffect(int sessionId, int effects)
    {
        // These effect classes exist only from API level 16, so older devices return before any
        // effect is touched.
        if(Build.VERSION.SDK_INT < 16) {
            return;
        }

        // The descriptor loop only logs the effects the device offers and does not change them.
        AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
        for(int i = 0; i < descriptors.length; i++)
        {
            Logger.log("[" + i + "] connectMode:" + descriptors[i].connectMode + ",implementor:" + descriptors[i].implementor + ",name:" + descriptors[i].name);
            Logger.log("[" + i + "] type:" + descriptors[i].type + ",uuid:" + descriptors[i].uuid);
        }

        Logger.log("aecEnable:" + aecEnable);
        Logger.log("agcEnable:" + agcEnable);
        Logger.log("nsEnable:" + nsEnable);

        Logger.log("AEC isAvailable:" + AcousticEchoCanceler.isAvailable());
        if((effects & VAUDIO_EFFECT_AEC_OFF) == VAUDIO_EFFECT_AEC_OFF) {
            if(AcousticEchoCanceler.isAvailable())
            {
                AcousticEchoCanceler canceler = AcousticEchoCanceler.create(sessionId);
                if(canceler != null) {
                    canceler.setEnabled(aecEnable);
                    // The effect object is released right after setting it, so no effect handle is
                    // kept by this class.
                    canceler.release();
                }
            }
        }

        Logger.log("AGC isAvailable:" + AutomaticGainControl.isAvailable());
        if((effects & VAUDIO_EFFECT_AGC_OFF) == VAUDIO_EFFECT_AGC_OFF) {
            if(AutomaticGainControl.isAvailable())
            {
                AutomaticGainControl control = AutomaticGainControl.create(sessionId);
                if(control != null) {
                    control.setEnabled(agcEnable);
                    control.release();
                }
            }
        }


        Logger.log("NS isAvailable:" + NoiseSuppressor.isAvailable());
        if((effects & VAUDIO_EFFECT_NS_OFF) == VAUDIO_EFFECT_NS_OFF) {
            if(NoiseSuppressor.isAvailable())
            {
                NoiseSuppressor suppressor = NoiseSuppressor.create(sessionId);
                if(suppressor != null) {
                    suppressor.setEnabled(nsEnable);
                    suppressor.release();
                }
            }
        }
    }

    /**
     * A single value sets all three flags, so they cannot be set apart here.
     */
    public static void SetEnable(boolean enbale)
    {
        aecEnable = enbale;
        agcEnable = enbale;
        nsEnable = enbale;
    }
}
