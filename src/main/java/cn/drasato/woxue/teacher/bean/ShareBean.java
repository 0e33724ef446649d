/*
 * Stores in Realm what a message shares, with one object covering all three kinds. It has page
 * fields (title, content, pic and link), file fields (hash, filesize, fullpath and preview) and a
 * homework link. Fields of the kinds not in use stay null or 0, so which fields are filled shows
 * the kind.
 */
package cn.drasato.woxue.teacher.bean;

import cn.drasato.woxue.teacher.bean.homework.HomeworkBean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * What a message shares: a page, a cloud-drive file (preview is the file's FileData JSON)
 * or homework. showTime is "yyyy-MM-dd HH:mm - HH:mm".
 */
public class ShareBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String pic;
    private String link;
    private String hash;
    /**
     * filesize is a long, so sizes above the int range fit; it is 0 when no file is shared or no
     * size was set.
     */
    private long filesize;
    private String fullpath;
    /**
     * preview is a JSON string, not an object, so parse it into FileData before use, and expect
     * null when the share is not a file.
     */
    private String preview;
    /**
     * The format above holds one date and a start and end time. Splitting the part after the date
     * on " - " gives, for example, "18:00" and "19:30".
     */
    private String showTime;
    private HomeworkBean homeworkDetail;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public HomeworkBean getHomeworkDetail() {
        return homeworkDetail;
    }

    public void setHomeworkDetail(HomeworkBean homeworkDetail) {
        this.homeworkDetail = homeworkDetail;
    }
}
