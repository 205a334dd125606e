/*
 * Project record whose three parse entry points all lead to initMakeData_list, which reads only
 * "id" from the JSON; a missing "id" prints the trace and leaves id unchanged, which is null on a
 * new object.
 */
package com.cyrerel.been;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 散标投资项目
 */
public class SanProject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;

	/**
	 * 项目列表的一项
	 */
	public void initMakeData_list(JSONObject jsonObject, String type) {
		try {
			setId(jsonObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 项目详情
	 */
	public void initMakeData_listInfo(JSONObject jsonObject, String type) {
		initMakeData_list(jsonObject, type);
	}

	/**
	 * 我的散标投资列表的一项
	 */
	public void initMakeData_my_listInfo(JSONObject jsonObject) {
		initMakeData_list(jsonObject, "");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
