/*
 * Builds the updateOrder call for an order number and request type, and parses the reply into an
 * OrderEntity. The order status and driver number from the reply are stored in the method and sign
 * fields.
 */
package com.easy.cn.network;

import com.easy.cn.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class UpdateOrderRequest extends ChauffeurBaseRequest<OrderEntity>{

	public UpdateOrderRequest(String orderNumber,String requestType,String strKey)
	{
		//	orderNumber	订单编号
		paremeters.put("orderNumber", orderNumber);
		//	requestType	请求参数
		paremeters.put("requestType", requestType);
		//	strKey	加密key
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

			// Both orderstatus and driverNumber are required. If either is absent, the parse is
			// treated as a failure.
			entity.setMethod(json.getString("orderstatus"));
			entity.setSign(json.getString("driverNumber"));
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any exception discards the partly filled entity and returns null, so callers must
			// null-check.
			entity=null;
		}
		return entity;
	}
	@Override
	public String getFunctionName() {
		return "updateOrder";
	}
}
