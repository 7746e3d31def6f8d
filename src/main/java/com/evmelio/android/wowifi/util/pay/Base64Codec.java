/*
 * Converts between byte arrays and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet
 * and '=' padding. A static block fills ENCODE_TABLE and its inverse DECODE_TABLE once, for both
 * directions. encode turns each three bytes into four characters and pads the tail. decode strips
 * whitespace, reverses the mapping four characters at a time and shortens the result for a padded
 * last group, returning null instead of throwing on malformed input.
 */
package com.evmelio.android.wowifi.util.pay;

/**
 * 提供Base64加密解码功能
 * 
 */
public final class Base64Codec {

	private static char PAD_CHAR = '=';
	private static final int ASCII_SIZE = 128;
	/**
	 * Indexed by character code, with -1 for anything outside the alphabet, '=' included.
	 */
	private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
	private static char[] ENCODE_TABLE = new char[64];

	/**
	 * This bit is set in a negative byte; shifting that byte right sign-extends it, so the copied
	 * high bits must be cleared afterwards.
	 */
	private static final int SIGN_BIT_MASK = -128; // 1000 0000
	private static final int GROUP_BITS = 24;
	private static final int BYTE_BITS = 8;
	private static final int NIBBLE_BITS = 4;
	private static final int HALF_GROUP_BITS = 16;
	private static final int ALPHABET_LENGTH = 64;

	// 初始化解码表和编码表
	static {
		int i, j;
		for (i = 0; i < ASCII_SIZE; i++) {
			DECODE_TABLE[i] = -1;
		}

		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (i = 0, j = 26; i <= 25; i++, j++) {
			ENCODE_TABLE[j] = (char) ('a' + i);
		}

		for (i = 0, j = 52; i <= 9; i++, j++) {
			ENCODE_TABLE[j] = (char) ('0' + i);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * 
	 * 功能:判断字参数是否为空白字符
	 * 
	 * @param ch
	 *            参数
	 * @return boolean 参数为空格，换行，制表符 返回true ，否则 返回 false
	 */
	private static boolean isWhitespace(char ch) {
		if (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 功能:判断是否 为 特殊字符标识("=")
	 * 
	 * @param ch
	 *            参数
	 * @return boolean 是 特殊字符标识 返回 true 否则 返回 false
	 */
	private static boolean isPad(char ch) {
		return (ch == PAD_CHAR);
	}

	/**
	 * 
	 * 功能:判断该字符是否 是 base64 当中的字符
	 * 
	 * @param charValue
	 *            参数
	 * @return boolean 属于 范围 返回 true 否则 返回 false
	 */
	private static boolean isValidBase64Char(char charValue) {
		// The bound check must come first so that chars of 128 and above never index past
		// DECODE_TABLE.
		return ((charValue < ASCII_SIZE) && (DECODE_TABLE[charValue] != -1));

	}

	/**
	 * 
	 * 功能: 将源字节数组进行Base64编码
	 * 
	 * @param src 源字节数组
	 * @return 字符数组加密后字符串
	 */
	public static String encode(byte src[]) {
		char dest[] = null;

		if (src == null) {
			return null;
		}

		int dataBits = src.length * BYTE_BITS;

		if (dataBits == 0) {
			return "";
		}

		// 按每组3字节（24位）分组
		int dataBitsLeft = dataBits % GROUP_BITS;
		int dataBytes = dataBits / GROUP_BITS;
		// dataBitsLeft is 0, 8 or 16, and a partial group still takes four characters: 5 bytes
		// give 40 bits, dataBytes 1, dataBitsLeft 16 and charSize 2, so the result has 8
		// characters.
		int charSize = dataBitsLeft != 0 ? dataBytes + 1 : dataBytes;
		// 相当于是 dataBytes + 1 最后 再 取整 最后 乘以4
		dest = new char[charSize * 4];

		// 生成，每次3字节构造Base64码
		byte byte0, byte1, byte2; // 00000000
		byte byte1Last4, byte1First2;
		byte byte2Last6;
		byte byte0First6, byte1First4, byte2First2;
		int srcIdx = 0;// 指向当前源数组未处理
		int destIdx = 0; // 指向当前未处理的位置
		for (int idx = 0; idx < dataBytes; idx++) {
			// 数组索引++的向前顺序 先用++最后在++

			byte0 = src[srcIdx++];
			byte1 = src[srcIdx++];
			byte2 = src[srcIdx++];
			// 取消高四位
			byte1Last4 = (byte) (byte1 & 0x0F);
			byte1First2 = (byte) (byte0 & 0x03);
			// For a negative byte the XOR clears the sign bits copied in by >>: byte 0x80 (-128)
			// >> 2 is -32, and -32 ^ 0xC0 cast to byte is 0x20, the unsigned result. The 0xF0 and
			// 0xFC forms below do the same for 4- and 6-bit shifts.
			byte0First6 = (byte0 & SIGN_BIT_MASK) == 0 ? (byte) (byte0 >> 2)
					: (byte) ((byte0) >> 2 ^ 0xC0);

			// 1111 0000 F 取得前四位的数据
			byte1First4 = (byte1 & SIGN_BIT_MASK) == 0 ? (byte) (byte1 >> 4)
					: (byte) ((byte1) >> 4 ^ 0xF0);
			byte2First2 = (byte) ((byte2 & SIGN_BIT_MASK) == 0 ? (byte) (byte2 >> 6)
					: (byte) ((byte2) >> 6 ^ 0xFC));

			byte2Last6 = (byte) (byte2 & 0x3F);
			// 结合ENCODE_TABLE
			dest[destIdx++] = ENCODE_TABLE[byte0First6];
			dest[destIdx++] = ENCODE_TABLE[byte1First2 << 4 | byte1First4];
			dest[destIdx++] = ENCODE_TABLE[byte2First2 | byte1Last4 << 2];
			dest[destIdx++] = ENCODE_TABLE[byte2Last6];
		}

		// A lone leftover byte yields two characters, its low 2 bits followed by zeros, plus two
		// pads. Two leftover bytes yield three characters and one pad.
		if (dataBitsLeft == BYTE_BITS) {
			byte0 = src[srcIdx++];
			byte1First2 = (byte) (byte0 & 0x03);
			byte0First6 = (byte0 & SIGN_BIT_MASK) == 0 ? (byte) (byte0 >> 2)
					: (byte) ((byte0) >> 2 ^ 0xC0);

			dest[destIdx++] = ENCODE_TABLE[byte0First6];
			dest[destIdx++] = ENCODE_TABLE[byte1First2 << 4];
			dest[destIdx++] = PAD_CHAR;
			dest[destIdx++] = PAD_CHAR;
		} else if (dataBitsLeft == HALF_GROUP_BITS) {
			byte0 = src[srcIdx++];
			byte1 = src[srcIdx++];
			byte1Last4 = (byte) (byte1 & 0x0F);
			byte1First2 = (byte) (byte0 & 0x03);
			byte0First6 = (byte0 & SIGN_BIT_MASK) == 0 ? (byte) (byte0 >> 2)
					: (byte) ((byte0) >> 2 ^ 0xC0);
			byte1First4 = (byte1 & SIGN_BIT_MASK) == 0 ? (byte) (byte1 >> 4)
					: (byte) ((byte1) >> 4 ^ 0xF0);

			dest[destIdx++] = ENCODE_TABLE[byte0First6];
			dest[destIdx++] = ENCODE_TABLE[byte1First2 << 4 | byte1First4];
			dest[destIdx++] = ENCODE_TABLE[byte1Last4 << 2];
			dest[destIdx++] = PAD_CHAR;
		}

		return new String(dest);
	}

	/**
	 * 
	 * 功能: 对 base64 编码过的字符串进行 解码操作
	 * 
	 * @param str
	 *            参数
	 * @return byte[] 返回解码后 的 字节数组
	 */
	public static byte[] decode(String str) {
		byte[] dest = null;

		if (str != null) {
			// 把String转化成char[]数组
			char[] strChars = str.toCharArray();
			// 去除空白字符，取得有效长度
			int strValidLength = stripWhitespace(strChars);

			// After compaction only the first strValidLength chars are meaningful. A count such as
			// 3 is rejected with null, while 0 gives an empty array below.
			if (strValidLength % 4 != 0) {
				return null;
			}

			int groupsOf4 = strValidLength / 4;
			if (groupsOf4 == 0) {
				return new byte[0];
			}
			// Sized for full groups; a padded last group replaces it with a shorter copy.
			dest = new byte[groupsOf4 * 3];
			// 当前字符数组的操作位置
			int srcIdx = 0;
			// 当前字节数组的操作位置
			int destIdx = 0;

			char byte0a, byte1a, byte2a, byte3a;
			byte v0, v1a, v1b, v1c, v2b, v2c;

			// 最后一组之前的组数
			int preEndIdx = groupsOf4 - 1;

			int lastDataIdx;

			// Every group but the last must be pure alphabet, so a '=' before the final group
			// makes decode return null.
			for (int i = 0; i < preEndIdx; i++) {
				byte0a = strChars[srcIdx++];
				byte1a = strChars[srcIdx++];
				byte2a = strChars[srcIdx++];
				byte3a = strChars[srcIdx++];

				// 检查 字节是否 为 base64 码字中的字符代码 ，有一个错误了 就返回 null
				if (!isValidBase64Char(byte0a) || !isValidBase64Char(byte1a)
						|| !isValidBase64Char(byte2a)
						|| !isValidBase64Char(byte3a)) {
					return null;
				}

				v0 = DECODE_TABLE[byte0a];
				v1a = DECODE_TABLE[byte1a];
				v1b = DECODE_TABLE[byte2a];
				v1c = DECODE_TABLE[byte3a];

				// Values are 0..63, so v1a >> 4 gives its top 2 bits. The byte cast on the third
				// byte keeps only v1b's low 2 bits above v1c.
				dest[destIdx++] = (byte) ((v0 << 2) | (v1a >> 4));
				dest[destIdx++] = (byte) ((v1b >> 2 & 0x0F)
						| ((v1a & 0x0F) << 4));
				dest[destIdx++] = (byte) ((v1c) | (v1b << 6));
			}

			// 最后一组可能包含填充字符
			byte0a = strChars[srcIdx++];
			byte1a = strChars[srcIdx++];
			if (!isValidBase64Char(byte0a) || !isValidBase64Char(byte1a)) {
				return null;
			}
			v0 = DECODE_TABLE[byte0a];
			v1a = DECODE_TABLE[byte1a];

			byte2a = strChars[srcIdx++];
			byte3a = strChars[srcIdx++];

			// '==' means one data byte, a single trailing '=' means two, and any other
			// non-alphabet pair returns null.
			if (!isValidBase64Char(byte2a) || !isValidBase64Char(byte3a)) {
				if (isPad(byte2a) && isPad(byte3a)) {// 两个填充字符时，剩余的低四位必须全部为 0
					// Unused bits must be zero. 'TQ==' gives v0 19 and v1a 16, whose low 4 bits
					// are 0, and the byte is (19 << 2) | (16 >> 4) = 77, or 0x4D.
					if ((v1a & 0x0F) == 0) {
						// lastDataIdx counts the bytes from full groups, which is exactly what the
						// arraycopy keeps.
						lastDataIdx = destIdx++;
						byte[] trimmed = new byte[(preEndIdx * 3) + 1];
						System.arraycopy(dest, 0, trimmed, 0, lastDataIdx);
						trimmed[lastDataIdx] = (byte) ((v0 << 2) | (v1a >> 4));
						dest = trimmed;
					} else {
						return null;
					}
				} else if (!isPad(byte2a) && isPad(byte3a)) {
					v1b = DECODE_TABLE[byte2a];
					// 'TWE=' has v1b 4, whose low 2 bits are 0, and decodes to 0x4D 0x61.
					if ((v1b & 0x03) == 0) {
						lastDataIdx = destIdx++;
						byte[] trimmed = new byte[(preEndIdx * 3) + 2];
						System.arraycopy(dest, 0, trimmed, 0, lastDataIdx);
						trimmed[lastDataIdx] = (byte) ((v0 << 2) | (v1a >> 4));
						trimmed[destIdx] = (byte) ((v1b >> 2 & 0x0F) | ((v1a & 0x0F) << 4));
						dest = trimmed;
					} else {
						return null;
					}

				} else {
					return null;
				}
			} else {
				v2b = DECODE_TABLE[byte2a];
				v2c = DECODE_TABLE[byte3a];
				dest[destIdx++] = (byte) ((v0 << 2) | (v1a >> 4));
				dest[destIdx++] = (byte) ((v2b >> 2 & 0x0F) | ((v1a & 0x0F) << 4));
				dest[destIdx++] = (byte) ((v2c) | (v2b << 6)); // 常规8bit字节运算
			}
		}

		return dest;
	}

	/**
	 * 
	 * 功能: 消除空白字符
	 * 
	 * @param charArray
	 *            参数
	 * @return int 返回字符串有效长度
	 */
	private static int stripWhitespace(char charArray[]) {
		int charArraySize = 0;

		if (charArray != null) {
			for (int idx = 0, length = charArray.length; idx < length; idx++) {
				// 不是空格、回车、换行或制表符
				if (!isWhitespace(charArray[idx])) {
					// charArraySize never passes idx, so kept chars shift left within the caller's
					// own array. Entries past the returned count are stale, and a null array gives
					// 0.
					charArray[charArraySize++] = charArray[idx];
				}
			}

		}

		return charArraySize;
	}
}
