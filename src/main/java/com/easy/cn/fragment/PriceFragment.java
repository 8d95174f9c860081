/*
 * Shows the price rows and notes for a company, first for getCompanyID() under the stored city
 * name. The change button sets changingCity and starts SelectCityActivity through the activity. On
 * the next onResume that flag makes the fragment read the stored AddressName and AddressID and
 * reload. loadDatas replaces the rows and notes on success and clears them on failure.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.selrerex.daijia.user.SelectCityActivity;
import com.easy.cn.entity.NoteEntity;
import com.easy.cn.entity.PriceEntity;
import com.easy.cn.network.GetPriceByCompanyIDClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

/**
 * 费用标准: the prices and notes of the current company, reloaded for the city picked in
 * SelectCityActivity. MainActivity's onActivityResult does not pass results on to fragments, so
 * the pick is read on resume from what SelectCityActivity stores with its result
 * (saveAddressIdAndName: AddressID, AddressName).
 */
public class PriceFragment extends BaseFragment {
	private View view;
	private TextView current_city;
	private LinearLayout price_item_layout;
	private TextView remark;
	private ProgressDialog dialog;
	/**
	 * True only from the change tap to the next onResume, so ordinary resumes do not reload.
	 */
	private boolean changingCity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.price_view, container, false);
		current_city = (TextView) view.findViewById(R.id.current_city);
		price_item_layout = (LinearLayout) view.findViewById(R.id.price_item_layout);
		remark = (TextView) view.findViewById(R.id.remark);
		view.findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changingCity = true;
				Intent intent = new Intent(getActivity(), SelectCityActivity.class);
				intent.putExtra("AddressName", current_city.getText().toString());
				getActivity().startActivityForResult(intent, 3);
			}
		});
		// Without a stored name the default city is shown, while the first load uses
		// getCompanyID(), not the stored AddressID.
		current_city.setText(getUser().getString("AddressName", "上海市"));
		loadDatas(getCompanyID());
		return view;
	}

	private SharedPreferences getUser() {
		return getActivity().getSharedPreferences("769_user", Context.MODE_PRIVATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (changingCity) {
			changingCity = false;
			// The stored values are read again even when no city was picked, so backing out
			// reloads what is stored, or the defaults.
			current_city.setText(getUser().getString("AddressName", "上海市"));
			// A fixed ID is used when none is stored.
			loadDatas(getUser().getString("AddressID", "0000004"));
		}
	}

	private void loadDatas(String companyID) {
		dialog = showLoading();
		dialog.show();
		new Sender().send(new GetPriceByCompanyIDClient(companyID, ""), new RequestListener<PriceEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<PriceEntity> result, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) { // the screen was left meanwhile
							dialog.dismiss();
							return;
						}
						// Old rows are removed first, so switching cities never mixes two lists.
						price_item_layout.removeAllViews();
						for (PriceEntity price : result.getRespResult()) {
							// Each PriceEntity becomes one row inflated into the layout, showing
							// its date part and start price.
							View item = LayoutInflater.from(getActivity()).inflate(R.layout.price_item, price_item_layout, false);
							((TextView) item.findViewById(R.id.date_part)).setText(price.getDatePart());
							((TextView) item.findViewById(R.id.start_price)).setText(price.getStartPrice());
							price_item_layout.addView(item);
						}
						StringBuilder notes = new StringBuilder();
						// Notes come from the reply's single result. Each note is followed by a
						// newline and trim drops the last one, so notes A and B give A, newline,
						// B.
						for (NoteEntity note : result.getRespSingResult().getNotes()) {
							notes.append(note.getCommPageContent()).append("\n");
						}
						remark.setText(notes.toString().trim());
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) { // the screen was left meanwhile
							dialog.dismiss();
							return;
						}
						// no prices for the city shown: nothing of the previous city's stays
						price_item_layout.removeAllViews();
						remark.setText("");
						dialog.dismiss();
						showToast(e.getMessage());
					}
				});
			}
		});
	}
}
