/*
 * Uploads one locally stored class post to the server and records the outcome in Realm. Each start
 * command carries a MainId, and startUpLoad uses it to find the StuCirBean row, fill the common
 * form parameters and choose a request shape from the message type code. Code 6 uses a multipart
 * request with picture files, while codes 5, 10 and 12 use a form-encoded StringRequest. Response
 * callbacks find the row again by the returned LocalMsgId, store the server MessageId and the send
 * flag, and broadcast the raw JSON; errors mark the row unsent. The Realm instance and queue live
 * from onCreate to onDestroy and are shared by all callbacks.
 */
package cn.drasato.woxue.teacher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.StatisticsUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.utils.volleyfileupload.MultiPartFileRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.UtilFile;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交数据服务
 */
public class SubmitService extends Service {

    /**
     * Set at construction to the service itself; it is used as the Context for the login lookup
     * and the app version name.
     */
    private Context context = this;
    /**
     * Opened in onCreate and closed in onDestroy. Every write in the response and error callbacks
     * goes through this instance, and Volley delivers those callbacks on the main thread, where it
     * was opened.
     */
    private Realm realm;
    /**
     * One queue serves the whole service lifetime. Each upload branch adds to it under a local
     * alias, and onDestroy cancels and stops it.
     */
    private RequestQueue mRequestQueue;
    private Intent intent;

    /**
     * 0：没有附件
     * 1：有图片
     * 2：没有
     * 3：发送的附件
     */
    private int isSendPic = 0;

    //整理图片格式
    String[] picType = new String[]{".bmp", ".jpg", ".png", ".jpeg", ".gif"};

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both must exist before onStartCommand runs, because startUpLoad uses them without
        // checks.
        realm = Realm.getDefaultInstance();
        mRequestQueue = Volley.newRequestQueue(this);
    }

    @Override
    public void onDestroy() {
        // Cancels every queued request, since the filter accepts all, before stopping the queue
        // and closing Realm. This ordering stops a late callback from writing through a closed
        // Realm instance.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mRequestQueue.stop();
        realm.close();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // The intent's extras must hold a MainId string equal to some row's LocalMsgId.
        // START_NOT_STICKY means the system does not restart this service with a null intent after
        // killing it.
        startUpLoad(i.getExtras().getString("MainId"));
        return START_NOT_STICKY;
    }

    /**
     * 上传一条班级动态数据
     *
     * @param MainId 根据MainId定位判断上哪个班级动态
     */
    private void startUpLoad(final String MainId) {

        // Supplies the access token; its fields are read directly afterwards.
        final LoginBean loginBean = Utils.getLoginBean(context);

        realm.beginTransaction();
        // The lines that follow read this row's fields directly, so a row whose LocalMsgId equals
        // MainId must exist.
        final StuCirBean stuCirBean = realm.where(StuCirBean.class).equalTo("LocalMsgId", MainId).findFirst();
        realm.commitTransaction();

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("eventApp", "teacher");
        params.put("eventVersion", StatisticsUtil.getAppVersionName(context));
        params.put("eventDeviceType", "android");
        params.put("accessToken", loginBean.getAccessToken());// 登录
        params.put("receiveUserId", stuCirBean.getReceiveUserId());
        // stuCode is sent only when it is present and non-empty; every other field is sent exactly
        // as stored.
        if (stuCirBean.getStuCode() != null && !stuCirBean.getStuCode().equals("")) {
            params.put("stuCode", stuCirBean.getStuCode());
        }
        params.put("msgTypeCode", stuCirBean.getMsgTypeCode());
        params.put("localMsgId", stuCirBean.getLocalMsgId());//手机生成uuid
        params.put("isHomework", stuCirBean.getIsHomework());//1：作业 2：动态

        //文字动态的提交
        if ("6".equals(stuCirBean.getMsgTypeCode())) {
            // Only codes 6, 5, 10 and 12 are handled. Any other message type code matches no
            // branch, so no request is made and the row is left untouched.
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("content", stuCirBean.getContent());
            params.put("message", JsonUtil.toJson(hm));
            RequestQueue mSingleQueue = mRequestQueue;
            Map<String, File> files = new HashMap<String, File>();
            if (stuCirBean.getPictures().size() > 0) {
                // isSendPic is an instance field, so this value is what the broadcast carries once
                // the response arrives.
                isSendPic = 1;
                for (int i = 0; i < stuCirBean.getPictures().size(); i++) {
                    // Keys are indexed by position. For example, two pictures give pictures[0] and
                    // pictures[1], each pointing at the file at that picture's stored full path.
                    files.put("pictures[" + i + "]", new File(stuCirBean.getPictures().get(i).getFullpath()));
                }
            } else {
                isSendPic = 2;
            }
            // Response.Listener is used raw here, so the response arrives as an Object and is read
            // through toString.
            MultiPartFileRequest multiPartFileRequest = new MultiPartFileRequest(Request.Method.POST, Constant.SendMessage, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    Trace.d(response.toString() + "my multipart");
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A missing key throws here, and the catch block then marks the row
                        // unsent.
                        String MessageId = jsonObject.getString("MessageId");
                        String LocalMsgId = jsonObject.getString("LocalMsgId");
                        realm.beginTransaction();
                        // Looks the row up again by the LocalMsgId the server echoes back. This
                        // local variable hides the captured stuCirBean only inside the try block.
                        StuCirBean stuCirBean = realm.where(StuCirBean.class).equalTo("LocalMsgId", LocalMsgId).findFirst();
                        stuCirBean.setId(MessageId);
                        Log.i("wxt", "1.service中是否发送成功" + stuCirBean.isSendSuccess() + " , " + jsonObject.getString("Status"));
                        // Any Status other than "1" stores false, but the id is still saved and
                        // the broadcast is still sent.
                        if ("1".equals(jsonObject.getString("Status"))) {
                            stuCirBean.setSendSuccess(true);
                        } else {
                            stuCirBean.setSendSuccess(false);
                        }
                        Log.i("wxt", "2.service中是否发送成功" + stuCirBean.isSendSuccess());
                        realm.commitTransaction();
                        intent = new Intent();
                        intent.setAction("SERVICESUBMIT");
                        intent.putExtra("json", response.toString());
                        intent.putExtra("isSendPic", isSendPic);
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        // Realm rejects nested transactions, so a transaction left open by the
                        // failed step is cancelled before a new one begins.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // The re-fetched row is out of scope here, so the update goes to the row
                        // found by the original MainId lookup.
                        stuCirBean.setSendSuccess(false);
                        realm.commitTransaction();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    Trace.d(volleyError.toString() + "my multipart");
                    volleyError.printStackTrace();
                    // On a network or server error no broadcast is sent; only the row's flag is
                    // set to false.
                    realm.beginTransaction();
                    stuCirBean.setSendSuccess(false);
                    realm.commitTransaction();
                }
            }, params, files);
            // Uses a 30 second first timeout and one retry. Volley adds the timeout times the 1.0
            // multiplier before retrying, so the retry waits 60 seconds.
            multiPartFileRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            mSingleQueue.add(multiPartFileRequest);
        } else if ("5".equals(stuCirBean.getMsgTypeCode()) || "10".equals(stuCirBean.getMsgTypeCode())) {
            //分享视频和文件
            isSendPic = 3;
            // Codes 5 and 10 attach no files. Instead, the message JSON describes a picture, a
            // folder or a file by name, hash, size or mount id.
            HashMap<String, Object> message = new HashMap<String, Object>();
            HashMap<String, String> fileOrPic = new HashMap<String, String>();
            List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            message.put("content", stuCirBean.getContent());
            // The share preview is parsed as FileData; only the non-picture path reads its dir and
            // mount id.
            FileData filedata = JsonUtil.fromJson(stuCirBean.getShare().getPreview(), FileData.class);
            // Picture detection uses the share title's extension. For example, a title ending in
            // .png takes this path and is sent as a one-element "pic" list.
            if (isPic(stuCirBean.getShare().getTitle())) {
                fileOrPic.put("size", stuCirBean.getShare().getFilesize() + "");
                fileOrPic.put("hash", stuCirBean.getShare().getHash());
                fileOrPic.put("name", stuCirBean.getShare().getTitle());
                list.add(fileOrPic);
                message.put("pic", list);
            } else {
                // A dir value of 1 sends the full path under "folder" together with the mount id.
                // Any other value sends the title, hash and size under "file".
                if (filedata.getDir() == 1) {
                    fileOrPic.put("name", stuCirBean.getShare().getFullpath());
                    fileOrPic.put("mount_id", filedata.getMountId() + "");
                    message.put("folder", fileOrPic);
                } else {
                    fileOrPic.put("name", stuCirBean.getShare().getTitle());
                    fileOrPic.put("hash", stuCirBean.getShare().getHash());
                    fileOrPic.put("size", stuCirBean.getShare().getFilesize() + "");
                    message.put("file", fileOrPic);
                }
            }
            params.put("message", JsonUtil.toJson(message));

            /**
             * 上传文件夹或者视频
             */
            RequestQueue mQueue = mRequestQueue;
            // Overriding getParams makes Volley send the shared params map as a form-encoded POST
            // body.
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.SendMessage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only Status "1" is acted on. Any other status leaves the row's flag and
                        // id unchanged and sends no broadcast.
                        if ("1".equals(jsonObject.getString("Status"))) {

                            JSONObject jsonObject1 = new JSONObject(response);
                            String MessageId = jsonObject1.getString("MessageId");
                            String LocalMsgId = jsonObject1.getString("LocalMsgId");
                            realm.beginTransaction();
                            StuCirBean stuCirBean = realm.where(StuCirBean.class).equalTo("LocalMsgId", LocalMsgId).findFirst();
                            Log.i("wxt", "3.service中是否发送成功" + stuCirBean.isSendSuccess() + " , " + jsonObject.getString("Status"));
                            if ("1".equals(jsonObject.getString("Status"))) {
                                stuCirBean.setSendSuccess(true);
                            } else {
                                stuCirBean.setSendSuccess(false);
                            }
                            Log.i("wxt", "4.service中是否发送成功" + stuCirBean.isSendSuccess() + " , " + jsonObject.getString("Status"));
                            stuCirBean.setId(MessageId);
                            realm.commitTransaction();
                            try {
                                intent = new Intent();
                                intent.setAction("SERVICESUBMIT");
                                intent.putExtra("json", response);
                                intent.putExtra("isSendPic", isSendPic);

                                sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        Trace.d(e.toString());
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // A parse or lookup failure marks the row found by the original MainId
                        // lookup as unsent.
                        stuCirBean.setSendSuccess(false);
                        realm.commitTransaction();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Trace.e(error.toString());
                    realm.beginTransaction();
                    stuCirBean.setSendSuccess(false);
                    realm.commitTransaction();
                }
            }) {
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            mQueue.add(mStringRequest);
        } else if ("12".equals(stuCirBean.getMsgTypeCode())) {
            // Sends the content plus a begin time and an end time, both cut from the share's
            // showTime.
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("content", stuCirBean.getContent());
            // beginTime is the first 16 characters of showTime. endTime joins the first 10
            // characters with everything from index 18 onward, dropping indexes 10 to 17. showTime
            // therefore needs at least 18 characters, or substring throws outside any catch.
            hm.put("beginTime", stuCirBean.getShare().getShowTime().substring(0, 16));
            hm.put("endTime", stuCirBean.getShare().getShowTime().substring(0, 10) + stuCirBean.getShare().getShowTime().substring(18, stuCirBean.getShare().getShowTime().length()));

            params.put("message", JsonUtil.toJson(hm));
            RequestQueue mQueue = mRequestQueue;
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constant.SendMessage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // As with codes 5 and 10, a Status other than "1" changes nothing and
                        // sends no broadcast.
                        if ("1".equals(jsonObject1.getString("Status"))) {
                            String MessageId = jsonObject1.getString("MessageId");
                            String LocalMsgId = jsonObject1.getString("LocalMsgId");
                            realm.beginTransaction();
                            StuCirBean stuCirBean = realm.where(StuCirBean.class).equalTo("LocalMsgId", LocalMsgId).findFirst();
                            stuCirBean.setId(MessageId);
                            stuCirBean.setSendSuccess(true);
                            realm.commitTransaction();
                            intent = new Intent();
                            intent.setAction("SERVICESUBMIT");
                            intent.putExtra("json", response);
                            // This branch never assigns isSendPic. The broadcast therefore carries
                            // the value left by the previous upload on this service instance, or 0
                            // if there was none.
                            intent.putExtra("isSendPic", isSendPic);
                            sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        stuCirBean.setSendSuccess(false);
                        realm.commitTransaction();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    realm.beginTransaction();
                    stuCirBean.setSendSuccess(false);
                    realm.commitTransaction();
                }
            }) {
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            mQueue.add(mStringRequest);
        }
    }

    /**
     * Returns true when the extension with its dot, as returned by UtilFile, equals one of
     * picType's entries. The match uses equals, which is case-sensitive, so ".JPG" matches none of
     * the lowercase entries.
     */
    private boolean isPic(String str) {
        String filePath = str; // 文件路径

        boolean result = false;
        String nameEnd = UtilFile.getExtensionWithDot(filePath);

        for (String aPicType : picType) {
            if (aPicType.equals(nameEnd)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
