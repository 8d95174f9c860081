/*
 * Checks the drivers shown on the map and in the list against the server's drivers list, reading
 * each marker back as one string. marker joins the number and distance texts with the resource
 * names of the background and of each star image, mapping the crown and star names to C, * and -,
 * so a whole map compares to one list of strings. res relies on Robolectric recording the resource
 * id a drawable was created from. The last three tests hold back or break the network while the
 * user leaves the drivers screen, then check that the late replies neither switch the screen nor
 * throw on any thread.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.easy.cn.entity.DriverEntity;
import com.easy.cn.fragment.UsageCouponFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Nearby drivers on the map and in the list. */
public class NearDriversTest extends AppTestBase {

	/** "SH1003 1.88km bg_mang ***--": number, distance, background, crown (C) and stars (* filled, - empty). */
	private String marker(View v) {
		StringBuilder s = new StringBuilder(text(v, R.id.driver_number) + " " + text(v, R.id.driver_distance) + " "
				+ res(v.getBackground()) + " ");
		// star_layout holds the crown image first, when the marker has one, then the star images
		// in order, so "C*****" is a crown and five filled stars.
		ViewGroup stars = v.findViewById(R.id.star_layout);
		for (int i = 0; i < stars.getChildCount(); i++)
			s.append(res(((ImageView) stars.getChildAt(i)).getDrawable()).replace("map_huangu", "C")
					.replace("s_02", "*").replace("s_01", "-"));
		return s.toString();
	}

	private String res(Drawable d) {
		// getCreatedFromResId gives the id the drawable was loaded from, and getResourceEntryName
		// turns it into its name, such as bg_mang.
		return app.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
	}

	/**
	 * The map's children are read in order, so the expected lists follow the order in which the
	 * markers were added.
	 */
	private List<String> markers(ViewGroup map) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < map.getChildCount(); i++)
			list.add(marker(map.getChildAt(i)));
		return list;
	}

	@Test
	public void mapShowsOneMarkerPerDriverAndOpensIt() throws Exception {
		MainActivity main = startApp();
		SharedPreferences prefs = app.getSharedPreferences("769_user", 0);
		// Waits for the version check to store the hotline under "phone", which the no-driver
		// dialog later quotes.
		waitFor("the hotline from the version check", () -> prefs.contains("phone"));
		setLocation(31.2304, 121.4737);
		click(main.getWindow().getDecorView(), R.id.btn_refresh);
		ViewGroup map = main.findViewById(R.id.bmapView);
		waitFor("the markers", () -> map.getChildCount() > 0);
		waitFor("the company", () -> "0000004".equals(prefs.getString("companyID", "")));
		assertEquals("02160000769", prefs.getString("phone", ""));
		assertEquals("上海市", prefs.getString("AddressName", ""));
		List<String> shown = markers(map);
		assertEquals(Arrays.asList("SH1001 0.36km bg C*****", "SH1002 1.02km bg ****-", "SH1003 1.88km bg_mang ***--",
				"SH1004 3.93km bg_wait C****-", "HZ2001 164.38km bg *****", "HZ2002 165.54km bg_mang **---"), shown);

		// refresh after a driver changed: the markers are rebuilt, not added
		server.state.getJSONArray("drivers").getJSONObject(1).put("Status", "2").put("Star", "x");
		// This refresh follows driver 1's Status being set to 2 and its Star to a non-number; its
		// marker is expected to become bg_mang with one filled star while the count stays at six,
		// which shows that the markers are rebuilt rather than added.
		click(main.getWindow().getDecorView(), R.id.btn_refresh);
		waitFor("the refreshed markers", () -> markers(map).contains("SH1002 1.02km bg_mang *----"));
		assertEquals(6, map.getChildCount());

		// Child 2 is SH1003 because the markers keep the server's order.
		map.getChildAt(2).performClick();
		DriverDetailAcvitity detail = (DriverDetailAcvitity) follow(main);
		assertEquals("SH1003", text(detail.getWindow().getDecorView(), R.id.driver_name));

		// a refresh with no driver left: the hotline dialog, and no marker of the earlier drivers stays
		server.state.put("drivers", new JSONArray());
		click(main.getWindow().getDecorView(), R.id.btn_refresh);
		waitForDialog("对不起，您的周围目前没有可用司机，请拨打客服热线02160000769");
		assertEquals(0, map.getChildCount());
	}

	@Test
	public void hotlineDialogWithoutFixOrDrivers() throws Exception {
		MainActivity main = startApp();
		SharedPreferences prefs = app.getSharedPreferences("769_user", 0);
		waitFor("the hotline from the version check", () -> prefs.contains("phone"));
		idleFor(3500); // three retries, a second each
		// Just after the retries no dialog is showing yet; the no-fix dialog, with its own fixed
		// hotline, appears only after a further 600 ms.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		idleFor(600);
		AlertDialog noFix = waitForDialog();
		assertEquals("暂无法获取您的位置,请拨打客服热线4008000769寻找代驾", shadowOf(noFix).getMessage().toString());
		noFix.dismiss();
		// Finishing main lets the second startApp build a fresh MainActivity that has a fix and an
		// empty driver list.
		main.finish();

		server.state.put("drivers", new JSONArray());
		setLocation(31.2304, 121.4737);
		startApp();
		assertTrue(shadowOf(waitForDialog()).getMessage().toString().startsWith("对不起，您的周围目前没有可用司机，请拨打客服热线"));
	}

	@Test
	public void listShowsTheDriversAndARowOpensItsDriver() throws Exception {
		setLocation(31.2304, 121.4737);
		MainActivity main = startApp();
		ViewGroup map = main.findViewById(R.id.bmapView);
		waitFor("the markers", () -> map.getChildCount() > 0);
		click(main.getWindow().getDecorView(), R.id.btn_list);
		ListView list = main.findViewById(R.id.driver_list);
		// Seven entries are expected for six drivers; the name loop starts at position 1 because
		// entry 0 is not a driver.
		waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		String names = "";
		for (int i = 1; i < 7; i++)
			names += ((DriverEntity) list.getAdapter().getItem(i)).getLoginName() + " ";
		assertEquals("SH1001 SH1002 SH1003 SH1004 HZ2001 HZ2002 ", names);
		for (int k = 0; k < 6; k++) { // scrolling down reuses the rows of the first drivers
			list.scrollListBy(60);
			idleFor(100);
		}
		View row = null;
		// Rows without a driver_star view are skipped, so only driver rows are matched by name; if
		// SH1004 were off screen, row would stay null and the next line would throw.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.driver_star) != null
					&& text(list.getChildAt(i), R.id.driver_name).equals("SH1004"))
				row = list.getChildAt(i);
		assertEquals("接单中", text(row, R.id.driver_status));
		assertEquals(6, ((ViewGroup) row.findViewById(R.id.driver_star)).getChildCount()); // crown and five stars
		// performItemClick needs the adapter position, which for a reused row differs from its
		// child index.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		assertEquals("SH1004", text(follow(main).getWindow().getDecorView(), R.id.driver_name));
	}

	@Test
	public void bannerOpensItsPageWhichReportsTheView() throws Exception {
		login("13800000000");
		MainActivity main = startApp();
		ImageView banner = main.findViewById(R.id.iv_banner);
		waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
		waitFor("the server's picture, not the stub or fail image", () -> banner.getDrawable() != null
				&& shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.banner_01);
		banner.performClick();
		HtmlActivity page = (HtmlActivity) follow(main);
		WebView web = page.findViewById(R.id.webview);
		assertEquals("http://service.example:8081/banner/sh.html", shadowOf(web).getLastLoadedUrl());
		JSONArray events = server.state.getJSONArray("events");
		// Only after the page reports 100 percent progress are the view event and the hidden
		// progress bar expected, so both checks come after this call.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
		waitFor("the view reported", () -> events.length() == 1);
		JSONObject event = events.getJSONObject(0);
		assertEquals("13800000000 OnClick 查看上海新用户首单立减 0000004", event.getString("PhoneNumer") + " "
				+ event.getString("EventType") + " " + event.getString("Content") + " " + event.getString("companyID"));
		assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
	}

	/**
	 * Picks 费用标准 and then 使用代金券 from the menu soon after the start, with the server held
	 * (nothing answered), then lets the replies of the screens left and the location retries come:
	 * the app keeps the picked screen, and no thread throws. With the network failing, the requests
	 * wait at a port that takes no connection, which then closes, and all of them fail.
	 */
	private void leaveTheDriversScreenEarly(boolean networkFails) throws Exception {
		// Exceptions that reach no handler on any thread are collected here, so a crash in a
		// background reply fails the final assert instead of going unseen; finally restores the
		// previous handler.
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			MainActivity main;
			// Port 0 makes the system pick a free port; the app is routed to it only when
			// networkFails is set, and the socket closes at the end of this block.
			try (ServerSocket silent = new ServerSocket(0)) {
				if (networkFails)
					routeTo(silent.getLocalPort());
				// Holding the server's lock keeps every reply back until both menu picks are done,
				// so the replies arrive after the drivers screen has been left.
				synchronized (server) { // the server answers under its own lock
					main = startApp();
					idleFor(10); // the fix's requests are sent too
					OrdersTest.open(main, R.id.price_layout);
					OrdersTest.open(main, R.id.usage_coupon);
				}
			}
			awaitRequests();
			idleFor(5000); // the replies' posts, and past the three location retries
			// Any one of these checks failing means that a late reply or retry acted on the screen
			// the user had left.
			assertEquals(UsageCouponFragment.class, main.getSupportFragmentManager()
					.findFragmentById(R.id.main_center_fragment).getClass());
			assertFalse(main.isFinishing());
			assertNull(latestAlert());
			assertEquals("[]", thrown.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void menuPickWhileTheStartUpRepliesAreHeldKeepsTheApp() throws Exception {
		setLocation(31.2304, 121.4737);
		leaveTheDriversScreenEarly(false);
	}

	@Test
	public void menuPickBeforeTheStartUpRequestsFailKeepsTheApp() throws Exception {
		setLocation(31.2304, 121.4737);
		leaveTheDriversScreenEarly(true);
	}

	@Test
	public void menuPickBeforeTheLocationRetriesEndKeepsTheApp() throws Exception {
		// Without setLocation no fix arrives, so this run covers the location retries ending after
		// the drivers screen was left.
		leaveTheDriversScreenEarly(false);
	}
}
