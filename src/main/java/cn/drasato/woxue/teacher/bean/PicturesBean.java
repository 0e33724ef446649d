/*
 * Stores one picture of a class-circle message in Realm as four text fields with get/set pairs,
 * and is Serializable with a fixed version.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A picture of a class-circle message.
 */
public class PicturesBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All four fields are nullable Strings that stay null when unset; nothing here checks them.
     */
    private String hash;
    private String thumb;
    private String origin;
    private String fullpath;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }
}
