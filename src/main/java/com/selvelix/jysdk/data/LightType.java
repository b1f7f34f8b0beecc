package com.selvelix.jysdk.data;

public enum LightType {
	/**
	 * 红色圆点
	 */
	RED,
    /**
     * 绿色圆点
     */
    GREEN,
	/**
	 * 橙色圆点
	 */
    YELLOW,
	/**
	 * 青色圆点
	 */
    BLUE,
	/**
	 * 手电筒
	 */
    TORCH
}
