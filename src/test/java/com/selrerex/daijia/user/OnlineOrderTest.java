/*
 * Drives OnlineOrderActivity from the main screen: the login gate, the people-count and delay
 * steppers with their bounds, the address search in SelectAddressActivity, a contact picked from
 * the phone book that Contacts serves, and the order the server stores. Each child activity's
 * result is handed back to the order screen by calling receiveResult with that child's result code
 * and intent. The second test checks that the due time is computed when the order is submitted, so
 * a retry after a failed send is still due now plus the delay shown.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online order from the drivers screen. */
public class OnlineOrderTest extends AppTestBase {

	/** The phone book: one contact, id 7, with one number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers every query with the same single row, whatever the uri, projection or selection,
		 * so any lookup the app makes for contact 7 reads 13911112222.
		 */
		public Cursor query(Uri uri, String[] p, String selection, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { "7", "13911112222" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Clicks the same view the given number of times; each performClick runs its listener at once,
	 * so no idling is needed between clicks.
	 */
	private static void click(View root, int id, int times) {
		for (int i = 0; i < times; i++)
			root.findViewById(id).performClick();
	}

	@Test
	public void onlineOrderWithBoundsAddressAndContact() throws Exception {
		MainActivity main = startApp(); // no location fix
		View home = main.getWindow().getDecorView();
		click(home, R.id.btn_online_order); // logged out: log in first
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		login("13800000000");
		click(home, R.id.btn_online_order);
		OnlineOrderActivity order = (OnlineOrderActivity) follow(main);
		View root = order.getWindow().getDecorView();
		assertEquals("13800000000", text(root, R.id.user_phone));
		click(root, R.id.btn_create_order); // no start address yet
		assertEquals("定位当前位置失败，请选择预约地址", ShadowToast.getTextOfLatestToast());

		// One step down leaves 1, and five steps up from 1 stop at 4, which shows that the count
		// is held at 4.
		click(root, R.id.btn_counts_jian, 1);
		assertEquals("1", text(root, R.id.online_order_counts));
		click(root, R.id.btn_counts_add, 5);
		assertEquals("4", text(root, R.id.online_order_counts));
		// The delay starts at 15 with steps of 10 (two steps give 35 in the other test), so the
		// step down stays at the floor of 15, and twelve steps up would reach 135 but stop at 125.
		click(root, R.id.btn_date_jian, 1);
		assertEquals("15", text(root, R.id.online_order_date));
		click(root, R.id.btn_date_add, 12);
		assertEquals("125", text(root, R.id.online_order_date));

		click(root, R.id.select_address);
		Intent request = shadowOf(order).peekNextStartedActivity();
		SelectAddressActivity select = (SelectAddressActivity) follow(order);
		View search = select.getWindow().getDecorView();
		// A place with no match gets the not-found toast and the no_datas view, and the loading
		// dialog must be closed again.
		setText(search, R.id.search_key, "不存在的地方");
		click(search, R.id.btn_search);
		waitForToast("抱歉，未找到结果");
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_datas).getVisibility());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone
		Adapter suggestions = ((AutoCompleteTextView) search.findViewById(R.id.search_key)).getAdapter();
		setText(search, R.id.search_key, "虹"); // typed key by key: the dropdown filters what the last key brought
		shadowOf(Looper.getMainLooper()).idle();
		setText(search, R.id.search_key, "虹桥");
		waitFor("the suggestions", () -> suggestions.getCount() == 2);
		assertEquals("虹桥火车站 虹桥机场", suggestions.getItem(0) + " " + suggestions.getItem(1));
		setText(search, R.id.search_key, "火车站");
		click(search, R.id.btn_search);
		ListView places = search.findViewById(R.id.search_list);
		waitFor("the places", () -> places.getVisibility() == View.VISIBLE && places.getAdapter().getCount() == 2);
		// Picks the second place; its result is then passed back by hand, which fills
		// start_address on the order screen.
		places.performItemClick(null, 1, 1);
		shadowOf(order).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("上海市闵行区申贵路1500号", text(root, R.id.start_address));

		// Registering Contacts under the contacts authority routes the app's query for the picked
		// contact to the query method above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(root, R.id.select_contact);
		request = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK + " " + ContactsContract.Contacts.CONTENT_URI, request.getAction() + " " + request.getData());
		// The picked contact's uri ends in 7, the id that Contacts returns.
		shadowOf(order).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13911112222", text(root, R.id.user_phone));

		setText(root, R.id.online_reach_address, "外滩");
		click(root, R.id.btn_create_order);
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.isFinishing());
		JSONArray orders = server.state.getJSONArray("orders");
		JSONObject made = orders.getJSONObject(orders.length() - 1);
		// the order goes under the picked contact's number
		assertEquals("13911112222 4 上海市闵行区申贵路1500号 31.1941 外滩 1", made.getString("UserPhoneNumber") + " "
				+ made.getString("peoplecount") + " " + made.getString("StartAddress") + " " + made.getString("Latitude")
				+ " " + made.getString("EndAddress") + " " + made.getString("Orderstatus"));
		// UserDate is kept only to the minute, so truncating the seconds and the time the test
		// takes make the due time land just under 125 minutes ahead; 123 leaves slack below that.
		long ahead = new SimpleDateFormat("yyyy-MM-dd_HH:mm").parse(made.getString("UserDate")).getTime()
				- System.currentTimeMillis();
		assertTrue(ahead > 123 * 60000 && ahead <= 125 * 60000); // 125 min ahead, to the minute
	}

	/** A second 立即下单 on the same screen, after one that failed, is still due now + the delay shown. */
	@Test
	public void resubmittedOrderIsDueNowPlusTheDelay() throws Exception {
		login("13800000000");
		setLocation(31.2304, 121.4737); // the fix gives the start address
		MainActivity main = startApp();
		idleFor(10);
		click(main.getWindow().getDecorView(), R.id.btn_online_order);
		View root = follow(main).getWindow().getDecorView();
		// Two steps up from the starting 15 give a 35-minute delay.
		click(root, R.id.btn_date_add, 2);
		assertEquals("35", text(root, R.id.online_order_date));
		// The socket closes when this block ends, so nothing listens on that port and the first
		// order fails with the network toast.
		try (ServerSocket closed = new ServerSocket(0)) {
			routeTo(closed.getLocalPort());
		}
		click(root, R.id.btn_create_order);
		waitForToast("网络连接失败，请稍后再试");
		// The second submit goes back to the server; its due time must count from this click, not
		// from the failed one, for the check below to hold.
		routeTo(server.getPort());
		click(root, R.id.btn_create_order);
		waitForDialog();
		JSONArray orders = server.state.getJSONArray("orders");
		long ahead = new SimpleDateFormat("yyyy-MM-dd_HH:mm").parse(orders.getJSONObject(orders.length() - 1)
				.getString("UserDate")).getTime() - System.currentTimeMillis();
		assertTrue(ahead > 33 * 60000 && ahead <= 35 * 60000); // 35 min ahead, to the minute
	}
}
