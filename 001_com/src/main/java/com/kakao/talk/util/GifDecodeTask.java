/*
 * Decodes a GIF emoticon for a view. run looks for the cached file and decodes it on the calling
 * thread if it is present; otherwise it posts to its GifDecodeHandler, which either downloads
 * through GifLoadRunnable or waits through GifAwaitRunnable. The static pendingLatches map, keyed
 * by server path, is shared by all tasks, so one download per path serves every waiting view.
 * decodeFile stores each successful decoder in GifDecoderCache and hands it to the view.
 */
package com.kakao.talk.util;

import android.os.Handler;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItemResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * gif기반 이모티콘을 decode한다.
 * 같은 파일을 다른 task가 내려받아 decode하는 중이면 Latch로 완료를 기다렸다가 그 결과를 사용한다.
 */
public final class GifDecodeTask implements Runnable {

	EmoticonItemResource emoticon;
	GIFDecodedView view;
	File cacheFile;
	private long startTime = 0L;
	private Handler handler;

	/**
	 * Threads for GifAwaitRunnable, so that blocking on a latch does not occupy the bitmap task
	 * queue.
	 */
	static Executor decodeExecutor = ExecutorFactory.newCachedExecutor(new NamedThreadFactory("GIFDecodeWorkerThread", (byte) 0));
	
	/**
	 * Number of latches currently published; it is used only in log messages.
	 */
	static int latchCount = 0;

	/**
	 * Maps a server path to the latch of its download in progress; GifDecodeHandler does each
	 * check-and-put under a lock on this map.
	 */
	static Map<String, GifLatch> pendingLatches = new HashMap<String, GifLatch>();
	
	public GifDecodeTask(EmoticonItemResource emoticon, GIFDecodedView view){
		this.emoticon = emoticon;
		this.view = view;
		// Handler() binds to the constructing thread's Looper, so the task must be created on a
		// thread that has one.
		handler = new GifDecodeHandler(this);
	}
	
	@Override
	public void run() {
		startTime = System.currentTimeMillis();

		// This field is later read by onDecodeError and GifLoadRunnable, so run must come before
		// either of them.
		cacheFile = FileCache.getCacheFile(emoticon.getServerPath(), Constants.EMOTICON_CACHE_TYPE);
		if(cacheFile.exists()) {
			decodeFile(cacheFile, view);
			Logger.log(LogCategory.GIF, "taking! %s(ms) - file exist!", (System.currentTimeMillis() - startTime));
		}else {
			handler.sendEmptyMessage(0);
		}
		
	}

	final void decodeFile(File cacheFile, GIFDecodedView view) {
		// A missing or empty file is deleted here; the open below then throws, and the catch only
		// logs it.
		if(cacheFile != null && (!cacheFile.exists() || cacheFile.length() <= 0)) {
			Logger.error("orign file %s is empty", cacheFile);
			try { cacheFile.delete(); } catch(Exception ignored) {}
		}
		
		GifDecoder decoder = new GifDecoder();
		InputStream in = null;
		byte[] buffer = new byte[128];
		ByteArrayOutputStream baos = null;
		try{
			in = new BufferedInputStream(new FileInputStream(cacheFile));
			baos = new ByteArrayOutputStream();
			int length;
			int offset = 0;
			// A 300-byte file read as 128, 128 and 44 bytes has only its first chunk decrypted,
			// because offset is already 128 after that chunk.
			while ((length = in.read(buffer)) > 0) {
				// 파일 앞부분 128바이트만 복호화한다.
				if (offset < 128) {
					buffer = SimpleEncryption.decryptWithDefaultKey(buffer);
				}
				baos.write(buffer, 0, length);
				offset += length;
			}
			
			try { in.close(); } catch(IOException ignored) {}
			
			in = new ByteArrayInputStream(baos.toByteArray());
			try { baos.close(); } catch(IOException ignored) {}

			// The decoder reads the assembled, partly decrypted bytes from memory rather than from
			// the file.
			int status = decoder.readStream(in);
			if (status != GifDecoder.STATUS_OK) {
				onDecodeError(new IOException("gif decode status " + status));
				return;
			}
			GifDecoderCache.getInstance();
			// Caching under the server path lets GifAwaitRunnable waiters for the same emoticon
			// pick up this decoder.
			GifDecoderCache.put(emoticon.getServerPath(), decoder);
			
			view.setDecoder(decoder);
			Logger.log(LogCategory.GIF, "taking %s(ms) - after making file!", (System.currentTimeMillis() - startTime));
			
		}catch(Exception e){
			// Exceptions are only logged; onDecodeError runs here only for a bad decode status.
			Logger.warn(e);
		}catch (OutOfMemoryError e) {
			System.gc();
			Logger.warn(e);
		}finally{
			if(in != null) {
				try { in.close(); } catch(IOException ignored) {}
			}
			if(baos != null) {
				try { baos.close(); } catch(IOException ignored) {}
			}
		}
	}

	/**
	 * Deletes the cache file so the next run downloads it again, and clears the view's decoder; it
	 * uses the cacheFile field, not a parameter.
	 */
	final void onDecodeError(Throwable e) {
		Logger.log(emoticon.getServerPath(), e);
		if(cacheFile.exists()) {
			Logger.warn(LogCategory.GIF, "DELETE FILE(%s) cause by %s", cacheFile.getName(), e.getMessage());
			cacheFile.delete();
		}
		view.clearDecoder();
	}

}
