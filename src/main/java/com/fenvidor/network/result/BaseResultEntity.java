/*
 * Holds the common fields of a parsed reply, with the payload either as a list or as a single item
 * of type T. Sender reads only respCode and respMessage: "000" goes to onReceived, and any other
 * code goes to onError with respMessage as the text.
 */
package com.fenvidor.network.result;

import com.fenvidor.network.result.entity.IResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回的公共字段; 列表结果在 respResult, 单个结果在 respSingResult
 */
public class BaseResultEntity<T> implements Serializable, IResultEntity {

	/**
	 * A fixed serial version keeps the serialized form compatible when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String version;
	private String charset;
	/**
	 * Compared as a string, so "000" and "0" are different codes.
	 */
	private String respCode;
	private String respMessage;
	private String sign;
	private String method;
	private String curCount;
	private String sumCount;
	private List<T> respResult;
	private T respSingResult;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMessage() {
		return respMessage;
	}

	public void setRespMessage(String respMessage) {
		this.respMessage = respMessage;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCurCount() {
		return curCount;
	}

	public void setCurCount(String curCount) {
		this.curCount = curCount;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public List<T> getRespResult() {
		return respResult;
	}

	public void setRespResult(List<T> respResult) {
		this.respResult = respResult;
	}

	public T getRespSingResult() {
		return respSingResult;
	}

	public void setRespSingResult(T respSingResult) {
		this.respSingResult = respSingResult;
	}
}
