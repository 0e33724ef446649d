/*
 * Per-question statistic holding a string id, a float correct rate, an int index and a number
 * string. It is a plain class, neither Serializable nor Realm-stored.
 */
package cn.drasato.woxue.teacher.bean.homework;

public class Subjects {
	private String subjectID;

	/**
	 * No range is enforced on the rate. Whatever scale the filler uses is stored as given.
	 */
	private float correctRate;
	private int subjectIndex;
	private String subjectNumber;

	public void setSubjectIndex(int subjectIndex) {
		this.subjectIndex = subjectIndex;
	}

	public int getSubjectIndex() {
		return subjectIndex;
	}

	public void setCorrectRate(float correctRate) {
		this.correctRate = correctRate;
	}

	public float getCorrectRate() {
		return correctRate;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public String getSubjectNumber() {
		return subjectNumber;
	}

	public void setSubjectNumber(String subjectNumber) {
		this.subjectNumber = subjectNumber;
	}

}
