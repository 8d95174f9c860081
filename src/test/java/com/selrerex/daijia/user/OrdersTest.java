/*
 * Covers the current and history order lists from the left menu and the screens their row buttons
 * lead to: cancelling, paying in cash or online through PayActivity, commenting and requesting an
 * invoice. The static helpers are also used by other tests. open switches the centre screen, and
 * payThroughBilling with backFrom replays a return from a child started for result: main is
 * paused, gets the result, then resumes. status reads an order's Orderstatus straight from the
 * server, so each action is checked where it lands.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.billing.PayActivity;

/** The current and history orders from the menu, and what their rows lead to. */
public class OrdersTest extends AppTestBase {

	static final String PHONE = "13800000000";

	/** Clicks a left menu item and answers the view of the screen it puts in the centre. */
	static View open(MainActivity main, int item) {
		// performClick runs the item's listener now, and idling the main looper lets the fragment
		// change commit before the centre fragment is looked up.
		main.findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_center_fragment).getView();
	}

	/** Runs the billing stand-in that main started for result and returns to main with its answer. */
	static void payThroughBilling(MainActivity main) {
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		// setup takes PayActivity through its start-up with the intent main sent; it must have
		// finished by the end, which backFrom asserts.
		backFrom(main, Robolectric.buildActivity(PayActivity.class, started).setup().get());
	}

	/** Returns to main from the screen it started for result: main paused, gets the result, resumes. */
	static void backFrom(MainActivity main, Activity child) {
		assertTrue(child.isFinishing());
		// The non-public lifecycle methods are called by reflection so that main sees pause, then
		// the result, then resume; the ClassParameters pick the resume overload that takes a
		// boolean and a reason.
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
		shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
	}

	private ListView orders(MainActivity main, int item) {
		ListView list = (ListView) open(main, item).findViewById(R.id.order_list);
		// Rows exist only once the order reply has filled the adapter and the list has laid them
		// out, so the child count is polled.
		waitFor("the orders", () -> list.getChildCount() > 0);
		return list;
	}

	/** Waits until main has started the pay-success screen (the cash payment's reply) and shows it. */
	private Activity paySuccess(MainActivity main) {
		// The pay-success screen is started after a reply arrives; peek leaves the intent in place
		// so that follow(main) can take it afterwards.
		waitFor("the pay-success screen", () -> shadowOf(main).peekNextStartedActivity() != null && PaySuccessActivity.class
				.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
		return follow(main);
	}

	/**
	 * The child index matches the adapter position only while no row has scrolled off the top.
	 */
	private View row(ListView list, int i) {
		return list.getChildAt(i);
	}

	private String status(String order) throws Exception {
		JSONArray all = server.state.getJSONArray("orders");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("OrderNumber").equals(order))
				return all.getJSONObject(i).getString("Orderstatus");
		return null;
	}

	@Test
	public void currentOrdersCancelledOrPaidInCashThenCommented() throws Exception {
		// Adds an order for PHONE with driver 4's phone; the list is expected to show it first,
		// above 201501010002, with a cancel button and a call button.
		server.state.getJSONArray("orders").put(new JSONObject().put("OrderNumber", "201501020003")
				.put("UserPhoneNumber", PHONE).put("DriverID", "4").put("DriverPhoneNumber", "13900000004").put("Orderstatus", "3"));
		login(PHONE);
		MainActivity main = startApp();
		ListView list = orders(main, R.id.current_order);
		assertEquals(2, list.getAdapter().getCount());
		View waiting = row(list, 0), finished = row(list, 1);
		assertEquals("订单号：201501020003", text(waiting, R.id.order_number));
		assertEquals("取消订单", text(waiting, R.id.btn_cancel));
		click(waiting, R.id.btn_send);
		Intent call = shadowOf(main).getNextStartedActivity();
		// btn_send on the waiting row calls the driver phone stored on the added order.
		assertEquals(Intent.ACTION_CALL + " tel:13900000004", call.getAction() + " " + call.getDataString());
		assertEquals("司机工号：SH1001", text(finished, R.id.order_driver));
		assertEquals("付款", text(finished, R.id.btn_cancel));
		assertEquals(View.GONE, finished.findViewById(R.id.btn_send).getVisibility());

		click(waiting, R.id.btn_cancel);
		waitForDialog("您确定要取消该订单吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForDialog("订单已取消，如还需要代驾，请再次选择司机下单!");
		assertEquals("12", status("201501020003"));

		click(finished, R.id.btn_cancel);
		// The cash choice starts no PayActivity; its reply leads straight to the pay-success
		// screen and stores 11 for the paid order.
		shadowOf(waitForDialog()).clickOnItem(2); // 现金支付
		Activity paid = paySuccess(main);
		assertEquals("11", status("201501010002"));
		assertEquals("支付成功，金额：79元", text(paid.getWindow().getDecorView(), R.id.pay_success_money));
		click(paid.getWindow().getDecorView(), R.id.btn_comment);
		Activity comment = follow(paid);
		View root = comment.getWindow().getDecorView();
		// An empty comment is refused with a toast straight away, without a request, so the assert
		// needs no wait.
		click(root, R.id.btn_send);
		assertEquals("请输入您对司机的评价", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		setText(root, R.id.et_suggestion, "准时又稳当");
		click(root, R.id.btn_send);
		waitForToast("评论成功，谢谢您的支持!");
		JSONArray comments = server.state.getJSONArray("comments");
		JSONObject last = comments.getJSONObject(comments.length() - 1);
		// The comment carries driverID 1, the paid order's driver, not the 4 of the added order.
		assertEquals("1 " + PHONE + " 准时又稳当", last.getString("driverID") + " " + last.getString("PhoneNumber") + " " + last.getString("Content"));
	}

	@Test
	public void onlinePaymentUnpaidUnlessBillingSaysSuccess() throws Exception {
		login(PHONE);
		MainActivity main = startApp();
		ListView list = orders(main, R.id.current_order);
		// No order is added in this test, so row 0 is 201501010002; the first pass through
		// PayActivity is not a success, and the status stays 10.
		click(row(list, 0), R.id.btn_cancel);
		shadowOf(waitForDialog()).clickOnItem(0); // 支付宝支付
		payThroughBilling(main);
		waitForDialog("支付未完成，订单尚未支付");
		assertEquals("10", status("201501010002"));

		click(row(list, 0), R.id.btn_cancel);
		shadowOf(waitForDialog()).clickOnItem(1); // 银联支付, paid this time
		// answer is set only before the second pass, so that only this pass reports success and
		// moves the order to 11.
		PayActivity.answer = "success";
		payThroughBilling(main);
		paySuccess(main);
		assertEquals("11", status("201501010002"));
	}

	@Test
	public void historyRowsCommentAndInvoice() throws Exception {
		login(PHONE);
		MainActivity main = startApp();
		View paid = row(orders(main, R.id.history_order), 0);
		assertEquals("金额(元)：59.00", text(paid, R.id.order_money));
		click(paid, R.id.btn_send);
		Intent comment = shadowOf(main).getNextStartedActivity();
		// The history row's btn_send starts CommentActivity with that row's driverId, 2.
		assertEquals(CommentActivity.class.getName() + " 2", comment.getComponent().getClassName() + " " + comment.getStringExtra("driverId"));

		click(paid, R.id.btn_cancel);
		Activity invoice = follow(main);
		View root = invoice.getWindow().getDecorView();
		assertEquals("张先生 " + PHONE, text(root, R.id.invoice_user) + " " + text(root, R.id.invoice_phone));
		// A submit without an address is refused with a dialog; the second submit stores the
		// invoice on the server and then closes the screen.
		click(root, R.id.btn_submit);
		waitForDialog("请输入邮寄地址");
		setText(root, R.id.invoice_address, "上海市黄浦区南京东路100号");
		setText(root, R.id.invoice_title, "示例公司");
		click(root, R.id.btn_submit);
		waitFor("the invoice stored", () -> server.state.optJSONArray("invoices").length() > 0);
		JSONObject stored = server.state.getJSONArray("invoices").getJSONObject(0);
		assertEquals("201412200001 示例公司 上海市黄浦区南京东路100号", stored.getString("OrderNumber") + " "
				+ stored.getString("title") + " " + stored.getString("address"));
		waitFor("the invoice screen closed", invoice::isFinishing);
	}
}
