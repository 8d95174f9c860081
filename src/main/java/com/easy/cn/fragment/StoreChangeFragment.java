/*
 * Exchanges the user's points for one of four options. Each option is a checkbox tagged with a
 * type string, and the boxes are kept mutually exclusive. onCreateView wires the views, tags and
 * listeners. onResume reads the "changeType" argument and checks the matching box. That goes
 * through onCheckedChanged, which unchecks the rest and records currentCheckBoxTag. The button
 * sends a ProductChangeClient request with that tag if the user is logged in. On success it shows
 * a message for that type, saves values from the result and refreshes both point labels.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selrerex.daijia.user.LoginActivity;
import com.selrerex.daijia.user.R;
import com.easy.cn.network.ProductChangeClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

import java.util.ArrayList;
import java.util.List;

public class StoreChangeFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {
	private ProgressDialog dialog;
	private TextView current_store;
	private TextView history_store;
	private CheckBox yanche_checkbox;
	private CheckBox calls_checkbox;
	private CheckBox daijiafee_checkbox;
	private CheckBox baoyang_checkbox;
	private EditText et_store;
	private Button btn_change;
	private View view;
	/**
	 * Holds the four option boxes so onCheckedChanged can loop over them to enforce a single
	 * selection. The order of the list has no effect.
	 */
	private List<CheckBox> checkBoxList;
	/**
	 * This is the type actually sent in storeChange(). It stays "IntegralCoupon" until a box's
	 * check fires onCheckedChanged.
	 */
	private String currentCheckBoxTag="IntegralCoupon";
	
	/**
	 * onResume overwrites this with the "changeType" argument, so a value passed to setChangeType
	 * before resume does not last. The request uses currentCheckBoxTag, not this field.
	 */
	private String changeType="IntegralCoupon";
	
	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A value other than the four tags checks no box, so currentCheckBoxTag keeps its earlier
		// value.
		changeType=getArguments().getString("changeType");
		if (changeType.equals("Maintain")) {
			// setChecked only calls the listener when the state really changes. If the box is
			// already checked, currentCheckBoxTag is not updated here.
			baoyang_checkbox.setChecked(true);
		}else if (changeType.equals("IntegralCoupon")) {
			daijiafee_checkbox.setChecked(true);
		}else if (changeType.equals("CallsMoney")) {
			calls_checkbox.setChecked(true);
		}else if (changeType.equals("VehicleInspection")) {
			yanche_checkbox.setChecked(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.store_change, container, false);
		current_store = (TextView) view.findViewById(R.id.current_store);
		history_store = (TextView) view.findViewById(R.id.history_store);
		yanche_checkbox = (CheckBox) view.findViewById(R.id.yanche_checkbox);
		calls_checkbox = (CheckBox) view.findViewById(R.id.calls_checkbox);
		daijiafee_checkbox = (CheckBox) view
				.findViewById(R.id.daijiafee_checkbox);
		baoyang_checkbox = (CheckBox) view.findViewById(R.id.baoyang_checkbox);
		et_store = (EditText) view.findViewById(R.id.et_store);
		btn_change = (Button) view.findViewById(R.id.btn_change);
		// Both labels are read again after each successful exchange.
		current_store.setText(getIntegral());
		history_store.setText(getUserIntegral());
		// These tags must match the strings compared in onResume, onCheckedChanged and the success
		// handler. The tag is also the type string sent to the server.
		baoyang_checkbox.setTag("Maintain");
		daijiafee_checkbox.setTag("IntegralCoupon");
		calls_checkbox.setTag("CallsMoney");
		yanche_checkbox.setTag("VehicleInspection");
		checkBoxList = new ArrayList<CheckBox>();
		checkBoxList.add(baoyang_checkbox);
		checkBoxList.add(daijiafee_checkbox);
		checkBoxList.add(calls_checkbox);
		checkBoxList.add(yanche_checkbox);
		yanche_checkbox.setOnCheckedChangeListener(this);
		calls_checkbox.setOnCheckedChangeListener(this);
		daijiafee_checkbox.setOnCheckedChangeListener(this);
		baoyang_checkbox.setOnCheckedChangeListener(this);
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to LoginActivity, and no request is made.
				if (!isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else{
				storeChange();
				}
			}
		});
		return view;
	}

	private void storeChange() {
		dialog = showLoading();
		dialog.show();
		// The et_store text is always sent, even when the field is hidden for "Maintain" or
		// "VehicleInspection".
		ProductChangeClient request = new ProductChangeClient(
				getPhoneNumber(), currentCheckBoxTag,et_store.getText().toString(),
				"");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {
			@Override
			public void onReceived(
					final BaseResultEntity<BaseResultEntity<?>> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// This generic text is used only if the tag matches none of the four
						// types. Each branch below swaps in a type-specific message that also
						// carries the company phone.
						String content="兑换成功！如有疑问请拨打"+getCompanyPhone()+"进行咨询；";
						if (currentCheckBoxTag.equals("Maintain")) {
							content="兑换成功,稍后客服人员会与您联系,确认您的保养信息，如有疑问请拨打"+getCompanyPhone()+"进行咨询；";
						}else if (currentCheckBoxTag.equals("CallsMoney")) {
							content="兑换成功,请稍后查询话费是否到账，如有疑问请拨打"+getCompanyPhone()+"进行咨询；";
						}else if (currentCheckBoxTag.equals("IntegralCoupon")) {
							content="兑换成功,代驾费会自动充值到您的账户，请稍后查询，如有疑问请拨打"+getCompanyPhone()+"进行咨询；";
						}else if (currentCheckBoxTag.equals("VehicleInspection")) {
							content="兑换成功,稍后客服人员会与您联系,确认您的车信息，如有疑问请拨打"+getCompanyPhone()+"进行咨询；";
						}
						showDialog(content, null, false);
						// The labels are refreshed after saveIntegral, so they show whatever the
						// save changed.
						saveIntegral(result.getMethod(),
								result.getSign());
						current_store.setText(getIntegral());
						history_store.setText(getUserIntegral());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// Errors appear in a dialog here, not in a toast as on the other screens.
						showDialog(e.getMessage(), null, false);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

		});
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecks done inside the loop call back here with isChecked false and are ignored, so
		// they do not recurse. For example, tapping calls_checkbox checks it, unchecks the other
		// three, sets the tag to "CallsMoney" and shows et_store. Tapping a box that is already
		// checked unchecks it. That leaves no box checked, and the tag still holds the last type.
		if (isChecked) {
          for (int i = 0; i < checkBoxList.size(); i++) {
        	  if (buttonView.getId()==checkBoxList.get(i).getId()) {
        		  checkBoxList.get(i).setChecked(true);
				}else {
					checkBoxList.get(i).setChecked(false);
				}
		}
          currentCheckBoxTag=(String) buttonView.getTag();
          // The amount field is visible only for the "IntegralCoupon" and "CallsMoney" types.
          if (currentCheckBoxTag.equals("IntegralCoupon")||currentCheckBoxTag.equals("CallsMoney")) {
        	 et_store.setVisibility(View.VISIBLE);
          }else {
        	  et_store.setVisibility(View.GONE);
          }
		}
        
	}
}
