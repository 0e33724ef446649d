/*
 * Gives the cloud-drive library a stored access token scoped to the current user. saveToken
 * encrypts the token and writes it to shared preferences under the stored USER_NAME plus "token".
 * getToken reads that key back and decrypts it, so a token is found only while USER_NAME matches
 * the name used when it was saved.
 */
package cn.drasato.woxue.teacher.yunpan;

import android.content.Context;

import cn.drasato.woxue.teacher.utils.AESX3;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;

import com.velvovik.cloud.tansinterface.YKConfig;

public class WXConfig extends YKConfig {

    public static String CACHE_DIR = "/woxueteacher/cache/";

    private static WXConfig instance = null;

    private WXConfig() {
    }

    /**
     * Creates the one shared instance on the first call and returns that instance afterwards.
     */
    public static WXConfig getInstance() {
        if (instance == null) {
            instance = new WXConfig();
        }
        return instance;
    }

    @Override
    public void saveToken(Context context, String token) {
        try {
            String userName = SharedPreferencesUtils.getPrefString(context, "USER_NAME", "");
            SharedPreferencesUtils.setPrefString(context, userName + "token", AESX3.aesEncode(token, Constant.U2AESKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getToken(Context context) {
        String userName = SharedPreferencesUtils.getPrefString(context, "USER_NAME", "");
        String token = SharedPreferencesUtils.getPrefString(context, userName + "token", "");
        // A missing key returns the empty default directly, without passing it to the decoder.
        if (token.equals("")) {
            return "";
        } else {
            return AESX3.aesDecode(token, Constant.U2AESKey);
        }
    }
}
