/*
 * Holds one lazily built, process-wide record of the device: its normalized model name, SDK level,
 * screen density, telephony handle, and a table of per-device quirk overrides. The constructor
 * picks one entry from that table by a MODEL_SDK key. The quirk getters read that entry and return
 * fixed defaults when the device is not listed. Locale, screen-size and user-agent strings are
 * memoized in the inherited in-memory cache. The device UUID is persisted in the preference file
 * and compared, hashed, against the current hardware identifier to detect a device change. The
 * instance registers itself as finishable and is dropped on finish, so the next getInstance call
 * rebuilds it.
 */
package com.kakao.talk.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.HashUtils;
import com.kakao.talk.background.ScreenUtils;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.background.SystemPropertyReader;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Extends PreferenceStore to get its private preference file and cache; the raw Map fields and
 * casts produce the warnings suppressed here.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DeviceInfo extends PreferenceStore implements Finishable {
    /** disables constructing outside */
    private DeviceInfo() {
        // Name of the preference file that holds the persisted UUID values; a different name opens
        // a different file, where earlier saved identifiers would not be found.
        super("KakaoTalk.hw.perferences");
        // Whitespace becomes hyphens and letters are upper-cased so the key matches the table
        // below, e.g. Build.MODEL "ab 12" on SDK 9 gives model "AB-12" and key "AB-12_9".
        model = Build.MODEL.replaceAll("\\s", "-").toUpperCase();
        sdkInt = Build.VERSION.SDK_INT;
        context = GlobalApplication.getInstance();
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        density = context.getResources().getDisplayMetrics().density;

        // Each entry maps a MODEL_SDK key to a map of override flags or dimensions, so a device
        // matches only when both the model and the exact SDK level agree. An empty map still
        // counts as a match, and every getter then returns its default.
        configsByDevice = new HashMap<String, Object>();
        Map<String, Object> x10i = new HashMap<String, Object>();
        x10i.put("record.video.width", 320);
        x10i.put("record.video.height", 240);
        configsByDevice.put("X10I_4", x10i);
        Map<String, Object> lgkh5200 = new HashMap<String, Object>();
        lgkh5200.put("record.video.width", 320);
        lgkh5200.put("record.video.height", 240);
        lgkh5200.put("hasImageViewMatrixBug", true);
        configsByDevice.put("LG-KH5200_4", lgkh5200);

        Map<String, Object> suma650s = new HashMap<String, Object>();
        suma650s.put("wakelock", true);
        configsByDevice.put("SKY-IM-A650S_7", suma650s);

        Map<String, Object> suma630k = new HashMap<String, Object>();
        suma630k.put("wakelock", true);
        configsByDevice.put("SKY-IM-A630K_7", suma630k);

        Map<String, Object> suma600s = new HashMap<String, Object>();
        suma600s.put("wakelock", true);
        configsByDevice.put("SKY-IM-A600S_7", suma600s);

        Map<String, Object> lglu3700 = new HashMap<String, Object>();
        configsByDevice.put("LG-LU3700_8", lglu3700);

        Map<String, Object> shwM250s = new HashMap<String, Object>();
        shwM250s.put("record.video.unsupport_mpg4_sp", true);
        configsByDevice.put("SHW-M250S_10", shwM250s);

        Map<String, Object> shwM250k = new HashMap<String, Object>();
        shwM250k.put("record.video.unsupport_mpg4_sp", true);
        configsByDevice.put("SHW-M250K_10", shwM250k);

        Map<String, Object> shwM250l = new HashMap<String, Object>();
        shwM250l.put("record.video.unsupport_mpg4_sp", true);
        configsByDevice.put("SHW-M250L_10", shwM250l);

        Map<String, Object> evS100 = new HashMap<String, Object>();
        evS100.put("shortcut.unsupoort", true);
        configsByDevice.put("EV-S100_8", evS100);

        Map<String, Object> nexusS = new HashMap<String, Object>();
        nexusS.put("media_scanning.bug", true);
        configsByDevice.put("NEXUS-S_10", nexusS);

        Map<String, Object> shwM380w = new HashMap<String, Object>();
        shwM380w.put("record.video.unsupport", true);
        shwM380w.put("hasImageViewMatrixBug", true);
        configsByDevice.put("SHW-M380W_12", shwM380w);

        Logger.debug(buildDeviceKey());
        // Null when this device's key is not in the table; every quirk getter checks for that
        // before reading.
        deviceConfig = (Map) configsByDevice.get(buildDeviceKey());
    }

    private String buildDeviceKey() {
        return String.format("%s_%s", model, sdkInt);
    }

    public static DeviceInfo getInstance() {
        // Double-checked locking over the volatile field, so concurrent first calls still build
        // only one instance.
        if (DeviceInfo.instance == null) {
            synchronized (DeviceInfo.class) {
                if (DeviceInfo.instance == null) {
                    DeviceInfo.instance = new DeviceInfo();
                    // Registering inside the lock ties this instance to application finish, where
                    // onFinished clears the field.
                    GlobalApplication.getInstance().addFinishable(DeviceInfo.instance);
                }
            }
        }
        return DeviceInfo.instance;
    }

    public static String getSerialNumber() {
        // Used by getDeviceIdentifier as the fallback when the telephony id is unusable.
        return SystemPropertyReader.getInstance().get("ro.serialno");
    }

    public final String getNetworkOperator() {
        return telephony.getNetworkOperator();
    }

    public final Display getDisplay() {
        // Looked up on first request and then reused; locking on this keeps two threads from both
        // doing the lookup.
        if (display == null) {
            synchronized (this) {
                if (display == null) {
                    display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                }
            }
        }
        return display;
    }

    public final int getDensityDpi() {
        return densityDpi;
    }

    public final float getDensity() {
        return density;
    }

    public final boolean hasImageViewMatrixBug() {
        if (deviceConfig == null)
            return false;
        else if (deviceConfig.containsKey("hasImageViewMatrixBug")) {
            return (Boolean) deviceConfig.get("hasImageViewMatrixBug");
        }
        return false;
    }

    public final boolean isMpeg4SpUnsupported() {
        // From SDK level 10 upward the answer is true whatever the table says; the table value
        // only decides below that level.
        if (sdkInt >= 10)
            return true;
        if (deviceConfig == null)
            return false;
        else if (deviceConfig.containsKey("record.video.unsupport_mpg4_sp")) {
            return (Boolean) deviceConfig.get("record.video.unsupport_mpg4_sp");
        }
        return false;
    }

    public final boolean isVideoRecordUnsupported() {
        if (deviceConfig == null)
            return false;
        else if (deviceConfig.containsKey("record.video.unsupport")) {
            return (Boolean) deviceConfig.get("record.video.unsupport");
        }
        return false;
    }

    public final String getUserAgent() {
        // Memoized only in the in-memory cache and never written to the preference file, so it is
        // rebuilt after the cache is cleared.
        String userAgent = cache.getString(PrefKeys.USER_AGENT);
        if (userAgent == null) {
            userAgent = String.format("KakaoTalkAndroid/%s Android/%s", GlobalApplication.getInstance().getAppVersion(), Build.VERSION.RELEASE);
            cache.put(PrefKeys.USER_AGENT, userAgent);
        }
        return userAgent;
    }

    public final boolean isMb86Chip() {
        // The constructor has already upper-cased model, so the prefix test also matches
        // lower-case raw model values.
        if (model != null && model.toUpperCase().startsWith("MB86")) {
            return true;
        }
        return false;
    }

    public final String getModel() {
        return model;
    }

    public final int getSdkVersion() {
        return sdkInt;
    }

    public final boolean isShortcutUnsupported() {
        if (deviceConfig == null)
            return false;
        else if (deviceConfig.containsKey("shortcut.unsupoort")) {
            return (Boolean) deviceConfig.get("shortcut.unsupoort");
        }
        return false;
    }

    public final boolean isMediaScanningBuggy() {
        if (deviceConfig == null)
            return false;
        else if (deviceConfig.containsKey("media_scanning.bug")) {
            return (Boolean) deviceConfig.get("media_scanning.bug");
        }
        return false;
    }

    public final int getVideoWidth() {
        // Default recording width is 720, and listed entries may override it, e.g. 320.
        if (deviceConfig == null)
            return 720;
        else if (deviceConfig.containsKey("record.video.width")) {
            return (Integer) deviceConfig.get("record.video.width");
        }
        return 720;
    }

    public final int getVideoHeight() {
        // Default recording height is 480, paired with the 720 width default; listed entries may
        // override it, e.g. 240.
        if (deviceConfig == null)
            return 480;
        else if (deviceConfig.containsKey("record.video.height")) {
            return (Integer) deviceConfig.get("record.video.height");
        }
        return 480;
    }

    public final boolean isWakelockNeeded() {
        // A table entry with a wakelock flag wins. Otherwise, including when there is no entry,
        // only the two model strings below need the wake lock, compared against the normalized
        // model.
        if (deviceConfig == null) {
            if (model != null && (model.equals("SO-01C") || model.equals("SO-02C")))
                return true;
            return false;
        } else if (deviceConfig.containsKey("wakelock")) {
            return (Boolean) deviceConfig.get("wakelock");
        }
        if (model != null && (model.equals("SO-01C") || model.equals("SO-02C")))
            return true;
        return false;
    }

    public final String getScreenSize() {
        String screenSize = cache.getString(PrefKeys.SCREEN_SIZE);
        if (screenSize == null) {
            final int w = ScreenUtils.getScreenWidth();
            final int h = ScreenUtils.getScreenHeight();
            // The smaller side comes first so orientation does not change the string, e.g. width
            // 800 and height 480 give "480x800" either way round.
            screenSize = String.format("%sx%s", Math.min(w, h), Math.max(w, h));
            // A 0x0 result is returned but not cached, so a later call measures again.
            if (!"0x0".equals(screenSize)) {
                cache.put(PrefKeys.SCREEN_SIZE, screenSize);
            }
        }
        return screenSize;
    }

    public final String getDeviceFingerprint() {
        String newDeviceFingerPrint = "NONE";
        // Phone types other than the three listed keep the initial NONE.
        switch (telephony.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_NONE:
                newDeviceFingerPrint = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                newDeviceFingerPrint = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                newDeviceFingerPrint = "CDMA";
                break;
        }

        // Uses the raw telephony id with no serial-number fallback; a null id prints as "null" in
        // the result.
        return String.format("%s-%s-%s", model, newDeviceFingerPrint, telephony.getDeviceId());
    }

    // Memo of the hashed UUID, assigned only by getUuid and setDeviceUuid.
    private String hashedId = null;
    private int sdkInt;
    private int densityDpi;
    private float density;
    private TelephonyManager telephony;
    private Display display;
    private String model;
    // Per-device override table keyed by MODEL_SDK, built once in the constructor.
    private Map configsByDevice;
    // The table entry for this device, or null when none matches.
    private Map deviceConfig;

    public final String getUuid() {
        if (hashedId != null)
            return hashedId;
        // The stored value is unhashed and is hashed here on read. A missing value hashes to the
        // fixed fallback, so this never returns null.
        hashedId = hashIdentifier(getString2(PrefKeys.DEVICE_UUID, null));
        return hashedId;
    }

    public final void setDeviceUuid(String hashedId) {
        // The argument is persisted as given while the memo holds its hash, matching how getUuid
        // hashes the stored value on read.
        this.hashedId = hashIdentifier(hashedId);
        saveString(PrefKeys.DEVICE_UUID, hashedId);
    }

    public final void storeDeviceIdentifiers() {
        // Order matters: the current UUID is copied to the old-UUID key before setDeviceUuid
        // overwrites the stored value with the current hardware fingerprint.
        String uuid = getUuid();
        saveString(PrefKeys.OLD_DEVICE_UUID, uuid);
        setDeviceUuid(getHashedDeviceId());
    }

    public final String getHashedDeviceId() {
        String deviceIdentifier = getDeviceIdentifier();
        if (deviceIdentifier == null) {
            return null;
        }

        String newDeviceFingerPrint;
        // Same MODEL-TYPE-ID layout as getDeviceFingerprint but with the validated identifier,
        // e.g. "AB-12-GSM-A1B2C3D4"; unknown phone types fall to NONE.
        switch (telephony.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM:
                newDeviceFingerPrint = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                newDeviceFingerPrint = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
            default:
                newDeviceFingerPrint = "NONE";
                break;
        }

        return String.format("%s-%s-%s", model, newDeviceFingerPrint, deviceIdentifier);
    }

    public final boolean isDeviceChanged() {
        String oldUuid = getUuid();
        // Both sides pass through hashIdentifier, so a missing stored value and a missing current
        // identifier both become the fallback hash and compare as unchanged.
        String curHashedDeviceId = hashIdentifier(getHashedDeviceId());

        Logger.debug(curHashedDeviceId);
        boolean changed = (oldUuid == null || !oldUuid.equals(curHashedDeviceId));

        if (changed) {
            Logger.debugArgs("%s => %s", oldUuid, curHashedDeviceId);
        }
        return changed;
    }

    private String hashIdentifier(String deviceUuid) {
        synchronized (this) {
            // The prefix constant is joined to the value with a space before hashing; a null input
            // or a null hash yields the fixed fallback string instead.
            String hash = deviceUuid == null ? null : HashUtils.hash(String.format("%s %s", PrefKeys.UUID_HASH_PREFIX, deviceUuid));

            if (hash == null) {
                hash = "e2dc694aee2540c2de6b4a8be2d7718846a0dfb9";
            }
            return hash;
        }
    }

    public final boolean hasTelephony() {
        // Also false when no telephony service handle was obtained.
        return (telephony != null && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    public final String getDeviceIdentifier() {
        String deviceId = telephony.getDeviceId();
        boolean available = false;

        if (deviceId != null) {
            // Separators are stripped, and the id counts as usable only with at least 8
            // alphanumerics that are not all zeros. For example, "00-00-0000" becomes "00000000":
            // its length is 8, but it is all zeros, so it is rejected.
            String tmp = deviceId.replaceAll("[^a-zA-Z0-9]", "");
            available = tmp.length() >= 8 && tmp.replaceAll("0", "").length() != 0;
        }

        // fall back to the serial number when the telephony id is unusable
        if (!available) {
            deviceId = getSerialNumber();
        }

        // Blank results from either source become null, and getHashedDeviceId passes that null on.
        return StringUtils.isBlank(deviceId) ? null : deviceId;
    }

    public final String getPhoneNumber() {
        return telephony.getLine1Number();
    }

    private static volatile DeviceInfo instance;

    public final String getSimCountry() {
        return telephony.getSimCountryIso();
    }

    public final String getSimOperatorCode() {
        return telephony.getSimOperator();
    }

    public final String getLanguage2() {
        // Served from the cache once loadLanguage has run; otherwise computed and cached now.
        String language2 = cache.getString(PrefKeys.LANGUAGE);
        if (language2 == null) {
            language2 = loadLanguage();
        }
        return language2;
    }

    @Override
    public String toString() {
        StringBuilder config = new StringBuilder();
        // The config part stays empty when the device is not in the table.
        if (deviceConfig != null)
            config.append(deviceConfig.toString());
        return String.format("key: %s, config: %s", buildDeviceKey(), config.toString());
    }

    public final boolean isKorean() {
        // Case-insensitive match against the language code from getLanguage2.
        return getLanguage2().equalsIgnoreCase("ko");
    }

    public final String loadLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // Chinese keeps the full locale string such as zh_TW, so regional variants stay distinct;
        // other languages use the bare code.
        if (lang.equals("zh")) { // Special case for China, HongKong, Taiwan
            lang = Locale.getDefault().toString();
        }
        cache.put(PrefKeys.LANGUAGE, lang);
        return lang;
    }

    public final String getCountryCode() {
        String code = cache.getString(PrefKeys.COUNTRY_CODE);
        if (code == null) {
            code = Locale.getDefault().getCountry();

            if (code != null)
                code = code.toUpperCase();

            // Cached even when the locale gives an empty country, so the locale is read once per
            // cache lifetime.
            cache.put(PrefKeys.COUNTRY_CODE, code);
        }
        return code;
    }

    @Override
    public final void onFinished() {
        // Clearing the static reference lets getInstance construct a fresh object on its next
        // call.
        instance = null;
    }
}
