/*
 * Sets a gesture password by drawing twice. The grid runs in non-verify mode, so every finished
 * gesture reaches onGestureCodeInput, which keeps the first drawing in mFirstPassword and compares
 * the second drawing with it.
 */
package com.cyrerel.lockq;

import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.been.UserMode;
import com.cyrerel.lock.widget.GestureContentView;
import com.cyrerel.lock.widget.GestureDrawline;
import com.cyrerel.util.Tool;

/**
 * 设置手势密码：画两次，两次一样就存为用户的手势密码
 */
public class GestureEditActivity extends BaseActivity {

	private TextView mTextTip;// 提示
	private GestureContentView mGestureContentView;
	private String mFirstPassword = null;// 第一次画的手势

	@Override
	protected int layoutId() {
		return R.layout.activity_gesture_edit;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("设置手势密码");
		showBack();

		mTextTip = (TextView) findViewById(R.id.text_tip);
		FrameLayout mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
				if (mFirstPassword == null) {
					mFirstPassword = inputCode;
					mTextTip.setText("请再绘制一次");
				} else if (mFirstPassword.equals(inputCode)) {
					// The whole saved user is loaded and rewritten because saveUserToDB clears the
					// file; this keeps the other stored fields.
					UserMode user = Tool.getUser(GestureEditActivity.this);
					user.setShoushiCode(inputCode);
					user.saveUserToDB(GestureEditActivity.this);
					Toast.makeText(GestureEditActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
					finish();
					anim_right_out();
				} else {
					// 两次不一样，从头再来
					mFirstPassword = null;
					mTextTip.setText("与上一次绘制不一致，请重新绘制");
				}
				// Clears the drawn line after each attempt; for example, "1235" then "1235" saves
				// and closes, while "1235" then "159" goes back to the first step.
				mGestureContentView.clearDrawlineState(0L);
			}

			@Override
			public void checkedSuccess() {
			}

			@Override
			public void checkedFail() {
			}
		});
		mGestureContentView.setParentView(mGestureContainer);
	}
}
