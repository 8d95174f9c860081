/*
 * Each test logs in with a fixed phone, starts the main screen and opens one left-menu item. It
 * then works that screen and checks both the UI and the server's state, which is read as JSON
 * lists by name. open clicks the item, idles the main thread and returns the view of the fragment
 * in main_center_fragment, so it needs main set by the @Before step. find scans a named server
 * list for the first entry whose field matches.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The menu's screens for a logged-in user. */
public class MenuScreensTest extends AppTestBase {

	private static final String PHONE = "13800000000";
	private MainActivity main;
	private SharedPreferences prefs;

	/**
	 * Runs before every test, so each one starts logged in as PHONE, with main showing and prefs
	 * pointing at the same "769_user" store that the app writes.
	 */
	@Before
	public void logIn() {
		login(PHONE);
		main = startApp();
		prefs = app.getSharedPreferences("769_user", 0);
	}

	/** Picks the menu item and returns the view of the screen it puts in the centre. */
	private View open(int item) {
		click(main.getWindow().getDecorView(), item);
		// Idling lets the fragment change posted by the click commit; without it findFragmentById
		// could still return the previous screen.
		idleFor(10);
		return main.getSupportFragmentManager().findFragmentById(R.id.main_center_fragment).getView();
	}

	/**
	 * Linear search over the server's list by a string field; returns null when nothing matches,
	 * so a later getString on the result fails the test.
	 */
	private JSONObject find(String list, String key, String value) throws Exception {
		for (int i = 0; i < server.state.getJSONArray(list).length(); i++)
			if (server.state.getJSONArray(list).getJSONObject(i).getString(key).equals(value))
				return server.state.getJSONArray(list).getJSONObject(i);
		return null;
	}

	@Test
	public void userInfoChangesTheNameButNotToEmptyOrTheSame() throws Exception {
		View v = open(R.id.user_info);
		assertEquals("张先生", text(v, R.id.user_name));
		assertEquals("手机号码：" + PHONE, text(v, R.id.user_phonenumber));
		assertEquals("账户积分：3000", text(v, R.id.user_integral));
		EditText name = (EditText) v.findViewById(R.id.user_name);
		// The first update keeps the shown name and is refused with the equals error, and an empty
		// name gets the null error; only a new name reaches the server.
		click(v, R.id.btn_update);
		assertEquals(main.getString(R.string.dialog_user_name_equals), String.valueOf(name.getError()));
		name.setText("");
		click(v, R.id.btn_update);
		assertEquals(main.getString(R.string.dialog_user_name_null), String.valueOf(name.getError()));
		name.setText("李四");
		click(v, R.id.btn_update);
		// The new name is saved after the server replies, so the test polls prefs before it reads
		// the server's users entry.
		waitFor("the new name stored", () -> "李四".equals(prefs.getString("userName", "")));
		assertEquals("李四", find("users", "PhoneNumber", PHONE).getString("UserName"));
	}

	@Test
	public void rechargeHistoryListsTheRecharges() {
		View v = open(R.id.recharge_history);
		ListView list = (ListView) v.findViewById(R.id.history_list);
		// The adapter is set only when the recharge reply arrives, so the list is polled before
		// its rows are counted.
		waitFor("the recharges", () -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("  充值流水号：P201412120001", text(row, R.id.coupon_number));
		assertEquals("充值金额: 50.00元", text(row, R.id.coupon_money));
		assertEquals("支付方式: 支付宝", text(row, R.id.coupon_source));
	}

	@Test
	public void usingACouponTakesAKnownOneAndRefusesAnUnknownOne() throws Exception {
		View v = open(R.id.usage_coupon);
		// An unknown coupon number gets the not-found toast; a known one is activated, and the
		// server then records PHONE as its owner.
		setText(v, R.id.coupon_number, "C9999");
		setText(v, R.id.phone_number, PHONE);
		click(v, R.id.btn_finish);
		waitForToast("优惠券不存在");
		setText(v, R.id.coupon_number, "C2001");
		click(v, R.id.btn_finish);
		waitFor("the coupon taken", () -> dialogMessage().startsWith("优惠券激活成功"));
		assertEquals(PHONE, find("coupons", "CouponNumber", "C2001").getString("PhoneNumber"));
	}

	@Test
	public void myCouponsShowsEachTab() {
		View v = open(R.id.coupon_manager);
		ListView list = (ListView) v.findViewById(R.id.coupon_list);
		// 0 marks the tab shown on opening, which needs no click; tab i is expected to list
		// exactly one coupon, C1001 to C1003 in order.
		int[] tabs = { 0, R.id.used_coupon, R.id.expired_coupon };
		for (int i = 0; i < 3; i++) {
			if (tabs[i] != 0)
				click(v, tabs[i]);
			String number = "  优惠券号码: C100" + (i + 1);
			// The lambda captures the number declared in this pass, so each wait checks its own
			// tab's coupon.
			waitFor(number, () -> list.getAdapter() != null && list.getCount() == 1
					&& text(list.getAdapter().getView(0, null, list), R.id.coupon_number).equals(number));
		}
	}

	@Test
	public void pointsExchangeStoresThePointsAndOpensThePages() throws Exception {
		View v = open(R.id.exchange_daijiafee);
		assertEquals("3000", text(v, R.id.current_store));
		// Exchanging 2 takes the stored points from 3000 to 2800, which is 100 points per unit,
		// and the screen's current_store follows the stored value.
		setText(v, R.id.et_store, "2");
		click(v, R.id.btn_change);
		waitFor("the points stored", () -> "2800".equals(prefs.getString("integral", "")));
		assertEquals("2800", text(v, R.id.current_store));
		assertTrue(dialogMessage().startsWith("兑换成功,代驾费会自动充值到您的账户"));
		assertEquals("102.00", find("users", "PhoneNumber", PHONE).getString("Balance"));

		v = open(R.id.exchange_calls);
		assertTrue(((CheckBox) v.findViewById(R.id.calls_checkbox)).isChecked());
		// A request for 100 is refused with the 2800 points still left quoted in the message, and
		// the stored points stay unchanged.
		setText(v, R.id.et_store, "100");
		click(v, R.id.btn_change);
		waitFor("too few points refused", () -> dialogMessage().equals("积分不足，当前积分2800"));
		assertEquals("2800", prefs.getString("integral", ""));

		// Each pair is the page key expected in the link the item starts and the title
		// HtmlActivity shows; these items start HtmlActivity rather than change the centre screen.
		String[][] pages = { { "baoyang", "兑换保养" }, { "yanche", "兑换验车" } };
		for (String[] page : pages) {
			open(page[0].equals("baoyang") ? R.id.exchange_baoyang : R.id.exchange_yanche);
			Intent next = shadowOf(main).peekNextStartedActivity();
			assertEquals("http://www.app-host.example/static/" + page[0] + ".html", next.getStringExtra("linkUrl"));
			HtmlActivity html = (HtmlActivity) follow(main);
			assertEquals(page[1], text(html.getWindow().getDecorView(), R.id.bar_title_id));
			click(html.getWindow().getDecorView(), R.id.btn_back);
			assertTrue(html.isFinishing());
		}
	}

	@Test
	public void feedbackShowsItsBarAndSendsTheOpinion() throws Exception {
		View v = open(R.id.feedback_layout);
		assertEquals("意见反馈", text(v, R.id.bar_title_id));
		// On this screen the bar's back button reveals the sliding menu instead of closing
		// anything.
		click(v, R.id.btn_back);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// An empty send only shows the hint toast; the filled one is stored as the first entry of
		// the server's opinions list.
		click(v, R.id.btn_send);
		waitForToast(main.getString(R.string.suggestion_hint));
		setText(v, R.id.et_suggestion, "司机很准时");
		click(v, R.id.btn_send);
		waitForToast(main.getString(R.string.suggestion_success));
		assertEquals("司机很准时", server.state.getJSONArray("opinions").getJSONObject(0).getString("OpinionContent"));
	}
}
