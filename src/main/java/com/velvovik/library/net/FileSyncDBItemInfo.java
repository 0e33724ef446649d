package com.velvovik.library.net;

/**
 * One row of the netinfo transfer table (see NetManager.PRO_NETMANAGER). mType is 1 for a
 * download and 2 for an upload; mStatus is 1 pending, 2 compressing, 3 running, 4 done, 5 error,
 * 6 canceled.
 */
public class FileSyncDBItemInfo {

    public long mId;
    /**
     * Downloads: the cloud fullpath. Uploads: the source URI.
     */
    public String mUri;
    /**
     * Downloads: the local file path. Uploads: the file name.
     */
    public String mData;
    public String mMimeType;
    public String mTtitle;
    public String mFileName;
    public int mStatus;
    public int mType;
    public long mLastModify;
    public String mFileHash;
    public long mCurrentBytes;
    public long mTotalBytes;
    public int mOperation;
    public String mServerPath;
    public int mMountId;
    public int mSync;
    public String mFileVersion;
    public long mCreateDateline;

    public FileSyncDBItemInfo(long id, String uri, String data, String mimeType, String title, int status, int type,
                              long lastModify, String fileHash, long currentBytes, long totalBytes, int operation,
                              String serverPath, int mountId, int sync, String fileVersion, long createDateline) {
        mId = id;
        mUri = uri;
        mData = data;
        mMimeType = mimeType;
        mTtitle = title;
        mFileName = title;
        mStatus = status;
        mType = type;
        mLastModify = lastModify;
        mFileHash = fileHash;
        mCurrentBytes = currentBytes;
        mTotalBytes = totalBytes;
        mOperation = operation;
        mServerPath = serverPath;
        mMountId = mountId;
        mSync = sync;
        mFileVersion = fileVersion;
        mCreateDateline = createDateline;
    }
}
