package cn.drasato.woxue.teacher.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher the picture-book reader expects as "cipher_text" (PopReaderActivity): the JSON
 * {bid, user_id, access_key} encrypted with the key the reader shares with the app.
 * <p>
 * Scheme: AES/CBC/PKCS5Padding with a 16-byte key and IV; the cipher bytes as standard Base64
 * without line breaks.
 */
public class PopReaderAES {

    /** Key and IV the reader service shares with the app (16 bytes each). */
    private static final String KEY = "woxue-popreader!";
    private static final String IV = "popreader-iv-016";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
