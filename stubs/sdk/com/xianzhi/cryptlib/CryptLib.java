// Stand-in for the native cryptlib cipher (libcryptlib.so): AES/CBC with a fixed made-up key and
// IV, Base64 text. Deterministic; decrypt(encrypt(s)) equals s; "" maps to "" and null to null
// both ways; text that is not this stand-in's output decrypts to "". It cannot match the real
// library's key, so its output means nothing to the real server.
package com.xianzhi.cryptlib;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {
    private static final byte[] KEY = "wangcai-stand-in".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "cryptlib-fixediv".getBytes(StandardCharsets.UTF_8);

    public CryptLib() {
    }

    public String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) {
            return plain;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return encrypted;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted));
            return new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
