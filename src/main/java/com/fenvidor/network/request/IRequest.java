package com.fenvidor.network.request;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.result.entity.IResultEntity;

import java.util.Map;

/**
 * 一个接口请求: 地址、方法名、参数和返回解析
 */
public interface IRequest<T extends IResultEntity> {

	/** 服务地址 */
	String getConnectionAddr();

	/** 接口方法名 */
	String getFunctionName();

	/** 请求参数 */
	Map<String, Object> getParameters();

	/** 解析返回的json */
	BaseResultEntity<T> results(String json);
}
