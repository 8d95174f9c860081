/*
 * Shows the paid amount from the "money" extra, with "0" when ValidateUtil.isNull reports it
 * empty, and offers a button that opens CommentActivity and closes this screen.
 */
package com.selrerex.daijia.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.network.sender.ValidateUtil;

public class PaySuccessActivity extends BaseActivity {

	private TextView pay_success_money;
	private Button btn_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);

		pay_success_money = (TextView) findViewById(R.id.pay_success_money);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		String money = getIntent().getStringExtra("money");
		pay_success_money.setText(getString(R.string.pay_success_money,
				ValidateUtil.isNull(money) ? "0" : money));

		btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this,
						CommentActivity.class);
				// driverId is passed on unchanged from this activity's own launching intent.
				intent.putExtra("driverId",
						getIntent().getStringExtra("driverId"));
				startActivity(intent);
				finish();
			}
		});
	}
}
