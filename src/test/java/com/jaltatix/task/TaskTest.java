package com.jaltatix.task;

import static com.jaltatix.host.Phone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.BuildConfig;
import com.jaltatix.R;
import com.jaltatix.TaskAddActivity;
import com.jaltatix.TaskListActivity;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Task;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Work tasks (version 532): the server's tasks of the member's groups, local tasks added on the phone. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	private Phone phone;

	/** Logs 1001 in: the web server stand-in's tasks of its groups (502 Track work) come with the login. */
	private ArrayList<Task> login() throws Exception {
		phone = new Phone("1001", "1001pw", false);
		Config.ChildVersionType = Config.Version_TaskReminder;
		phone.start().loggedIn("1001", "1001pw");
		ArrayList<Task> all = TaskHandleManager.getInstance(phone.service).getAllTaskList();
		assertTrue("tasks got", idleUntil(() -> !all.isEmpty()));
		return all;
	}

	@After
	public void stop() {
		Config.ChildVersionType = BuildConfig.ChildVersionType;
	}

	private TaskListActivity list() {
		phone.main.toTaskList(null);
		return Robolectric.buildActivity(TaskListActivity.class, shadowOf(phone.main).getNextStartedActivity()).setup().windowFocusChanged(true).get();
	}

	private TaskAddActivity add(String startHour, String endHour, String reminder) {
		phone.main.toTaskAdd(null);
		TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, shadowOf(phone.main).getNextStartedActivity()).setup().get();
		Spinner group = add.findViewById(R.id.Spinner_taskGroup);
		for (int i = 0; i < group.getCount(); i++) {
			if ("Patrol".equals(group.getItemAtPosition(i))) {
				group.getOnItemSelectedListener().onItemSelected(group, null, i, i);
			}
		}
		((EditText) add.findViewById(R.id.EditText_taskStartHour)).setText(startHour);
		((EditText) add.findViewById(R.id.EditText_taskStartMinute)).setText("00");
		((EditText) add.findViewById(R.id.EditText_taskEndHour)).setText(endHour);
		((EditText) add.findViewById(R.id.EditText_taskEndMinute)).setText("30");
		((EditText) add.findViewById(R.id.EditText_taskReminderInterval)).setText(reminder);
		assertTrue(add.findViewById(R.id.Button_addLocalTask).performClick());
		return add;
	}

	private static void toast(String text) {
		assertTrue(text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.TextView_taskName)).getText() + " " + ((TextView) row.findViewById(R.id.TextView_taskTime)).getText());
		}
		return rows;
	}

	@Test
	public void serverTasksOfTheMembersGroupsAreListed() throws Exception {
		login();
		ListView list = list().findViewById(R.id.ListView_taskList);
		assertEquals("[Track work 08:00:00/10:00:00]", rows(list).toString());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		String detail = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(detail, detail.contains("Track work") && detail.contains("08:00:00/10:00:00") && detail.contains("(分钟):10"));
	}

	@Test
	public void addedTaskIsListedAndSavedForTheAccount() throws Exception {
		ArrayList<Task> tasks = login();
		TaskAddActivity add = add("8", "9", "15");
		toast("添加成功");
		assertTrue(add.isFinishing());
		assertEquals(2, tasks.size());
		assertEquals(502, tasks.get(1).getGroupId());
		assertEquals(15, tasks.get(1).getReminderInterval());
		assertEquals("[Track work 08:00:00/10:00:00, Patrol 08:00:00/09:30:00]", rows(list().findViewById(R.id.ListView_taskList)).toString());
		String saved = CommonUtil.readFileContent(AndroidUtil.getPackageDir(phone.service) + "1001-task.json");
		assertNotNull(saved);
		assertTrue(saved, saved.contains("\"groupId\":502") && saved.contains("\"isLocal\":true"));
	}

	@Test
	public void taskWithBadFieldsIsNotAdded() throws Exception {
		ArrayList<Task> tasks = login();
		TaskAddActivity noInterval = add("8", "9", "");
		toast("信息格式有误");
		assertFalse(noInterval.isFinishing());
		ShadowToast.reset();
		TaskAddActivity lateHour = add("25", "9", "30");
		toast("信息格式有误");
		assertFalse(lateHour.isFinishing());
		assertEquals(1, tasks.size());
	}

	@Test
	public void onlyLocalTasksCanBeDeleted() throws Exception {
		ArrayList<Task> tasks = login();
		add("8", "9", "30");
		assertEquals(2, tasks.size());
		TaskListActivity screen = list();
		ListView list = screen.findViewById(R.id.ListView_taskList);
		list.requestFocus();
		int before = ShadowDialog.getShownDialogs().size();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("server task: no dialog", before, ShadowDialog.getShownDialogs().size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("[Track work 08:00:00/10:00:00]", rows(list).toString());
		String saved = CommonUtil.readFileContent(AndroidUtil.getPackageDir(phone.service) + "1001-task.json");
		assertFalse(saved, saved.contains("\"groupId\":502"));
	}

	/** A local task kept from an earlier run that has since ended is dropped when the member takes the floor. */
	@Test
	public void endedLocalTaskIsDroppedWhenTheMemberTalks() throws Exception {
		ArrayList<Task> tasks = login();
		add("8", "9", "30");
		assertEquals(2, tasks.size());
		tasks.get(1).setEndTime(String.valueOf(System.currentTimeMillis() - 60000));
		phone.service.OnStartPtt();
		assertTrue("floor given", idleUntil(() -> phone.service.isSelfSpeaking()));
		phone.service.OnEndPtt();
		assertEquals("[Track work 08:00:00/10:00:00]", rows(list().findViewById(R.id.ListView_taskList)).toString());
	}
}
