/*
 * Runs signed requests against the file service over HTTPS through one shared engine. Each call
 * builds a list of name/value pairs, adds the token, then adds a sign from generateSignOrderByKey
 * over the sorted list, and sends it with NetConnection.sendRequest, parsing the returned Bundle
 * into a data object. getToken loads the stored token lazily and falls back to refreshToken, which
 * swaps the refresh token for new tokens and saves both; getDownloadFileUrlByPath and addFile send
 * again after a 401. The async variants run these calls in an AsyncTask and report to a
 * DataListener or DownloadListener from onPostExecute, and only one download task runs per engine
 * at a time.
 */
package com.velvovik.library;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.FileUrlData;
import com.velvovik.library.data.FileViewInfoData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilOffline;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpEngine implements IConstant {
    private static final String LOG_TAG = "HttpEngine";

    /**
     * Ids passed as apiId to DataListener.onReceivedData, so one listener can tell which request
     * answered.
     */
    public static final int API_ID_VERSION = 0;

    public static final int API_ID_GET_URL_BY_HASH = 49;
    public static final int API_ID_GET_FILE_INFO = 50;

    /**
     * Error id handed to listeners; the offline checks below use it when no connection is
     * available.
     */
    public static final int ERRORID_NETDISCONNECT = 1;

    public static final int ERRORID_CHAT_SERVICE_NOT_LOGIN = 2;

    /**
     * Cached access token; getToken or getAccessTokenOffline fill it lazily and a successful
     * refreshToken replaces it.
     */
    public String token;
    /**
     * Cached refresh token; loaded from Config on the first refresh and replaced by every
     * successful refresh.
     */
    public String refreshToken;
    public String mChatToken;
    /**
     * Holds the token that was current before the most recent successful refresh.
     */
    protected String preToken;

    private static final String URL_API_CREATE_FOLDER = "/2/file/create_folder";
    private static final String URL_API_CREATE_FILE = "/2/file/create_file";
    private static final String URL_API_GET_FILE_INFO = "/2/file/info";
    private static final String URL_API_GET_URL_BY_FILEHASH = "/1/file/get_url_by_filehash";
    private static final String URL_API_COMPARE = "/1/file/compare";
    private static final String URL_API_OPEN = "/2/file/open";
    protected static final String URL_API_DELETE = "/1/file/del";
    /**
     * Base address for every request; the request methods concatenate it with their path at call
     * time.
     */
    public static String URL_API = "https://"+Config.URL_API_HOST;
    /**
     * URL_OAUTH, URL_API_FILEADD and URL_API_FILEDELETE are computed once when the class
     * initialises, so assigning URL_API later does not change them.
     */
    protected static String URL_OAUTH = URL_API +"/oauth2/token2";
    protected static final String URL_API_FILEADD = URL_API + URL_API_CREATE_FILE;
    protected static final String URL_API_FILEDELETE = URL_API + URL_API_DELETE;
    protected AccountInfoData mAccountInfoData;
    /**
     * Shared engine returned by getInstance and written by setInstance and releaseEngine.
     */
    private static HttpEngine mInstance;

    /**
     * Orders pairs by name with case-sensitive String.compareTo, so upper-case names sort before
     * lower-case ones; the sign depends on this order.
     */
    private Comparator<NameValuePair> comparator = new Comparator<NameValuePair>() {
        @Override
        public int compare(NameValuePair o1, NameValuePair o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * Protected so a subclass can be built and installed through setInstance.
     */
    protected HttpEngine() {

    }

    /**
     * Creates the engine on first use under the class lock, so concurrent first calls still get
     * one instance.
     */
    public static HttpEngine getInstance() {
        synchronized (HttpEngine.class){
            if (mInstance == null) {
                mInstance = new HttpEngine();
                DebugFlag.logInfo(LOG_TAG, "muti single instance");
            }
            return mInstance;
        }
    }

    /**
     * Installs another engine, such as a subclass; later getInstance calls return it until
     * releaseEngine clears it.
     */
    public static void setInstance(HttpEngine engine){
        DebugFlag.logInfo(LOG_TAG,"setInstance");
        mInstance = engine;
    }

    /**
     * The stored token is read only when the cache is null or empty; if storage is empty too,
     * refreshToken may send a network request and on success sets token, so the result is null or
     * empty when the refresh fails.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = Config.getToken(CustomApplication.getInstance());
            if (TextUtils.isEmpty(token)) {
                refreshToken();
            }
        }
        return token;
    }

    /**
     * Loads account data from offline storage on first use and caches it; a null result is not
     * cached, so the next call tries again.
     */
    public synchronized AccountInfoData getAccountInfoData(){
        if(mAccountInfoData == null){
            mAccountInfoData = UtilOffline.getUserInfoData();
        }
        return mAccountInfoData;
    }

    /**
     * The stored token without any network refresh; null or "" when none is stored.
     */
    public String getAccessTokenOffline(Context context) {
        if (TextUtils.isEmpty(token)) {
            token = Config.getToken(context);
        }
        return token;
    }

    /**
     * Member id as text, "0" when no account data is available.
     */
    public String getAccountId() {
        return String.valueOf(getMemberId());
    }

    /**
     * Returns 0 here, and getMemberName returns "", when no account data can be loaded.
     */
    public int getMemberId(){
        mAccountInfoData = getAccountInfoData();
        return mAccountInfoData!=null?mAccountInfoData.getMemberId():0;
    }

    public String getMemberName(){
        mAccountInfoData = getAccountInfoData();
        return mAccountInfoData!=null?mAccountInfoData.getMemberName():"";
    }

    /**
     * Splits on "/" with limit -1 so that empty segments, trailing ones included, are kept; each
     * empty segment becomes "/", and each other segment becomes "/" plus its UTF-8 encoding, so
     * "a/b/" gives "/"+enc(a)+"/"+enc(b)+"/".
     */
    protected String decodeRequestUri(String request_uri) {
        String[] arr_uri = request_uri.split("/", -1);

        String uri = "";
        for (String item : arr_uri) {
            if (item.length() > 0) {
                uri += "/" + URLEncoder.encodeUTF8(item);
            } else {
                uri += "/";
            }
        }
        return uri;
    }

    /**
     * Signs with the client secret and URL-encodes the signature, which is the form every request
     * below sends.
     */
    public String generateSignOrderByKey(ArrayList<NameValuePair> params) {
        return generateSignOrderByKey(params, Config.CLIENT_SECRET, true);
    }

    /**
     * Sorts the caller's list in place, so a sign pair added afterwards lands last and any pair
     * added after signing is not covered by the signature.
     */
    public String generateSignOrderByKey(ArrayList<NameValuePair> params, String secret,
                                         boolean is_encode) {
        Collections.sort(params, comparator);
        String string_to_sign = "";
        int count = params.size();
        // Values are joined with newlines in name order and no trailing newline; for example
        // token=T, mount_id=5, fullpath=/a, hid=h sort to fullpath, hid, mount_id, token and sign
        // "/a", "h", "5", "T" joined by newlines. An empty list signs the empty string.
        if (count > 0) {
            int i = 0;
            for (; i < count - 1; i++) {
                string_to_sign += params.get(i).getValue() + "\n";
            }
            string_to_sign += params.get(i).getValue();
        }
        // The HMAC-SHA1 is computed with the given secret, and URL-encoded only when is_encode is
        // true.
        return is_encode ? URLEncoder.encodeUTF8(Util.getHmacSha1(string_to_sign, secret)) : Util.getHmacSha1(string_to_sign, secret);
    }

	/**
	 * apiId is one of the API_ID constants, or 0 from the offline path of getUrlByFileHash; obj is
	 * the parsed result or null.
	 */
	public interface DataListener {
		public void onReceivedData(int apiId, Object obj, int errorId);
	}

    /**
     * onProgress receives a percentage of the expected file size; onFileDownload reports the final
     * outcome once.
     */
    public interface DownloadListener{
        public void onProgress(int progress);
        public void onFileDownload(boolean success, int errorId);
    }

	/**
	 * The running download or null; it stops a second download from starting and is cleared in
	 * onPostExecute.
	 */
	AsyncTask mDownloadTask;

    /**
     * Downloads remoteLocation into localFilePath, resuming a partial file with a Range request;
     * filesize is the expected total and, when it is zero or less, progress is not reported and no
     * size check is made.
     */
    public void downloadFileAsync(final String remoteLocation, final String localFilePath, final HttpEngine.DownloadListener downloadListener, final long filesize) {
        if(!Util.isNetworkAvailableEx()){
            if(downloadListener!=null){
                downloadListener.onFileDownload(false,ERRORID_NETDISCONNECT);
            }
            return;
        }
		// A call made while a download is running returns without starting anything or calling the
		// listener.
		if( mDownloadTask != null ) return;
            mDownloadTask = new AsyncTask<String, Void, File>(){
                @Override
                protected void onPostExecute(File file) {
                    mDownloadTask = null;
                    if(file!=null&&file.exists()){
                        if(downloadListener!=null){
                            downloadListener.onFileDownload(true,ERRORID_NETDISCONNECT);
                        }
                    }else{
                        if(downloadListener!=null){
                            downloadListener.onFileDownload(false,ERRORID_NETDISCONNECT);
                        }
                    }
                }

                @Override
                protected File doInBackground(String... params) {
                    DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-"+localFilePath);
                    File file = new File(localFilePath);
                    DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-fileExist"+file);
                    // An existing file counts as done without any request when no size is expected
                    // or its length already equals filesize.
                    if(file!=null&&file.exists()){
                        if(filesize<=0||file.length()==filesize){
                            DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-fileQuickFinish");
                            return file;
                        }
                    }
                    // onProgress is called here on the worker thread, as are the progress calls in
                    // the read loop; only onFileDownload comes from onPostExecute on the main
                    // thread.
                    if(downloadListener!=null){
                        downloadListener.onProgress(0);
                    }

                    boolean isDownloadFinish = false;
                    long totalBytes = 0;
                    OutputStream outputStream = null;
                    FileOutputStream fOutputStream;
                    InputStream data = null;
                    HttpClient httpClient = null;

                    try {
                        // 获取数据连接
                        httpClient = new DefaultHttpClient();
                        HttpParams httpParams = httpClient.getParams();
                        // Connect and read timeouts of 15 * 1000 ms, that is 15 seconds each.
                        HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
                        HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);
                        httpParams = null;

                        HttpGet httpGet = new HttpGet(remoteLocation);
                        DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-"+remoteLocation);

                        // A partial file is resumed: Range asks for bytes from its current length,
                        // the stream opens in append mode, and totalBytes keeps that length so a
                        // 200 reply can be spotted below.
                        if(file.exists()){
                            httpGet.setHeader("Range", "bytes="+(file.length())+"-");
                            DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-alreadHaveSize"+file.length());
                            fOutputStream = new FileOutputStream(localFilePath,true);
                            outputStream = new BufferedOutputStream(fOutputStream);
                            totalBytes = file.length();
                            fOutputStream = null;
                        }else{
                            // No file yet, so it is created and written from the start.
                            fOutputStream = new FileOutputStream(localFilePath);
                            outputStream = new BufferedOutputStream(fOutputStream);
                            fOutputStream = null;
                        }

                        HttpResponse response = httpClient.execute(httpGet);
                        int statusCode = response.getStatusLine().getStatusCode();
                        // A 200 answer to a Range request carries the whole file, so the partial
                        // file is rewritten from the start instead of appended to.
                        if (statusCode == HttpStatus.SC_OK && totalBytes > 0) {
                            outputStream.close();
                            outputStream = new BufferedOutputStream(new FileOutputStream(localFilePath));
                        }

                        // Only 200 and 206 statuses are read. Any other status leaves
                        // isDownloadFinish false.
                        if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                            // 推断下载状态
                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                // getContentLength is negative when the length is unknown;
                                // totalBytes then stays below zero and the download counts as
                                // finished once the stream ends.
                                long total = entity.getContentLength();
                                DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-blockSize"+total);
                                // 下载成功
                                data = new BufferedInputStream(entity.getContent());

                                byte[] buffer = new byte[1024 * 10];// 读写缓冲区
                                int counter = 0;
                                totalBytes = total;
                                // For a 206 reply progress counts the bytes already on disk, so it
                                // measures the whole file: 5,000 bytes on disk plus a 5,000-byte
                                // chunk of a 20,000-byte file gives 10,000 * 100 / 20,000 = 50.
                                long doneBytes = statusCode == HttpStatus.SC_PARTIAL_CONTENT ? file.length() : 0;
                                // 读取数据并写到文件。推断临时文件是否存在及大小
                                while ((counter = data.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, counter);
                                    totalBytes -= counter;
                                    doneBytes += counter;
                                    if(file.exists()&&filesize>0){
                                        long progress = doneBytes*100/filesize;
                                        if(downloadListener!=null){
                                            downloadListener.onProgress((int)progress);
                                        }
                                        // Free space is checked after each chunk when filesize is
                                        // known; at or below 150 * 1024 * 1024 = 157,286,400 bytes
                                        // the thrown IOException ends the transfer and the catch
                                        // below treats it as a failure.
                                        if(file.getFreeSpace()<=150*1024*1024){
                                            DebugFlag.logInfo(LOG_TAG,"SDCardONFull");
                                            throw new IOException("SDCardONFull");
                                        }
                                    }
                                }

                                DebugFlag.logUtil(LOG_TAG, "downloadFileAsync-counter"+totalBytes+"-status"+response.getStatusLine().getStatusCode());
                                // Finished only when the bytes read reach the announced content
                                // length; a stream that ends early leaves a positive remainder.
                                if( totalBytes > 0) {
                                    isDownloadFinish = false;
                                } else {
                                    isDownloadFinish = true;
                                }
                            }
                        }

                        if (data != null) {
                            data.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ClientProtocolException e) {
                        DebugFlag.logInfo(LOG_TAG, "downloadFileAsync-protocolError");
                        isDownloadFinish = false;
                    } catch (IOException e) {
                        isDownloadFinish = false;
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        // Runs on every path: closes the streams and shuts down the client's
                        // connection manager so its connections are released.
                        if (httpClient != null) {
                            httpClient.getConnectionManager().shutdown();
                        }
                        if (data != null) {
                            try {
                                data.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // When the expected size is known and the file exists, progress is reported
                    // for the partial file, and null is returned so onPostExecute reports failure.
                    if(!isDownloadFinish){
                        if(file.exists()&&filesize>0){
                            long progress = file.length()*100/filesize;
                            if(downloadListener!=null){
                                downloadListener.onProgress((int)progress);
                            }
                        }
                        return null;
                    }else{
                        // A finished download is returned even when its length differs from
                        // filesize; only the reported progress differs, for example 15,000 of
                        // 20,000 bytes reports 75.
                        if(file.exists()&&filesize >0){
                            if(file.length()==filesize){
                                if(downloadListener!=null){
                                    downloadListener.onProgress(100);
                                }
                                return file;
                            }else{
                                long progress = file.length()*100/filesize;
                                if(downloadListener!=null){
                                    downloadListener.onProgress((int)progress);
                                }
                                return file;
                            }
                        }
                        return file;
                    }
                }
            };
        // The task ignores its arguments; the array only fills the execute call.
        String[] executeParams = {""};
        NBSAsyncTaskInstrumentation.execute(mDownloadTask, executeParams);
    }

    /**
     * Hands the upload details to NetManager.addUploadInfo with the application object as context;
     * the caller gets no result back.
     */
    public void uploadFile(final int mount_id, final String fullpath, final Uri uri,
                           final long filesize, final int sync, final String filehash, final long createDateline) {
        NetManager.addUploadInfo(CustomApplication.getInstance(),
        uri, mount_id, fullpath, filesize, sync, filehash, createDateline);
    }

    /**
     * Returns false and starts nothing when mountId is zero or less; otherwise it runs
     * Util.uploadFile on a background thread and returns true as soon as the task starts, with the
     * outcome going to callBack.
     */
    public boolean uploadShareFile(final String fullpath, final Uri uri, final Context context, final int mountId, final CallBack callBack, final boolean overWrite) {
        DebugFlag.logUI(LOG_TAG, "uploadShareFile()");
        boolean flag = false;
        if( mountId > 0 ) {
            AsyncTask mUploadShareTask = (new AsyncTask<Void, Void, String>(){
                @Override
                protected void onPostExecute(String result) {
                }

                @Override
                protected String doInBackground(Void... arg0) {
                    Util.uploadFile(uri, context, mountId, fullpath, null, overWrite, callBack);
                    return null;
                }
            });
            NBSAsyncTaskInstrumentation.execute(mUploadShareTask, new Void[0]);
            DebugFlag.logUI(LOG_TAG, "uploadShareFile(): uri is: " + uri.toString());
            flag = true;
        }
        return flag;
    }

    /**
     * Fetches file info in the background through getFileInfoSync, whose result is null when
     * offline, wraps it with FileViewInfoData.create, and hands it to listener under
     * API_ID_GET_FILE_INFO.
     */
    public void getFileInfo(final String fullpath, final int mount_id, final String hid, final DataListener listener, final Context context) {
        AsyncTask mGetFileTask = (new AsyncTask<String, Void, FileViewInfoData>(){
            @Override
            protected void onPostExecute(FileViewInfoData result) {
                if( listener != null ) {
                    listener.onReceivedData(API_ID_GET_FILE_INFO, result, ERRORID_NETDISCONNECT);
                }
            }
            @Override
            protected FileViewInfoData doInBackground(String... arg0) {
                FileViewInfoData view_info = FileViewInfoData.create(
                        HttpEngine.getInstance().getFileInfoSync(fullpath, mount_id, hid),hid, context);
                // The result is stored in DataCenter as the last file info before it reaches the
                // listener.
                DataCenter.getInstance().saveLastFileInfo(view_info);
                return view_info;
            }
        });
        String[] executeParams = {""};
        NBSAsyncTaskInstrumentation.execute(mGetFileTask, executeParams);
    }

    /**
     * Returns null when offline, the URL array on a 200 reply, and an empty array for any other
     * code.
     */
    public String[] getDownloadFileUrlByPath(int mount_id, String fullpath, String hash) {
        String[] url = null;
        if(!Util.isNetworkAvailableEx()){
            return url;
        }
        String request_url = URL_API + URL_API_OPEN;
        ArrayList<NameValuePair> post_params = new ArrayList<NameValuePair>();
        post_params.add(new BasicNameValuePair("token", getToken()));
        post_params.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
        post_params.add(new BasicNameValuePair("fullpath", fullpath));
        post_params.add(new BasicNameValuePair("hid", hash));
        post_params.add(new BasicNameValuePair("sign", generateSignOrderByKey(post_params)));
        Bundle bundle = NetConnection.sendRequest(request_url, "GET", post_params, null);
        FileUrlData managerData = new FileUrlData(bundle);
        // A 401 triggers one token refresh and one resend; the list is rebuilt because the first
        // one holds the old token and a sign computed from it.
        if (managerData.getCode() == 401) {
            refreshToken();
            ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();
            mParams.add(new BasicNameValuePair("token", getToken()));
            mParams.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
            mParams.add(new BasicNameValuePair("fullpath", fullpath));
            mParams.add(new BasicNameValuePair("hid", hash));
            mParams.add(new BasicNameValuePair("sign", generateSignOrderByKey(mParams)));
            bundle = NetConnection.sendRequest(request_url, "GET", mParams, null);
            managerData = new FileUrlData(bundle);
        }
        url = managerData.getCode() == 200 ? managerData.getUrls() : new String[]{};
        return url;
    }

	/**
	 * Returns the started task so the caller can keep or cancel it; when offline it notifies the
	 * listener with apiId 0 and returns null without starting one.
	 */
	public AsyncTask getUrlByFileHash(final int mountId, final String fileHash, final String net,
			final DataListener listener, final Context context) {
        AsyncTask mGetFileHashTask = null;

        if(!Util.isNetworkAvailableEx()){
            if( listener != null ) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        mGetFileHashTask = (new AsyncTask<String, Void, String>(){
            protected void onPostExecute(String obj_data) {
                if(obj_data!=null&&obj_data.length()>0){
                    if(listener!=null){
                        listener.onReceivedData(API_ID_GET_URL_BY_HASH, obj_data,CODE_SUCCESS);
                    }
                }else{
                    if(listener!=null){
                        listener.onReceivedData(API_ID_GET_URL_BY_HASH, null,ERRORID_NETDISCONNECT);
                    }
                }
            }

            protected String doInBackground(String... arg0) {
                String requestUrl = URL_API + URL_API_GET_URL_BY_FILEHASH;
                ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                postParams.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                postParams.add(new BasicNameValuePair("net", net));
                postParams.add(new BasicNameValuePair("filehash", fileHash));
                postParams.add(new BasicNameValuePair("token", getToken()));
                postParams.add(new BasicNameValuePair("sign", generateSignOrderByKey(postParams)));
                Bundle b = NetConnection.sendRequest(requestUrl,"GET", postParams, null);
                // Only a 200 code yields the raw response string; any other code gives null, which
                // onPostExecute reports as a failure, as it does an empty string.
                if( b.getInt(Constants.KEY_CODE) == 200 ) {
                    return b.getString(Constants.KEY_RESPONSE_STRING);
                }
                return null;
            }
        });

        String[] executeParams = {""};
        NBSAsyncTaskInstrumentation.execute(mGetFileHashTask, executeParams);

		return mGetFileHashTask;
	}

	/**
	 * Returns null without a connection; String.valueOf turns a null fullpath or hid into the text
	 * "null" before signing.
	 */
	public FileData getFileInfoSync(String fullpath, int mount_id, String hid) {
        FileData localData = null;
        if(!Util.isNetworkAvailableEx()){
            return localData;
        }
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
		params.add(new BasicNameValuePair("fullpath", String.valueOf(fullpath)));
		params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
		params.add(new BasicNameValuePair("token", getToken()));
		params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
        Bundle bundle = NetConnection.sendRequest(URL_API + URL_API_GET_FILE_INFO,"GET", params, null);
        localData = FileData.create(bundle);
		return localData;
	}

	/**
	 * Registers a file or folder at fullpath and returns the parsed result, or null when offline,
	 * when parsing yields null, or when a second 401 is followed by a failed token check.
	 */
	public FileOperationData addFile(int mount_id, String fullpath, String filehash, long filesize, Context context, long createDateline) {
        if(!Util.isNetworkAvailableEx()){
            return null;
        }
        String url;
		// A trailing slash selects folder creation; for example "docs/" goes to create_folder and
		// "docs/a.txt" to create_file.
		boolean isdir = fullpath.endsWith("/");
		ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();
		mParams.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
		mParams.add(new BasicNameValuePair("fullpath", fullpath));
        mParams.add(new BasicNameValuePair("machine",android.os.Build.BRAND));
        mParams.add(new BasicNameValuePair("token", getToken()));
        // create_dateline is sent only when it is non-zero, so 0 means that no creation time is
        // given.
        if(createDateline!=0)mParams.add(new BasicNameValuePair("create_dateline",String.valueOf(createDateline)));
		mParams.add(new BasicNameValuePair("sign", generateSignOrderByKey(mParams)));

		if(isdir) {
			url = URL_API + URL_API_CREATE_FOLDER;
		} else {
			url = URL_API + URL_API_CREATE_FILE;
			// filehash and filesize are appended after the sign, so the signature covers only the
			// pairs added before it.
			mParams.add(new BasicNameValuePair("filehash", filehash));
			mParams.add(new BasicNameValuePair("filesize",String.valueOf(filesize)));
		}
		Bundle bundle = NetConnection.sendRequest(url,"POST",mParams, null);
        FileOperationData op_data = FileOperationData.create(bundle,mount_id,fullpath);

        if(op_data==null){
            return null;
        }
        // First 401: refresh the token and resend once with a rebuilt list carrying the new token
        // and a new sign.
        if( op_data.getCode() == 401 ) {
            refreshToken();
            ArrayList<NameValuePair> mTryAgainParams = new ArrayList<NameValuePair>();
            mTryAgainParams.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
            mTryAgainParams.add(new BasicNameValuePair("fullpath", fullpath));
            mTryAgainParams.add(new BasicNameValuePair("machine",android.os.Build.BRAND));
            mTryAgainParams.add(new BasicNameValuePair("token", getToken()));
            if(createDateline!=0)mTryAgainParams.add(new BasicNameValuePair("create_dateline",String.valueOf(createDateline)));
            mTryAgainParams.add(new BasicNameValuePair("sign", generateSignOrderByKey(mTryAgainParams)));

            if(isdir) {
                url = URL_API + URL_API_CREATE_FOLDER;
            } else {
                url = URL_API + URL_API_CREATE_FILE;
                mTryAgainParams.add(new BasicNameValuePair("filehash", filehash));
                mTryAgainParams.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
            }
            bundle = NetConnection.sendRequest(url,"POST",mTryAgainParams, null);
            op_data = FileOperationData.create(bundle,mount_id,fullpath);
        }

        // Second 401: send a third time only if Util.checkToken succeeds; otherwise the result is
        // null.
        if(op_data != null && op_data.getCode() == 401){
            if(Util.checkToken(context)){
                ArrayList<NameValuePair> mTryAgainParams = new ArrayList<NameValuePair>();
                mTryAgainParams.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
                mTryAgainParams.add(new BasicNameValuePair("fullpath", fullpath));
                mTryAgainParams.add(new BasicNameValuePair("machine",android.os.Build.BRAND));
                mTryAgainParams.add(new BasicNameValuePair("token", getToken()));
                if(createDateline!=0)mTryAgainParams.add(new BasicNameValuePair("create_dateline",String.valueOf(createDateline)));
                mTryAgainParams.add(new BasicNameValuePair("sign", generateSignOrderByKey(mTryAgainParams)));

                if(isdir) {
                    url = URL_API + URL_API_CREATE_FOLDER;
                } else {
                    url = URL_API + URL_API_CREATE_FILE;
                    mTryAgainParams.add(new BasicNameValuePair("filehash", filehash));
                    mTryAgainParams.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
                }
                bundle = NetConnection.sendRequest(url,"POST",mTryAgainParams, null);
                op_data = FileOperationData.create(bundle,mount_id,fullpath);
            }else{
                op_data = null;
            }
        }

		return op_data;
	}

	/**
	 * Requests the list of changes under fullpath; there is no network check and no resend after a
	 * 401, unlike addFile.
	 */
	public CompareListData compareSync(String fullpath, int mount_id, int version, long dateline, int init, int size) {
		ArrayList<NameValuePair> post_params = new ArrayList<NameValuePair>();
		post_params.add(new BasicNameValuePair("mount_id", String.valueOf(mount_id)));
		post_params.add(new BasicNameValuePair("version", String.valueOf(version)));
		post_params.add(new BasicNameValuePair("dateline", String.valueOf(dateline)));
		post_params.add(new BasicNameValuePair("fullpath", String.valueOf(fullpath)));
		post_params.add(new BasicNameValuePair("init",String.valueOf(init)));
        // A size of 0 is sent as 1000.
        post_params.add(new BasicNameValuePair("size", String.valueOf(size == 0?1000:size)));
		post_params.add(new BasicNameValuePair("token",getToken()));
		post_params.add(new BasicNameValuePair("sign",generateSignOrderByKey(post_params)));

		Bundle bundle = NetConnection.sendRequest(URL_API + URL_API_COMPARE,"GET", post_params,null);
        CompareListData listData = CompareListData.create(bundle, fullpath);
		return listData;
	}

    /**
     * Returns true only when the server answers 200 and the new tokens have been cached and saved;
     * a null parse result or any other code returns false.
     */
    public boolean refreshToken() {
        boolean result = false;
        if (refreshToken == null) {
            String refresh_token = Config.getRefreshToken(CustomApplication.getInstance());
            // With no refresh token cached or stored, no request is sent and the result of
            // Util.checkToken is returned instead.
            if (refresh_token == null) {
                return Util.checkToken(CustomApplication.getInstance());
            } else {
                refreshToken = refresh_token;
            }
        }
        ArrayList<NameValuePair> mOauthParams = new ArrayList<NameValuePair>();
        mOauthParams.add(new BasicNameValuePair("grant_type", "refresh_token"));
        mOauthParams.add(new BasicNameValuePair("refresh_token", refreshToken));
        mOauthParams.add(new BasicNameValuePair("info", Util.osInfo()));
        mOauthParams.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
        mOauthParams.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        mOauthParams.add(new BasicNameValuePair("sign", generateSignOrderByKey(mOauthParams)));
        Bundle b = NetConnection.sendRequest(URL_OAUTH, "POST", mOauthParams, null);
        OauthData oauth_data = OauthData.create(b);
        if (oauth_data != null) {
            if (oauth_data.getCode() == 200) {
                // preToken keeps the replaced token, and both new values are saved to Config so
                // later getToken and refreshToken calls can load them.
                preToken = token;
                token = oauth_data.getToken();
                refreshToken = oauth_data.getRefresh_token();
                DebugFlag.logBugTracer("token refreshed");
                Config.saveToken(token, CustomApplication.getInstance());
                Config.saveRefreshToken(CustomApplication.getInstance(),refreshToken);
                result = true;
            } else {
                // These four OAuth error codes show the server's description and log the user out;
                // any other error is only logged.
                if(oauth_data.getError().equals("invalid_client")||oauth_data.getError().equals("invalid_grant")
                        ||oauth_data.getError().equals("unauthorized_client")||oauth_data.getError().equals("access_denied")){
                    UtilDialog.showCrossThreadToast(oauth_data.getErrorDesc());
                    Util.logOut(CustomApplication.getInstance(),false);
                }
                DebugFlag.logInfo(LOG_TAG, "refresh token failed");
            }
        }

        return result;
    }

    /**
     * Sends a signed delete for one path and returns the parsed result; there is no network check
     * and no resend after a 401.
     */
    public FileOperationData deleteFileSync(int mount_id, String fullpath) {
        ArrayList<NameValuePair> post_params = new ArrayList<NameValuePair>();
        post_params.add(new BasicNameValuePair("token", getToken()));
        post_params.add(new BasicNameValuePair("fullpath", fullpath));
        post_params.add(new BasicNameValuePair("mount_id", "" + mount_id));
        post_params.add(new BasicNameValuePair("sign", generateSignOrderByKey(post_params)));
        Bundle b = NetConnection.sendRequest(URL_API + URL_API_DELETE, "POST", post_params,null);

        FileOperationData op_data = FileOperationData.create(b, mount_id, fullpath);
        return op_data;
    }

    /**
     * Drops the shared engine so the next getInstance builds a new one whose token caches start
     * empty.
     */
    public static void releaseEngine() {
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
