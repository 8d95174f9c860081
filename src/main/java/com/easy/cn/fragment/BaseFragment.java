/*
 * Gives fragments shared helpers for reaching the hosting sliding-menu activity, showing toasts
 * and confirm dialogs, and reading and writing user values in the private SharedPreferences file
 * "769_user". Every preference helper looks the file up again through getActivity() and stores it
 * in userInfo, so each one needs the fragment to be attached to an activity. Values are stored as
 * strings, except the isLogin boolean. Writes go through commit(), which writes to storage
 * synchronously before returning.
 */
package com.easy.cn.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.easy.cn.slidingmenu.BaseSlidingFragmentActivity;
import com.easy.cn.slidingmenu.SlidingMenu;

public  class BaseFragment extends Fragment {

	
	/**
	 * Holds only the last preferences handle looked up; every helper reassigns it before use, so
	 * nothing depends on its earlier value.
	 */
	private SharedPreferences userInfo;

	/**
	 * Casts the host activity, so a fragment hosted by any other activity type throws
	 * ClassCastException. A detached fragment gets null from getActivity() and fails with
	 * NullPointerException.
	 */
	public SlidingMenu getSlidingMenu() {
		BaseSlidingFragmentActivity activity = (BaseSlidingFragmentActivity) getActivity();
		return activity.getSlidingMenu();
	}
	
	
	public BaseSlidingFragmentActivity getBaseSlidingActivity() {
		return (BaseSlidingFragmentActivity) getActivity();
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int msgId) {
		Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the loading dialog but does not show it; callers must call show() on the result and
	 * later dismiss() it themselves.
	 */
	public ProgressDialog showLoading() {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载中...");
		return dialog;
	}

	public void showDialog(String content, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage(content);
		builder.setPositiveButton("确定", onClickListener);
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Works like the two-argument form, except that the cancel button is added only when
	 * isShowCancel is true; that button has a null listener, so it only closes the dialog.
	 */
	public void showDialog(String content, DialogInterface.OnClickListener onClickListener,
			boolean isShowCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage(content);
		builder.setPositiveButton("确定", onClickListener);
		if (isShowCancel) {
			builder.setNegativeButton("取消", null);
		}

		builder.create().show();
	}

	/**
	 * Missing keys fall back to defaults: an empty string for the phone, balance and company ID,
	 * "0" for both integral values, and a fixed number for the company phone.
	 */
	public String getPhoneNumber() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getString("userPhone", "");
	}
	
	public String getUserIntegral() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getString("userIntegral", "0");
	}
	
public String getUserBalance() {
		
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getString("userBalance", "");
	}
	
	public String getIntegral() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getString("integral", "0");
	}
	
	
	public String getCompanyPhone() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getString("phone", "4000000000");
	}
	
	
	public void saveCompanyPhone(String phone) {
		
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		userInfo.edit().putString("phone", phone).commit();
	}
	
	/**
	 * Two separate editors commit one after the other, so the two keys are written in two steps
	 * rather than in one atomic write.
	 */
	public void saveIntegral(String integral,String userIntegral) {
		
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		userInfo.edit().putString("integral", integral).commit();
		userInfo.edit().putString("userIntegral", userIntegral).commit();
	}
	

	public void saveBalance(String balance) {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		userInfo.edit().putString("userBalance", balance).commit();
	}
	
	public void saveUserName(String userName) {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		userInfo.edit().putString("userName", userName).commit();
	}

	/**
	 * Removes every key in the file, including isLogin, so isLogin() returns false afterwards
	 * until something writes the flag again.
	 */
	public void clearShare() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		userInfo.edit().clear().commit();
	}
	/**
	 * Needs the phone-state permission at runtime; getDeviceId() can return null, and that value
	 * is passed straight to the caller.
	 */
	public String getPhoneImei(){
		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}
	public  boolean isLogin() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getBoolean("isLogin",false);
	}

	public String getCompanyID() {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		return userInfo.getString("companyID","");
	}
	
	/**
	 * Writes companyID under both the companyID and AddressID keys and cityName under AddressName,
	 * each with its own commit.
	 */
	public void updateCompanyInfo(String companyID,String cityName) {
		userInfo = getActivity().getSharedPreferences("769_user", Activity.MODE_PRIVATE);
		userInfo.edit().putString("companyID", companyID).commit();
		userInfo.edit().putString("AddressID", companyID).commit();
		userInfo.edit().putString("AddressName", cityName).commit();

	}
}
