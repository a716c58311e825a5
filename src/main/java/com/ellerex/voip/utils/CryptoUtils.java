package com.ellerex.voip.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password ciphers: the SIP password the server sends as the hex text of MySQL's
 * AES_ENCRYPT(password, key), and the login password kept in the preferences.
 */
public class CryptoUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Undoes MySQL's AES_ENCRYPT: AES-128-ECB with PKCS5 padding, the key string's bytes
	 * XOR-folded into 16 bytes. value is the cipher text in hex, as HEX() prints it.
	 */
	public static String decryptMySQL(String key, String value) throws GeneralSecurityException {
		byte[] folded = new byte[16];
		byte[] keyBytes = key.getBytes(UTF8);
		for (int i = 0; i < keyBytes.length; i++) {
			folded[i % 16] ^= keyBytes[i];
		}
		byte[] data = new byte[value.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(folded, "AES"));
		return new String(cipher.doFinal(data), UTF8);
	}

	/**
	 * AES-128-CBC under the first 16 bytes of SHA-256(seed); the result is Base64 of a random IV
	 * followed by the cipher text. Null gives null.
	 */
	public static String encrypt(String seed, String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(text.getBytes(UTF8));
			byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
			System.arraycopy(sealed, 0, out, 16, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reverses encrypt. Null, or text that encrypt did not make with this seed, gives null.
	 */
	public static String decrypt(String seed, String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOf(in, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String seed, byte[] iv) throws GeneralSecurityException {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
