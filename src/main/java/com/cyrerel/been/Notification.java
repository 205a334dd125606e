/*
 * Holds one notification parsed from JSON: initMakeData_listInfo fills id, title, time and
 * content, and initMakeData_listInfo1 fills xiaoxi and weidu. TongZhiActivity reads both sets from
 * the same objects.
 */
package com.cyrerel.been;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息
 */
public class Notification implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String time;
	public String content;
	// 列表页的字段
	public String xiaoxi;// 消息总数
	public String weidu;// 未读条数

	/**
	 * 一条消息
	 */
	public void initMakeData_listInfo(JSONObject jsonObject) {
		// getString throws on a missing key, so parsing stops there: earlier fields stay set,
		// later ones keep their old value, and the trace is only printed.
		try {
			setId(jsonObject.getString("id"));
			setTitle(jsonObject.getString("title"));
			setTime(jsonObject.getString("time"));
			setContent(jsonObject.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息列表返回的总数和未读数
	 */
	public void initMakeData_listInfo1(JSONObject jsonObject) {
		// The same partial behaviour applies here: without "xiaoxi", weidu is not read either.
		try {
			setXiaoxi(jsonObject.getString("xiaoxi"));
			setWeidu(jsonObject.getString("weidu"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getXiaoxi() {
		return xiaoxi;
	}

	public void setXiaoxi(String xiaoxi) {
		this.xiaoxi = xiaoxi;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
