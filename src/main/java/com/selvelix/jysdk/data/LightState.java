package com.selvelix.jysdk.data;

public enum LightState {
	/**
	 * 打开
	 */
	ON,
    /**
     * 关闭
     */
    OFF,
	/**
	 * 闪烁
	 */
    FLASH
}
