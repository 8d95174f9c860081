/*
 * Sends an opinion text together with strKey to the service function addOpinion. The reply is
 * parsed into a result that holds only the five common reply fields. The constructor fills the
 * inherited paremeters map, getFunctionName names the function, and results turns the reply string
 * into the entity.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class AddOpinionClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	/**
	 * 提交意见请求
	 * @param OpinionContent 意见内容
	 * @param strKey 私钥
	 */
	public AddOpinionClient(String OpinionContent,String strKey){
		paremeters.put("OpinionContent", OpinionContent);
		paremeters.put("strKey", strKey);
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "addOpinion";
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
		} catch (Exception e) {
			// org.json getString throws when a key is absent, so a reply missing any one of the
			// five fields makes the caller get null rather than a partly filled result.
			result = null;
		}
		return result;

	}

}
