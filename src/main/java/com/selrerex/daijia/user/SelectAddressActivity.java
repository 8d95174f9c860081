/*
 * Lets the user search places in the current city with the Baidu map SDK's MKSearch and returns
 * the chosen place as a SearchEntity result. Typing runs a suggestion search whose keys feed the
 * AutoCompleteTextView. The search button or the keyboard's search action shows a loading dialog
 * and runs a POI search. The POI callback rebuilds both the list field and the ListView adapter
 * from the same POI list. Tapping a row returns the matching entity under "searchEntity" with
 * RESULT_OK, which OnlineOrderActivity reads for request code 3.
 */
package com.selrerex.daijia.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.easy.cn.adapter.SearchAdapter;
import com.easy.cn.entity.SearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 * 
 * @category SelectAddressActivity
 */
public class SelectAddressActivity extends BaseActivity {

	/* 搜索 */
	private Button btn_search;
	/*** 搜索结果列表 */
	private ListView search_list;
	/* 搜索关键字 */
	private AutoCompleteTextView search_key = null;
	/*** 没有数据 */
	private TextView no_datas;
	/**
	 * Holds the latest suggestion keys; it is cleared and refilled on each suggestion result.
	 */
	private ArrayAdapter<String> sugAdapter = null;
	/* 百度搜索 */
	private MKSearch mSearch = null;

	/**
	 * Replaced at the start of each search and dismissed in onGetPoiResult on both success and
	 * failure.
	 */
	private ProgressDialog dialog;

	/**
	 * Runs parallel to the result rows: entry i is built from the i-th POI, so a row position
	 * indexes straight into it.
	 */
	private List<SearchEntity> list = new ArrayList<SearchEntity>();

	/**
	 ** @category SelectAddressActivity oncreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address);
		// 初始化地图服务
		EasyApplication app = (EasyApplication) this.getApplication();
		// The map manager lives on the application and is created only when missing; mSearch.init
		// below needs it, so this must run first.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new EasyApplication.MyGeneralListener());
		}
		search_list = (ListView) findViewById(R.id.search_list);

		no_datas = (TextView) findViewById(R.id.no_datas);
		btn_search = (Button) findViewById(R.id.btn_search);
		search_key = (AutoCompleteTextView) findViewById(R.id.search_key);
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SelectAddressActivity.this,
						OnlineOrderActivity.class);
				// The tapped position indexes list, which onGetPoiResult filled in the same order
				// as the adapter's POIs.
				intent.putExtra("searchEntity", list.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		mSearch = new MKSearch();
		sugAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);
		search_key.setAdapter(sugAdapter);
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			/**
			 * POI详情搜索结果
			 */
			public void onGetPoiDetailSearchResult(int type, int iError) {
				if (iError != 0) {
					Toast.makeText(SelectAddressActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 驾乘路线搜索结果
			 */
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {
			}

			/**
			 * POI搜索结果
			 */
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// A non-zero error or a null result shows a toast and the empty view; a success
				// with zero POIs shows the empty view without the toast.
				if (error == 0 && res != null) {
					// 循环地图SDK返回的PoiInfo信息
					if (res.getCurrentNumPois() > 0) {
						// list is replaced rather than appended, so positions match only the
						// newest result.
						list.clear();
						for (MKPoiInfo mkPoiInfo : res.getAllPoi()) {
							SearchEntity entity = new SearchEntity();
							entity.setAddress(mkPoiInfo.address);
							// Coordinates arrive as integers scaled by a million; dividing by 1E6
							// turns 31230000 into 31.23, which is stored as text.
							entity.setLatitude(mkPoiInfo.pt.getLatitudeE6()
									/ 1E6 + "");
							entity.setLongitude(mkPoiInfo.pt.getLongitudeE6()
									/ 1E6 + "");

							list.add(entity);
						}

						SearchAdapter adapter = new SearchAdapter(
								res.getAllPoi(), SelectAddressActivity.this);
						search_list.setAdapter(adapter);
						no_datas.setVisibility(View.GONE);
						search_list.setVisibility(View.VISIBLE);
					} else {
						no_datas.setVisibility(View.VISIBLE);
						search_list.setVisibility(View.GONE);
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					Toast.makeText(SelectAddressActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();// no match ends the search too
					}

					no_datas.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.GONE);
				}
			}

			/**
			 * 根据经纬度搜索地址信息结果
			 */
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			/**
			 * 步行路线搜索结果
			 */
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}

			/**
			 * 公交换乘搜索结果
			 */
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			/**
			 * 分享URL获取结果
			 */
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			// 当输入关键字变化时，动态更新建议列表
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
				// A missing result or suggestion list leaves the previous suggestions in place.
				if (res == null || res.getAllSuggestions() == null) {
					return;
				}
				sugAdapter.clear();
				for (MKSuggestionInfo info : res.getAllSuggestions()) {
					// Suggestions without a key are skipped.
					if (info.key != null)
						sugAdapter.add(info.key);
				}
				sugAdapter.notifyDataSetChanged();
			}
		});

		// Limits each page of POI results to 25 entries.
		mSearch.setPoiPageCapacity(25);

		/**
		 * 输入框文字变化动态更新建议列表
		 */
		search_key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Suggestions are requested only for non-empty text, within the city returned by
				// getAddressName.
				if (cs.length() > 0) {
					mSearch.suggestionSearch(cs.toString(), getAddressName());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action starts a POI search and consumes the event; other actions
				// return false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					dialog = showLoading();
					dialog.show();
					mSearch.poiSearchInCity(getAddressName(),
							search_key.getText().toString());
					return true;
				}
				return false;
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = showLoading();
				dialog.show();
				mSearch.poiSearchInCity(getAddressName(), search_key.getText()
						.toString());
			}
		});
	}
}
