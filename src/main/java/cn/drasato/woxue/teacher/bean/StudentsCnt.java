/*
 * Holds two separate student lists, one for students who have not viewed and one for students who
 * have; each is null until its setter runs, and nothing here keeps the lists disjoint.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class StudentsCnt implements Serializable {

	private List<Student> students_unViewed;
	private List<Student> students_viewed;

	public List<Student> getStudents_unViewed() {
		return students_unViewed;
	}
	public void setStudents_unViewed(List<Student> students_unViewed) {
		this.students_unViewed = students_unViewed;
	}
	public List<Student> getStudents_viewed() {
		return students_viewed;
	}
	public void setStudents_viewed(List<Student> students_viewed) {
		this.students_viewed = students_viewed;
	}

}
