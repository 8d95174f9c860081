/*
 * Builds the getUserBalanceAndIntegral call and parses the reply into a plain BaseResultEntity.
 * Three values are placed in fields whose names differ from their content: userIntegral goes into
 * charset, Integral into sign, and Balance into method.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class GetUserBalanceAndIntegralClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {
	
	/**
	 *	 PhoneNumber，用户手机号码
	 *   strKey 验证key
	 */
	public GetUserBalanceAndIntegralClient(String PhoneNumber,String strKey){
		//手机
		paremeters.put("PhoneNumber", PhoneNumber);
		//验证key
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "getUserBalanceAndIntegral";
	}

	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		BaseResultEntity<BaseResultEntity<?>> e = new BaseResultEntity<BaseResultEntity<?>>();
        
		try {
			// All six keys are read with getString. If any one is absent, the whole result is
			// discarded rather than partly filled.
			JSONObject jo = new JSONObject(jsonString);
			//版本号
			e.setVersion(jo.getString("version"));
			//userIntegral
			e.setCharset(jo.getString("userIntegral"));
			//返回代码
			e.setRespCode(jo.getString("respCode"));
			//描述
			e.setRespMessage(jo.getString("respMessage"));
			//Integral
			e.setSign(jo.getString("Integral"));
			//账户余额
			e.setMethod(jo.getString("Balance"));
			
		} catch (Exception e1) {
			// Unlike most of these parsers, the failure path prints nothing and returns null, so
			// callers must null-check.
			e = null;
		}
		return e;
	}

}
