/*
 * Holds the answer to an upgrade check: a release note, a version code and name, an upgrade flag,
 * and the new client's address and version, all as strings, with constants naming each key.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 软件升级实体
 * 
 */
public class VersionUpdateEntity extends BaseResultEntity<VersionUpdateEntity> {
	private String note;
	/**
	 * Held as a string, so ordering versions needs numeric parsing; string comparison puts "10"
	 * before "9".
	 */
	private String versionCode;
	private String versionName;
	/**
	 * A text flag expected to equal UPGRADE_ZERO or UPGRADE_ONE; compare it with equals, since the
	 * setter accepts any string.
	 */
	private String upgrade;
	private String clientUrl;
	private String clientVersion;

	/** 升级字段值：无需 */
	public static final String UPGRADE_ZERO = "0";
	/** 升级字段值：有需求 */
	public static final String UPGRADE_ONE = "1";

	/** 内容 */
	public static final String NOTE = "note";

	/** 升级版本号 */
	public static final String VERSIONCODE = "versionCode";

	/** 升级版本名称 */
	public static final String VERSIONNAME = "versionName";

	/** 是否需要升级 */
	public static final String UPGRADE = "upgrade";

	/** 新版本云端地址 */
	public static final String CLIENTURL = "clientUrl";

	/** 新版本版本号 */
	public static final String CLIENTVERSION = "clientVersion";

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	public String getClientUrl() {
		return clientUrl;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

}
