/*
 * Recharges the account of PhoneNumber with CardNumber through the service function
 * UserNewRecharge. The common reply fields are parsed, and on respCode "000" the returned Balance
 * is kept through setMethod. Any failure prints the stack trace and returns null.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class CardsRechargeClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	/**
	 * 用户一卡通充值
	 * @param PhoneNumber
	 * @param CardNumber
	 * @param strKey
	 */
	public CardsRechargeClient(String PhoneNumber,String CardNumber,String strKey){
		paremeters.put("PhoneNumber", PhoneNumber);
		paremeters.put("CardNumber", CardNumber);
		paremeters.put("strKey", strKey);
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "UserNewRecharge";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		BaseResultEntity<BaseResultEntity<?>> result = new BaseResultEntity<BaseResultEntity<?>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			result.setSign(jsonObject.getString("sign"));
			// No null check is needed before equals: respCode was already read above, and a
			// missing key would have thrown there first.
			if(jsonObject.getString("respCode").equals("000")){
				result.setMethod(jsonObject.getString("Balance"));//余额值
			}
		} catch (Exception e) {
			// The trace is printed and then null is returned, so a missing Balance on a "000"
			// reply discards the whole result.
			e.printStackTrace();
			result = null;
		}
		return result;

	}

}
