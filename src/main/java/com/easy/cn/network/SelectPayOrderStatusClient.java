/*
 * Builds the selectPayOrderStatus call, which queries a pay order for a phone number, and parses
 * the reply. The current balance from the reply is stored in the method field of a plain
 * BaseResultEntity.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayOrderStatusClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {
	
	/**
	 * The strKey value sent is computed from SignUtil.STR_KEY through
	 * MD5.getIntance().getMD5ofStr, not taken from the constructor argument.
	 */
	public SelectPayOrderStatusClient(String phoneNumber,String payOrderNumber,String strKey){
		//phoneNumber
		paremeters.put("phoneNumber", phoneNumber);
		//payOrderNumber
		paremeters.put("payOrderNumber", payOrderNumber);
		//strKey
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
	}
	@Override
	public String getFunctionName() {
		return "selectPayOrderStatus";
	}
	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		// The returned entity is never null. On a JSON error it holds only the fields read before
		// the failing key.
		BaseResultEntity<BaseResultEntity<?>> entity = new BaseResultEntity<BaseResultEntity<?>>();
		try {
			JSONObject jo = new JSONObject(jsonString);
			entity.setVersion(jo.getString("version"));
			entity.setCharset(jo.getString("charset"));
			entity.setRespCode(jo.getString("respCode"));
			entity.setRespMessage(jo.getString("respMessage"));
			entity.setSign(jo.getString("sign"));
			//当前余额
			entity.setMethod(jo.getString("balance"));
		} catch (JSONException e) {
			// Only JSONException is caught. A missing balance therefore leaves the header set but
			// method unset.
			e.printStackTrace();
		}
		return entity;
	}

}
