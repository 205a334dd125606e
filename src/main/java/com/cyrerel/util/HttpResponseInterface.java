/*
 * Callback contract for an HTTP request: success passes a result list and an object, failure
 * passes an error code.
 */
package com.cyrerel.util;

import java.util.List;
import java.util.Map;

/**
 * http请求响应接口
 */
public interface HttpResponseInterface {
	/**
	 * http请求响应成功
	 */
	public void httpResponse_success(Map<String, String> task_name,
			List<Object> lists, Object cls);
	public void httpResponse_fail(Map<String, String> task_name, String err_code, Object cls);
}
