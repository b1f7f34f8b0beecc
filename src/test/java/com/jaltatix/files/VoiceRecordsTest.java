package com.jaltatix.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.R;
import com.jaltatix.VoiceRecordActivity;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Phone;
import com.jaltatix.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** VoiceRecordActivity over the talk bursts the program stored as voice rows with their wav files. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordsTest {
	private Phone s;
	private VoiceRecordActivity screen;

	private void start() {
		s = Phone.loggedInAs("1001");
		stored(1001, "2026-12-14 10:15:00", 0, "Bob", 2);
		stored(1001, "2026-12-14 11:20:30", 1, null, 2);
		stored(1001, "2026-12-15 08:05:09", 0, "Dispatcher", 2);
		stored(1001, "2026-12-13 09:00:00", 0, "Bob", 1);
		stored(1002, "2026-12-12 09:00:00", 1, null, 2);
	}

	/** A row as MessageManager.NotifyData stores a talk burst: own bursts type 1, received ones type 0. */
	private void stored(long myId, String time, int type, String from, int contentType) {
		MyMessage m = new MyMessage();
		m.setMyId(myId);
		m.setTime(time);
		m.setType(type);
		m.setGroupId(501);
		m.setGroupName("Dispatch");
		m.setOtherId(from == null ? 0 : 1002);
		m.setOtherName(from);
		m.setContentType(contentType);
		m.setUriString(Config.getAudioPath(s.service) + "/1001-group-501/" + time.replaceAll("\\D", "") + ".wav");
		m.setMessage("3");
		m.setState(0);
		s.service.getDataBaseManager().addMessage(m);
	}

	private void open() {
		s.main.getSettingManager().getView().findViewById(R.id.RelativeLayout_VoiceRecords).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VoiceRecordActivity.class.getName(), started.getComponent().getClassName());
		screen = Robolectric.buildActivity(VoiceRecordActivity.class, started).setup().get();
	}

	private ListView list(int id) {
		return screen.findViewById(id);
	}

	private List<String> rows(int listId, int... textIds) {
		ListView list = list(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder t = new StringBuilder();
			for (int id : textIds) {
				t.append(t.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
			}
			rows.add(t.toString());
		}
		return rows;
	}

	private List<String> dates() {
		return rows(R.id.ListView_voiceTime, R.id.TextView_name);
	}

	private List<String> voices() {
		return rows(R.id.ListView_voiceRecord, R.id.TextView_voiceInfo1, R.id.TextView_voiceInfo2);
	}

	private void tapDate(int position) {
		ListView list = list(R.id.ListView_voiceTime);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void filter(String text) {
		((EditText) screen.findViewById(R.id.EditText_filter)).setText(text);
		screen.findViewById(R.id.ImageView_filter).performClick();
	}

	@Test
	public void storedVoicesAreListedByDateAndTheDateFilterNarrowsThem() {
		start();
		open();
		assertEquals("[2026-12-15, 2026-12-14]", dates().toString());
		filter("1214");
		assertEquals("[2026-12-14]", dates().toString());
		filter("1213");
		assertEquals("[]", dates().toString());
		filter("");
		assertEquals("[2026-12-15, 2026-12-14]", dates().toString());
	}

	@Test
	public void aDateListsItsVoicesWhichTheTypeChoiceSplitsAndBackReturnsToTheDates() {
		start();
		open();
		tapDate(1);
		assertEquals("[Dispatch 11:20:30|This machine, Dispatch 10:15:00|Bob]", voices().toString());
		Spinner type = screen.findViewById(R.id.Spinner_voiceType);
		type.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Dispatch 11:20:30|This machine]", voices().toString());
		type.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Dispatch 10:15:00|Bob]", voices().toString());
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(View.VISIBLE, list(R.id.ListView_voiceTime).getVisibility());
		assertEquals(View.GONE, list(R.id.ListView_voiceRecord).getVisibility());
		screen.onBackPressed();
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void aVoiceReceivedWhileTheScreenIsOpenIsAddedUnderItsDay() {
		start();
		open();
		String today = CommonUtil.getTimeString("yyyy-MM-dd", Calendar.getInstance());
		s.service.NotifyData(null, 9001, "Dispatcher", 2, Config.getAudioPath(s.service) + "/1001-group-501/Dispatcher-1.wav", "2", 0, 501);
		Phone.settle();
		assertEquals(3, dates().size());
		tapDate(dates().indexOf(today));
		assertEquals(1, voices().size());
		assertEquals(true, voices().get(0).startsWith("Dispatch ") && voices().get(0).endsWith("|Dispatcher"));
	}
}
