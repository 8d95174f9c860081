/*
 * Lists the user's current or history orders from a GetMyOrderClient request and acts as the
 * adapter's pay listener. Cash payment goes straight to moneyPay. Other pay types store the order
 * in paying, clear MainActivity's old answer and start PayActivity through the activity. onResume
 * then reads MainActivity's answer once: success leads to moneyPay, anything else to a notice.
 * moneyPay marks the order paid, opens PaySuccessActivity and reloads the list.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerex.daijia.user.MainActivity;
import com.selrerex.daijia.user.PaySuccessActivity;
import com.selrerex.daijia.user.R;
import com.easy.cn.adapter.OrderAdapter;
import com.easy.cn.entity.CityEntity;
import com.easy.cn.entity.OrderEntity;
import com.easy.cn.network.GetMyOrderClient;
import com.easy.cn.network.MoneyPayOrderClient;
import com.easy.cn.weight.TopLayout;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

import java.text.DecimalFormat;
import java.util.List;

import standin.billing.PayActivity;

/**
 * 当前订单/历史订单 (argument orderFlag: "currentOrder" or "historyOrder"). A finished current
 * order is paid in cash (moneyPayOrder, then PaySuccessActivity) or through the pay screen, whose
 * answer MainActivity keeps and this fragment reads when it resumes.
 */
public class OrderFragment extends BaseFragment implements OrderAdapter.PayTypeListener {
	private ListView order_list;
	private TextView no_datas;
	private ProgressDialog dialog;
	private String orderFlag;
	/** 等待支付结果的订单: 订单号, 司机ID, 金额 */
	private Object[] paying;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_order, container, false);
		orderFlag = getArguments().getString("orderFlag");
		((TopLayout) view.findViewById(R.id.top_layout)).setTopTitle("currentOrder".equals(orderFlag) ? "当前订单" : "历史订单");
		order_list = (ListView) view.findViewById(R.id.order_list);
		no_datas = (TextView) view.findViewById(R.id.no_datas);
		loadDatas();
		return view;
	}

	private void loadDatas() {
		dialog = showLoading();
		dialog.show();
		// Asks with the stored phone, the device IMEI and the fixed arguments 0 and 20, besides
		// the flag.
		GetMyOrderClient request = new GetMyOrderClient(getPhoneNumber(), getPhoneImei(), "", 0, 20, orderFlag);
		new Sender().send(request, new RequestListener<OrderEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<OrderEntity> result, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						List<OrderEntity> list = result.getRespResult();
						// A null or empty list shows the no-data text; the old adapter is left in
						// place, but its list is hidden.
						boolean has = list != null && list.size() > 0;
						if (has) {
							OrderAdapter adapter = new OrderAdapter(list, getActivity(), orderFlag);
							// Each new adapter gets this fragment as its pay listener, so its
							// payment choices reach payOrder.
							adapter.setPayTypeListener(OrderFragment.this);
							order_list.setAdapter(adapter);
						}
						no_datas.setVisibility(has ? View.GONE : View.VISIBLE);
						order_list.setVisibility(has ? View.VISIBLE : View.GONE);
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						no_datas.setVisibility(View.VISIBLE);
						order_list.setVisibility(View.GONE);
						showToast(e.getMessage());
					}
				});
			}
		});
	}

	@Override
	public void payOrder(String payType, String orderNum, String driverId, double money) {
		if ("Money".equals(payType)) {
			moneyPay(orderNum, driverId, money);
		} else if (!"Cancel".equals(payType)) {
			// 支付宝/银联: 支付界面由MainActivity启动, 结果在onResume中读取
			paying = new Object[] { orderNum, driverId, money };
			((MainActivity) getActivity()).setPayResult(null);
			// Any type other than Money and Cancel arrives here; Cancel does nothing at all. The
			// money stored in paying is boxed, and onResume reads it back as a Double.
			Intent intent = new Intent(getActivity(), PayActivity.class);
			intent.putExtra("payType", payType);
			intent.putExtra("orderNumber", orderNum);
			intent.putExtra("money", money);
			getActivity().startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity main = (MainActivity) getActivity();
		// Nothing happens unless a payment is pending and MainActivity already holds its answer.
		if (paying == null || main.getPayResult() == null) {
			return;
		}
		Object[] order = paying;
		// paying and the answer are both cleared first, so one answer is acted on only once.
		paying = null;
		String payResult = main.getPayResult();
		main.setPayResult(null);
		// Only the exact string success counts as paid; every other answer shows the notice.
		if ("success".equals(payResult)) {
			moneyPay((String) order[0], (String) order[1], (Double) order[2]);
		} else {
			showDialog("支付未完成，订单尚未支付", null, false);
		}
	}

	/**
	 * 修改订单状态为已支付, 然后打开支付成功界面
	 */
	private void moneyPay(String orderNum, final String driverId, final double money) {
		dialog = showLoading();
		dialog.show();
		new Sender().send(new MoneyPayOrderClient(orderNum, ""), new RequestListener<CityEntity>() {
			@Override
			public void onReceived(BaseResultEntity<CityEntity> result, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// The reply's content is not read; any received answer counts as the order
						// being paid.
						dialog.dismiss();
						Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
						// The 0.## pattern drops needless decimals: 35.0 becomes 35, 35.5 stays
						// 35.5, and 35.456 becomes 35.46.
						intent.putExtra("money", new DecimalFormat("0.##").format(money));
						intent.putExtra("driverId", driverId);
						startActivity(intent);
						// The list is reloaded so the paid order shows its new state.
						loadDatas();
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// On failure the list is left as it was and the message is shown.
						showToast(e.getMessage());
					}
				});
			}
		});
	}
}
