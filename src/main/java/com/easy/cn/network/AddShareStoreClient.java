/*
 * Sends a share request with PhoneKey, phoneNumber and strKey under AddShareStore and parses the
 * common reply fields. When respCode is "000", the reply's Integral value is also kept, stored
 * through setMethod. Any parse failure yields null.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.ValidateUtil;

import org.json.JSONObject;

public class AddShareStoreClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	/**
	 * 分享请求
	 * @param PhoneKey
	 * @param phoneNumber
	 * @param strKey
	 */
	public AddShareStoreClient(String PhoneKey,String phoneNumber,String strKey){
		paremeters.put("PhoneKey", PhoneKey);
		paremeters.put("phoneNumber", phoneNumber);
		paremeters.put("strKey", strKey);
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "AddShareStore";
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
			// Integral is read only when respCode is "000". A reply with another code, for example
			// "101", may omit Integral without failing the parse, and the method field is then
			// left unset.
			if(!ValidateUtil.isNull(jsonObject.getString("respCode"))){
				if(jsonObject.getString("respCode").equals("000")){
					result.setMethod(jsonObject.getString("Integral"));
				}
			}
		} catch (Exception e) {
			// A reply with respCode "000" but no Integral key throws on the line above and also
			// ends here, returning null.
			result = null;
		}
		return result;

	}

}
