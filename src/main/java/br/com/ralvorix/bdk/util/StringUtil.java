/*
 * Null-safe string helpers for blank checks, digit extraction, null-to-empty and truncation.
 */
package br.com.ralvorix.bdk.util;

public class StringUtil {

	public static final String NOT_NUMBER_REGEX = "[^0-9]";  

	public static boolean isNullOrEmpty(String value) {
		if (value == null || value.isEmpty()) {
			return true;
		}
		return false;
	}
	
	public static boolean isNullOrEmptyOrSpaces(String value) {
		if (value == null || value.trim().isEmpty()) {
			return true;
		}
		return false;
	}

	public static final String getOnlyNumbers(String field) {
		if(isNullOrEmptyOrSpaces(field)) {
			return null;
		}
		// Removes every non-digit, so "(11) 98-7" gives "11987"; text with no digits gives an
		// empty string.
		return field.replaceAll(NOT_NUMBER_REGEX, "");
	}

	public static final String getEmptyIfNull(String field) {
		if (field == null) {
			return "";
		}
		return field;
	}
	
	public static final String limitSize(String text, int maxSize) {
		String limitedText = text;
		// Null and empty text come back unchanged; "abcdef" with maxSize 3 gives "abc".
		if(!isNullOrEmpty(text) && text.length() > maxSize) {
			limitedText = text.substring(0, maxSize);
		}
		return limitedText;
	}

}
