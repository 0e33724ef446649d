package com.velvovik.library.transinterface;

/**
 * 可公用界面刷新器
 *
 */
public interface ViewRefreshListener {
	/**
	 * 通知界面开始加载数据
	 */
	public void onStartToLoad();

	/**
	 * 通知界面有数据变化
	 */
	public void onRefreshData();
	

    /**
     * 通知界面有用户信息变化
     */
    public void onRefreshUserInfo();

}
