/*
 * Serializable summary of one class for re-enrolment tracking: campus, name, code and schedule,
 * student and re-enrolment counts, the renewal product name, address and renewal date window, and
 * three counters for new withdrawals, insertions and transfers. Accessors store and return values
 * unchanged, and toString prints every field on one line for logging.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class ClassDetailBean implements Serializable{
	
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
	 * 班级上课开始时间
	 */
	private String classStartTime;
	/**
	 * 班级上课结束时间
	 */
	private String classEndTime;
	/**
	 * 续报的学生人数
	 */
	private int continuedStudentCount;
	/**
	 * 学生总人数
	 */
	private int studentCount;
	/**
	 * 在续报周期内的人数
	 */
	private int inContinuePeriod;

	/**
	 * 休学学生人数
	 */
	private int newContinueNo;
	/**
	 * 续报课程名
	 */
	private String productName;
	/**
	 * 教学地点
	 */
	private String printAddress;
	/**
	 * 续报开始时间
	 */
	private String continueStartDate;
	/**
	 * 续报结束时间
	 */
	private String continueEndDate;
	/**
	 *新增已退班人数
	 */
	private int newQuitedCount=0;
	/**
	 *新增插班
	 */
	private int newInCount=0;
	/**
	 *新增转班
	 */
	private int newTransferCount=0;

	public int getSchoolId() {
		return 	schoolId;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public String getClassName() {
		return 	className;
	}
	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return 	classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public String getClassStartTime() {
		return 		classStartTime;
	}
	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}
	public String getClassEndTime() {
		return 	classEndTime;
	}
	public void setClassEndTime(String classEndTime) {
		this.classEndTime = classEndTime;
	}
	/**
	 * The counts are independent ints, and nothing ties continuedStudentCount or inContinuePeriod
	 * to studentCount. A rate such as 12 of 30 students, or 40%, must be computed and
	 * range-checked by the caller, including the case where studentCount is 0.
	 */
	public int getContinuedStudentCount() {
		return continuedStudentCount;
	}
	public void setContinuedStudentCount(int continuedStudentCount) {
		this.continuedStudentCount = continuedStudentCount;
	}
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public int getInContinuePeriod() {
		return inContinuePeriod;
	}
	public void setInContinuePeriod(int inContinuePeriod) {
		this.inContinuePeriod = inContinuePeriod;
	}
	
	public int getNewContinueNo() {
		return newContinueNo;
	}
	/**
	 * The three newer counters are explicitly set to 0, the same as the int default, so a bean
	 * built without them still returns and prints 0.
	 */
	public int getNewQuitedCount() {
		return newQuitedCount;
	}
	public void setNewQuitedCount(int newQuitedCountt) {
		this.newQuitedCount = newQuitedCountt;
	}
	public void setNewContinueNo(int newContinueNo) {
		this.newContinueNo = newContinueNo;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getPrintAddress() {
		return printAddress;
	}
	public void setPrintAddress(String printAddress) {
		this.printAddress = printAddress;
	}
	/**
	 * Renewal dates are plain strings that stay null until set; nothing checks that the start
	 * comes before the end.
	 */
	public String getContinueStartDate() {
		return 	continueStartDate;
	}
	public void setContinueStartDate(String continueStartDate) {
		this.continueStartDate = continueStartDate;
	}
	public String getContinueEndDate() {
		return 	continueEndDate;
	}

	public void setContinueEndDate(String continueEndDate) {
		this.continueEndDate = continueEndDate;
	}
	public int getNewInCount() {
		return newInCount;
	}
	public void setNewInCount(int newInCountt) {
		this.newInCount = newInCountt;
	}
	public int getNewTransferCount() {
		return newTransferCount;
	}
	public void setNewTransferCount(int newTransferCountt) {
		this.newTransferCount = newTransferCountt;
	}

	/**
	 * Lists all sixteen fields in declaration order; unset strings print as null, and the last two
	 * fields are joined with a comma and no space, which matters to anything that splits this
	 * text.
	 */
	@Override
	public String toString() {
		return "ClassDetailBean [schoolId=" + schoolId + ", className=" + className + ", classCode=" + classCode
				+ ", classStartTime=" + classStartTime + ", classEndTime=" + classEndTime + ", continuedStudentCount="
				+ continuedStudentCount + ", studentCount=" + studentCount + ", inContinuePeriod=" + inContinuePeriod
				+ ", newContinueNo=" + newContinueNo + ", productName=" + productName + ", printAddress=" + printAddress
				+ ", continueStartDate=" + continueStartDate + ", continueEndDate=" + continueEndDate +", newQuitedCount=" + newQuitedCount+",newInCount=" + newInCount+",newTransferCount=" + newTransferCount+ "]";
	}

}
