/*
 * Feeds a list of comment entities into a ListView, one item_comment row per entry, showing a
 * masked phone number, a rating label derived from the numeric level, the date and the text. The
 * list is kept by reference, so the count and rows follow whatever the caller later puts into it.
 */
package com.easy.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.entity.CommentEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.List;

/***
 * 服务点评
 */
public class CommentAdapter extends BaseAdapter {
	private List<CommentEntity> list;
	private Context context;

	public CommentAdapter(List<CommentEntity> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, null);
		}
		TextView tv_phonenumber = (TextView) convertView
				.findViewById(R.id.tv_phonenumber);
		TextView tv_levl = (TextView) convertView.findViewById(R.id.tv_levl);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		TextView tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		CommentEntity entity = list.get(position);
		String phoneNumber=entity.getPhoneNumber();
		// The first three characters are kept, then four asterisks, then everything from index 7
		// on. For example, "13812345678" becomes "138****5678". Values that are empty or shorter
		// than 7 characters are shown unchanged.
		if(!ValidateUtil.isNull(phoneNumber)&&phoneNumber.length()>=7){
			// 隐藏手机号中间4位
			phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
		}
		tv_phonenumber.setText(phoneNumber);
		// The level is parsed as a double: 2 or below reads 差评, above 2 and below 5 reads 中评, and
		// 5 or more reads 好评. For example, "4.5" gives 中评. When the level is empty, no branch runs
		// and the label keeps whatever text the view already held.
		if ((!ValidateUtil.isNull(entity.getLevel()))&& Double.parseDouble(entity.getLevel()) <= 2) {
			tv_levl.setText("差评");
		} else if ((!ValidateUtil.isNull(entity.getLevel()))&& Double.parseDouble(entity.getLevel())< 5) {
			tv_levl.setText("中评");
		} else if ((!ValidateUtil.isNull(entity.getLevel()))&& Double.parseDouble(entity.getLevel()) >= 5) {
			tv_levl.setText("好评");
		}
		tv_date.setText(entity.getCommentDate());
		tv_content.setText(entity.getContent());
		return convertView;
	}
}
