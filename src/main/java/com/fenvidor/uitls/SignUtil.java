/*
 * Signs a parameter map by hashing its sorted pairs and a fixed key.
 */
package com.fenvidor.uitls;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: 参数按名排序后拼成 k1=v1&k2=v2...&key=STR_KEY, 取其 MD5 (大写); 不含 sign 本身
 */
public class SignUtil {

	public static final String STR_KEY = "daijia_user_key";

	public static String getSign(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts keys in String order and leaves the caller's map unchanged. For
		// example, {b=2, a=1, sign=x} hashes "a=1&b=2&key=" followed by STR_KEY. A null value
		// appends "null".
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(map).entrySet())
			if (!"sign".equals(e.getKey()))
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		return MD5.getIntance().getMD5ofStr(sb.append("key=").append(STR_KEY).toString());
	}
}
