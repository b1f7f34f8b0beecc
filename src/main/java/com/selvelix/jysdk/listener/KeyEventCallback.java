package com.selvelix.jysdk.listener;

import android.view.KeyEvent;

public interface KeyEventCallback {
	/**
	 * 按键事件回调(调用{@link JyDevice#hardwareJoystickStart(KeyEventCallback)}后回调)
	 * @param keyEvent 按键事件
	 */
	void eventBack(KeyEvent keyEvent);
}
