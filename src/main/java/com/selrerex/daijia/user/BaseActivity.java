/*
 * Base screen for the user app's activities: it hides the title bar, opens the private "769_user"
 * preferences file, and gives subclasses shared helpers for toasts, a loading dialog, alert and
 * confirm dialogs, the device ID, and reading and writing stored login, balance, company and
 * address values. The preference helpers all go through the userInfo field, so they work only
 * after onCreate has run. The comment and driver detail screens call super.onCreate first, then
 * use helpers such as getUserPhone, getAddressId, getCompanyID, isLogin and showDialog when
 * building requests.
 */
package com.selrerex.daijia.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import com.easy.cn.entity.UserEntity;

public class BaseActivity extends Activity {

	/**
	 * ISLOGIN and IS_LOGIN hold the same key string, so both name one stored flag.
	 */
	public static final String ISLOGIN = "isLogin";
	public static final String PREFERENCES_NAME = "769_user";
	public static final String USER_NAME = "userName";
	public static final String USER_ID = "userId";
	public static final String IS_LOGIN = "isLogin";
	public static final String USER_PHONE = "userPhone";
	public static final String CREATEDATE = "createDate";
	public static final String INTEGRAL = "integral";
	public static final String USERINTEGRAL = "userIntegral";
	public static final String USERBALANCE = "userBalance";
	public static final String SHARECONTENT = "shareContent";
	public static final String SMSCONTENT = "smsContent";
	public static final String COMPANYID = "companyID";
	public static final String PHONE = "phone";

	/**
	 * Opened in onCreate and null before that, so the preference helpers must not be called
	 * earlier.
	 */
	private SharedPreferences userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set; subclasses call super.onCreate before
		// setContentView, which keeps this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		userInfo = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);

	}

	/**
	 * Returns the dialog without showing it; callers call show() and later dismiss() themselves.
	 */
	public ProgressDialog showLoading() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("加载中");
		return dialog;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出单个按钮的AlertDialog
	 * 
	 * @param msg
	 */
	public boolean showAlertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage(msg);

		builder.setPositiveButton("确定", null);

		final AlertDialog dialog = builder.create();
		dialog.show();

		// Always returns false; the OK button has no listener, so pressing it only closes the
		// dialog.
		return false;
	}

	public void saveAddressIdAndName(String AddressID, String AddressName) {

		// Each put uses its own editor and commit, so the two values go to storage in two separate
		// synchronous writes.
		userInfo.edit().putString("AddressID", AddressID).commit();
		userInfo.edit().putString("AddressName", AddressName).commit();
	}

	public void setUserInfo(UserEntity entity) {

		// Marks the user as logged in and stores the entity's fields one commit at a time; the
		// later IS_LOGIN write sets this same key again.
		userInfo.edit().putBoolean(ISLOGIN, true).commit();
		userInfo.edit().putString(USER_ID, entity.getUserID()).commit();
		userInfo.edit().putString(USER_NAME, entity.getUserName()).commit();
		userInfo.edit().putString(USER_PHONE, entity.getPhoneNumber()).commit();
		userInfo.edit().putBoolean(IS_LOGIN, true).commit();
		userInfo.edit().putString(INTEGRAL, entity.getIntegral()).commit();
		userInfo.edit().putString(USERINTEGRAL, entity.getUserIntegral())
				.commit();
		userInfo.edit().putString(CREATEDATE, entity.getCreateDate()).commit();
		userInfo.edit().putString(USERBALANCE, entity.getBalance()).commit();
		userInfo.edit().putString("PlateNumber", entity.getPlateNumber())
				.commit();
		userInfo.edit().putString("CompanyName", entity.getCompanyName())
				.commit();
		userInfo.edit().putString("companyID", entity.getCompanyID()).commit();

	}

	/**
	 * Overwrites only the three point and balance entries; the other stored login data is left as
	 * it was.
	 */
	public void saveIntegral(String integral, String userintegral, String balance) {
		userInfo.edit().putString(INTEGRAL, integral).commit();
		userInfo.edit().putString(USERINTEGRAL, userintegral).commit();
		userInfo.edit().putString(USERBALANCE, balance).commit();
	}

	public boolean isLogin() {
		return userInfo.getBoolean(IS_LOGIN, false);
	}

	public String getUserPhone() {
		return userInfo.getString(USER_PHONE, "");
	}

	public String getAddressName() {
		// Until saveAddressIdAndName has stored a value, the fixed fallback name is returned.
		return userInfo.getString("AddressName", "上海市");
	}

	public String getAddressId() {

		// Fallback ID returned until saveAddressIdAndName stores one.
		return userInfo.getString("AddressID", "0000004");
	}

	public String getCompanyPhone() {
		// Reads the "phone" key and returns a fixed fallback number when nothing is stored.
		return userInfo.getString("phone", "4000000000");
	}

	public String getCompanyID() {
		return userInfo.getString("companyID", "");
	}

	/**
	 * With isShowCancel true, a Cancel button with no listener is added; onClickListener runs only
	 * for OK, and passing null makes OK just close the dialog.
	 */
	public void showDialog(String content, boolean isShowCancel,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage(content);

		builder.setPositiveButton("确定", onClickListener);
		if (isShowCancel)
			builder.setNegativeButton("取消", null);

		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	public String getPhoneImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// getDeviceId needs the READ_PHONE_STATE permission; without it the platform throws a
		// SecurityException.
		return tm.getDeviceId();
	}
}
