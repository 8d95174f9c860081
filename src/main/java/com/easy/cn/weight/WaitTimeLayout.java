/*
 * Shows a full-screen countdown popup while a placed order waits for a driver, polling the order's
 * status and letting the user cancel it. show stores the order number, opens the popup and starts
 * a Timer whose task sends the current progress to handler each second; the handler displays it,
 * sends status requests at set ticks and decrements it. A reply with status "3" or "4", a
 * successful cancel, or reaching zero cancels the timer and closes the popup, and a dialog reports
 * the outcome. show must run first, since timer and popWindow are created there.
 */
package com.easy.cn.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrerex.daijia.user.R;
import com.easy.cn.network.CancelOrderClient;
import com.easy.cn.network.UpdateOrderRequest;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class WaitTimeLayout extends LinearLayout {

	private Button btn_cancel;
	private View view;
	private PopupWindow popWindow;
	private TextView time_desc;
	private RelativeLayout time_layout;
	/**
	 * Seconds left, reset to 60 by show; the timer thread reads it and only handleMessage
	 * decrements it.
	 */
	private int progress=60;
	/**
	 * Empty until show supplies the number that cancel and update requests send.
	 */
	private String orderNumber="";
	private ProgressDialog dialog;
	/**
	 * Created anew by each show call through showProgress.
	 */
	private Timer timer;

	public WaitTimeLayout(Context context) {
		super(context);
		initView();
	}

	public WaitTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WaitTimeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// inflate with this as root attaches the layout and returns this layout itself, so view
		// becomes the popup content in show.
		view = inflate(getContext(), R.layout.wait_time_layout, this);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		time_desc=(TextView)view.findViewById(R.id.time_desc);
		time_layout=(RelativeLayout)view.findViewById(R.id.time_layout);
		// Fades the time area to a tenth of its opacity over 60 seconds, the countdown length; it
		// starts once at construction, not in show.
		final AlphaAnimation animation = new AlphaAnimation(1, 0.1f);
		animation.setDuration(1000*60);
		time_layout.startAnimation(animation);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog("确定要取消下单吗?", true, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder();
					}
				});
			}
		});
	}
	/**
	 * Blocks the screen with a progress dialog while a cancel request for orderNumber is sent;
	 * both outcomes go through MyPost.post before touching views, and each dismisses that dialog.
	 */
	private void cancelOrder(){
		dialog = new ProgressDialog(getContext());
		dialog.setMessage("加载中...");
		dialog.show();
		IRequest<?> request = new CancelOrderClient(orderNumber, "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(final BaseResultEntity<BaseResultEntity<?>> result, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						timer.cancel();// a cancelled order is no longer waited for
						close();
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
						Toast.makeText(getContext(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
						dialog.dismiss();

					}
				});

			}
		});
	}
	/**
	 * progress is passed as a final copy so the reply knows which tick asked, while the field
	 * keeps counting down.
	 */
	private void updateOrder(final int progress,String requestType){
		IRequest<?> request = new UpdateOrderRequest(orderNumber, requestType, "");
		Sender sender = new Sender();
		sender.send(request, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(final BaseResultEntity<BaseResultEntity<?>> result, IRequest<?> message) {

				MyPost.post(new Runnable() {

					@Override
					public void run() {

						// The reply's method field carries the order status; the dialog below
						// shows the value from getSign.
						String orderstatus =result.getMethod();
						if(!ValidateUtil.isNull(orderstatus)&&(orderstatus.equals("3")||orderstatus.equals("4"))){
							timer.cancel();
							close();
							String content="司机工号："+result.getSign()+"已经接单!";
							showDialog(content, false, null);
						}else if(progress==0){
							// Only the reply to the tick-0 poll gets here; the message appends the
							// phone saved in preferences, or a default if none is stored.
							SharedPreferences userInfo = getContext().getSharedPreferences("769_user",Activity.MODE_PRIVATE);
							String content="该司机目前未能接收您的订单，改订单将会由其他司机接收，请关注当前订单状态，如需人工服务请拨打"+userInfo.getString("phone","4000000000");
							showDialog(content, false, null);
							close();
						}
					}
				}); 
				
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				// The popup has closed at 0, so the last poll's failure is told.
				if (progress == 0) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getContext(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	/**
	 * A null listener leaves the positive button only closing the dialog; isShowCancel adds a
	 * negative button with no action.
	 */
	private void showDialog(String content,boolean isShowCancel,DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示");
		builder.setMessage(content);
		builder.setPositiveButton("确定", onClickListener);
		if (isShowCancel) {
			builder.setNegativeButton("取消", null);
		}
		builder.create().show();
	}
	/**
	 * The isShowing check makes repeated calls from the handler and the replies harmless.
	 */
	public void close(){
		if(popWindow!=null&&popWindow.isShowing()){
			popWindow.dismiss();
		}
	}
	/**
	 * Each call resets progress to 60, builds a new display-sized focusable popup anchored at the
	 * bottom, and starts a new timer.
	 */
	public void show(String orderNumber){
		this.orderNumber=orderNumber;
		progress=60;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
		popWindow = new PopupWindow(getContext());
		popWindow.setWidth(wm.getDefaultDisplay().getWidth());
		popWindow.setHeight(wm.getDefaultDisplay().getHeight());
		popWindow.setContentView(view);
		popWindow.setFocusable(true);
		popWindow.setAnimationStyle(R.style.share_dialog_style);
		popWindow.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(this.getResources().getColor(R.color.touming));
		popWindow.setBackgroundDrawable(cd);
		popWindow.update();
		popWindow.showAtLocation(this, Gravity.BOTTOM, 0,0);
		showProgress();
	}
	/**
	 * Runs on the thread that created this view. Trace: the first tick shows 60; Select polls go
	 * out at 56, 48, 41, 35, 20 and 0, Update at 10; at 0 the timer stops and the popup closes,
	 * about 61 seconds after show.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				time_desc.setText(msg.obj+"");
				if(progress==0){
					timer.cancel();
					popWindow.dismiss();
				}
				if(progress==56||progress==35||progress==48||progress==41||progress==0||progress==20){
					updateOrder(progress, "Select");
				}
				if(progress==10){
					updateOrder(progress, "Update");
				}
				progress--;
			}
		}
	};
	/**
	 * The task first runs one second after show and then every second on the Timer's own thread,
	 * so it only posts progress and leaves view work to handler.
	 */
	private void showProgress(){
		timer=new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg=handler.obtainMessage();
				msg.obj=progress;
				msg.what=0;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

}
