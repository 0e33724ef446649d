/*
 * Caches cloud-drive file listings in SharedPreferences as JSON. getRefreshNewFileData fetches a
 * listing on a new background thread and stores the HTTP result, and getCacheFileList later parses
 * it back into FileData objects. Both sides build the key as user name + mount id + file name, so
 * "u1", 5 and "docs" give the key "u15docs".
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;

import cn.drasato.woxue.teacher.yunpan.YunPanUtils;

import com.velvovik.cloud.file.FileListManager;
import com.velvovik.library.data.FileData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RefreshNewData {

    private String USER_NAME;
    public Context mContext;

    public RefreshNewData(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The mContext parameter shadows the field, so this method uses the context passed to it, not
     * the one given to the constructor.
     */
    public void getRefreshNewFileData(final Context mContext, final String fullPath, final int mountId, final String fileName) {  //异步获取数据存入缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                YunPanUtils.getInstance().getFileListByLibId(mContext, fullPath, mountId, 0, new FileListManager.FileDataListener() {
                    @Override
                    public void onReceiveDataBaseData(ArrayList<FileData> arrayList) {
                    }

                    @Override
                    public void onReceiveHttpData(final ArrayList<FileData> httpFileArray, String dirPath, final int cloudMountId) {     //拿到新的数据后存入缓存
                        USER_NAME = SharedPreferencesUtils.getPrefString(mContext, "USER_NAME", "");
                        // The key uses the mount id reported by the callback, not the mountId
                        // argument. The user name is reread from preferences on each callback.
                        SharedPreferencesUtils.setPrefString(mContext, USER_NAME + cloudMountId + fileName, JsonUtil.toJson(httpFileArray));
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onNetUnable() {
                    }

                    @Override
                    public void onLongTimeRequest() {
                    }
                });
            }
        }).start();
    }

    public ArrayList<FileData> getCacheFileList(String USER_NAME, int mCloudMountId, String fileName) {
        //先装载缓存数据
        ArrayList<FileData> cacheList = null;
        if (SharedPreferencesUtils.getPrefString(mContext, USER_NAME + mCloudMountId + fileName, "") != "" && SharedPreferencesUtils.getPrefString(mContext, USER_NAME + mCloudMountId + fileName, "") != null) {
            String cacheStr = SharedPreferencesUtils.getPrefString(mContext, USER_NAME + mCloudMountId + fileName, "");
            // The TypeToken keeps the generic type, so the list elements are parsed as FileData.
            // cacheList stays null when the key check fails.
            cacheList = (ArrayList<FileData>) JsonUtil.fromJson(cacheStr, new TypeToken<ArrayList<FileData>>() {
            }.getType());
        }
        return cacheList;


    }
}
