package com.jaltatix.manager;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;

public class FireControlManager {
	private MainView mainView;
	private LinearLayout view;
	private TextView TextView_account;
	private TextView TextView_group;

	public FireControlManager(MainView mainView) {
		this.mainView = mainView;
		view = new LinearLayout(mainView);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		TextView_account = new TextView(mainView);
		TextView_group = new TextView(mainView);
		TextView ptt = new TextView(mainView);
		ptt.setText(R.string.speaking);
		ptt.setGravity(Gravity.CENTER);
		ptt.setPadding(60, 60, 60, 60);
		ptt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					FireControlManager.this.mainView.OnStartPtt();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					FireControlManager.this.mainView.OnEndPtt();
				}
				return true;
			}
		});
		view.addView(TextView_account);
		view.addView(TextView_group);
		view.addView(ptt);
	}

	public void ConstructMainView() {
		mainView.setContentView(view);
		TextView_account.setText(mainView.getString(R.string.account) + ":" + mainView.getAccount());
		if (mainView.getService() != null) {
			TextView_group.setText(mainView.getService().GetActiveGroupName());
		}
	}
}
