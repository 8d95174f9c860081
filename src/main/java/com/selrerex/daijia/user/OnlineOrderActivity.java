/*
 * Builds an order from a start address, a passenger count, a delay in minutes and a phone number,
 * then submits it through Sender. The start address and coordinates come from the launching intent
 * and can be replaced by a pick from SelectAddressActivity (request code 3). The phone number
 * starts as the user's own and can be replaced by a contact pick (request code 2). Both picks are
 * handled in onActivityResult. onClick keeps counts and date within their ranges and mirrors them
 * into the two EditTexts, and a successful send ends in a dialog whose confirm button closes the
 * screen.
 */
package com.selrerex.daijia.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.cn.entity.OrderEntity;
import com.easy.cn.entity.SearchEntity;
import com.easy.cn.network.CreateUserOrderRequest;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电话下单
 * 
 * @category OnlineOrderActivity
 */
public class OnlineOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/* 减少乘客数 */
	private Button btn_counts_jian;
	/* 增加乘客数 */
	private Button btn_counts_add;

	/* 减少延时时间 */
	private Button btn_date_jian;
	/* 增加延时时间 */
	private Button btn_date_add;

	/* 提交订单 */
	private Button btn_create_order;
	/* 选择联系人 */
	private Button select_contact;
	/* 乘客数量 */
	private EditText online_order_counts;
	/* 延时时间 */
	private EditText online_order_date;
	/* 具体到达地址 */
	private EditText online_reach_address;
	/* 出发地址 */
	private TextView start_address;
	/* 乘客电话号码 */
	private TextView user_phone;
	/* 选择地址按钮 */
	private RelativeLayout select_address;

	/**
	 * Passenger count, kept between 1 and 4 by the minus and plus buttons in onClick.
	 */
	private int counts = 1;
	/**
	 * Delay in minutes before pickup, moved in steps of 10: 15, 25 and so on up to 125, since plus
	 * only adds while the value is under 120.
	 */
	private int date = 15;

	private ProgressDialog dialog;

	/**
	 ** @category OnlineOrderActivity oncreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_order);

		btn_counts_jian = (Button) findViewById(R.id.btn_counts_jian);
		btn_counts_add = (Button) findViewById(R.id.btn_counts_add);

		btn_date_jian = (Button) findViewById(R.id.btn_date_jian);
		btn_date_add = (Button) findViewById(R.id.btn_date_add);

		btn_create_order = (Button) findViewById(R.id.btn_create_order);

		select_contact = (Button) findViewById(R.id.select_contact);

		online_order_counts = (EditText) findViewById(R.id.online_order_counts);
		online_order_date = (EditText) findViewById(R.id.online_order_date);

		online_reach_address = (EditText) findViewById(R.id.online_reach_address);

		select_address = (RelativeLayout) findViewById(R.id.select_address);
		start_address = (TextView) findViewById(R.id.start_address);
		user_phone = (TextView) findViewById(R.id.user_phone);

		btn_counts_jian.setOnClickListener(this);
		btn_counts_add.setOnClickListener(this);

		btn_date_jian.setOnClickListener(this);
		btn_date_add.setOnClickListener(this);

		btn_create_order.setOnClickListener(this);

		select_contact.setOnClickListener(this);

		select_address.setOnClickListener(this);

		// The EditTexts only display the counters; createOrder reads counts and date directly, not
		// the text fields.
		online_order_counts.setText(counts + "");
		online_order_date.setText(date + "");

		// createOrder sends this value. Picking a contact replaces it with the contact's number.
		phoneNumber = getUserPhone();

		// getStringExtra gives null for an absent extra, which replaces the empty-string defaults
		// below; a later address pick overwrites all three together.
		address = getIntent().getStringExtra("address");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		start_address.setText(address);
		user_phone.setText(phoneNumber);
	}

	private String address = "";
	private String latitude = "";

	private String longitude = "";

	/**
	 * 提交订单
	 */
	private void createOrder() {
		// The loading dialog is kept in a field so that both request callbacks can dismiss it.
		dialog = showLoading();
		dialog.show();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
		Date currentDate = new Date();
		String datetime = "";
		// When date is 0 or less, datetime stays empty and no scheduled time is sent; onClick
		// never takes date below 15.
		if (date > 0) {
			// The delay is added to now. At 10:00 with date 25, this gives 10:25. Date rolls
			// minutes past 59 over into the next hour or day.
			currentDate.setMinutes(currentDate.getMinutes() + date);
			datetime = sdf.format(currentDate);
		}

		// counts is sent as a string, and the reach address is read from its EditText at submit
		// time, so edits made after this call are not sent.
		CreateUserOrderRequest request = new CreateUserOrderRequest(
				phoneNumber, datetime, counts + "", address, latitude,
				longitude, getAddressId(), getPhoneImei(), "", "",
				getCompanyID(), online_reach_address.getText().toString());

		// Both callbacks wrap their dialog and view work in a Runnable passed to MyPost.post.
		new Sender().send(request, new RequestListener<OrderEntity>() {
			@Override
			public void onReceived(final BaseResultEntity<OrderEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						// onReceived does not read result; reaching this callback alone leads to
						// the success dialog.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								OnlineOrderActivity.this);
						builder.setMessage("下单成功！请耐心等待附近司机接单!司机接单后会及时与您联系!确定后请点击菜单查看当前正在进行订单,实时跟踪订单状态!");
						builder.setTitle("温馨提示");
						builder.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Confirming closes the order screen; the loading dialog
										// was already dismissed below when the success dialog
										// appeared.
										finish();
									}
								});
						builder.create().show();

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
						showToast(e.getMessage());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_counts_jian:
			// Decrements only while above 1, so the count stays at least one passenger; the field
			// is refreshed either way.
			if (counts > 1) {
				counts--;
			}
			online_order_counts.setText(counts + "");
			break;
		case R.id.btn_counts_add:
			// Increments only while below 4, giving at most four passengers.
			if (counts < 4) {
				counts++;
			}
			online_order_counts.setText(counts + "");
			break;

		case R.id.btn_date_jian:
			// Subtracts 10 only while above 15; from 25 this returns to 15, the minimum.
			if (date > 15) {
				date = date - 10;
			}
			online_order_date.setText(date + "");
			break;
		case R.id.btn_date_add:
			// Adds 10 only while below 120; from 115 this gives 125, after which the button has no
			// effect.
			if (date < 120) {
				date = date + 10;
			}
			online_order_date.setText(date + "");
			break;

		case R.id.select_contact:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			// 需要设置data的类型为联系人的数据类型
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 2 routes the picked contact to the phone-number branch of
			// onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.select_address:
			Intent intent1 = new Intent(OnlineOrderActivity.this,
					SelectAddressActivity.class);
			// Request code 3 routes the returned SearchEntity to the address branch of
			// onActivityResult.
			startActivityForResult(intent1, 3);
			break;
		case R.id.btn_create_order:
			// Submission is refused while the start address is empty or still equals the
			// select_address resource string.
			if (ValidateUtil.isNull(start_address.getText().toString())
					|| start_address
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.select_address))) {
				showToast("定位当前位置失败，请选择预约地址");
			} else {
				createOrder();
			}
			break;
		}
	}

	private String phoneNumber;

	/**
	 * onActivityResult
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch needs RESULT_OK as well as its request code, so a cancelled pick leaves the
		// phone number and address unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			if (data == null) {
				return;
			}

			String phoneNums = "";
			// 得到ContentResolver对象
			ContentResolver resolver = getContentResolver();
			// 取得电话本中开始一项的光标
			Uri result = data.getData();
			// The picked contact URI gives one row whose _ID selects that contact's phone entries
			// below.
			Cursor cursor = managedQuery(result, null, null, null, null);
			cursor.moveToFirst();
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			Cursor phone = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			// Takes the first non-empty number among the contact's phones; if there is none,
			// phoneNumber and the shown text keep their previous values.
			while (phone.moveToNext()) {
				phoneNums = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (!TextUtils.isEmpty(phoneNums)) {
					phoneNumber = phoneNums;
					user_phone.setText(phoneNums);
					break;
				}
			}
			phone.close();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			// The entity comes from SelectAddressActivity's "searchEntity" extra; latitude,
			// longitude and address are replaced together so the submitted coordinates match the
			// shown address.
			SearchEntity addressEntity = (SearchEntity) data
					.getSerializableExtra("searchEntity");
			latitude = addressEntity.getLatitude();
			longitude = addressEntity.getLongitude();
			address = addressEntity.getAddress();
			start_address.setText(address);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
