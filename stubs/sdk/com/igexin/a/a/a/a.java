/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the cipher for the values the SDK stores
 * encrypted. b() encrypts the bytes with the key, a() decrypts them (a byte-wise XOR with the key's UTF-8 bytes,
 * so a(b(x, key), key) gives x back). A null or empty key leaves the bytes as they are.
 */
package com.igexin.a.a.a;

import java.nio.charset.Charset;

public class a {

	/** 解密 */
	public static byte[] a(byte[] data, String key) {
		return xor(data, key);
	}

	/** 加密 */
	public static byte[] b(byte[] data, String key) {
		return xor(data, key);
	}

	private static byte[] xor(byte[] data, String key) {
		byte[] out = data.clone();
		if (key == null || key.length() == 0) return out;
		byte[] k = key.getBytes(Charset.forName("UTF-8"));
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) (out[i] ^ k[i % k.length]);
		}
		return out;
	}
}
