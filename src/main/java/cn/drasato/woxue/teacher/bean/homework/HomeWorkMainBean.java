/*
 * Realm-stored wrapper whose only content is one HomeworkBean, which is null until setHomework is
 * called.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 作业主要内容bean
 */
public class HomeWorkMainBean extends RealmObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 学生作业内容
	 */
	private HomeworkBean homework;

	public HomeworkBean getHomework() {
		return homework;
	}

	public void setHomework(HomeworkBean homework) {
		this.homework = homework;
	}

}
