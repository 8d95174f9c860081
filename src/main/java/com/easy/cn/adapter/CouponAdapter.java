/*
 * Backs one list with either coupons or recharge history, chosen by isCoupon at construction. Each
 * constructor fills only its own list, so getCount, getItem and getView read couponList when
 * isCoupon is true and historyList otherwise. Both modes reuse the coupon_item layout, with the
 * status field hidden for coupons and shown for recharges. In coupon mode, flag decides which date
 * a row shows, and setFlag can change it later.
 */
package com.easy.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.entity.CouponEntity;
import com.easy.cn.entity.RechargeEntity;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private List<CouponEntity> couponList;
	private List<RechargeEntity> historyList;
	private Context context;
	/**
	 * Read only in coupon mode: "0" shows the use date, "1" the update date, and any other value
	 * the deadline.
	 */
	private String flag = "1";
	private boolean isCoupon=false;

	public CouponAdapter(Context context, List<CouponEntity> couponList,String flag,boolean isCoupon) {
		this.context = context;
		this.couponList = couponList;
		this.flag=flag;
		this.isCoupon=isCoupon;
	}
	/**
	 * This constructor leaves couponList null and flag at its default, so it only works with
	 * isCoupon false, which makes every read go to historyList.
	 */
	public CouponAdapter(Context context, List<RechargeEntity> historyList,boolean isCoupon) {
		this.context = context;
		this.historyList = historyList;
		this.isCoupon=isCoupon;
	}
	@Override
	public int getCount() {
		return isCoupon?couponList.size():historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return isCoupon?couponList.get(position):historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_item, null);
		}
		TextView coupon_number = (TextView) convertView
				.findViewById(R.id.coupon_number);
		TextView coupon_money = (TextView) convertView
				.findViewById(R.id.coupon_money);
		TextView coupon_date = (TextView) convertView
				.findViewById(R.id.coupon_date);
		TextView coupon_source = (TextView) convertView
				.findViewById(R.id.coupon_source);
		TextView coupon_status = (TextView) convertView
				.findViewById(R.id.coupon_status);
		if(isCoupon){
			// In coupon mode the status field is hidden so the row shows only number, amount,
			// source and date.
			coupon_status.setVisibility(View.GONE);
			CouponEntity entity = couponList.get(position);
			coupon_number.setText("  优惠券号码: " + entity.getCouponNumber());
			coupon_money.setText("优惠券金额: " + entity.getMoney() + "元");
			coupon_source.setText("优惠券来源: " + entity.getCouponSource());
			// 0 已使用，显示使用时间；其余显示到期时间
			if (flag.equals("0")) {
				coupon_date.setText("使用时间：" + entity.getUsedate());
			} else {
				// With flag "1" the row shows getUpdate. With any other value, for example "2", it
				// falls through to getDeadline. Both cases use the same 到期时间 label.
				if (flag.equals("1")) {
					coupon_date.setText("到期时间：" + entity.getUpdate());
				} else {
					coupon_date.setText("到期时间：" + entity.getDeadline());
				}
			}
		}else{
			coupon_status.setVisibility(View.VISIBLE);
			// In recharge mode the same four fields are relabelled for serial number, amount,
			// payment method and time, and the status field carries the payment status.
			RechargeEntity entity = historyList.get(position);
			coupon_number.setText("  充值流水号："+ entity.getPayOrderNumber());
			coupon_money.setText("充值金额: " + entity.getRechargeMoney()+"元");
			coupon_source.setText("支付方式: " + entity.getPayType());
			coupon_date.setText("充值时间: " + entity.getRechargeDate());
			coupon_status.setText("支付状态："+entity.getPayStatus());
		}
		return convertView;
	}
	/**
	 * Only the field changes, so rows already on screen keep their old date until getView runs for
	 * them again, for example after notifyDataSetChanged.
	 */
	public void setFlag(String flag){
		this.flag=flag;
	}
}
