/*
 * Creates an order through the service function createOrderByCompany. All twelve order details are
 * sent as strings. The reply is parsed into an OrderEntity holding the common fields plus the new
 * orderNumber, which is stored through setMethod. Any missing required field prints the stack
 * trace and returns null. getFunctionName is declared after results, but the base request uses it
 * in the same way as in the other clients.
 */
package com.easy.cn.network;

import com.easy.cn.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class CreateUserOrderRequest extends ChauffeurBaseRequest<OrderEntity> {

	/**
	 *创建订单请求
	 * @param phoneNumber
	 * @param userDate
	 * @param peoplecount
	 * @param address
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param AddressID
	 * @param PhoneKey
	 * @param driverId 指定司机Id
	 * @param strKey 私有key
	 * @param companyId 公司id
	 * @param endAddress
	 */
	public CreateUserOrderRequest(String phoneNumber,String userDate,String peoplecount,String address,String latitude,String longitude,String AddressID,String PhoneKey,String driverId,String strKey,String companyId,String endAddress){
		// The signature takes latitude and longitude before AddressID, and driverId before strKey.
		// All twelve arguments are Strings, so a swapped argument still compiles and sends wrong
		// values under valid keys.
		paremeters.put("phoneNumber", phoneNumber);
		paremeters.put("userDate", userDate);
		paremeters.put("peoplecount", peoplecount);
		paremeters.put("address", address);
		paremeters.put("AddressID", AddressID);
		paremeters.put("PhoneKey", PhoneKey);
		paremeters.put("strKey", strKey);
		paremeters.put("driverId", driverId);
		paremeters.put("latitude", latitude);
		paremeters.put("longitude", longitude);
		paremeters.put("companyId", companyId);
		paremeters.put("endAddress", endAddress);
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<OrderEntity> results(String jsonString) {
		OrderEntity result = new OrderEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			// orderNumber is optional, so a reply without it still succeeds with the method field
			// unset, while version, charset, respCode, respMessage and sign are all required.
			if(jsonObject.has("orderNumber")){
				result.setMethod(jsonObject.getString("orderNumber"));
			}
			result.setSign(jsonObject.getString("sign"));
		} catch (Exception e) {
			// The stack trace is printed and null is returned, so a reply missing sign loses even
			// an orderNumber that was already read.
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	@Override
	public String getFunctionName() {
		return "createOrderByCompany";
	}

}
