/*
 * Converts dp to pixels by screen density, rounding to nearest: 3dp at 1.5 gives 5.
 */
package com.cyrerel.util;

import android.content.Context;

public class TimeUtil {

	/**
	 * dp 转为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
