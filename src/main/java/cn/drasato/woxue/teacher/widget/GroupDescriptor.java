package cn.drasato.woxue.teacher.widget;

import java.util.ArrayList;

/**
 * A group of rows shown together, apart from the other groups.
 */
public class GroupDescriptor {

	public ArrayList<BaseRowDescriptor> descriptors;

	public GroupDescriptor(ArrayList<BaseRowDescriptor> descriptors) {
		this.descriptors = descriptors;
	}
}
