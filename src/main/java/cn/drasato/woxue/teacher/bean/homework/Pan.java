/*
 * Stores in Realm one cloud-drive attachment of a homework. It holds both link-style fields (pic,
 * content and link) and file fields (fullpath, hash and filesize), so which fields are filled
 * tells a file from a link.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A cloud-drive attachment of a homework: a file (fullpath, hash, filesize) or a link.
 */
public class Pan extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each text field is nullable and stays null when its kind of attachment does not use it.
     */
    private String pic;
    private String content;
    private String link;
    private String fullpath;
    private String hash;
    /**
     * filesize is a long, so large files fit. It is 0 both for an empty file and for a link
     * attachment where no size was set.
     */
    private long filesize;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
