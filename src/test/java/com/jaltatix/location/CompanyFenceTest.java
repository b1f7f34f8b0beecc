package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.FenceManagerActivity;
import com.jaltatix.R;
import com.jaltatix.group.GroupJobsTest;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Company fences come from the organisation's web API stand-in, which the program logs in to through its own 1001 path. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFenceTest {
	/** The requests the stand-in saw: its path's action. */
	private static List<String> requests() {
		List<String> r = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("OrgApiStandIn")) {
			r.add(l.msg.split(" ")[0]);
		}
		return r;
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView_onefencename)).getText().toString());
		}
		return names;
	}

	private static void download(View company, String success) {
		ShadowToast.reset();
		company.performClick();
		company.performClick();
		assertTrue("downloaded", Phone.idleUntil(() -> success.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 9001 logged in, with its own fence "Workshop" kept on the phone. */
	private static Phone loggedInWithOwnWorkshop() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		CommonUtil.writeFileContent(Environment.getExternalStorageDirectory() + "/" + pkg + "/9001-data.json",
				"[{\"name\":\"Workshop\",\"type\":\"Area\",\"path\":[{\"lat\":22.5,\"lng\":114.0},{\"lat\":22.5,\"lng\":114.02},{\"lat\":22.52,\"lng\":114.0}]}]");
		return Phone.loggedInAs("9001");
	}

	private static FenceManagerActivity fenceManager(Phone s) {
		s.main.toFenceManager(null);
		return Robolectric.buildActivity(FenceManagerActivity.class, shadowOf(s.main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void companyFencesAreDownloadedOnceListedAndDrawnBesideTheOwnOnes() throws Exception {
		Phone s = loggedInWithOwnWorkshop();
		FenceManagerActivity a = fenceManager(s);
		View company = GroupJobsTest.withText(a.getWindow().getDecorView(), "Company fences");
		ShadowLog.clear();
		download(company, a.getString(R.string.DownloadSuccess));
		assertEquals(List.of("orgMap", "random", "organization", "orgMap"), requests());
		assertEquals(List.of("Head office", "Harbour gate", "Workshop"), rows(a.findViewById(R.id.ListView_fenceList)));
		ListView list = a.findViewById(R.id.ListView_fenceList);
		assertEquals(a.getResources().getColor(R.color.color_gray), ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
		download(company, a.getString(R.string.DownloadSuccess));
		assertEquals(List.of("orgMap", "random", "organization", "orgMap", "orgMap"), requests());
		assertEquals(List.of("Head office", "Harbour gate", "Workshop"), rows(a.findViewById(R.id.ListView_fenceList)));

		s.main.showMapView();
		assertTrue("map shown", Phone.idleUntil(s.main::isShowingMap));
		Field f = MapViewManager.class.getDeclaredField("allFencePolygon_mapbox");
		f.setAccessible(true);
		List<?> drawn = (List<?>) f.get(s.main.getMapManager());
		assertTrue("the two company fences and the own one drawn", Phone.idleUntil(() -> drawn.size() == 3));
	}

	@Test
	public void aCompanyFenceRowReusedForAnOwnFenceLosesTheCompanyIconAndBackground() throws Exception {
		Phone s = loggedInWithOwnWorkshop();
		FenceManagerActivity a = fenceManager(s);
		download(GroupJobsTest.withText(a.getWindow().getDecorView(), "Company fences"), a.getString(R.string.DownloadSuccess));
		ListView list = a.findViewById(R.id.ListView_fenceList);
		View row = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
		assertEquals("Workshop", ((TextView) row.findViewById(R.id.TextView_onefencename)).getText().toString());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(R.drawable.noimage, shadowOf(((ImageView) row.findViewById(R.id.ImageView_fence)).getDrawable()).getCreatedFromResId());
	}
}
