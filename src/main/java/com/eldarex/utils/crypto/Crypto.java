package com.eldarex.utils.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a 16-character key, Base64 text. The server
 * shares the key.
 */
public class Crypto {

	public Crypto() {
	}

	/**
	 * Encrypts a text.
	 * 
	 * @param plain
	 *            the text
	 * @param key
	 *            the 16-character key
	 * @param iv
	 *            the initialisation vector
	 * @return the Base64 cipher text
	 */
	public static String encrypt(String plain, String key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decrypts a text.
	 * 
	 * @param encrypted
	 *            the Base64 cipher text
	 * @param key
	 *            the 16-character key
	 * @param iv
	 *            the initialisation vector
	 * @return the text
	 */
	public static String decrypt(String encrypted, String key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
