package com.jaltatix.task;

import static com.jaltatix.host.Phone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.ComplainOrderActivity;
import com.jaltatix.HistoryOrderActivity;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.Api;
import com.jaltatix.common.Constant;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.Order;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The car driver's order history (stored orders of the account), deleting and clearing it, complaints sent to the web server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private Phone phone;
	private CarDataBaseManager db;

	private void login() throws Exception {
		phone = new Phone("1001", "1001pw", false);
		phone.start().loggedIn("1001", "1001pw");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(phone.main, MainView.class);
		shadowOf((ActivityManager) phone.main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		db = CarDataBaseManager.getInstance(phone.main);
		order(11, 5, "1001", "13800000001");
		order(12, 1, "1001", "13800000002");
		order(13, 0, "1001", "13800000003");
		order(14, 5, "1002", "13800000004");
	}

	private void order(long id, int status, String account, String tel) {
		Order order = new Order();
		order.setId(id);
		order.setType(1);
		order.setSrc("Station " + id);
		order.setDes("Airport");
		order.setTel(tel);
		order.setTime("2026-12-16 08:0" + (id % 10));
		db.addOrder(order);
		db.updateOrderStatus(id, status);
		db.updateOrderAccount(id, account);
	}

	private HistoryOrderActivity history() {
		phone.main.getCarViewManager().openHistoryOrderView(null);
		Intent intent = shadowOf(phone.main).getNextStartedActivity();
		return Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().windowFocusChanged(true).get();
	}

	private static View row(HistoryOrderActivity history, int position) {
		ListView list = history.findViewById(R.id.ListView_allOrders);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void toast(String text) {
		assertTrue(text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	private ComplainOrderActivity complain(HistoryOrderActivity history, int position, String content) {
		return complain(history, position, content, null);
	}

	private ComplainOrderActivity complain(HistoryOrderActivity history, int position, String content, String server) {
		row(history, position).findViewById(R.id.RelativeLayout_order_complain).performClick();
		Intent intent = shadowOf(history).getNextStartedActivityForResult().intent;
		ComplainOrderActivity complain = Robolectric.buildActivity(ComplainOrderActivity.class, intent).setup().windowFocusChanged(true).get();
		LinearLayout tags = complain.findViewById(R.id.LinearLayout_tag);
		assertTrue("tags", idleUntil(() -> tags.getChildCount() > 0));
		tags.getChildAt(0).findViewById(R.id.TextView_tag).performClick();
		((EditText) complain.findViewById(R.id.EditText_content)).setText(content);
		if (server != null) {
			AndroidUtil.saveSharedPreferences(phone.main, Constant.URL, server);
		}
		complain.findViewById(R.id.Button_submit).performClick();
		return complain;
	}

	@Test
	public void historyListsTheAccountsEndedOrders() throws Exception {
		login();
		HistoryOrderActivity history = history();
		assertEquals("Order history(2)", text(history.getWindow().getDecorView(), R.id.TextView_title));
		View newest = row(history, 0);
		assertEquals("Station 12", text(newest, R.id.TextView_order_src));
		assertEquals("13800000002", text(newest, R.id.TextView_order_tel));
		assertEquals("Received", text(newest, R.id.TextView_order_status));
		assertEquals("Finished", text(row(history, 1), R.id.TextView_order_status));
	}

	@Test
	public void deletingAnOrderAndClearingTheHistory() throws Exception {
		login();
		HistoryOrderActivity history = history();
		row(history, 1).findViewById(R.id.ImageView_order_delete).performClick();
		ok();
		assertNull(db.getOrder(11));
		assertEquals("Order history(1)", text(history.getWindow().getDecorView(), R.id.TextView_title));
		history.findViewById(R.id.TextView_clear).performClick();
		ok();
		assertTrue(history.isFinishing());
		assertTrue(db.getAllOrders("1001").isEmpty());
		assertEquals(13, db.getOrder(13).getId());
		assertEquals(14, db.getOrder(14).getId());
	}

	@Test
	public void historyIsNotClearedWhileOffline() throws Exception {
		login();
		HistoryOrderActivity history = history();
		PocService.Status_Current = PocService.Status_OffLine;
		history.findViewById(R.id.TextView_clear).performClick();
		toast("Now is not logged");
		assertEquals(2, db.getAllOrders("1001").size());
	}

	@Test
	public void complaintAboutThePassengerIsSentAndRemembered() throws Exception {
		login();
		HistoryOrderActivity history = history();
		ComplainOrderActivity complain = complain(history, 1, "slow");
		assertEquals("13800000001", text(complain.getWindow().getDecorView(), R.id.TextView_tel));
		ok();
		toast("Complain success");
		assertTrue(db.isComplained(11));
		assertTrue(complain.isFinishing());
		assertEquals(1, shadowOf(complain).getResultCode());
		assertEquals("Complained", text(row(history, 1), R.id.TextView_order_complain));
	}

	@Test
	public void complaintAboutTheDriverOfARobbedOrderSendsOnlyTheText() throws Exception {
		login();
		order(15, 8, "1001", "13800000005");
		db.updateOrderRobbedDriver(15, "Dan;x;y;13900000009");
		AndroidUtil.saveSharedPreferences(phone.main, Constant.DriverTel, "13700000007");
		phone.main.getCarViewManager().openRobbedOrderView(null);
		HistoryOrderActivity robbed = Robolectric.buildActivity(HistoryOrderActivity.class, shadowOf(phone.main).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		ComplainOrderActivity complain = complain(robbed, 0, "rude driver");
		assertEquals("Dan,13900000009", text(complain.getWindow().getDecorView(), R.id.TextView_tel));
		ok();
		toast("Complain success");
		assertTrue(db.isComplained(15));
	}

	@Test
	public void complaintErrors() throws Exception {
		login();
		HistoryOrderActivity history = history();
		ComplainOrderActivity empty = complain(history, 1, "");
		toast("Please input complain");
		String server = AndroidUtil.loadSharedPreferences(phone.main, Constant.URL, "");
		ComplainOrderActivity down = complain(history, 1, "slow", "http://127.0.0.1:1/");
		ok();
		toast("Error response failed");
		assertFalse(down.isFinishing());
		AndroidUtil.saveSharedPreferences(phone.main, Constant.URL, server);
		Api.getInstance(phone.app).complainPassenger(11, 1001, "13800000001", "late again");
		complain(history, 1, "slow");
		ok();
		toast("already complained");
		assertFalse(db.isComplained(11));
		assertFalse(empty.isFinishing());
	}

	private View carOrder(long id) {
		List<View> found = new ArrayList<>();
		collect(phone.main.getCarViewManager().getView(), id, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(View v, long id, List<View> found) {
		if (v.getTag() instanceof Order && ((Order) v.getTag()).getId() == id && v.findViewById(R.id.ImageView_order_finish) != null) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, found);
		}
	}

	@Test
	public void theCarViewAcceptsAWaitingOrderAndFinishesTheDriversUnfinishedOne() throws Exception {
		com.jaltatix.common.Config.SupportCar = true;
		try {
			phone = new Phone("1001", "1001pw", false);
			db = CarDataBaseManager.getInstance(phone.app);
			Order waiting = new Order();
			waiting.setId(22);
			waiting.setType(1);
			waiting.setSrc("Harbour");
			waiting.setDes("Museum");
			waiting.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			waiting.setUrl(AndroidUtil.loadSharedPreferences(phone.app, Constant.URL, "") + "api/order");
			db.addOrder(waiting);
			phone.start().loggedIn("1001", "1001pw");
			((ActivityController<?>) ReflectionHelpers.getField(phone, "controller")).windowFocusChanged(true);
			assertTrue("unfinished order shown", idleUntil(() -> carOrder(21) != null && carOrder(22) != null));
			Order unfinished = (Order) carOrder(21).getTag(), accepted = (Order) carOrder(22).getTag();
			carOrder(21).findViewById(R.id.ImageView_order_finish).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertTrue("finished", idleUntil(() -> unfinished.getStatus() == 5));
			carOrder(22).findViewById(R.id.ImageView_order_request).performClick();
			assertTrue("accepted", idleUntil(() -> accepted.getStatus() == 1));
			assertEquals("13800000022", db.getOrder(22).getTel());
		} finally {
			com.jaltatix.common.Config.SupportCar = false;
		}
	}
}
