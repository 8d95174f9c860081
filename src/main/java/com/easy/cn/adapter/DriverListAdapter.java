/*
 * Renders drivers into driver_item rows showing name, distance, trip count, years of driving,
 * hometown, a coloured status word, an optional crown with five star icons, and a photo loaded by
 * the shared ImageLoader. The display options are built once in the constructor and reused for
 * every row. Because rows are recycled, each getView call rewrites every text, colour and icon so
 * nothing from the previous driver remains.
 */
package com.easy.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.entity.DriverEntity;
import com.fenvidor.network.sender.ValidateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class DriverListAdapter extends BaseAdapter {
	private List<DriverEntity> driverList;
	private Context context;
	/**
	 * ImageLoader.getInstance returns the library's process-wide singleton, and displayImage
	 * requires that singleton to have been initialised with a configuration first.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions		options;
	public DriverListAdapter(List<DriverEntity> driverList, Context context) {
		this.driverList = driverList;
		this.context = context;
		// default_icon stands in while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled ImageView so the previous driver's photo does
		// not linger. Images are not cached on disc, RGB_565 uses two bytes per pixel instead of
		// four, and loaded images fade in over 100 ms.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
	}
	@Override
	public int getCount() {
		return driverList.size();
	}

	@Override
	public Object getItem(int position) {
		return driverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.driver_item, null);
		}
		TextView driver_name = (TextView) convertView.findViewById(R.id.driver_name);
		TextView driver_distance = (TextView) convertView.findViewById(R.id.driver_distance);
		TextView driver_count = (TextView) convertView.findViewById(R.id.driver_count);
		TextView driver_year = (TextView) convertView.findViewById(R.id.driver_year);
		TextView driver_hometown = (TextView) convertView.findViewById(R.id.driver_hometown);
		TextView driver_status = (TextView) convertView.findViewById(R.id.driver_status);
		ImageView driver_photo = (ImageView) convertView.findViewById(R.id.driver_photo);
		LinearLayout driver_star=(LinearLayout)convertView.findViewById(R.id.driver_star);
		DriverEntity entity = driverList.get(position);
		driver_name.setText(entity.getLoginName());
		driver_distance.setText("距离: " + entity.getDistance() + "km");
		driver_count.setText("代驾:" + entity.getDriverCount() + "次");
		driver_year.setText("驾龄: " + entity.getDriverYear() + "年");
		driver_hometown.setText("籍贯: " + entity.getHometown());
		// Status "2" shows 服务中 in red and "3" shows 接单中 in driver_3. Any other code, including
		// unknown ones, shows 空闲 in blue. getStatus must be non-null because equals is called on
		// it.
		if (entity.getStatus().equals("2")) {
			driver_status.setText("服务中");
			driver_status.setTextColor(context.getResources().getColor(R.color.red));
		} else if (entity.getStatus().equals("3")) {
			driver_status.setText("接单中");
			driver_status.setTextColor(context.getResources().getColor(R.color.driver_3));
		} else {
			driver_status.setText("空闲");
			driver_status.setTextColor(context.getResources().getColor(R.color.blue));
		}
		driver_star.removeAllViews();// a reused row still holds the previous driver's crown and stars
		//是否皇冠
		if(!ValidateUtil.isNull(entity.getIsCrown())&&entity.getIsCrown().equals("是")){
			ImageView imgIscrown = new ImageView(context);
			imgIscrown.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgIscrown.setImageResource(R.drawable.is_crown04);
			driver_star.addView(imgIscrown);
		}
		String star=entity.getStar();
		//添加星星
		if(!ValidateUtil.isNull(star)&&ValidateUtil.isInt(star)){
			star=entity.getStar();
		}else{
			star="1";
		}
		// Exactly five icons are always added: positions 1 through star use star_00 and the rest
		// use star_ico02. For example, star "3" gives three star_00 then two star_ico02. A value
		// above 5 lights all five, and 0 or below lights none.
		for(int i=1;i<=5;i++){
			ImageView imgStar = new ImageView(context);
			imgStar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgStar.setImageResource(R.drawable.star_ico02);
			if(i<=Integer.parseInt(star)){
				imgStar.setImageResource(R.drawable.star_00);
			}
		    driver_star.addView(imgStar);
		}
		// The photo loads asynchronously with the options built in the constructor, and the stub
		// image covers the view until it arrives.
		imageLoader.displayImage(entity.getPhoto(), driver_photo, options);
		return convertView;
	}

}
