package com.velvovik.library.data;

/**
 * A file on this device: name, size in bytes, absolute path, folder flag and last-modified time
 * in milliseconds.
 */
public class LocalFileData {

    private String filename;
    private long filesize;
    private String fullpath;
    private boolean dir;
    private long filedate;

    public LocalFileData(String filename, long filesize, String fullpath, boolean dir, long filedate) {
        this.filename = filename;
        this.filesize = filesize;
        this.fullpath = fullpath;
        this.dir = dir;
        this.filedate = filedate;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getFullpath() {
        return fullpath;
    }

    public boolean isDir() {
        return dir;
    }

    public long getFiledate() {
        return filedate;
    }
}
