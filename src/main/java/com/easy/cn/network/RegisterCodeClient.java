/*
 * Builds the registerCode call for a phone number and key, and parses the reply's five header
 * fields into a plain BaseResultEntity.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class RegisterCodeClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	public RegisterCodeClient(String PhoneNumber, String strKey) {
		//手机号
		paremeters.put("PhoneNumber", PhoneNumber);
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "registerCode";
	}

	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		// All five keys, including sign, must be present; the code has no partial result.
		BaseResultEntity<BaseResultEntity<?>> entities = new BaseResultEntity<BaseResultEntity<?>>();
		
		try {
			JSONObject jo = new JSONObject(jsonString);
			//版本号
			entities.setVersion(jo.getString("version"));
			//字符集
			entities.setCharset(jo.getString("charset"));
			//返回代码
			entities.setRespCode(jo.getString("respCode"));
			//返回信息
			entities.setRespMessage(jo.getString("respMessage"));
			//签名
			entities.setSign(jo.getString("sign"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure returns null, so callers must check for it before reading
			// respCode.
			entities = null;
		}
		return entities;
	}

}
