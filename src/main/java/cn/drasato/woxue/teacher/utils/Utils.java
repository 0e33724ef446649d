package cn.drasato.woxue.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.ShowDotBean;
import cn.drasato.woxue.teacher.bean.TeacherInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Common helpers of the teacher app.
 */
public class Utils {

    private static final boolean DEBUG_INFO = false;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /*---------- signed-in user ----------*/

    /**
     * The signed-in account: the login response's Data stored as JSON under "USERINFO". Null when
     * no one is signed in.
     */
    public static LoginBean getLoginBean(Context context) {
        String userInfo = SharedPreferencesUtils.getPrefString(context, "USERINFO", "");
        return JsonUtil.fromJson(userInfo, LoginBean.class);
    }

    public static String getAccessToken(Context context) {
        return getLoginBean(context).getAccessToken();
    }

    /**
     * The teacher profile stored under USER_NAME + "TEACHERINFO"; null until it has been fetched.
     */
    public static TeacherInfoBean getTeacherInfoBean(Context context) {
        String userName = SharedPreferencesUtils.getPrefString(context, "USER_NAME", "");
        String teacherInfo = SharedPreferencesUtils.getPrefString(context, userName + "TEACHERINFO", "");
        return JsonUtil.fromJson(teacherInfo, TeacherInfoBean.class);
    }

    /**
     * The red-dot counters stored under upper-case USER_NAME + "SHOW_CONTINUE"; null if none.
     */
    public static ShowDotBean getShowContinue(Context context) {
        String json = SharedPreferencesUtils.getPrefString(context, getShowContinueKey(context), "");
        try {
            return JsonUtil.fromJson(json, ShowDotBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveShowContinue(Context context, ShowDotBean showDotBean) {
        SharedPreferencesUtils.setPrefString(context, getShowContinueKey(context), JsonUtil.toJson(showDotBean));
    }

    private static String getShowContinueKey(Context context) {
        return SharedPreferencesUtils.getPrefString(context, "USER_NAME", "").toUpperCase() + "SHOW_CONTINUE";
    }

    /**
     * True when the server's reply has Status "1" (text or number).
     */
    public static boolean checkResult(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return "1".equals(jsonObject.getString("Status"));
    }

    /*---------- device and app ----------*/

    /**
     * The device's Android id, or the install's UUID where the device has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return getUUID(context);
        }
        return androidId;
    }

    /**
     * A random id made once per install and kept in preferences.
     */
    public static String getUUID(Context context) {
        String uuid = SharedPreferencesUtils.getPrefString(context, "UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.setPrefString(context, "UUID", uuid);
        }
        return uuid;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: positive if a is newer, 0 if equal,
     * negative if b is newer ("1.10" is newer than "1.9"; missing parts count as 0).
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a == null ? new String[0] : a.split("\\.");
        String[] partsB = b == null ? new String[0] : b.split("\\.");
        int length = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < length; i++) {
            int numberA = i < partsA.length ? toNumber(partsA[i]) : 0;
            int numberB = i < partsB.length ? toNumber(partsB[i]) : 0;
            if (numberA != numberB) {
                return numberA > numberB ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    /**
     * The "ApiVersion" extra (3 = the newer layouts); 0 if absent.
     */
    public static int getApiVersion(Intent intent) {
        return intent.getIntExtra("ApiVersion", 0);
    }

    /**
     * Extra detail for an error text, added only when DEBUG_INFO is on (off in this PROD build,
     * like Trace's logging); "" otherwise.
     */
    public static String addDebugInfo(String info) {
        return DEBUG_INFO ? "\n" + info : "";
    }

    /**
     * True when another screen of the app lies beneath this one in its task, so finishing it goes
     * back there.
     */
    public static boolean isTopActive(Activity activity) {
        return !activity.isTaskRoot();
    }

    /**
     * Opens the dialer with the number.
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /*---------- signatures ----------*/

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The "s" signature of share links: MD5 (lower-case hex) of the parameters followed by
     * Constant.U2AppShareKey.
     */
    public static String ShareMD5(String text) {
        return MD5(text);
    }

    /**
     * Adds t=&lt;yyyyMMdd&gt; and appId to a web page address.
     */
    public static String addTimeAndAppIdForH5(String url) {
        String time = TimeUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
        return url + (url.contains("?") ? "&" : "?") + "t=" + time + "&appId=" + Constant.AppId;
    }

    /*---------- dates ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") ----------*/

    /**
     * The date part "yyyy-MM-dd".
     */
    public static String getyear(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /**
     * "HH:mm" of "yyyy-MM-dd HH:mm:ss" (or of "HH:mm:ss").
     */
    public static String timeHourMinute(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        String time = dateTime.substring(dateTime.indexOf(' ') + 1);
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    /**
     * "yyyy.MM.dd".
     */
    public static String getyearMonthDayStyle(String date) {
        Date parsed = parseDay(date);
        return parsed == null ? getyear(date) : TimeUtils.dateToString(parsed, "yyyy.MM.dd");
    }

    /**
     * "yyyy年MM月dd日".
     */
    public static String getStringYearDateMonth(String date) {
        Date parsed = parseDay(date);
        return parsed == null ? getyear(date) : TimeUtils.dateToString(parsed, "yyyy年MM月dd日");
    }

    /**
     * "MM月dd日".
     */
    public static String getStringDateMonth(String date) {
        Date parsed = parseDay(date);
        return parsed == null ? getyear(date) : TimeUtils.dateToString(parsed, "MM月dd日");
    }

    /**
     * The month "MM" of "yyyy-MM-dd" (as "yyyy-MM-dd".split("-")[1] gives it).
     */
    public static String getStringMonth(String date) {
        String[] parts = date.split("-");
        return parts.length > 1 ? parts[1] : "";
    }

    /**
     * The weekday, e.g. "星期一".
     */
    public static String getWeekStr(String date) {
        Date parsed = parseDay(date);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date parseDay(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /*---------- views and images ----------*/

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The bitmap as PNG in Base64 text.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The rotation (0, 90, 180, 270) recorded in the picture's EXIF data.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A copy of the bitmap turned by the angle in degrees.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
