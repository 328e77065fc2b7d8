/*
 * Static pass-throughs: both AES calls hand straight to AESCipherUtil and pass its exceptions on,
 * and the MD5 sign comes from the utilcode EncryptUtils string helper.
 */
package com.vallevel.webservice.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.vallevel.library.utils.AESCipherUtil;

/**
 * The webservice's AES (the app's AESCipherUtil, base64 text) and MD5 sign.
 */
public class Encrypt {

    public static String encrypt(String content) throws Exception {
        return AESCipherUtil.encrypt(content);
    }

    public static String decrypt(byte[] encryptBytes) throws Exception {
        return AESCipherUtil.decrypt(encryptBytes);
    }

    public static String encrypt2Md5String(String data) {
        return EncryptUtils.encryptMD5ToString(data);
    }
}
