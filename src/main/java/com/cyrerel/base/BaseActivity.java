/*
 * Gives every page one start-up sequence and title-bar helpers. The title-bar views are found
 * right after the layout is set, so subclasses may call setTitle and showBack from initView, and
 * fields read in getIntentWord are ready there.
 */
package com.cyrerel.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.cyrerel.R;

/**
 * 所有页面的基类：onCreate 里依次 setContentView(layoutId())、getIntentWord()、initView()、initViewListener()。
 * 页面布局里 include 的 titlebar 提供标题和返回键。
 */
public abstract class BaseActivity extends Activity {

	protected View titleBarBack = null;
	private TextView titleBarTitle = null;

	protected abstract int layoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		// The layout must include both ids; otherwise these are null, and setTitle or showBack
		// throw NullPointerException.
		titleBarBack = findViewById(R.id.title_bar_back);
		titleBarTitle = (TextView) findViewById(R.id.titile_bar_title);
		getIntentWord();
		initView();
		initViewListener();
	}

	/**
	 * 读取 Intent 传进来的参数
	 */
	protected void getIntentWord() {
	}

	protected void initView() {
	}

	protected void initViewListener() {
	}

	public void setTitle(String title) {
		titleBarTitle.setText(title);
	}

	/**
	 * 显示标题栏的返回键，默认点击关闭本页（页面可以另设监听）
	 */
	public void showBack() {
		titleBarBack.setVisibility(View.VISIBLE);
		titleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				anim_right_out();
			}
		});
	}

	/**
	 * 新页面从右边滑入
	 */
	public void anim_right_in() {
		// overridePendingTransition applies to the startActivity or finish just before it, so
		// callers invoke these right after those calls.
		overridePendingTransition(R.anim.slide_right_in, R.anim.stay);
	}

	/**
	 * 当前页面向右滑出
	 */
	public void anim_right_out() {
		overridePendingTransition(R.anim.stay, R.anim.slide_right_out);
	}
}
