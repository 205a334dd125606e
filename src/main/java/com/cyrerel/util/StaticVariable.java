/*
 * In-memory string store shared across the process, keyed by the sv_ name constants, plus a static
 * string and a Bundle slot.
 */
package com.cyrerel.util;

import android.os.Bundle;

import java.util.HashMap;

public class StaticVariable {
	private static HashMap<String, String> variableMap = new HashMap<String, String>();
	
	public static void put(String key, String value) {
		variableMap.put(key, value);
	}
	
	// 取出后即移除，不存在时返回空串
	public static String get(String key) {
		// Example: after put("to_index", "1"), the first get returns "1" and a second get returns
		// "".
		String val = variableMap.get(key);
		if(val == null) {
			val = "";
		}
		variableMap.remove(key);
		return val;
	}
	
	// 要传递的变量的名字
	public static String sv_example = "sv_example";
	public static String sv_toIndex = "to_index";
	public static String sv_toMine = "to_mine";
	public static String sv_toMore = "to_more";
	
	public static String xiaoxi = "";
	
	public static String sv_pl_pi_url = "pl_pi_url";
	
	public static Bundle bundleToWealth = null;
}
