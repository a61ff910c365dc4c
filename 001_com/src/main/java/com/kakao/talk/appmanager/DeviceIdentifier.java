/*
 * Reads device identity and telephony facts and keeps them in the preference store named in the
 * constructor. The device UUID is built from the model, the phone type and a validated device id
 * or serial number. It is stored raw in preferences but handed out only as a digest, which is
 * cached in deviceUuid after first use. refreshUuid rotates the stored value, and
 * hasChangedDeviceUuid compares it by prefix with freshly built ones. Operator getters prefer the
 * package fields over TelephonyManager, and many static checks reduce to SDK-level tests.
 */
package com.kakao.talk.appmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DigestUtil;
import com.kakao.skeleton.util.SystemPropertyReader;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;

import org.apache.commons.lang3.StringUtils;

@Keep
public final class DeviceIdentifier extends DeviceConfig {
    /**
     * Compared with the first three characters of the SIM operator code in isJapaneseCarrier.
     */
    private static final String[] mobileCountryCodes = {"440", "441"};
    /**
     * When non-blank, these override the matching TelephonyManager values in the getters below.
     * When blank or null, the live telephony value is used.
     */
    String simOperator;
    String networkOperator;
    String networkCountry;
    private TelephonyManager telephonyManager;
    /**
     * Cached hashed UUID; it stays null until getUuid or refreshUuid fills it.
     */
    private String deviceUuid = null;
    private String previousUuid = null;

    @SingletonConstructor(dependencies = {})
    DeviceIdentifier() {
        super("ChatApp.hw.perferences");
        // Looked up once here; every telephony getter below goes through it.
        // updateSpecialCountryFlag runs at construction, so the stored flag matches the language
        // at start-up.
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        updateSpecialCountryFlag();
    }

    public static DeviceIdentifier getDeviceIdentifier() {
        return ServiceLocator.getInstance(DeviceIdentifier.class);
    }

    /**
     * The device identity; hides DeviceConfig.getInstance, so callers through this class get the
     * telephony-aware instance.
     */
    public static DeviceIdentifier getInstance() {
        return getDeviceIdentifier();
    }

    public static DeviceIdentifier getInstance3() {
        return getDeviceIdentifier();
    }

    public static String getLegacySerial() {
        return null;
    }

    /**
     * True when at least one activity handles the RECOGNIZE_SPEECH intent. The query runs on every
     * call; nothing is cached.
     */
    public static boolean isVoiceRecognitionAvailable() {
        PackageManager packageManager = GlobalApplication.getApplicationInstance().getPackageManager();
        return packageManager.queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() != 0;
    }

    public final boolean isVoiceInputAvailable() {
        return isVoiceRecognitionAvailable();
    }

    /** Large and extra-large screens (screenLayout size 3 or 4). */
    public static boolean isTablet() {
        return getScreenSizeCategory() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** small 1 to xlarge 4, 0 when undefined. */
    public static int getScreenSizeClass() {
        return getScreenSizeCategory();
    }

    /** The density canvases are drawn at by default: the display's densityDpi. */
    public final int getDefaultDensity() {
        return getDensityDpi();
    }

    /** View.setBackground exists from API 16; older devices take a resource id. */
    public final boolean supportsDrawableBackground() {
        return isJellyBeanOrLater();
    }

    /** Contacts' phonetic_name column and Insert.DATA exist from Honeycomb (API 11). */
    public static boolean supportsPhoneticName() {
        return isHoneycombOrLater();
    }

    public static boolean supportsInsertDataExtra() {
        return isHoneycombOrLater();
    }

    /**
     * Screens paint their own root background on Honeycomb and later (API 11), whose holo window
     * background differs from the one the layouts were drawn for. Each screen asks under its own
     * name; all answer the same.
     */
    public static boolean isSpecialDevice() {
        return isHoneycombOrLater();
    }

    public static boolean isThemeEnabled() {
        return isHoneycombOrLater();
    }

    public static boolean useWhiteBackground() {
        return isHoneycombOrLater();
    }

    public static boolean useBrandColor() {
        return isHoneycombOrLater();
    }

    public static boolean isBackgroundColorEnabled() {
        return isHoneycombOrLater();
    }

    public static boolean useCustomBackground() {
        return isHoneycombOrLater();
    }

    public final boolean needsBlackBackground() {
        return isHoneycombOrLater();
    }

    public final boolean isThemeApplied() {
        return isHoneycombOrLater();
    }

    /**
     * The vendor property is read first, and ro.serialno only when that one is blank. Trimming
     * happens after validation, and surrounding spaces cannot affect validity because isValidId
     * counts only letters and digits.
     */
    public static String getSerialNumber() {
        String property = SystemPropertyReader.getInstance().getProperty("ro.device.irivercssn");
        if (StringUtils.isBlank(property)) {
            property = SystemPropertyReader.getInstance().getProperty("ro.serialno");
        }
        if (!isValidId(property)) {
            return null;
        }
        return property.trim();
    }

    /**
     * True for SDK version 5 or later.
     */
    public static boolean isSdkAboveEclair() {
        if (DeviceConfig.getInstance().getSdkVersion() > 4) {
            return true;
        }
        return false;
    }

    /**
     * phoneType is a phone type: 1 is labelled GSM, 2 CDMA, and anything else NONE. An invalid device id
     * falls back to the serial number, and null results when neither is usable. For example, model
     * "M", type 1 and id "123456789012" give "M-GSM-123456789012".
     */
    private String buildUuid(int phoneType) {
        String deviceId = this.telephonyManager.getDeviceId();
        if (!isValidId(deviceId)) {
            Object[] args = new Object[1];
            args[0] = deviceId;
            Logger.debug("tManager.getDeviceId() %s", args);
            deviceId = getSerialNumber();
        }
        if (StringUtils.isBlank(deviceId)) {
            deviceId = null;
        }
        if (deviceId == null) {
            return null;
        }
        String phoneTypeLabel;
        switch (phoneType) {
            case 1:
                phoneTypeLabel = "GSM";
                break;
            case 2:
                phoneTypeLabel = "CDMA";
                break;
            default:
                phoneTypeLabel = "NONE";
                break;
        }
        Object[] args = new Object[3];
        args[0] = DeviceConfig.getInstance().getModel();
        args[1] = phoneTypeLabel;
        args[2] = deviceId;
        return String.format("%s-%s-%s", args);
    }

    /**
     * The raw, unhashed value written by refreshUuid, or null when none was ever saved.
     */
    private String getSavedUuid() {
        return getString(Constants.DEVICE_UUID, null);
    }

    /**
     * Digests the prefix constant and the raw value joined by a space, synchronized on this
     * instance. A null input or a null digest falls back to the fixed constant, so the result is
     * never null.
     */
    private String hashUuid(String rawValue) {
        String hash;
        synchronized (this) {
            hash = rawValue == null ? null : DigestUtil.digest(String.format("%s %s", Constants.DEVICE_UUID_PREFIX, rawValue), StringTable.digestParam);
            if (hash == null) {
                hash = "e2dc694aee2540c2de6b4a8be2d7718846a0dfb9";
            }
        }
        return hash;
    }

    /**
     * Compares the strings only over the shorter one's length, so either being a prefix of the
     * other counts as a match. For example, "M-GSM-1234" and "M-GSM-123456789012" match, while
     * "M-CDMA-1" and "M-GSM-1" do not. Two nulls match, a single null does not, and an empty
     * string matches any non-null string.
     */
    private static boolean isSamePrefix(String first, String second) {
        int i = 0;
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        int firstLength = first.length();
        int secondLength = second.length();
        if (firstLength > secondLength) {
            String firstStart = first.substring(0, secondLength);
            while (i < firstStart.length()) {
                if (firstStart.charAt(i) != second.charAt(i)) {
                    return false;
                }
                i++;
            }
            return true;
        }
        String secondStart = second.substring(0, firstLength);
        while (i < secondStart.length()) {
            if (secondStart.charAt(i) != first.charAt(i)) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Valid means at least 12 ASCII letters or digits and at least one of them other than '0'.
     * "000000000000" fails; "0000-0000-0001" passes.
     */
    private static boolean isValidId(String id) {
        return id != null && id.replaceAll("[^a-zA-Z0-9]", "").length() >= 12 && id.replaceAll("[^a-zA-Z1-9]", "").length() != 0;
    }

    public final boolean isApi14OrLater() {
        if (getSdkInt() >= 14) {
            return true;
        }
        return false;
    }

    /**
     * The first call hashes the saved raw value and caches it; later calls return the cache
     * without reading preferences again. With nothing saved, the result is the fallback digest
     * from hashUuid.
     */
    public final String getUuid() {
        if (this.deviceUuid != null) {
            return this.deviceUuid;
        }
        this.deviceUuid = hashUuid(getSavedUuid());
        return this.deviceUuid;
    }

    /**
     * Order matters here. getUuid is read before anything is overwritten, so OLD_DEVICE_UUID
     * receives the current hashed value. The freshly built raw value is then saved under
     * DEVICE_UUID, and its digest replaces the cache. A null phone UUID is saved as null and
     * caches the fallback digest. The Android-ID form is stored last, through setPreviousUuid.
     */
    public final void refreshUuid() {
        String uuid = getUuid();
        put(Constants.OLD_DEVICE_UUID, uuid);
        uuid = getPhoneUuid();
        this.deviceUuid = hashUuid(uuid);
        put(Constants.DEVICE_UUID, uuid);
        setPreviousUuid(getAndroidIdUuid());
    }

    public final String getPhoneUuid() {
        return buildUuid(this.telephonyManager.getPhoneType());
    }

    /**
     * Tries the values built for phone types 2, 1 and 0 in turn, and reports a change only if none
     * shares a prefix with the saved value. A change in the reported phone type alone therefore
     * does not count. phoneUuid is only logged. A null saved value and a null built value count as
     * equal, while a null saved value with a usable device id counts as changed.
     */
    public final boolean hasChangedDeviceUuid() {
        boolean changed = false;
        String savedUuid = getSavedUuid();
        String phoneUuid = getPhoneUuid();
        boolean isSamePrefix = isSamePrefix(savedUuid, buildUuid(2));
        if (!isSamePrefix) {
            isSamePrefix = isSamePrefix(savedUuid, buildUuid(1));
        }
        if (!isSamePrefix) {
            isSamePrefix = isSamePrefix(savedUuid, buildUuid(0));
        }
        if (!isSamePrefix) {
            changed = true;
        }
        Object[] args = new Object[3];
        args[0] = Boolean.valueOf(changed);
        args[1] = savedUuid;
        args[2] = phoneUuid;
        Logger.debug("hasChangedDeviceUUID %s, %s => %s", args);
        return changed;
    }

    /**
     * The Android ID comes from the cache, or from secure settings on a miss. A null from settings
     * is cached as null and read again on the next call. The result is model and id joined by a
     * dash, for example model "M" and id "abc" give "M-abc".
     */
    public final String getAndroidIdUuid() {
        String androidId = this.cache.getString(Constants.ANDROID_ID);
        if (androidId == null) {
            androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            this.cache.put(Constants.ANDROID_ID, androidId);
        }
        if (androidId == null) {
            return null;
        }
        Object[] args = new Object[2];
        args[0] = DeviceConfig.getInstance().getModel();
        args[1] = androidId;
        return String.format("%s-%s", args);
    }

    public final String getPhoneNumber() {
        return this.telephonyManager.getLine1Number();
    }

    public final String getSimCountryCode() {
        return this.telephonyManager.getSimCountryIso();
    }

    /**
     * Formats the number with the configured country code. On UtilException, the unformatted
     * line-1 number is returned instead.
     */
    public final String getFormattedPhoneNumber() {
        String line1Number = this.telephonyManager.getLine1Number();
        try {
            return CountryCodes.formatNumber(this.telephonyManager.getLine1Number(), DeviceConfig.getInstance().getCountryCode());
        } catch (UtilException e) {
            Logger.error(e);
            return line1Number;
        }
    }

    public final String getSimOperatorCode() {
        return StringUtils.defaultIfBlank(this.simOperator, this.telephonyManager.getSimOperator());
    }

    public final String getNetworkOperatorCode() {
        return StringUtils.defaultIfBlank(this.networkOperator, this.telephonyManager.getNetworkOperator());
    }

    public final String getNetworkCountryCode() {
        return StringUtils.defaultIfBlank(this.networkCountry, this.telephonyManager.getNetworkCountryIso());
    }

    public final int getCallState() {
        return this.telephonyManager.getCallState();
    }

    public final boolean isSpecialCountry() {
        return getBoolean(Constants.SPECIAL_LANGUAGE, false);
    }

    /**
     * Seven language codes set the flag and any other language clears it, so the stored value
     * always reflects the last call.
     */
    public final void updateSpecialCountryFlag() {
        String language = getLanguageCode();
        if (language.equalsIgnoreCase("de") || language.equalsIgnoreCase("fr") || language.equalsIgnoreCase("in") || language.equalsIgnoreCase("it") || language.equalsIgnoreCase("pt") || language.equalsIgnoreCase("th") || language.equalsIgnoreCase("tr")) {
            put(Constants.SPECIAL_LANGUAGE, true);
        } else {
            put(Constants.SPECIAL_LANGUAGE, false);
        }
    }

    public final boolean isMvnoCode51010() {
        return "51010".equals(getSimOperatorCode());
    }

    public final boolean isMvnoCode51008() {
        return "51008".equals(getSimOperatorCode());
    }

    public final boolean isMvnoCode51011() {
        return "51011".equals(getSimOperatorCode());
    }

    public final boolean isJapaneseCarrier() {
        String simOperatorCode = getSimOperatorCode();
        String prefix;
        // Only codes longer than three characters yield a prefix. A blank or exactly
        // three-character code gives null, which matches neither entry. For example, "44010" gives
        // "440", which returns true.
        if (!StringUtils.isBlank(simOperatorCode) && simOperatorCode.length() > 3) {
            prefix = simOperatorCode.substring(0, 3);
        } else {
            prefix = null;
        }
        for (String code : mobileCountryCodes) {
            if (code.equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the digest in memory and the raw value in preferences, the same split refreshUuid uses
     * for the device UUID.
     */
    public final void setPreviousUuid(String uuid) {
        this.previousUuid = hashUuid(uuid);
        put(Constants.ANDROID_DEVICE_UUID, uuid);
    }
}
