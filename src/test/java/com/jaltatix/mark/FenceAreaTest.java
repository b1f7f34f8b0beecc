package com.jaltatix.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.FenceManagerActivity;
import com.jaltatix.FenceUserActivity;
import com.jaltatix.R;
import com.jaltatix.entity.Fence;
import com.jaltatix.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The user's fences: listed with the enterprise ones, members and valid times assigned and kept, fences deleted. */
@RunWith(RobolectricTestRunner.class)
public class FenceAreaTest {
	private static final String KEPT = "[{\"name\":\"Depot\",\"type\":\"Area\",\"color\":\"#FF0000\"},{\"name\":\"Yard\",\"type\":\"Area\"}]";
	private static final String ENTERPRISE = "[{\"name\":\"HQ\",\"type\":\"Area\",\"all_alert\":true}]";
	private Phone s;

	private FenceManagerActivity open() {
		return open(KEPT);
	}

	private FenceManagerActivity open(String kept) {
		s = MarkPointTest.login("1001", kept, ENTERPRISE);
		s.main.toFenceManager(null);
		return Robolectric.buildActivity(FenceManagerActivity.class, shadowOf(s.main).getNextStartedActivity()).setup().get();
	}

	private static List<String> rows(ListView list, int name) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(name)).getText().toString());
		}
		return names;
	}

	private View menu(FenceManagerActivity a, int row) {
		ListView list = a.findViewById(R.id.ListView_fenceList);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		return s.popup(R.id.Button_editfence);
	}

	private FenceUserActivity fenceUser(FenceManagerActivity a, int row, int button) {
		menu(a, row).findViewById(button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(FenceUserActivity.class, next).setup().get();
	}

	private static List<Fence> kept() {
		return MarkPointTest.kept("1001-data.json");
	}

	@Test
	public void fencesAreListedAndMembersAssignedToAFenceAreKept() {
		FenceManagerActivity a = open();
		assertEquals(List.of("HQ", "Depot", "Yard"), rows(a.findViewById(R.id.ListView_fenceList), R.id.TextView_onefencename));
		FenceUserActivity u = fenceUser(a, 1, R.id.Button_toFenceuser);
		ListView users = u.findViewById(R.id.ListView_fenceuserList);
		int bob = rows(users, R.id.TextView_onefenceuser).indexOf("Bob");
		users.performItemClick(users.getAdapter().getView(bob, null, users), bob, bob);
		u.findViewById(R.id.Button_fenceupload).performClick();
		Fence depot = kept().get(0);
		assertEquals("Depot", depot.getName());
		assertFalse(depot.isAll_alert());
		assertEquals(Collections.singletonMap("1002", "1002"), depot.getUser_map());
	}

	@Test
	public void selectingEveryMemberKeepsTheFenceForAllAndTheEnterpriseFenceIsReadOnly() {
		FenceManagerActivity a = open();
		FenceUserActivity u = fenceUser(a, 2, R.id.Button_toFenceuser);
		u.findViewById(R.id.TextView_fenceselectAll).performClick();
		u.findViewById(R.id.Button_fenceupload).performClick();
		Fence yard = kept().get(1);
		assertEquals("Yard", yard.getName());
		assertTrue(yard.isAll_alert());
		assertTrue(yard.getUser_map().isEmpty());

		menu(a, 0);
		assertEquals(View.GONE, s.popup(R.id.Button_deletefence).findViewById(R.id.Button_deletefence).getVisibility());
		FenceUserActivity hq = fenceUser(a, 0, R.id.Button_toFenceuser);
		assertEquals(View.GONE, hq.findViewById(R.id.Button_fenceupload).getVisibility());
		assertEquals(View.GONE, hq.findViewById(R.id.TextView_fenceselectAll).getVisibility());
	}

	private static AlertDialog times(String startHour, String startMinute, String endHour, String endMinute) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditText_startTimeHour)).setText(startHour);
		((EditText) d.findViewById(R.id.EditText_startTimeMinute)).setText(startMinute);
		((EditText) d.findViewById(R.id.EditText_endTimeHour)).setText(endHour);
		((EditText) d.findViewById(R.id.EditText_endTimeMinute)).setText(endMinute);
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		return d;
	}

	@Test
	public void aValidTimeAddedToAFenceIsKept() {
		FenceUserActivity u = fenceUser(open(), 1, R.id.Button_fencetime);
		u.findViewById(R.id.TextView_addFenceTime).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.TextView_timeIsError).getVisibility());
		assertFalse(times("08", "00", "18", "30").isShowing());
		assertEquals(List.of("08:00-18:30"), rows(u.findViewById(R.id.ListView_fencetimeList), R.id.TextView_fencetime));
		u.findViewById(R.id.Button_fenceupload).performClick();
		Fence depot = kept().get(0);
		assertEquals(1, depot.getFence_time_list().size());
		assertEquals("08:00", depot.getFence_time_list().get(0).getStart());
		assertEquals("18:30", depot.getFence_time_list().get(0).getEnd());
	}

	@Test
	public void timesOutOfRangeOrNotNumbersAreRefusedAndACancelledNewTimeIsDropped() {
		FenceUserActivity u = fenceUser(open(), 1, R.id.Button_fencetime);
		u.findViewById(R.id.TextView_addFenceTime).performClick();
		AlertDialog d = times("24", "00", "18", "30");
		assertTrue(d.isShowing());
		assertEquals(View.VISIBLE, d.findViewById(R.id.TextView_timeIsError).getVisibility());
		assertTrue(times("08", "", "18", "30").isShowing());
		assertTrue(times("08", "00", "18", "60").isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.settle();
		ListView list = u.findViewById(R.id.ListView_fencetimeList);
		assertEquals(0, list.getAdapter().getCount());
		u.findViewById(R.id.Button_fenceupload).performClick();
		assertTrue(kept().get(0).getFence_time_list().isEmpty());
	}

	@Test
	public void deletingALocalFenceBehindTheEnterpriseOnesRemovesThatOne() {
		FenceManagerActivity a = open();
		menu(a, 2).findViewById(R.id.Button_deletefence).performClick();
		Phone.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(List.of("HQ", "Depot"), rows(a.findViewById(R.id.ListView_fenceList), R.id.TextView_onefencename));
		assertEquals(1, kept().size());
		assertEquals("Depot", kept().get(0).getName());
	}

	@Test
	public void aKeptTimeDeletedFromItsRowIsDroppedOnSave() {
		FenceUserActivity u = fenceUser(open("[{\"name\":\"Depot\",\"type\":\"Area\",\"fence_time_list\":[{\"start\":\"06:00\",\"end\":\"12:00\"},"
				+ "{\"start\":\"13:00\",\"end\":\"20:00\"}]}]"), 1, R.id.Button_fencetime);
		ListView list = u.findViewById(R.id.ListView_fencetimeList);
		assertEquals(List.of("06:00-12:00", "13:00-20:00"), rows(list, R.id.TextView_fencetime));
		list.getAdapter().getView(0, null, list).findViewById(R.id.Button_deletetime).performClick();
		u.findViewById(R.id.Button_fenceupload).performClick();
		assertEquals(1, kept().get(0).getFence_time_list().size());
		assertEquals("13:00", kept().get(0).getFence_time_list().get(0).getStart());
	}
}
