package com.nhn.android.maps.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public final class OptionalGzipInputStream extends ByteArrayInputStream {
	public int offset;
	public int length;

	/**
	 * Instantiates a new optional gzip input stream.
	 * 
	 * @param bytes
	 *            the bytes
	 * @param byteOffset
	 *            the byte offset
	 * @param byteCount
	 *            the byte count
	 */
	public OptionalGzipInputStream(byte[] bytes, int byteOffset, int byteCount) {
		super(bytes, byteOffset, byteCount);
		offset = byteOffset;
		length = byteCount;
	}

	/**
	 * Open stream.
	 * 
	 * @param bytes
	 *            the bytes
	 * @param byteOffset
	 *            the byte offset
	 * @param byteCount
	 *            the byte count
	 * @param gzip
	 *            the gzip
	 * @return the optional gzip input stream
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static OptionalGzipInputStream openStream(byte[] bytes, int byteOffset,
			int byteCount, boolean gzip) throws IOException {
		byte[] b = bytes;
		int l = byteCount;

		if (gzip) {
			// The result keeps the first byteOffset input bytes ahead of the inflated data, so the
			// same offset still applies. The length counts only what follows it.
			b = gunzip(bytes, byteOffset, byteCount);
			l = b.length - byteOffset;
		}
		return new OptionalGzipInputStream(b, byteOffset, l);
	}

	/**
	 * Gunzip.
	 * 
	 * @param bytes
	 *            the bytes
	 * @param offset
	 *            the offset
	 * @param count
	 *            the count
	 * @return the byte[]
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private static byte[] gunzip(byte[] bytes, int offset, int count)
			throws IOException {
		ByteArrayInputStream in = null;
		GZIPInputStream gzin = null;
		ByteArrayOutputStream out = null;

		byte[] gunzipped = null;
		try {
			in = new ByteArrayInputStream(bytes, offset, count);
			gzin = new GZIPInputStream(in);
			out = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int read = 0;
			// Stops at -1, the end of the stream. The buffer is non-empty, so a read never returns
			// 0.
			while ((read = gzin.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			gzin.close();
			in.close();
			out.close();

			// For example, offset 4 with 200 inflated bytes gives a 204-byte array. Bytes 0..3 are
			// copied unchanged and the inflated data starts at 4.
			gunzipped = new byte[offset + out.size()];
			System.arraycopy(bytes, 0, gunzipped, 0, offset);
			byte[] gzipData = out.toByteArray();
			System.arraycopy(gzipData, 0, gunzipped, offset, gzipData.length);
		} catch (IOException e) {
			e.printStackTrace();
			IOUtils.closeQuietly(gzin);
			throw e;
		}
		return gunzipped;
	}

	/**
	 * Gets the buffer.
	 * 
	 * @return the buffer
	 */
	public final byte[] getBuffer() {
		// This is the whole backing array, including any prefix before offset.
		return this.buf;
	}

}
