/*
 * Wraps the rows of a class-room reply. rows stays null until set, so callers must check it before
 * looping.
 */
package cn.drasato.woxue.teacher.bean;

import java.util.List;

/**
 * Reply of ClassRoomUrl.
 */
public class ClassRoomListBean {

    private List<ClassRoomBean> rows;

    public List<ClassRoomBean> getRows() {
        return rows;
    }

    public void setRows(List<ClassRoomBean> rows) {
        this.rows = rows;
    }
}
