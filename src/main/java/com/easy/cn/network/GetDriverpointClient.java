/*
 * Fetches a page of drivers around a longitude/latitude point through the service function
 * getDriverpoint. Parsing happens in two stages. The outer try reads the four core reply fields,
 * and only JSONException there leads to an empty list. The inner try reads the counts, sign and
 * the driver array, and any exception in that stage is printed and swallowed. Each array entry
 * becomes a DriverEntity with thirteen fields.
 */
package com.easy.cn.network;

import com.easy.cn.entity.DriverEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取司机点
 */
public class GetDriverpointClient extends ChauffeurBaseRequest<DriverEntity> {

	/**
	 * 获取司机点
	 */
	public GetDriverpointClient(String longitude,String latitude,String strKey,int pageIndex,int pageSize){
		// The constructor takes longitude before latitude, the reverse of CreateUserOrderRequest's
		// order, so check the argument order at call sites.
		paremeters.put("longitude", longitude);				
		paremeters.put("latitude", latitude);		
		paremeters.put("strKey", strKey);
		paremeters.put("pageIndex", pageIndex);
		paremeters.put("pageSize", pageSize);
	}

	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "getDriverpoint";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<DriverEntity> results(String jsonString) {
		DriverEntity result = new DriverEntity();
		List<DriverEntity>list = new ArrayList<DriverEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			// Any failure from here on, such as a missing curCount, a missing sign or a bad driver
			// entry, is only printed. The four core fields stay set, respResult is never assigned
			// (neither the list nor an empty list), and the result is still returned.
			try {
				result.setCurCount(jsonObject.getString("curCount"));
				result.setSumCount(jsonObject.getString("sumCount"));
				result.setSign(jsonObject.getString("sign"));
				JSONArray array = jsonObject.getJSONArray("respResult");
				if(array.length()>0){
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						DriverEntity driver = new DriverEntity();
						// All thirteen keys are required in every entry. Several land under
						// different names: Driving goes to driverYear, NativePlace to hometown,
						// Photos to photo and DriverNumber to loginName.
						driver.setDistance(object.getString("distance"));
						driver.setDriverId(object.getString("DriverID"));
						driver.setName(object.getString("Name"));
						driver.setLongitude(object.getString("Longitude"));
						driver.setLatitude(object.getString("Latitude"));
						driver.setStatus(object.getString("Status"));
						driver.setDriverCount(object.getString("DriverCount"));
						driver.setDriverYear(object.getString("Driving"));
						driver.setHometown(object.getString("NativePlace"));
						driver.setPhoto(object.getString("Photos"));
						driver.setLoginName(object.getString("DriverNumber"));
						driver.setIsCrown(object.getString("IsCrown"));
						driver.setStar(object.getString("Star"));
						list.add(driver);
					}
				}
				// The list is set only when every entry parsed, and it is set even when the array
				// is empty.
				result.setRespResult(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			// This branch is reached only when the reply text or one of the four core fields fails
			// to parse. In that case the empty list is set.
			e.printStackTrace();
			result.setRespResult(new ArrayList<DriverEntity>());
		}
		return result;

	}

}
