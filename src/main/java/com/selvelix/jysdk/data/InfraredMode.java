package com.selvelix.jysdk.data;

public enum InfraredMode{
	/**
	 * 普通模式
	 */
	NORMAL,
    /**
     * 强红外模式
     */
    STRONG,
	/**
	 * 远距离模式
	 */
    REMOTE
}
