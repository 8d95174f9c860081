/*
 * Builds the uploadUserEvent request from the caller's identifiers plus the event name, type,
 * content, company id, key and sign, and reads only the reply's response header. No record list or
 * sign is taken from the reply.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

/***
 * 上传用户事件
 */
public class UploadUserEventClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	@Override
	public String getFunctionName() {
		return "uploadUserEvent";
	}

	public UploadUserEventClient(String phoneKey,String PhoneNumer, String EventName, String EventType,
			String Content, String companyID, String strKey, String sign) {
		paremeters.put("phoneKey", phoneKey);
		paremeters.put("PhoneNumer", PhoneNumer);
		paremeters.put("EventName", EventName);
		paremeters.put("EventType", EventType);
		paremeters.put("Content", Content);
		
		paremeters.put("companyID", companyID);
		paremeters.put("strKey", strKey);
		paremeters.put("sign", sign);
		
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
		} catch (Exception e) {
			e.printStackTrace();
			root = null;
		}
		return root;

	}
}
