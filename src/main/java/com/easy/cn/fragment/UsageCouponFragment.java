/*
 * Activates a coupon for a phone number. The finish button opens a loading dialog and sends a
 * CouponUsageClient request built from the two typed fields. On success a confirmation dialog
 * names the company phone, and on failure the exception message is shown as a toast. Both outcomes
 * are posted through MyPost and then dismiss the loading dialog.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selrerex.daijia.user.R;
import com.easy.cn.entity.RechargeEntity;
import com.easy.cn.network.CouponUsageClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

public class UsageCouponFragment extends BaseFragment {
	
	private ProgressDialog dialog;
	private View view;
	private EditText coupon_number;
	private EditText phone_number;
	private Button btn_finish;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.usage_coupon, container, false);
		coupon_number=(EditText) view.findViewById(R.id.coupon_number);
		phone_number=(EditText) view.findViewById(R.id.phone_number);
		btn_finish=(Button) view.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is checked on this side before sending, so empty fields go to the server
				// as they are.
				usageCoupon();
			}
		});
		return view;
	}
	/**
	 * 启用优惠券
	 * 
	 */
	private void usageCoupon() {
		dialog = showLoading();
		dialog.show();
		// The coupon number comes first and the phone number second, both exactly as typed.
		CouponUsageClient request = new CouponUsageClient( coupon_number.getText().toString(),phone_number.getText().toString(),"");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<RechargeEntity>() {
			@Override
			public void onReceived(
					final BaseResultEntity<RechargeEntity> result, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {					
						// The button listener has an empty body, so closing the confirmation
						// dialog triggers nothing more.
						showDialog("优惠券激活成功，选择司机下单或者拨打"+getCompanyPhone()+"预约代驾，该优惠券将自动生效.", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						// Here dialog means the ProgressDialog field. The same-named parameter
						// above exists only inside onClick.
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
						// On failure the typed fields are left as they are, so the user can fix
						// them and retry.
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
