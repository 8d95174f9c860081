/*
 * Builds the recharge screen from the stored balance and phone and routes five buttons to onClick.
 * Two buttons step the amount by 10, one opens a recharge-card dialog and two start a payment. A
 * payment is launched through MainActivity, and its number waits in payOrderNumber until onResume
 * finds MainActivity holding an answer and asks the server for the outcome. Card and outcome
 * requests share recharge(), which saves and shows the balance returned.
 */
package com.easy.cn.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selrerex.daijia.user.MainActivity;
import com.selrerex.daijia.user.R;
import com.easy.cn.network.CardsRechargeClient;
import com.easy.cn.network.ChauffeurBaseRequest;
import com.easy.cn.network.SelectPayOrderStatusClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import standin.billing.PayActivity;

/**
 * 充值中心: a recharge card (UserNewRecharge), or an online payment of pay_money for the confirmed
 * phone through the pay screen, whose outcome is then asked of the server (selectPayOrderStatus).
 * Both answer the new balance, which is stored and shown.
 */
public class OnlineRechargeFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private TextView user_balance;
	private EditText pay_money;
	private EditText confirm_phone_number;
	private ProgressDialog dialog;
	/** 等待支付结果的支付单号 */
	private String payOrderNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.online_rechange, container, false);
		user_balance = (TextView) view.findViewById(R.id.user_balance);
		pay_money = (EditText) view.findViewById(R.id.pay_money);
		confirm_phone_number = (EditText) view.findViewById(R.id.confirm_phone_number);
		user_balance.setText("账户余额：" + getUserBalance() + "元");
		confirm_phone_number.setText(getPhoneNumber());
		int[] ids = { R.id.btn_money_add, R.id.btn_money_jian, R.id.alipay_layout, R.id.unionpay_layout, R.id.cards_layout };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		String text = pay_money.getText().toString();
		// Empty or non-integer text counts as 0, so tapping plus on an empty field gives 10.
		int money = ValidateUtil.isInt(text) ? Integer.parseInt(text.trim()) : 0;
		String phone = confirm_phone_number.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_money_add:
			pay_money.setText(money + 10 + "");
			break;
		case R.id.btn_money_jian:
			// Minus never goes below 10: 30 gives 20, 15 gives 10, and 0 gives 10.
			pay_money.setText(Math.max(10, money - 10) + "");
			break;
		case R.id.cards_layout:
			final View cards = LayoutInflater.from(getActivity()).inflate(R.layout.cards_rechange, null);
			new AlertDialog.Builder(getActivity()).setTitle("一卡通充值").setView(cards)
					.setPositiveButton("充值", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							String card = ((EditText) cards.findViewById(R.id.cards_number)).getText().toString().trim();
							// An empty card number only shows a toast; the dialog still closes,
							// because the positive button dismisses it.
							if (ValidateUtil.isNull(card)) {
								showToast("请输入充值卡号");
							} else {
								// The card is charged to the stored phone number, not to the one
								// in the confirm field.
								recharge(new CardsRechargeClient(getPhoneNumber(), card, ""));
							}
						}
					}).setNegativeButton("取消", null).show();
			break;
		// Only the two pay layouts reach this branch, because they are the only other registered
		// buttons.
		default:
			if (money <= 0) {
				pay_money.setError("请输入充值金额");
			} else if (ValidateUtil.isNull(phone)) {
				confirm_phone_number.setError("请输入手机号码");
			} else {
				// 支付界面由MainActivity启动, 结果在onResume中读取
				payOrderNumber = phone + System.currentTimeMillis();
				((MainActivity) getActivity()).setPayResult(null);
				// Just before this, payOrderNumber was set to the phone followed by the current
				// milliseconds, so repeat payments differ. MainActivity's old answer was also
				// cleared, so onResume cannot take it for this payment.
				Intent intent = new Intent(getActivity(), PayActivity.class);
				intent.putExtra("payType", v.getId() == R.id.alipay_layout ? "Alipay" : "Unionpay");
				intent.putExtra("payOrderNumber", payOrderNumber);
				intent.putExtra("phoneNumber", phone);
				intent.putExtra("money", money);
				// Started through the activity, not the fragment, so the answer lands in
				// MainActivity rather than here.
				getActivity().startActivityForResult(intent, 2);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity main = (MainActivity) getActivity();
		// Both are needed: onResume also runs on first show and after other screens, when no
		// payment is pending or no answer has come yet.
		if (payOrderNumber != null && main.getPayResult() != null) {
			// The answer and the pending number are cleared before the query, so a later resume
			// does not send it twice. Whatever the pay screen answered, the server is asked for
			// the real outcome.
			main.setPayResult(null);
			String number = payOrderNumber;
			payOrderNumber = null;
			recharge(new SelectPayOrderStatusClient(confirm_phone_number.getText().toString().trim(), number, ""));
		}
	}

	/**
	 * 发送充值或支付查询, 成功时保存并显示新的余额
	 */
	private void recharge(ChauffeurBaseRequest<BaseResultEntity<?>> request) {
		dialog = showLoading();
		dialog.show();
		new Sender().send(request, new RequestListener<BaseResultEntity<?>>() {
			@Override
			public void onReceived(final BaseResultEntity<BaseResultEntity<?>> result, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// The reply's method field carries the new balance; it is stored with
						// saveBalance and written into the balance line.
						saveBalance(result.getMethod());
						user_balance.setText("账户余额：" + result.getMethod() + "元");
						showToast("充值成功");
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showToast(e.getMessage());
					}
				});
			}
		});
	}
}
