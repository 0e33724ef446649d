/*
 * Row state for a class in a continuation-reminder list: checked flag, teacher and class details,
 * date, sprint time, a money amount, school id and a label flag. Most Strings start empty so they
 * display without null checks; the money amount is a String, so arithmetic on it is left to
 * callers.
 */
package cn.drasato.woxue.teacher.bean;

public class RemindContinueBean {

	/**
	 * Boxed Boolean: it starts false, but setIsChecked(null) is accepted, and unboxing that result
	 * would throw NullPointerException.
	 */
	private Boolean isChecked = false;
	/**
	 * The only String field left null by default, and it is not printed by toString.
	 */
	private String teacherName;
	private String className = "";
	private String classCode = "";
	private String classRoom = "";
	private String classDate = "";
	private String classSprintTime = "";
	private String money = "";
	private String schoolId = "";
	/**
	 * Starts at 1, not 0.
	 */
	private int labelFlag = 1;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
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

	public String getClassRoom() {
		return classRoom;
	}

	public void setClassRoom(String classRoom) {
		this.classRoom = classRoom;
	}

	public String getClassDate() {
		return classDate;
	}

	public void setClassDate(String classDate) {
		this.classDate = classDate;
	}

	public String getClassSprintTime() {
		return classSprintTime;
	}

	public void setClassSprintTime(String classSprintTime) {
		this.classSprintTime = classSprintTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getLabelFlag() {
		return labelFlag;
	}

	public void setLabelFlag(int labelFlag) {
		this.labelFlag = labelFlag;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	@Override
	public String toString() {
		return "RemindContinueBean [isChecked=" + isChecked + ",className=" + className + ", classCode=" + classCode
				+ ", classRoom=" + classRoom + ", classDate=" + classDate + ",classSprintTime=" + classSprintTime
				+ ", money=" + money + ",labelFlag=" + labelFlag + ",schoolId=" + schoolId + "]";
	}

}
