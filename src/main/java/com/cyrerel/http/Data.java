/*
 * Turns an already parsed HTTP result into model objects and appends them to list, choosing the
 * conversion by the string code urlNum. A caller constructs it with the code, the parsed result
 * and a callback, calls addDataToList, then reads getList. resultObj must be a JSONArray for codes
 * 8, 11, 16, 27 and 28 and a JSONObject for 1, 2, 3, 9, 12, 17 and 29, otherwise the cast throws
 * ClassCastException. Any other code adds nothing.
 */
package com.cyrerel.http;

import android.content.Context;

import com.cyrerel.been.Notification;
import com.cyrerel.been.SanProject;
import com.cyrerel.been.TiYanProject;
import com.cyrerel.been.UserMode;
import com.cyrerel.been.ZhaiQuanProject;
import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data {

	public String urlNum = "";
	public Object resultObj = null;
	/**
	 * Starts empty and is only ever appended to, so calling addDataToList twice adds every item
	 * again.
	 */
	public List<Object> list = new ArrayList<Object>();
	/**
	 * For codes 1 to 3 this is cast to Context, so the object passed must also be an Android
	 * Context or the login handler throws ClassCastException.
	 */
	public HttpResponseInterface activity;

	public Data(String urlNum, Object resultObj, HttpResponseInterface activity) {
		super();
		this.urlNum = urlNum;
		this.resultObj = resultObj;
		this.activity = activity;
	}
	
	public HttpResponseInterface getActivity() {
		return activity;
	}

	public void setActivity(HttpResponseInterface activity) {
		this.activity = activity;
	}

	public String getUrlNum() {
		return urlNum;
	}

	public void setUrlNum(String urlNum) {
		this.urlNum = urlNum;
	}

	public Object getResultObj() {
		return resultObj;
	}

	public void setResultObj(Object resultObj) {
		this.resultObj = resultObj;
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	/**
	 * 根据urlNum 把实体类 转化为对象 添加到list集合中
	 */
	public void addDataToList() {
		// Matching is by exact string equality, so "08" or " 8" falls through every branch and
		// leaves list untouched. Codes 1, 2 and 3 share one handler.
		if ("1".equals(urlNum)){
			API_LOGIN_1_2_3();
		}else if ("2".equals(urlNum)){
			API_LOGIN_1_2_3();
		}else if ("3".equals(urlNum)){
			API_LOGIN_1_2_3();
		}else if ("8".equals(urlNum)) {
			API_SBTZLIST_8();
		}else if ("9".equals(urlNum)) {
			API_SBTZGET_9();
		}else if ("11".equals(urlNum)) {
			API_LCTYLIST_11();
		}else if ("12".equals(urlNum)) {
			API_LCTYGET_12();
		}else if ("16".equals(urlNum)) {
			API_ZQZRLIST_16();
		}else if ("17".equals(urlNum)) {
			API_ZQZRGET_17();
		}else if ("27".equals(urlNum)) {
			API_USRSBTZLIST_27();
		}else if ("28".equals(urlNum)) {
			API_USRSLCTYLIST_28();
		}else if ("29".equals(urlNum)) {
			API_USRXXGLLIST_29();
		}
	}

	/**
	 * Reads the account key "yhzh" and compares it with the value stored locally under "user". On
	 * a match, the stored user from Tool.get_bendi_User is updated from the response; otherwise a
	 * new UserMode is. Either way the user is saved and added as the single list item. If "yhzh"
	 * is missing, the error is printed and the empty default is compared instead.
	 */
	private void API_LOGIN_1_2_3() {
		JSONObject json = (JSONObject) resultObj;
		String yhzh = "";
		try {
			yhzh = json.getString("yhzh");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String bendi = Tool.readData((Context) getActivity(), "user", "yhzh");
		// yhzh is never null here, so a null stored value compares unequal instead of throwing.
		if (yhzh.equals(bendi)) {
			UserMode user = Tool.get_bendi_User((Context) getActivity());
			user.initMakeData(json);
			user.saveUserToDB((Context) activity);
			list.add(user);
		} else {
			UserMode user = new UserMode();
			user.initMakeData(json);
			user.saveUserToDB((Context) activity);
			list.add(user);
		}
	}

	private void API_SBTZLIST_8() {
		JSONArray jsonArray = (JSONArray) resultObj;
		// A JSONException on one element skips only that element; for example, an array of three
		// whose second entry is not an object yields two items.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				SanProject san = new SanProject();
				// Passes "liebiao" as the second argument, whereas the single-item handler for
				// code 9 passes an empty string.
				san.initMakeData_list(json, "liebiao");
				list.add(san);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void API_SBTZGET_9() {
		JSONObject json = (JSONObject) resultObj;
		SanProject san = new SanProject();
		san.initMakeData_listInfo(json, "");
		list.add(san);
	}

	private void API_LCTYLIST_11() {
		JSONArray jsonArray = (JSONArray) resultObj;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				TiYanProject tiyan = new TiYanProject();
				tiyan.initMakeData_list(json);
				list.add(tiyan);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void API_LCTYGET_12() {
		JSONObject json = (JSONObject) resultObj;
		TiYanProject tiyan = new TiYanProject();
		tiyan.initMakeData_listInfo(json);
		list.add(tiyan);
	}

	/**
	 * Public, unlike the other handlers, so it can be called directly; it then appends without any
	 * check of urlNum.
	 */
	public void API_ZQZRLIST_16() {
		JSONArray jsonArray = (JSONArray) resultObj;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				ZhaiQuanProject zhaiquan = new ZhaiQuanProject();
				zhaiquan.initMakeData_list(json);
				list.add(zhaiquan);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void API_ZQZRGET_17() {
		JSONObject json = (JSONObject) resultObj;
		ZhaiQuanProject zhaiquan = new ZhaiQuanProject();
		zhaiquan.initMakeData_listInfo(json);
		list.add(zhaiquan);
	}

	private void API_USRSBTZLIST_27() {
		JSONArray jsonArray = (JSONArray) resultObj;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				SanProject san = new SanProject();
				// Uses the my_listInfo loader instead of the list loader, with the same
				// per-element skipping as the other array handlers.
				san.initMakeData_my_listInfo(json);
				list.add(san);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	private void API_USRSLCTYLIST_28() {
		JSONArray jsonArray = (JSONArray) resultObj;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				TiYanProject tiyan = new TiYanProject();
				// Same per-element skipping as above, using TiYanProject's my_listInfo loader.
				tiyan.initMakeData_my_listInfo(json);
				list.add(tiyan);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The result is an object holding a "lists" array. Each Notification is filled from its own
	 * element and then also given the whole result object, the same one for every item. A missing
	 * "lists" adds nothing, and a bad element is skipped.
	 */
	private void API_USRXXGLLIST_29() {
		JSONObject result = (JSONObject) resultObj;
		try {
			JSONArray jsonArray = result.getJSONArray("lists");
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject json = jsonArray.getJSONObject(i);
					Notification notification = new Notification();
					notification.initMakeData_listInfo(json);
					notification.initMakeData_listInfo1(result);
					list.add(notification);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	
	
}
