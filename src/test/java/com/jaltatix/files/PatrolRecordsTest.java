package com.jaltatix.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.PatrolEventActivity;
import com.jaltatix.PatrolRecordActivity;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** PatrolRecordActivity and PatrolEventActivity over the check-ins and events stored in tab_patrol_event. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordsTest {
	private Phone s;
	private DataBaseManager db;
	private int yard;

	/** Two check-ins of the Dispatcher (records, type -1, as Patrol2Manager stores them) with events of the newer one, and one of Alice. */
	private void start() {
		s = Phone.loggedInAs("9001");
		db = s.service.getDataBaseManager();
		stored(9001, -1, 0, 7, "Gate", "12 North Road", "2026-12-14 10:00:00");
		stored(9001, -1, 0, 8, "Yard", null, "2026-12-15 09:00:00");
		yard = db.getNewPatrolRecordId(9001);
		stored(9001, 2, yard, 8, "Yard", "Door locked", "2026-12-15 09:01:00");
		stored(9001, 1, yard, 8, "Yard", "{\"event\":\"Fire\",\"result\":\"Put out\"}", "2026-12-15 09:02:00");
		stored(1001, -1, 0, 7, "Gate", null, "2026-12-15 11:00:00");
	}

	private void stored(long user, int type, int recordId, long point, String name, String content, String time) {
		PatrolRecord r = new PatrolRecord();
		r.setUserId(user);
		r.setEventType(type);
		r.setRecordId(recordId);
		r.setPatrolPointId(point);
		r.setPatrolPointName(name);
		r.setContent(content);
		r.setEventTime(time);
		r.setRuleId(3);
		db.addPatrolEvent(r);
	}

	private PatrolRecordActivity openRecords() {
		s.main.getSettingManager().getView().findViewById(R.id.RelativeLayout_patrolRecord).performClick();
		return Robolectric.buildActivity(PatrolRecordActivity.class, started(PatrolRecordActivity.class)).setup().get();
	}

	private static Intent started(Class<?> activity) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activity.getName(), started.getComponent().getClassName());
		return started;
	}

	private static List<String> rows(Activity screen, int listId, int... textIds) {
		ListView list = screen.findViewById(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder t = new StringBuilder();
			for (int id : textIds) {
				TextView text = row.findViewById(id);
				if (text.getVisibility() == View.VISIBLE) {
					t.append(t.length() > 0 ? " | " : "").append(text.getText());
				}
			}
			rows.add(t.toString());
		}
		return rows;
	}

	private static List<String> records(Activity screen) {
		return rows(screen, R.id.ListView_patrolRecord, R.id.TextView_recordFirst, R.id.TextView_recordSecond, R.id.TextView_recordThird, R.id.TextView_recordFourth);
	}

	private static void clear(Activity screen, int button) {
		screen.findViewById(R.id.TextView_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storedPatrolRecordsAreListedAndClearRemovesThem() {
		start();
		PatrolRecordActivity screen = openRecords();
		assertEquals("[Patrol point id：8 | Patrol point name：Yard | Time：2026-12-15 09:00:00, "
				+ "Patrol point id：7 | Patrol point name：Gate | Punch location：12 North Road | Time：2026-12-14 10:00:00]", records(screen).toString());
		clear(screen, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, records(screen).size());
		assertEquals(0, db.getPatrolRecord(9001).size());
		assertEquals(0, db.getPatrolEvent(yard).size());
		assertEquals(1, db.getPatrolRecord(1001).size());
	}

	@Test
	public void aTappedRecordShowsItsEventsAndCancelKeepsTheRecords() {
		start();
		PatrolRecordActivity screen = openRecords();
		clear(screen, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, records(screen).size());
		assertEquals(2, db.getPatrolRecord(9001).size());

		ListView list = screen.findViewById(R.id.ListView_patrolRecord);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		PatrolEventActivity events = Robolectric.buildActivity(PatrolEventActivity.class, started(PatrolEventActivity.class)).setup().get();
		assertEquals("[Event type：Preset event | Event：Fire | Time：2026-12-15 09:02:00 | Result：Put out, "
				+ "Event type：Text event | Content：Door locked | Time：2026-12-15 09:01:00]",
				rows(events, R.id.ListView_patrolEvent, R.id.TextView_eventFirst, R.id.TextView_eventSecond, R.id.TextView_eventThird,
						R.id.TextView_eventContent, R.id.TextView_eventResult).toString());
	}

	@Test
	public void withoutAStoredAccountIdNoRecordsOpen() {
		start();
		AndroidUtil.saveSharedPreferences(s.main, Constant.LastId, 0L);
		s.main.getSettingManager().getView().findViewById(R.id.RelativeLayout_patrolRecord).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
