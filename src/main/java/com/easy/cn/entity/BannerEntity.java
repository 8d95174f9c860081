/*
 * Holds one banner from a server reply: title, content text, small picture and branch company ID,
 * all kept as strings. Passing itself as the type of BaseResultEntity lets a
 * RequestListener<BannerEntity> read the reply's list as BannerEntity objects.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 广告图
 */
public class BannerEntity extends BaseResultEntity<BannerEntity> {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String smallPic;
	private String branchCompanyID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public void setBranchCompanyID(String branchCompanyID) {
		this.branchCompanyID = branchCompanyID;
	}
}
