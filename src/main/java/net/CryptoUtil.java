/*
 * Builds and reads the order server's requests with SHA-256 and AES. A caller draws a nonce from
 * randomString, signs the action with buildParams and encrypts the body with encrypt; the reply is
 * checked with verifySign and opened with decrypt. decrypt needs the same signKey and secret that
 * encrypted the data, because both sides derive the AES key from those two strings.
 */
package net;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order server's request scheme, used by both sides: a per-request key from the shared secret,
 * a nonce and the time; params signed with it; bodies AES-encrypted with it; replies that carry
 * their encrypted data and a signature over that data.
 */
public class CryptoUtil {
    private static final String KEY = "game-sdk-order-server-secret";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in CHARS, so a length of 16 gives
            // 62^16 possible strings, and a length of zero returns an empty string.
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * The secret that the app shares with the order server.
     */
    public static String getKey() {
        return KEY;
    }

    /**
     * SHA-256 of the text, in lower-case hex.
     */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x prints each byte as two unsigned hex digits, so byte -1 becomes ff and byte 10
            // becomes 0a, giving 64 characters for the 32-byte hash.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String secret, String nonce, long timestamp) {
        return digest(secret + nonce + timestamp);
    }

    public static HashMap<String, String> buildParams(String action, String signKey, String secret, String nonce,
            long timestamp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("nonce", nonce);
        params.put("timestamp", String.valueOf(timestamp));
        // The signature covers action, nonce, timestamp, signKey and secret joined in that order
        // with no separators. The secret itself never goes into the params, so the receiver must
        // rebuild the same string to check the signature.
        params.put("sign", digest(action + nonce + timestamp + signKey + secret));
        return params;
    }

    /**
     * Base64 of a random IV followed by the AES/CBC ciphertext.
     */
    public static String encrypt(String text, String signKey, String secret) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, signKey, secret, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf sizes the buffer for the IV plus the ciphertext with the IV already at its start,
        // and arraycopy fills the rest, so the first 16 decoded bytes are the IV that decrypt
        // reads.
        byte[] message = Arrays.copyOf(iv, iv.length + data.length);
        System.arraycopy(data, 0, message, iv.length, data.length);
        return Base64.getEncoder().encodeToString(message);
    }

    public static boolean verifySign(JSONObject reply, String secret) {
        // optString gives an empty string for a missing field, so a reply without a sign field
        // always fails, because the 64-character hex digest is never empty.
        return digest(reply.optString("data") + secret).equals(reply.optString("sign"));
    }

    public static String decrypt(JSONObject reply, String signKey, String secret)
            throws GeneralSecurityException, JSONException {
        byte[] message = Base64.getDecoder().decode(reply.getString("data"));
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, signKey, secret, Arrays.copyOf(message, 16));
        return new String(cipher.doFinal(message, 16, message.length - 16), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String signKey, String secret, byte[] iv) throws GeneralSecurityException {
        // Hashing signKey plus secret yields 32 bytes, so the cipher runs AES with a 256-bit key,
        // and any change to either string gives a different key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest((signKey + secret).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
