/*
 * Asks the service function cancelOrder to cancel the order named by OrderNumber, sending strKey
 * and a sign entry with it. The reply is parsed into a result holding only the common fields, or
 * into null if parsing fails.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class CancelOrderClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	/**
	 *取消订单请求
	 * @param OrderNumber
	 * @param strKey
	 */
	public CancelOrderClient(String OrderNumber,String strKey){
		paremeters.put("OrderNumber", OrderNumber);
		paremeters.put("strKey", strKey);
		paremeters.put("sign", "");
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "cancelOrder";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		BaseResultEntity result = new BaseResultEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			result.setSign(jsonObject.getString("sign"));
		} catch (Exception e) {
			// Null is the only failure signal, so callers must null-check the result before
			// reading respCode.
			result = null;
		}
		return result;

	}

}
