package cn.drasato.woxue.teacher;

import android.app.Activity;
import android.content.Intent;

import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.LessonsDay;
import cn.drasato.woxue.teacher.utils.SDUtil;
import cn.drasato.woxue.teacher.utils.Trace;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.velvovik.cloud.GKApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application of the teacher app. It extends the cloud-drive part's application, whose
 * set-up that part needs, and holds the app-wide state screens share.
 */
public class WoXueApplication extends GKApplication {

    /**
     * Version of the web bridge, sent in the web views' user agent.
     */
    public static String XDFWOXUERIA = "1";

    /**
     * Folder of the app's own files on the external storage.
     */
    public static String ROOT_DIR = SDUtil.getSdPath() + File.separator + "woxueteacher";

    /**
     * Language of the device when the app started, e.g. "zh" or "en".
     */
    public static String sysLanguage = Locale.getDefault().getLanguage();

    /**
     * True once this run has signed in; otherwise the home screen signs in again silently.
     */
    public static boolean ISLOGIN = false;

    /**
     * The class list last shown by the Class tab.
     */
    public static ArrayList<ClassBean> CLASSBEAN;

    /**
     * The current month's lesson counts, JSON {lessonCount, alreadyLessonCount}.
     */
    public static String CLASSMONTH;

    /**
     * Days with lessons per requested range, keyed by the range's two boundary dates.
     */
    public static Map<String, ArrayList<LessonsDay>> reLessonDay = new HashMap<String, ArrayList<LessonsDay>>();

    /**
     * The app store's list as last received (JSON).
     */
    private static String STOREINFO;

    private static final List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

    /**
     * Told when push is enabled: asks the settings screen (action "callback_receiver_action") to
     * send the login log with the device token.
     */
    public static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String registrationId) {
            Trace.d("push registered " + registrationId);
            GKApplication application = getInstance();
            if (application != null) {
                Intent intent = new Intent("callback_receiver_action");
                intent.setPackage(application.getPackageName());
                application.sendBroadcast(intent);
            }
        }
    };

    /**
     * Told when push is disabled.
     */
    public static IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
        @Override
        public void onUnregistered(String registrationId) {
            Trace.d("push unregistered " + registrationId);
        }
    };

    public static boolean isEn(String language) {
        return language != null && language.toLowerCase(Locale.ENGLISH).startsWith("en");
    }

    /**
     * Today's date on the device, "yyyy-MM-dd".
     */
    public static String getDeviceTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getSTOREINFO() {
        return STOREINFO;
    }

    public static void setSTOREINFO(String storeInfo) {
        STOREINFO = storeInfo;
    }

    /**
     * Keeps the activity so exit() can close it.
     */
    public static void addActivity(Activity activity) {
        synchronized (activityList) {
            Iterator<WeakReference<Activity>> iterator = activityList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == null) {
                    iterator.remove();
                }
            }
            activityList.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * Closes every activity added by addActivity and drops the state of this run (sign-in and
     * cached lists), as a fresh start of the app would have it.
     */
    public static void exit() {
        synchronized (activityList) {
            for (WeakReference<Activity> reference : activityList) {
                Activity activity = reference.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activityList.clear();
        }
        ISLOGIN = false;
        CLASSBEAN = null;
        CLASSMONTH = null;
        reLessonDay.clear();
        STOREINFO = null;
    }
}
