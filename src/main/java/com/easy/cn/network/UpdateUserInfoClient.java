/*
 * Builds the UpdateUserName request from a phone number, new user name and key, and parses the
 * reply into a UserEntity holding both the response header and a list of user records. Parsing
 * runs in two stages: the header must succeed first, then the counts and record list are read
 * best-effort.
 */
package com.easy.cn.network;

import com.easy.cn.entity.UserEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改用户的信息
 */

public class UpdateUserInfoClient extends
		ChauffeurBaseRequest<UserEntity> {

	public UpdateUserInfoClient(String phoneNumber, String UserName,
			String strKey) {
		paremeters.put("PhoneNumber", phoneNumber);
		paremeters.put("UserName", UserName);
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "UpdateUserName";
	}

	@Override
	public BaseResultEntity<UserEntity> results(String jsonString) {
		UserEntity root = new UserEntity();
		List<UserEntity> list = new ArrayList<UserEntity>();
		JSONObject jsonObject;
		try {
			 jsonObject =
			 new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
		} catch (Exception e) {
			e.printStackTrace();
			root.setRespResult(new ArrayList<UserEntity>());
			return root;
		}

		// Any missing key here, in the counts or in any record, lands in the empty catch, so
		// setRespResult is never called and partly built records are dropped.
		try {
			root.setSign(jsonObject.getString("sign"));
			root.setCurCount(jsonObject.getString("curCount"));
			root.setSumCount(jsonObject.getString("sumCount"));
			JSONArray array = jsonObject.getJSONArray("respResult");

			// Each array element becomes one UserEntity in order, so two objects give a two-item
			// list and an empty array gives an empty list.
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {

					JSONObject json = array.getJSONObject(i);

					UserEntity entity = new UserEntity();
					entity.setUserID(json.getString("UserID"));
					entity.setUserName(json.getString("UserName"));
					entity.setPhoneNumber(json.getString("PhoneNumber"));
					entity.setCreateDate(json.getString("CreateDate"));
					entity.setIntegral(json.getString("Integral"));
					entity.setUserIntegral(json.getString("UserIntegral"));
					entity.setBalance(json.getString("Balance"));
					entity.setPlateNumber(json.getString("PlateNumber"));
					entity.setCompanyName(json.getString("CompanyName"));
					list.add(entity);
				}
			}
			root.setRespResult(list);
		} catch (Exception e) {
		}
		return root;

	}

}
