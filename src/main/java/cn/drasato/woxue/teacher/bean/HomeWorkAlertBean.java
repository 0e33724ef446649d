/*
 * Realm-persisted alert record carrying a title, content, a name and avatar, plus the id and name
 * of a paper. Realm needs a no-argument constructor, which the implicit default constructor
 * supplies here.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

public class HomeWorkAlertBean extends RealmObject implements Serializable {

    private String title;
    private String content;
    private String name;
    private String avatar;
    /**
     * An int, so an alert with no paper reads back as 0 rather than null.
     */
    private int PaperId;
    private String PaperName;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPaperId() {
        return PaperId;
    }

    public void setPaperId(int paperId) {
        PaperId = paperId;
    }

    public String getPaperName() {
        return PaperName;
    }

    public void setPaperName(String paperName) {
        PaperName = paperName;
    }
}
