/*
 * Gathers device facts at construction (model, manufacturer, SDK level, density, audio and power
 * services) and answers feature and workaround questions from them. A fixed table maps keys of the
 * form <MODEL>_<SDK_INT> to per-device override maps; the constructor picks the running device's
 * entry into currentOverrides, and each override query returns its value there or a default when
 * the device has no entry or the entry lacks the key. Derived strings such as user agent,
 * resolution, language and country are kept in the inherited in-memory cache, not written to the
 * preferences. The last constructed object becomes the shared instance returned by getInstance.
 */
package com.kakao.skeleton.device;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 디바이스의 주요사항들을 한곳/한번에 처리하기 위한 클래스
 * 예외처리 등도 여기서 되고 있다.
 *
 * @see com.kakao.skeleton.device.CachedPreferences 참고.
 */
public class DeviceConfig extends CachedPreferences {
    /**
     * Whitespace becomes '-' and letters are upper-cased, so a model "Nexus S" becomes "NEXUS-S",
     * the form used in the override table keys.
     */
    protected String model = Build.MODEL.replaceAll("\\s", "-").toUpperCase();
    private int densityDpi;
    private float density;
    private AudioManager audioManager;
    private PowerManager powerManager;
    private String manufacturer;
    private int sdkInt;
    private Display defaultDisplay;

    /**
     * Keyed by getModelKey values; each value maps a setting name to an Integer or Boolean read by
     * a matching getter.
     */
    private Map<String, Map<String, Object>> deviceOverrides;
    /**
     * Null when the running device has no entry, which every override getter checks first.
     */
    private Map<String, Object> currentOverrides;
    private static DeviceConfig instance;

    /**
     * 개발자는 많은데 기계는 다양하다 고로 기계마다 다른점이 생겼을때 그것에 대한 처리를 하기 위한 예외처리 해쉬 (On/Off기능)
     */
    protected DeviceConfig(String prefsName) {
        super(prefsName);

        manufacturer = Build.MANUFACTURER;
        sdkInt = Build.VERSION.SDK_INT;
        // Set again after super(prefsName) did the same, from the same application instance.
        context = BaseGlobalApplication.getInstance();
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        this.density = context.getResources().getDisplayMetrics().density;

        // key: "<MODEL>_<SDK_INT>"
        deviceOverrides = new HashMap<String, Map<String, Object>>();
        // One variable is reused: each entry gets a fresh map before it is filled and stored.
        Map<String, Object> element;

        element = new HashMap<String, Object>();
        element.put("record.video.width", 320);
        element.put("record.video.height", 240);
        deviceOverrides.put("X10I_4", element);

        element = new HashMap<String, Object>();
        element.put("record.video.width", 320);
        element.put("record.video.height", 240);
        element.put("hasImageViewMatrixBug", true);
        deviceOverrides.put("LG-KH5200_4", element);

        element = new HashMap<String, Object>();
        element.put("wakelock", true);
        deviceOverrides.put("SKY-IM-A650S_7", element);

        element = new HashMap<String, Object>();
        element.put("wakelock", true);
        deviceOverrides.put("SKY-IM-A630K_7", element);

        element = new HashMap<String, Object>();
        element.put("wakelock", true);
        deviceOverrides.put("SKY-IM-A600S_7", element);

        element = new HashMap<String, Object>();
        // An empty map still counts as an entry, but every query for this device falls back to its
        // default.
        deviceOverrides.put("LG-LU3700_8", element);

        element = new HashMap<String, Object>();
        element.put("record.video.unsupport_mpg4_sp", true);
        deviceOverrides.put("SHW-M250S_10", element);
        element = new HashMap<String, Object>();
        element.put("record.video.unsupport_mpg4_sp", true);
        deviceOverrides.put("SHW-M250K_10", element);
        element = new HashMap<String, Object>();
        element.put("record.video.unsupport_mpg4_sp", true);
        deviceOverrides.put("SHW-M250L_10", element);


        element = new HashMap<String, Object>();
        element.put("shortcut.unsupoort", true);
        deviceOverrides.put("EV-S100_8", element);


        element = new HashMap<String, Object>();
        element.put("media_scanning.bug", true);
        deviceOverrides.put("NEXUS-S_10", element);

        element = new HashMap<String, Object>();
        element.put("record.video.unsupport", true);
        element.put("hasImageViewMatrixBug", true);
        deviceOverrides.put("SHW-M380W_12", element);

        element = new HashMap<String, Object>();
        element.put("wakelock", true);
        deviceOverrides.put("MB525_8", element);

        element = new HashMap<String, Object>();
        element.put("wakelock", true);
        deviceOverrides.put("LT15I_10", element);

        // set logger key
        Logger.setKey(getModelKey());
        // initialize config
        currentOverrides = deviceOverrides.get(getModelKey());
        // Any construction, including through a subclass, replaces the shared instance.
        instance = this;
    }

    public static boolean isJellyBeanOrLater(){
        if( Build.VERSION.SDK_INT >= 16) {
            return true;
        }
        return false;
    }

    public static DeviceConfig getInstance() {
        if (instance == null) {
            // The constructor stores itself in instance, so later calls return this same object.
            return new DeviceConfig("kakao.skeleton.hw.perferences");
        }
        return instance;
    }

    // screenLayout 의 크기 구분값 (small=1 ~ xlarge=4, 그 외 0)
    public static int getScreenSizeCategory() {
        // The mask keeps only the size bits of screenLayout; each branch compares them with one
        // size constant, and bits matching none give SCREENLAYOUT_SIZE_UNDEFINED.
        if ((Configuration.SCREENLAYOUT_SIZE_MASK & BaseGlobalApplication.getInstance().getResources().getConfiguration().screenLayout) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return Configuration.SCREENLAYOUT_SIZE_XLARGE;
        } else if ((Configuration.SCREENLAYOUT_SIZE_MASK & BaseGlobalApplication.getInstance().getResources().getConfiguration().screenLayout) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else if ((Configuration.SCREENLAYOUT_SIZE_MASK & BaseGlobalApplication.getInstance().getResources().getConfiguration().screenLayout) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else if ((Configuration.SCREENLAYOUT_SIZE_MASK & BaseGlobalApplication.getInstance().getResources().getConfiguration().screenLayout) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return Configuration.SCREENLAYOUT_SIZE_SMALL;
        } else
            return Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
    }

    public static boolean isHoneycombOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }
        return false;
    }

    public final String getUserAgent() {
        // A null from the cache means it was not built yet; the string, such as
        // "KakaoTalkAndroid/<version name> Android/<release>", lives only in memory and is rebuilt
        // after clearCache.
        String value = cache.getNonNullString(StringTable.KEY_USER_AGENT);
        if (value == null) {
            value = String.format("KakaoTalkAndroid/%s Android/%s", BaseGlobalApplication.getInstance().getVersionName(), Build.VERSION.RELEASE);
            cache.put(StringTable.KEY_USER_AGENT, value);
        }

        return value;
    }

    public final boolean isSupportedNonHtc() {
        // True only from SDK 10 on and when the manufacturer is not HTC in any letter case.
        if (sdkInt >= 10) {
            if (!"HTC".equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isAlwaysFinishActivities(Context context) {
        if (sdkInt >= 14) {
            int ret;
            try {
                // Reads the developer option that destroys activities as soon as the user leaves
                // them; any failure to read it reports false, and below SDK 14 it is not read at
                // all.
                ret = Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
            } catch (Exception e) {
                return false;
            }
            return ret == 0 ? false : true;
        }

        return false;
    }

    public final String getModel() {
        return this.model;
    }

    public final int getSdkVersion() {
        return this.sdkInt;
    }

    public final int getSdkInt() {
        return this.sdkInt;
    }

    public final String getModelKey() {
        // Example: model NEXUS-S on SDK 10 gives "NEXUS-S_10", the form used by the override table
        // and the logger key.
        return String.format("%s_%s", this.model, this.sdkInt);
    }

    public final boolean isShortcutUnsupported() {
        // Reads the same key string the table stores for EV-S100_8; a device without it reports
        // false.
        if (currentOverrides != null && currentOverrides.containsKey("shortcut.unsupoort")) {
            return (Boolean) currentOverrides.get("shortcut.unsupoort");
        }
        return false;
    }

    public final boolean hasMediaScanningBug() {
        if (currentOverrides != null && currentOverrides.containsKey("media_scanning.bug")) {
            return (Boolean) currentOverrides.get("media_scanning.bug");
        }
        return false;
    }

    public final int getVideoWidth() {
        BaseGlobalApplication.getInstance().getConfig();
        // Example: X10I_4 and LG-KH5200_4 record at 320x240, while devices without a width
        // override get 720 here and 480 from getVideoHeight.
        if (currentOverrides != null && currentOverrides.containsKey("record.video.width")) {
            return (Integer) currentOverrides.get("record.video.width");
        }
        return 720; // hardcoded 720
    }

    public final int getVideoHeight() {
        BaseGlobalApplication.getInstance().getConfig();
        if (currentOverrides != null && currentOverrides.containsKey("record.video.height")) {
            return (Integer) currentOverrides.get("record.video.height");
        }
        return 480; // hardcoded 480
    }

    public final String getScreenResolution() {
        String value = cache.getNonNullString(StringTable.KEY_SCREEN_RESOLUTION);

        if (value == null) {
            int w = DisplayUtil.getScreenWidth();
            int h = DisplayUtil.getScreenHeight();
            // Shorter side first, so 480 by 800 and 800 by 480 both give "480x800" whatever the
            // orientation.
            value = String.format("%sx%s", Math.min(w, h), Math.max(w, h));
            // A 0x0 result is returned but not cached, so the size is measured again on the next
            // call.
            if (!"0x0".equals(value)) {
                cache.put(StringTable.KEY_SCREEN_RESOLUTION, value);
            }
        }
        return value;
    }

    public final String getLanguage2() {
        String value = cache.getNonNullString(StringTable.KEY_LANGUAGE);
        if (value == null) {
            value = loadLanguage();
        }
        return value;
    }

    public final String getLanguage() {
        return getLanguage2();
    }

    public final String getLanguageCode() {
        return getLanguage2();
    }

    public final String getCountryCode() {
        return getCountry();
    }

    /** Model and SDK, as in getModelKey, e.g. "NEXUS-S_10". */
    public final String getDeviceInfo() {
        return getModelKey();
    }

    public final boolean isKorean() {
        // Compares case-insensitively against the cached or freshly loaded language.
        if (getLanguage2().equalsIgnoreCase("ko") == true) {
            return true;
        }
        return false;
    }

    public final String loadLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Chinese keeps the full locale string, such as "zh_CN" versus "zh_TW", so variants stay
        // apart; other languages keep only the code, such as "ko".
        if (language.equals("zh")) {
            language = Locale.getDefault().toString();
        }
        cache.put(StringTable.KEY_LANGUAGE, language);
        return language;
    }

    public final String getCountry() {
        String value = cache.getNonNullString(StringTable.KEY_COUNTRY);

        if (value == null) {
            // Upper-cased and cached on first use; later locale changes are not seen until the
            // cache is cleared.
            value = Locale.getDefault().getCountry();
            if (value != null) {
                value = value.toUpperCase();
            }

            cache.put(StringTable.KEY_COUNTRY, value);
        }
        return value;
    }

    public final AudioManager getAudioManager() {
        return this.audioManager;
    }

    public final Display getDefaultDisplay() {
        // Fetched from the window manager on the first call under a lock on this object and reused
        // afterwards; the inner check stops a second fetch when two first calls arrive together.
        if (this.defaultDisplay == null) {
            synchronized (this) {
                if (this.defaultDisplay == null) {
                    this.defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    return this.defaultDisplay;
                }
                return this.defaultDisplay;
            }
        }
        return this.defaultDisplay;
    }

    public final Display getScreenDisplay() {
        return getDefaultDisplay();
    }

    public final Display getDisplay() {
        return getDefaultDisplay();
    }

    public final int getDensityDpi() {
        return densityDpi;
    }

    public final float getDensity() {
        return density;
    }

    // densityDpi 를 표준 dpi 구간(120/160/240/320)으로 내림
    public final int getDensityBucket() {
        // Rounds down to the nearest of 120, 160, 240 and 320: 213 gives 160, 480 gives 320, and
        // anything below 120 still gives 120.
        int dpi = getDensityDpi();
        if (dpi >= 320)
            return 320;
        else if (dpi >= 240)
            return 240;
        else if (dpi >= 160)
            return 160;
        else if (dpi >= 120)
            return 120;
        else
            return 120;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (currentOverrides != null) {
            sb.append(currentOverrides.toString());
        }
        // Example: "key: NEXUS-S_10, config: {media_scanning.bug=true}", with an empty config part
        // for devices without an entry.
        return String.format("key: %s, config: %s", getModelKey(), sb.toString());
    }

    public final boolean isEclairOrLater() {
        // True from SDK 5 on.
        if (this.sdkInt > 4) {
            return true;
        }
        return false;
    }

    public final boolean supportsMpeg4SP() {
        boolean value = false;
        // From SDK 10 on this is true unless the overrides mark MPEG-4 SP unsupported.
        if (sdkInt >= 10) {
            value = true;
        }
        if (currentOverrides != null) {
            // An override wins either way; SHW-M250S on SDK 10 gets false, while the same model on
            // another SDK level keeps the SDK rule.
            if (currentOverrides.containsKey("record.video.unsupport_mpg4_sp")) {
                value = !(Boolean) currentOverrides.get("record.video.unsupport_mpg4_sp");
            }
        }

        return value;
    }

    public final boolean isVideoUnsupported() {
        // Only SHW-M380W_12 sets this key, so every other device reports false.
        if (currentOverrides != null && currentOverrides.containsKey("record.video.unsupport")) {
            return (Boolean) currentOverrides.get("record.video.unsupport");
        }
        return false;
    }

    public final boolean isLegacyDevice() {
        boolean isBug = false;
        if (model != null) {
            String MODEL = model.toUpperCase();
            // Prefix match on the normalized model, so any model starting with a listed code, such
            // as LT15I, counts.
            if (MODEL.startsWith("LG-SU660") || MODEL.startsWith("HTC-RAIDER-X710E") || MODEL.startsWith("HTC-WILDFIRE")
                    || MODEL.startsWith("LT15I") || MODEL.startsWith("PC36100") || MODEL.startsWith("HTC_X515E") || MODEL.startsWith("HTC_S710E")
                    || MODEL.startsWith("LG-KU5900") || MODEL.startsWith("LG-LU3100")) {
                isBug = true;
            }
        }
        return isBug;
    }

    public final boolean isMb86Device() {
        boolean isBug = false;
        if (model != null) {
            String MODEL = model.toUpperCase();
            // Prefix match, so every model whose name starts with MB86 returns true.
            if (MODEL.startsWith("MB86")) {
                isBug = true;
            }
        }
        return isBug;
    }
}
