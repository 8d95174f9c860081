/*
 * Shows the profile stored in the "769_user" SharedPreferences and lets the user rename
 * themselves. setDatas fills the labels and records the loaded name in tempUserName. The update
 * button rejects an empty or unchanged name. Otherwise it sends an UpdateUserInfoClient request
 * with the phone number and the new name. On success it saves the returned name and calls setDatas
 * again, which refreshes every label and tempUserName.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.entity.UserEntity;
import com.easy.cn.network.UpdateUserInfoClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

public class UserInfoFragment extends BaseFragment {
	private EditText user_name;
	private TextView user_company;
	private TextView user_platenumber;
	private TextView user_phonenumber;
	private TextView user_balance;
	private TextView user_integral;
	private Button btn_update;
	private ProgressDialog dialog;
	private View view;
	/**
	 * Holds the name as last loaded by setDatas. It is compared with the edit field to reject a
	 * submission that changes nothing, and setDatas resets it after each successful update.
	 */
	private String tempUserName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_info, container, false);
		// initView must run first, because setDatas writes into the views that initView looks up.
		initView();
		setDatas();
		return view;
	}

	private void setDatas() {
		SharedPreferences sp = getActivity().getSharedPreferences("769_user",
				Context.MODE_PRIVATE);
		// Missing keys fall back to defaults. Text fields become empty, and balance and points
		// become "0", so a missing userBalance shows the balance label with 0 and the currency
		// suffix.
		tempUserName = sp.getString("userName", "");
		user_name.setText(tempUserName);
		user_company.setText("所属公司：" + sp.getString("CompanyName", ""));
		user_platenumber.setText("车牌号码：" + sp.getString("PlateNumber", ""));
		user_phonenumber.setText("手机号码：" + sp.getString("userPhone", ""));
		user_balance.setText("账号余额：" + sp.getString("userBalance", "0") + "元");
		user_integral.setText("账户积分：" + sp.getString("integral", "0"));
	}

	private void initView() {
		user_name = (EditText) view.findViewById(R.id.user_name);
		user_company = (TextView) view.findViewById(R.id.user_company);
		user_platenumber = (TextView) view.findViewById(R.id.user_platenumber);
		user_phonenumber = (TextView) view.findViewById(R.id.user_phonenumber);
		user_balance = (TextView) view.findViewById(R.id.user_balance);
		user_integral = (TextView) view.findViewById(R.id.user_integral);
		btn_update = (Button) view.findViewById(R.id.btn_update);

		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check comes before the unchanged check. Either failure puts an error
				// on the field and sends no request.
				if (ValidateUtil.isNull(user_name.getText().toString())) {
					user_name
							.setError(getString(R.string.dialog_user_name_null));
				} else if (tempUserName.equals(user_name.getText().toString())) {
					user_name
							.setError(getString(R.string.dialog_user_name_equals));
				} else {
					updateUserInfo();
				}
			}
		});
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		dialog = showLoading();
		dialog.show();
		UpdateUserInfoClient request = new UpdateUserInfoClient(
				getPhoneNumber(), user_name.getText().toString(), "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<UserEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<UserEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// Only the first entity in the response list is read.
						UserEntity entity = result.getRespResult()
								.get(0);
						// The name is saved before setDatas reloads the preferences, so the labels
						// and tempUserName pick up the returned name.
						saveUserName(entity.getUserName());
						setDatas();
						
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// On failure the edit field keeps the typed name and tempUserName is not
						// changed, so the same name can be resubmitted.
						showToast(e.getMessage());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		});
	}

}
