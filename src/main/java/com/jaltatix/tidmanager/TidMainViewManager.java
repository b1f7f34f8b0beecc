/*
 * Inflates the main status screen once, then fills its group, user and status lines from the
 * service reached through MainView. ConstructMainView makes it the content view and writes the
 * user name and logged-in status. setTalker and updateGroup refresh the status and group lines as
 * calls and group membership change.
 */
package com.jaltatix.tidmanager;

import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.view.MarqueeTextView;

public class TidMainViewManager {
	private static final String TAG = "TDPTTViewManager";
	private MarqueeTextView TextView_tidGroup, TextView_tidUser,
			TextView_userStatus;
	/**
	 * Static, so each new manager replaces the view returned to every caller.
	 */
	public static View View_Main;
	private MainView mainView;

	public TidMainViewManager(MainView mainView) {
		this.mainView = mainView;
		initView();
	}

	private void initView() {
		View_Main = mainView.getLayoutInflater().inflate(R.layout.main_tid,
				null);
		TextView_tidGroup = (MarqueeTextView) View_Main
				.findViewById(R.id.TextView_tidGroup);
		TextView_tidUser = (MarqueeTextView) View_Main
				.findViewById(R.id.TextView_tidUser);
		TextView_userStatus = (MarqueeTextView) View_Main
				.findViewById(R.id.TextView_userStatus);
		TextView_tidGroup.setText(mainView.getString(R.string.notInGroup));
	}

	public void ConstructMainView() {
		mainView.setContentView(View_Main);
		String user = mainView.getService().GetSelfName();
		TextView_tidUser.setText(mainView.getString(R.string.name) + ": "
				+ user);
		TextView_userStatus.setText(mainView.getString(R.string.Logged));
	}

	public void setTalker(String talker) {
		String status = mainView.getString(R.string.Logged);
		// Null means nobody is talking, so the status reverts to logged in. A talker equal to the
		// activity's getName shows the transmission text; any other talker shows the "says" text
		// followed by ":" and the name.
		if (talker == null) {
			status = mainView.getString(R.string.Logged);
		} else {
			if (talker.equals(mainView.getName())) {
				status = mainView.getString(R.string.Transmission);
			} else {
				status = mainView.getString(R.string.Says) + ":" + talker;
			}
		}
		TextView_userStatus.setText(status);
	}

	public View getView() {
		return View_Main;
	}

	public void updateGroup() {
		String groupName = mainView.getService().GetActiveGroupName();

		// Membership is decided by isNotInGroup, not by the fetched name, which is used only in
		// the else branch.
		if (mainView.getService().isNotInGroup()) {
			TextView_tidGroup.setText(mainView.getString(R.string.notInGroup));
		} else {
			String group = mainView.getString(R.string.tab1) + ": " + groupName;
			TextView_tidGroup.setText(group);
		}
	}
}
