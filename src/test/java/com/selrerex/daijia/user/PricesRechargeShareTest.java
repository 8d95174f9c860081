/*
 * Drives the app's menu screens and the share screen against the test server, whose data the tests
 * read and change through server.state. prices opens the price screen only once the stored
 * companyID matches, then waits for price rows. pickCity goes through the city list activity and
 * back to the same price view, so each price test calls startApp, then prices, then pickCity. The
 * recharge tests start from a logged-in user whose balance reads 100.00. The share test builds its
 * expected text from the server's share template and the first share code.
 */
package com.selrerex.daijia.user;

import static com.selrerex.daijia.user.OrdersTest.PHONE;
import static com.selrerex.daijia.user.OrdersTest.backFrom;
import static com.selrerex.daijia.user.OrdersTest.open;
import static com.selrerex.daijia.user.OrdersTest.payThroughBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The menu screens prices, online recharge and agreement, and sharing from the drivers screen. */
public class PricesRechargeShareTest extends AppTestBase {

	/**
	 * The app keeps its user data in this preferences file; the tests read companyID and
	 * userBalance from it to see what the app stored.
	 */
	private SharedPreferences user() {
		return app.getSharedPreferences("769_user", 0);
	}

	/**
	 * Joins a row's date_part and start_price with a space, e.g. "23:00-24:00 79元" for the third
	 * row of 上海市.
	 */
	private String row(ViewGroup rows, int i) {
		return text(rows.getChildAt(i), R.id.date_part) + " " + text(rows.getChildAt(i), R.id.start_price);
	}

	/** Opens 费用标准 with the fix's company (上海市) and waits for its prices. */
	private View prices(MainActivity main) {
		// The screen is opened only after the location has led to this company ID being stored, so
		// the prices asserted below belong to 上海市.
		waitFor("the company stored", () -> "0000004".equals(user().getString("companyID", "")));
		View price = open(main, R.id.price_layout);
		// The rows come after a server answer, so the test waits until at least one is present.
		waitFor("the prices", () -> ((ViewGroup) price.findViewById(R.id.price_item_layout)).getChildCount() > 0);
		return price;
	}

	/** Picks the city at this place of the city list (of this many) and returns to the price screen. */
	private void pickCity(MainActivity main, View price, int place, int count) {
		// place is used as a view id inside city_list, not as an index, so it must equal the id
		// the list gives that city's row, e.g. 1 for 杭州市 of 3.
		click(price, R.id.btn_change);
		Activity city = follow(main);
		ViewGroup cities = (ViewGroup) city.findViewById(R.id.city_list);
		// Waiting for exactly count rows makes sure the list is complete before the click; a wrong
		// count means the wait never succeeds.
		waitFor("the cities", () -> cities.getChildCount() == count);
		cities.findViewById(place).performClick();
		backFrom(main, city);
	}

	@Test
	public void pricesOfCurrentCompanyReloadForPickedCity() {
		// Coordinates in 上海市: the location's nearest place lies in that city, so the located city
		// and company are 上海市's.
		setLocation(31.2304, 121.4737);
		MainActivity main = startApp();
		View price = prices(main);
		ViewGroup rows = (ViewGroup) price.findViewById(R.id.price_item_layout);
		assertEquals("上海市", text(price, R.id.current_city));
		// 上海市 has four price rows in the server data; index 2 is the 23:00-24:00 band.
		assertEquals(4, rows.getChildCount());
		assertEquals("23:00-24:00 79元", row(rows, 2));
		assertEquals("起步价含10公里，超出后每10公里加收20元\n司机到达后免费等候30分钟，超出后每30分钟加收20元", text(price, R.id.remark));

		pickCity(main, price, 1, 3); // 杭州市
		// The same rows view is refilled, so a drop from 4 to 2 children shows that 杭州市's prices
		// have replaced the old ones.
		waitFor("the prices of 杭州市", () -> rows.getChildCount() == 2);
		assertEquals("杭州市", text(price, R.id.current_city));
		assertEquals("22:00-07:00 69元", row(rows, 1));
		assertEquals("起步价含8公里，超出后每8公里加收20元", text(price, R.id.remark));
	}

	@Test
	public void refusedCityShowsNoOtherCitysPrices() throws Exception {
		setLocation(31.2304, 121.4737);
		MainActivity main = startApp();
		View price = prices(main);
		// 南京市 is added to the companies before the city list opens, so the list grows from 3 to 4
		// and the new city sits at place 3.
		server.state.getJSONArray("companies").put(new JSONObject().put("CompanyID", "0000010").put("cityName", "南京市")
				.put("prices", new JSONArray()).put("notes", new JSONArray())); // a city without prices
		pickCity(main, price, 3, 4);
		waitForToast("公司不存在");
		// "南京市 0 " means the picked name is shown, with no rows and an empty remark, once the
		// server answers 公司不存在; nothing of 上海市 is left.
		assertEquals("南京市 0 ", text(price, R.id.current_city) + " "
				+ ((ViewGroup) price.findViewById(R.id.price_item_layout)).getChildCount() + " " + text(price, R.id.remark));
	}

	/**
	 * Types the number into the card dialog and confirms it; the toast that follows tells the
	 * outcome.
	 */
	private void card(View screen, String number) {
		click(screen, R.id.cards_layout);
		AlertDialog d = waitForDialog();
		((TextView) d.findViewById(R.id.cards_number)).setText(number);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void cardRechargeRaisesBalanceUsedOrUnknownCardRefused() {
		login(PHONE);
		MainActivity main = startApp();
		View screen = open(main, R.id.online_recharge);
		assertEquals("账户余额：100.00元", text(screen, R.id.user_balance));
		// An unused valid card adds 100.00: the balance goes from 100.00 to 200.00, both in the
		// stored userBalance and on screen.
		card(screen, "88880001");
		waitForToast("充值成功");
		assertEquals("200.00", user().getString("userBalance", ""));
		assertEquals("账户余额：200.00元", text(screen, R.id.user_balance));
		// The same card a second time, and then an unknown number, are both refused, and the
		// balance stays at 200.00.
		card(screen, "88880001");
		waitForToast("该充值卡已使用");
		card(screen, "12345678");
		waitForToast("充值卡不存在");
		assertEquals("账户余额：200.00元", text(screen, R.id.user_balance));
	}

	@Test
	public void onlinePaymentEndsUnpaid() {
		login(PHONE);
		MainActivity main = startApp();
		View screen = open(main, R.id.online_recharge);
		TextView money = (TextView) screen.findViewById(R.id.pay_money);
		assertEquals(PHONE, text(screen, R.id.confirm_phone_number));
		money.setText("");
		// The queue is cleared first, so the null check below only sees activities started by the
		// payment click.
		shadowOf(main).clearNextStartedActivities();
		click(screen, R.id.alipay_layout);
		// An empty amount stops the payment before any activity starts; only the field's error
		// shows.
		assertEquals("请输入充值金额", String.valueOf(money.getError()));
		assertNull(shadowOf(main).peekNextStartedActivity());
		// From the empty field, two adds and one subtract leave 10, and a further subtract still
		// gives 10, so 10 is the lowest amount.
		click(screen, R.id.btn_money_add);
		click(screen, R.id.btn_money_add);
		click(screen, R.id.btn_money_jian);
		assertEquals("10", money.getText().toString());
		click(screen, R.id.btn_money_jian);
		assertEquals("10", money.getText().toString());

		// Union pay goes through the billing flow of OrdersTest; the server then finds no payment
		// record, so the stored balance stays 100.00.
		click(screen, R.id.unionpay_layout);
		payThroughBilling(main);
		waitForToast("未查询到该订单的支付记录");
		assertEquals("100.00", user().getString("userBalance", ""));
	}

	@Test
	public void agreementPageOpens() {
		MainActivity main = startApp();
		View page = open(main, R.id.daijia_xieyi);
		assertEquals(app.getString(R.string.menu_xieyi), text(page, R.id.bar_title_id));
		// The agreement page is a WebView, and the test checks the last address it was asked to
		// load.
		assertEquals("http://www.app-host.example/static/xieyi.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void shareTextThroughWeChatWeiboAndSms() throws Exception {
		MainActivity main = startApp();
		click(main.getWindow().getDecorView(), R.id.btn_share);
		Activity share = follow(main);
		View root = share.getWindow().getDecorView();
		// Opening the share screen makes the server record a share code; the test waits until one
		// exists.
		waitFor("the share code", () -> server.state.optJSONObject("shareCodes").length() > 0);
		String code = server.state.getJSONObject("shareCodes").keys().next();
		// The expected text is the server's shareText template with the first code's stored value
		// filled in, so it follows the server data.
		String expected = String.format(server.state.getString("shareText"), server.state.getJSONObject("shareCodes").getString(code));
		waitFor("the share text", () -> expected.equals(text(root, R.id.share_content)));
		// In the test device the WeChat client is missing and Weibo authorization cannot reach its
		// service, so both buttons only show a toast.
		click(root, R.id.wechat_layout);
		assertEquals("未安装微信客户端或微信版本太低，请安装最新版本微信", ShadowToast.getTextOfLatestToast());
		click(root, R.id.sina_layout);
		assertEquals("授权错误 : 无法连接微博授权服务", ShadowToast.getTextOfLatestToast());
		click(root, R.id.sms_layout);
		// SMS sharing starts an ACTION_SENDTO intent to a bare smsto: address, with the share text
		// as sms_body.
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto: " + expected,
				sms.getAction() + " " + sms.getDataString() + " " + sms.getStringExtra("sms_body"));
	}
}
