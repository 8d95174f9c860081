/*
 * Hashes a string's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two uppercase
 * hex digits, giving 32 characters; checked exceptions come back wrapped in a RuntimeException.
 */
package com.fenvidor.uitls;

import java.security.MessageDigest;

/**
 * MD5 摘要, 大写十六进制
 */
public class MD5 {

	private static final MD5 INSTANCE = new MD5();

	public static MD5 getIntance() {
		return INSTANCE;
	}

	public String getMD5ofStr(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
