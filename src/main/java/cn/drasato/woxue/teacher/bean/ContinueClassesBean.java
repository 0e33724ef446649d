/*
 * Plain holder for one class: code, name, type, lesson totals and progress, dates, capacity and
 * headcount, fee, address, status, campus and a list of ContinueClassesTeacherBean teachers. It is
 * neither Serializable nor a Realm model, and every scalar, numeric ones included, is kept as text
 * exactly as set, starting null.
 */
package cn.drasato.woxue.teacher.bean;

import java.util.List;

/**
 * 所在班级bean
 */
public class ContinueClassesBean {
	private String classCode;
	private String className;
	private String classType;
	private String lessonCount;
	private String classStartDate;
	private String lessonFinished;
	private String classSprintTime;
	private String studentMaxCount;
	private String studentNormalCount;
	private String fee;
	private String classEndDate;
	private String classAddress;
	private String classStatus;
	private String schoolId;
	private List<ContinueClassesTeacherBean> teachers;
	public void setClassCode(String classCode){
		this.classCode = classCode;
	}
	public String getClassCode(){
		return this.classCode;
	}
	public void setClassName(String className){
		this.className = className;
	}
	public String getClassName(){
		return this.className;
	}
	public void setClassType(String classType){
		this.classType = classType;
	}
	public String getClassType(){
		return this.classType;
	}
	/**
	 * lessonCount and lessonFinished are separate strings. Progress such as 8 of 20 lessons must
	 * be parsed and compared by the caller, since nothing here keeps the finished count at or
	 * below the total.
	 */
	public void setLessonCount(String lessonCount){
		this.lessonCount = lessonCount;
	}
	public String getLessonCount(){
		return this.lessonCount;
	}
	public void setClassStartDate(String classStartDate){
		this.classStartDate = classStartDate;
	}
	public String getClassStartDate(){
		return this.classStartDate;
	}
	public void setLessonFinished(String lessonFinished){
		this.lessonFinished = lessonFinished;
	}
	public String getLessonFinished(){
		return this.lessonFinished;
	}
	public void setClassSprintTime(String classSprintTime){
		this.classSprintTime = classSprintTime;
	}
	public String getClassSprintTime(){
		return this.classSprintTime;
	}
	/**
	 * Capacity and headcount are never checked against each other, so a headcount of "25" with a
	 * maximum of "20" is accepted.
	 */
	public void setStudentMaxCount(String studentMaxCount){
		this.studentMaxCount = studentMaxCount;
	}
	public String getStudentMaxCount(){
		return this.studentMaxCount;
	}
	public void setStudentNormalCount(String studentNormalCount){
		this.studentNormalCount = studentNormalCount;
	}
	public String getStudentNormalCount(){
		return this.studentNormalCount;
	}
	/**
	 * The fee is text, so it keeps whatever formatting it arrives with and no rounding takes
	 * place.
	 */
	public void setFee(String fee){
		this.fee = fee;
	}
	public String getFee(){
		return this.fee;
	}
	public void setClassEndDate(String classEndDate){
		this.classEndDate = classEndDate;
	}
	public String getClassEndDate(){
		return this.classEndDate;
	}
	public void setClassAddress(String classAddress){
		this.classAddress = classAddress;
	}
	public String getClassAddress(){
		return this.classAddress;
	}
	public void setClassStatus(String classStatus){
		this.classStatus = classStatus;
	}
	public String getClassStatus(){
		return this.classStatus;
	}
	public void setSchoolId(String schoolId){
		this.schoolId = schoolId;
	}
	public String getSchoolId(){
		return this.schoolId;
	}
	/**
	 * Stores the list reference itself, so later edits to that list are seen through getTeachers,
	 * and null is kept as null.
	 */
	public void setTeachers(List<ContinueClassesTeacherBean> teachers){
		this.teachers = teachers;
	}
	public List<ContinueClassesTeacherBean> getTeachers(){
		return this.teachers;
	}

}
