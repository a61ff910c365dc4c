/*
 * Stores resources as files under a per-category directory beneath the storage root, named by the
 * key's hashCode. Up to 50 decoded bitmaps are kept in an LRU memory cache keyed by the key alone.
 * The static save methods for bitmaps, copied files, streams and text write to disk only and
 * report failures as ResourceException. Instance methods read bitmaps back, caching those whose
 * file is under 50 KB. The singleton registers itself as Finishable, and onFinished clears the
 * cache and nulls the instance, so the next getInstance builds a fresh one.
 */
package com.kakao.talk.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 자원을 저장하고 불러옴.
 *  1. storage에 file 형태로 저장
 *  2. memory cache에 저장 
 *       - 50장
 *       - 파일크기가 50k 미만인 것만 
 */
public class ResourceRepository implements Finishable {
	/**
	 * volatile so that the double-checked locking in getInstance never publishes a partly built
	 * instance to another thread.
	 */
	private static volatile ResourceRepository instance = null;

	private LruCache memoryCache;

	/**
	 * getInstance()를 이용하시기 바랍니다.
	 */
	private ResourceRepository() {
		Logger.infoArgsDefault("init ResourceRepository");

		int MEMORY_CACHE_SIZE = 50;

		memoryCache = new LruCache(MEMORY_CACHE_SIZE);
	}

	public static ResourceRepository getInstance() {
		if (instance == null) {
			// Double-checked: the lock is taken only while instance is null. The second check
			// stops two threads from both constructing an instance and registering it as
			// Finishable.
			synchronized (ResourceRepository.class) {
				if (instance == null) {
					instance = new ResourceRepository();
					GlobalApplication.getInstance().addFinishable(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * A blank key or null bitmap is rejected with ResourceException. PNG is lossless, so the
	 * quality value of 90 has no effect. The stream is closed in finally even if compression
	 * throws, and a close failure becomes a ResourceException with no cause.
	 */
	public static File saveBitmap(String key, String category, Bitmap bitmap) {
		if (StringUtils.isBlank(key) || bitmap == null) {
			throw new ResourceException(String.format("key is %s, bitmap is %s", key, bitmap));
		}

		String filename = buildFilePath(key, category);
		File file = new File(filename);

		BufferedOutputStream os;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			throw new ResourceException(String.format("cannot open file %s", file.getAbsolutePath()), e);
		}
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				throw new ResourceException("cannot close file");
			}
		}
		Logger.debugArgs("set %s, %s", key, category);
		return file;
	}

	/**
	 * 외부 파일을 복사해서 가져올 때 쓴다. 
	 */
	public static File copyFile(String key, String category, File source) throws ResourceException {
		if (StringUtils.isBlank(key)) {
			throw new ResourceException("key is empty");
		}
		String filename = buildFilePath(key, category);
		File target = new File(filename);
		try {
			FileUtils.copyFile(source, target);
		} catch (FileNotFoundException e) {
			throw new ResourceException(String.format("failed to open file %s", target.getAbsolutePath()), e);
		} catch (IOException e) {
			throw new ResourceException(String.format("failed to copy data to file %s", target.getAbsolutePath()), e);
		}
		Logger.debugArgs("set %s, %s", key, category);
		return target;
	}

	/**
	 * inputstream을 ResourceSrepository에 저장할 때 쓴다. 디스크에 기록만 하고 캐시에 적재하지 않는다.
	 */
	public static File saveStream(String key, String category, InputStream is) throws ResourceException {
		if (StringUtils.isBlank(key)) {
			throw new ResourceException("key is empty");
		}
		String filename = buildFilePath(key, category);
		File target = new File(filename);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(target);
			IOUtils.copy(is, os);
			os.close();
		} catch (FileNotFoundException e) {
			throw new ResourceException(String.format("failed to open file %s", target.getAbsolutePath()), e);
		} catch (IOException e) {
			throw new ResourceException(String.format("failed to copy data to file %s", target.getAbsolutePath()), e);
		} finally {
			IOUtils.closeQuietly(os);
		}
		Logger.debugArgs("set %s, %s", key, category);
		return target;
	}

	public static File saveText(String key, String category, String data) {
		if (StringUtils.isBlank(key) || data == null) {
			throw new ResourceException(String.format("key is %s, data is %s", key, data));
		}

		String filename = buildFilePath(key, category);
		File file = new File(filename);

		try {
			FileUtils.writeStringToFile(file, data, "UTF-8");
		} catch (IOException e) {
			throw new ResourceException(String.format("cannot open file %s", file.getAbsolutePath()), e);
		}
		Logger.debugArgs("set %s, %s", key, category);
		return file;
	}

	/**
	 * The path is the storage root joined with the raw key, with no category or hashing.
	 * FileUtils.deleteQuietly removes a file or a whole directory and swallows any error.
	 */
	public static void deleteResource(String key) {
		if (StringUtils.isBlank(key)) {
			return;
		}

		FileUtils.deleteQuietly(new File(String.format("%s%s%s", StorageDirs.getInstance().getRootDir(), File.separator, key)));
	}

	/**
	 * A blank key yields null instead of a path. Building the path also creates the category
	 * directory as a side effect.
	 */
	public static File getFile(String key, String category) {
		if (StringUtils.isBlank(key)) {
			return null;
		}

		return new File(buildFilePath(key, category));
	}

	private Bitmap decodeBitmap(String key, String category) {
		return getBitmap(key, category, true, 0, 0);
	}

	/**
	 * 파일 경로를 반환. - ${root}/${category}/${alt의 hashCode}<br>
	 * category가 비어 있으면 "default"를 쓴다.
	 */
	private static String buildFilePath(String alt, String category) {
		String substitute;
		if (StringUtils.isBlank(alt)) {
			substitute = null;
		} else {
			substitute = String.valueOf(alt.hashCode());
		}

		// category directory name
		if (StringUtils.isBlank(category)) {
			category = "default";
		}
		String categoryDir;
		categoryDir = String.format("%s%s%s", StorageDirs.getInstance().getRootDir(), File.separator, category);
		File dir = new File(categoryDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filename = String.format("%s%s%s", categoryDir, File.separator, substitute);

		// 같은 경로에 디렉터리가 있으면 지운다.
		File file = new File(filename);
		if (file.isDirectory()) {
			file.delete();
		}

		return filename;
	}

	/**
	 * The memory cache is checked by key alone, ignoring category and maxWidth or maxHeight, so a
	 * cached bitmap is returned at whatever size it was decoded. Both limits must be positive for
	 * a scaled load, otherwise the full file is decoded. A file that fails to decode is deleted
	 * and null is returned.
	 */
	public final Bitmap getBitmap(String key, String category, boolean cache, int maxWidth, int maxHeight) {
		Bitmap bitmap = (Bitmap)memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}

		File localFile = getFile(key, category);
		if (localFile == null || !localFile.exists()) {
			return null;
		}

		if (maxWidth > 0 && maxHeight > 0) {
			Logger.debugFormatDefault("createThumbnail key %s", key);
			bitmap = BitmapUtils.loadBitmap(localFile.getAbsolutePath(), maxWidth, maxHeight);
		} else {
			Logger.debugFormatDefault("decodeFile key %s", key);
			bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
		}
		if (bitmap == null) {
			localFile.delete();
			return bitmap;
		}
		bitmap.setDensity(ScreenUtils.defaultSize);

		long length = localFile.length();
		// Only bitmaps whose file is under 51200 bytes are cached. Measuring the compressed file
		// size, not the decoded bitmap, keeps large images from filling the 50-entry cache.
		if (cache && length < 50 * 1024) {
			Logger.debugFormatDefault("++ put memcache [%s] %s (%d/%d)", category, key, memoryCache.size(), memoryCache.maxSize());
			memoryCache.put(key, bitmap);
		} else {
			if (cache) {
				Logger.warnArgs("can't put memcache cause of too large file([%s] %s %sbytes)", category, key, length);
			}
		}
		return bitmap;
	}

	/**
	 * The memory cache is checked first. Otherwise the file's presence on disk counts, so true
	 * does not mean the bitmap is decoded in memory.
	 */
	public final boolean existsInCache(String key, String category) {
		boolean exists = false;

		if (key == null) {
			return exists;
		}

		exists = memoryCache.contains(key);
		if (exists) {
			return true;
		}

		File localFile = getFile(key, category);
		exists = localFile != null && localFile.exists();
		if (!exists) {
			Logger.debugFormatDefault("-- local cache file does not exist %s, %s", key, category);
		}

		return exists;
	}

	public final void clearMemory() {
		memoryCache.clear();
	}

	/**
	 * 메모리 캐시 확인.
	 */
	public final boolean isMemoryCached(String key) {
		if (key == null) {
			return false;
		}
		return memoryCache.contains(key);
	}

	public final Bitmap loadBitmap(String alt) {
		return decodeBitmap(alt, null);
	}

	public final Bitmap loadBitmapFromFile(String alt, String category) {
		return decodeBitmap(alt, category);
	}

	/**
	 * The cache reference is nulled after clearing, so instance methods called on this object
	 * afterwards throw NullPointerException. getInstance creates a new repository instead.
	 */
	@Override
	public final void onFinished() {
		instance = null;
		if (this.memoryCache != null) {
			this.memoryCache.clear();
		}
		this.memoryCache = null;
	}
}
