package com.galraro.xinke.newactivity.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The eCPM report's encryption: the user's "vi" is Base64 of a 16-character key; the report is
 * AES/CBC/PKCS5Padding with that key as both key and IV, Base64-encoded.
 */
public class AesUtil {

    /** The key held in a Base64 "vi". */
    public static String decodeString(String vi) {
        // java.util.Base64 needs API 26 on Android. The basic decoder throws
        // IllegalArgumentException on URL-safe characters or line breaks.
        return new String(Base64.getDecoder().decode(vi), StandardCharsets.UTF_8);
    }

    public static String cbcEncode(String key, String plain) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The same bytes are both key and IV, and the IV must be 16 bytes. So only 16 single-byte
        // characters work, and 16 ASCII characters give AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        // Padding rounds up to the next 16-byte block. 40 bytes of JSON become 48 bytes, which
        // encode to 64 Base64 characters.
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
