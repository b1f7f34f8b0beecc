package com.jaltatix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.jaltatix.R;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The work-flow page: the web page of the region's work-flow server in the main view's WebView. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowTest {
	private Phone phone;
	private WebView web;

	/** The Dispatcher holds the work-flow privilege: the page's tab is shown, and tapped. */
	private WorkflowViewManager show() throws Exception {
		phone = new Phone("9001", "9001pw", false).start().loggedIn("9001", "9001pw");
		WorkflowViewManager workflow = phone.main.getWorkflowViewManager();
		web = workflow.getView().findViewById(R.id.WebView_content);
		View tab = (View) phone.main.getMainViewManager().getTabTextView(MainViewManager.Page_Workflow).getParent();
		assertTrue("work-flow tab", tab.isShown() && tab.performClick());
		Phone.settle();
		return workflow;
	}

	private String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	private static WebResourceRequest link(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
	}

	@Test
	public void pageOfTheRegionsServerIsLoadedOncePerLogin() throws Exception {
		WorkflowViewManager workflow = show();
		String page = loaded();
		assertTrue(page, Arrays.asList("http://tasks-cn.example:8899/", "http://tasks-intl.example:8899/").contains(page));
		web.loadUrl("about:blank");
		phone.main.doOnShowWorkflow();
		assertEquals("about:blank", loaded());
		workflow.onOffline();
		phone.main.doOnShowWorkflow();
		assertEquals(page, loaded());
	}

	@Test
	public void serverLinksStayInThePageOtherLinksOpenOutside() throws Exception {
		show();
		String page = loaded();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page + "task/7")));
		assertEquals(page + "task/7", loaded());
		shadowOf(phone.main).clearNextStartedActivities();
		String other = page.replace(":8899/", ":9000/") + "task/7";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(other));
		assertEquals(page + "task/7", loaded());
		Intent outside = shadowOf(phone.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(other, outside.getDataString());
	}

	@Test
	public void serverMessageGoesToThePageAndUnreadOnesRaiseTheRedDot() throws Exception {
		WorkflowViewManager workflow = show();
		workflow.notifyMsg("{\"type\":2,\"id\":106002}");
		assertEquals("javascript:notifyMsg('{\"type\":2,\"id\":106002}')", loaded());
		assertFalse(AndroidUtil.loadSharedPreferences(phone.main, "NeedShowWorkflowRedDot", false));
		workflow.notifyMsg("{\"type\":1,\"id\":\"O'Neil\\\\1\"}");
		assertEquals("javascript:notifyMsg('{\"type\":1,\"id\":\"O\\'Neil\\\\\\\\1\"}')", loaded());
		assertTrue(AndroidUtil.loadSharedPreferences(phone.main, "NeedShowWorkflowRedDot", false));
	}
}
