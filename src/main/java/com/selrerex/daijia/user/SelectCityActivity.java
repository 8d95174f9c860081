/*
 * Lists service cities fetched with GetCity2Client and returns the one the user taps. Each city
 * becomes a TextView whose view id is its index in list, so the shared click listener can map a
 * tap back to its CityEntity. A tap saves the city ID and name through saveAddressIdAndName and
 * returns both as "AddressName" and "AddressID" with RESULT_OK.
 */
package com.selrerex.daijia.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.cn.entity.CityEntity;
import com.easy.cn.network.GetCity2Client;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.List;

public class SelectCityActivity extends BaseActivity {

	private TextView current_city;
	private ProgressDialog dialog;
	/** 城市ID */
	private String cityId = "";
	private LinearLayout city_list;
	private List<CityEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		current_city = (TextView) findViewById(R.id.current_city);
		city_list = (LinearLayout) findViewById(R.id.city_list);
		String currentTxt = getIntent().getStringExtra("AddressName");
		if (!ValidateUtil.isNull(currentTxt)) {
			// The five leading spaces indent the label; trim removes them before the name is
			// returned.
			current_city.setText("     " + currentTxt);
		} else {
			current_city.setText("上海市");
		}

		// The dialog is shown before loadDatas, and both callbacks dismiss it once the request
		// ends.
		dialog = showLoading();
		dialog.show();
		loadDatas();
	}

	/**
	 * 设置城市
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// v.getId() is the index set when the row was built; the third row has id 2 and reads
			// list.get(2).
			current_city.setText("     " + list.get(v.getId()).getAddressName());
			cityId = list.get(v.getId()).getAddressID();
			saveAddressIdAndName(cityId, list.get(v.getId()).getAddressName());
			Intent intent = new Intent();
			intent.putExtra("AddressName", current_city.getText().toString()
					.trim());
			intent.putExtra("AddressID", cityId);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * 加载城市列表
	 */
	private void loadDatas() {
		GetCity2Client request = new GetCity2Client("");
		new Sender().send(request, new RequestListener<CityEntity>() {
			public void onReceived(
					final BaseResultEntity<CityEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					public void run() {
						list = result.getRespResult();
						// A null or empty list shows a toast and adds no rows.
						if (!ValidateUtil.isNull(list) && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								TextView txtView = new TextView(
										SelectCityActivity.this);
								txtView.setTextColor(getResources().getColor(
										R.color.black));
								txtView.setTextSize(24);
								txtView.setText("  "
										+ list.get(i).getAddressName());
								// The index doubles as the view id so that onClickListener can
								// find the entity.
								txtView.setId(i);
								txtView.setGravity(Gravity.CENTER_VERTICAL
										| Gravity.LEFT);
								txtView.setOnClickListener(onClickListener);
								city_list.addView(txtView);
							}
						} else {
							showToast("目前暂无其他服务城市");
						}

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			public void onError(final Exception e,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					public void run() {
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
