/*
 * Describes one student as shown on a teacher's screens: identity and school, enrolment counters,
 * display tag and avatar, two selection flags, and homework and test results. Students sort by the
 * first character of letter through compareTo. getSbSort turns the second homework review status
 * into a sort rank. Both need their source fields set before they are used. toString prints only
 * the identity and enrolment fields.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class Student implements Serializable,Comparable<Student> {

	/**
	 * A fixed serialVersionUID keeps previously serialized students readable after fields are
	 * added; the new fields come back with their default values.
	 */
	private static final long serialVersionUID = 1L;

	private String studentSchool ;// 校区

	private int schoolId ;// 校区ID

	private String userId ;

	private String studentCode ;

	private String studentName ;

	private String gender ;

	private int continued ;

	private String registClassDate;

	private int countinuedClassCount;

	private int quitted ;

	private int transferred ;
	private String letter;

	private boolean isCheck;//是否选中

	private boolean isSelect;//是否被选中

	private String tpsTestId;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	private String avatarUrl;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	private String tag;
	/**
	 * A primitive long, so an unset group reads as 0 rather than null.
	 */
	private long group;
	private float tpsScores;

	private int homeworkPostilStatus;
	private String homeworkPostilStar;
	/**
	 * This status drives getSbSort, which rewrites sbSort from it on every call.
	 */
	private int homeworkPostilStatus2;

	/**每题作答情况（区分姓名用）**/
	private int sbSort;
	/**
	 * Boxed Long, so it can be null. Unboxing a null value for arithmetic or comparison throws
	 * NullPointerException, so check it first.
	 */
	private Long tpsSubmitTime;
	private float tpsCorrectRate=0;
	private int tpsSubmitRank;

	public int getSbSort() {
		// Recomputes and stores sbSort from homeworkPostilStatus2 on every call: 0 gives 2, 1
		// gives 1 and 2 gives 3. In ascending order, status 1 therefore comes first, then 0, then
		// 2. For any other status the field keeps its previous value, which is whatever setSbSort
		// last stored or else 0. A value set through setSbSort therefore survives only for those
		// other statuses.
		if(homeworkPostilStatus2 ==0)
		{
			sbSort =2;
		}
		else if(homeworkPostilStatus2 ==1)
		{
			sbSort =1;
		}
		else if(homeworkPostilStatus2 ==2)
		{
			sbSort =3;
		}
		return sbSort;
	}

	public void setSbSort(int sbSort) {
		this.sbSort = sbSort;
	}



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTpsTestId() {
		return tpsTestId;
	}

	public void setTpsTestId(String tpsTestId) {
		this.tpsTestId = tpsTestId;
	}

	public long getGroup() {
		return group;
	}

	public void setGroup(long group) {
		this.group = group;
	}

	public String getStudentSchool() {
		return studentSchool;
	}

	public void setStudentSchool(String studentSchool) {
		this.studentSchool = studentSchool;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getStudentCode() {
		return studentCode;
	}

	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getContinued() {
		return continued;
	}

	public void setContinued(int continued) {
		this.continued = continued;
	}

	public void setRegistClassDate(String registClassDate) {
		this.registClassDate = registClassDate;
	}

	public String getRegistClassDate() {
		return registClassDate;
	}

	public int getQuitted() {
		return quitted;
	}

	public void setQuitted(int quitted) {
		this.quitted = quitted;
	}

	public int getCountinuedClassCount() {
		return countinuedClassCount;
	}

	public void setCountinuedClassCount(int countinuedClassCount) {
		this.countinuedClassCount = countinuedClassCount;
	}

	public int getTransferred() {
		return transferred;
	}

	public void setTransferred(int transferred) {
		this.transferred = transferred;
	}

	@Override
	public String toString() {
		// Covers school id, code, name, gender and the enrolment counters only. Selection flags,
		// avatar, tag, group and all homework and test fields are left out.
		return "Student [schoolId=" + schoolId + ", studentCode="
				+ studentCode + ", studentName=" + studentName + ", gender=" + gender + ", continued="
				+ continued + ",registClassDate=" + registClassDate + ",countinuedClassCount=" + countinuedClassCount + ",quitted="
				+ quitted + ",transferred=" + transferred + "]";
	}

	public String getLetter() {
		return letter;
	}

	public boolean isSelect()
	{
		return isSelect;
	}

	public void setSelect(boolean select)
	{
		isSelect = select;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	@Override
	public int compareTo(Student another) {
		// Compares only the first char of letter on each side, so both students need a non-null,
		// non-empty letter or charAt throws. Chars compare by UTF-16 value: "B" against "A" gives
		// 1, and 'Z' (90) sorts before 'a' (97). Letters sharing a first char give 0 whatever
		// follows, so a stable sort keeps those students in their incoming order.
		int flag = 0;
		if (getLetter().charAt(0) > another.getLetter().charAt(0))
			flag = 1;
		else if (getLetter().charAt(0) < another.getLetter().charAt(0))
			flag = -1;
		return flag;

	}
	public float getTpsScores() {
		return tpsScores;
	}

	public void setTpsScores(float tpsScores) {
		this.tpsScores = tpsScores;
	}

	public int getHomeworkPostilStatus() {
		return homeworkPostilStatus;
	}

	public void setHomeworkPostilStatus(int homeworkPostilStatus) {
		this.homeworkPostilStatus = homeworkPostilStatus;
	}

	public String getHomeworkPostilStar() {
		return homeworkPostilStar;
	}

	public void setHomeworkPostilStar(String homeworkPostilStar) {
		this.homeworkPostilStar = homeworkPostilStar;
	}

	public int getHomeworkPostilStatus2() {
		return homeworkPostilStatus2;
	}

	public void setHomeworkPostilStatus2(int homeworkPostilStatus2) {
		this.homeworkPostilStatus2 = homeworkPostilStatus2;
	}

	public Long getTpsSubmitTime() {
		return tpsSubmitTime;
	}

	public void setTpsSubmitTime(Long tpsSubmitTime) {
		this.tpsSubmitTime = tpsSubmitTime;
	}

	public float getTpsCorrectRate() {
		return tpsCorrectRate;
	}

	public void setTpsCorrectRate(float tpsCorrectRate) {
		this.tpsCorrectRate = tpsCorrectRate;
	}

	public int getTpsSubmitRank() {
		return tpsSubmitRank;
	}

	public void setTpsSubmitRank(int tpsSubmitRank) {
		this.tpsSubmitRank = tpsSubmitRank;
	}
}
