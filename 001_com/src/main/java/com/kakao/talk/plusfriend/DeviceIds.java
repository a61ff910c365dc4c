/*
 * Derives hex digests from the device's Android ID, read from secure settings with system settings
 * as a fallback. getMd5AndroidId returns the MD5 of the ID. getSha1AndroidId returns the MD5 of
 * the ID's SHA-1 hex string, so both give 32 hex characters. Any failure, including a missing ID,
 * makes them return null.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

final class DeviceIds {
    /**
     * Each byte becomes two lowercase hex digits by adding 0x100 and dropping the leading 1: byte
     * 0x0a gives 266, then "10a", then "0a". This keeps leading zeros. A null ID makes getBytes
     * throw, which is caught and returns null. getBytes uses the platform default charset.
     */
    public static String getMd5AndroidId(Context appContext) {
        try {
            String androidId = getAndroidId(appContext);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(androidId.getBytes());
            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSha1AndroidId(Context appContext) {
        try {
            // A null result from the SHA-1 step makes getBytes throw here; that is caught, so the
            // method returns null.
            String androidId = hashAndroidIdSha1(appContext);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(androidId.getBytes());
            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getAndroidId(Context appContext) {
        String androidId;
        androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        if (androidId == null) {
            androidId = Settings.System.getString(appContext.getContentResolver(), "android_id");
        }

        return androidId;
    }

    /**
     * The 20-byte SHA-1 digest becomes a 40-character hex string in the same way; any exception,
     * including a null Android ID, returns null.
     */
    private static String hashAndroidIdSha1(Context appContext) {
        try {
            String androidId = getAndroidId(appContext);
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(androidId.getBytes());
            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            String sha1AndroidId = sb.toString();
            return sha1AndroidId;
        } catch (Exception e) {
            return null;
        }
    }

}
