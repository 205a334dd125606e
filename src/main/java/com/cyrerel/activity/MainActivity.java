/*
 * Home page with its own layout, a title and the back button; it loads no data.
 */
package com.cyrerel.activity;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("首页");
		showBack();
	}
}
