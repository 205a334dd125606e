/*
 * Builds and shows wheel-picker dialogs anchored to the bottom of the screen: multi-column string
 * pickers, a province/city picker, an hour/minute picker and three year/month/day pickers. Every
 * method inflates the same layout, adds one WheelView per column to its container, sets the title,
 * wires the two buttons and then sizes the window to the display width before showing it. Nothing
 * is read from the wheels until the positive button is tapped; that handler turns wheel positions
 * into values and passes them to a callback, and both buttons cancel the dialog. The date pickers
 * keep their columns consistent through change listeners that rebuild the month and day adapters,
 * using getDaysOfMonth for month lengths. There are no fields, so each dialog's state lives only
 * in the locals its listeners capture.
 */
package com.cyrerel.util.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cyrerel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper with no fields: every call builds an independent dialog, and its wheels, data
 * and callback are reached by the button and wheel listeners through captured final locals.
 */
public class WheelViewDialog {
	
	/**
	 * 选择弹出框（提供多组数据进行选择）
	 * 
	 * @param context
	 * @param title
	 *            弹出框的标题
	 * @param visibleItems
	 *            设置可见项目的数量
	 * @param callback
	 *            设置回调方法
	 * @param datas
	 *            弹出框的数据
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public static void showSelectDialog(Context context, String title,
			final int visibleItems, final WheelCallback callback,
			final String[]... datas) {
		// Each dialog uses the dialogw theme and is fully configured below before show() is called
		// at the end of the method.
		Dialog dialog = new Dialog(context, R.style.dialogw);
		// Inflated with a null parent, so attributes on the layout root that need a parent are
		// ignored; setContentView later gives the view its place in the dialog window.
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		// One params object is shared by every wheel; the equal weight of 1 gives each column the
		// same share of the container.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		// One wheel per String[] passed in the varargs; with no arrays the dialog shows only the
		// title and buttons, and the callback receives an empty array.
		final int size = datas.length;
		for (int i = 0; i < size; i++) {
			WheelView wheelView = new WheelView(context);
			wheelView.setVisibleItems(visibleItems);
			wheelView.setCyclic(false);
			// The tag is a boxed Integer, and findViewWithTag matches tags with equals, so the
			// boxed i in the click handler finds this same wheel again.
			wheelView.setTag(i);// 设置id便于查找对象
			wheelView.setAdapter(new ArrayWheelAdapter<String>(datas[i]));
			// Starts each column on its middle item: 5 items start at index 2, 4 items also at
			// index 2. Each column needs at least one item, because the confirm handler indexes
			// datas[i] by the wheel position.
			wheelView.setCurrentItem(datas[i].length / 2);
			container.addView(wheelView, params);
		}
		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position i of the result holds the string shown in column i, so the caller gets
				// values in the same order as the arrays it passed.
				String[] results = new String[datas.length];
				for ( int i = 0; i < datas.length; i++) {
					WheelView wheelView = (WheelView) llContent.findViewWithTag(i);
					int index = wheelView.getCurrentItem();
					String value = datas[i][index];
					results[i] = value;
				}
				if (callback != null) {
					callback.selected(results);
				}
				// The callback runs before cancel(), so it still sees the dialog open; the dialog
				// is cancelled even when no callback was given.
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		// The same window setup closes every method: gravity bottom-left with a zero offset puts
		// the dialog flush against the bottom-left corner, and a width equal to the display width
		// makes it span the screen.
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		// Applies the AnimBottom window animation style to the dialog's show and hide transitions.
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Receives one string per column, in column order; the varargs form lets the city dialog pass
	 * (province, city) and the date dialogs pass (year, month, day).
	 */
	public interface WheelCallback{
		void selected(String... selecteds);
	}
	
	/**
	 * 选择弹出框（提供多组数据进行选择）
	 * 
	 * @param context
	 * @param title
	 *            弹出框的标题
	 * @param visibleItems
	 *            设置可见项目的数量
	 * @param currentItem 当前选择的序号
	 * @param callback
	 *            设置回调方法
	 * @param datas
	 *            弹出框的数据
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public static void showSelectDialog(Context context, String title,
			final int visibleItems, final int currentItem, final WheelCallbackForIndex callback,
			final String[]... datas) {
		// Same construction as the string overload above, except for the starting position and the
		// kind of result passed to the callback.
		Dialog dialog = new Dialog(context, R.style.dialogw);
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		final int size = datas.length;
		for (int i = 0; i < size; i++) {
			WheelView wheelView = new WheelView(context);
			wheelView.setVisibleItems(visibleItems);
			wheelView.setCyclic(false);
			wheelView.setTag(i);// 设置id便于查找对象
			wheelView.setAdapter(new ArrayWheelAdapter<String>(datas[i]));
			// Every column starts at the same index currentItem, unlike the other overload, which
			// centres each column on its own middle item.
			wheelView.setCurrentItem(currentItem);
			container.addView(wheelView, params);
		}
		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports positions instead of strings, so the caller maps each index back into
				// its own arrays; index i belongs to column i.
				int[] results = new int[datas.length];
				for ( int i = 0; i < datas.length; i++) {
					WheelView wheelView = (WheelView) llContent.findViewWithTag(i);
					int index = wheelView.getCurrentItem();
					results[i] = index;
				}
				if (callback != null) {
					callback.selected(results);
				}
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Receives one zero-based position per column, in column order.
	 */
	public interface WheelCallbackForIndex{
		void selected(int... selecteds);
	}

	/**
	 * 选择城市弹出框
	 * 
	 * @param context
	 * @param title
	 *            弹出框的标题
	 * @param callback
	 *            设置回调方法
	 * @param datas
	 *            省份与城市数据
	 */
	@SuppressLint("InflateParams")
	public static void showSelectCityDialog(Context context, String title,
			final WheelCallback callback,
			final Map<String, List<String>> datas) {
		Dialog dialog = new Dialog(context, R.style.dialogw);
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final WheelView cityWheel;
		final WheelView provinceWheel;
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		// The wheel shows provinces in the map's key iteration order, and a position on the wheel
		// is an index into this list, which the listener and confirm handler use to look the
		// province up again.
		final List<String> provinces = new ArrayList<String>();
		for (String province : datas.keySet()) {
			provinces.add(province);
		}

		provinceWheel = new WheelView(context);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setCyclic(false);
		provinceWheel.setAdapter(new ListWheelAdapter<String>(provinces));
		// Starts on the middle province, e.g. index 3 of 7; the map must not be empty, since
		// provinces.get below needs at least one key.
		provinceWheel.setCurrentItem(provinces.size() / 2);
		container.addView(provinceWheel, params);

		final String province = provinces.get(provinces.size() / 2);
		// Each province key must map to a non-null list, because its size is read right away to
		// centre the city wheel.
		final List<String> citys = datas.get(province);

		cityWheel = new WheelView(context);
		cityWheel.setVisibleItems(5);
		cityWheel.setCyclic(false);
		cityWheel.setAdapter(new ListWheelAdapter<String>(citys));
		cityWheel.setCurrentItem(citys.size() / 2);
		container.addView(cityWheel, params);

		// Whenever the province wheel moves, the city wheel gets a new adapter holding the new
		// province's cities and is re-centred, so the two columns always belong together.
		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				List<String> citys = datas.get(provinces.get(newValue));
				cityWheel.setAdapter(new ListWheelAdapter<String>(citys));
				cityWheel.setCurrentItem(citys.size() / 2, true);
			}
		});

		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The province and city list are read again from the wheel and the map here,
				// because the captured citys list above only belongs to the province shown first.
				String province = provinces.get(provinceWheel.getCurrentItem());
				List<String> citys = datas.get(province);
				String city = citys.get(cityWheel.getCurrentItem());
				if (callback != null) {
					callback.selected(province, city);
				}
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 选择时间弹出框（默认选择当前时间）
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param callback
	 *            设置回调方法
	 */
	@SuppressLint("InflateParams")
	public static void showSelectTimeDialog(Context context, String title,
			final WheelCallback callback) {
		Dialog dialog = new Dialog(context, R.style.dialogw);
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final WheelView hourWheel;
		final WheelView minuteWheel;
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		// Takes the current hour (24-hour clock) and minute, so the dialog opens on the present
		// time.
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		hourWheel = new WheelView(context);
		hourWheel.setLabel("时");
		hourWheel.setCyclic(false);
		hourWheel.setVisibleItems(5);
		// The adapters start at 0, so a wheel position equals its value: at 14:05 the hour wheel
		// starts at position 14 and the minute wheel at position 5.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setCurrentItem(hour);
		container.addView(hourWheel, params);

		minuteWheel = new WheelView(context);
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(false);
		minuteWheel.setVisibleItems(5);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCurrentItem(minute);
		container.addView(minuteWheel, params);

		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Because the adapters start at 0, the positions are the hour and minute
					// themselves; %02d pads them, so 9:05 is reported as "09" and "05".
					int hour = hourWheel.getCurrentItem();
					int minute = minuteWheel.getCurrentItem();
					callback.selected(String.format("%02d", hour), String.format("%02d", minute));
				}
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 选择时间弹出框（可自定义时间范围）
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param minYear
	 *            日期下限年份
	 * @param minMonth
	 *            日期下限月份 最小1
	 * @param minDay
	 *            日期下限天 最小1
	 * @param maxYear
	 *            日期上限年份
	 * @param maxMonth
	 *            日期上限月份 最大12
	 * @param maxDay
	 *            日期上限天 最大31
	 * @param callback
	 *            设置回调方法
	 */
	@SuppressLint("InflateParams")
	public static void showSelectDateDialog(Context context, String callBack, String title,
			int minYear, int minMonth, int minDay, int maxYear, int maxMonth,
			int maxDay, final WheelCallback callback) {
		Dialog dialog = new Dialog(context, R.style.dialogw);
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final WheelView yearWheel;
		final WheelView monthWheel;
		final WheelView dayWheel;
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		// Today's date is the starting point; the branches below clamp it into the range from
		// minYear-minMonth-minDay to maxYear-maxMonth-maxDay.
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 如果日期上限年小于当前年份 则相应调整 月、日 的上限 如果日期下限年大于当前年份 则相应调整 月、日 的下限
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0 while the min and max months count from 1, which is why the
		// comparisons use month + 1 and the assignments store maxMonth - 1 or minMonth - 1.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Today lies after the last allowed year, so the start becomes the upper bound: today in
		// 2024 with a maximum of 2020-03-15 gives year 2020, month 2 (March) and day 15.
		if(year > maxYear){
			year = maxYear;
			month = maxMonth - 1;
			day = maxDay;
		}else if(year < minYear){
			year = minYear;
			month = minMonth - 1;
			day = minDay;
		}else if(year == maxYear){
			if((month + 1) > maxMonth){
				month = maxMonth - 1;
				day = maxDay;
			}else if((month + 1) == maxMonth){
				if (year == minYear && (month + 1) == minMonth) {
					if (day > maxDay) {
						day = maxDay;
					} else if (day < minDay) {
						day = minDay;
					}
				}else{
					if(day >= maxDay){
						day = maxDay;
					}
				}
			}else{// 月 小于上限月
				// Below the upper month but in the lower bound year, so the start may still have
				// to be lifted up to minMonth and minDay.
				if(year == minYear){
					if((month + 1) == minMonth){
						if(day <= minDay){
							day = minDay;
						}
					}else if((month + 1) < minMonth){
						month = minMonth - 1;
						day = minDay;
					}
				}
			}
		}else{// 年 小于上限年
			// Year lies after minYear and before maxYear or equals minYear; only the minYear case
			// needs lifting to the lower month or day.
			if(year == minYear){
				if((month + 1) < minMonth){
					month = minMonth - 1;
					day = minDay;
				}else if((month + 1) == minMonth){
					if(day <= minDay){
						day = minDay;
					}
				}
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		yearWheel = new WheelView(context);
		yearWheel.setLabel("年");
		yearWheel.setCyclic(false);
		yearWheel.setVisibleItems(5);
		// The year wheel covers minYear to maxYear inclusive, so its first value is minYear.
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear, "%04d"));
		container.addView(yearWheel, params);

		monthWheel = new WheelView(context);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(false);
		monthWheel.setVisibleItems(5);
		// When the range spans more than one year the month wheel starts at minMonth and goes up
		// to 12; only a single-year range is capped at maxMonth.
		if (minYear != maxYear) {
			monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12, "%02d"));
		} else {
			monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth,
					"%02d"));
		}
		container.addView(monthWheel, params);

		dayWheel = new WheelView(context);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(false);
		dayWheel.setVisibleItems(5);
		// If the bound months differ the day wheel runs from minDay to the length of the start
		// month, e.g. 5 to 30 for a start in April; otherwise it runs from minDay to maxDay.
		if (minMonth != maxMonth) {
			dayWheel.setAdapter(new NumericWheelAdapter(minDay,
					getDaysOfMonth(year, month + 1), "%02d"));
		} else {
			dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay, "%02d"));
		}
		container.addView(dayWheel, params);

		yearWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Each value is rebuilt as position plus the wheel's first value, e.g. position 3
				// on a wheel starting at 2018 gives 2018 + 3 = 2021.
				int year = yearWheel.getCurrentItem() + yearWheel.getItem(0);
				int month = monthWheel.getCurrentItem()
						+ monthWheel.getItem(0);// 单位是月
				int day = dayWheel.getCurrentItem() + dayWheel.getItem(0);// 单位是天
				int minMonthTmp = 1, maxMonthTmp = 12, currentMonthTmp = month;
				// The defaults allow a full year and a full month; the two blocks below narrow
				// them only at the bound years.
				int minDayTmp = 1, maxDayTmp = getDaysOfMonth(year, month), currentDayTmp = day;
				// 根据年月判断周边各项的滚动范围
				if (year <= minYear) {// 在下限年范围内
					minMonthTmp = minMonth;// 月下限等于下限的月
					maxMonthTmp = 12;
					if (month < minMonth) {// 月在下限月之下则月设为下限月
						currentMonthTmp = minMonth;
					} else {
						currentMonthTmp = month;
					}
					if (month <= minMonth) {
						minDayTmp = minDay;
						maxDayTmp = getDaysOfMonth(year, currentMonthTmp);
						if (day < minDay) {// 日在下限日之下则日期设为下限日期
							currentDayTmp = minDay;
						} else {
							currentDayTmp = day;
						}
					}
				}
				// This block runs after the lower-bound block, so when minYear equals maxYear its
				// month and day ranges are the ones that take effect.
				if (year >= maxYear) {// 在上限年范围内
					minMonthTmp = 1;
					maxMonthTmp = maxMonth;// 月上限等于上限的月
					if (month > maxMonth) {// 月在上限月之上则月设为上限月
						currentMonthTmp = maxMonth;
					} else {
						currentMonthTmp = month;
					}
					if (month >= maxMonth) {
						minDayTmp = 1;
						maxDayTmp = maxDay;
						if (day > maxDay) {// 日在上限日之上则日期设为上限日期
							currentDayTmp = maxDay;
						} else {
							currentDayTmp = day;
						}
					}
				}
				// Both adapters are replaced, then positions are set relative to the new first
				// values: month 5 on a wheel starting at 3 becomes position 2.
				monthWheel.setAdapter(new NumericWheelAdapter(minMonthTmp,
						maxMonthTmp, "%02d"));
				dayWheel.setAdapter(new NumericWheelAdapter(minDayTmp, maxDayTmp,
						"%02d"));
				monthWheel.setCurrentItem(currentMonthTmp - minMonthTmp);
				dayWheel.setCurrentItem(currentDayTmp - minDayTmp);
			}
		});
		// A month change only alters the day range: minDay applies only in the exact lower bound
		// year and month, maxDay only in the exact upper bound year and month, and every other
		// month gets 1 up to its full length, e.g. 1 to 29 for February 2024.
		monthWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = yearWheel.getCurrentItem() + yearWheel.getItem(0);
				int month = monthWheel.getCurrentItem()
						+ monthWheel.getItem(0);
				int day = dayWheel.getCurrentItem() + dayWheel.getItem(0);
				int minDayTmp = 1, maxDayTmp = getDaysOfMonth(year, month), currentDayTmp = day;
				// 根据年月判断周边各项的滚动范围
				if (year == minYear && month == minMonth) {
					minDayTmp = minDay;
					maxDayTmp = getDaysOfMonth(year, month);
					if (day < minDay) {// 日在下限日之下则日期设为下限日期
						currentDayTmp = minDay;
					} else {
						currentDayTmp = day;
					}
				}
				if (year == maxYear && month == maxMonth) {
					minDayTmp = 1;
					maxDayTmp = maxDay;
					if (day > maxDay) {// 日在上限日之上则日期设为上限日期
						currentDayTmp = maxDay;
					} else {
						currentDayTmp = day;
					}
				}
				dayWheel.setAdapter(new NumericWheelAdapter(minDayTmp, maxDayTmp, "%02d"));
				// The day position is counted from the new first day, so day 10 on a wheel
				// starting at 5 becomes position 5.
				dayWheel.setCurrentItem(currentDayTmp - minDayTmp);
			}
		});
		// The year position is the year minus minYear. For example, 2005 with minYear 2000 is
		// position 5. The month and day positions likewise count from the first value of their
		// wheels.
		yearWheel.setCurrentItem(year - minYear);
		// month is still zero-based from Calendar, so 1 is added before subtracting the wheel's
		// first value: May (4) on a wheel starting at 3 gives position 2.
		monthWheel.setCurrentItem(month + 1 - monthWheel.getItem(0));// 单位是月
		dayWheel.setCurrentItem(day - dayWheel.getItem(0));// 单位是天

		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Values are rebuilt from position plus first value, because the month and day
					// wheels may not start at 1 after a listener has rebuilt them.
					int year = yearWheel.getCurrentItem() + yearWheel.getItem(0);
					int month = monthWheel.getCurrentItem() + monthWheel.getItem(0);// 单位是月
					int day = dayWheel.getCurrentItem() + dayWheel.getItem(0);// 单位是天
					// Year, month and day are padded to 4, 2 and 2 digits, e.g. "2021", "03",
					// "07".
					callback.selected(String.format("%04d", year), String
							.format("%02d", month), String.format("%02d", day));
				}
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 选择时间弹出框（可自定义 年份范围）
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param minYear
	 *            日期下限年份
	 * @param maxYear
	 *            日期上限年份
	 * @param callback
	 *            设置回调方法
	 */
	@SuppressLint("InflateParams")
	public static void showSelectDateDialog(Context context, String callBack, String title,
			int minYear, int maxYear, final WheelCallback callback) {
		Dialog dialog = new Dialog(context, R.style.dialogw);
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final WheelView yearWheel;
		final WheelView monthWheel;
		final WheelView dayWheel;
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;

		yearWheel = new WheelView(context);
		yearWheel.setLabel("年");
		// Unlike the bounded dialog above, all three wheels here are cyclic and the month and day
		// ranges are not narrowed at the bound years.
		yearWheel.setCyclic(true);
		yearWheel.setVisibleItems(5);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear, "%04d"));
		// The year adapter starts at minYear, so the position is the current year minus minYear;
		// the current year has to lie between minYear and maxYear for this position to fall inside
		// the wheel.
		yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
		container.addView(yearWheel, params);

		monthWheel = new WheelView(context);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.setVisibleItems(5);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		// Calendar.MONTH counts from 0 and the wheel starts at 1, so the zero-based month is
		// already the right position.
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		container.addView(monthWheel, params);

		dayWheel = new WheelView(context);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.setVisibleItems(5);
		// The day wheel first covers the length of the current month, and the day position is the
		// day of the month minus 1.
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1), "%02d"));
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);
		container.addView(dayWheel, params);

		// Only the day adapter is replaced, to match the new month's length, e.g. 1 to 28 after
		// moving to February 2023; the day position is not reset here.
		monthWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheels start at minYear and at 1, so a position plus that fixed first value
				// gives the year and month.
				int year = yearWheel.getCurrentItem() + minYear;
				int month = monthWheel.getCurrentItem() + 1;// 单位是月
				dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(
						year, month), "%02d"));
			}
		});
		// A year change can alter February's length, e.g. 29 days in 2024 against 28 in 2023, so
		// the day range is rebuilt here too.
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = yearWheel.getCurrentItem() + minYear;
				int month = monthWheel.getCurrentItem() + 1;// 单位是月
				dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(
						year, month), "%02d"));
			}
		});

		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Positions become values with the same fixed offsets the adapters start at:
					// minYear, 1 and 1.
					int year = yearWheel.getCurrentItem() + minYear;
					int month = monthWheel.getCurrentItem() + 1;// 单位是月
					int day = dayWheel.getCurrentItem() + 1;// 单位是天
					callback.selected(String.format("%04d", year), String
							.format("%02d", month), String.format("%02d", day));
				}
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 选择时间弹出框（年份范围1800-2200）
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param callback
	 *            设置回调方法
	 */
	@SuppressLint("InflateParams")
	public static void showSelectDateDialog(Context context, String title,
			final WheelCallback callback) {
		Dialog dialog = new Dialog(context, R.style.dialogw);
		final View llContent = LayoutInflater.from(context).inflate(
				R.layout.wheelview_dialog, null);
		final WheelView yearWheel;
		final WheelView monthWheel;
		final WheelView dayWheel;
		final LinearLayout container = (LinearLayout) llContent
				.findViewById(R.id.layout_container);
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;

		yearWheel = new WheelView(context);
		yearWheel.setLabel("年");
		yearWheel.setCyclic(true);
		yearWheel.setVisibleItems(5);
		// Fixed 1800 to 2200 year range; the current year's position is its value minus 1800, e.g.
		// 2024 is position 224.
		yearWheel.setAdapter(new NumericWheelAdapter(1800, 2200, "%04d"));
		yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - 1800);
		container.addView(yearWheel, params);

		monthWheel = new WheelView(context);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.setVisibleItems(5);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		// The same zero-based Calendar month and day-minus-one positioning as the previous
		// overload is used for the month and day wheels.
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		container.addView(monthWheel, params);

		dayWheel = new WheelView(context);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.setVisibleItems(5);
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1), "%02d"));
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);
		container.addView(dayWheel, params);

		// Rebuilds the day range for the month now shown, with 1800 as the year offset instead of
		// a minYear parameter.
		monthWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = yearWheel.getCurrentItem() + 1800;
				int month = monthWheel.getCurrentItem() + 1;// 单位是月
				dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(
						year, month), "%02d"));
			}
		});
		// Needed because a leap year changes February's day count, e.g. 1900 gives 28 days and
		// 2000 gives 29.
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = yearWheel.getCurrentItem() + 1800;
				int month = monthWheel.getCurrentItem() + 1;// 单位是月
				dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(
						year, month), "%02d"));
			}
		});

		TextView btnPositive = (TextView) llContent
				.findViewById(R.id.btn_positive);
		TextView btnNegative = (TextView) llContent
				.findViewById(R.id.btn_negative);
		TextView tvTitle = (TextView) llContent.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Values come from the positions plus the fixed offsets 1800, 1 and 1, then
					// are zero-padded before reaching the callback.
					int year = yearWheel.getCurrentItem() + 1800;
					int month = monthWheel.getCurrentItem() + 1;// 单位是月
					int day = dayWheel.getCurrentItem() + 1;// 单位是天
					callback.selected(String.format("%04d", year), String
							.format("%02d", month), String.format("%02d", day));
				}
				dialog.cancel();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(llContent);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 获取月份的天数
	 * 
	 * @param year
	 * @param month
	 *            当前月份
	 * @return
	 */
	public static int getDaysOfMonth(int year, int month) {
		// month counts from 1; February and any value outside 1 to 12, such as 0 or 13, fall to
		// the default branch and get February's length for that year.
		int daysOfMonth;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		default:
			// Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400, so 2024 and
			// 2000 give 29 days while 1900 and 2023 give 28.
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}
		}
		return daysOfMonth;
	}

}
