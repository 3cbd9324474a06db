/*
 * A string-keyed map with lenient getters: a missing key reads as "" or 0, Number values convert
 * directly, and other values are parsed from their trimmed text, so "7 " gives 7 while "x" throws
 * NumberFormatException.
 */
package com.server;

import java.util.HashMap;

public class DeHashMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public String getValueString(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	public int getValueInteger(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return value == null ? 0 : Integer.parseInt(value.toString().trim());
	}
}
