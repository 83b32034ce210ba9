package com.lb.library;

/**
 * 监听Activity创建及销毁状态
 */
public interface ActivityCountListener {

	/**
	 * Callback method for Activity count change
	 */
	void onCountChanged(int count);

}
