/*
 * Lists the mark points held by the FenceManager singleton and lets the user switch each one on or
 * off, rename it, change its icon, delete it, upload the list and download it again. The list
 * adapter reads FenceManager's list directly on every call, so each edit changes that list by
 * index, calls saveFence and then notifyDataSetChanged. A long press stores the row position in
 * the tags of the popup's edit and delete buttons, and editfence and deletefence read that
 * position back from the view they are given. Upload and download each run on their own thread. A
 * non-null thread field blocks a second start until one of its callbacks clears the field.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Fence;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

/**
 * 标记点管理界面
 * 
 */
public class MarkPointManagerActivity extends BaseActivity {
	private final static String TAG = "MarkPointManagerActivity";
	private ListView ListView_markPointList;
	private FenceAdapter fenceadapter;
	private ColorDrawable popupBackground;
	/**
	 * A single listener instance is shared by every row; it finds its row through the position
	 * stored in the checkbox tag by getView.
	 */
	private CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
	/**
	 * The popup's content view is inflated once and reused for every long press, so its buttons
	 * keep whatever tag the last long press set.
	 */
	private View fenceMenu;
	private Button Button_editfence, Button_deletefence, Button_toFenceuser;
	private PopupWindow PopupWindow_fenceMenu;
	/**
	 * Reassigned on each editfence call to the icon row of that dialog.
	 */
	private LinearLayout LinearLayout_markerIcon;
	/**
	 * These three fields are overwritten on each getView call, so they only point at the row views
	 * bound most recently.
	 */
	private MarqueeTextViewInterface TextView_oneMarkPointName;
	private CheckBox CheckBox_markPointCheck;
	private ImageView ImageView_MarkPoint;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.markpoint_manager);
		initView();
		// On releases after Gingerbread, every thread-policy restriction is lifted for the main
		// thread, so StrictMode does not flag disk or network work done there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void initView() {
		ListView_markPointList = (ListView) findViewById(R.id.ListView_markPointList);
		popupBackground = new ColorDrawable(Color.TRANSPARENT);
		fenceadapter = new FenceAdapter();
		ListView_markPointList.setAdapter(fenceadapter);
		ListView_markPointList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ListView_markPointList.setOnItemLongClickListener(new FenceitemLongClickListener());
		ListView_markPointList.setOnItemClickListener(new FenceListItemClickListener());

		fenceMenu = getLayoutInflater().inflate(R.layout.popup_fence_menu, null);
		// The -2 arguments are ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to
		// the menu layout.
		PopupWindow_fenceMenu = new PopupWindow(fenceMenu, -2, -2);
		Button_editfence = (Button) fenceMenu.findViewById(R.id.Button_editfence);
		Button_deletefence = (Button) fenceMenu.findViewById(R.id.Button_deletefence);
		Button_toFenceuser = (Button) fenceMenu.findViewById(R.id.Button_toFenceuser);
		// The menu layout is shared with another screen; here only edit and delete are offered,
		// and their labels are changed to mark-point wording.
		Button_toFenceuser.setVisibility(View.GONE);
		Button_editfence.setText(getString(R.string.EditMarkerPoint));
		Button_deletefence.setText(getString(R.string.RemoveMarkerPoint));
		Log.i(TAG, "size" + FenceManager.getInstance(this).getFenceMarkList().size());
	}

	// 复选框监听器
	class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the adapter position set in getView after the checked state was restored,
			// so it indexes FenceManager's list directly.
			int position = (Integer) buttonView.getTag();
			if (isChecked) {
				FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
						.get(position).setInuse(true);
				AndroidUtil.showToast(MarkPointManagerActivity.this,
						getString(R.string.MarkerPointInuse));
			} else {
				FenceManager
						.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position)
						.setInuse(false);
				AndroidUtil.showToast(MarkPointManagerActivity.this,
						getString(R.string.MarkerPointNotInuse));
			}
			// Each toggle is saved at once, so the in-use flag persists without any separate save
			// step.
			FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
			Log.i(TAG, "setOnCheckedChangeListener: " + isChecked);
		}
	}

	/**
	 * Holds no data of its own: count, items and rows all come from FenceManager's list at call
	 * time, so a change to that list shows only after notifyDataSetChanged.
	 */
	private class FenceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().size();
		}

		@Override
		public Object getItem(int position) {
			return FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.markpoint_item, null);
			}
			TextView_oneMarkPointName = (MarqueeTextViewInterface) convertView
					.findViewById(R.id.TextView_oneMarkPointName);
			CheckBox_markPointCheck = (CheckBox) convertView.findViewById(R.id.CheckBox_markPointCheck);
			ImageView_MarkPoint = (ImageView) convertView.findViewById(R.id.ImageView_MarkPoint);
			// The listener is detached before the checked state is restored. Otherwise a recycled
			// row's listener would fire for the programmatic change, write the flag to the wrong
			// entry, save and show a toast.
			CheckBox_markPointCheck.setOnCheckedChangeListener(null);
			// A missing in-use value is shown as checked, so entries without the flag appear in
			// use.
			if (FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
					.get(position).getInuse() == null
					|| FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
							.get(position).getInuse().equals("")) {
				CheckBox_markPointCheck.setChecked(true);
			} else {
				CheckBox_markPointCheck.setChecked(
						FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
								.get(position).getInuse());
			}

			// The listener and the new position tag are attached only after setChecked, so later
			// user taps report this row's position.
			CheckBox_markPointCheck.setOnCheckedChangeListener(checkedChangeListener);
			CheckBox_markPointCheck.setTag(position);
			// extra_data selects the icon: 1, 2 and 3 map to marker_1, marker_2 and marker_3. A
			// null value is set to 1 in memory but is not saved here.
			Integer marker = FenceManager.getInstance(MarkPointManagerActivity.this)
					.getFenceMarkList().get(position).getExtra_data();
			if (marker == null) {
				FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
						.get(position).setExtra_data(1);
				ImageView_MarkPoint.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_1")));
			} else if (marker == 1) {
				ImageView_MarkPoint.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_1")));
			} else if (marker == 2) {
				ImageView_MarkPoint.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_2")));
			} else if (marker == 3) {
				ImageView_MarkPoint.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_3")));
			}
			String name = FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
					.get(position).getName();
			TextView_oneMarkPointName.setText(name);
			((TextView) TextView_oneMarkPointName).setTextColor(Color.BLACK);
			return convertView;
		}
	}

	class FenceListItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any exception from the row lookup or the list access is caught and only logged, so a
			// bad tap never ends the activity.
			try {
				CheckBox markpos = (CheckBox) view.findViewById(R.id.CheckBox_markPointCheck);
				// A tap on the row flips the row's checkbox and the entry's in-use flag together,
				// then saves.
				if (!markpos.isChecked()) {
					markpos.setChecked(true);
					FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
							.get(position).setInuse(true);
					AndroidUtil.showToast(MarkPointManagerActivity.this,
							getString(R.string.MarkerPointInuse));
				} else {
					markpos.setChecked(false);
					FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
							.get(position).setInuse(false);
					AndroidUtil.showToast(MarkPointManagerActivity.this,
							getString(R.string.MarkerPointNotInuse));
				}
				FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
				Log.i(TAG, "fenceListItemClickListener: " + markpos.isChecked());
			} catch (Exception e) {
				Log.e(TAG, "fenceListItemClickListener: " + e.getMessage());
			}
		}
	}

	class FenceitemLongClickListener implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Both buttons are made visible and tagged with the pressed row's position. editfence
			// and deletefence later read that tag as their list index.
			Button_deletefence.setVisibility(View.VISIBLE);
			Button_editfence.setVisibility(View.VISIBLE);
			Button_deletefence.setTag(position);
			Button_editfence.setTag(position);
			// Focusable, together with a non-null transparent background, lets the popup take
			// touch and back-key events while it is shown.
			PopupWindow_fenceMenu.setFocusable(true);
			PopupWindow_fenceMenu.setBackgroundDrawable(popupBackground);
			AndroidUtil.showAtLocation(MarkPointManagerActivity.this, PopupWindow_fenceMenu,
					Gravity.CENTER, 0, 0);
			// Returning true consumes the long press, so the row's click listener does not also
			// toggle the checkbox.
			return true;
		}
	}

	public void onMarkPointBack(View view) {
		super.onBackPressed();
	}

	private UploadFenceThread uploadFenceThread;
	private DownloadFenceThread downthread;

	public void uploadFence(View view) {
		// A non-null field means a transfer is still waiting for its callback, so a second press
		// only shows a toast.
		if (uploadFenceThread != null) {
			AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.uploading));
			return;
		}
		uploadFenceThread = new UploadFenceThread();
		uploadFenceThread.start();
	}

	public void downloadFence(View view) {
		if (downthread != null) {
			AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.downloading));
			return;
		}
		downthread = new DownloadFenceThread();
		downthread.start();
		AndroidUtil.showToast(this, getString(R.string.downloading));
	}

	private class UploadFenceThread extends Thread {
		public void run() {
			// The account name and user id come from shared preferences; if no id is stored, 0 is
			// sent.
			String account = AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this,
					"LastAccount", null);

			long myid = AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this,
					Constant.LastId, 0L);
			// Every entry is serialized for the current account and sent in one upload call.
			final String content = FenceManager.getInstance(MarkPointManagerActivity.this)
					.getAllFenceString(MarkPointManagerActivity.this, account);
			AppAction.getInstance(MarkPointManagerActivity.this).uploadFence(myid, content,
					new ActionCallbackListener<String>() {
						@Override
						public void onSuccess(String message) {
							AndroidUtil.showToast(MarkPointManagerActivity.this,
									getString(R.string.UploadSuccess));
							// Clearing the field in both callbacks is what allows the next upload
							// to start.
							uploadFenceThread = null;
						}

						@Override
						public void onFailure(String message) {
							AndroidUtil.showToast(MarkPointManagerActivity.this, message);
							uploadFenceThread = null;
						}
					});
		};
	}

	private class DownloadFenceThread extends Thread {
		public void run() {
			final String account = AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this,
					"LastAccount", null);
			// The downloaded content is written to the package directory under the account name,
			// for example the account "amy" gives "amy-data.json".
			final String localPath = AndroidUtil.getPackageDir(MarkPointManagerActivity.this)
					+ account + "-data.json";
			long myid = AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this,
					Constant.LastId, 0L);
			AppAction.getInstance(MarkPointManagerActivity.this).downloadFence(myid,
					new ActionCallbackListener<String>() {
						@Override
						public void onSuccess(String content) {
							// If the activity is finishing, the callback returns before the file
							// is written or the list is refreshed.
							if (MarkPointManagerActivity.this.isFinishing()) {
								return;
							}
							// The file is written first, then FenceManager reloads and the adapter
							// is notified.
							CommonUtil.writeFileContent(localPath, content);
							FenceManager.getInstance(MarkPointManagerActivity.this).loadFence();
							fenceadapter.notifyDataSetChanged();
							AndroidUtil.showToast(MarkPointManagerActivity.this,
									getString(R.string.DownloadSuccess));
							downthread = null;
						}

						@Override
						public void onFailure(String message) {
							AndroidUtil.showToast(MarkPointManagerActivity.this, message);
							downthread = null;
						}
					});
		};
	}

	public void deletefence(View view) {
		AndroidUtil.dismissPopupWindow(PopupWindow_fenceMenu);
		// The position comes from the tag that the long-press listener put on the delete button.
		final int position = (int) view.getTag();
		final AlertDialog.Builder builder = new AlertDialog.Builder(MarkPointManagerActivity.this);
		builder.setTitle(getString(R.string.prompt));
		builder.setMessage(R.string.SureRemoveMarkerPoint);
		builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
		// The OK button gets a null listener here and its own click listener after show().
		// getButton returns a button only once the dialog is shown, and a listener set this way
		// stops OK from dismissing the dialog on its own.
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The entry is removed by index, and later entries shift down one place.
						// The list is saved and the adapter refreshed before the dialog is closed.
						FenceManager
								.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
								.remove(position);
						FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
						fenceadapter.notifyDataSetChanged();
						AndroidUtil.dismissDialog(alertDialog);
					}
				});
	}

	public void editfence(View view) {
		AndroidUtil.dismissPopupWindow(PopupWindow_fenceMenu);
		// The position is read from the edit button's tag, which was set by the last long press.
		final int position = (int) view.getTag();
		final AlertDialog.Builder builder = new AlertDialog.Builder(MarkPointManagerActivity.this);
		builder.setTitle(getString(R.string.MarkPoint));
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_createfence, null);
		builder.setView(dialogView);
		builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
		builder.setNeutralButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog alertDialog = builder.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);
		final EditText EditText_fenceName = (EditText) dialogView
				.findViewById(R.id.EditText_fenceName);
		// The name field starts with the current name and the cursor placed at its end.
		EditText_fenceName.setText(FenceManager.getInstance(MarkPointManagerActivity.this)
				.getFenceMarkList().get(position).getName().toString());
		EditText_fenceName.setSelection(FenceManager.getInstance(MarkPointManagerActivity.this)
				.getFenceMarkList().get(position).getName().toString().length());
		final TextView TextView_fenceNameRepeat = (TextView) dialogView
				.findViewById(R.id.TextView_fenceNameRepeat);
		final Spinner Spinner_markerIconselect = (Spinner) dialogView
				.findViewById(R.id.Spinner_markerIconselect);
		LinearLayout_markerIcon = (LinearLayout) dialogView.findViewById(R.id.LinearLayout_markerIcon);
		LinearLayout_markerIcon.setVisibility(View.VISIBLE);
		MarkerIconAdapter markeadapter = new MarkerIconAdapter();
		Spinner_markerIconselect.setAdapter(markeadapter);
		// The tag holds the selected icon index and starts at the entry's current icon, so saving
		// without touching the spinner keeps its extra_data.
		Integer currentMarker = FenceManager.getInstance(MarkPointManagerActivity.this)
				.getFenceMarkList().get(position).getExtra_data();
		// For example, extra_data 3 gives index 2, and the spinner shows marker_3. A null value,
		// or any value outside 1 to 3, starts at index 0.
		int currentIndex = (currentMarker != null && currentMarker >= 1 && currentMarker <= 3)
				? currentMarker - 1 : 0;
		Spinner_markerIconselect.setTag(currentIndex);
		Spinner_markerIconselect.setSelection(currentIndex);
		Spinner_markerIconselect.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int int_position, long id) {
				Log.i(TAG, "position" + int_position);
				// The tag, not the spinner's selection, is what the OK handler turns into
				// extra_data.
				Spinner_markerIconselect.setTag(int_position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		EditText_fenceName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The repeat hint is visible while the text equals any other entry's name and hidden
				// otherwise; with an empty list it is never changed.
				for (int i = 0; i < FenceManager.getInstance(MarkPointManagerActivity.this)
						.getFenceMarkList().size(); i++) {
					// The entry being edited is skipped, so keeping its own name is not counted as
					// a repeat. With names ["A","B"] and position 0, typing "B" hides the hint at
					// i=0, shows it at i=1, and stops.
					if (i != position && EditText_fenceName.getText().toString()
							.equals(FenceManager.getInstance(MarkPointManagerActivity.this)
									.getFenceMarkList().get(i).getName())) {
						TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
						break;
					} else {
						TextView_fenceNameRepeat.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String fenceName = EditText_fenceName.getText().toString();
						// An empty name is replaced with the Unnamed string before the repeat
						// check; that check uses only the hint's visibility.
						if (TextUtils.isEmpty(fenceName)) {
							fenceName = getString(R.string.Unnamed);
						}
						// While the repeat hint is visible, OK does nothing and the dialog stays
						// open, so no two entries are given the same typed name.
						if (TextView_fenceNameRepeat.getVisibility() == View.VISIBLE) {
							return;
						}
						FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
								.get(position).setName(fenceName);
						// Spinner indexes 0 to 2 are stored as extra_data 1 to 3, the values that
						// getView maps to icons.
						FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList()
								.get(position)
								.setExtra_data((Integer) Spinner_markerIconselect.getTag() + 1);

						FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
						fenceadapter.notifyDataSetChanged();
						AndroidUtil.dismissDialog(alertDialog);
					}
				});
	}

	/**
	 * Provides the three icon choices for the spinner. Row position p shows marker_(p+1), and
	 * getItem returns p+1, which matches the stored extra_data value.
	 */
	private class MarkerIconAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.spinner_img_item, null);
			}
			// The spinner item layout's root view is cast straight to ImageView, so that layout
			// must consist of a single ImageView.
			ImageView imageview = (ImageView) convertView;
			if (position == 0) {
				imageview.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_1")));
			} else if (position == 1) {
				imageview.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_2")));
			} else if (position == 2) {
				imageview.setBackground(
						getDrawable(AndroidUtil.getDrawableResourceId("marker_3")));
			}
			return convertView;
		}
	}
}
