/*
 * Project record whose list and detail parsing are the same: both read only "id", and a missing
 * key prints a trace and leaves id as it was.
 */
package com.cyrerel.been;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权转让项目
 */
public class ZhaiQuanProject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;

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
		initMakeData_list(jsonObject);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
