/*
 * Project record with two parse depths: the list and my-list methods read only "id", while
 * initMakeData_listInfo also reads "syje" and "joinLimit".
 */
package com.cyrerel.been;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财体验项目
 */
public class TiYanProject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String syje;// 剩余体验金
	public String joinLimit;// 使用上限

	/**
	 * 项目列表的一项
	 */
	public void initMakeData_list(JSONObject jsonObject) {
		try {
			setId(jsonObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 项目详情
	 */
	public void initMakeData_listInfo(JSONObject jsonObject) {
		try {
			// Keys are read in this order and getString throws on a missing one, so without
			// "syje", joinLimit is not read either, while id is already set.
			setId(jsonObject.getString("id"));
			setSyje(jsonObject.getString("syje"));
			setJoinLimit(jsonObject.getString("joinLimit"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的理财体验列表的一项
	 */
	public void initMakeData_my_listInfo(JSONObject jsonObject) {
		initMakeData_list(jsonObject);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSyje() {
		return syje;
	}

	public void setSyje(String syje) {
		this.syje = syje;
	}

	public String getJoinLimit() {
		return joinLimit;
	}

	public void setJoinLimit(String joinLimit) {
		this.joinLimit = joinLimit;
	}
}
