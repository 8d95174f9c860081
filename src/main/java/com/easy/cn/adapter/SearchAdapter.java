/*
 * Lists address search results as address_item rows that show only each address, either converting
 * Baidu map POI results into SearchEntity items or taking over a ready SearchEntity list.
 */
package com.easy.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.selrerex.daijia.user.R;
import com.easy.cn.entity.SearchEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索结果列表
 */
public class SearchAdapter extends BaseAdapter {

	private List<SearchEntity> list = new ArrayList<SearchEntity>();
	private Context context;

	public SearchAdapter(List<MKPoiInfo> list, Context context) {
		if (!ValidateUtil.isNull(this.list)) {
			this.list.clear();
		}
		for (MKPoiInfo info : list) {
			SearchEntity entity = new SearchEntity();
			entity.setAddress(info.address);
			// The point stores degrees times one million as integers, so dividing by 1E6 gives
			// degrees: a latitudeE6 of 39915000 becomes 39.915, stored as the string "39.915".
			entity.setLatitude((info.pt.getLatitudeE6() / 1E6) + "");
			entity.setLongitude((info.pt.getLongitudeE6() / 1E6) + "");
			this.list.add(entity);
		}
		this.context = context;
	}

	public SearchAdapter(List<SearchEntity> list, Context context,
			boolean isTrue) {
		if (!ValidateUtil.isNull(this.list)) {
			this.list.clear();
		}
		// The caller's list replaces the field, so later changes to that list show in this
		// adapter.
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.address_item,
					null);
		}
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

		tv_address.setText(list.get(position).getAddress());
		return view;
	}
}
