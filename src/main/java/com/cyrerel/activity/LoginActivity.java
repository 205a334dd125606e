/*
 * Logs a user in: the login button posts the typed account and password as request type 1, and the
 * reply comes back through httpResponse_success or httpResponse_fail. Those callbacks only post a
 * message to mHandler, so all UI work runs in handleMessage. Success stores the account and opens
 * MainActivity, while a failure or no reply shows a toast. The progress dialog is shown before the
 * request and cancelled by whichever message arrives.
 */
package com.cyrerel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.http.RequestFactory;
import com.cyrerel.http.RequestPool;
import com.cyrerel.http.RequestThreadAbstract;
import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.ProcessDialogUtil;
import com.cyrerel.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面。登录成功后 Data 已把用户存到本地，这里记下登录的账号并进入首页。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpResponseInterface {

	private EditText name = null;
	private EditText pass = null;
	private Button login = null;

	private Dialog juhua = null;

	@Override
	protected int layoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("登录");
		showBack();

		juhua = new ProcessDialogUtil(this);
		name = (EditText) findViewById(R.id.login_et_name);
		pass = (EditText) findViewById(R.id.login_et_pass);
		login = (Button) findViewById(R.id.login_login);
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		loadHttp_login();
	}

	private void loadHttp_login() {
		juhua.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "1");
		map.put("isLock", "0");
		map.put("yhzh", name.getText().toString());// 账号
		map.put("mm", pass.getText().toString());// 密码
		// mHandler is passed in so that a network failure can report straight to it with what=0.
		RequestThreadAbstract thread = RequestFactory.createRequestThread(1, map, this, mHandler);
		RequestPool.execute(thread);
	}

	@Override
	public void httpResponse_success(Map<String, String> map, List<Object> list, Object obj) {
		// map is the caller's own map, not the copy the request sends, so this is the account
		// typed into name; it goes to the loginState file, which is separate from the user file.
		Tool.writeData(this, "loginState", "zhanghu", map.get("yhzh"));
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	public void httpResponse_fail(Map<String, String> map, String str, Object obj) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("msg", str);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success, failure and no reply each post a message here, so cancelling first closes
			// the dialog opened in loadHttp_login.
			juhua.cancel();
			switch (msg.what) {
			case 0:
				Toast.makeText(LoginActivity.this, msg.getData().getString("errMsg"), 1000).show();
				break;
			case 1:
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
				anim_right_in();
				break;
			case 2:
				Toast.makeText(LoginActivity.this, msg.getData().getString("msg"), 1000).show();
				break;
			}
		};
	};
}
