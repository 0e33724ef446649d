package com.velvovik.library.data;

/**
 * A file row that is still being uploaded: its cloud path, library and content hash.
 */
public class UploadingItemData {

    private String fullPath;
    private int mountId;
    private String fileHash;

    public UploadingItemData(String fullPath, int mountId, String fileHash) {
        this.fullPath = fullPath;
        this.mountId = mountId;
        this.fileHash = fileHash;
    }

    public String getFullPath() {
        return fullPath;
    }

    public int getMountId() {
        return mountId;
    }

    public String getFileHash() {
        return fileHash;
    }
}
