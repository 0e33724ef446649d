/*
 * Realm model for one class row in a homework overview: campus, name and code, student count, an
 * isResideClass value, counts of submitted, received, outstanding and unreviewed work, and a
 * display string. Every value, numbers included, is stored as a String, so arithmetic or
 * comparison needs parsing by the caller, and unset fields are null.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Managed instances must be used on the thread of their Realm. Serializable has no declared
 * serialVersionUID, so adding or removing a field changes the default identifier.
 */
public class ClassList extends RealmObject implements Serializable {
	private String schoolId;
	private String className;
	private String classCode;
	private String studentCount;
	private String isResideClass;
	/**
	 * ---------------接收待上交作业情况---------------
	 * */
	/** 1.式在待上交的提交份数*/
	private String submitHomeworkCnt;
	/** 2.是在本次作业应交所对应的接收份数*/
	private String receiveHomeworkCnt;
	/** 3.是对应"显示的文本"是一个界面上显示的字段，有的时候是"收取0/1"，有的时候是"待阅读"*/
	private String receiveHomeworkCntMsg;
	/** ---------------还有会用到的字段---------------
	 */
	/** 本次作业数*/
	private String unSubmitHomeworkCnt;
	/** 本次批阅作业数*/
	private String noHomeworkPostilCnt;

	public String getNoHomeworkPostilCnt() {
		return noHomeworkPostilCnt;
	}



	public void setNoHomeworkPostilCnt(String noHomeworkPostilCnt) {
		this.noHomeworkPostilCnt = noHomeworkPostilCnt;
	}



	public String getUnSubmitHomeworkCnt() {
		return unSubmitHomeworkCnt;
	}

	public void setUnSubmitHomeworkCnt(String unSubmitHomeworkCnt) {
		this.unSubmitHomeworkCnt = unSubmitHomeworkCnt;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getStudentCount() {
		return studentCount;
	}

	/**
	 * A count such as "30" stays text, and Integer.parseInt throws on "" or null, so check the
	 * value before converting.
	 */
	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}

	public String getIsResideClass() {
		return isResideClass;
	}

	public void setIsResideClass(String isResideClass) {
		this.isResideClass = isResideClass;
	}

	public String getSubmitHomeworkCnt() {
		return submitHomeworkCnt;
	}

	public void setSubmitHomeworkCnt(String submitHomeworkCnt) {
		this.submitHomeworkCnt = submitHomeworkCnt;
	}

	public String getReceiveHomeworkCnt() {
		return receiveHomeworkCnt;
	}

	public void setReceiveHomeworkCnt(String receiveHomeworkCnt) {
		this.receiveHomeworkCnt = receiveHomeworkCnt;
	}

	public String getReceiveHomeworkCntMsg() {
		return receiveHomeworkCntMsg;
	}

	/**
	 * This holds display text that is never derived from submitHomeworkCnt or receiveHomeworkCnt
	 * here, so update it whenever those counts change.
	 */
	public void setReceiveHomeworkCntMsg(String receiveHomeworkCntMsg) {
		this.receiveHomeworkCntMsg = receiveHomeworkCntMsg;
	}
}
