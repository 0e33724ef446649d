package com.velvovik.library.data;

/**
 * A queued upload: its row id in the transfer table, file name and size.
 */
public class UploadTask {

    private long id;
    private String filename;
    private long filesize;

    public UploadTask(long id, String filename, long filesize) {
        this.id = id;
        this.filename = filename;
        this.filesize = filesize;
    }

    public long getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }
}
