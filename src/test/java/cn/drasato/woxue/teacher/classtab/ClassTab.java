package cn.drasato.woxue.teacher.classtab;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.drasato.woxue.teacher.TestHost;
import cn.drasato.woxue.teacher.WoXueApplication;
import cn.drasato.woxue.teacher.bean.ClassBean;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;
import cn.drasato.woxue.teacher.bean.LessonsBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Utils;
import standin.StandInServer;

/**
 * What the Class tab's tests share: the state Home leaves (teacher info in the preferences), the
 * extras the screens' callers pass (fetched from the stand-in server as the callers got them), and
 * finding shown texts.
 */
final class ClassTab {

    private ClassTab() {
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The teacher's profile in the preferences, as HomeActivity stores it after sign-in. */
    static void teacherInfo(Context context) throws Exception {
        LoginBean login = Utils.getLoginBean(context);
        String userName = SharedPreferencesUtils.getPrefString(context, "USER_NAME", "");
        SharedPreferencesUtils.setPrefString(context, userName + "TEACHERINFO",
                get(Constant.ClassRoomTeacherInfoUrl + "userId=" + login.getUserId() + "&appId=201&deviceId=test"));
    }

    /** The class's next lesson (from today) as the lesson list got it (the lessons_bean extra). */
    static LessonsBean lesson(Context context, String classCode) throws Exception {
        LoginBean login = Utils.getLoginBean(context);
        List<ClassBean> days = JsonUtil.fromJson(get(Constant.ClassUrl + "userId=" + login.getUserId()
                        + "&accessToken=" + login.getAccessToken() + "&fromDay=" + WoXueApplication.getDeviceTime()
                        + "&appId=201&deviceId=test&offset=0&size=100"),
                new TypeToken<ArrayList<ClassBean>>() {
                }.getType());
        for (ClassBean day : days) {
            for (Object o : day.getLessons()) {
                LessonsBean lesson = (LessonsBean) o;
                if (lesson.getClassCode().equals(classCode)) {
                    return lesson;
                }
            }
        }
        throw new AssertionError("no lesson of " + classCode);
    }

    /** The class's teachers and students, as the lesson detail got them (classdetailinfobean). */
    static ClassDetailInfoBean classDetail(Context context, LessonsBean lesson) throws Exception {
        LoginBean login = Utils.getLoginBean(context);
        return JsonUtil.fromJson(get(Constant.ClassInfoUrl + "accessToken=" + login.getAccessToken()
                + "&appId=201&deviceId=test&schoolId=" + lesson.getSchoolId() + "&classCode=" + lesson.getClassCode()),
                ClassDetailInfoBean.class);
    }

    /** The texts of the TextViews under a view, in order. */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }

    /** The first view under root whose own text (or a TextView inside it) equals text; null if none. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of a list (a row or grid cell) that shows this text. */
    static View row(ViewGroup list, String text) {
        View view = withText(list, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + ": " + texts(list));
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The last request to an endpoint (the server's log is shared by all tests of a run). */
    static StandInServer.Request last(String endpoint) {
        List<StandInServer.Request> requests = TestHost.server().requests("/teacher/" + endpoint);
        if (requests.isEmpty()) {
            throw new AssertionError("no request to " + endpoint);
        }
        return requests.get(requests.size() - 1);
    }

    /** Lets the main looper run what is due in the next frames (layout passes included). */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
