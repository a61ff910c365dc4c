package com.kakao.talk.util;

import com.kakao.talk.appmanager.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The countries of the picker with their dial codes, and phone numbers read and written in their
 * terms. Country names come from the device locale. A country is named by its ISO code ("KR") or,
 * where callers hold only that, by its dial code ("82").
 */
public final class CountryCodes {
    /** ISO code and dial code of each country, after the ITU-T E.164 assignments. */
    private static final String DIAL_CODES =
            "AD376 AE971 AF93 AG1 AI1 AL355 AM374 AO244 AR54 AS1 AT43 AU61 AW297 AZ994 BA387 BB1 " +
            "BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BM1 BN673 BO591 BR55 BS1 BT975 BW267 BY375 " +
            "BZ501 CA1 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CY357 " +
            "CZ420 DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 EG20 ER291 ES34 ET251 FI358 FJ679 FM691 " +
            "FO298 FR33 GA241 GB44 GD1 GE995 GF594 GH233 GI350 GL299 GM220 GN224 GP590 GQ240 GR30 " +
            "GT502 GU1 GW245 GY592 HK852 HN504 HR385 HT509 HU36 ID62 IE353 IL972 IN91 IQ964 IR98 " +
            "IS354 IT39 JM1 JO962 JP81 KE254 KG996 KH855 KI686 KM269 KN1 KP850 KR82 KW965 KY1 KZ7 " +
            "LA856 LB961 LC1 LI423 LK94 LR231 LS266 LT370 LU352 LV371 LY218 MA212 MC377 MD373 ME382 " +
            "MG261 MH692 MK389 ML223 MM95 MN976 MO853 MP1 MQ596 MR222 MS1 MT356 MU230 MV960 MW265 " +
            "MX52 MY60 MZ258 NA264 NC687 NE227 NG234 NI505 NL31 NO47 NP977 NR674 NZ64 OM968 PA507 " +
            "PE51 PF689 PG675 PH63 PK92 PL48 PR1 PS970 PT351 PW680 PY595 QA974 RE262 RO40 RS381 RU7 " +
            "RW250 SA966 SB677 SC248 SD249 SE46 SG65 SI386 SK421 SL232 SM378 SN221 SO252 SR597 SS211 " +
            "ST239 SV503 SY963 SZ268 TC1 TD235 TG228 TH66 TJ992 TL670 TM993 TN216 TO676 TR90 TT1 " +
            "TV688 TW886 TZ255 UA380 UG256 US1 UY598 UZ998 VC1 VE58 VG1 VI1 VN84 VU678 WS685 YE967 " +
            "ZA27 ZM260 ZW263 ";
    /** Countries where a national number may start with the trunk prefix 0, which is dropped. */
    private static final String[] TRUNK_ZERO = {"0"};
    private static final String[] NONE = {};
    /** National numbers have 4 to 14 digits (E.164 allows 15 with the dial code). */
    private static final Pattern NATIONAL_NUMBER = Pattern.compile("[0-9]{4,14}");

    private static Map<String, BaseRule> countries;

    /** A number split into its country and national parts. */
    public static final class PhoneNumber {
        public final BaseRule country;
        public final String nationalNumber;

        PhoneNumber(BaseRule country, String nationalNumber) {
            this.country = country;
            this.nationalNumber = nationalNumber;
        }
    }

    private CountryCodes() {
    }

    private static synchronized Map<String, BaseRule> countries() {
        if (countries == null) {
            Map<String, List<String>> byDial = new LinkedHashMap<String, List<String>>();
            String[] entries = DIAL_CODES.trim().split(" +");
            for (String entry : entries) {
                String dial = entry.substring(2);
                List<String> isoCodes = byDial.get(dial);
                if (isoCodes == null) {
                    isoCodes = new ArrayList<String>();
                    byDial.put(dial, isoCodes);
                }
                isoCodes.add(entry.substring(0, 2));
            }
            Map<String, BaseRule> map = new LinkedHashMap<String, BaseRule>();
            for (String entry : entries) {
                String iso = entry.substring(0, 2);
                String dial = entry.substring(2);
                List<String> shared = new ArrayList<String>(byDial.get(dial));
                shared.remove(iso);
                String name = new Locale("", iso).getDisplayCountry();
                String[] trunk = iso.equals("IT") || iso.equals("SM") || iso.equals("CI") ? NONE : TRUNK_ZERO;
                map.put(iso, new FullMatchRule(iso, name, "+" + dial, "", trunk, shared.toArray(NONE), NATIONAL_NUMBER));
            }
            countries = map;
        }
        return countries;
    }

    /** Every country, sorted by name. */
    public static List<BaseRule> getAll() {
        List<BaseRule> list = new ArrayList<BaseRule>(countries().values());
        Collections.sort(list, new Comparator<BaseRule>() {
            public int compare(BaseRule a, BaseRule b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return list;
    }

    /** The country of an ISO code, or of a dial code; case does not matter. */
    public static BaseRule getCountry(String code) throws UtilException {
        if (code != null) {
            String key = code.trim().toUpperCase(Locale.US);
            BaseRule rule = countries().get(key);
            if (rule != null) {
                return rule;
            }
            String dial = key.replaceAll("[^0-9]", "");
            if (dial.length() > 0 && dial.length() == key.replace("+", "").length()) {
                rule = byDialCode(dial);
                if (rule != null) {
                    return rule;
                }
            }
        }
        throw new UtilException("unknown country: " + code);
    }

    /** The country of a dial code without its plus sign; a shared code gives its main country. */
    private static BaseRule byDialCode(String dial) {
        if (dial.equals("1")) {
            return countries().get("US");
        }
        if (dial.equals("7")) {
            return countries().get("RU");
        }
        for (BaseRule candidate : countries().values()) {
            if (candidate.dialCode.equals("+" + dial)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Splits a number. One with a plus sign (or 00) names its country by the dial code; one
     * without is taken as a national number of the account's registered country, else of the
     * device's, else of Korea.
     */
    public static PhoneNumber parse(String number) throws UtilException {
        return parse(number, null);
    }

    private static PhoneNumber parse(String number, String country) throws UtilException {
        if (number == null) {
            throw new UtilException("no number");
        }
        String trimmed = number.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        boolean international = trimmed.startsWith("+") || digits.startsWith("00");
        if (international) {
            if (!trimmed.startsWith("+")) {
                digits = digits.substring(2);
            }
            // Dial codes have 1 to 3 digits and none is the prefix of another.
            for (int length = 1; length <= 3 && length < digits.length(); length++) {
                BaseRule rule = byDialCode(digits.substring(0, length));
                if (rule != null) {
                    return checked(rule, digits.substring(length));
                }
            }
            throw new UtilException("unknown dial code: " + number);
        }
        BaseRule rule = getCountry(country != null && country.length() > 0 ? country : defaultCountry());
        for (String prefix : rule.trunkPrefixes) {
            if (digits.startsWith(prefix)) {
                digits = digits.substring(prefix.length());
                break;
            }
        }
        return checked(rule, digits);
    }

    private static PhoneNumber checked(BaseRule rule, String nationalNumber) throws UtilException {
        if (!rule.matches(nationalNumber)) {
            throw new UtilException("invalid number for " + rule.countryCode);
        }
        return new PhoneNumber(rule, nationalNumber);
    }

    private static String defaultCountry() {
        String country = AppSettings.getInstance().getCountryCode();
        if (country == null || country.length() == 0) {
            country = Locale.getDefault().getCountry();
        }
        return country == null || country.length() == 0 ? "KR" : country;
    }

    /** The number for display: "+82 1012345678". */
    public static String formatNumber(String number, String country) throws UtilException {
        PhoneNumber phoneNumber = parse(number, country);
        return phoneNumber.country.dialCode + " " + phoneNumber.nationalNumber;
    }

    /** The number as one identifier in international form: "+821012345678". */
    public static String formatPhoneNumber(String number, String country) throws UtilException {
        PhoneNumber phoneNumber = parse(number, country);
        return phoneNumber.country.dialCode + phoneNumber.nationalNumber;
    }

    /** The stored number in its display form for the country, as formatNumber writes it. */
    public static String decode(String number, String country) throws UtilException {
        return formatNumber(number, country);
    }
}
