/*
 * Stores a message's sender in Realm as an avatar, a name and a code, with get/set pairs, and is
 * Serializable with a fixed version.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The sender of a message.
 */
public class SendUserBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * avatar holds text as received, not image data; nothing here loads or checks it.
     */
    private String avatar;
    private String name;
    private String code;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
