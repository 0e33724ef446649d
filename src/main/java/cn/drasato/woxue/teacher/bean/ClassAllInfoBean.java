/*
 * Describes one class for a teacher: campus, name, code, department, schedule times, print
 * address, check-in time, a registration code and a selection flag. It is Serializable with a
 * fixed serialVersionUID, and each accessor only stores or returns its value.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class ClassAllInfoBean  implements Serializable{
	/**
	 * Fixed at 1L, so data written before fields were added can still be read; changing a field's
	 * type still breaks reading older data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 校区ID
	 */
	private int schoolId;
	/**
	 * 班级名称
	 */
	private String className;
	/**
	 * 班级编号
	 */
	private String classCode;
	/**
	 * 部门ID
	 */
	private String deptCode;
	/**
	 * 班级上课开始时间
	 */
	private String classStartTime;
	/**
	 * 班级上课结束时间
	 */
	private String classEndTime;
	/**
	 * 打印地址
	 */
	private String printAddress;
	/**
	 * 学生报到时间
	 */
	private String classSprintTime;
	 /**
     * 0：未报到，1：已报到'
     */
	private int registered;
	/**
	 *是否勾选
	 */
	private boolean isCheck;
	
	
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public void setClassName(String className){
		this.className= className;
	}
	public void setClassCode(String classCode){
		this.classCode= classCode;
	}
	public void setDeptCode(String deptCode){
		this.deptCode= deptCode;
	}
	public void setClassStartTime(String classStartTime){
		this.classStartTime= classStartTime;
	}
	public void setClassEndTime(String classEndTime){
		this.classEndTime= classEndTime;
	}
	public void setPrintAddress(String printAddress){
		this.printAddress= printAddress;
	}
	public void setClassSprintTime(String classSprintTime){
		this.classSprintTime= classSprintTime;
	}
	/**
	 * Nothing limits the value to 0 or 1, and the int default of 0 means a bean that never had
	 * this set reads as not checked in.
	 */
	public void setRegistered(int registered){
		this.registered= registered;
	}
	
	public int getSchoolId(){
		return  schoolId;
	}
	public String  getClassName(){
		return className;
	}
	public String getClassCode(){
		return classCode;
	}
	public String getDeptCode(){
		return deptCode;
	}
	public String getClassStartTime(){
		return classStartTime;
	}
	public String getClassEndTime(){
		return classEndTime;
	}
	public String getPrintAddress(){
		return printAddress;
	}
	public String getClassSprintTime(){
		return classSprintTime;
	}
	public 	int getRegistered(){
		return registered;
	}
	/**boolean最好加  is 而且set方法也用is*/
	public boolean isCheck() {
		return isCheck;
	}
	/**
	 * The flag starts false and changes only through this setter, whose name follows the field
	 * rather than the getter isCheck().
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
}
