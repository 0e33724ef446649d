/*
 * Holds one school's continuation-rate ranking: a rate date, school and department identifiers, a
 * flat list of ranking entries and a second list that groups entries into sub-lists. Every String
 * field starts as an empty string and both lists start empty, so getters return non-null values
 * until a setter is handed null.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContinuedRankJSONBean implements Serializable {
	private String rateDate = "";
	private String schoolId = "";
	private String schoolName = "";
	private String deptId = "";
	private ArrayList<ContinuedRankJSONRankingBean> ranking = new ArrayList<ContinuedRankJSONRankingBean>();

	/**
	 * Each inner list is its own group of entries; nothing here builds it from ranking or keeps
	 * the two in step.
	 */
	private ArrayList<ArrayList<ContinuedRankJSONRankingBean>> newRankings = new ArrayList<>();

	public String getRateDate() {
		return rateDate;
	}

	public void setRateDate(String rateDate) {
		this.rateDate = rateDate;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}


	public ArrayList<ContinuedRankJSONRankingBean> getRanking() {
		return ranking;
	}

	public void setRanking(ArrayList<ContinuedRankJSONRankingBean> ranking) {
		this.ranking = ranking;
	}

	public ArrayList<ArrayList<ContinuedRankJSONRankingBean>> getNewRankings() {
		return newRankings;
	}

	public void setNewRankings(ArrayList<ArrayList<ContinuedRankJSONRankingBean>> newRankings) {
		this.newRankings = newRankings;
	}

	@Override
	public String toString() {
		// Leaves out newRankings, and calls ranking.toString(), so ranking must not be null when
		// this runs.
		return "ContinuedRankJSONBean [rateDate=" + rateDate + ", " + "schoolId=" + schoolId + "," +
				"schoolName=" + schoolName + "," + "deptId=" + deptId + "," + "ranking=" + ranking.toString() + "]";
	}
}
