/*
 * Builds the UpdateUserCompany request from a phone number, coordinates, city name and key, and
 * turns the JSON reply into a BaseResultEntity holding the response header plus company data. The
 * constructor fills the inherited parameter map, and results parses the reply text.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

/***
 * 修改客户的公司信息
 * 
 * 
 */
public class UpdateUserCompanyClient extends
		ChauffeurBaseRequest<BaseResultEntity<?>> {

	@Override
	public String getFunctionName() {
		return "UpdateUserCompany";
	}

	/**
	 * Each argument is stored in the inherited map under the exact key string shown, so these
	 * spellings are what the request carries.
	 */
	public UpdateUserCompanyClient(String PhoneNumber, String latitude,
			String longitude, String cityName, String strKey) {
		paremeters.put("PhoneNumber", PhoneNumber);
		paremeters.put("latitude", latitude);
		paremeters.put("longitude", longitude);
		paremeters.put("cityName", cityName);
		paremeters.put("strKey", strKey);
	}

	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		BaseResultEntity<BaseResultEntity<?>> root = new BaseResultEntity<BaseResultEntity<?>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));

			// company fields are carried in the generic entity's other slots
			root.setCurCount(jsonObject.getString("companyId"));
			root.setCharset(jsonObject.getString("CompanyPhone"));
			root.setMethod(jsonObject.getString("cityName"));
			root.setSign(jsonObject.getString("sign"));
		} catch (Exception e) {
			e.printStackTrace();
			root = null;
		}
		return root;

	}
}
