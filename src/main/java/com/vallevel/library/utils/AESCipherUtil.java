/*
 * Encrypts strings to Base64-encoded AES bytes and decrypts such bytes back to strings, always
 * with the fixed ECB/PKCS7Padding transformation. The two-argument overloads take the key from the
 * caller; the one-argument overloads use keys read from build configuration. Text and keys are
 * converted with the platform default charset.
 */
package com.vallevel.library.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.vallevel.platform.BuildConfig;

/**
 * @title: AES对称加密
 */
public class AESCipherUtil {

    private static final String transformation = "AES/ECB/PKCS7Padding";

    /**
     * AES算法加密铭文
     *
     * @param content   加密明文
     * @param secretKey 密钥
     * @return 密文
     * @throws Exception 加密或解密异常
     */
    public static byte[] encrypt(String content, String secretKey) throws Exception {
        // The result is Base64 ciphertext, not raw cipher bytes, so it is safe to wrap in a String
        // as the one-argument overload does.
        byte[] bytes = EncryptUtils.encryptAES2Base64(content.getBytes(), secretKey.getBytes(), transformation, "".getBytes());
        return bytes;
    }

    public static String encrypt(String content) throws Exception {
        byte[] bytes = EncryptUtils.encryptAES2Base64(content.getBytes(), encryptKey.getBytes(), transformation, "".getBytes());
        return new String(bytes, "utf-8");
    }

    /**
     * AES算法解密密文
     *
     * @param encryptBytes 加密后的密文
     * @param secretKey    密钥
     * @return 明文
     * @throws Exception 加密或解密异常
     */
    public static String decrypt(byte[] encryptBytes, String secretKey) throws Exception {
        // Input must be the Base64 form produced by encrypt, because Base64 decoding and
        // decryption happen in one library call.
        byte[] bytes = EncryptUtils.decryptBase64AES(encryptBytes, secretKey.getBytes(), transformation, "".getBytes());
        return new String(bytes);
    }

    public static String decrypt(byte[] encryptBytes) throws Exception {
        byte[] bytes = EncryptUtils.decryptBase64AES(encryptBytes, decryptKey.getBytes(), transformation, "".getBytes());
        return new String(bytes);
    }

    /**
     * Both keys hold the same build-config value, which is what makes the one-argument encrypt and
     * decrypt inverses of each other.
     */
    private static final String encryptKey = BuildConfig.AES_KEY;//加密秘钥
    private static final String decryptKey = BuildConfig.AES_KEY;//解密秘钥
}
