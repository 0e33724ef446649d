/*
 * A lazily created singleton that forwards cloud-drive requests to the library's own singletons.
 * Login exchanges the app's stored credentials for a drive token. The library list and per-library
 * file listings are fetched asynchronously, and results reach callers only through the listener
 * they pass in.
 */
package cn.drasato.woxue.teacher.yunpan;

import android.content.Context;

import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;

public class YunPanUtils {

    private static YunPanUtils mInstance;

    private YunPanUtils() {}

    public static synchronized YunPanUtils getInstance() {
        if (mInstance == null) {
            mInstance = new YunPanUtils();
        }
        return mInstance;
    }

    /**
     * 云盘登录
     */
    public void loginYunPan(Context mContext, HttpEngine.DataListener dataListener) {
        // Requires a stored login bean. Its access token, user id and email are sent along with
        // the fixed "xdf" value, an empty string, true and Constant.IsRule.
        LoginBean loginBean = Utils.getLoginBean(mContext);
        YKHttpEngine.getInstance().exchangeToken(
                loginBean.getAccessToken(), loginBean.getUserId(), loginBean.getEmail(), "xdf", "",
                dataListener, true, Constant.IsRule);
        // This log is written right after the request starts, so it says nothing about whether the
        // exchange succeeded.
        Trace.e("--loginBean.getUserId()--" + loginBean.getUserId() + "--loginBean.getEmail()--"
                + loginBean.getEmail());
    }

    /**
     * 获取所有库
     */
    public void getAllLib(HttpEngine.DataListener dataListener) {
        YKHttpEngine.getInstance().getMountsInfoAsync(dataListener);
    }

    /**
     * 获取某个库所有文件
     *
     * @param fullPath 路径
     * @param mountId  库id
     */
    public void getFileListByLibId(Context context, String fullPath, int mountId, int dir, FileListManager.FileDataListener fileDataListener) {
        // mountId selects the library and fullPath the folder within it. dir is passed through
        // unchanged.
        FileListManager.getInstance().getFileListData(context, fullPath, mountId, dir, fileDataListener);
    }
}
