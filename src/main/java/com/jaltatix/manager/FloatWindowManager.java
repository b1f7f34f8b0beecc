package com.jaltatix.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.jaltatix.FloatWindowView;
import com.jaltatix.MainView;

public class FloatWindowManager {
	private static FloatWindowView floatWindow;

	public static void showFloatWindow(MainView mainView){
		// Shows nothing unless the window type is TYPE_SYSTEM_ERROR.
		if(mainView.getFloatWindowType() == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
			WindowManager windowManager = (WindowManager) mainView.getSystemService(Context.WINDOW_SERVICE);

			// Only one float window exists at a time; later calls do nothing until
			// dismissFloatWindow.
			if (floatWindow == null) {
				int screenWidth = windowManager.getDefaultDisplay().getWidth();
				int screenHeight = windowManager.getDefaultDisplay().getHeight();

				WindowManager.LayoutParams floatWindowParams = new WindowManager.LayoutParams();
				floatWindowParams.type = mainView.getFloatWindowType();
				floatWindowParams.format = PixelFormat.RGBA_8888;
				// NOT_FOCUSABLE leaves key input with the app underneath. NOT_TOUCH_MODAL lets
				// touches outside the view pass through.
				floatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				floatWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				floatWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Starts at the right edge, one third of the way down the screen.
				floatWindowParams.x = screenWidth;
				floatWindowParams.y = screenHeight / 3;

				floatWindow = new FloatWindowView(mainView);
				floatWindow.setParams(floatWindowParams);
				windowManager.addView(floatWindow, floatWindowParams);
			}
		}
	}

	public static void dismissFloatWindow(Context context) {
		if(floatWindow != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(floatWindow);
			// Reset so a later showFloatWindow can add a new view.
			floatWindow = null;
		}
	}

	public static boolean isWindowShowing() {
		return floatWindow != null;
	}
}
