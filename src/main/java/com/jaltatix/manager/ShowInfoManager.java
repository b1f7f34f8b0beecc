package com.jaltatix.manager;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatix.MainView;

public class ShowInfoManager {
	private MainView mainView;
	private PopupWindow popupWindow;
	private TextView textView;

	public ShowInfoManager(MainView mainView) {
		this.mainView = mainView;
	}

	public void showInfo(String info) {
		if (popupWindow == null) {
			textView = new TextView(mainView);
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(0xCC000000);
			textView.setPadding(24, 24, 24, 24);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
		}
		textView.setText(info);
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(mainView.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	public void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
