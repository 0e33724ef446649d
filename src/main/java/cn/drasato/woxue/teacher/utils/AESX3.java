package cn.drasato.woxue.teacher.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the login user name and password sent to the server, and of the values the app
 * keeps in preferences (password, cloud token).
 * <p>
 * Scheme (the server decodes with the same one): the 16-byte AES key is the MD5 digest of the
 * UTF-8 key text; AES/ECB/PKCS5Padding over the UTF-8 plain text; the cipher bytes as standard
 * Base64 without line breaks.
 */
public class AESX3 {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher getCipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    /**
     * Encrypts plain text to Base64 cipher text.
     */
    public static String aesEncode(String plain, String key) throws Exception {
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * The cipher text sent to the server at login (encodeUser / encodePwd); same scheme as
     * aesEncode. Gives "" if encryption fails.
     */
    public static String Encode(String plain, String key) {
        try {
            return aesEncode(plain, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decrypts Base64 cipher text made by aesEncode / Encode. Gives "" if it cannot be decoded.
     */
    public static String aesDecode(String encoded, String key) {
        try {
            byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, key)
                    .doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
