/*
 * Static helpers that store, read and remove string and boolean settings in one shared preferences
 * file. Every method builds its key the same way and does nothing, or returns its default, when
 * the combined key is empty. Writes use commit, so each change is saved before the method returns.
 */
package com.cyrerel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the private "CyreRel" preferences file. Each key is key + userForKey +
 * extraInfoForKey, and empty parts are skipped.
 */
public class CommonUtil {
    /**
     * Shared by all methods and reassigned on each call, so it carries no state from one call to
     * the next.
     */
    private static SharedPreferences mShareConfig;
    private static SharedPreferences.Editor conEdit;

    /**
	 * 向配置文件中添加数据，有userForKey为一标识组合
	 */
	public static void addConfigInfo(Context context, String key, String value, String userForKey,
			String extraInfoForKey) {
		// Example: key "token", userForKey "1001" and an empty extraInfoForKey give "token1001";
		// parts are joined with no separator, so ("ab", "c") and ("a", "bc") reach the same entry.
		String mKey = "";
		if (StringUtils.isNotEmpty(key)) {
			mKey = mKey + key;
		}

		if (StringUtils.isNotEmpty(userForKey)) {
			mKey = mKey + userForKey;
		}
		if (StringUtils.isNotEmpty(extraInfoForKey)) {
			mKey = mKey + extraInfoForKey;
		}
		if (StringUtils.isNotEmpty(mKey)) {
			mShareConfig = context.getSharedPreferences("CyreRel", context.MODE_PRIVATE);
			conEdit = mShareConfig.edit();
			conEdit.putString(mKey, value);
			conEdit.commit();
		}
	}

	/**
	 * 向配置文件中添加数据，有userForKey为一标识组合
	 */
	public static void addConfigInfo(Context context, String key, boolean value, String userForKey, String extraInfoForKey) {
		String mKey = "";
		if (StringUtils.isNotEmpty(key)) {
			mKey = mKey + key;
		}
		if (StringUtils.isNotEmpty(userForKey)) {
			mKey = mKey + userForKey;
		}
		if (StringUtils.isNotEmpty(extraInfoForKey)) {
			mKey = mKey + extraInfoForKey;
		}
		if (StringUtils.isNotEmpty(mKey)) {
			mShareConfig = context.getSharedPreferences("CyreRel", context.MODE_PRIVATE);
			conEdit = mShareConfig.edit();
			conEdit.putBoolean(mKey, value);
			conEdit.commit();
		}
	}

	/**
	 * 取得相关的信息
	 */
	public static String getStringByKey(Context context, String key, String userForKey, String extraInfoForKey) {
		String mKey = "";
		if (StringUtils.isNotEmpty(key)) {
			mKey = mKey + key;
		}
		if (StringUtils.isNotEmpty(userForKey)) {
			mKey = mKey + userForKey;
		}
		if (StringUtils.isNotEmpty(extraInfoForKey)) {
			mKey = mKey + extraInfoForKey;
		}
		// Returns null when the combined key is empty, but "" when the key is valid and nothing is
		// stored under it.
		String value = null;
		if (StringUtils.isNotEmpty(mKey)) {
			mShareConfig = context.getSharedPreferences("CyreRel", context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getString(mKey, "");
			}

		}
		return value;
	}

	public static boolean getBooleanByKey(Context context, String key, String userForKey, String extraInfoForKey) {
		String mKey = "";
		if (StringUtils.isNotEmpty(key)) {
			mKey = mKey + key;
		}
		if (StringUtils.isNotEmpty(userForKey)) {
			mKey = mKey + userForKey;
		}
		if (StringUtils.isNotEmpty(extraInfoForKey)) {
			mKey = mKey + extraInfoForKey;
		}
		// False both when the key is empty and when nothing is stored, so callers cannot tell
		// these cases apart from a stored false.
		boolean value = false;
		if (StringUtils.isNotEmpty(mKey)) {
			mShareConfig = context.getSharedPreferences("CyreRel", context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getBoolean(mKey, false);
			}
		}
		return value;
	}

	/**
	 * 清除相关的信息
	 */
	public static void clearByKey(Context context, String key, String userForKey, String extraInfoForKey) {
		String mKey = "";
		if (StringUtils.isNotEmpty(key)) {
			mKey = mKey + key;
		}
		if (StringUtils.isNotEmpty(userForKey)) {
			mKey = mKey + userForKey;
		}
		if (StringUtils.isNotEmpty(extraInfoForKey)) {
			mKey = mKey + extraInfoForKey;
		}
		// Removing a key that was never stored still commits and leaves the file unchanged.
		if (StringUtils.isNotEmpty(mKey)) {
			mShareConfig = context.getSharedPreferences("CyreRel", context.MODE_PRIVATE);
			conEdit = mShareConfig.edit();
			conEdit.remove(mKey);
			conEdit.commit();
		}
	}
}
