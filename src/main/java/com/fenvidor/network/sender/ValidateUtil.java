/*
 * Checks on input values; isNull treats blank strings and empty collections like null.
 */
package com.fenvidor.network.sender;

import java.util.Collection;

/**
 * 校验工具
 */
public class ValidateUtil {

	/** null、空白字符串或空集合 */
	public static boolean isNull(Object o) {
		if (o instanceof String)
			return ((String) o).trim().length() == 0;
		if (o instanceof Collection)
			return ((Collection<?>) o).isEmpty();
		return o == null;
	}

	/** 是否整数 */
	public static boolean isInt(String s) {
		// A null s throws inside the try and gives false; " 12 " gives true, while "1.5" or a
		// number past the int range gives false.
		try {
			Integer.parseInt(s.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
