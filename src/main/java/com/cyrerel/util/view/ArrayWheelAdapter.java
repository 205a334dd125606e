/*
 * Wraps an array through Arrays.asList, which gives a fixed-size list backed by that array.
 */
package com.cyrerel.util.view;

import java.util.Arrays;

/**
 * 数组做滚轮的数据
 */
public class ArrayWheelAdapter<T> extends ListWheelAdapter<T> {

	public ArrayWheelAdapter(T[] items) {
		super(Arrays.asList(items));
	}
}
