/*
 * Base class for every request in this package. It fixes the single service address that all
 * subclasses connect to, while each subclass supplies its parameters, function name and reply
 * parsing.
 */
package com.easy.cn.network;

import com.fenvidor.network.request.AbstractRequest;
import com.fenvidor.network.result.entity.IResultEntity;

public abstract class ChauffeurBaseRequest<T extends IResultEntity> extends AbstractRequest<T> {

	private static String address =
			"http://service.example:8081/User.asmx";

	/**
	 * 获取请求地址
	 */
	@Override
	public String getConnectionAddr() {
		return address;
	}
}
