package com.valnorex.rakuten.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * API に渡す秘密の値（パスワード、user_key にするメールアドレス）の暗号化。
 * AES-128-CBC で暗号化し、16進文字列にして送る。鍵と IV はサーバーと共有の値。
 */
public class ApiCrypter {
    private static final byte[] SECRET_KEY = "rcatchApiKey2018".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "rcatchApiIv_2018".getBytes(StandardCharsets.US_ASCII);

    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.isEmpty()) {
            throw new Exception("Empty string");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
