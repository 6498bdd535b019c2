/*
 * Builds a signature from the SHA-256 of the private key, app id and timestamp joined together.
 * The digest is encoded as URL-safe Base64 without padding or line breaks, and data is appended to
 * it without being hashed.
 */
package com.raldarex.common.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @PackageName com.raldarex.common.utils
 * @ClassName SignUtils
 */
public abstract class SignUtils
{
    public static String sign(String privateKey, String appId, long timestamp, String data)
    {
        String signData = privateKey + appId + timestamp;
        MessageDigest messageDigest;
        try
        {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return signData + data;
        }
        messageDigest.update(signData.getBytes());
        // The 32-byte digest becomes 43 characters, so the result is those 43 characters followed
        // by data.
        String enstr = Base64.encodeToString(messageDigest.digest(), Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
        return enstr + data;
    }
}
