package cn.drasato.woxue.teacher.widget;

/**
 * Told when a row of a ContainerView is clicked.
 */
public interface OnRowClickListener {
	void onRowClick(RowActionEnum action);
}
