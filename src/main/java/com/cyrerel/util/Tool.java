/*
 * Static helpers over SharedPreferences, plus MD5; getUser is the read side of
 * UserMode.saveUserToDB and uses the same "user" file and keys.
 */
package com.cyrerel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrerel.been.UserMode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tool {

	/**
	 * 本地保存的用户（字段没保存过的为 null）
	 */
	public static UserMode getUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		UserMode user = new UserMode();
		user.yhzh = sp.getString("yhzh", null);
		user.sjh = sp.getString("sjh", null);
		user.nc = sp.getString("nc", null);
		user.tyjze = sp.getString("tyjze", null);
		user.kyye = sp.getString("kyye", null);
		user.shoushiCode = sp.getString("shoushiCode", null);
		// Defaults to "" like a fresh UserMode, while the other fields default to null.
		user.codeError = sp.getString("codeError", "");
		return user;
	}

	public static UserMode get_bendi_User(Context context) {
		return getUser(context);
	}

	public static String readData(Context context, String file, String key) {
		// Returns "" for a missing key, so callers can test length() without a null check.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void writeData(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * MD5，小写十六进制
	 */
	public static String getMD5(String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			// %02x prints a byte as unsigned, so -1 gives "ff" and 10 gives "0a"; the 16-byte
			// digest always yields 32 characters.
			builder.append(String.format("%02x", b));
		}
		return builder.toString();
	}
}
