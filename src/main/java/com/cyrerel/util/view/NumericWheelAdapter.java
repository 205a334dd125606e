/*
 * Builds every label once in the constructor: 1 to 12 with "%02d" gives "01" to "12", and a min
 * above max gives an empty list.
 */
package com.cyrerel.util.view;

import java.util.ArrayList;
import java.util.List;

/**
 * min 到 max 的整数，按 format 显示（如 "%02d"）
 */
public class NumericWheelAdapter extends ListWheelAdapter<String> {

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		super(numbers(minValue, maxValue, format));
	}

	private static List<String> numbers(int minValue, int maxValue, String format) {
		List<String> numbers = new ArrayList<String>();
		for (int i = minValue; i <= maxValue; i++) {
			numbers.add(String.format(format, i));
		}
		return numbers;
	}
}
