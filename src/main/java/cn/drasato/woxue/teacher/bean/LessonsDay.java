/*
 * Pairs a day string with its lesson count, both kept as Strings.
 */
package cn.drasato.woxue.teacher.bean;

public class LessonsDay {
	private String day;
	private String lessonCount;

	public void setDay(String day) {
		this.day = day;
	}

	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	public String getDay() {
		return day;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	/**
	 * Equality uses only day, so two entries for the same day with different lessonCount values
	 * are equal; hashCode matches by hashing day alone, with null treated as 0.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;
		if (this == obj) {
			flag = true;
		} else {
			if (obj == null) {
				return flag;
			} else {
				if (obj instanceof LessonsDay) {
					LessonsDay data = (LessonsDay) obj;
					flag = this.day == null ? data.day == null : this.day.equals(data.day);
				} else {
					return flag;
				}
			}
		}

		return flag;
	}

	@Override
	public int hashCode() {
		return day == null ? 0 : day.hashCode();
	}
}
