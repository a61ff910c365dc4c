/*
 * Stand-in for the native "gifdecode" library (libgifdecode_1.so) that decodes the app's GIF
 * emoticons and GIF profile pictures; the library can't be had here. It is not a GIF decoder: it
 * only reads the file's block layout (size, frame count, per-frame delays) and hands the pixel work
 * to Android's own android.graphics.Movie, which draws the frame that plays at a given time. Where
 * Movie can't decode (it returns null), BitmapFactory's first frame stands for every frame.
 * com.kakao.talk.util.GifDecoder is used by the project's GIF views directly; AnimatedGifLoader's
 * former native methods hand on to open(path) and drawFrame.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PorterDuff;

import com.kakao.skeleton.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GifDecoder {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/** Set by the views while they play this decoder's frames. */
	public boolean animating;

	private int status = STATUS_OPEN_ERROR;
	private int width;
	private int height;
	/** Frame delays as written in the file, in 1/100 s. */
	private int[] delayUnits = new int[0];
	/** Start time of each frame in ms, for Movie.setTime. */
	private int[] startTimes = new int[0];
	private Movie movie;
	private Bitmap still;
	private Bitmap[] frames = new Bitmap[0];
	private int currentIndex = -1;
	private File file;
	private long modified;

	public GifDecoder() {
	}

	/** Reads a whole GIF; throws when the reading thread was interrupted. */
	public int read(InputStream in) throws InterruptedException {
		int result = readStream(in);
		if (Thread.interrupted()) {
			throw new InterruptedException("GIF read interrupted");
		}
		return result;
	}

	/** Reads a whole GIF and returns STATUS_OK (0), STATUS_FORMAT_ERROR or STATUS_OPEN_ERROR. */
	public int readStream(InputStream in) {
		if (in == null) {
			return status = STATUS_OPEN_ERROR;
		}
		try {
			return status = decode(readAll(in));
		} catch (IOException e) {
			Logger.warn(e);
			return status = STATUS_OPEN_ERROR;
		}
	}

	private int decode(byte[] data) {
		if (!scan(data)) {
			return STATUS_FORMAT_ERROR;
		}
		try {
			movie = Movie.decodeByteArray(data, 0, data.length);
		} catch (LinkageError e) {
			movie = null; // a host without the platform's graphics library
		}
		if (movie == null) {
			still = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (still == null) {
				return STATUS_FORMAT_ERROR;
			}
		}
		frames = new Bitmap[delayUnits.length];
		currentIndex = -1;
		return STATUS_OK;
	}

	/**
	 * Walks the GIF blocks: the logical screen size, then one frame per image descriptor with the
	 * delay of the graphic control extension before it. Image data is skipped, not decoded.
	 */
	private boolean scan(byte[] d) {
		if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
			return false;
		}
		width = u16(d, 6);
		height = u16(d, 8);
		int pos = 13;
		if ((d[10] & 0x80) != 0) {
			pos += 3 << ((d[10] & 7) + 1);
		}
		List<Integer> delays = new ArrayList<Integer>();
		int delay = 0;
		while (pos < d.length) {
			int block = d[pos++] & 0xff;
			if (block == 0x21 && pos < d.length) {
				int label = d[pos++] & 0xff;
				if (label == 0xf9 && pos + 4 < d.length) {
					delay = u16(d, pos + 2);
				}
				pos = skipSubBlocks(d, pos);
			} else if (block == 0x2c && pos + 9 <= d.length) {
				int packed = d[pos + 8];
				pos += 9;
				if ((packed & 0x80) != 0) {
					pos += 3 << ((packed & 7) + 1);
				}
				pos = skipSubBlocks(d, pos + 1);
				delays.add(delay);
				delay = 0;
			} else {
				break; // trailer (0x3b) or a truncated file: keep the frames read so far
			}
		}
		if (delays.isEmpty() || width <= 0 || height <= 0) {
			return false;
		}
		delayUnits = new int[delays.size()];
		startTimes = new int[delays.size()];
		int time = 0;
		for (int i = 0; i < delayUnits.length; i++) {
			delayUnits[i] = delays.get(i);
			startTimes[i] = time;
			time += delayUnits[i] * 10;
		}
		return true;
	}

	private static int skipSubBlocks(byte[] d, int pos) {
		while (pos < d.length) {
			int size = d[pos++] & 0xff;
			if (size == 0) {
				break;
			}
			pos += size;
		}
		return pos;
	}

	private static int u16(byte[] d, int pos) {
		return (d[pos] & 0xff) | ((d[pos + 1] & 0xff) << 8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public int getStatus() {
		return status;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFrameCount() {
		return delayUnits.length;
	}

	/** Delay of frame n in ms. */
	public int getDelay(int n) {
		return n >= 0 && n < delayUnits.length ? delayUnits[n] * 10 : -1;
	}

	public int getFrameDelay(int n) {
		return getDelay(n);
	}

	/** Frame delays in 1/100 s, as the native library reported them. */
	public int[] getDelayUnits() {
		return delayUnits.clone();
	}

	/** Frame n as a bitmap, drawn once and kept. */
	public synchronized Bitmap getFrame(int n) {
		if (n < 0 || n >= frames.length) {
			return null;
		}
		if (frames[n] == null) {
			Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawFrame(n, frame);
			frames[n] = frame;
		}
		return frames[n];
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Moves to the next frame (after the last comes the first) and returns it. */
	public Bitmap decodeNextFrame() {
		if (frames.length == 0) {
			return null;
		}
		currentIndex = (currentIndex + 1) % frames.length;
		return getFrame(currentIndex);
	}

	/** Draws frame n into the target, at the target's top left. */
	public synchronized void drawFrame(int n, Bitmap target) {
		if (target == null || n < 0 || n >= startTimes.length) {
			return;
		}
		Canvas canvas = new Canvas(target);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (movie != null) {
			movie.setTime(startTimes[n]);
			movie.draw(canvas, 0, 0);
		} else if (still != null) {
			canvas.drawBitmap(still, 0, 0, null);
		}
	}

	/** The file this decoder was opened from with open(path); null when it read a stream. */
	public File getFile() {
		return file;
	}

	private static final Map<String, GifDecoder> opened = new LinkedHashMap<String, GifDecoder>(8, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, GifDecoder> eldest) {
			return size() > 8;
		}
	};

	/**
	 * Opens a GIF file as the native library did, kept by path for the frame draws that follow. A
	 * cached emoticon whose first 128 bytes are encrypted is decrypted as GifDecodeTask does.
	 * Returns null when the file can't be read or isn't a GIF.
	 */
	public static GifDecoder open(String path) {
		synchronized (opened) {
			File source = new File(path);
			GifDecoder decoder = opened.get(path);
			if (decoder != null && decoder.modified == source.lastModified()) {
				return decoder;
			}
			byte[] data;
			FileInputStream in = null;
			try {
				in = new FileInputStream(source);
				data = readAll(in);
			} catch (IOException e) {
				Logger.warn(e);
				return null;
			} finally {
				if (in != null) {
					try { in.close(); } catch (IOException ignored) {}
				}
			}
			if (data.length >= 3 && !(data[0] == 'G' && data[1] == 'I' && data[2] == 'F')) {
				int head = Math.min(128, data.length);
				byte[] plain = SimpleEncryption.decryptWithDefaultKey(java.util.Arrays.copyOf(data, head));
				System.arraycopy(plain, 0, data, 0, head);
			}
			decoder = new GifDecoder();
			decoder.file = source;
			decoder.modified = source.lastModified();
			if ((decoder.status = decoder.decode(data)) != STATUS_OK) {
				return null;
			}
			opened.put(path, decoder);
			return decoder;
		}
	}
}
