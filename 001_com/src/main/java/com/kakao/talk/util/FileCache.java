/*
 * Stores and finds cache files under the application cache directory, one file per key. A key maps
 * to a file named by its hashCode, inside a directory named by the sub-key ("default" when blank).
 * The store methods and remove use a nested layout that adds a subdirectory named by the hash's
 * last two characters. getCacheFile tries the flat path first and then falls back to the nested
 * one. Keys with equal hashCode values share the same file.
 */
package com.kakao.talk.util;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public final class FileCache {
    /**
     * Copies an existing file into the nested cache path and returns the new file; a blank key
     * fails before any path is built.
     */
    public static File store(String key, String subKey, File file) throws CacheException {
        if (StringUtils.isBlank(key)) {
            throw new CacheException("key is empty");
        }
        File target = new File(getCachePath(key, subKey, true));
        try {
            org.apache.commons.io.FileUtils.copyFile(file, target);
            Logger.debug("set %s, %s", key, subKey);
            return target;
        } catch (FileNotFoundException e) {
            throw new CacheException(String.format("failed to open file %s", new Object[]{target.getAbsolutePath()}), e);
        } catch (IOException e) {
            throw new CacheException(String.format("failed to copy data to file %s", new Object[]{target.getAbsolutePath()}), e);
        }
    }

    /**
     * Copies the stream into the cache file; the output is closed here, but the input stream stays
     * open and belongs to the caller.
     */
    public static File storeStream(String key, String subKey, InputStream inputStream) throws CacheException {
        if (StringUtils.isBlank(key)) {
            throw new CacheException("key is empty");
        }
        File file = new File(getCachePath(key, subKey, true));
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            IOUtils.copy(inputStream, outputStream);
        } catch (FileNotFoundException e) {
            throw new CacheException(String.format("failed to open file %s", new Object[]{file.getAbsolutePath()}), e);
        } catch (IOException e) {
            throw new CacheException(String.format("failed to copy data to file %s", new Object[]{file.getAbsolutePath()}), e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // closing failures are ignored
                }
            }
        }
        Logger.debug("set %s, %s", key, subKey);
        return file;
    }

    /**
     * Writes the text as UTF-8; an empty string is allowed, but a null one is rejected along with
     * a blank key.
     */
    public static File storeText(String key, String subKey, String data) throws CacheException {
        if (StringUtils.isBlank(key) || data == null) {
            throw new CacheException(String.format("key is %s, data is %s", new Object[]{key, data}));
        }
        File file = new File(getCachePath(key, subKey, true));
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(file, data, "UTF-8");
            Logger.debug("set %s, %s", key, subKey);
            return file;
        } catch (IOException e) {
            throw new CacheException(String.format("cannot open file %s", new Object[]{file.getAbsolutePath()}), e);
        }
    }

    /**
     * Returns null for a blank key, which callers avoid because new File(null) would throw.
     * Building the path also creates the directory and removes a directory sitting at the file's
     * path.
     */
    private static String getCachePath(String key, String subKey, boolean nested) {
        String hash = StringUtils.isBlank(key) ? null : String.valueOf(key.hashCode());
        if (StringUtils.isBlank(hash)) {
            return null;
        }
        if (StringUtils.isBlank(subKey)) {
            subKey = "default";
        }
        // Nested paths add a directory named by the last two characters of the hash
        String suffix = File.separator;
        if (nested) {
            // Example: a hash of "-1234567" nests under "67"; a hash of "7" or "42" is used whole.
            suffix = suffix + (hash.length() > 2 ? hash.trim().substring(hash.length() - 2) : hash);
        } else {
            suffix = "";
        }
        String dirPath = ApplicationHelper.getInstance().getCacheDir() + File.separator + subKey + suffix;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = dirPath + File.separator + hash;
        file = new File(path);
        if (!file.isDirectory()) {
            return path;
        }
        file.delete();
        return path;
    }

    /**
     * Deletes the named directory under the cache root with all its contents, e.g. every entry of
     * one sub-key; blank names are ignored.
     */
    public static void clearDirectory(String dirName) {
        if (!StringUtils.isBlank(dirName)) {
            org.apache.commons.io.FileUtils.deleteQuietly(new File(String.format("%s%s%s", new Object[]{ApplicationHelper.getInstance().getCacheDir(), File.separator, dirName})));
        }
    }

    /**
     * Only the nested path is removed, so an entry kept at the flat path is left in place.
     */
    public static void remove(String key, String subKey) {
        String path = getCachePath(key, subKey, true);
        if (path != null) {
            File file = new File(path);
            try {
                if (file.exists()) {
                    file.delete();
                    Logger.debug("removed %s", new Object[]{file.getAbsolutePath()});
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Checks the same flat-then-nested path as getCacheFile and logs a warning when neither
     * exists.
     */
    public static boolean exists(String key, String subKey) {
        if (key == null) {
            return false;
        }
        File cacheFile = getCacheFile(key, subKey);
        boolean exists = (cacheFile == null || !cacheFile.exists()) ? false : true;
        if (!exists) {
            Logger.warn("-- local cache file does not exist %s, %s", key, subKey);
        }
        return exists;
    }

    public static File getFile(String key, String subKey) {
        return getCacheFile(key, subKey);
    }

    public static File getCacheFile(String key, String subKey) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        File file = new File(getCachePath(key, subKey, false));
        // The nested path is returned even when it does not exist, so callers must still check
        // exists().
        return !file.exists() ? new File(getCachePath(key, subKey, true)) : file;
    }

    /**
     * Returns only the flat path, without checking that the file exists.
     */
    public static File getPath(String key, String subKey) {
        return StringUtils.isBlank(key) ? null : new File(getCachePath(key, subKey, false));
    }
}
