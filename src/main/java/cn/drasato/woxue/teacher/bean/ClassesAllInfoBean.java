/*
 * Serializable wrapper pairing a course-mode flag with a list of ClassAllInfoBean entries. The
 * list is stored by reference, and an unset classState reads 0, which the field's note maps to the
 * old course.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 *班级信息|老师必修课
 */
public class ClassesAllInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 *0:旧必修课 1:新必修课
	 */
	private int classState;
	/**
	 *班级信息
	 */
	private List<ClassAllInfoBean> classes;
	public void setClassState(int classState){
		this.classState= classState;
	}
	public void setClasses(List<ClassAllInfoBean> classes){
		this.classes = classes;
	}
	
	
	public int getClassState(){
	return  classState;
	}
	public List<ClassAllInfoBean> getClasses(){
		return classes;
	}

	
}
