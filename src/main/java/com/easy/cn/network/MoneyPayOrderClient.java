/*
 * Builds the moneyPayOrder call, which marks an order as paid, and parses the reply into a
 * CityEntity. Only the four header fields are read from the reply.
 */
package com.easy.cn.network;

import com.easy.cn.entity.CityEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyPayOrderClient extends ChauffeurBaseRequest<CityEntity> {

	/**
	 * 支付完成,修改订单状态为已支付  订单编号OrderNumber,调用接口 moneyPayOrder 
	 */
	public MoneyPayOrderClient(String OrderNumber,String strKey){
		//订单编号
		paremeters.put("OrderNumber", OrderNumber);
		paremeters.put("strKey", strKey);
	}
	@Override
	public String getFunctionName() {
		return "moneyPayOrder";
	}
	@Override
	public BaseResultEntity<CityEntity> results(String jsonString) {
		// The returned entity is never null. A caller learns the outcome from respCode and
		// respMessage.
		CityEntity entity = new CityEntity();
		try {
			JSONObject jo = new JSONObject(jsonString);
			entity.setVersion(jo.getString("version"));
			entity.setCharset(jo.getString("charset"));
			entity.setRespCode(jo.getString("respCode"));
			entity.setRespMessage(jo.getString("respMessage"));
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error, respResult is set to an empty list. Header fields read before the
			// error remain set.
			entity.setRespResult(new ArrayList<CityEntity>());
		}
		return entity;
	}
}
