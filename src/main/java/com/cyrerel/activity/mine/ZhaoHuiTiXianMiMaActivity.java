/*
 * Recovers the withdrawal password by SMS: it asks for a code sent to the phone number stored in
 * the user record, has the server check the typed code, and on success passes a server-issued key
 * to ChongZhiTiXianMiMaActivity. Both requests are queued in RequestPool with mHandler as the
 * reply handler. The HttpResponseInterface callbacks sort replies by urlTag and post numbered
 * messages to mHandler. A sent code starts a 60-second Timer whose ticks reach the button only
 * through the second Handler.
 */
package com.cyrerel.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.been.UserMode;
import com.cyrerel.http.RequestFactory;
import com.cyrerel.http.RequestPool;
import com.cyrerel.http.RequestThreadAbstract;
import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.ProcessDialogUtil;
import com.cyrerel.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回提现密码
 * 
 */
public class ZhaoHuiTiXianMiMaActivity extends BaseActivity implements
		View.OnClickListener, HttpResponseInterface {

	// 手机
	private TextView shouji = null;
	// 验证码
	private EditText yanzhengma = null;
	// 下一步
	private Button next = null;
	// 获取验证码
	private Button huoqu = null;
	// 加载对话框
	private Dialog juhua = null;

	// 倒计时
	private Timer mTimer = null;
	// 秒
	private int time = 60;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String time = (String) msg.obj;
				huoqu.setText(time);
				huoqu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				huoqu.setEnabled(false);
				break;
			case 1:
				String time1 = (String) msg.obj;
				canclTimer();
				huoqu.setText(time1);
				huoqu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				huoqu.setEnabled(true);
				break;
			}
		};
	};
	/**
	 * Set from the verification reply's rvalue and read when the reset page is opened; it is null
	 * until a check succeeds.
	 */
	private String key;

	@Override
	protected int layoutId() {
		return R.layout.main_mine_zhaohuitixianmima;
	}

	@Override
	protected void initView() {
		super.initView();
		// 设置标题
		setTitle("找回提现密码");
		// 显示返回键
		showBack();

		juhua = new ProcessDialogUtil(this);
		shouji = (TextView) findViewById(R.id.main_mine_zhaohuitixianmima_shoujihao);
		yanzhengma = (EditText) findViewById(R.id.main_mine_zhaohuitixianmima_et);
		next = (Button) findViewById(R.id.main_mine_zhaohuitixianmima_next);
		huoqu = (Button) findViewById(R.id.main_mine_zhaohuitixianmima_huoqu);
		UserMode user = Tool.getUser(ZhaoHuiTiXianMiMaActivity.this);
		// The label shows new_mobile(), but both requests send getSjh(), so the shown and sent
		// numbers come from different getters.
		shouji.setText(user.new_mobile());
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();

		// 点击返回
		titleBarBack.setOnClickListener(this);
		// 点击下一步
		next.setOnClickListener(this);
		// 点击获取验证码
		huoqu.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 点击返回
		case R.id.title_bar_back:
			finish();
			anim_right_out();
			break;
		// 点击获取验证码
		case R.id.main_mine_zhaohuitixianmima_huoqu:
			loadHttp_mesgCode();
			break;
		// 点击下一步
		case R.id.main_mine_zhaohuitixianmima_next:
			loadHttp_next();
			break;
		}
	}

	// 开始定时器
	private void startTimer() {
		// A countdown already running (a second tap before its first tick) keeps going alone.
		if (mTimer != null) {
			return;
		}
		mTimer = new Timer();

		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Worked through: the first tick, one second after scheduling, shows 59 and the
				// 59th shows 1. The 60th drops time to 0, puts 60 back for the next countdown and
				// sends the reset message.
				time--;
				if (time <= 0) {
					time = 60;
					String time = "重新获取";
					Message msg = handler.obtainMessage(1, time);
					handler.sendMessage(msg);
				} else {
					String time = ZhaoHuiTiXianMiMaActivity.this.time + "";
					Message msg = handler.obtainMessage(0, time);
					handler.sendMessage(msg);
				}
			}
		}, 1000, 1000);
	}

	// 关闭定时器
	private void canclTimer() {
		// Clearing the field lets startTimer create a fresh Timer later, because a cancelled Timer
		// cannot be scheduled again.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Stops the countdown when the page closes, so no more ticks are posted to a finished
		// page.
		canclTimer();
	}

	/* ************************************与服务器交互部分********************************************************** */
	// 获取短信
	private void loadHttp_mesgCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "1");// 请求的标签
		map.put("isLock", "0");// 是否加锁 0否 1是
		map.put("type", "4");// 短信类型
		// The number comes from the stored user, not from the screen, so the user cannot pick the
		// target number.
		map.put("phone", Tool.getUser(this).getSjh());// 手机号
		RequestThreadAbstract thread = RequestFactory.createRequestThread(
				5, // 请求具体网络的Type
				map, // 请求的参数
				ZhaoHuiTiXianMiMaActivity.this, // 请求的Context
				mHandler);
		RequestPool.execute(thread);
	}

	// 下一步
	private void loadHttp_next() {
		// Only the check request shows the loading dialog; mHandler hides it on every reply.
		juhua.show();

		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "2");// 请求的标签
		map.put("isLock", "0");// 是否加锁 0否 1是
		// The check sends the same SMS type and phone as the code request, plus the code the user
		// typed.
		map.put("type", "4");// 短信类型
		map.put("phone", Tool.getUser(this).getSjh());// 手机号
		map.put("code", yanzhengma.getText().toString());// 验证码

		RequestThreadAbstract thread = RequestFactory.createRequestThread(
				6, // 请求具体网络的Type
				map, // 请求的参数
				ZhaoHuiTiXianMiMaActivity.this, // 请求的Context
				mHandler);
		RequestPool.execute(thread);
	}

	@Override
	public void httpResponse_success(Map<String, String> urlMap,
			List<Object> responseValue, Object forward) {
		// Tag "1" is the SMS request and "2" is the code check; replies with any other tag are
		// ignored.
		if (urlMap.get("urlTag").equals("1")) {// 获取短信
			Message msg1 = new Message();
			msg1.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("msg", "短信验证码已经发送到你的手机");
			msg1.setData(bundle);
			mHandler.sendMessage(msg1);
		} else if (urlMap.get("urlTag").equals("2")) {// 校验验证码
			// On success the server's "rvalue" becomes the key handed to the reset page. A reply
			// without it is a failure, and the next page does not open.
			JSONObject object = (JSONObject) forward;
			try {
				key = object.getString("rvalue");
			} catch (JSONException e) {
				e.printStackTrace();
				// Routing through httpResponse_fail turns this into a what 2 message, so the user
				// sees the message as a toast.
				httpResponse_fail(urlMap, "网络连接失败，请稍后再试", forward);
				return;
			}
			Message msg1 = new Message();
			msg1.what = 3;
			mHandler.sendMessage(msg1);
		}

	}

	@Override
	public void httpResponse_fail(Map<String, String> urlMap, String errMsg,
			Object forward) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("msg", errMsg);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Every message hides the loading dialog first, including replies to the SMS request,
			// which never showed it.
			juhua.cancel();
			switch (msg.what) {
			case 0:
				Bundle bundle1 = msg.getData();
				String errMsg = bundle1.getString("errMsg");
				Toast.makeText(ZhaoHuiTiXianMiMaActivity.this, errMsg,
						1000).show();
				break;
			// The countdown starts only once the SMS request succeeds, so a failed request leaves
			// the button usable.
			case 1:
				Bundle bundle2 = msg.getData();
				String msg2 = bundle2.getString("msg");
				Toast.makeText(ZhaoHuiTiXianMiMaActivity.this, msg2,
						1000).show();
				startTimer();
				break;
			case 2:
				Bundle bundle3 = msg.getData();
				String msg3 = bundle3.getString("msg");
				Toast.makeText(ZhaoHuiTiXianMiMaActivity.this, msg3,
						1000).show();
				break;
			case 3:
				Intent intent = new Intent(ZhaoHuiTiXianMiMaActivity.this,
						ChongZhiTiXianMiMaActivity.class);
				// key is set by now, because what 3 is posted only after rvalue has been read
				// without error.
				intent.putExtra("key", key);
				startActivity(intent);
				finish();
				anim_right_in();
				break;
			}
		};
	};

}
