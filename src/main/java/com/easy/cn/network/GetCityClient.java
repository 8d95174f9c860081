/*
 * Fetches the city list through the service function getCity, sending only strKey. The reply's
 * header fields, including sumCount and curCount, are parsed, and each entry's AddressID and
 * AddressName become one CityEntity in respResult.
 */
package com.easy.cn.network;

import com.easy.cn.entity.CityEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市列表
 */
public class GetCityClient extends ChauffeurBaseRequest<CityEntity> {

	/**
	 * 获取城市列表
	 * @param strKey
	 */
	public GetCityClient(String strKey){
		paremeters.put("strKey", strKey);
	}

	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "getCity";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<CityEntity> results(String jsonString) {
		CityEntity result = new CityEntity();
		List<CityEntity>list = new ArrayList<CityEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			result.setSumCount(jsonObject.getString("sumCount"));
			result.setCurCount(jsonObject.getString("curCount"));
			result.setSign(jsonObject.getString("sign"));
			// respResult is required: if the key is absent, getJSONArray throws and the catch
			// below leaves an empty list.
			JSONArray array = jsonObject.getJSONArray("respResult");
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					CityEntity city = new CityEntity();
					JSONObject object = array.getJSONObject(i);
					// Both keys are required in every entry. One entry lacking AddressName makes
					// the catch discard all entries parsed so far.
					city.setAddressID(object.getString("AddressID"));
					city.setAddressName(object.getString("AddressName"));
					list.add(city);
				}
			}
			// The list is set even when it is empty. For example, a zero-length array yields an
			// empty list, not an unset respResult.
			result.setRespResult(list);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setRespResult(new ArrayList<CityEntity>());
		}
		return result;

	}

}
