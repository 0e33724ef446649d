package cn.drasato.woxue.teacher.widget;

/**
 * A row with an icon, a label and a red badge; the badge shows the count when it is above 0 and
 * is hidden otherwise.
 */
public class NormalRowDescriptor extends BaseRowDescriptor {

	public int iconResId;
	public String label;
	public int count;

	public NormalRowDescriptor(int iconResId, String label, RowActionEnum action, int count) {
		super(action);
		this.iconResId = iconResId;
		this.label = label;
		this.count = count;
	}
}
