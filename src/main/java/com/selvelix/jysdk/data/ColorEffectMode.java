/*
 * Lists the colour-effect modes: no filter, or a monochrome filter.
 */
package com.selvelix.jysdk.data;

public enum ColorEffectMode {
	/**
	 * 无滤镜(无色彩效果)
	 */
	NONE,
    /**
     * 黑白滤镜(单色)
     */
    MONO
}
