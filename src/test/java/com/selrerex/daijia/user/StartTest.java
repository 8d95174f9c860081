/*
 * Checks what startApp brings up and the version check. server.state is edited before the app
 * starts, so the app's first requests already see the change. addVersion6 appends version code 6,
 * with upgrade "0" for forced or "" for optional. upgradeDialog scans the shown dialogs for the
 * upgrade title and skips the dialog passed in, which tells the menu's dialog apart from the
 * automatic one. The preferences read are those under BaseActivity.PREFERENCES_NAME, where the app
 * stores balance, points and hotline.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.easy.cn.fragment.NearDriverFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, and the version check on the drivers screen and from the menu. */
public class StartTest extends AppTestBase {

	private static final String URL = "http://service.example:8081/download/daijia-1.6.apk";

	private SharedPreferences prefs() {
		return app.getSharedPreferences(BaseActivity.PREFERENCES_NAME, 0);
	}

	private void addVersion6(String upgrade) throws Exception {
		server.state.getJSONArray("versions").put(new JSONObject().put("versionCode", "6").put("versionName", "1.6")
				.put("upgrade", upgrade).put("clientUrl", URL).put("clientVersion", "android").put("note", "新版本"));
	}

	/** Waits for a shown upgrade dialog other than the given one. */
	private AlertDialog upgradeDialog(Dialog not) {
		// A one-element array lets the lambda hand the dialog out; the assignment inside the
		// return ends the wait with true once a match is found.
		AlertDialog[] found = new AlertDialog[1];
		waitFor("the upgrade dialog", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d != not && d.isShowing() && d instanceof AlertDialog
						&& "发现新版本，是否升级？".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
					return (found[0] = (AlertDialog) d) != null;
			return false;
		});
		assertEquals("新版本", String.valueOf(shadowOf(found[0]).getMessage()));
		assertEquals("立即升级", found[0].getButton(DialogInterface.BUTTON_POSITIVE).getText());
		return found[0];
	}

	@Test
	public void startRefreshesPointsOpensDriversAndBackTwiceExits() throws Exception {
		login("13800000000");
		// Changes the first user's balance and both point fields on the server, so the refresh at
		// start shows in the stored preferences.
		server.state.getJSONArray("users").getJSONObject(0).put("Balance", "88.50").put("Integral", "3100")
				.put("UserIntegral", "5200");
		MainActivity main = startApp();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_center_fragment) instanceof NearDriverFragment);
		assertEquals("Builder V1.5", ((TextView) main.findViewById(R.id.builder_version)).getText().toString());
		waitFor("the new balance stored", () -> "88.50".equals(prefs().getString(BaseActivity.USERBALANCE, "")));
		assertEquals("3100", prefs().getString(BaseActivity.INTEGRAL, ""));
		assertEquals("5200", prefs().getString(BaseActivity.USERINTEGRAL, ""));

		// The same ACTION_DOWN event twice: the first only toasts 再按一次退出程序, and the second
		// finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	/** Upgrade "0": on the drivers screen and from the menu, a dialog to upgrade or quit; the hotline is stored. */
	@Test
	public void forcedUpgrade() throws Exception {
		addVersion6("0");
		MainActivity main = startApp();
		AlertDialog auto = upgradeDialog(null);
		// A forced upgrade cannot be cancelled and offers 退出 instead of 暂不升级.
		assertFalse(shadowOf(auto).isCancelable());
		assertEquals("退出", auto.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The version check also stores the server's hotline under BaseActivity.PHONE.
		assertEquals("4008000769", prefs().getString(BaseActivity.PHONE, ""));
		auto.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		// Upgrading starts an activity whose data is the version's clientUrl.
		assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());

		click(main.getWindow().getDecorView(), R.id.check_update);
		// Passing auto skips the first dialog, which can still be in the shown list.
		AlertDialog menu = upgradeDialog(auto);
		assertFalse(shadowOf(menu).isCancelable());
		menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertTrue(main.isFinishing());
	}

	/** Upgrade "": an optional dialog; once current, the menu's check shows nothing but stores the hotline. */
	@Test
	public void optionalUpgradeThenNothingWhenCurrent() throws Exception {
		addVersion6("");
		MainActivity main = startApp();
		AlertDialog auto = upgradeDialog(null);
		assertEquals("暂不升级", auto.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		auto.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Index 2 is the version added above, because the server data starts with two; once it is
		// gone, the app counts as current.
		server.state.getJSONArray("versions").remove(2);
		server.state.put("hotline", "4001112222");
		click(main.getWindow().getDecorView(), R.id.check_update);
		// With no dialog to wait for, the check counts as ended when the latest dialog is the
		// ProgressDialog and it is no longer showing.
		waitFor("the check to end", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("4001112222", prefs().getString(BaseActivity.PHONE, ""));
	}
}
