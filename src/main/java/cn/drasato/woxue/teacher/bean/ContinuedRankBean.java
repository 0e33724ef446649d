/*
 * Serializable row of a teacher's re-enrolment ranking: rate name and rule code, rank position,
 * rate text, date, teacher name and ids, campus and two picture URLs. Accessors only store and
 * return values, and toString prints the ranking fields for logging.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class ContinuedRankBean implements Serializable {
	  private String rateName;
	private String rateRuleCode;
	private String teacherLogourl;
	/**
	 * These four fields start null, while the fields below start as empty strings or 0, so an
	 * unset value looks different depending on which getter is called.
	 */
	private String userId;

	
	/**续报率日期*/
	private String rateDate="";
	/**续报率排名*/
	private int position=0;
	/**续报率*/
	private String continueRate="";
	/**老师姓名*/
	private String teacherName="";
	/**部门id*/
	private String deptId="";
	/**校区id*/
	private String schoolId="";
	/**老师头像*/
	private String logoUrl="";
	/**校区名称*/
	private String schoolName="";
	public String getRateRuleCode() {
		return rateRuleCode;
	}
	public void setRateRuleCode(String rateRuleCode) {
		this.rateRuleCode = rateRuleCode;
	}
	public String getRateName() {
		return rateName;
	}
	public void setRateName(String rateName) {
		this.rateName = rateName;
	}
	public String getTeacherLogourl() {
		return teacherLogourl;
	}
	public void setTeacherLogourl(String teacherLogourl) {
		this.teacherLogourl = teacherLogourl;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRateDate() {
		return rateDate;
	}
	public void setRateDate(String date) {
		this.rateDate = date;
	}
	public int getPosition() {
		return position;
	}
	/**
	 * Nothing checks the value, so negative or duplicate ranks are accepted; rows keep 0 until
	 * set.
	 */
	public void setPosition(int setRank) {
		this.position = setRank;
	}
	/**
	 * Kept as text, so ordering rows by this value compares characters: "9.5" sorts after "10.2"
	 * unless both are parsed first.
	 */
	public String getContinueRate() {
		return continueRate;
	}
	public void setContinueRate(String per) {
		this.continueRate = per;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptIdt) {
		this.deptId = deptIdt;
	}
	public void setTeacherName(String setName) {
		this.teacherName = setName;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolIdt) {
		this.schoolId = schoolIdt;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrlt) {
		this.logoUrl = logoUrlt;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolNamet) {
		this.schoolName = schoolNamet;
	}
	/**
	 * Leaves out rateName, rateRuleCode, teacherLogourl and userId, so two beans that differ only
	 * in those fields print the same text.
	 */
	@Override
	public String toString() {
		return "ContinuedRankBean [rateDate=" + rateDate + ", position=" + position + ",continueRate="+continueRate+",teacherName="+teacherName+",deptId="+deptId+",schoolId="+schoolId+",logoUrl="+logoUrl+",schoolName="+schoolName+"]";
	}
	
}
