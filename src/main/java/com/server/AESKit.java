/*
 * Encrypts text with AES in ECB mode with PKCS5 padding under one fixed key and returns Base64
 * text; decryption reverses both steps.
 */
package com.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 * config.txt中加密字段的AES加解密，密文以Base64文本保存
 */
public class AESKit {
	private static final SecretKeySpec KEY = new SecretKeySpec("lorvoVikBrirotro".getBytes(StandardCharsets.UTF_8), "AES");

	/**
	 * Unlike detrypt, any error here propagates to the caller.
	 */
	public static String Encrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
	}

	public static String detrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			// The Base64 text is trimmed first, so surrounding spaces or a line ending do not
			// break decoding.
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure, such as text that is not valid Base64 or not produced by Encrypt,
			// yields an empty string instead of an exception.
			return "";
		}
	}
}
