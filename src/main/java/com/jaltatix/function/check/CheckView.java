/*
 * Shows a dialog in which the user steps down from check points to a point's events to an event's
 * results and ticks results; the ticked ones are sent back through the service. A second mode
 * lists the outcomes of an update as "point -> event -> result" rows. ShowCheckView picks the
 * mode, loads the list and opens the dialog. CheckListAdapter draws whichever list SHOW_TYPE
 * (mode) and show_type (level) select. The item click listener and the back button move between
 * levels by changing show_type and refreshing the adapter. A tick is stored as a Result's status,
 * which uploadCheckEvent reads later.
 */
package com.jaltatix.function.check;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.function.check.UpdateEventResult.UpdateResult;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class CheckView {
	private static String TAG = "CheckView";
	private Gson gson = new Gson();
	private List<Point> PointList;
	/**
	 * Events of showPoint, listed at the event level.
	 */
	private List<Event> EventList;
	/**
	 * Results of showEvent, listed at the result level.
	 */
	private List<Result> ResultList;
	private List<UpdateResult> updateResultsList;
	/**
	 * Backs emptyEvent, so the placeholder row has no results and a click on it never descends.
	 */
	private List<Result> emptyResultList = new ArrayList<Result>();

	private AlertDialog AlertDialog_checkView;
	private View Dialog_checkView;
	private TextView TextView_main;
	private TextView TextView_subhead;
	private TextView TextView_time;
	private ListView ListView_check;
	private CheckListAdapter checkListAdapter;

	private Button Button_back;
	private Button Button_cancel;
	private Button Button_ok;
	private Event showEvent;
	private Point showPoint;
	/**
	 * Placeholder that getCount puts into an empty event list, so that level still shows one row.
	 */
	private Event emptyEvent;
	/**
	 * Current list level, holding one of the private SHOW_ level constants.
	 */
	private int show_type = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private PocService service;
	private Handler handler;
	private MainView mainView;

	/**
	 * The public mode constants share values with the private level constants (SHOW_CHECK and
	 * SHOW_PointList are both 0). SHOW_TYPE must only be compared with the mode constants, and
	 * show_type only with the level constants.
	 */
	public final static int SHOW_CHECK = 0;
	public final static int SHOW_UPDATEEVENTRESULT = 1;
	private final static int SHOW_PointList = 0;
	private final static int SHOW_EventList = 1;
	private final static int SHOW_ResultList = 2;
	private final static int SHOW_UpdateEventResult = 3;
	/**
	 * Static, so the mode is shared by every CheckView, unlike the per-instance show_type.
	 */
	private static int SHOW_TYPE = SHOW_PointList;
	Drawable Drawable_Left_patrol, Drawable_Left_patrol_gray;

	/**
	 * Inflates and wires the dialog's content once; the AlertDialog itself is built later by
	 * showAlertDialog.
	 */
	public CheckView(MainView mainView, PocService service, Handler handler) {
		this.mainView = mainView;
		this.service = service;
		this.handler = handler;

		Dialog_checkView = mainView.getLayoutInflater().inflate(R.layout.dialog_checkpoint, null);
		TextView_main = Dialog_checkView.findViewById(R.id.TextView_main);
		TextView_subhead = Dialog_checkView.findViewById(R.id.TextView_subhead);
		TextView_time = Dialog_checkView.findViewById(R.id.TextView_time);
		ListView_check = Dialog_checkView.findViewById(R.id.ListView_check);
		ListView_check.setFocusable(true);
		ListView_check.setFocusableInTouchMode(true);
		checkListAdapter = new CheckListAdapter();
		// The empty header and footer rows shift ListView positions by one, so clicks read the
		// row's tag instead of using position.
		ListView_check.addHeaderView(new View(MainView.Self));
		ListView_check.addFooterView(new View(mainView));
		ListView_check.setAdapter(checkListAdapter);
		ListView_check.setOnItemClickListener(new CheckListItemClickListener());
		emptyEvent = new Event();
		emptyEvent.setEventMsg("");
		emptyEvent.setResultList(emptyResultList);
		int compoundDrawablePadding = mainView.getResources().getDimensionPixelOffset(R.dimen.dp20);
		Drawable_Left_patrol = mainView.getResources().getDrawable(R.drawable.patrol);
		// setCompoundDrawables draws a drawable only at its bounds, so both icons get a square of
		// dp20 pixels.
		Drawable_Left_patrol.setBounds(0, 0, compoundDrawablePadding, compoundDrawablePadding);
		Drawable_Left_patrol_gray = mainView.getResources().getDrawable(R.drawable.patrol_gray);
		Drawable_Left_patrol_gray.setBounds(0, 0, compoundDrawablePadding, compoundDrawablePadding);
	}

	/**
	 * Builds the dialog on the first call and reuses it afterwards. If it is already showing, the
	 * method returns before the button setup below, so that setup runs only when the dialog opens.
	 */
	public void showAlertDialog() {
		if (AlertDialog_checkView == null) {
			Log.d(TAG, "showAlertDialog AlertDialog_showCheck == null");
			AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
			builder.setView(Dialog_checkView);
			builder.setCancelable(true);
			// The positive button carries the cancel label and only dismisses.
			builder.setPositiveButton(service.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog_checkView.dismiss();
				}
			});
			// The negative button carries the ok label; it uploads ticks only in check mode.
			builder.setNegativeButton(service.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog_checkView.dismiss();
					if (SHOW_TYPE == SHOW_CHECK) {
						uploadCheckEvent();
					}
				}
			});
			AlertDialog_checkView = builder.create();
			AndroidUtil.setAlertDialogWindow(AlertDialog_checkView);
		}

		if (AlertDialog_checkView.isShowing()) {
			return;
		}
		AlertDialog_checkView.show();
		AndroidUtil.setAlertDialogButton(AlertDialog_checkView);
		// The neutral button is relabelled as a back control that moves the list up one level.
		Button_back = AlertDialog_checkView.getButton(DialogInterface.BUTTON_NEUTRAL);
		Button_back.setText(service.getString(R.string.Return));
		Button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onClick:" + gson.toJson(service.getJsonCheck()));
				if (show_type == SHOW_ResultList) {
					show_type = SHOW_EventList;
					// With a single point the event level is the top, so back is hidden there.
					if (PointList.size() == 1) {
						Button_back.setVisibility(View.INVISIBLE);
					}
					checkListAdapter.notifyDataSetChanged();
				} else if (show_type == SHOW_EventList) {
					show_type = SHOW_PointList;
					Button_back.setVisibility(View.INVISIBLE);
					checkListAdapter.notifyDataSetChanged();
				} else if (show_type == SHOW_PointList) {
					Button_back.setVisibility(View.INVISIBLE);
					checkListAdapter.notifyDataSetChanged();
				}
			}
		});
		Button_back.setVisibility(View.INVISIBLE);
		Button_cancel = AlertDialog_checkView.getButton(DialogInterface.BUTTON_POSITIVE);
		Button_ok = AlertDialog_checkView.getButton(DialogInterface.BUTTON_NEGATIVE);
		// Ok stays disabled for 2000 ms after each opening and is re-enabled through the handler.
		Button_ok.setEnabled(false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Button_ok.setEnabled(true);
			}
		}, 2000);
		// In update-result mode only ok stays visible to close the dialog.
		if (SHOW_TYPE == SHOW_UPDATEEVENTRESULT)
			Button_cancel.setVisibility(View.GONE);
		else
			Button_cancel.setVisibility(View.VISIBLE);
		// On small screens all three buttons lose horizontal padding and take the back button's
		// vertical padding.
		if (!AndroidUtil.isBigScreen(mainView)) {
			AndroidUtil.setTextViewPadding(Button_back, 0, Button_back.getPaddingTop(), 0, Button_back.getPaddingBottom());
			AndroidUtil.setTextViewPadding(Button_cancel, 0, Button_back.getPaddingTop(), 0, Button_back.getPaddingBottom());
			AndroidUtil.setTextViewPadding(Button_ok, 0, Button_back.getPaddingTop(), 0, Button_back.getPaddingBottom());
		}
	}

	/**
	 * Sends every ticked result as "point,event,result|". For example, results 12 and 13 of event
	 * 7 at point 3 give "3,7,12|3,7,13|". The time comes from the first point and point_id from
	 * the last point iterated. PointList must be non-null; an empty list sends nothing. Nothing is
	 * sent when no result is ticked.
	 */
	public void uploadCheckEvent() {
		String reString = "";
		String time = PointList.isEmpty() ? "" : PointList.get(0).getTime();
		int checkCount = 0;
		int point_id = 0;
		for (int i = 0; i < PointList.size(); i++) {
			point_id = PointList.get(i).getId();
			List<Event> tmpEventList = PointList.get(i).getEventList();
			for (int j = 0; j < tmpEventList.size(); j++) {
				String event_id = String.valueOf(tmpEventList.get(j).getId());
				List<Result> tmpResultList = tmpEventList.get(j).getResultList();
				for (int k = 0; k < tmpResultList.size(); k++) {
					if (tmpResultList.get(k).getStatus() == 1) {
						checkCount++;
						String result_id = String.valueOf(tmpResultList.get(k).getId());
						reString += (point_id + "," + event_id + "," + result_id + "|");
					}
				}
			}
		}
		Log.d(TAG, "uploadCheckEvent checkCount" + checkCount + " ,Time:" + time + ",reString:" + reString);
		if (checkCount > 0) {
			service.uploadCheckEvent(point_id, time, reString);
		}
	}

	public void ShowCheckView(int show_type) {
		SHOW_TYPE = show_type;
		if (show_type == SHOW_CHECK) {
			// A null list only refreshes the adapter, which then counts 0 rows, and returns
			// without opening the dialog.
			PointList = service.getJsonCheck().getPointList();
			if (PointList == null) {
				checkListAdapter.notifyDataSetChanged();
				return;
			}
			this.show_type = SHOW_PointList;
			// A single point skips the point level and opens directly on its events with the
			// header filled in.
			if (PointList.size() == 1) {
				showPoint = PointList.get(0);
				EventList = showPoint.getEventList();

				TextView_main.setVisibility(View.VISIBLE);
				TextView_subhead.setVisibility(View.VISIBLE);
				TextView_time.setVisibility(View.VISIBLE);
				TextView_time.setText(showPoint.getTime());

				TextView_main.setText(showPoint.getName());
				TextView_subhead.setText(showPoint.getResultMsg());

				this.show_type = SHOW_EventList;
			}
			showAlertDialog();
		} else if (show_type == SHOW_UPDATEEVENTRESULT) {
			updateResultsList = service.getUpdateEventResult().getUpdateResultList();
			if (updateResultsList == null) {
				checkListAdapter.notifyDataSetChanged();
				return;
			}
			this.show_type = SHOW_UpdateEventResult;
			showAlertDialog();
		}
		checkListAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads stampTime as seconds and formats it as milliseconds, e.g. "90" becomes 90000 ms. A
	 * null or non-numeric string prints a stack trace and returns "".
	 */
	private String stampToDate(String stampTime) {
		String res = "";
		try {
			long lt = Long.valueOf(stampTime);
			lt = lt * 1000;
			res = dateFormat.format(lt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	class CheckListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Picks the list for the current mode and level. Any null list, or a mode that matches
			// neither constant, gives a count of 0.
			List show_data_list = null;
			if (SHOW_TYPE == SHOW_CHECK && PointList != null) {
				if (show_type == SHOW_PointList && PointList != null) {
					show_data_list = PointList;
				} else if (show_type == SHOW_EventList && EventList != null) {
					// an empty event list still shows one blank row
					if (EventList.size() == 0) {
						EventList.add(emptyEvent);
					}
					show_data_list = EventList;
				} else if (show_type == SHOW_ResultList && ResultList != null) {
					show_data_list = ResultList;
				}
			} else {
				if (SHOW_TYPE == SHOW_UPDATEEVENTRESULT && updateResultsList != null)
					show_data_list = updateResultsList;
			}
			int count = show_data_list == null ? 0 : show_data_list.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Chooses by level only and returns null when that list is null.
			if (show_type == SHOW_PointList) {
				if (PointList != null)
					return PointList.get(position);
			} else if (show_type == SHOW_EventList) {
				if (EventList != null)
					return EventList.get(position);
			} else if (show_type == SHOW_ResultList) {
				if (ResultList != null)
					return ResultList.get(position);
			} else if (show_type == SHOW_UpdateEventResult) {
				if (updateResultsList != null)
					return updateResultsList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			// Reuses a recycled row when one is given, so every branch below must reset anything
			// it changes.
			if (convertView == null)
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_checkpoint, viewgroup, false);

			String name = null;
			ImageView ImageView_icon = convertView.findViewById(R.id.ImageView_icon);
			TextView TextView_name = convertView.findViewById(R.id.TextView_name);
			CheckBox checker = convertView.findViewById(R.id.checker);
			// Hidden by default because recycled rows keep their last visibility; only the result
			// level shows it again.
			checker.setVisibility(View.GONE);
			if (show_type == SHOW_PointList) {
				// The header labels sit outside the rows, and each row drawn resets them for the
				// current level.
				TextView_main.setVisibility(View.GONE);
				TextView_subhead.setVisibility(View.GONE);
				TextView_time.setVisibility(View.GONE);
				name = PointList.get(position).getName();
				ImageView_icon.setImageResource(R.drawable.patrol);
				convertView.setTag(PointList.get(position));
			} else if (show_type == SHOW_EventList) {
				TextView_main.setVisibility(View.VISIBLE);
				TextView_subhead.setVisibility(View.VISIBLE);
				TextView_time.setVisibility(View.VISIBLE);
				// Redrawing replaces the raw time set by the click handler with the formatted one.
				TextView_time.setText(stampToDate(showPoint.getTime()));
				TextView_main.setText(showPoint.getName());
				TextView_subhead.setText(showPoint.getResultMsg());
				name = EventList.get(position).getEventMsg();
				// The header icon is grey when the point's first event is the emptyEvent
				// placeholder, meaning the point has no real events.
				TextView_main.setCompoundDrawables(showPoint.getEventList().size() > 0 && showPoint.getEventList().get(0) != emptyEvent ? Drawable_Left_patrol : Drawable_Left_patrol_gray, null, null, null);
				// An event with no results gets the grey icon, and a click on it does not descend.
				ImageView_icon.setImageResource(EventList.get(position).getResultList().size() > 0 ? R.drawable.event : R.drawable.event_gray);
				convertView.setTag(EventList.get(position));
			} else if (show_type == SHOW_ResultList) {
				checker.setVisibility(View.VISIBLE);
				TextView_main.setVisibility(View.VISIBLE);
				TextView_subhead.setVisibility(View.VISIBLE);
				TextView_time.setVisibility(View.VISIBLE);
				ImageView_icon.setImageResource(R.drawable.result);
				TextView_time.setText(stampToDate(showPoint.getTime()));
				TextView_main.setText(showPoint.getName());
				TextView_main.setCompoundDrawables(Drawable_Left_patrol, null, null, null);
				TextView_subhead.setText(showEvent.getEventMsg());
				Result result = ResultList.get(position);
				// The box mirrors the stored status, where 1 means ticked.
				if (result.getStatus() == 1) {
					checker.setChecked(true);
				} else {
					checker.setChecked(false);
				}
				name = result.getMsg();
				convertView.setTag(result);
			} else if (show_type == SHOW_UpdateEventResult) {
				TextView_main.setVisibility(View.GONE);
				TextView_subhead.setVisibility(View.GONE);
				TextView_time.setVisibility(View.GONE);
				ImageView_icon.setImageResource(R.drawable.result);
				UpdateResult updateResult = updateResultsList.get(position);
				// Looks up display names for the three ids in the current check data.
				Map<String, String> map = JsonCheck.getNames(service.getJsonCheck(), updateResult.getPointId(), updateResult.getEventId(), updateResult.getResultId());
				name = map.get("point") + " -> " + map.get("event") + " -> " + map.get("result") + " : ";
				// Only status 0 adds the success text; any other status leaves the row ending in "
				// : ".
				if (updateResult.getStatusId() == 0) {
					name = name + service.getString(R.string.success);
				}
				convertView.setTag(updateResult);
			}

			TextView_name.setText(name);

			return convertView;
		}

	}

	public class CheckListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
			try {
				// Each branch reads the object that getView stored as the row's tag.
				if (show_type == SHOW_PointList) {
					showPoint = (Point) item.getTag();
					EventList = showPoint.getEventList();
					TextView_main.setVisibility(View.VISIBLE);
					TextView_subhead.setVisibility(View.VISIBLE);
					TextView_time.setVisibility(View.VISIBLE);
					TextView_time.setText(showPoint.getTime());
					TextView_main.setText(showPoint.getName());
					TextView_subhead.setText(showPoint.getResultMsg());
					show_type = SHOW_EventList;
					Button_back.setVisibility(View.VISIBLE);
					checkListAdapter.notifyDataSetChanged();
				} else if (show_type == SHOW_EventList) {
					showEvent = (Event) item.getTag();
					ResultList = showEvent.getResultList();
					// Descends only when the event has results, so the placeholder and grey events
					// keep the event level.
					if (ResultList != null && ResultList.size() > 0) {
						show_type = SHOW_ResultList;
						Button_back.setVisibility(View.VISIBLE);
					}
					checkListAdapter.notifyDataSetChanged();
				} else if (show_type == SHOW_ResultList) {
					// Toggles the box and the Result's status together; uploadCheckEvent later
					// sends the results whose status is 1.
					CheckBox checker = (CheckBox) item.findViewById(R.id.checker);
					Result result = (Result) item.getTag();
					if (checker.isChecked() == true) {
						checker.setChecked(false);
						result.setStatus(0);
					} else {
						checker.setChecked(true);
						result.setStatus(1);
					}
				}
			} catch (Exception e) {
				Log.e("onItemClick", e.getMessage());
			}
		}
	}
}
