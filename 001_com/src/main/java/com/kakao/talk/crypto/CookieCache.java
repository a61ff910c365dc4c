/*
 * Stores a small {uri, type} record per key as an encrypted file under KakaoTalk/cookie on
 * external storage, and hands it back once. save wraps the record with the current time, encrypts
 * the JSON with the shared AesCipher and writes it to a hidden file named from a hash of the key.
 * load finds the same file through cacheFileName and decrypts it. It returns the record only if it
 * is under an hour old, and deletes the file. Failures on either side are swallowed, leaving null
 * results or no file.
 */
package com.kakao.talk.crypto;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Formatter;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

public class CookieCache
{
    /**
     * One cipher serves the whole class, so save and load work with the same derived key.
     */
    private static final AesCipher cipher;
    
    static {
        cipher = new AesCipher();
    }
    
    private CookieCache() {
    }
    
    /**
     * A JSONException leaves the object partly filled, and it is still returned.
     */
    private static JSONObject createEntryJson(final Uri uri, final ShareType shareType) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uri", (Object)uri.toString());
            jsonObject.put("type", shareType.getValue());
            return jsonObject;
        }
        catch (JSONException ex) {
            ex.toString();
            return jsonObject;
        }
    }
    
    /**
     * Returns null for a null key, a missing file, an entry an hour old or older, or any failure
     * to read, decrypt or parse.
     */
    public static JSONObject load(final String key) {
        if (key == null) {
            return null;
        }
        final File file = new File(Environment.getExternalStorageDirectory() + "/KakaoTalk/cookie", cacheFileName(key));
        if (!file.exists()) {
            return null;
        }
        // This is thrown before the try block, so in this case the file stays in place.
        if (!file.canWrite()) {
            throw new RuntimeException("You need the WRITE_EXTERNAL_STORAGE permission.");
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            final JSONObject json = new JSONObject(CookieCache.cipher.decrypt(IOUtils.toString(fileInputStream)));
            final long time = json.getLong("time");
            // cached entries are valid for one hour
            if (System.currentTimeMillis() - time < 3600000L) {
                return json.getJSONObject("data");
            }
            return null;
        }
        catch (Exception ex) {
            ex.toString();
            return null;
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (Exception ignored) {}
            }
            // Deletion runs in finally, so once reading starts the entry is consumed whether it
            // was returned, expired or unreadable. A second load for the same key then gets null.
            file.delete();
        }
    }
    
    /**
     * Overwrites any earlier entry for the same key and restarts its one-hour window. A null key
     * writes nothing.
     */
    public static void save(final String key, final Uri uri, final ShareType shareType) {
        final JSONObject entryJson = createEntryJson(uri, shareType);
        if (key == null) {
            return;
        }
        final File dir = new File(Environment.getExternalStorageDirectory() + "/KakaoTalk/cookie");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, cacheFileName(key));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("data", (Object)entryJson);
            // The whole {time, data} JSON is encrypted, so load must decrypt before it can check
            // the age.
            IOUtils.write(CookieCache.cipher.encrypt(jsonObject.toString()), fileOutputStream);
        }
        catch (Exception ex) {
            // Write failures are dropped, so the caller gets no sign that nothing was stored.
            ex.toString();
        }
        finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (Exception ignored) {}
            }
        }
    }
    
    /**
     * Hashes the UTF-8 bytes of the key with "SHA" and formats each digest byte as two lowercase
     * hex digits. The leading '.' makes the name a hidden file. The same key always maps to the
     * same file, and the method returns null if hashing fails.
     */
    private static String cacheFileName(final String key) {
        final Formatter formatter = new Formatter();
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            messageDigest.update(key.getBytes("utf-8"));
            final byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                final byte b = digest[i];
                formatter.format("%02x", b);
            }
            return "." + formatter.toString();
        }
        catch (Exception ex) {
            ex.toString();
            return null;
        }
        finally {
            formatter.close();
        }
    }
}
