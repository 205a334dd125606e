/*
 * Shows the locally saved phone number with its middle digits masked, read from the user file
 * while the page is built; if sjh was never saved, new_mobile returns null and the text view is
 * left empty.
 */
package com.cyrerel.activity.mine;

import android.widget.TextView;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.util.Tool;

/**
 * 安全信息
 */
public class AnQuanXinXiActivity extends BaseActivity {

	@Override
	protected int layoutId() {
		return R.layout.main_mine_anquan;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("安全信息");
		showBack();
		TextView shouji = (TextView) findViewById(R.id.main_mine_anquan_shouji);
		shouji.setText(Tool.getUser(this).new_mobile());
	}
}
