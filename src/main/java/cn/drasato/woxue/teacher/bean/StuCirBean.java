/*
 * Defines a Realm model for one circle message that can also be passed around as a Serializable
 * object. It holds the sender, text, pictures, share link, likes, comments, homework alert,
 * receivers and class-schedule changes in plain fields and RealmLists. Callers fill it through
 * setters and read it through getters, and nothing is checked on the way in. Only two getters
 * change what they return: they hand back an empty object instead of null. Local state sits in the
 * same object as the server fields: whether the message was created on this device, its local id,
 * whether sending succeeded, its list position and a server error text.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class StuCirBean extends RealmObject implements Serializable{

	private String id; // 微信消息的主键
	private String IsSynchronous = ""; //	1 已同步 0 未同步，空字符串表示未做同步处理。
	/**
	 * Stucode and StuCode are two separate fields with separate accessors, getStucode and
	 * getStuCode, so a value written through one is never seen through the other.
	 */
	private String Stucode; // 微信的学生code
	private String SendUserId; // 微信的userId(信鸽比较用)
	private String SendTime;// 微信的推送时间
	private String MsgTypeCode;// 微信的消息类型
	private String SendUserName; // 微信的老师或系统的userName
	private String SendUserAvatar; // 微信的老师或系统的userImageUrl
	private LikeBean Like; // 微信点赞者的信息
	private String Content; // 文字内容
	private ShareBean Share; // 分享的 URL
	private RealmList<PicturesBean> Pictures; // 显示的图片
	private String Message; // 微信的消息内容
	private SendUserBean SendUser;
	/**
	 * Both booleans default to false, so a new object counts as not sent successfully and not
	 * local until the setters say otherwise.
	 */
	private boolean isSendSuccess;
	private String LocalMsgId;
	private String userId;
	private boolean isLocalMsg;
	/**
	 * The count starts at 0, so a new object reads as not yet viewed until a setter or a load
	 * replaces it.
	 */
	private int ViewedCnt = 0; //是否老师已读
	private String StuCode;

	private RealmList<CommentsBean> Comment; //评论列表
	private String IsHomework;
	private HomeWorkAlertBean HomeWorkAlert;

	private String SendTimeGroup;
	private RealmList<ReceiveObject> ReceiveObject;

	private RealmList<ClassChangeBean> ChangeClassSchedule; //remind
	private String ReceiveUserId; //wxUserId(信鸽使用)

	public String getIsSynchronous() {
		return IsSynchronous;
	}

	public void setIsSynchronous(String isSynchronous) {
		IsSynchronous = isSynchronous;
	}

	/**
	 * The qualified name refers to the same ReceiveObject class that the field at the top of the
	 * class is declared with.
	 */
	public RealmList<cn.drasato.woxue.teacher.bean.ReceiveObject> getReceiveObject() {
		return ReceiveObject;
	}

	public void setReceiveObject(
			RealmList<cn.drasato.woxue.teacher.bean.ReceiveObject> receiveObject) {
		ReceiveObject = receiveObject;
	}

	/**
	 * Declared among the accessors rather than with the other fields, but it is an ordinary
	 * instance field like them.
	 */
	private MessageBean MessageObject;

	public MessageBean getMessageObject() {
		return MessageObject;
	}

	public void setMessageObject(MessageBean messageObject) {
		MessageObject = messageObject;
	}

	public String getSendTimeGroup() {
		return SendTimeGroup;
	}

	public void setSendTimeGroup(String sendTimeGroup) {
		SendTimeGroup = sendTimeGroup;
	}


	public String getReceiveUserId() {
		return ReceiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		ReceiveUserId = receiveUserId;
	}

	public String getStucode() {
		return Stucode;
	}

	public void setStucode(String stucode) {
		Stucode = stucode;
	}



	public String getSendUserId() {
		return SendUserId;
	}

	public void setSendUserId(String sendUserId) {
		SendUserId = sendUserId;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	public String getMsgTypeCode() {
		return MsgTypeCode;
	}

	public void setMsgTypeCode(String msgTypeCode) {
		MsgTypeCode = msgTypeCode;
	}

	public String getSendUserName() {
		return SendUserName;
	}

	public void setSendUserName(String sendUserName) {
		SendUserName = sendUserName;
	}

	public String getSendUserAvatar() {
		return SendUserAvatar;
	}

	public void setSendUserAvatar(String sendUserAvatar) {
		SendUserAvatar = sendUserAvatar;
	}

	public LikeBean getLike() {
		return Like;
	}

	public void setLike(LikeBean like) {
		Like = like;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public ShareBean getShare() {
		return Share;
	}

	public void setShare(ShareBean share) {
		Share = share;
	}

	public RealmList<PicturesBean> getPictures() {
		return Pictures;
	}

	public void setPictures(RealmList<PicturesBean> pictures) {
		Pictures = pictures;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public SendUserBean getSendUser() {
		// Never returns null. When no sender is stored it returns a new SendUserBean that is not
		// assigned to the field, so changes to that returned object are lost unless it is passed
		// to setSendUser.
		return (SendUser == null)?new SendUserBean():SendUser;
	}

	public void setSendUser(SendUserBean sendUser) {
		SendUser = sendUser;
	}

	public String getLocalMsgId() {
		return LocalMsgId;
	}

	public void setLocalMsgId(String localMsgId) {
		LocalMsgId = localMsgId;
	}

	public boolean isSendSuccess() {
		return isSendSuccess;
	}

	public void setSendSuccess(boolean sendSuccess) {
		isSendSuccess = sendSuccess;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isLocalMsg() {
		return isLocalMsg;
	}

	public void setLocalMsg(boolean localMsg) {
		isLocalMsg = localMsg;
	}

	public int getViewedCnt() {
		return ViewedCnt;
	}

	public void setViewedCnt(int viewedCnt) {
		ViewedCnt = viewedCnt;
	}

	public RealmList<CommentsBean> getComment() {
		return Comment;
	}

	public void setComment(RealmList<CommentsBean> comment) {
		Comment = comment;
	}

	public String getStuCode() {
		return StuCode;
	}

	public void setStuCode(String stuCode) {
		StuCode = stuCode;
	}

	public String getIsHomework() {
		return IsHomework;
	}

	public void setIsHomework(String isHomework) {
		IsHomework = isHomework;
	}

	public HomeWorkAlertBean getHomeWorkAlert() {
		// Same rule as getSendUser: a missing alert yields a new, unstored HomeWorkAlertBean, so
		// edits to it must be saved back through setHomeWorkAlert to persist.
		return (HomeWorkAlert == null ) ? new HomeWorkAlertBean() : HomeWorkAlert;
	}

	public void setHomeWorkAlert(HomeWorkAlertBean homeWorkAlert) {
		HomeWorkAlert = homeWorkAlert;
	}

	public RealmList<ClassChangeBean> getChangeClassSchedule() {
		return ChangeClassSchedule;
	}

	public void setChangeClassSchedule(
			RealmList<ClassChangeBean> changeClassSchedule) {
		ChangeClassSchedule = changeClassSchedule;
	}

	/**
	 * BackstageContent is declared at the end of the class, and Java allows a method body to use a
	 * field that is declared after it.
	 */
	public String getBackstageContent() {
		return BackstageContent;
	}

	public void setBackstageContent(String backstageContent) {
		BackstageContent = backstageContent;
	}

	//接口请求不需要：是否已成功插入底部的消息 【用于点进“推送消息”跳到对应位置】
	private int localPosition;
	/**
	 * Starts at 0 until setLocalPosition is called.
	 */
	public int getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(int localPosition) {
		this.localPosition = localPosition;
	}

	//接口请求不需要：非数据库字段：后台返回 错误码对应的 提示内容
	private String BackstageContent;

}
