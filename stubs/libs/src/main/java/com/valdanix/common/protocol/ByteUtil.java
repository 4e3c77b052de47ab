// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.common.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers. Numbers are read and written low byte first.
 */
public class ByteUtil {

	public static final byte[] EMPTY_BYTE = new byte[0];

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String getAsciiString(byte[] bytes) {
		return new String(bytes, StandardCharsets.US_ASCII);
	}

	public static byte[] getBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Upper-case hex, two digits a byte. */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/** Two hex digits a byte; text that is not hex throws NumberFormatException. */
	public static byte[] hexStringToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new NumberFormatException("odd hex length: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static byte[] getBytes(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static short getShort(byte[] bytes) {
		return (short) littleEndian(bytes, 2);
	}

	public static int getInt(byte[] bytes) {
		return (int) littleEndian(bytes, 4);
	}

	private static long littleEndian(byte[] bytes, int size) {
		long value = 0;
		for (int i = 0; i < Math.min(size, bytes.length); i++) {
			value |= (bytes[i] & 0xffL) << (8 * i);
		}
		return value;
	}
}
