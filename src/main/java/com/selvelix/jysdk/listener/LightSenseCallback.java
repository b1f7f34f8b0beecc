package com.selvelix.jysdk.listener;

/**环境光值回调
 */
public interface LightSenseCallback {
	/**
	 * 环境光光照值回调
	 * @param lightVal 环境光光照值
	 */
	void lightSense(int lightVal);
}
