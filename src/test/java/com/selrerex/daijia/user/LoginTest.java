/*
 * Runs the whole login flow against the app's server. It covers the phone-field checks, the SMS
 * code request with its countdown, a wrong code and then the right one, and the user values the
 * login writes to the "769_user" preferences. It then logs out from the menu and checks that those
 * values are cleared, that LoginActivity is started again and that main finishes.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SMS code, login and logout from the menu. */
public class LoginTest extends AppTestBase {

	@Test
	public void smsCodeLoginStoresTheUserAndLogoutClearsIt() {
		MainActivity main = startApp();
		// With no user logged in, this menu item opens the login screen instead of logging out, so
		// follow(main) can cast what main started to LoginActivity.
		click(main.getWindow().getDecorView(), R.id.user_logout); // shows "登录" when logged out
		LoginActivity login = (LoginActivity) follow(main);
		View root = login.getWindow().getDecorView();
		// The first send has an empty phone, and the second a number the app rejects; only a valid
		// number reaches the server and starts the countdown.
		click(root, R.id.btn_getcode);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		setText(root, R.id.user_phone, "23800000000");
		click(root, R.id.btn_getcode);
		assertEquals("请输入正确手机号..", ShadowToast.getTextOfLatestToast());
		String phone = "13800000000";
		setText(root, R.id.user_phone, phone);
		click(root, R.id.btn_getcode);
		waitForToast("验证码已发送，请注意查收短信并输入.");
		// Lets the countdown started by the successful send run briefly; the button's label is
		// then expected to read 119秒.
		idleFor(600);
		assertEquals("119秒", ((TextView) root.findViewById(R.id.btn_getcode)).getText().toString());
		String code = server.getSmsCode(phone);
		// Picks a code that is sure to differ from the one the server issued: 1111 if the real
		// code is 0000, otherwise 0000.
		setText(root, R.id.reg_code, code.equals("0000") ? "1111" : "0000");
		click(root, R.id.btn_login);
		waitForToast("验证码错误");
		setText(root, R.id.reg_code, code);
		click(root, R.id.btn_login);
		waitForToast("登录成功..");
		SharedPreferences prefs = app.getSharedPreferences("769_user", 0);
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals(phone, prefs.getString("userPhone", ""));
		assertEquals("3000", prefs.getString("integral", ""));

		main = (MainActivity) follow(login);
		click(main.getWindow().getDecorView(), R.id.user_logout);
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog and idling lets the logout clear the stored user and start
		// LoginActivity before the checks below.
		idleFor(10);
		assertFalse(prefs.getBoolean("isLogin", false));
		assertEquals("", prefs.getString("userPhone", ""));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
