/*
 * Keeps request parameters in insertion order, so Sender posts them in the order subclasses add
 * them; getParameters returns the live map.
 */
package com.fenvidor.network.request;

import com.fenvidor.network.result.entity.IResultEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求基类, 子类在构造时把参数(String或int)放进 paremeters
 */
public abstract class AbstractRequest<T extends IResultEntity> implements IRequest<T> {

	protected Map<String, Object> paremeters = new LinkedHashMap<String, Object>();

	@Override
	public Map<String, Object> getParameters() {
		return paremeters;
	}
}
