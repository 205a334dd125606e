/*
 * Integer codes for the three display states of a gesture pattern point.
 */
package com.cyrerel.lock.common;

public class Constants {
	/**
	 * 点未触发的状态
	 */
	public static final int POINT_STATE_NORMAL = 0;
	/**
	 * 点被选中的状态
	 */
	public static final int POINT_STATE_SELECTED = 1;
	/**
	 * 点被画错的状态
	 */
	public static final int POINT_STATE_WRONG = 2;
}
