package com.jaltatix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.jaltatix.R;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.ChatManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.WorkflowViewManager;
import com.jaltatix.standin.ChatServer;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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

	/** With the work-flow privilege the phone logs in to the chat server: each message of the work-flow server reaches the page once, one sent while logged out at the next login; Alice has none. */
	@Test
	public void chatServerMessagesReachThePageOnce() throws Exception {
		WorkflowViewManager workflow = show();
		await(ChatManager::isOnline);
		List<String> pages = pagesLoadedBy(workflow);
		String[] sent = {"{\"from\":1,\"type\":2,\"id\":31}", "{\"type\":1,\"id\":32}", "{\"from\":1,\"type\":2,\"id\":33}"};
		ChatServer.post("9001", sent[0]);
		await(() -> scripts(pages).size() == 1);
		ChatServer.post("9001", sent[1]);
		await(() -> scripts(pages).size() == 2);
		phone.main.logout(null);
		assertTrue(Phone.idleUntil(phone::loginShown));
		assertFalse(ChatManager.isOnline());
		ChatServer.post("9001", sent[2]);
		phone.loggedIn("9001", "9001pw");
		await(() -> scripts(pages).size() == 3);
		Phone.settle();
		assertEquals(Arrays.stream(sent).map(m -> "javascript:notifyMsg('" + m + "')").collect(Collectors.toList()),
				scripts(pages));
		phone.main.logout(null);
		phone.loggedIn("1001", "1001pw");
		assertNull(ReflectionHelpers.getStaticField(ChatManager.class, "chatServerThread"));
		assertFalse(ChatManager.isOnline());
	}

	/** Forty messages sent while logged out come in one reply of more than 10 KB at the next login: each reaches the page. */
	@Test
	public void manyUnreadChatMessagesAllReachThePageAtLogin() throws Exception {
		WorkflowViewManager workflow = show();
		await(ChatManager::isOnline);
		List<String> pages = pagesLoadedBy(workflow);
		phone.main.logout(null);
		assertTrue(Phone.idleUntil(phone::loginShown));
		List<String> sent = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			sent.add("{\"type\":2,\"id\":" + (40 + i) + ",\"title\":\"" + "Check the pump station ".repeat(12) + "\"}");
			ChatServer.post("9001", sent.get(i));
		}
		phone.loggedIn("9001", "9001pw");
		await(() -> scripts(pages).size() >= 40);
		assertEquals(sent.stream().map(m -> "javascript:notifyMsg('" + m + "')").collect(Collectors.toList()), scripts(pages));
	}

	/** The chat thread works in real time, a round a second; the looper's clock runs ahead of it. */
	/** The page's web view, replaced by one that keeps each URL that the program loads. */
	private List<String> pagesLoadedBy(WorkflowViewManager workflow) {
		List<String> pages = new CopyOnWriteArrayList<>();
		ReflectionHelpers.setField(workflow, "webView", new WebView(phone.main) {
			public void loadUrl(String url) {
				pages.add(url);
			}
		});
		return pages;
	}

	private static void await(BooleanSupplier done) {
		assertTrue(Phone.idleUntil(done) || Phone.idleUntil(done));
	}

	private static List<String> scripts(List<String> pages) {
		return pages.stream().filter(u -> u.startsWith("javascript:")).collect(Collectors.toList());
	}
}
