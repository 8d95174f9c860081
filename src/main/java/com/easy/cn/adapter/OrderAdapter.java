/*
 * Binds a list of order entities to order_item rows and wires each row's two buttons according to
 * orderFlag. With "currentOrder", the buttons phone the driver and either cancel or pay; with any
 * other flag, they open the comment and invoice screens. A cancel is confirmed through showDialog,
 * then cancelOrder sends a CancelOrderClient request while a shared progress dialog is shown. A
 * payment choice is passed to the PayTypeListener set through setPayTypeListener, together with
 * its English code, the order number, the driver id and the amount.
 */
package com.easy.cn.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selrerex.daijia.user.CommentActivity;
import com.selrerex.daijia.user.InvoiceActivity;
import com.selrerex.daijia.user.R;
import com.easy.cn.entity.OrderEntity;
import com.easy.cn.network.CancelOrderClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.List;

/**
 * 我的订单列表适配器
 *
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Stored by reference, so changes the owner makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<OrderEntity> orderList;
	private Context context;
	/**
	 * Holds the progress dialog of the latest cancel request; the callbacks read this field when
	 * they run, so they dismiss whichever dialog was stored last.
	 */
	private ProgressDialog dialog;
	/**
	 * Only the exact value "currentOrder" selects the in-progress layout and actions, and any
	 * other value is shown as history; a null flag makes getView throw on equals.
	 */
	private String orderFlag;
	private PayTypeListener payTypeListener;

	public OrderAdapter(List<OrderEntity> orderList, Context context,
			String orderFlag) {
		this.orderList = orderList;
		this.context = context;
		this.orderFlag = orderFlag;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled, so a reused view keeps the texts, visibilities and listeners of the
		// position it last showed; that is why visibilities are set in both branches and both
		// listeners are replaced on every call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.order_item,
					null);
		}
		TextView order_number = (TextView) view
				.findViewById(R.id.order_number);
		TextView order_driver = (TextView) view
				.findViewById(R.id.order_driver);
		TextView order_status = (TextView) view
				.findViewById(R.id.order_status);
		TextView order_money = (TextView) view.findViewById(R.id.order_money);
		TextView order_start_address = (TextView) view
				.findViewById(R.id.order_start_address);
		TextView order_end_address = (TextView) view
				.findViewById(R.id.order_end_address);
		TextView order_date = (TextView) view.findViewById(R.id.order_date);
		Button btn_send = (Button) view.findViewById(R.id.btn_send);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		final OrderEntity entity = orderList.get(position);

		//进行中订单
		if (orderFlag.equals("currentOrder")) {
			order_money.setVisibility(View.GONE);
			order_end_address.setVisibility(View.GONE);
			order_date.setText(getValue(R.string.order_usedate)
					+ entity.getUserDate());
			btn_send.setText(getValue(R.string.btn_call));
			btn_cancel.setVisibility(View.VISIBLE);
			// Status "1" or "2" hides the call button and other statuses show it; "10" shows it
			// first, then the else branch below hides it again.
			if (entity.getOrderStatus().equals("1")
					|| entity.getOrderStatus().equals("2")) {
				btn_send.setVisibility(View.GONE);
			} else {
				btn_send.setVisibility(View.VISIBLE);
			}
			if (!entity.getOrderStatus().equals("10")) {
				btn_cancel.setText(R.string.btn_cancel);
			} else {
				// 订单完成后显示支付
				btn_cancel.setText(R.string.btn_pay);
				btn_send.setVisibility(View.GONE);
			}

			// 历史订单
		} else {

			order_date.setText(getValue(R.string.order_date)
					+ entity.getStartDate());
			btn_send.setText(getValue(R.string.btn_comment));
			order_money.setText(getValue(R.string.order_money)
					+ entity.getOrderprice());
			order_money.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(R.string.btn_invoice);

		}

		order_number.setText(getValue(R.string.order_number)
				+ entity.getOrderNumber());
		order_driver.setText(getValue(R.string.order_driver)
				+ entity.getDriverNumber());
		order_status.setText(getValue(R.string.order_status)
				+ entity.getStatusName());
		order_start_address.setText(getValue(R.string.order_start_address)
				+ entity.getStartAddress());
		order_end_address.setText(getValue(R.string.order_end_address)
				+ entity.getEndAddress());

		// The new listener captures this row's final entity, so a recycled view acts on the order
		// it currently shows.
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (orderFlag.equals("currentOrder")) {
					// ACTION_CALL dials without a confirm step, and Android only allows it when
					// the app holds the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + entity.getDriverPhoneNumber()));
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, CommentActivity.class);
					intent.putExtra("driverId", entity.getDriverID());
					context.startActivity(intent);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderFlag.equals("currentOrder")) {
					if (entity.getOrderStatus().equals("10")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						// The items shown come from payTypeList, but the code passed on comes from
						// payTypeListEn at the same index, so the two arrays must stay in step;
						// tapping 现金支付 (index 2) passes "Money", and even 取消 passes "Cancel" to
						// the listener.
						builder.setItems(
								OrderAdapter.this.payTypeList,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if(payTypeListener!=null){
											// If ValidateUtil.isNull reports the actual amount as
											// missing, 0.0 is sent; text "35.5" becomes 35.5, and
											// non-numeric text makes parseDouble throw
											// NumberFormatException inside this click.
											double money = 0.0;
											if(!ValidateUtil.isNull(entity.getActualMoney())){
												money = Double.parseDouble(entity.getActualMoney());
											}
											payTypeListener.payOrder(OrderAdapter.this.payTypeListEn[which], entity.getOrderNumber(),entity.getDriverID(),money);
										}
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						// The cancel request is sent only after 确定 is tapped; the 取消 button added
						// by showDialog just closes the dialog.
						showDialog("您确定要取消该订单吗?", true,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										cancelOrder(entity.getOrderNumber());
									}
								});
					}
				} else {
					Intent intent = new Intent(context, InvoiceActivity.class);
					intent.putExtra("userName", entity.getUserName());
					intent.putExtra("userId", entity.getUserID());
					intent.putExtra("phoneNumber",
							entity.getUserPhoneNumber());
					// InvoiceActivity sends "orderNumber" as the invoice's order.
					intent.putExtra("orderNumber", entity.getOrderNumber());
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * 取消订单
	 * 
	 * @param orderNumber
	 */
	private void cancelOrder(String orderNumber) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.show();
		CancelOrderClient request = new CancelOrderClient(orderNumber, "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {
			@Override
			public void onReceived(BaseResultEntity<BaseResultEntity<?>> result,
					IRequest<?> message) {
				// The result is not inspected: any reply shows the cancelled message and closes
				// the progress dialog.
				MyPost.post(new Runnable() {

					@Override
					public void run() {

						showDialog("订单已取消，如还需要代驾，请再次选择司机下单!", false, null);
						dialog.dismiss();

					}
				});

			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {

						// Appending "" turns a null exception message into the text "null" rather
						// than passing null to makeText.
						Toast.makeText(context, e.getMessage() + "",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();

					}
				});

			}
		});

	}

	/**
	 * The 确定 button runs onClickListener, and with null, as after a finished cancel, it only
	 * closes the dialog; isShowCancel adds a 取消 button that also only closes it.
	 */
	private void showDialog(String msg, boolean isShowCancel,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", onClickListener);
		if (isShowCancel) {
			builder.setNegativeButton("取消", null);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Each row label is this resource text followed by the entity's value, e.g. the order_number
	 * text plus the order number.
	 */
	private String getValue(int id) {
		return context.getResources().getString(id);
	}
	/** 选择交易方式列表 */
	private String[] payTypeList = { "支付宝支付", "银联支付", "现金支付", "取消" };
	/**
	 * Matches payTypeList index for index; field initializers run before the constructor body, so
	 * both arrays exist before any row is bound.
	 */
	private String[] payTypeListEn = { "Alipay", "Unionpay", "Money", "Cancel" };
	public void setPayTypeListener(PayTypeListener payTypeListener) {
		this.payTypeListener = payTypeListener;
	}

	/**
	 * Receives the payment code from payTypeListEn, the order number, the driver id and the
	 * amount; the adapter does no payment itself.
	 */
	public interface PayTypeListener{
		void payOrder(String payType, String orderNum,String driverId,double money);
	}
}
