/*
 * Stores in Realm the test attached to a homework as three text fields with get/set pairs:
 * picture, title and web link.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The test (TPS) attached to a homework: its picture, title and web link.
 */
public class HomeworkTPSBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pic;
    private String content;
    /**
     * link is plain text and is not checked here, so a null or malformed value reaches whatever
     * code opens it.
     */
    private String link;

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
}
