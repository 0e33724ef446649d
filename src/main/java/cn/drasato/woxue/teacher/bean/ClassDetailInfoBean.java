/*
 * Holds a class's two rosters, teachers and students, as one Serializable bean. The bean can be
 * written whole only when its Teacher and Student entries are serializable too.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Teachers and students of a class (ClassInfoUrl).
 */
public class ClassDetailInfoBean implements Serializable {

    /**
     * Fixed so that serialized copies do not depend on an id computed from the members.
     */
    private static final long serialVersionUID = 1L;

    private List<Teacher> teachers;
    private List<Student> students;

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    /**
     * The counts, for logs.
     */
    @Override
    public String toString() {
        // A missing list prints as 0, the same as an empty one. For example, null teachers and
        // three students give teachers=0, students=3.
        return "ClassDetailInfoBean{teachers=" + (teachers == null ? 0 : teachers.size())
                + ", students=" + (students == null ? 0 : students.size()) + "}";
    }
}
