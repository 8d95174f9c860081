/*
 * Builds the phoneVersion call, which checks for a newer client, and parses the reply into a
 * VersionUpdateEntity. The header and the PhoneCalls value are always read first. The method then
 * returns early when respCode is not "000" or when the message says the client is already current.
 * Only otherwise does it build the list of available versions from respResult.
 */
package com.easy.cn.network;

import com.easy.cn.entity.VersionUpdateEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVersionClient extends ChauffeurBaseRequest<VersionUpdateEntity> {

	public PhoneVersionClient(String versionCode, String clientVersion,String strKey) {
		//版本号
		paremeters.put("versionCode", versionCode);
		//客户端版本
		paremeters.put("clientVersion", clientVersion);
		//Key
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "phoneVersion";
	}

	@Override
	public BaseResultEntity<VersionUpdateEntity> results(String jsonString) {
		VersionUpdateEntity entity = new VersionUpdateEntity();
		List<VersionUpdateEntity> versionlist = new ArrayList<VersionUpdateEntity>();
		try {
			JSONObject jo = new JSONObject(jsonString); 

			// PhoneCalls and sign are required before either early return. A reply lacking them
			// throws and goes to the catch block, even for an error code.
			entity.setVersion(jo.getString("version"));
			entity.setCharset(jo.getString("charset"));
			entity.setRespCode(jo.getString("respCode"));
			entity.setRespMessage(jo.getString("respMessage"));
			entity.setMethod(jo.getString("PhoneCalls"));
			entity.setSign(jo.getString("sign"));
			//错误返回
			String messsage = jo.getString("respMessage");
			// Any respCode other than "000", or one that ValidateUtil.isNull flags, returns just
			// the header and PhoneCalls, with no version list attached.
			if(ValidateUtil.isNull(jo.getString("respCode")) || !jo.getString("respCode").equals("000")){
				return entity;
			}
			// An empty message, or the fixed up-to-date text, also returns before respResult is
			// read, so no upgrade list is attached.
			if(ValidateUtil.isNull(messsage) || messsage.equals("最新客户端版本,不需升级")){
				entity.setMethod(jo.getString("PhoneCalls"));
				return entity;
			}

			// respResult is only read on the upgrade path, so it may be absent from no-upgrade
			// replies.
			JSONArray sonJa = jo.getJSONArray("respResult");
			// method is set to PhoneCalls here once more. This repeats the value already set at
			// the top.
			entity.setMethod(jo.getString("PhoneCalls"));
			if(sonJa.length()>0){
				VersionUpdateEntity sonEntity;
				JSONObject son = null;
				for(int i=0;i<sonJa.length();i++){
					sonEntity = new VersionUpdateEntity();
					son = sonJa.getJSONObject(i);
					sonEntity.setVersionCode(son.getString("versionCode"));
					sonEntity.setVersionName(son.getString("versionName"));
					sonEntity.setUpgrade(son.getString("upgrade"));
					sonEntity.setClientUrl(son.getString("clientUrl"));
					sonEntity.setClientVersion(son.getString("clientVersion"));
					sonEntity.setNote(son.getString("note"));
					versionlist.add(sonEntity);
				}
			}
			entity.setRespResult(versionlist);
			// The new version is also the single result, which the upgrade dialog (LeftFragment/NearDriverFragment) reads.
			if(versionlist.size()>0) entity.setRespSingResult(versionlist.get(0));
		} catch (JSONException e) {
			e.printStackTrace();
			// If the JSON is malformed, the version list is an empty list and the single result is
			// not set.
			entity.setRespResult(new ArrayList<VersionUpdateEntity>());
		}
		return entity;
	}
}
