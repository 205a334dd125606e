/*
 * Robolectric tests of the picker dialogs built from WheelView. Each test opens a dialog from a
 * blank activity, turns its wheels with real drags or setCurrentItem, presses a dialog button, and
 * checks what the callback received in chosen. It covers value and position pickers, the province
 * and city pair, bounded and cyclic date pickers, and the month-length rule.
 */
package com.cyrerel.util.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.cyrerel.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WheelViewDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Holds the last values a dialog's callback delivered; the cancel case relies on it keeping
	 * the earlier result.
	 */
	private String[] chosen;

	private static WheelView wheel(int index) {
		// The wheels are the children of layout_container in the latest dialog, left to right.
		return (WheelView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_container)).getChildAt(index);
	}

	/** Drags the wheel by rows: up turns to later items. */
	private static void turn(WheelView wheel, int rows) {
		// Matches WheelView's 40dp row, so a drag of rows rows moves exactly that many items.
		float rowHeight = 40 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		// An upward drag (smaller y) gives positive steps in WheelView, turning to later items.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500 - rows * rowHeight, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 - rows * rowHeight, 0));
	}

	private static void press(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void confirmHandsOnTheTurnedValuesAndPositions() {
		WheelViewDialog.showSelectDialog(activity, "选择", 5, values -> chosen = values,
				new String[] { "a", "b", "c", "d", "e" }, new String[] { "x", "y", "z" });
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("选择", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		// A one-row turn ending on d means the first wheel began on c.
		turn(wheel(0), 1);
		turn(wheel(1), -3);
		press(R.id.btn_positive);
		assertArrayEquals(new String[] { "d", "x" }, chosen);
		assertFalse(dialog.isShowing());

		int[][] positions = new int[1][];
		// This overload hands back wheel positions instead of values.
		WheelViewDialog.showSelectDialog(activity, "序号", 5, 1, selected -> positions[0] = selected,
				new String[] { "a", "b", "c" }, new String[] { "x", "y", "z" });
		turn(wheel(1), 1);
		press(R.id.btn_positive);
		// Position 2 after a one-row turn shows the second wheel began at 1.
		assertArrayEquals(new int[] { 1, 2 }, positions[0]);

		WheelViewDialog.showSelectTimeDialog(activity, "时间", values -> chosen = values);
		wheel(0).setCurrentItem(7);
		wheel(1).setCurrentItem(5);
		// Cancelling closes the dialog without calling back, so chosen still holds the first
		// dialog's values.
		press(R.id.btn_negative);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertArrayEquals(new String[] { "d", "x" }, chosen);
	}

	@Test
	public void cityListFollowsTheProvince() {
		// LinkedHashMap keeps the provinces in insertion order, which is the order the first wheel
		// shows them.
		Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
		cities.put("广东", Arrays.asList("广州", "深圳", "珠海"));
		cities.put("江苏", Arrays.asList("南京", "苏州"));
		cities.put("浙江", Arrays.asList("杭州", "宁波", "温州", "绍兴"));
		WheelViewDialog.showSelectCityDialog(activity, "城市", values -> chosen = values, cities);
		turn(wheel(0), 1);
		press(R.id.btn_positive);
		// Moving the province wheel swaps the city wheel's list for that province's cities.
		assertArrayEquals(new String[] { "浙江", "温州" }, chosen);
	}

	@Test
	public void boundedDateStartsOnTodayClampedIntoItsRange() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Today lies after the upper bound, so the start clamps to the upper bound, with month and
		// day padded to two digits.
		WheelViewDialog.showSelectDateDialog(activity, null, "日期", 2000, 1, 1, year - 1, 6, 15, values -> chosen = values);
		press(R.id.btn_positive);
		assertArrayEquals(new String[] { String.valueOf(year - 1), "06", "15" }, chosen);

		// Here the whole range lies in the future, so the start clamps to the lower bound.
		WheelViewDialog.showSelectDateDialog(activity, null, "日期", year + 1, 3, 5, year + 3, 6, 20, values -> chosen = values);
		press(R.id.btn_positive);
		assertArrayEquals(new String[] { String.valueOf(year + 1), "03", "05" }, chosen);
	}

	@Test
	public void cyclicWheelWrapsRound() {
		WheelViewDialog.showSelectDateDialog(activity, "日期", values -> chosen = values);
		wheel(1).setCurrentItem(11);
		wheel(2).setCurrentItem(0);
		// Month wheel at index 11 turned one row up wraps to index 0, "01".
		turn(wheel(1), 1);
		// Day index 0 turned one row down wraps to the last day, and January has 31.
		turn(wheel(2), -1);
		press(R.id.btn_positive);
		assertEquals("01", chosen[1]);
		assertEquals("31", chosen[2]);
	}

	@Test
	public void daysOfMonthFollowLeapYears() {
		// A year divisible by 400 is leap, by 100 only is not, and by 4 otherwise is.
		assertEquals(29, WheelViewDialog.getDaysOfMonth(2000, 2));
		assertEquals(28, WheelViewDialog.getDaysOfMonth(1900, 2));
		assertEquals(29, WheelViewDialog.getDaysOfMonth(2024, 2));
		assertEquals(28, WheelViewDialog.getDaysOfMonth(2023, 2));
		assertEquals(30, WheelViewDialog.getDaysOfMonth(2023, 4));
		assertEquals(31, WheelViewDialog.getDaysOfMonth(2023, 12));
	}
}
