/*
 * Realm-stored description of one homework as sent: id, send time, title, class-count message,
 * text content, a RealmList of Pictures, and optional Video, Pan, Oral and Tps parts. Every
 * accessor reads or writes one field directly, with no checks across fields.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class HomeworkBean extends RealmObject implements Serializable {

	private String id;// 作业ID
	private String SendTime;// 发送时间
	private String Title;// 作业标题
	private String SendToClassCntMsg;// 发送给X个班，共X人
	private String Content;// 作业内容
	/**
	 * These fields share their type's name. Inside this class, a bare Pictures, Video, Pan or Oral
	 * in an expression means the field, not the type.
	 */
	private RealmList<Pictures> Pictures;
	private Video Video;
	private Pan Pan;
	private Oral Oral;//口语任务
	/**
	 * Not derived from the Pictures list, so the two can disagree. Use the list size when the
	 * actual pictures matter.
	 */
	private int PicturesCount;// 图片数量
	private HomeworkTPSBean Tps;
	/**
	 * An unset value reads 0, which under this field's meaning counts as a video question, so the
	 * preview module stays shown.
	 */
	private int IsVideoFirst;// 是否是视频提问：0是 1否 =1时不显示“视频预览”模块

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSendToClassCntMsg() {
		return SendToClassCntMsg;
	}

	public void setSendToClassCntMsg(String sendToClassCntMsg) {
		SendToClassCntMsg = sendToClassCntMsg;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getContent() {
		return Content;
	}

	public void setPictures(RealmList<Pictures> pictures) {
		this.Pictures = pictures;
	}

	public RealmList<Pictures> getPictures() {
		return Pictures;
	}

	public Video getVideo() {
		return Video;
	}

	public void setVideo(Video video) {
		this.Video = video;
	}

	public void setPan(Pan pan) {
		this.Pan = pan;
	}

	public Pan getPan() {
		return Pan;
	}

	public HomeworkTPSBean getTps() {
		return Tps;
	}

	public void setTps(HomeworkTPSBean tps) {
		Tps = tps;
	}

	public Oral getOral() {
		return Oral;
	}

	public void setOral(Oral oral) {
		Oral = oral;
	}

	public void setPicturesCount(int picturesCount) {
		PicturesCount = picturesCount;
	}

	public int getPicturesCount() {
		return PicturesCount;
	}

	public int getIsVideoFirst() {
		return IsVideoFirst;
	}

	public void setIsVideoFirst(int isVideoFirst) {
		IsVideoFirst = isVideoFirst;
	}

}
