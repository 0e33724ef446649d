/*
 * Holds one homework record as a Realm-persisted object that is also Serializable: an id, send
 * time, title, class-recipient message, text content, a Realm list of pictures, one video and one
 * pan attachment, and a separate picture count. Every member is a plain getter or setter with no
 * checks, so each value is exactly what the caller last set or what Realm loaded.
 */
package cn.drasato.woxue.teacher.bean;

import cn.drasato.woxue.teacher.bean.homework.Pan;
import cn.drasato.woxue.teacher.bean.homework.Pictures;
import cn.drasato.woxue.teacher.bean.homework.Video;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class HomeworkBean extends RealmObject implements Serializable {

    private String id;
    private String SendTime;
    private String Title;
    private String SendToClassCntMsg;
    private String Content;
    private RealmList<Pictures> Pictures;
    private Video Video;
    private Pan Pan;
    /**
     * Kept apart from the Pictures list; neither setter updates the other, so callers must set
     * both to keep them matching.
     */
    private int PicturesCount;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSendToClassCntMsg() {
        return SendToClassCntMsg;
    }

    public void setSendToClassCntMsg(String SendToClassCntMsg) {
        this.SendToClassCntMsg = SendToClassCntMsg;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setPictures(RealmList<Pictures> Pictures) {
        this.Pictures = Pictures;
    }

    public RealmList<Pictures> getPictures() {
        return Pictures;
    }

    public Video getVideo() {
        return Video;
    }

    public void setVideo(Video Video) {
        this.Video = Video;
    }

    public void setPan(Pan Pan) {
        this.Pan = Pan;
    }

    public Pan getPan() {
        return Pan;
    }

    public void setPicturesCount(int PicturesCount) {
        this.PicturesCount = PicturesCount;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

}
