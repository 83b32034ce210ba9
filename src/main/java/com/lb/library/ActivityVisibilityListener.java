package com.lb.library;

/**
 * 监听Activity的前后台状态
 */
public interface ActivityVisibilityListener {

	/**
	 * Callback method for Activity count change
	 */
	void onCountChanged(int count);

}
