/*
 * Lets the user type a suggestion and send it with AddOpinionClient, showing a loading dialog
 * while the request runs. The rating row in the layout is hidden. The send button calls send(),
 * which validates the text first. Both callbacks go through MyPost.post, toast a result and
 * dismiss the dialog.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selrerex.daijia.user.R;
import com.easy.cn.network.AddOpinionClient;
import com.easy.cn.weight.TopLayout;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

public class FeedbackFragment extends BaseFragment {

	private View view;
	private ProgressDialog dialog;

	private EditText et_suggestion; // 意见框
	private RelativeLayout rl_level; // 评级
	private Button btn_send; // 发送

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.feedback_comment, container, false);
		TopLayout t_layout = (TopLayout) view.findViewById(R.id.top_layout);
		t_layout.showMenu(true);
		et_suggestion = (EditText) view.findViewById(R.id.et_suggestion);
		rl_level = (RelativeLayout) view.findViewById(R.id.rl_level);
		// Hidden here, so the screen offers only the text box and the send button.
		rl_level.setVisibility(View.GONE);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});
		return view;
	}

	/**
	 * 发表评论
	 */
	private void send() {
		// Sends only when ValidateUtil.isNull rejects the text; otherwise the hint string is
		// toasted and no request is made.
		if (!ValidateUtil.isNull(et_suggestion.getText().toString())) {
			String content = et_suggestion.getText().toString();
			// showLoading() returns the dialog unshown, so it is shown here before the request
			// starts.
			dialog = showLoading();
			dialog.show();

			AddOpinionClient request = new AddOpinionClient(content, "");
			new Sender().send(request, new RequestListener<BaseResultEntity<?>>() {

				@Override
				public void onReceived(final BaseResultEntity<BaseResultEntity<?>> result,
						IRequest<?> message) {
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							// Any received reply counts as success; the contents of the result are
							// not read.
							showToast(getResources().getString(
									R.string.suggestion_success));
							dialog.dismiss();
						}
					});
				}

				@Override
				public void onError(final Exception e, IRequest<?> message) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							// The dialog field is set before every request is sent, so it is
							// non-null when either callback runs.
							showToast(e.getMessage());
							dialog.dismiss();
						}
					});
				}
			});
		} else {
			showToast(getResources().getString(R.string.suggestion_hint));
		}
	}
}
