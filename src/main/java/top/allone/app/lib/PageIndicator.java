package top.allone.app.lib;

import android.support.v4.view.ViewPager;

/**
 * PageIndicator是指示{@link android.support.v4.view.ViewPager}中当前页的控件
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * ViewPager适配器数据已经改变时，应该调用该方法
	 */
	void notifyDataSetChanged();

	/**
	 * 将当前条目设置为指定的条目。
	 * 
	 * @param item
	 *            将设置为当前的条目。
	 */
	void setCurrentItem(int item);

	/**
	 * 绑定页面改变事件监听器。
	 * 
	 * @param listener
	 *            监听器。
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 将PageIndicator与ViewPager绑定在一起。
	 * 
	 * @param view
	 *            ViewPager。
	 */
	void setViewPager(ViewPager view);

	/**
	 * 将PageIndicator和ViewPager绑定在一起，并将ViewPager设置为指定条目。
	 * 
	 * @param view
	 *            ViewPager。
	 * @param initialPosition
	 *            ViewPager的初始条目。
	 */
	void setViewPager(ViewPager view, int initialPosition);
}
