/*
 * Fetches one page of comments for driverID through the service function getComment, with
 * pageIndex and pageSize as the paging values. The reply header, including curCount and sumCount,
 * is parsed, and each entry becomes a CommentEntity holding its date, level, content and phone
 * number. Failures never return null; they leave an empty list instead.
 */
package com.easy.cn.network;

import com.easy.cn.entity.CommentEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCommentClient extends ChauffeurBaseRequest<CommentEntity> {

	/**
	 * 获取评论详情
	 * @param driverID
	 * @param pageIndex
	 * @param pageSize
	 * @param strKey
	 */
	public GetCommentClient(String driverID,int pageIndex,int pageSize,String strKey){
		paremeters.put("driverID", driverID);				
		// pageIndex and pageSize are autoboxed to Integer here, unlike the String values put by
		// the other clients.
		paremeters.put("pageIndex", pageIndex);		
		paremeters.put("pageSize", pageSize);
		paremeters.put("strKey", strKey);
	}

	/**
	 * 获取当前 请求中的方法名称
	 */
	@Override
	public String getFunctionName() {
		return "getComment";
	}

	/**
	 * 当前变量名称的 实际结果
	 */
	@Override
	public BaseResultEntity<CommentEntity> results(String jsonString) {
		CommentEntity result = new CommentEntity();
		List<CommentEntity> list = new ArrayList<CommentEntity>();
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
			// If the array is empty, respResult is not set at all and keeps the entity's initial
			// value.
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					CommentEntity comment = new CommentEntity();
					// All four keys are required in each entry. Because the list is attached only
					// after the loop, one bad entry discards the rest: if the third of five
					// entries lacks Level, the result holds zero comments.
					comment.setCommentDate(object.getString("CommentDate"));
					comment.setLevel(object.getString("Level"));
					comment.setContent(object.getString("Content"));
					comment.setPhoneNumber(object.getString("PhoneNumber"));
					list.add(comment);
				}
				result.setRespResult(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Header fields read before the failure stay set, so callers may see a valid respCode
			// with an empty list.
			result.setRespResult(new ArrayList<CommentEntity>());
		}
		return result;

	}

}
