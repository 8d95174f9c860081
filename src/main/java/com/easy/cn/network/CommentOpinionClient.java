/*
 * Posts a rating and comment about driverID from phoneNumber through the service function Comment.
 * The reply is parsed into a result holding only the common fields, or into null if any of them is
 * missing.
 */
package com.easy.cn.network;

import com.fenvidor.network.result.BaseResultEntity;

import org.json.JSONObject;

public class CommentOpinionClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {

	/**
	 *发表评论请求
	 * @param driverID
	 * @param phoneNumber
	 * @param Content
	 * @param Level
	 * @param strKey
	 */
	public CommentOpinionClient(String driverID,String phoneNumber,String Content,String Level,String strKey){
		paremeters.put("driverID", driverID);
		paremeters.put("phoneNumber", phoneNumber);
		paremeters.put("Content", Content);
		// Level goes in as a String like every other value, so a numeric rating has to be
		// converted by the caller.
		paremeters.put("Level", Level);
		paremeters.put("strKey", strKey);
	}
	
	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "Comment";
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
			// Failure gives null, the same as in the other envelope-only clients, so callers must
			// check for null.
			result = null;
		}
		return result;

	}

}
