/*
 * Reads items by index; getItem uses String.valueOf, so a null item displays as "null".
 */
package com.cyrerel.util.view;

import java.util.List;

/**
 * 滚轮的数据：一项显示为它的 toString
 */
public class ListWheelAdapter<T> {

	private List<T> items;

	public ListWheelAdapter(List<T> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItem(int index) {
		return String.valueOf(items.get(index));
	}
}
