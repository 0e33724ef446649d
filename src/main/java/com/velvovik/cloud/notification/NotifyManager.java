/*
 * Posts and refreshes Android status-bar notifications for file transfers, a sync batch, new
 * messages, chats and an app update download. Callers first register an id with the add methods,
 * which put an empty placeholder Notification into a shared map and, for messages and chats, keep
 * the payload in a field. Nothing is shown until updateNotification runs: it copies the map's ids,
 * sorts them and builds one notification per id from the stored payload, the sync counters or the
 * transfer's database row. Ids that reach a final state move from the map to a finished list, and
 * older finished transfer notices are cancelled after each pass.
 */
package com.velvovik.cloud.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.activitys.TransManagerActivity;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.data.MessageData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.net.ChatDataManager;
import com.velvovik.library.net.FileSyncDBItemInfo;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NotifyManager
{
    /**
     * Zero-length array used only as a monitor guarding mNotificationsMap and mNotificationsList
     * and the payload fields set by the add methods.
     */
    final byte[]                                mLock                           = new byte[0];
    private static final String                 LOG_TAG                         = "NotifyManager";
    /**
     * Reserved negative ids; positive ids are transfer row ids, which is why several methods treat
     * id > 0 or id < 0 differently.
     */
    public static final long                    SYNC_NOTIFICATION_ID            = -1;
    public static final long                    MESSAGE_NOTIFICATION_ID         = -2;
    public static final long                    CHAT_NOTIFICATION_ID            = -3;
    /**
     * The app update notice uses this id directly with the NotificationManager and never enters
     * mNotificationsMap, so updateActiveNotification never redraws or removes it.
     */
    private static final int                    NOTIFICATION_ID_NEW_APP_DOWNLOAD = -4;

    /**
     * Ids still waiting to be drawn; only the keys are read, the Notification values are empty
     * placeholders.
     */
    HashMap<Long, Notification>                 mNotificationsMap;
    /**
     * Ids that reached a final state (sync finished, transfer succeeded or failed) and were taken
     * out of the map; deleteNotifincationMore trims it.
     */
    ArrayList<Long>                             mNotificationsList;

    private NotificationManager                 mNM;
    static NotifyManager                        instance                        = null;
    Context                                     mContext;
    private MessageData                         mMessageNewData;
    private ChatNotificationData                mChatData;
    /**
     * One builder shared by every in-progress transfer, so a value set for one item, such as the
     * ticker, stays on the builder until another item overwrites it.
     */
    private NotificationCompat.Builder          mProgressNoficationBuilder;
    private NotificationCompat.Builder          mSynNoticationBuilder;
    private NotificationCompat.Builder          mNewAppDownloadPorgressBuilder;

    private static final int                LIGHT_ON_MS         = 400;
    private static final int                LIGHT_OFF_MS        = 1200;
    private static final int                LIGHT_COLOR         = 0xFF1F5EA1;

    /**
     * Sync batch counters: all counts queued items, success counts finished ones; equality is what
     * switches the sync notice to its finished form.
     */
    int mSyncCountAll = 0;
    int mSyncCountSuccess = 0;

    private NotifyManager(Context context)
    {
        mContext = context;
        mNM = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationsMap = new HashMap<Long, Notification>();
        mNotificationsList = new ArrayList<Long>();
        mProgressNoficationBuilder = new NotificationCompat.Builder(context);
        mSynNoticationBuilder = new NotificationCompat.Builder(context);
    }

    /**
     * Created lazily on first call with the application context, so notifications outlive any
     * single activity.
     */
    public static NotifyManager getInstance()
    {
        if (instance == null) {
            instance = new NotifyManager(GKApplication.getInstance());
        }
        return instance;
    }

    /**
     * Every add method only records state; this call is what actually posts or updates the
     * notifications.
     */
    public void updateNotification()
    {
        updateActiveNotification();
    }

    /**
     * Forces success to equal all so the next pass takes the finished branch for the sync notice;
     * skipped when no sync is pending, which keeps an empty batch from producing a "0 finished"
     * notice.
     */
    public void updateSyncNotification()
    {
        if(mSyncCountAll > 0){
            mSyncCountSuccess = mSyncCountAll;
            updateActiveNotification();
        }
    }

    /**
     * Bubble sort ascending in place; it puts the reserved negative ids (-3 chat, -2 message, -1
     * sync) ahead of all transfer row ids.
     */
    void sortList(Long[] data)
    {
        long tmp;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data.length - i - 1; j++) {
                if (data[j] > data[j + 1]) {
                    tmp = data[j];
                    data[j] = data[j + 1];
                    data[j + 1] = tmp;
                }
            }
        }
    }

    private void updateActiveNotification(){
        // Works on a copy taken under the lock so add and delete calls from other threads can
        // change the map while notifications are being built.
        HashMap<Long, Notification> tempList = new HashMap<Long, Notification>();
        DebugFlag.logInfo(LOG_TAG, "update mNotificationsMap size is:" + mNotificationsMap.size());
        synchronized (mLock)
        {
            tempList.putAll(mNotificationsMap);
        }
        Long[] data = new Long[tempList.size()];
        tempList.keySet().toArray(data);
        DebugFlag.logInfo(LOG_TAG, "update temp size is:" + tempList.size());
        sortList(data);
        DebugFlag.logInfo(LOG_TAG, "update data is:" + data.toString());
        for (int i = 0; i < data.length; i++)
        {
            long id = data[i];
            DebugFlag.logInfo(LOG_TAG, "update id is:" + id);
            // Message entry stays in the map after posting; on later passes mMessageNewData is
            // null so it is skipped until addNotificationMessage supplies new data.
            if (id == MESSAGE_NOTIFICATION_ID)
            {
                if (mMessageNewData == null || mMessageNewData.getMemberName() == null)
                {
                    continue;
                }

                int iconId = R.drawable.ic_notification_logo;

                //有新消息的通知
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

                Intent intent = new Intent();
                intent.setClass(mContext, MainViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("has_news", true);

                String name = mMessageNewData.getMemberName();
                String text = mMessageNewData.getRenderContent();
                // Sound, vibration and lights defaults are only added when the ringtone setting is
                // on; setLights below is applied either way.
                if (Config.getSettingRingtone(mContext)) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }

                builder.setContentTitle(name).setSmallIcon(iconId)
                        .setContentText(text)
                        .setLights(LIGHT_COLOR, LIGHT_ON_MS, LIGHT_OFF_MS)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setTicker(name).setAutoCancel(true);

                mNM.notify((int) id, builder.build());
                // Cleared so the same message is not posted again on the next pass.
                mMessageNewData = null;
            } else if(id == CHAT_NOTIFICATION_ID){
                DebugFlag.logInfo(LOG_TAG, "chat content");
                if(mChatData == null){
                    continue;
                }

                // This intent differs from the message intent only in extras, so it uses its own
                // request code to get a separate PendingIntent that keeps its own extras.
                Intent intent = new Intent();
                intent.setClass(mContext, MainViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("has_chats", true);
                intent.putExtra("org_id",mChatData.getReceiver());
                String text = "";
                String title = "";
                // Title depends on how many organisations have unread chats: with, say, 3 it uses
                // the count format, with 0 or 1 it shows the last sender.
                int chatCount = ChatDataManager.getInstance().getHasNewsOrg().size();
                if(chatCount > 1)
                {
                    title = String.format(mContext.getString(R.string.notification_title_format_chat_count), chatCount);
                    text = mChatData.getContent();
                }else{
                    text = mChatData.getContent();
                    title = mChatData.getSender();
                }
                int iconId = R.drawable.ic_notification_logo;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                builder.setContentTitle(title).setSmallIcon(iconId)
                        .setContentText(text)
                        .setLights(LIGHT_COLOR, LIGHT_ON_MS, LIGHT_OFF_MS)
                        .setContentIntent(PendingIntent.getActivity(mContext, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setTicker(title).setAutoCancel(true);
                if (Config.getSettingRingtone(mContext)) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }

                mNM.notify((int) id, builder.build());
                // Cleared after posting, like the message data, so the placeholder stays but is
                // skipped until new chat data arrives.
                mChatData = null;
            }else if (id == SYNC_NOTIFICATION_ID)
            {
                int iconId = android.R.drawable.stat_sys_upload;

                // Finished case: the entry leaves the map so later passes stop drawing it, and the
                // counters reset to 0 so a new batch starts counting from scratch.
                if (mSyncCountAll == mSyncCountSuccess)
                {
                    synchronized (mLock)
                    {
                        mNotificationsMap.remove(id);
                        mNotificationsList.add(id);
                    }

                    String contentText = "";
                    Intent intent = new Intent();
                    intent.putExtra("intentType", 1);
                    Uri uri = Uri
                            .parse(DatabaseColumns.NetColumns.CONTENT_URI + "/" + id);
                    intent.setData(uri);

                    // Title reports the batch size, read before the counters are reset below.
                    contentText = String.format(mContext.getString(R.string.notification_title_format_sync_finish_count), mSyncCountAll);

                    mSynNoticationBuilder = new NotificationCompat.Builder(mContext);
                    mSynNoticationBuilder.setContentTitle(contentText).setSmallIcon(iconId)
                            .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setTicker(contentText).setAutoCancel(true);

                    mNM.notify((int) id, mSynNoticationBuilder.build());
                    mSyncCountSuccess = 0;
                    mSyncCountAll = 0;
                } else
                {

                    // Progress case: the percent is integer division, e.g. 3 of 8 gives 3 * 100 /
                    // 8 = 37; the notice is ongoing so the user cannot swipe it away mid-batch.
                    String contentText = String.format(mContext.getString(R.string.notification_title_format_sync_progress),mSyncCountSuccess, mSyncCountAll);
                    Intent intent = new Intent();
                    intent.putExtra("intentType", 1);
                    Uri uri = Uri.parse(DatabaseColumns.NetColumns.CONTENT_URI + "/" + id);
                    intent.setData(uri);
                    mSynNoticationBuilder.setContentTitle(contentText)
                            .setSmallIcon(iconId).setOngoing(true)
                            .setProgress(100, mSyncCountSuccess * 100 / mSyncCountAll, false)
                            .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setTicker(contentText).setAutoCancel(false);

                }
                mNM.notify((int) id, mSynNoticationBuilder.build());
            } else
            {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                // Transfer ids are looked up in the transfer database; an id with no row is
                // skipped but left in the map, so it is looked up again on every pass.
                FileSyncDBItemInfo info = NetManager.getDBItemInfo(id);
                if (info == null) {
                    continue;
                }
                int iconId = 0;
                if (DatabaseColumns.NetColumns.TYPE_DOWNLOAD == info.mType)
                {
                    iconId = android.R.drawable.stat_sys_download;
                } else
                {
                    iconId = android.R.drawable.stat_sys_upload;
                }

                String title = "";

                switch (info.mStatus)
                {
                    // Success and error both move the id to the finished list so it is no longer
                    // redrawn but can still be cancelled later by deleteNotifincationMore.
                    case DatabaseColumns.NetColumns.STATUS_SUCCESS:
                    {
                        synchronized (mLock)
                        {
                            mNotificationsMap.remove(id);
                            mNotificationsList.add(id);
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Download title is the default; the upload branch below replaces it.
                        title = mContext.getString(R.string.notification_title_format_download_finish,info.mTtitle);

                        if (DatabaseColumns.NetColumns.TYPE_UPLOAD == info.mType)
                        {
                            // Tapping opens the finished item with ACTION_VIEW: an upload uses its
                            // stored URI, a download the local file path, both with the row's MIME
                            // type.
                            intent.setDataAndType(Uri.parse(info.mUri),info.mMimeType);
                            iconId = android.R.drawable.stat_sys_upload_done;
                            title = mContext.getString(R.string.notification_title_format_upload_finish, info.mTtitle);
                        } else
                        {
                            intent.setDataAndType(Uri.fromFile(new File(info.mFileName)), info.mMimeType);
                            iconId = android.R.drawable.stat_sys_download_done;
                        }

                        builder.setContentTitle(title).setSmallIcon(iconId)
                                .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setTicker(title).setAutoCancel(true);
                        mNM.notify((int) id, builder.build());
                        break;
                    }
                    case DatabaseColumns.NetColumns.STATUS_ERROR:
                    {
                        synchronized (mLock)
                        {
                            mNotificationsMap.remove(id);
                            mNotificationsList.add(id);
                        }

                        // The error notice's intent names no target, and its icon is still the
                        // plain upload or download icon chosen above.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        title = mContext.getString(R.string.notification_title_format_download_failed,info.mTtitle);
                        builder.setContentTitle(title).setSmallIcon(iconId)
                                .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setTicker(title).setAutoCancel(true);
                        mNM.notify((int) id, builder.build());
                        break;
                    }
                    default:
                    {
                        // In-progress tap opens the transfer manager on this row's content URI;
                        // intentType 1 is added only for uploads.
                        Intent intent = new Intent();
                        intent.setClass(mContext,TransManagerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse(DatabaseColumns.NetColumns.CONTENT_URI + "/" + id);
                        intent.setData(uri);
                        String contextText = "";

                        if(DatabaseColumns.NetColumns.TYPE_UPLOAD == info.mType){
                            title = mContext.getString(R.string.notification_title_format_upload,info.mTtitle);
                            iconId = android.R.drawable.stat_sys_upload;
                            intent.putExtra("intentType", 1);
                        }else{
                            title = mContext.getString(R.string.notification_title_format_download,info.mTtitle);
                        }

                        contextText = Util.getDownloadingText(info.mTotalBytes,info.mCurrentBytes);
                        if(info.mStatus == DatabaseColumns.NetColumns.STATUS_COMPRESSING){
                            String tipContentText = mContext.getString(R.string.tip_is_compressing);
                            // Compressing shows its tip with an indeterminate bar, since
                            // there is no byte progress to report yet.
                            mProgressNoficationBuilder.setContentTitle(title).setContentText(tipContentText).setProgress(0, 0, true)
                                    .setSmallIcon(iconId).setOngoing(true)
                                    .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                    .setAutoCancel(false);
                        }else{
                            // A total of 0 means the size is not known yet, so an indeterminate
                            // bar is shown; this also avoids dividing by zero in the percent
                            // below.
                            if (info.mTotalBytes == 0)
                            {
                                mProgressNoficationBuilder.setContentTitle(title).setContentText(contextText).setProgress(0, 0, true)
                                        .setSmallIcon(iconId).setOngoing(true)
                                        .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                        .setAutoCancel(false);
                            } else
                            {
                                // Percent is computed in long arithmetic before the int cast, e.g.
                                // 512 of 2048 bytes gives 25.
                                mProgressNoficationBuilder.setContentTitle(title).setContentText(contextText).setProgress(100, (int) (info.mCurrentBytes * 100 / info.mTotalBytes), false)
                                        .setSmallIcon(iconId).setTicker(title).setOngoing(true).setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setAutoCancel(false);
                            }
                        }
                        mNM.notify((int) id, mProgressNoficationBuilder.build());
                    }
                }
            }
            // Clearing the copy does not affect the loop, which walks the separate data array
            // filled before sorting.
            tempList.clear();
        }
        // Runs once per pass, after all ids are drawn, so ids that finished during this pass are
        // already in the finished list.
        deleteNotifincationMore();
    }

    /**
     * Only one message is held at a time; a second call before the next update replaces the first,
     * and the map key is fixed so there is never more than one entry.
     */
    public void addNotificationMessage(MessageData data)
    {
        synchronized (mLock)
        {
            mMessageNewData = data;
            Notification notification = new Notification();
            mNotificationsMap.put(MESSAGE_NOTIFICATION_ID, notification);
        }
    }

    public void addNotificationChat(ChatNotificationData data){
        synchronized (mLock)
        {
            mChatData = data;
            Notification notification = new Notification();
            mNotificationsMap.put(CHAT_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Increments the batch total and makes sure the sync id is registered, both under the lock.
     */
    public void addNotificationSyncCountAll()
    {
        synchronized (mLock)
        {
            mSyncCountAll++;
            createSyncNotification();
        }
        DebugFlag.logInfo(LOG_TAG, "add sync");
    }

    /**
     * Reads and writes the map without taking mLock itself; addNotificationSyncCountAll calls it
     * while holding the lock, and the all > 0 check stops an empty batch from registering.
     */
    public void createSyncNotification(){
        if (!mNotificationsMap.containsKey(SYNC_NOTIFICATION_ID) && mSyncCountAll > 0)
        {
            Notification notification = new Notification();
            mNotificationsMap.put(SYNC_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Increments without the lock; the progress shown comes from whatever value is read on the
     * next update pass.
     */
    public void addNotificationSyncCountSuccess()
    {
        mSyncCountSuccess ++;
        DebugFlag.logInfo(LOG_TAG, "add sync success");
    }

    /**
     * Progress is expected as a percent, since the bar maximum is 100 and the text appends "%" to
     * the same value.
     */
    public void setNewAppDownloadNotification(String version, int progress){
        if(mNewAppDownloadPorgressBuilder == null){
            mNewAppDownloadPorgressBuilder = new NotificationCompat.Builder(mContext);
        }

        int iconId = R.drawable.ic_notification_logo;
        String title = String.format(mContext.getString(R.string.notification_title_format_download),
                version);
        mNewAppDownloadPorgressBuilder.setContentTitle(title)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setSmallIcon(iconId)
                .setTicker(title)
                .setOngoing(true)
                .setAutoCancel(false);

        mNM.notify(NOTIFICATION_ID_NEW_APP_DOWNLOAD,
                mNewAppDownloadPorgressBuilder.build());
    }

    /**
     * Static so it can be called without creating the manager; with no instance, this class has
     * posted nothing under this id.
     */
    public static void clearNewAppDownloadNotification(){
        if(instance == null){
            return;
        }

        instance.mNM.cancel(NOTIFICATION_ID_NEW_APP_DOWNLOAD);
    }

    /**
     * Starts from a fresh builder so the progress bar and ongoing flag set by
     * setNewAppDownloadNotification do not carry over to the failure notice.
     */
    public void setDownloadFailedNotification(){
        mNewAppDownloadPorgressBuilder = null;
        if(mNewAppDownloadPorgressBuilder == null){
            mNewAppDownloadPorgressBuilder = new NotificationCompat.Builder(mContext);
            int iconId = R.drawable.ic_notification_logo;
            String title = mContext.getString(R.string.tip_downloading_new_apk_error);
            mNewAppDownloadPorgressBuilder.setContentTitle(title)
                    .setSmallIcon(iconId)
                    .setTicker(title)
                    .setOngoing(false)
                    .setAutoCancel(true);

            // Posting under the same id replaces the progress notice with this failure notice.
            mNM.notify(NOTIFICATION_ID_NEW_APP_DOWNLOAD, mNewAppDownloadPorgressBuilder.build());
        }
    }

    /**
     * Re-adding an existing id just replaces its placeholder, so a transfer can be registered
     * repeatedly without duplicate entries.
     */
    public void addNotificationItem(long _id)
    {
        synchronized (mLock)
        {
            Notification notification = new Notification();
            mNotificationsMap.put(_id, notification);
        }
        DebugFlag.logInfo(LOG_TAG, "add id is:" + _id);
    }

    /**
     * Cancels finished transfer notices, removing at most size - 1 entries of the finished list; a
     * list of 0 or 1 ids is left untouched.
     */
    private void deleteNotifincationMore(){
        int sizeAll = mNotificationsList.size() - 1;
        if(sizeAll <= 0){
            return;
        }
        int sizeDelete = 0;

        try {
            Iterator<Long> idIterator = mNotificationsList.iterator();
            while(idIterator.hasNext()){
                Long id = idIterator.next();
                // Reserved ids are skipped but still counted in the size, e.g. list [-1, 5, 6]
                // gives a limit of 2, so both finished transfers 5 and 6 are cancelled and only -1
                // stays.
                if(id < 0){
                    continue;
                }

                FileSyncDBItemInfo info = NetManager.getDBItemInfo(id);
                if(info == null) {
                    continue;
                }
                // Only rows that are still in a final state are dropped; ids whose row is gone or
                // whose status has changed stay in the list.
                if(info.mStatus == DatabaseColumns.NetColumns.STATUS_ERROR || info.mStatus == DatabaseColumns.NetColumns.STATUS_SUCCESS){
                    idIterator.remove();
                    mNM.cancel((int) (long)id);
                    sizeDelete++;
                }
                if(sizeAll <= sizeDelete){
                    return;
                }
            }
        }catch (Exception e){
            DebugFlag.logException(LOG_TAG, "deleteNotifincationMore(): error:" + e.toString());
        }
    }

    /**
     * new Long is written out explicitly; the annotation silences the lint warning about it.
     */
    @SuppressLint("UseValueOf")
    public void deleteNotifincationItem(long id)
    {
        synchronized (mLock)
        {
            mNotificationsMap.remove(new Long(id));
            mNM.cancel((int) id);
            // Only positive ids are transfer rows, so the reserved notices are cancelled without
            // touching the download and upload managers.
            if(id > 0 ){
                CustomApplication.getInstance().getDownLoadManager().removeTask(id, 0);
                CustomApplication.getInstance().getUploadManager().removeTask(id, 0);
                CustomApplication.getInstance().getUploadManager().removeTask(id, 1);
            }
        }

        DebugFlag.logInfo(LOG_TAG, "del id is:" + id);
    }

    /**
     * Besides removing the visible notices, stops the underlying transfer tasks for every
     * registered id that still has a database row.
     */
    public void deleteAllNotitication()
    {
        mMessageNewData = null;
        synchronized (mLock)
        {
            Set<Long> notifyKey = mNotificationsMap.keySet();
            int barSize = notifyKey.size();
            DebugFlag.logInfo(LOG_TAG, "del all sizie is:" + barSize);
            Iterator<Long> keyIterator = notifyKey.iterator();
            while (keyIterator.hasNext())
            {
                long key = keyIterator.next();
                // Reserved ids have no transfer tasks; id 0 is not skipped and is looked up like a
                // row id.
                if(key < 0){
                    continue;
                }
                DebugFlag.logInfo(LOG_TAG, "del all  is : " + key);
                FileSyncDBItemInfo task = NetManager.getDBItemInfo(key);
                if (task == null)
                {
                    continue;
                }
                CustomApplication.getInstance().getDownLoadManager().removeTask(key,0);

                CustomApplication.getInstance().getUploadManager().removeTask(key, 0);
                CustomApplication.getInstance().getUploadManager().removeTask(key, 1);

            }
            mNotificationsMap.clear();
            mNotificationsList.clear();
        }
        // cancelAll also removes the reserved notices and the app update notice, which are not in
        // the map.
        mNM.cancelAll();
    }

    /**
     * Takes no lock, unlike the other delete methods; it drops the sync id from both collections
     * and resets the counters so the next batch starts at 0 of 0.
     */
    public void deleteSyncNotification(){
        mNotificationsMap.remove((long)SYNC_NOTIFICATION_ID);
        Iterator<Long> idLists = mNotificationsList.iterator();
        while(idLists.hasNext()){
            Long id = idLists.next();
            if(id == SYNC_NOTIFICATION_ID){
                idLists.remove();
            }
        }
        mSyncCountAll = 0;
        mSyncCountSuccess = 0;
        // The long id is narrowed to int for the NotificationManager, giving -1, the same id used
        // when the sync notice was posted.
        mNM.cancel((int)(long)SYNC_NOTIFICATION_ID);
    }
}
