/*
 * Uses CouponNumber to recharge PhoneNumber through the service function couponUsage. The reply is
 * read into a RechargeEntity, but only the common reply fields are filled. A parse failure returns
 * null.
 */
package com.easy.cn.network;

import com.easy.cn.entity.RechargeEntity;
import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class CouponUsageClient extends ChauffeurBaseRequest<RechargeEntity> {

	/**
	 * 使用优惠卷充值
	 * @param CouponNumber
	 * @param PhoneNumber
	 * @param strKey
	 */
	public CouponUsageClient(String CouponNumber,String PhoneNumber,String strKey){
		paremeters.put("CouponNumber", CouponNumber);
		paremeters.put("PhoneNumber", PhoneNumber);
		paremeters.put("strKey", strKey);
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "couponUsage";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<RechargeEntity> results(String jsonString) {
		// RechargeEntity is returned as a BaseResultEntity<RechargeEntity>, so it inherits the
		// envelope setters used below. No field specific to RechargeEntity is set from this reply.
		RechargeEntity result = new RechargeEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			result.setVersion(jsonObject.getString("version"));
			result.setCharset(jsonObject.getString("charset"));
			result.setRespCode(jsonObject.getString("respCode"));
			result.setRespMessage(jsonObject.getString("respMessage"));
			result.setSign(jsonObject.getString("sign"));
		} catch (Exception e) {
			// Any missing envelope key makes the caller receive null.
			result = null;
		}
		return result;

	}

}
