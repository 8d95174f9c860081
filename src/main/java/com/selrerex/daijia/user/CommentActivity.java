/*
 * Lets the user rate and review a driver whose ID comes from the launching intent's "driverId"
 * extra. Pressing send builds a CommentOpinionClient request from the typed text, the rating bar
 * value and the stored user phone, and sends it through Sender. The result callbacks post their UI
 * work through MyPost: each shows a toast and closes the loading dialog, and success also finishes
 * the screen.
 */
package com.selrerex.daijia.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.easy.cn.network.CommentOpinionClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

public class CommentActivity extends BaseActivity {

	private EditText et_suggestion;
	private Button btn_send;
	private ProgressDialog dialog;
	private String driverId;
	private RatingBar level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_comment);

		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		level = (RatingBar) findViewById(R.id.level);
		btn_send = (Button) findViewById(R.id.btn_send);

		et_suggestion.setHint(getResources().getString(R.string.comment_driver));
		// Without extras, driverId stays null and is passed to the request as null.
		if (getIntent().getExtras() != null)
			driverId = getIntent().getExtras().getString("driverId");
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rating is sent as the float's string form, e.g. 3.5 stars become "3.5" and 4
				// stars become "4.0".
				comment(et_suggestion.getText().toString(),
						String.valueOf(level.getRating()));

			}
		});
	}

	private void comment(String content, String level) {
		// Text that ValidateUtil.isNull reports as empty shows the hint text as a toast instead of
		// sending.
		if (!ValidateUtil.isNull(et_suggestion.getText().toString())) {
			String suggestion = et_suggestion.getText().toString();
			dialog = showLoading();
			dialog.show();
			CommentOpinionClient request = new CommentOpinionClient(driverId,
					getUserPhone(), suggestion, level, "");
			new Sender()
					.send(request,
							new RequestListener<BaseResultEntity<?>>() {
								@Override
								public void onReceived(
										final BaseResultEntity<BaseResultEntity<?>> result,
										IRequest<?> message) {
									MyPost.post(new Runnable() {
										@Override
										public void run() {
											showToast("评论成功，谢谢您的支持!");
											dialog.dismiss();
											// Closes the screen only after a successful send; on
											// error it stays open so the user can try again.
											finish();
										}
									});
								}

								@Override
								public void onError(final Exception e,
										IRequest<?> message) {
									MyPost.post(new Runnable() {
										@Override
										public void run() {
											showToast(e.getMessage());
											dialog.dismiss();
										}
									});
								}
							});
		} else {
			showToast(getResources().getString(R.string.comment_driver));
		}
	}

}
