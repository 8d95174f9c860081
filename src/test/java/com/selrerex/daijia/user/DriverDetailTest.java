/*
 * Drives the driver detail screen end to end: opening a driver from a map marker, booking it
 * through two confirmation alerts, and the waiting popup that follows. server.state both sets up
 * the data and records the orders. The popup's countdown is driven by hand: book cancels the
 * popup's Timer, and tickDownTo sends its handler the messages the timer would. Each test
 * therefore picks exactly which countdown values are reached and which server calls they set off.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easy.cn.weight.WaitTimeLayout;

import java.lang.reflect.Field;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The driver detail, its comments, booking the driver and waiting for the driver. */
public class DriverDetailTest extends AppTestBase {

	/**
	 * Set by the first openDriver in a test and reused, so later drivers open from the same main
	 * screen; JUnit makes a new instance for each test, so each test starts without one.
	 */
	private MainActivity main;

	/** Opens the drivers screen at the People's Square and the driver of the given marker. */
	private DriverDetailAcvitity openDriver(int marker) {
		if (main == null) {
			setLocation(31.2304, 121.4737);
			main = startApp();
		}
		ViewGroup map = main.findViewById(R.id.bmapView);
		// Six markers, one per driver; the index picks the driver, and in these tests 0 is SH1001
		// and 2 is SH1003.
		waitFor("the markers", () -> map.getChildCount() == 6);
		map.getChildAt(marker).performClick();
		// Clicking a marker starts DriverDetailAcvitity from main, and follow builds and shows it.
		return (DriverDetailAcvitity) follow(main);
	}

	private void ok(String message) {
		waitForDialog(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click queued before the next step looks for its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject lastOrder() throws Exception {
		JSONArray orders = server.state.getJSONArray("orders");
		// The newest order, which is the one just booked. The JSONObject is the server's own, so
		// later server changes show up in it.
		return orders.getJSONObject(orders.length() - 1);
	}

	/** Books the driver from its detail and returns the waiting popup's view. */
	private WaitTimeLayout book(DriverDetailAcvitity detail) throws Exception {
		// Counted beforehand, so the assertion below shows that each booking adds exactly one
		// order.
		int orders = server.state.getJSONArray("orders").length();
		click(detail.getWindow().getDecorView(), R.id.create_order);
		ok("您确定要选择该司机吗?");
		ok("您已下单成功");
		assertEquals(orders + 1, server.state.getJSONArray("orders").length());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WaitTimeLayout wait = (WaitTimeLayout) popup.getContentView();
		((Timer) field(wait, "timer")).cancel(); // the test gives the countdown's ticks below
		return wait;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only in the object's runtime class, not in its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Gives the countdown's one-second ticks, as its timer would, until it has shown the value. */
	private void tickDownTo(WaitTimeLayout wait, int value) throws Exception {
		Handler handler = (Handler) field(wait, "handler");
		// Each pass posts one message carrying the current progress, then idles so the handler
		// runs. The loop ends only once progress falls below value, so it relies on the handler
		// lowering progress.
		while ((Integer) field(wait, "progress") >= value) {
			handler.obtainMessage(0, field(wait, "progress")).sendToTarget();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void detailShowsTheDriverAndComments() throws Exception {
		// An extra comment with a known phone and level 2.0. The list shows it first, as 差评, with
		// the phone masked to its first 3 and last 4 digits.
		server.state.getJSONArray("comments").put(new JSONObject().put("driverID", "1").put("PhoneNumber", "13855556666")
				.put("Content", "太慢").put("Level", "2.0").put("CommentDate", "2015-01-02 10:00:00"));
		DriverDetailAcvitity detail = openDriver(0);
		View root = detail.getWindow().getDecorView();
		assertEquals("SH1001 空闲 立即下单 距离: 0.36km 代驾:356次 驾龄: 12年 籍贯: 上海",
				text(root, R.id.driver_name) + " " + text(root, R.id.driver_status) + " " + text(root, R.id.create_order) + " "
						+ text(root, R.id.driver_distance) + " " + text(root, R.id.driver_count) + " "
						+ text(root, R.id.driver_year) + " " + text(root, R.id.driver_hometown));
		assertEquals(6, ((ViewGroup) root.findViewById(R.id.driver_star)).getChildCount()); // crown and five stars
		ListView comments = root.findViewById(R.id.comment_list);
		waitFor("the comments", () -> comments.getVisibility() == View.VISIBLE);
		String shown = "";
		for (int i = 0; i < comments.getAdapter().getCount(); i++) {
			View row = comments.getAdapter().getView(i, null, comments);
			shown += text(row, R.id.tv_phonenumber) + " " + text(row, R.id.tv_levl) + ",";
		}
		assertEquals("138****6666 差评,138****2222 中评,138****0000 好评,", shown);

		click(root, R.id.create_order); // logged out: log in first
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login("13800000000");
		DriverDetailAcvitity busy = openDriver(2);
		root = busy.getWindow().getDecorView();
		assertEquals("SH1003 服务中 司机服务中", text(root, R.id.driver_name) + " " + text(root, R.id.driver_status) + " "
				+ text(root, R.id.create_order));
		Dialog before = ShadowDialog.getLatestDialog();
		// peek does not consume the intent, so comparing it after the click shows that no new
		// activity was started.
		Intent started = shadowOf(busy).peekNextStartedActivity();
		click(root, R.id.create_order); // a busy driver can't be booked: nothing happens
		assertSame(before, ShadowDialog.getLatestDialog());
		assertSame(started, shadowOf(busy).peekNextStartedActivity());
	}

	/** With no place known, booking waits for a fix; the screen left before one comes books nothing. */
	@Test
	public void bookingLeftBeforeItsFixBooksNothing() throws Exception {
		login("13800000000");
		// A fresh detail screen for the same driver, built from the extra the map opened it with.
		Intent noPlace = new Intent(app, DriverDetailAcvitity.class).putExtra("driverEntity",
				openDriver(0).getIntent().getSerializableExtra("driverEntity"));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With no last known fix, the booking has to wait for one.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// Kept as a controller, so the test can later take the screen through pause, stop and
		// destroy.
		ActivityController<DriverDetailAcvitity> detail = Robolectric.buildActivity(DriverDetailAcvitity.class, noPlace).setup();
		int orders = server.state.getJSONArray("orders").length();
		click(detail.get().getWindow().getDecorView(), R.id.create_order);
		ok("您确定要选择该司机吗?");
		idleFor(2500); // no fix yet
		// The screen is gone before any fix arrives.
		detail.pause().stop().destroy();
		// A fix that arrives after the screen is gone, then time for anything it sets off;
		// awaitRequests lets any request already sent finish before the count is read.
		setLocation(31.2304, 121.4737);
		idleFor(2500);
		awaitRequests();
		assertEquals(orders, server.state.getJSONArray("orders").length());
	}

	@Test
	public void bookedDriverAcceptsWhileWaiting() throws Exception {
		login("13800000000");
		WaitTimeLayout wait = book(openDriver(0));
		JSONObject order = lastOrder();
		// A fresh booking has Orderstatus 2 on the server.
		assertEquals("13800000000 SH1001 2 上海市黄浦区人民大道", order.getString("UserPhoneNumber") + " "
				+ order.getString("DriverNumber") + " " + order.getString("Orderstatus") + " " + order.getString("StartAddress"));
		order.put("Orderstatus", "3"); // the driver takes it
		tickDownTo(wait, 56); // the first "Select" poll
		ok("司机工号：SH1001已经接单!");
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void waitingHandsTheOrderBackOrCancelsIt() throws Exception {
		login("13800000000");
		DriverDetailAcvitity detail = openDriver(0);
		WaitTimeLayout wait = book(detail);
		JSONObject order = lastOrder();
		tickDownTo(wait, 10); // "Update" at 10 s: back to dispatch, the driver is free again
		// The server changes this same order object, so the wait sees the change directly.
		waitFor("the order back to dispatch", () -> "1".equals(order.optString("Orderstatus")));
		assertEquals("1", server.state.getJSONArray("drivers").getJSONObject(0).getString("Status"));
		// The countdown shows 10 after the tick that handed the order back.
		assertEquals("10", text(wait, R.id.time_desc));
		// Running the countdown out ends the wait with the hotline alert.
		tickDownTo(wait, 0);
		String end = shadowOf(waitForDialog()).getMessage().toString();
		assertTrue(end, end.startsWith("该司机目前未能接收您的订单，改订单将会由其他司机接收，请关注当前订单状态，如需人工服务请拨打"));
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		// A second booking from the same detail screen, this time cancelled from the popup.
		wait = book(detail);
		JSONObject second = lastOrder();
		click(wait, R.id.btn_cancel);
		ok("确定要取消下单吗?");
		waitForDialog("订单已取消，如还需要代驾，请再次选择司机下单!");
		// Cancelling sets the order's status on the server to 12.
		assertEquals("12", second.getString("Orderstatus"));
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
	}
}
