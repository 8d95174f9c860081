/*
 * Builds the getUserCoupon call for one page of a user's coupons filtered by status, and parses
 * the reply into a CouponEntity. The constructor stores phone number, status, page index, page
 * size and key in the inherited paremeters map. results copies the header onto one entity and
 * builds a child CouponEntity for each respResult row.
 */
package com.easy.cn.network;

import com.easy.cn.entity.CouponEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserCouponClient extends ChauffeurBaseRequest<CouponEntity> {
	
	/**
	 * PhoneNumber, 司机工号/用户手机号码
	 * Status,状态
	 *	pageIndex	第几页
	*	pageSize	一页多少条
	*	strKey	加密key
	 */
	public GetUserCouponClient(String PhoneNumber,String Status,int pageIndex,int pageSize,String strKey){
		//手机
		paremeters.put("PhoneNumber", PhoneNumber);
		//状态
		paremeters.put("Status", Status);
		//页码
		paremeters.put("pageIndex", pageIndex);
		//每页个数
		paremeters.put("pageSize", pageSize);
		//验证key
		paremeters.put("strKey", strKey);
	}

	@Override
	public String getFunctionName() {
		return "getUserCoupon";
	}

	@Override
	public BaseResultEntity<CouponEntity> results(String jsonString) {
		// The returned entity is never null. On success it holds the header and, when rows exist,
		// the coupon list.
		CouponEntity e = new CouponEntity();
        List<CouponEntity> entities = new ArrayList<CouponEntity>();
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
			JSONArray ja = jo.getJSONArray("respResult");
			// With an empty respResult array, setRespResult is skipped, so respResult keeps the
			// default of CouponEntity instead of becoming an empty list.
			if(ja.length()>0){
				for(int i=0;i<ja.length();i++){
					JSONObject sonJo = ja.getJSONObject(i);
					CouponEntity sonE = new CouponEntity();
					//CouponNumber,优惠券号码
					sonE.setCouponNumber(sonJo.getString("CouponNumber"));
					//Source,来源
					sonE.setCouponSource(sonJo.getString("Source"));
					//UseEndDate,结束时间
					sonE.setDeadline(sonJo.getString("UseEndDate"));
					//UpDate,赠送时间
					sonE.setUpdate(sonJo.getString("UpDate"));
					// The use date is read from the key UserDate and stored through setUsedate.
					// Every row must carry this key, or the whole parse falls into the catch
					// block.
					sonE.setUsedate(sonJo.getString("UserDate"));
					//Status,状态
					sonE.setStatus(sonJo.getString("Status"));
					//CouponFee,优惠券金额
					sonE.setMoney(sonJo.getString("CouponFee"));
					entities.add(sonE);
				}
				// The list is attached only after every row has parsed, so one bad row loses all
				// rows.
				e.setRespResult(entities);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any exception, including a missing key in a single row, leaves header fields already
			// read in place and replaces the list with an empty one.
			e.setRespResult(new ArrayList<CouponEntity>());
		}
		return e;
	}

}
