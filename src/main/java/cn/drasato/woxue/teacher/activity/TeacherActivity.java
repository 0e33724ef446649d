package cn.drasato.woxue.teacher.activity;

import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.TeacherAdapter;
import cn.drasato.woxue.teacher.bean.ClassDetailInfoBean;

/**
 * 搭班老师: the teachers of a class, from the class detail the lesson screen loaded (extra
 * "classdetailinfobean"; without it the list stays empty). A row's phone button dials the teacher
 * after a confirm.
 */
public class TeacherActivity extends BaseActivity {

    private TextView tv_title_back;
    private ListView lv_teachers;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_teacher);
    }

    @Override
    protected void initializeView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        lv_teachers = (ListView) findViewById(R.id.lv_teachers);
    }

    @Override
    protected void initializeData() {
        tv_title_back.setText(R.string.tv_class_teacher);
        ClassDetailInfoBean classDetailInfoBean = (ClassDetailInfoBean) getIntent().getSerializableExtra("classdetailinfobean");
        if (classDetailInfoBean != null && classDetailInfoBean.getTeachers() != null) {
            lv_teachers.setAdapter(new TeacherAdapter(this, classDetailInfoBean));
        }
    }
}
