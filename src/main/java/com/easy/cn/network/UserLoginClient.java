/*
 * Builds the UserLogin request from a phone number, check code, driver number, phone key and key,
 * and parses the reply into a UserEntity carrying the response header and the returned user
 * records. Header parsing must succeed first; the sign, counts and record array are then read
 * best-effort, and each record also takes CompanyID.
 */
package com.easy.cn.network;

import com.easy.cn.entity.UserEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 用户登陆接口
 * 
 */
public class UserLoginClient extends ChauffeurBaseRequest<UserEntity> {

	public UserLoginClient(String phoneNumber, String checkCode,
			String DriverNumber, String PhoneKey, String strKey) {
		paremeters.put("PhoneNumber", phoneNumber);
		paremeters.put("CheckCode", checkCode);
		paremeters.put("PhoneKey", PhoneKey);
		paremeters.put("DriverNumber", DriverNumber);
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "UserLogin";
	}

	@Override
	public BaseResultEntity<UserEntity> results(String jsonString) {
		UserEntity root = new UserEntity();
		List<UserEntity> list = new ArrayList<UserEntity>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
		} catch (Exception e) {
			e.printStackTrace();
			root.setRespResult(new ArrayList<UserEntity>());
			return root;
		}

		// A single missing key, such as CompanyID in the second record, ends this block in the
		// empty catch, so no list is stored at all, not even the first record.
		try {
			root.setSign(jsonObject.getString("sign"));
			root.setCurCount(jsonObject.getString("curCount"));
			root.setSumCount(jsonObject.getString("sumCount"));
			JSONArray array = jsonObject.getJSONArray("respResult");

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
					entity.setCompanyID(json.getString("CompanyID"));
					list.add(entity);
				}
			}
			root.setRespResult(list);
		} catch (Exception e) {
		}
		return root;

	}
}
