/*
 * Lists the current phone number's recharge records. When the view is created, a loading dialog
 * opens and a GetRechargeClient request is sent. Both callbacks are posted through MyPost before
 * they touch the views. A non-empty result fills the ListView through a CouponAdapter. An empty
 * result or an error shows the no_datas text instead.
 */
package com.easy.cn.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.adapter.CouponAdapter;
import com.easy.cn.entity.RechargeEntity;
import com.easy.cn.network.GetRechargeClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

import java.util.List;

public class RechangeHistoryFragment extends BaseFragment {
	private  View view;
	private ProgressDialog dialog;
	private TextView no_datas;
	private ListView history_list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.rechange_history, container, false);
		no_datas=(TextView) view.findViewById(R.id.no_datas);
		history_list=(ListView) view.findViewById(R.id.history_list);
		// The request starts only after both views are looked up, because the posted callbacks
		// write to no_datas and history_list.
		loadDatas();
		return view;
	}
	private void loadDatas() {
		dialog = showLoading();
		dialog.show();
	      // The request is keyed on getPhoneNumber(), and the other arguments are fixed values.
	      GetRechargeClient request = new GetRechargeClient(getPhoneNumber(), 0, 20, "");
	      Sender sender=new Sender();
	      sender.send(request, new RequestListener<RechargeEntity>() {
	      @Override
	      public void onReceived(final BaseResultEntity<RechargeEntity> result,IRequest<?> message) {
	        MyPost.post(new Runnable() {
	          @Override
	          public void run() {
	        	  List<RechargeEntity> rechargeList = result.getRespResult();
	        	  // A null list and an empty list both take the else branch, which shows no_datas
	        	  // and hides the list.
	        	  if(rechargeList!=null&&rechargeList.size()>0) {
	        		  no_datas.setVisibility(View.GONE);
	        		  history_list.setVisibility(View.VISIBLE);
	        		  // A new adapter is built on each response, so this fragment keeps no list
	        		  // state of its own.
	        		  CouponAdapter  adapter=new CouponAdapter(getActivity(), rechargeList, false);
	        		  history_list.setAdapter(adapter);
	        	  }else {
	        		  no_datas.setVisibility(View.VISIBLE);
	        		  history_list.setVisibility(View.GONE);
	        	  }
	           
	         
	            // The dialog is dismissed only after the views are switched. The null and
	            // isShowing check keeps a late callback from dismissing it a second time.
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
	            if (dialog != null && dialog.isShowing()) {
	              dialog.dismiss();
	            }
	            // The views show the same empty state as a result with no rows, and the exception
	            // message appears as a toast.
	            no_datas.setVisibility(View.VISIBLE);
      		  history_list.setVisibility(View.GONE);
	            showToast(e.getMessage());
	          }
	        });
	      }

	    });
	}
}
