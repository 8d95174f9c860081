/*
 * Builds the ProductChange call for a phone number, change type and Store value, and parses the
 * reply into a plain BaseResultEntity. Parsing runs in two stages. The required header comes
 * first, and any failure there returns null. Optional integral values follow, and their absence is
 * ignored.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class ProductChangeClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {
	
	/**
	 *	 PhoneNumber，用户手机号码
	 *   ChangeType，类型
	 *   Store,属性Store
	 *   strKey 验证key
	 */
	public ProductChangeClient(String PhoneNumber,String ChangeType,String Store,String strKey){
		//手机
		paremeters.put("PhoneNumber", PhoneNumber);
		//类型
		paremeters.put("ChangeType", ChangeType);
		//属性Store
		paremeters.put("Store", Store);
		//验证key
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "ProductChange";
	}

	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		BaseResultEntity<BaseResultEntity<?>> e = new BaseResultEntity<BaseResultEntity<?>>();
		JSONObject jo;
		try {
			// jo is declared outside the try so the second stage can reuse it. The return in the
			// catch block guarantees it is assigned by then.
			jo = new JSONObject(jsonString);
			//版本号
			e.setVersion(jo.getString("version"));
			//返回字符集
			e.setCharset(jo.getString("charset"));
			//返回代码
			e.setRespCode(jo.getString("respCode"));
			//描述
			e.setRespMessage(jo.getString("respMessage"));
			
		} catch (Exception e1) {
			e1.printStackTrace();
			// A bad or incomplete header makes the whole call return null, so the second stage
			// never runs.
			e = null;
			return e;
		}
		// Integral and UserIntegral are optional in the response
		try {
			// Integral is stored in method and UserIntegral in sign. If Integral is missing,
			// neither value is set. If only UserIntegral is missing, method is still set.
			e.setMethod(jo.getString("Integral"));
			e.setSign(jo.getString("UserIntegral"));
		} catch (Exception e2) {
		}
		
		return e;
	}

}
