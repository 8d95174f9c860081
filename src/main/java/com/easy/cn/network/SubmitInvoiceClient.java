package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitInvoiceClient extends ChauffeurBaseRequest<BaseResultEntity<BaseResultEntity<?>>>{
	
	
	/**
	 * 提交发票信息请求
	 * @param userId  提交发票信息的手机用户id
	 * @param phoneNumber  收件人电话
	 * @param orderNumber  订单编号
	 * @param title  发票抬头
	 * @param address  收件地址
	 * @param userName   收件人姓名
	 * @param strKey
	 */
	public SubmitInvoiceClient(String userId,String phoneNumber,String orderNumber,String title,String address,String userName,String strKey){
		//userId
		paremeters.put("userId", userId);
		//手机号
		paremeters.put("phoneNumber", phoneNumber);
		//发票抬头
		paremeters.put("title", title);
		//收件地址
		paremeters.put("address", address);
		//订单编号
		paremeters.put("OrderNumber", orderNumber);
		//收件人姓名
		paremeters.put("userName", userName);
		//strKey
		paremeters.put("strKey",MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// getSign receives the map as it stands at this point, so this put must stay after every
		// other parameter. strKey is already the MD5 digest of SignUtil.STR_KEY when it is signed.
		paremeters.put("sign",SignUtil.getSign(paremeters));
	}
	

	/**
	 * 提交发票信息请求
	 * @return 接口名
	 */
	@Override
	public String getFunctionName() {
		// The request goes out under saveInvoice.
		return "saveInvoice";
	}

	/**
	 * 提交发票信息返回
	 * @param results 返回的json
	 * @return 解析结果
	 */
	@Override
	public BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>> results(String results) {
		// A parse error is logged, and the entity comes back with the fields read before it, never
		// null.
		BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>> entity = new  BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>>(); 
		 try {
			JSONObject jo = new JSONObject(results); 
			//1 版本号
			entity.setVersion(jo.getString("version"));
			//2 字符集
			entity.setCharset(jo.getString("charset"));
			//3 返回代码
			entity.setRespCode(jo.getString("respCode"));
			//4 描述
			entity.setRespMessage(jo.getString("respMessage"));
			//5 签名
			entity.setSign(jo.getString("sign"));
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		return entity;
	}
}
