/*
 * Floating push-to-talk button that can also be dragged. A press starts talk on the service,
 * release or cancel ends it, and a move repositions the window.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

public class FloatWindowView extends LinearLayout implements View.OnTouchListener {

	private PocService service;
	
	private float xInScreen;
	private float yInScreen;
	private float xInView;
	private float yInView;
	private WindowManager.LayoutParams layoutParams;

	public FloatWindowView(PocService service, WindowManager.LayoutParams layoutParams) {
		super(service);
		this.service = service;
		
		// Kept so each move can change x and y and hand this same object to the window manager.
		this.layoutParams = layoutParams;
		LayoutInflater.from(service).inflate(R.layout.ptt_speak, this);
		LinearLayout pttSpeak = (LinearLayout)findViewById(R.id.LinearLayout_pttSpeak);
		pttSpeak.setOnLongClickListener(null);
		pttSpeak.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			service.OnStartPtt();
			// The press point inside the view is saved so that point stays under the finger during
			// a drag.
			xInView = event.getX();
			yInView = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			// With raw y 500, a 60 status bar and yInView 20, the window y becomes 420.
			yInScreen = event.getRawY() - AndroidUtil.getStatusBarHeight(service);
			layoutParams.x = (int)(xInScreen - xInView);
			layoutParams.y = (int)(yInScreen - yInView);
			WindowManager wm = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);// 取得系统窗体
			wm.updateViewLayout(this, layoutParams); // 刷新显示
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			service.OnEndPtt();
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
