/*
 * Models a submission-list response as a Status, Error and Data envelope. Data gives two int
 * totals and a list of SubmitStudent entries with ranking, score and submit time. All three
 * classes are Serializable and hold values exactly as set.
 */
package cn.drasato.woxue.teacher.bean.homework;

import java.io.Serializable;
import java.util.List;

public class SubmitStudentBean implements Serializable {

	/**
	 * Status : int Error : String Data : {"studentTotal":"int","submitTotal" :
	 * "int","list":[{"ranking":"int","scores":"double","submitTime":"String"}]}
	 */

	private int Status;
	private String Error;
	private Data Data;

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getStatus() {
		return Status;
	}

	public void setError(String Error) {
		this.Error = Error;
	}

	public String getError() {
		return Error;
	}

	public void setData(Data Data) {
		this.Data = Data;
	}

	public Data getData() {
		return Data;
	}

	/**
	 * A non-static inner class, so serializing a Data also writes its enclosing SubmitStudentBean
	 * through the hidden outer reference. That works only because the outer class is Serializable
	 * too.
	 */
	public class Data implements Serializable {
		/**
		 * studentTotal : int submitTotal : int list :
		 * [{"ranking":"int","scores":"double","submitTime":"String"}]
		 */

		private int studentTotal;
		private int submitTotal;
		/**
		 * Neither total is computed from this list, so list.size() can differ from submitTotal.
		 * The list is null until setList is called.
		 */
		private List<SubmitStudent> list;

		public void setStudentTotal(int studentTotal) {
			this.studentTotal = studentTotal;
		}

		public int getStudentTotal() {
			return studentTotal;
		}

		public void setSubmitTotal(int submitTotal) {
			this.submitTotal = submitTotal;
		}

		public int getSubmitTotal() {
			return submitTotal;
		}

		public void setList(List<SubmitStudent> list) {
			this.list = list;
		}

		public List<SubmitStudent> getList() {
			return list;
		}
	}

	/**
	 * Also an inner class. Serializing one entry writes the whole enclosing bean along with it.
	 */
	public class SubmitStudent implements Serializable {
		/**
		 * ranking : int scores : double submitTime : String
		 */

		private int ranking;
		/**
		 * Scores are doubles, while ranking is an int that is stored rather than derived from the
		 * scores.
		 */
		private double scores;
		private String submitTime;

		public void setRanking(int ranking) {
			this.ranking = ranking;
		}

		public int getRanking() {
			return ranking;
		}

		public void setScores(double scores) {
			this.scores = scores;
		}

		public double getScores() {
			return scores;
		}

		public void setSubmitTime(String submitTime) {
			this.submitTime = submitTime;
		}

		public String getSubmitTime() {
			return submitTime;
		}
	}
}
