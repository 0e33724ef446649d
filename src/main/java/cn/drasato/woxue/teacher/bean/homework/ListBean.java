package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-stored item pairing a student answer with a teacher postil under an int type. Either
 * object may be null, and type reads 0 if never set.
 */
public class ListBean extends RealmObject implements Serializable {

	private int type;
	private AnswerBean answer;// 学生作业对象
	private PostilBean postil;// 老师讲评对象

	public AnswerBean getAnswer() {
		return answer;
	}

	public void setAnswer(AnswerBean answer) {
		this.answer = answer;
	}

	public PostilBean getPostil() {
		return postil;
	}

	public void setPostil(PostilBean postil) {
		this.postil = postil;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
