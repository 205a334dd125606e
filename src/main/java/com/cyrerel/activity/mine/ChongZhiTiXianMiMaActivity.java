/*
 * Page that reads a key from its starting Intent and shows the title bar; getIntentWord runs
 * before initView, so key is set before any view work, and it is null when the Intent has no such
 * extra.
 */
package com.cyrerel.activity.mine;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;

/**
 * 重置提现密码
 */
public class ChongZhiTiXianMiMaActivity extends BaseActivity {

	// 找回提现密码页面校验验证码后传入的key
	private String key;

	@Override
	protected int layoutId() {
		return R.layout.main_mine_chongzhitixianmima;
	}

	@Override
	protected void getIntentWord() {
		super.getIntentWord();
		key = getIntent().getStringExtra("key");
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("重置提现密码");
		showBack();
	}
}
