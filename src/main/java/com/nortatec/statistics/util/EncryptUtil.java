/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, then Base64-encodes the cipher bytes on a
 * single line.
 */
package com.nortatec.statistics.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class EncryptUtil {

    /**
     * AES加密算法
     * @param text 要加密的文本字符串
     * @param key 秘钥
     * @param iv 秘钥偏移量
     * @return 加密后的base64字符串
     */
    public static String encryptAes(String text, String key, String iv) {

        // A null iv is not checked here; it fails inside the try and surfaces as the generic
        // encryption exception.
        if (null == text || null == key) {
            throw new RuntimeException("请求参数有误");
        }
        // Whitespace-only text returns "" without encrypting.
        if (text.trim().length() == 0) {
            return "";
        }
        try {
            // The key's UTF-8 bytes are used directly, so they must be 16, 24 or 32 bytes long,
            // and the iv's bytes must be 16. Other lengths make init throw, which is rethrown
            // below.
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  //算法/模式/补码方式
            byte[] iVBytes = iv.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec parameterSpec = new IvParameterSpec(iVBytes);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, parameterSpec);
            byte[] encryptedBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

            return encodeBase64(encryptedBytes);
        } catch (Exception e) {
            // Every failure, such as a bad key length or a missing cipher, ends here as one
            // RuntimeException.
            throw new RuntimeException("[AES加密异常]");
        }
    }

    /**
     * BASE64编码
     * @param data 要编码的数据
     * @return base64字符串
     */
    public static String encodeBase64(byte[] data) {
        // Returns null for null or empty input. NO_WRAP keeps the output on one line.
        return (null == data || data.length == 0) ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
