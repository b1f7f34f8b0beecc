package com.jaltatix.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatix.MarkPointManagerActivity;
import com.jaltatix.R;
import com.jaltatix.entity.Fence;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Mark points kept in the account's fence file: listed, edited, deleted, switched off and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MarkPointTest {
	static final String KEPT = "[{\"name\":\"Gate\",\"extra_data\":2,\"inuse\":true},{\"name\":\"Yard\",\"extra_data\":3},"
			+ "{\"name\":\"Depot\",\"type\":\"Area\",\"inuse\":true}]";
	private Phone s;
	private ListView list;

	static Phone login(String account, String kept, String enterprise) {
		String dir = Environment.getExternalStorageDirectory() + "/" + RuntimeEnvironment.getApplication().getPackageName() + "/" + account;
		CommonUtil.writeFileContent(dir + "-data.json", kept);
		CommonUtil.writeFileContent(dir + "-enterprisedata.json", enterprise);
		return Phone.loggedInAs(account);
	}

	static void click(View root, String text) {
		if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	private MarkPointManagerActivity open(String kept) {
		s = login("1001", kept, null);
		s.main.toMarkPointManager(null);
		MarkPointManagerActivity a = Robolectric.buildActivity(MarkPointManagerActivity.class, shadowOf(s.main).getNextStartedActivity()).setup().get();
		list = a.findViewById(R.id.ListView_markPointList);
		return a;
	}

	static List<Fence> kept(String file) {
		String json = CommonUtil.readFileContent(AndroidUtil.getPackageDir(RuntimeEnvironment.getApplication()) + file);
		return new Gson().fromJson(json, new TypeToken<ArrayList<Fence>>() {}.getType());
	}

	private static List<Fence> marks() {
		List<Fence> marks = new ArrayList<>();
		for (Fence f : kept("1001-data.json")) {
			if (f.getExtra_data() != null) {
				marks.add(f);
			}
		}
		return marks;
	}

	private List<String> rows() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView_oneMarkPointName)).getText().toString());
		}
		return names;
	}

	private AlertDialog menu(int row, int button) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		s.popup(button).findViewById(button).performClick();
		Phone.settle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	@Test
	public void keptMarkPointsAreListedAndAnEditIsKept() {
		MarkPointManagerActivity a = open(KEPT);
		assertEquals(List.of("Gate", "Yard"), rows());
		AlertDialog d = menu(0, R.id.Button_editfence);
		assertEquals("Gate", ((EditText) d.findViewById(R.id.EditText_fenceName)).getText().toString());
		((EditText) d.findViewById(R.id.EditText_fenceName)).setText("Main gate");
		Spinner icon = d.findViewById(R.id.Spinner_markerIconselect);
		icon.getOnItemSelectedListener().onItemSelected(icon, null, 2, 2);
		ok(d);
		assertFalse(d.isShowing());
		assertEquals(List.of("Main gate", "Yard"), rows());
		assertEquals("Main gate", marks().get(0).getName());
		assertEquals(Integer.valueOf(3), marks().get(0).getExtra_data());
		assertEquals("Depot", kept("1001-data.json").get(0).getName());
	}

	@Test
	public void deleteRemovesOnlyThatMarkPointFromTheFile() {
		MarkPointManagerActivity a = open(KEPT);
		AlertDialog d = menu(1, R.id.Button_deletefence);
		ok(d);
		assertEquals(List.of("Gate"), rows());
		List<Fence> kept = kept("1001-data.json");
		assertEquals(2, kept.size());
		assertEquals("Depot", kept.get(0).getName());
		assertEquals("Gate", kept.get(1).getName());
	}

	@Test
	public void anIconChangeAloneIsKeptTheNameOfAnotherIsRefusedAndAnEmptyNameIsKeptAsUnnamed() {
		MarkPointManagerActivity a = open(KEPT);
		AlertDialog d = menu(1, R.id.Button_editfence);
		ok(d);
		assertFalse(d.isShowing());
		assertEquals("Yard", marks().get(1).getName());
		assertEquals(Integer.valueOf(3), marks().get(1).getExtra_data());
		d = menu(0, R.id.Button_editfence);
		EditText name = d.findViewById(R.id.EditText_fenceName);
		name.setText("Yard");
		assertEquals(View.VISIBLE, d.findViewById(R.id.TextView_fenceNameRepeat).getVisibility());
		ok(d);
		assertTrue(d.isShowing());
		assertEquals("Gate", marks().get(0).getName());
		name.setText("");
		ok(d);
		assertFalse(d.isShowing());
		assertEquals(a.getString(R.string.Unnamed), marks().get(0).getName());
		assertEquals(Integer.valueOf(2), marks().get(0).getExtra_data());
	}

	@Test
	public void tappingARowSwitchesTheMarkPointOffAndOn() {
		open(KEPT);
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		assertEquals(Boolean.FALSE, marks().get(0).getInuse());
		list.performItemClick(row, 0, 0);
		assertEquals(Boolean.TRUE, marks().get(0).getInuse());
	}

	@Test
	public void downloadReplacesTheKeptMarkPointsWithTheServers() {
		MarkPointManagerActivity a = open(KEPT);
		click(a.getWindow().getDecorView(), "Download mark points");
		assertTrue(Phone.idleUntil(() -> rows().equals(List.of("Pier"))));
		assertEquals("Pier", marks().get(0).getName());
		assertEquals(1, kept("1001-data.json").size());
	}
}
