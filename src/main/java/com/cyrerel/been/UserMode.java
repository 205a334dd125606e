/*
 * Holds the logged-in user: initMakeData fills the server fields from the login reply,
 * Tool.getUser rebuilds an instance from the "user" preferences file, and saveUserToDB writes it
 * back. A change is therefore made by loading, setting and saving the whole object.
 */
package com.cyrerel.been;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户。saveUserToDB 存到本地的 "user" 文件，Tool.getUser 再读出来；没设置过的字段不保存。
 */
public class UserMode implements Serializable {
	private static final long serialVersionUID = 1L;
	public String yhzh;// 用户账号
	public String sjh;// 手机号
	public String nc;// 昵称
	public String tyjze;// 体验金总额
	public String kyye;// 可用余额
	public String shoushiCode;// 手势密码（只存在本地）
	/**
	 * Starts as "" rather than null, so a fresh object still saves this key.
	 */
	public String codeError = "";// 手势连续输错的次数

	/**
	 * 登录返回的 rvalue
	 */
	public void initMakeData(JSONObject jsonObject) {
		// A missing key stops parsing there, and later fields keep their old values.
		try {
			setYhzh(jsonObject.getString("yhzh"));
			setSjh(jsonObject.getString("sjh"));
			setNc(jsonObject.getString("nc"));
			setTyjze(jsonObject.getString("tyjze"));
			setKyye(jsonObject.getString("kyye"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void saveUserToDB(Context context) {
		// clear() wipes the file first, so any field that is now null is removed rather than left
		// over from before.
		SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear();
		String[][] fields = { { "yhzh", yhzh }, { "sjh", sjh }, { "nc", nc }, { "tyjze", tyjze }, { "kyye", kyye },
				{ "shoushiCode", shoushiCode }, { "codeError", codeError } };
		for (String[] field : fields) {
			if (field[1] != null) {
				editor.putString(field[0], field[1]);
			}
		}
		editor.commit();
	}

	/**
	 * 隐藏中间四位的手机号，如 138****0000
	 */
	public String new_mobile() {
		if (sjh != null && sjh.length() >= 11) {
			// For example, "13800001234" becomes "138****1234"; longer strings keep everything
			// from index 7, and null or shorter strings come back unchanged.
			return sjh.substring(0, 3) + "****" + sjh.substring(7);
		}
		return sjh;
	}

	public String getYhzh() {
		return yhzh;
	}

	public void setYhzh(String yhzh) {
		this.yhzh = yhzh;
	}

	public String getSjh() {
		return sjh;
	}

	public void setSjh(String sjh) {
		this.sjh = sjh;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getTyjze() {
		return tyjze;
	}

	public void setTyjze(String tyjze) {
		this.tyjze = tyjze;
	}

	public String getKyye() {
		return kyye;
	}

	public void setKyye(String kyye) {
		this.kyye = kyye;
	}

	public String getShoushiCode() {
		return shoushiCode;
	}

	public void setShoushiCode(String shoushiCode) {
		this.shoushiCode = shoushiCode;
	}

	public String getCodeError() {
		return codeError;
	}
}
