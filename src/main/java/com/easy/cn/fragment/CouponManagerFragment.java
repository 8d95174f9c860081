/*
 * Shows the user's coupons in three tabs (unused, used and expired), each mapped to a status flag
 * that is sent with the request. onCreateView wires the tab clicks and loads the default tab.
 * Every click moves the marker icon, updates the shared flag field and calls loadDatas again.
 * loadDatas shows a loading dialog and sends a GetUserCouponClient request built from the stored
 * phone number. Its callbacks either fill the list or show the empty view, and they drop replies
 * whose flag no longer matches the selected tab.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.adapter.CouponAdapter;
import com.easy.cn.entity.CouponEntity;
import com.easy.cn.network.GetUserCouponClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

import java.util.List;

public class CouponManagerFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private TextView unused_coupon;
	private TextView used_coupon;
	private TextView expired_coupon;
	private ListView coupon_list;
	private CouponAdapter adapter;
	private TextView no_datas;
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	/**
	 * The currently selected tab: "1" for unused, "0" for used and "2" for expired, as set in
	 * onClick. The loadDatas callbacks compare against it to ignore stale replies.
	 */
	private String flag = "1";
	/**
	 * Points at the most recently created loading dialog; each loadDatas call replaces it.
	 */
	private ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.coupon_manager, container, false);
		unused_coupon = (TextView) view.findViewById(R.id.unused_coupon);
		used_coupon = (TextView) view.findViewById(R.id.used_coupon);
		expired_coupon = (TextView) view.findViewById(R.id.expired_coupon);
		no_datas = (TextView) view.findViewById(R.id.no_datas);
		icon1 = (ImageView) view.findViewById(R.id.icon1);
		icon2 = (ImageView) view.findViewById(R.id.icon2);
		icon3 = (ImageView) view.findViewById(R.id.icon3);
		coupon_list = (ListView) view.findViewById(R.id.coupon_list);
		used_coupon.setOnClickListener(this);
		unused_coupon.setOnClickListener(this);
		expired_coupon.setOnClickListener(this);
		loadDatas(flag);
		return view;
	}

	/**
	 * 加载网络数据
	 */
	private void loadDatas(String flag) {
		
		// The parameter shadows the field, so the callbacks capture the tab this request was made
		// for, not whatever tab is selected later.
		dialog = showLoading();
		dialog.show();
		
		// Sends the stored phone number (empty if none was saved) and the tab flag; the remaining
		// arguments are fixed.
		GetUserCouponClient request = new GetUserCouponClient(getPhoneNumber(),flag,0, 10 , "");
		new Sender().send(request, new RequestListener<CouponEntity>() {

			@Override
			public void onReceived(
					final BaseResultEntity<CouponEntity> result,
					IRequest<?> message) {
				
				MyPost.post(new Runnable() {
					public void run() {
						// Example: the user opens unused ("1"), then taps expired ("2") before the
						// first reply arrives. That reply sees the field "2" differ from its
						// captured "1" and returns without touching the list, so only the expired
						// reply is drawn.
						if (!flag.equals(CouponManagerFragment.this.flag)) {
							return;// another tab was picked meanwhile
						}
						List<CouponEntity> couponList = result.getRespResult();
						// A null or empty list shows the no-data text instead of the list. A fresh
						// adapter is built on each reply rather than updating the old one.
						if (couponList != null && couponList.size() > 0) {
							no_datas.setVisibility(View.GONE);
							coupon_list.setVisibility(View.VISIBLE);
							adapter = new CouponAdapter(getActivity(), couponList,flag,true);
							coupon_list.setAdapter(adapter);
						}else{
							no_datas.setVisibility(View.VISIBLE);
							coupon_list.setVisibility(View.GONE);
						}
						
						// Dismisses whichever dialog the field holds at this moment; the checks
						// skip it if it is already closed.
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					public void run() {
						if (!flag.equals(CouponManagerFragment.this.flag)) {
							return;
						}
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						no_datas.setVisibility(View.VISIBLE);
						coupon_list.setVisibility(View.GONE);
						// The exception's message goes straight into the toast.
						showToast(e.getMessage());
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unused_coupon:
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			flag = "1";
			break;
		case R.id.used_coupon:
			icon2.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);
			flag = "0";
			break;
		case R.id.expired_coupon:
			icon3.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			flag = "2";
			break;

		default:
			break;
		}
		// Runs after every click, including the default branch, so tapping the tab that is already
		// selected reloads it.
		loadDatas(flag);
	}
}
