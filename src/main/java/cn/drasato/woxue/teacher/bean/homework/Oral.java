package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The speaking task of a homework (口语任务). The app keeps it with the homework but reads none of
 * its fields.
 */
public class Oral extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
