/*
 * Builds the getRecharge call for one page of a phone number's recharge history and parses the
 * reply into a RechargeEntity. The constructor stores the phone number, page index, page size and
 * key in the inherited paremeters map. results copies the header onto one entity and turns each
 * respResult row into a child RechargeEntity.
 */
package com.easy.cn.network;

import com.easy.cn.entity.RechargeEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRechargeClient extends ChauffeurBaseRequest<RechargeEntity> {
	
	/**
	 *	 PhoneNumber，用户手机号码
	 *   pageIndex，第几页
	 *   pageSize,一页多少条
	 *   strKey 验证key
	 */
	public GetRechargeClient(String PhoneNumber,int pageIndex,int pageSize,String strKey){
		//手机
		paremeters.put("PhoneNumber", PhoneNumber);
		//页码
		paremeters.put("pageIndex", pageIndex);
		//每页个数
		paremeters.put("pageSize", pageSize);
		//验证key
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "getRecharge";
	}

	@Override
	public BaseResultEntity<RechargeEntity> results(String jsonString) {
		// The outer entity carries the header and the list. Each child uses only the per-recharge
		// fields: card number, date, amount, pay order number, pay status and pay type.
		RechargeEntity e = new RechargeEntity();
        List<RechargeEntity> entities = new ArrayList<RechargeEntity>();
		try {
			JSONObject jo = new JSONObject(jsonString);
			//版本号
			e.setVersion(jo.getString("version"));
			//返回字符集
			e.setCharset(jo.getString("charset"));
			//返回代码
			e.setRespCode(jo.getString("respCode"));
			//当前页返回总条数
			e.setCurCount(jo.getString("curCount"));
			//总条数
			e.setSumCount(jo.getString("sumCount"));
			//返回描述
			e.setRespMessage(jo.getString("respMessage"));
			//签名
			e.setSign(jo.getString("sign"));
			// respResult must be present; a missing key throws and goes to the catch block.
			JSONArray ja = jo.getJSONArray("respResult");
			// When the array is empty, setRespResult is never called, so respResult keeps whatever
			// default RechargeEntity has rather than an empty list.
			if(ja.length()>0){
				for(int i=0;i<ja.length();i++){
					JSONObject sonJo = ja.getJSONObject(i);
					RechargeEntity sonE = new RechargeEntity();
					//CardNumber,充值卡号
					sonE.setRechargeNumber(sonJo.getString("CardNumber"));
					//RechargeDate,充值日期
					sonE.setRechargeDate(sonJo.getString("RechargeDate"));
					//Price,充值金额
					sonE.setRechargeMoney(sonJo.getString("Price"));
					//PayOrderNumber,支付充值订单号
					sonE.setPayOrderNumber(sonJo.getString("PayOrderNumber"));
					//payStatus	支付状态
					sonE.setPayStatus(sonJo.getString("payStatus"));
					//	PayType	支付方式
					sonE.setPayType(sonJo.getString("PayType"));
					entities.add(sonE);
				}
				e.setRespResult(entities);
			}
		} catch (Exception e1) {
			// Any exception is caught here, not only JSON errors, including a missing key in any
			// row.
			e1.printStackTrace();
			// After a failure the list is replaced with an empty one, even if some rows were
			// already built.
			e.setRespResult(new ArrayList<RechargeEntity>());
		}
		return e;
	}

}
