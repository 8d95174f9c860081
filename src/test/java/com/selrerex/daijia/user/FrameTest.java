/*
 * Checks the main screen's frame through real clicks and touch events: the sliding menu's items
 * while logged out, swipes that open one menu or the other, the top bar on screens opened from the
 * menu, and pull-to-refresh on the drivers list. Touches go in as synthetic MotionEvents through
 * dispatchTouchEvent, so PullToRefreshListView and the sliding menu get the same sequence a finger
 * would send.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easy.cn.fragment.DaijiaAgreeFragment;
import com.easy.cn.fragment.FeedbackFragment;
import com.easy.cn.fragment.NearDriverFragment;
import com.easy.cn.fragment.PriceFragment;
import com.easy.cn.fragment.StoreChangeFragment;
import com.easy.cn.fragment.UsageCouponFragment;
import com.easy.cn.slidingmenu.SlidingMenu;
import com.easy.cn.weight.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's frame: the menus, their items and swipes, the screens' top bar, the pull-to-refresh drivers list. */
public class FrameTest extends AppTestBase {

	/** Logged out: the login-gated items open LoginActivity, the others their screen in the centre, closing the menu. */
	@Test
	public void menuItemsOpenTheirScreensOrLoginWhenLoggedOut() {
		MainActivity main = startApp();
		View root = main.getWindow().getDecorView();
		SlidingMenu menu = main.getSlidingMenu();
		click(root, R.id.btn_menu);
		assertTrue(menu.isMenuShowing());
		// Each gated item starts LoginActivity; getNextStartedActivity consumes the intent, so
		// each pass checks its own start.
		for (int id : new int[] { R.id.current_order, R.id.history_order, R.id.coupon_manager, R.id.user_info,
				R.id.recharge_history, R.id.online_recharge }) {
			click(root, id);
			assertEquals(LoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		Object[][] free = { { R.id.price_layout, PriceFragment.class }, { R.id.usage_coupon, UsageCouponFragment.class },
				{ R.id.exchange_daijiafee, StoreChangeFragment.class }, { R.id.exchange_calls, StoreChangeFragment.class },
				{ R.id.daijia_xieyi, DaijiaAgreeFragment.class }, { R.id.feedback_layout, FeedbackFragment.class },
				{ R.id.near_driver_layout, NearDriverFragment.class } };
		for (Object[] item : free) {
			// The menu is reopened on every pass, since each item closes it.
			menu.showMenu(false);
			click(root, (Integer) item[0]);
			// The short idle lets the fragment replacement run before the centre is read.
			idleFor(10);
			Fragment centre = main.getSupportFragmentManager().findFragmentById(R.id.main_center_fragment);
			assertEquals(item[1], centre.getClass());
			// One child in the centre container shows that each screen replaced the previous one
			// instead of being added to it.
			assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_center_fragment)).getChildCount());
			assertFalse(menu.isMenuShowing());
		}
		// None of the free items started an activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		click(root, R.id.about_layout);
		// The about item shows an alert rather than a screen.
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.startsWith("示例汽车技术服务有限公司"));
	}

	@Test
	public void pullingTheDriversListReloadsIt() throws Exception {
		// list mode first (btn_list), then a pull from the top
		setLocation(31.2304, 121.4737);
		MainActivity main = startApp();
		// the fix's map load first, so that the list's loads are the only ones left
		waitFor("the drivers on the map", () -> ((ViewGroup) main.findViewById(R.id.bmapView)).getChildCount() == 6);
		click(main.getWindow().getDecorView(), R.id.btn_list);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.driver_list);
		waitFor("the drivers in the list", () -> list.getCount() == 7); // the header and six drivers
		// Removing a driver on the server makes the reload show up as one row fewer: 6 is the
		// header and five drivers.
		server.state.getJSONArray("drivers").remove(0);
		pull(list);
		waitFor("the list reloaded", () -> list.getCount() == 6);
		// no driver left: the hotline dialog, an empty list, and the pull's header closes
		server.state.put("drivers", new JSONArray());
		pull(list);
		waitFor("the hotline dialog", () -> dialogMessage().startsWith("对不起，您的周围目前没有可用司机"));
		// Only the header is left.
		assertEquals(1, list.getCount());
		// The header's tips back at the DONE text show that onRefreshComplete ran and the header
		// closed.
		assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
	}

	/**
	 * In steps of 25 px, as a finger moves: a layout may have dropped the hidden header from the
	 * list's children, and only the list's own scrolling on the first move brings it back.
	 */
	private static void pull(ListView list) {
		// All events carry the same time; PullToRefreshListView reads only their y.
		long t = SystemClock.uptimeMillis();
		// DOWN at y 10, then moves at 35, 60 and so on up to 260, so the pull reaches 250 px below
		// its start. A header taller than that would stop at PULL and not refresh.
		for (int y = 10; y <= 260; y += 25)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 260, 0));
	}

	/** A horizontal swipe across the middle of the screen, as a finger makes it. */
	private void swipe(MainActivity main, boolean towardLeft) {
		long t = SystemClock.uptimeMillis();
		// Between x 70 and 250, with one middle step at 160, all at y 300.
		int from = towardLeft ? 250 : 70, to = towardLeft ? 70 : 250;
		int[][] moves = { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, (from + to) / 2 },
				{ MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } };
		for (int[] m : moves)
			main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], m[1], 300, 0));
	}

	@Test
	public void swipesOpenAndCloseTheMenus() {
		MainActivity main = startApp();
		SlidingMenu menu = main.getSlidingMenu();
		// A leftward swipe opens the menu that holds builder_version.
		swipe(main, true);
		assertTrue(menu.isMenuShowing());
		assertTrue(main.findViewById(R.id.builder_version).isShown());
		assertEquals("Builder V1.5", text(main.getWindow().getDecorView(), R.id.builder_version));
		swipe(main, false);
		assertFalse(menu.isMenuShowing());
		// With no menu open, a rightward swipe opens the other menu, the one that holds
		// price_layout, and builder_version is not shown.
		swipe(main, false);
		assertTrue(menu.isMenuShowing());
		assertTrue(main.findViewById(R.id.price_layout).isShown());
		assertFalse(main.findViewById(R.id.builder_version).isShown());
	}

	/** Orders, prices and online recharge have the top bar too: its title, and 菜单 opens the menu. */
	@Test
	public void ordersPricesAndRechargeHaveTheMenuBar() {
		// Logged in first, so the order and recharge items open their screens instead of
		// LoginActivity.
		login("13800000000");
		MainActivity main = startApp();
		int[] items = { R.id.current_order, R.id.history_order, R.id.price_layout, R.id.online_recharge };
		String[] titles = { "当前订单", "历史订单", "费用标准", "充值中心" };
		for (int i = 0; i < items.length; i++) {
			View screen = OrdersTest.open(main, items[i]);
			assertFalse(main.getSlidingMenu().isMenuShowing());
			assertEquals(titles[i], text(screen, R.id.bar_title_id));
			// TopLayout labels the button 菜单 only when showMenu got true under a
			// BaseSlidingFragmentActivity, so clicking it opens the sliding menu.
			assertEquals("菜单", text(screen, R.id.btn_back));
			click(screen, R.id.btn_back);
			assertTrue(main.getSlidingMenu().isMenuShowing());
		}
	}
}
