/*
 * Unlock screen that checks a drawn gesture against the user's stored gesture code and routes on
 * the result. The stored code and the "type" extra are read first, then the views are found and a
 * GestureContentView is built with a callback. Success resets the saved error count and opens the
 * main screen, or the gesture edit screen in "jiaoyan" mode. Failure counts errors in the saved
 * user record and, after too many, wipes the gesture code and login state and opens the login
 * screen. The forget and other-account links lead to the same wipe after a confirming dialog.
 */
package com.cyrerel.lockq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.activity.LoginActivity;
import com.cyrerel.activity.MainActivity;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.been.UserMode;
import com.cyrerel.lock.widget.GestureContentView;
import com.cyrerel.lock.widget.GestureDrawline;
import com.cyrerel.util.Tool;

public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {

	/** 用户账号(传递进来的参数) */
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	/** 返回按键监听的标识(传递进来的参数) */
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

	private String mParamPhoneNumber; // 用户账号
	private int mParamIntentCode; // 返回按键监听的标识

	private long mExitTime = 0;// 退出时间

	private ImageView mImgUserLogo;
	private TextView mTextPhoneNumber;// 用户账号
	private TextView mTextTip;// 提示用户绘制手势密码 或者 密码错误提示
	private FrameLayout mGestureContainer;// 手势的容器
	private GestureContentView mGestureContentView;// 手势的内容
	private TextView mTextForget;// 忘记手势
	private TextView mTextOther;// 其他账号登录

	private LinearLayout layout = null;
	/**
	 * Stored gesture code handed to GestureContentView; it stays empty when no user or no code was
	 * found, and in that case finish() is requested.
	 */
	private String password_showshi = "";
	/**
	 * Mode taken from the "type" extra: "jiaoyan" means an identity check before editing the
	 * gesture, and any other value, including empty, means a normal unlock.
	 */
	private String type = "";

	@Override
	protected int layoutId() {
		return R.layout.activity_gesture_verify;
	}

	@Override
	protected void getIntentWord() {
		super.getIntentWord();
		if (getIntent().getStringExtra("type") != null) {
			type = getIntent().getStringExtra("type");
		}
		UserMode user = Tool.getUser(this);
		if (user != null && user.getShoushiCode() != null) {
			password_showshi = user.getShoushiCode();
		} else {
			finish();
		}

	}

	@Override
	protected void initView() {
		super.initView();

		layout = (LinearLayout) findViewById(R.id.jiaoyan_layout);
		if ("jiaoyan".equals(type)) {
			// This layout is hidden only in "jiaoyan" mode.
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}

		ObtainExtraData();

		// Views must be found before setUpListeners runs, since it attaches handlers to
		// mTextForget and mTextOther, which are null until then.
		setUpViews();

		setUpListeners();

	}

	/** 获取其他界面传递进来的有用数据 */
	private void ObtainExtraData() {
		mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
	}

	private void setUpViews() {

		mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);// 用户账号

		UserMode user = Tool.getUser(this);
		// Shows the nickname from getNc when it is non-empty, otherwise the account from getYhzh.
		if (user.getNc() != null && !"".equals(user.getNc())) {
			mTextPhoneNumber.setText(user.getNc());

		} else {
			mTextPhoneNumber.setText(user.getYhzh());// 用户账号
		}

		mTextTip = (TextView) findViewById(R.id.text_tip);// 提示用户绘制手势密码
															// 或者
															// 密码错误提示

		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);// 手势密码
																				// 界面

		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);// 忘记手势密码
		mTextOther = (TextView) findViewById(R.id.text_other_account);// 其他账号登录

		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, true, password_showshi, new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
			}

			@Override
			public void checkedSuccess() {
				mGestureContentView.clearDrawlineState(0L);
				// The empty check is already covered by the second test, so every type except
				// "jiaoyan" goes to MainActivity.
				if ("".equals(type) || (!"jiaoyan".equals(type))) {// type不为jiaoyan的时候
																	// 走的是首页的逻辑
					startActivity(new Intent(GestureVerifyActivity.this, MainActivity.class));

				} else {// type为jiaoyan的时候 走的是身份认证的逻辑

					Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
					intent.putExtra("from", "shezhi");
					startActivity(intent);

				}
				// 缓存中记录的错误次数清零
				UserMode user = Tool.getUser(GestureVerifyActivity.this);
				user.codeError = "0";
				user.saveUserToDB(GestureVerifyActivity.this);
				finish();
				anim_right_out();

			}

			@Override
			public void checkedFail() {
				mGestureContentView.clearDrawlineState(1300L);
				mTextTip.setVisibility(View.VISIBLE);
				UserMode user = Tool.getUser(GestureVerifyActivity.this);
				String codeErrorText;
				// An empty stored count is treated as zero, because Integer.valueOf would throw
				// NumberFormatException on an empty string.
				if (user.getCodeError().equals("")) {
					codeErrorText = "0";
				} else {
					codeErrorText = user.getCodeError();
				}
				int cishu = Integer.valueOf(codeErrorText);
				// Trace: stored counts 0 to 3 show 4, 3, 2, 1 tries left and save 1 to 4, since
				// the message uses the value before the increment; the fifth failure reads 4,
				// clears the gesture code and login state and opens the login screen.
				if (cishu >= 4) {
					// 缓存中记录的错误次数清零
					user.codeError = "0";
					user.setShoushiCode("");
					user.saveUserToDB(GestureVerifyActivity.this);
					Tool.writeData(GestureVerifyActivity.this, "loginState", "zhanghu", "");
					Intent intent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
					intent.putExtra("fangxiang", "main");
					startActivity(intent);
					finish();
					anim_right_out();
				} else {
					Toast.makeText(GestureVerifyActivity.this, "密码错误,您还可以输入" + (4 - cishu) + "次", Toast.LENGTH_SHORT).show();
					cishu++;
					user.codeError = cishu + "";
					user.saveUserToDB(GestureVerifyActivity.this);
				}
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void setUpListeners() {
		mTextForget.setOnClickListener(this);
		mTextOther.setOnClickListener(this);
	}

	/** 获取受保护的手机号 */
	private String getProtectedMobile(String cellPhoneNumber) {
		String protectedMobile = "";
		// Masks the middle digits: "13812345678" becomes "138****5678"; characters past the
		// eleventh are dropped, and empty or shorter input yields an empty string.
		if (TextUtils.isEmpty(cellPhoneNumber) == false && cellPhoneNumber.length() >= 11) {
			StringBuilder builder = new StringBuilder();
			builder.append(cellPhoneNumber.subSequence(0, 3));
			builder.append("****");
			builder.append(cellPhoneNumber.subSequence(7, 11));
			protectedMobile = builder.toString();
		}
		return protectedMobile;
	}

	@Override
	public void onClick(View v) {
		// Both links open the same confirmation dialog.
		switch (v.getId()) {
		case R.id.text_forget_gesture: // 忘记手势密码
			wenxintishi();
			break;

		case R.id.text_other_account: // 使用其他账号登录
			wenxintishi();
			break;

		}
	}

	/**
	 * Holds the most recently shown dialog so the button handlers can dismiss it.
	 */
	private Dialog dialog = null;

	private void wenxintishi() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_all, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText("温馨提示");
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText("忘记手势密码或用其他账号登录");
		Button tv_cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button tv_submit = (Button) view.findViewById(R.id.dialog_submit);
		tv_cancel.setText("取消");
		tv_submit.setText("确认");

		// The handlers read the dialog field only when clicked, which is after it is assigned
		// below, not when they are created.
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 缓存中记录的错误次数清零
				UserMode user = Tool.getUser(GestureVerifyActivity.this);
				user.codeError = "0";
				user.setShoushiCode("");
				user.saveUserToDB(GestureVerifyActivity.this);
				Tool.writeData(GestureVerifyActivity.this, "loginState", "zhanghu", "");
				Intent intent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
				intent.putExtra("fangxiang", "main");
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});

		dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the base classes' default key
		// handling is skipped.
		return false;
	}
}
