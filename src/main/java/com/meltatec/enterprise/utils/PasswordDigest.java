/*
 * Turns a password into a salted PBKDF2-HMAC-SHA1 digest stored as "salt:hash" in Base64, and
 * checks a password against such a string by deriving the hash again with the stored salt.
 */
package com.meltatec.enterprise.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 本地只存密码的摘要 (随机盐 + PBKDF2)，用于修改密码前的校验；格式 "盐:摘要" (Base64)
 */
public class PasswordDigest {
    private static final int ITERATIONS = 10000;

    public static String of(String password) {
        byte[] salt = new byte[16];
        // A fresh 16-byte salt on each call means two digests of one password differ, so only
        // matches can compare them.
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash(password, salt), Base64.NO_WRAP);
    }

    public static boolean matches(String digest, String password) {
        // Base64 text holds no colon, so a well-formed digest splits into exactly two parts; any
        // other count gives false.
        String[] parts = digest.split(":");
        return parts.length == 2 && MessageDigest.isEqual(Base64.decode(parts[1], Base64.NO_WRAP),
                hash(password, Base64.decode(parts[0], Base64.NO_WRAP)));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            // 256 is the derived length in bits, which gives a 32-byte hash. Changing it or
            // ITERATIONS stops existing digests from matching.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
