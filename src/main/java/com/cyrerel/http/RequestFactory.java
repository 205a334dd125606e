/*
 * Maps request type numbers to URL paths and builds request threads whose getUrl joins the server
 * base to the path for their type.
 */
package com.cyrerel.http;

import android.os.Handler;

import com.cyrerel.util.HttpResponseInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 按请求类型造出请求线程。服务器地址取系统属性 cyrerel.server，默认本机 http://127.0.0.1:8080。
 */
public class RequestFactory {

	private static final Map<Integer, String> PATHS = new HashMap<Integer, String>();

	static {
		PATHS.put(1, "/user/login");// 登录
		PATHS.put(5, "/sms/send");// 发送短信验证码
		PATHS.put(6, "/sms/check");// 校验短信验证码
		PATHS.put(12, "/tiyan/get");// 理财体验项目详情
		PATHS.put(13, "/tiyan/apply");// 申请理财体验
		PATHS.put(14, "/quan/list");// 会员的体验券
		PATHS.put(15, "/quan/add");// 添加体验券
		PATHS.put(22, "/user/changePhone");// 修改手机号
		PATHS.put(29, "/message/list");// 消息列表
		PATHS.put(37, "/message/read");// 消息已读
	}

	/**
	 * type must be a key of PATHS for the URL to carry a real path.
	 */
	public static RequestThreadAbstract createRequestThread(final int type, Map<String, String> map,
			HttpResponseInterface activity, Handler handler) {
		return new RequestThreadAbstract(type, map, activity, handler) {
			@Override
			protected String getUrl() {
				return System.getProperty("cyrerel.server", "http://127.0.0.1:8080") + PATHS.get(type);
			}
		};
	}
}
