/*
 * Groups static helpers that share no state except mIMethod. The account actions forward to the
 * IUtil installed by setMethod and do nothing (or return false) while none is set. The network and
 * device helpers read system services, mostly through the CustomApplication singleton. The file
 * helpers cover two paths. handleLocalFile copies a hash-named cache copy to a temp file and opens
 * or shares it. uploadFile reads the content once to get its hash and size, then queues it with
 * NetManager.
 */
package com.velvovik.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.net.DownloadRunnable;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.transinterface.IUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers of the library. Account actions (logout, token check, account removal, APK
 * download) are forwarded to the IUtil the host app installs with setMethod.
 */
public class Util {
    private static final String LOG_TAG = "Util";

    /**
     * Key of the symmetric obfuscation strEnDecodeXor applies to the cached user info.
     */
    private static final char XOR_KEY = 0x5A;

    private static final Pattern HTTP_URL = Pattern.compile("^(https?)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * Null until setMethod runs; every delegate below checks it first.
     */
    private static IUtil mIMethod;

    /**
     * Outcome of handleLocalFile. type is the action performed (0 open, 1 send). Both callbacks
     * run on the worker thread.
     */
    public interface FileOpenListener {
        void onHandle(int type);

        void onError(String msg);
    }

    public static void setMethod(IUtil method) {
        mIMethod = method;
    }

    // ---- host account actions ----

    public static void logOut(Context context, boolean releaseFile) {
        if (mIMethod != null) {
            mIMethod.logOut(context, releaseFile);
        }
    }

    public static void logOutWithAction(Context context, CallBack action) {
        if (mIMethod != null) {
            mIMethod.logOutWithAction(context, action);
        }
    }

    /**
     * Signs in again with the stored credentials; false when that fails or no host is set.
     */
    public static boolean checkToken(Context context) {
        return mIMethod != null && mIMethod.checkToken(context);
    }

    public static boolean isAccountBinded(Context context) {
        return mIMethod != null && mIMethod.isAccountBinded(context);
    }

    public static void clearAccouts() {
        if (mIMethod != null) {
            mIMethod.clearAccount();
        }
    }

    public static void downloadApk(Context context, VersionData versionData) {
        if (mIMethod != null) {
            mIMethod.downloadApk(context, versionData);
        }
    }

    // ---- network ----

    public static boolean isNetworkAvailableEx() {
        CustomApplication application = CustomApplication.getInstance();
        if (application == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only an active network that is actually connected counts; a connecting network returns
        // false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * IPv4 address of the Wi-Fi connection as the platform's little-endian int (0 when none).
     */
    public static int getWifiIp() {
        WifiManager manager = (WifiManager) CustomApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return 0;
        }
        WifiInfo info = manager.getConnectionInfo();
        return info != null ? info.getIpAddress() : 0;
    }

    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }

    // ---- device ----

    public static String osInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * A stable id of this device (Settings.Secure.ANDROID_ID).
     */
    public static String deviceUniqueId() {
        String id = null;
        CustomApplication application = CustomApplication.getInstance();
        if (application != null) {
            id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // When the application is missing or ANDROID_ID is empty, falls back to the SHA-1 hex of
        // manufacturer, model and build fingerprint joined together.
        if (TextUtils.isEmpty(id)) {
            id = SHA1.hex_sha1(Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT);
        }
        return id;
    }

    /**
     * The phone's identity for the web sign-in key. The IMEI is not readable by apps, so the
     * device id stands in for it.
     */
    public static String osIMIE() {
        return deviceUniqueId();
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageAvaliable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Drawable getAppIconFromPackageName(String packageName) {
        try {
            return CustomApplication.getInstance().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppNameFromPackageName(String packageName) {
        PackageManager pm = CustomApplication.getInstance().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name itself when the package is not installed.
            return packageName;
        }
    }

    // ---- crypto and text ----

    /**
     * HMAC-SHA1 of data under secret, as lower-case hex.
     */
    public static String getHmacSha1(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return SHA1.toHex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, including a null secret or null data, is wrapped in
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String convert2MD532(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return SHA1.toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * XORs every character with a fixed key; applying it twice gives the text back.
     */
    public static String strEnDecodeXor(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ XOR_KEY);
        }
        return new String(chars);
    }

    /**
     * text with [start, end) coloured, and bold when style is 1.
     */
    public static SpannableStringBuilder getSepecialfyString(String text, int color, int style, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Clamps start into [0, length] and end into [start, length]. For example, "hello" with
        // start -2 and end 10 spans 0 to 5; start 4 with end 2 gives an empty span at 4.
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (style == 1) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    // ---- paths ----

    /**
     * Last segment of a cloud path. A folder path keeps its trailing "/", e.g. "a/b/" gives "b/"
     * and "a/b.txt" gives "b.txt".
     */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        boolean isDir = path.endsWith("/");
        String trimmed = isDir ? path.substring(0, path.length() - 1) : path;
        // When there is no '/', lastIndexOf returns -1, so the whole string is the name, e.g.
        // "b.txt" stays "b.txt".
        String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        return isDir ? name + "/" : name;
    }

    /**
     * Parent of a cloud path without a trailing "/", "" for an item in the root: "a/b/" and
     * "a/b.txt" give "a", "a/" gives "".
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return "";
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int index = trimmed.lastIndexOf('/');
        // index > 0 also sends "/a", whose only slash is at 0, to "".
        return index > 0 ? trimmed.substring(0, index) : "";
    }

    /**
     * Deletes a file or a whole folder tree.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are deleted first, depth first, because File.delete fails on a folder that
        // still has entries.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Whether the downloaded copy of a file hash is complete.
     */
    public static boolean isCacheFileExit(String fileHash, long fileSize) {
        if (TextUtils.isEmpty(fileHash)) {
            return false;
        }
        File file = new File(Config.getLocalFilePath(fileHash));
        // "Complete" means the file exists and its length equals the expected size exactly.
        return file.exists() && file.length() == fileSize;
    }

    // ---- formatting ----

    public static String formatFileSize(Context context, long size) {
        return formatSize(size);
    }

    private static String formatSize(long size) {
        // Negative sizes are shown as 0B.
        if (size < 0) {
            size = 0;
        }
        // "0.##" keeps at most two decimals and drops trailing zeros: 1536 gives "1.5KB" and
        // 1048576 gives "1MB".
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Transfer progress as "current/total", e.g. "1.5MB/3MB".
     */
    public static String getDownloadingText(long total, long current) {
        return formatSize(current) + "/" + formatSize(total);
    }

    /**
     * A time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formateTime(long seconds) {
        // Seconds are scaled to milliseconds and formatted in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * A time in milliseconds in the given pattern.
     */
    public static String formateTime(long millis, String pattern, Context context) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A time in seconds relative to now: "just now", minutes/hours ago, or the date.
     */
    public static String customFormat(long seconds, Context context) {
        long millis = seconds * 1000L;
        long now = System.currentTimeMillis();
        // now >= millis keeps future times out of the relative forms, so they fall through to the
        // full date. The last minute uses second resolution; the last day uses minute resolution.
        if (now - millis < DateUtils.MINUTE_IN_MILLIS && now >= millis) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.SECOND_IN_MILLIS).toString();
        }
        if (now - millis < DateUtils.DAY_IN_MILLIS && now >= millis) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return formateTime(seconds);
    }

    /**
     * A chat time in milliseconds: "HH:mm" today, "MM-dd HH:mm" this year, else the full date.
     */
    public static String getChatTimeFormat(long millis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // Day-of-year is compared only inside the same year, so the same day in another year
            // still gets the full date.
            pattern = now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }

    public static long getUnixDateline() {
        return System.currentTimeMillis() / 1000L;
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    // ---- UI and intents ----

    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void invokeWebBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startSafely(context, intent);
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startSafely(context, intent);
    }

    public static void sendSmsWithMessage(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", message);
        startSafely(context, intent);
    }

    public static void sendSmsWithNumber(Context context, String number) {
        startSafely(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    public static void sendCall(Context context, String number) {
        startSafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private static void startSafely(Context context, Intent intent) {
        // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the intent, the user gets a toast instead of an
            // exception.
            UtilDialog.showNormalToast(R.string.tip_can_not_handle_this_kind_of_share);
        }
    }

    // ---- files ----

    /**
     * Opens a local file in another app chosen by its name's MIME type.
     */
    public static void openLocalFile(Context context, String path, String name, long size) throws FileOperationException {
        File file = new File(path);
        // A size of 0 or less skips the length check, and then only existence is required.
        if (!file.exists() || (size > 0 && file.length() != size)) {
            throw new FileOperationException(context.getString(R.string.tip_no_cache_file));
        }
        String mimeType = CustomApplication.getInstance().getFileMimeType(name);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new FileOperationException(context.getString(R.string.tip_can_not_handle_this_kind_of_share));
        }
    }

    /**
     * On a worker thread: copies the downloaded copy of data (stored by hash) to the open-temp
     * folder under its real name, then opens it in another app (type 0; the copy is recorded so a
     * later change can be uploaded back) or sends it (type 1). The listener learns the outcome.
     */
    public static Thread handleLocalFile(final Activity activity, final FileOpenListener listener, final int type, final FileData data) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String name = data.getFilename();
                File source = new File(Config.getLocalFilePath(data.getFilehash()));
                // The name is appended directly to the string getOpenTempPath returns, so that
                // string has to end with a separator.
                final File target = new File(UtilOffline.getOpenTempPath() + name);
                try {
                    copyFile(source, target);
                } catch (IOException e) {
                    DebugFlag.logException(LOG_TAG, "handleLocalFile: " + e);
                    if (listener != null) {
                        listener.onError(activity.getString(R.string.tip_no_cache_file));
                    }
                    return;
                }
                // Checked after the copy so that an interrupted thread stops before opening or
                // sharing the file.
                if (isInterrupted()) {
                    return;
                }
                if (type == 0) {
                    // The record is saved before the file is opened and cleared again at 1309 if
                    // opening fails, so only successfully opened copies stay recorded.
                    Config.saveFileOutsideOpend(activity, target.getAbsolutePath(), target.lastModified(),
                            data.getMountId(), getParentPath(data.getFullpath()));
                    try {
                        openLocalFile(activity, target.getAbsolutePath(), name, target.length());
                    } catch (FileOperationException e) {
                        Config.setFileIsOutsideOpend(activity, false);
                        if (listener != null) {
                            listener.onError(e.getErrorDescription());
                        }
                        return;
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(CustomApplication.getInstance().getFileMimeType(name));
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(target));
                    try {
                        activity.startActivity(Intent.createChooser(intent, name));
                    } catch (ActivityNotFoundException e) {
                        if (listener != null) {
                            listener.onError(activity.getString(R.string.tip_can_not_handle_this_kind_of_share));
                        }
                        return;
                    }
                }
                // Reached only after the open or share activity started without an exception.
                if (listener != null) {
                    listener.onHandle(type);
                }
            }
        };
        thread.start();
        return thread;
    }

    public static void copyFile(File source, File target) throws IOException {
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // The input is opened outside the try, so a missing source throws FileNotFoundException
        // with nothing to close. If the output cannot be opened, finally still closes the input.
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            UtilFile.closeQuietly(in);
            UtilFile.closeQuietly(out);
        }
    }

    /**
     * Queues the download of a cloud file into its hash-named local copy.
     */
    public static void dealDownloadFile(Context context, int mountId, String fullpath, String fileHash, long fileSize,
                                        int operation, String hid, DownloadRunnable.DownloadProgressListener listener) {
        NetManager.addDownloadInfo(context, mountId, fullpath, fileHash, fileSize, operation, DatabaseColumns.NetColumns.DATA_TYPE_DOWNLOAD_STORAGE, hid, listener);
    }

    /**
     * Queues the upload of a local or shared URI to fullpath in a library; call it off the main
     * thread, since the content is read once to learn its hash and size. Without overWrite, a file
     * already listed at fullpath is left alone. callBack (may be null) runs once the upload is
     * queued.
     */
    public static void uploadFile(Uri uri, Context context, int mountId, String fullpath, String fileHash,
                                  boolean overWrite, CallBack callBack) {
        // The listing check happens before any content is read, so a skipped upload costs no I/O.
        if (!overWrite && FileDataBaseManager.getInstance().fileExist(fullpath, mountId)) {
            return;
        }
        long size = 0;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            CountingInputStream counting = new CountingInputStream(in);
            // The size is the number of bytes getSph pulled through the counting wrapper, so
            // content is read only once for both hash and size.
            String hash = UtilFile.getSph(counting);
            size = counting.count;
            // A hash given by the caller takes precedence over the computed one; the computed size
            // is used either way.
            if (fileHash == null) {
                fileHash = hash;
            }
        } catch (IOException e) {
            DebugFlag.logException(LOG_TAG, "uploadFile: " + e);
            return;
        } finally {
            UtilFile.closeQuietly(in);
        }
        // Queued with SYNC_NO and a dateline of 0, unlike the sync path, which queues with
        // SYNC_YES and the file's modification time in seconds.
        NetManager.addUploadInfo(context, uri, mountId, fullpath, size, DatabaseColumns.NetColumns.SYNC_NO, fileHash, 0);
        if (callBack != null) {
            callBack.call();
        }
    }

    private static class CountingInputStream extends java.io.FilterInputStream {
        long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Counts only positive reads, so the -1 returned at end of stream never lowers the
            // total. FilterInputStream sends read(byte[]) through this method too.
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }
}
