/*
 * Holds the string values for a bank card and its recharge or withdraw settings, read from a
 * server JSON response, and is Serializable. Each of the three initMakeData methods first steps
 * into the response's nested "rvalue" object and then copies a fixed set of keys into fields
 * through the setters. The recharge and withdraw loaders both write the shared card fields (isOk,
 * bankNumber, bankName, bankCardId, isFull, isBound), so loading both into one instance leaves
 * whichever ran last. Fields from title onward are set only through their setters.
 */
package com.cyrerel.been;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Chongzhi implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable as fields are added or removed; changing it
	 * makes previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	// 充值提现公共字段
	public String bankCardId;
	public String bankName;
	public String bankNumber;
	public String isOk;
	public String isFull;
	public String isBound;
	// 提现字段
	public String withdrawFactorage_1;
	public String withdrawFactorage_2;
	public String withdrawMin;
	public String withdrawMax;
	// 充值字段
	public String rechargeFactorage;              //每笔充值额手续费
	public String freeFactorageAmount;         //免费额
	public String rechargeMin;
	public String rechargeMax;
	// 银行字段
	public String bankId;
	public String subbranch;
	public String city;
	public String cityId;
	// 其他字段
	public String title;
	public String type;
	public String money;
	public String password;
	public String shouxufei;
	public String shjikouchu;

	/**
	 * Fills the recharge fee, free amount, min and max fields, then the shared card fields. A
	 * missing "rvalue" or any missing key throws JSONException, which is printed and swallowed.
	 * Fields set before the failing key keep their new values and the rest keep their old ones.
	 * For example, if "rechargeMax" is absent, rechargeFactorage through rechargeMin are updated
	 * but isOk and the card fields are not. A null argument throws NullPointerException to the
	 * caller.
	 */
	public void initMakeData_chongzhi(JSONObject jsonObject) {
		try {
			// Reassigns the parameter, so every key below is read from the nested object rather
			// than from the top-level response.
			jsonObject = jsonObject.getJSONObject("rvalue");
			setRechargeFactorage(jsonObject.getString("rechargeFactorage"));
			setFreeFactorageAmount(jsonObject.getString("freeFactorageAmount"));
			setRechargeMin(jsonObject.getString("rechargeMin"));
			setRechargeMax(jsonObject.getString("rechargeMax"));
			setIsOk(jsonObject.getString("isOk"));
			setBankNumber(jsonObject.getString("bankNumber"));
			setBankName(jsonObject.getString("bankName"));
			setBankCardId(jsonObject.getString("bankCardId"));
			setIsFull(jsonObject.getString("isFull"));
			setIsBound(jsonObject.getString("isBound"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same pattern as the recharge loader but for the two withdraw fee fields and the
	 * min and max. The shared card fields are read after those four, so a failure on any withdraw
	 * key leaves the card fields unchanged.
	 */
	public void initMakeData_tixian(JSONObject jsonObject) {
		try {
			jsonObject = jsonObject.getJSONObject("rvalue");
			setWithdrawFactorage_1(jsonObject.getString("withdrawFactorage_1"));
			setWithdrawFactorage_2(jsonObject.getString("withdrawFactorage_2"));
			setWithdrawMin(jsonObject.getString("withdrawMin"));
			setWithdrawMax(jsonObject.getString("withdrawMax"));
			setIsOk(jsonObject.getString("isOk"));
			setBankNumber(jsonObject.getString("bankNumber"));
			setBankName(jsonObject.getString("bankName"));
			setBankCardId(jsonObject.getString("bankCardId"));
			setIsFull(jsonObject.getString("isFull"));
			setIsBound(jsonObject.getString("isBound"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the card's bank, branch and city details. Unlike the other two loaders it never writes
	 * isOk or isFull, so values left there by an earlier recharge or withdraw load survive.
	 */
	public void initMakeData_bankInfo(JSONObject jsonObject) {
		try {
			jsonObject = jsonObject.getJSONObject("rvalue");
			setBankCardId(jsonObject.getString("bankCardId"));
			setBankId(jsonObject.getString("bankId"));
			setBankName(jsonObject.getString("bankName"));
			setCity(jsonObject.getString("city"));
			setCityId(jsonObject.getString("cityId"));
			setSubbranch(jsonObject.getString("subbranch"));
			setBankNumber(jsonObject.getString("bankNumber"));
			setBankName(jsonObject.getString("bankName"));
			setIsBound(jsonObject.getString("isBound"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getSubbranch() {
		return subbranch;
	}

	public void setSubbranch(String subbranch) {
		this.subbranch = subbranch;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getShouxufei() {
		return shouxufei;
	}

	public void setShouxufei(String shouxufei) {
		this.shouxufei = shouxufei;
	}

	public String getShjikouchu() {
		return shjikouchu;
	}

	public void setShjikouchu(String shjikouchu) {
		this.shjikouchu = shjikouchu;
	}

	/**
	 * A static accessor for the constant, independent of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getWithdrawFactorage_1() {
		return withdrawFactorage_1;
	}

	public void setWithdrawFactorage_1(String withdrawFactorage_1) {
		this.withdrawFactorage_1 = withdrawFactorage_1;
	}

	public String getWithdrawFactorage_2() {
		return withdrawFactorage_2;
	}

	public void setWithdrawFactorage_2(String withdrawFactorage_2) {
		this.withdrawFactorage_2 = withdrawFactorage_2;
	}

	public String getWithdrawMin() {
		return withdrawMin;
	}

	public void setWithdrawMin(String withdrawMin) {
		this.withdrawMin = withdrawMin;
	}

	public String getWithdrawMax() {
		return withdrawMax;
	}

	public void setWithdrawMax(String withdrawMax) {
		this.withdrawMax = withdrawMax;
	}

	public String getRechargeFactorage() {
		return rechargeFactorage;
	}

	public void setRechargeFactorage(String rechargeFactorage) {
		this.rechargeFactorage = rechargeFactorage;
	}

	public String getFreeFactorageAmount() {
		return freeFactorageAmount;
	}

	public void setFreeFactorageAmount(String freeFactorageAmount) {
		this.freeFactorageAmount = freeFactorageAmount;
	}

	public String getRechargeMin() {
		return rechargeMin;
	}

	public void setRechargeMin(String rechargeMin) {
		this.rechargeMin = rechargeMin;
	}

	public String getRechargeMax() {
		return rechargeMax;
	}

	public void setRechargeMax(String rechargeMax) {
		this.rechargeMax = rechargeMax;
	}

	public String getIsOk() {
		return isOk;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getBankCardId() {
		return bankCardId;
	}

	public void setBankCardId(String bankCardId) {
		this.bankCardId = bankCardId;
	}

	public String getIsFull() {
		return isFull;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public String getIsBound() {
		return isBound;
	}

	public void setIsBound(String isBound) {
		this.isBound = isBound;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

}
