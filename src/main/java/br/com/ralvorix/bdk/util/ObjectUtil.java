package br.com.ralvorix.bdk.util;

import java.lang.reflect.Array;
import java.util.Collection;

public class ObjectUtil {

	/**
	 * Vazio é null, uma String vazia, uma Collection vazia ou um array vazio.
	 */
	public static boolean isNullOrEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof String) {
			return StringUtil.isNullOrEmpty((String) value);
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) == 0;
		}
		return false;
	}

	public static boolean isNotNullAndNotEmpty(Object value) {
		return !isNullOrEmpty(value);
	}

}
