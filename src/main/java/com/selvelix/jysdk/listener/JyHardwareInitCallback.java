package com.selvelix.jysdk.listener;

public interface JyHardwareInitCallback {
	/**
	 * 硬件初始化完成回调(调用{@link JyDevice#initJyHardwareManager(android.content.Context)}或{@link JyDevice#getJyHardwareManager(android.content.Context)}后调用)
	 * @param initCode 错误码</br>
	 * 0--初始化成功</br>
	 * 1--本地无基础服务</br>
	 * 2--本地无特殊服务</br>
	 * 3--初始化时断线</br>
	 * 4--基础服务初始化失败</br>
	 * 5--特殊服务初始化失败</br>
	 * 6--舵机初始化失败</br>
	 * 7--服务请求失败</br>
	 */
	void callBack(int initCode);
}
