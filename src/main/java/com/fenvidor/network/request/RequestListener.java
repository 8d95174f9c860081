package com.fenvidor.network.request;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 请求回调, 在发送线程上调用 (界面操作需 MyPost.post)
 */
public interface RequestListener<T> {

	/** respCode 为 "000" 的返回 */
	void onReceived(BaseResultEntity<T> result, IRequest<?> request);

	/** 网络错误、无结果或被拒绝的请求 */
	void onError(Exception e, IRequest<?> request);
}
