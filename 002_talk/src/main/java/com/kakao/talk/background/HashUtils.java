/*
 * Hashes strings into lowercase hex digests using the algorithm named in PrefKeys, optionally
 * prefixing the configured salt first. Both public entry points funnel into digest.
 */
package com.kakao.talk.background;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;

public final class HashUtils {
	private HashUtils() {}

	public static final String hash(String input) {
		return digest(input, PrefKeys.DIGEST_ALGORITHM);
	}

	/**
	 * The string is encoded with the platform default charset, so the same text can hash
	 * differently on devices with different defaults; a missing algorithm is logged and rethrown
	 * unchecked.
	 */
	private static String digest(String input, String algorithmName) {
		if (input == null) {
			return null;
		}
		MessageDigest md;
		try {
			byte[] buffer = input.getBytes();
			md = MessageDigest.getInstance(algorithmName);
			md.reset();
			md.update(buffer);
			byte[] digest = md.digest();
			// Each byte becomes two hex characters, so a 20-byte digest yields a 40-character
			// string.
			String hash = StringUtils.toHexString(digest);
			return hash;
		} catch (NoSuchAlgorithmException e) {
			Logger.errorStack(e);
			throw new RuntimeException(e);
		}
	}

	public static String hashWithSalt(String input) {
		// Null, empty or whitespace-only input is returned as is, never hashed.
		if (StringUtils.isBlank(input)) {
			return input;
		}
		return digest(PrefKeys.DIGEST_SALT + input, PrefKeys.DIGEST_ALGORITHM);
	}
}
