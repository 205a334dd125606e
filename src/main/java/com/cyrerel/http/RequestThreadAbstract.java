/*
 * Runs one HTTP request on whatever thread calls run(): it builds a form body from the caller's
 * map, posts it to getUrl() and parses the JSON reply. It reports through the callback object, or
 * through the handler when no usable reply arrives. Callbacks run on that same thread, so
 * implementations post to a handler for UI work.
 */
package com.cyrerel.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.Tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次网络请求：把 map 的参数 POST 到 getUrl()，回复都是 {code, msg, rvalue}。
 * code 为 "0" 时 rvalue 交给 Data 解析，再回调 httpResponse_success；否则回调 httpResponse_fail。
 * 没有回复时给 handler 发 what=0，data 里带 errMsg。
 */
public abstract class RequestThreadAbstract implements Runnable {

	private int type;
	private Map<String, String> map;
	private HttpResponseInterface activity;
	private Handler handler;

	public RequestThreadAbstract(int type, Map<String, String> map, HttpResponseInterface activity, Handler handler) {
		this.type = type;
		this.map = map;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * 这个请求的完整地址
	 */
	protected abstract String getUrl();

	@Override
	public void run() {
		try {
			// This is a copy, so adding yhzh here never changes the caller's map, which is the map
			// the callbacks receive.
			Map<String, String> params = new HashMap<String, String>(map);
			// 已登录时带上本地用户的账号
			String yhzh = Tool.readData((Context) activity, "user", "yhzh");
			// A yhzh the caller put in, such as the login account, wins over the saved one.
			if (yhzh.length() > 0 && !params.containsKey("yhzh")) {
				params.put("yhzh", yhzh);
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with null values are left out; the order follows HashMap iteration, so
				// it is not fixed.
				if (entry.getValue() != null) {
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw IOException, which lands in the
			// catch just like a dropped connection.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(reply.toString("UTF-8"));
			// A reply that is not JSON or lacks "code" throws JSONException and is also reported
			// as what=0.
			if ("0".equals(json.getString("code"))) {
				Data data = new Data(String.valueOf(type), json.opt("rvalue"), activity);
				data.addDataToList();
				activity.httpResponse_success(map, data.getList(), json);
			} else {
				activity.httpResponse_fail(map, json.optString("msg"), json);
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(0);
			Bundle bundle = new Bundle();
			bundle.putString("errMsg", "网络连接失败，请稍后再试");
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
