package com.gs.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decrypts saved table texts: DES (ECB, PKCS5 padding) of hex text, keyed by the first 8 bytes of
 * the key. TableVersionUtil now saves them in plain text, so a text that is not hex cipher text
 * (such as the JSON itself) is handed back unchanged.
 */
public class EncryptUtil {

	public String decrypt(String key, String text) throws Exception {
		if (text == null || text.length() % 16 != 0 || !text.matches("[0-9a-fA-F]+"))
			return text;
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		Key secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		return new String(cipher.doFinal(bytes), "UTF-8");
	}
}
