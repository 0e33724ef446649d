/*
 * Types exposing a list of Entity subclasses, serializable as a whole.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable {
	public List<T> getList();
}
