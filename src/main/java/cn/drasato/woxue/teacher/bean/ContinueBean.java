/*
 * Serializable holder for a classState code and a list of ContinueClassBean items. toString embeds
 * the list through List.toString, so each element's own toString appears, and an unset list prints
 * as null.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class ContinueBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int classState;
	private List<ContinueClassBean> classes;
	
	public int getClassState() {
		return classState;
	}
	public void setClassState(int classState) {
		this.classState = classState;
	}
	public List<ContinueClassBean> getClasses() {
		return classes;
	}
	public void setClasses(List<ContinueClassBean> classes) {
		this.classes = classes;
	}
	@Override
	public String toString() {
		return "ContinueBean [classState=" + classState + ", classes=" + classes + "]";
	}
	
	
}
