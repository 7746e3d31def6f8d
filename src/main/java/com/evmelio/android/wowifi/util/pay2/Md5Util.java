/*
 * Computes the MD5 digest of a byte array and renders it as lowercase hexadecimal through one
 * static helper. The class keeps no state and cannot be instantiated.
 */
package com.evmelio.android.wowifi.util.pay2;

import java.security.MessageDigest;

/**
 * @ClassName: Md5Util
 * @Description: MD5工具类
 */
public class Md5Util {

	/**
	 * Used to build output as Hex
	 */
	private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private Md5Util() {
	}

	/**
	 * Used building output as Hex
	 */
	public static final String md5Hex(byte[] data) {
		String res = null;
		try {

			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			final byte[] digestData = digest.digest();

			final int l = digestData.length;

			// Each digest byte becomes two hex characters, so a 16-byte MD5 result yields a
			// 32-character string.
			final char[] out = new char[l << 1];

			for (int i = 0, j = 0; i < l; i++) {
				// Masking before the unsigned shift keeps the sign bit from leaking into the
				// index, so byte -1 (0xFF) gives index 15, 'f', for both halves.
				out[j++] = DIGITS_LOWER[(0xF0 & digestData[i]) >>> 4];
				out[j++] = DIGITS_LOWER[0x0F & digestData[i]];
			}
			res = new String(out);

		} catch (final Exception e) {
		}
		// Stays null when any exception is thrown, including a null data array, because the catch
		// discards it.
		return res;
	}
}
