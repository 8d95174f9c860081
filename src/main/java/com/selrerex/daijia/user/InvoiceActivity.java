/*
 * Collects invoice details for an order and submits them to the server. The contact name and phone
 * fields are prefilled from the intent's "userName" and "phoneNumber" extras, while "userId" and
 * "orderNumber" are read from the intent at submit time. submit checks contact, phone and address
 * in that order and stops with an alert at the first empty one. Otherwise it shows a loading
 * dialog and sends the request, and both network callbacks post their UI work through MyPost.
 */
package com.selrerex.daijia.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easy.cn.network.SubmitInvoiceClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

/**
 * @Desc 发票申请
 * 
 */
public class InvoiceActivity extends BaseActivity {

	private EditText invoice_user;// 发票联系人
	private EditText invoice_address;// 发票收货地址
	private EditText invoice_phone;// 发票收件人联系方式
	/**
	 * The invoice title is the only field submit does not check, so an empty title is sent as it
	 * is.
	 */
	private EditText invoice_title;// 发票抬头
	private Button btn_submit;
	/**
	 * Created anew for each submission. The callbacks check it for null and isShowing before
	 * dismissing.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_invoice);
		invoice_user = (EditText) findViewById(R.id.invoice_user);
		invoice_address = (EditText) findViewById(R.id.invoice_address);
		invoice_phone = (EditText) findViewById(R.id.invoice_phone);
		invoice_title = (EditText) findViewById(R.id.invoice_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		invoice_user.setText(getIntent().getStringExtra("userName"));
		invoice_phone.setText(getIntent().getStringExtra("phoneNumber"));

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

	}

	/**
	 * Returns null when the intent lacks the key, and that null is passed on into the request.
	 */
	private String getValue(String key) {
		return getIntent().getStringExtra(key);
	}

	private void submit() {
		if (ValidateUtil.isNull(invoice_user.getText().toString())) {
			showAlertDialog(getString(R.string.invoice_user_hint));
		} else if (ValidateUtil.isNull(invoice_phone.getText().toString())) {
			showAlertDialog(getString(R.string.invoice_phone_hint));
		} else if (ValidateUtil.isNull(invoice_address.getText().toString())) {
			showAlertDialog(getString(R.string.invoice_address_hint));
		} else {
			dialog = showLoading();
			dialog.show();
			// Arguments in order are user id, phone, order number, title, address, contact name,
			// and then an empty string.
			SubmitInvoiceClient client = new SubmitInvoiceClient(
					getValue("userId"), invoice_phone.getText().toString(),
					getValue("orderNumber"), invoice_title.getText().toString(),
					invoice_address.getText().toString(), invoice_user.getText()
							.toString(), "");
			Sender sender = new Sender();
			sender.send(client, new RequestListener<BaseResultEntity<?>>() {

				@Override
				public void onReceived(BaseResultEntity<BaseResultEntity<?>> t,
						IRequest<?> request) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							// Any response reaching onReceived counts as success, because the
							// result body is not inspected before the activity finishes.
							showAlertDialog("发票申请成功！");
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							finish();
						}
					});
				}

				@Override
				public void onError(final Exception e, IRequest<?> request) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							// On error the activity stays open, so the user can correct the fields
							// and submit again.
							showAlertDialog(e.getMessage());
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			});
		}
	}
}
