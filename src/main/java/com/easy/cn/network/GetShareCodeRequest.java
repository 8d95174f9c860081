/*
 * Builds the getShareCode call for a phone key and parses the reply into an OrderEntity. Two
 * fields from the reply are stored in reused slots: shareCode goes into method and shareContent
 * goes into curCount.
 */
package com.easy.cn.network;

import com.easy.cn.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class GetShareCodeRequest extends ChauffeurBaseRequest<OrderEntity>{

	public GetShareCodeRequest(String PhoneKey,String strKey)
	{
		paremeters.put("PhoneKey", PhoneKey);
		paremeters.put("strKey", strKey);
	}
	@Override
	public BaseResultEntity<OrderEntity> results(String jsonString) {
		OrderEntity entity = new OrderEntity();
		try {
			JSONObject json = new JSONObject(jsonString);
			//版本号
			entity.setVersion(json.getString("version"));
			//字符集
			entity.setCharset(json.getString("charset"));
			//返回代码
			entity.setRespCode(json.getString("respCode"));
			//返回信息
			entity.setRespMessage(json.getString("respMessage"));

			// shareCode and shareContent are optional and are copied only when present, while sign
			// is required.
			if(json.has("shareCode"))
			entity.setMethod(json.getString("shareCode"));
			if(json.has("shareContent"))
			entity.setCurCount(json.getString("shareContent"));
			//签名
			entity.setSign(json.getString("sign"));
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any parse failure, including a missing sign, makes results return null, so callers
			// must check for null.
			entity=null;
		}
		return entity;
	}
	@Override
	public String getFunctionName() {
		return "getShareCode";
	}
}
