/*
 * Fetches one page of either current or past orders for UserPhoneNumber. Which one is decided by
 * orderFlag, which only chooses the service function name and is never sent as a parameter.
 * results parses the reply header, including curCount and sumCount, and builds one OrderEntity per
 * array entry with sixteen fields. Failures leave an empty list rather than returning null.
 */
package com.easy.cn.network;

import com.easy.cn.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyOrderClient extends ChauffeurBaseRequest<OrderEntity> {

	/**
	 * Set once in the constructor, before the base request can ask for getFunctionName, and read
	 * only there.
	 */
	private String orderFlag;
	
	/**
	 *获取当前订单 和历史订单
	 * @param UserPhoneNumber
	 * @param PhoneKey
	 * @param strKey
	 * @param pageIndex
	 * @param pageSize
	 * @param orderFlag
	 */
	public GetMyOrderClient(String UserPhoneNumber,String PhoneKey,String strKey,int pageIndex,int pageSize,String orderFlag){
		this.orderFlag = orderFlag;
		paremeters.put("UserPhoneNumber", UserPhoneNumber);
		paremeters.put("PhoneKey", PhoneKey);
		paremeters.put("strKey", strKey);
		paremeters.put("pageIndex", pageIndex);
		// pageIndex and pageSize are autoboxed to Integer, while the other three values go in as
		// Strings.
		paremeters.put("pageSize", pageSize);
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		// "currentOrder" selects getUserOrder, and any other value, for example "history", selects
		// getMyOrder. equals is called on orderFlag, so the constructor must receive a non-null
		// flag.
		return orderFlag.equals("currentOrder") ? "getUserOrder" : "getMyOrder";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<OrderEntity> results(String jsonString) {
		List<OrderEntity>list = new ArrayList<OrderEntity>();
		OrderEntity result = new OrderEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setCurCount(jsonObject.getString("curCount"));
			result.setSumCount(jsonObject.getString("sumCount"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			result.setSign(jsonObject.getString("sign"));
			JSONArray array = jsonObject.getJSONArray("respResult");
			// An empty array leaves respResult unset, with the entity's initial value, instead of
			// an empty list.
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					OrderEntity order = new OrderEntity();
					// All sixteen keys are required in each entry, with exact case: statusName
					// starts lowercase and Orderstatus is read into orderStatus. One missing key
					// anywhere drops every order through the catch.
					order.setOrderNumber(object.getString("OrderNumber"));
					order.setOrderprice(object.getString("Orderprice"));
					order.setStartDate(object.getString("StartDate"));
					order.setStartAddress(object.getString("StartAddress"));
					order.setEndAddress(object.getString("EndAddress"));
					order.setUserID(object.getString("UserID"));
					order.setUserName(object.getString("UserName"));
					order.setUserPhoneNumber(object.getString("UserPhoneNumber"));
					order.setName(object.getString("Name"));
					order.setDriverNumber(object.getString("DriverNumber"));
					order.setDriverID(object.getString("DriverID"));
					order.setDriverPhoneNumber(object.getString("DriverPhoneNumber"));
					order.setStatusName(object.getString("statusName"));
					order.setUserDate(object.getString("UserDate"));
					order.setOrderStatus(object.getString("Orderstatus"));
					order.setActualMoney(object.getString("ActualMoney"));
					list.add(order);
				}
				result.setRespResult(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The header fields already read stay set beside the empty list, so respCode alone
			// does not show that the orders were lost.
			result.setRespResult(new ArrayList<OrderEntity>());
		}
		return result;

	}

}
