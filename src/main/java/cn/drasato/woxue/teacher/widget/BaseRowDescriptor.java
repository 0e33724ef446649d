package cn.drasato.woxue.teacher.widget;

/**
 * One row of a ContainerView: the action its click reports.
 */
public abstract class BaseRowDescriptor {

	public RowActionEnum action;

	public BaseRowDescriptor(RowActionEnum action) {
		this.action = action;
	}
}
