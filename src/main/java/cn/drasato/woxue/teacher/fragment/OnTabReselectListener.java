/*
 * Lets a page react when its selected tab is tapped again.
 */
package cn.drasato.woxue.teacher.fragment;

public interface OnTabReselectListener {
	
	public void onTabReselect();
}
