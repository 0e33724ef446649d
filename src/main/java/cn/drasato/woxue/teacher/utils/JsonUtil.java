package cn.drasato.woxue.teacher.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Gson wrapper: bean field names are the JSON keys.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Returns null for null or empty text.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;ArrayList&lt;ClassBean&gt;&gt;(){}.getType().
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * True when the object has the key and its value as text is not empty.
     */
    public static boolean ishasdata(JSONObject jsonObject, String key) {
        try {
            return jsonObject.has(key) && !TextUtils.isEmpty(jsonObject.getString(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
