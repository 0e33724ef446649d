/*
 * Builds the JSON string handed to H5 pages. It combines the access token and user id from the
 * stored login data with the school id, teacher code and teacher name from the stored teacher
 * info. The single instance is created lazily on the first getInstance call.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;

import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.TeacherInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：拼接用于反馈H5的数据
 * PackageName：cn.drasato.woxue.teacher
 */
public class PostH5Util {
    private static PostH5Util instance = null ;

    /**
     * 获取本类实例
     */
    public static PostH5Util getInstance() {
        if (instance == null) {
            instance = new PostH5Util();
        }
        return instance;
    }

    /**
     * 获取传递给H5的数据
     */
    public String postH5TeacherInfo(Context mContext){
        // Stays an empty string if building the JSON throws JSONException, so callers receive ""
        // rather than partial JSON.
        String teacherInfo ="" ;
        try {
            JSONObject jsonObject = new JSONObject();
            LoginBean loginBean = Utils.getLoginBean(mContext);
            TeacherInfoBean teacherInfoBean = Utils.getTeacherInfoBean(mContext);
            jsonObject.put("accessToken", loginBean.getAccessToken());
            jsonObject.put("userId", loginBean.getUserId());
            jsonObject.put("schoolId",teacherInfoBean.getSchoolId());
            jsonObject.put("teacherCode",teacherInfoBean.getTeacherCode());
            jsonObject.put("teacherName",teacherInfoBean.getTeacherName());
            teacherInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teacherInfo  ;
    }

}
