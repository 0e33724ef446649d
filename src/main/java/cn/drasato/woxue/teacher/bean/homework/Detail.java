/*
 * Realm-stored homework detail that combines the HomeworkBean content, a postilStar string and a
 * RealmList of ListBean items. Each item pairs a student answer with a teacher postil.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Detail extends RealmObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 作业内容
     */
    private HomeworkBean homework;
    private String postilStar;
    /**
     * Null until setList runs. A missing list and an empty one are different states, and callers
     * need to check for both.
     */
    private RealmList<ListBean> list;

    public HomeworkBean getHomework() {
        return homework;
    }

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
    }

    public String getPostilStar() {
        return postilStar;
    }

    public void setPostilStar(String postilStar) {
        this.postilStar = postilStar;
    }

    public RealmList<ListBean> getList() {
        return list;
    }

    public void setList(RealmList<ListBean> list) {
        this.list = list;
    }

}
