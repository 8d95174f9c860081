/*
 * Fetches banner records for phoneKey, phoneNumer and companyID through the service function
 * getBanners. One BannerEntity carries the reply fields and, as respResult, a list of BannerEntity
 * items built from the respResult array. Unlike the clients that only read the common fields, a
 * failure never yields null: the result is always returned, with an empty list when parsing
 * breaks.
 */
package com.easy.cn.network;

import com.easy.cn.entity.BannerEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBannersClient extends ChauffeurBaseRequest<BannerEntity> {

	/**
	 * 获取广告图片
	 * @param phoneKey
	 * @param phoneNumer
	 * @param companyID
	 * @param strKey
	 */
	public GetBannersClient(String phoneKey,String phoneNumer,String companyID,String strKey){
		paremeters.put("phoneKey", phoneKey);				
		// Keys are sent exactly as written, so PhoneNumer and phoneKey must keep their spelling
		// and case for the service to match them.
		paremeters.put("PhoneNumer", phoneNumer);		
		paremeters.put("companyID", companyID);
		paremeters.put("strKey", strKey);
		paremeters.put("sign", "");
	}

	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "getBanners";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<BannerEntity> results(String jsonString) {
		BannerEntity result = new BannerEntity();
		List<BannerEntity>list = new ArrayList<BannerEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			result.setSign(jsonObject.getString("sign"));
			JSONArray array = jsonObject.getJSONArray("respResult");
			// With an empty array, setRespResult is never called, so respResult keeps the entity's
			// initial value. A failure, by contrast, explicitly sets an empty list.
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					BannerEntity banner = new BannerEntity();
					// Every item field is optional: a missing Title, Content, SmallPic or
					// BranchCompanyID just leaves that setter uncalled, and the item is still
					// added.
					if(object.has("Title"))
						banner.setTitle(object.getString("Title"));
					if(object.has("Content"))
						banner.setContent(object.getString("Content"));
					if(object.has("SmallPic"))
						banner.setSmallPic(object.getString("SmallPic"));
					if(object.has("BranchCompanyID"))
						banner.setBranchCompanyID(object.getString("BranchCompanyID"));
					list.add(banner);
				}
				result.setRespResult(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Fields read before the exception stay set. For example, if respResult is missing,
			// version through sign are kept and the list is empty.
			result.setRespResult(new ArrayList<BannerEntity>());
		}
		return result;

	}

}
