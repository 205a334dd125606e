/*
 * Lets a signed-in user move their account to a new phone number: they type the number, ask for an
 * SMS code for it, then submit the number with the code. Button taps go to two request builders
 * that queue work in RequestPool with mHandler as the reply handler. The HttpResponseInterface
 * callbacks sort replies by the urlTag each builder put in its map and post numbered messages to
 * mHandler. A sent code starts a 60-second Timer whose ticks reach the button only through the
 * second Handler, handler, and a successful change saves the new number locally and opens
 * AnQuanXinXiActivity.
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

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证新手机页面
 * 
 */
public class YanZhengXinShouJiActivity extends BaseActivity implements
		View.OnClickListener,HttpResponseInterface {

	// 手机
	private EditText shouji = null;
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
	// 上一步传入的key
	private String key ;
	@Override
	protected int layoutId() {
		return R.layout.main_mine_yanzhengxinshouji;
	}

	@Override
	protected void getIntentWord() {
		super.getIntentWord();

		// The extra is optional; without it key keeps its current value, which is null on a fresh
		// page, and that value is later hashed into the change request.
		if (getIntent().getStringExtra("key") != null) {
			key = getIntent().getStringExtra("key");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// 设置标题
		setTitle("验证新手机");
		// 显示返回键
		showBack();

		juhua = new ProcessDialogUtil(this);
		shouji = (EditText) findViewById(R.id.main_mine_yanzhengxinshouji_shouji);
		yanzhengma = (EditText) findViewById(R.id.main_mine_yanzhengxinshouji_et);
		next = (Button) findViewById(R.id.main_mine_yanzhengxinshouji_btn);
		huoqu = (Button) findViewById(R.id.main_mine_yanzhengxinshouji_huoqu);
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
		case R.id.main_mine_yanzhengxinshouji_huoqu:
			loadHttp_mesgCode();
			break;
		// 点击下一步
		case R.id.main_mine_yanzhengxinshouji_btn:
			loadHttp_finsh();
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
				// Worked through: time starts at 60, so the first tick, one second after
				// scheduling, shows 59 and the 59th shows 1. The 60th drops time to 0, sets it
				// back to 60 for the next countdown and sends the reset message.
				time--;
				if (time <= 0) {
					time = 60;
					String time = "重新获取";
					Message msg = handler.obtainMessage(1, time);
					handler.sendMessage(msg);
				} else {
					String time = YanZhengXinShouJiActivity.this.time + "";
					Message msg = handler.obtainMessage(0, time);
					handler.sendMessage(msg);
				}
			}
		}, 1000, 1000);
	}
	
	// 关闭定时器
	private void canclTimer() {
		// Clearing the field lets startTimer build a new Timer later, because a cancelled Timer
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
	private void loadHttp_mesgCode(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "1");// 请求的标签 
		map.put("isLock", "0");// 是否加锁 0否  1是
		map.put("type", "3");// 短信类型
		// The number is sent exactly as typed, with no format check here.
		map.put("phone", shouji.getText().toString());// 手机号
		RequestThreadAbstract thread = RequestFactory.createRequestThread(
				5, // 请求具体网络的Type
				map, // 请求的参数
				YanZhengXinShouJiActivity.this, // 请求的Context
				mHandler);
		RequestPool.execute(thread);
	}
	
	// 修改手机号
	private void loadHttp_finsh(){
		// Only this request shows the loading dialog; mHandler hides it on every reply.
		juhua.show();

		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "2");// 请求的标签 
		map.put("isLock", "0");// 是否加锁 0否  1是
		map.put("type", "2");// 请求类型
		map.put("sjh", shouji.getText().toString());// 新手机号
		map.put("yzm", yanzhengma.getText().toString());// 验证码
		UserMode user = Tool.getUser(YanZhengXinShouJiActivity.this);
		map.put("lsj",user.getSjh());// 旧手机号 
		try {
			// The key is the MD5 of the stored old number, the literal "2" and the key from the
			// previous page. For example, old number 13800000000 with key abc hashes
			// "138000000002abc". If MD5 is unavailable the trace is printed and the request goes
			// out with no key entry.
			map.put("key", Tool.getMD5(user.getSjh()+"2"+key));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestThreadAbstract thread = RequestFactory.createRequestThread(
				22, // 请求具体网络的Type
				map, // 请求的参数
				YanZhengXinShouJiActivity.this, // 请求的Context
				mHandler);
		RequestPool.execute(thread);
	}

	@Override
	public void httpResponse_success(Map<String, String> urlMap,
			List<Object> responseValue, Object forward) {
		// Tag "1" is the SMS request and "2" is the number change; replies with any other tag are
		// ignored.
		if(urlMap.get("urlTag").equals("1")){// 获取短信
			Message msg1 = new Message();
			msg1.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("msg",
					"短信验证码已经发送到你的手机");
			msg1.setData(bundle);
			mHandler.sendMessage(msg1);
		}else if(urlMap.get("urlTag").equals("2")){// 修改手机号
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
				Toast.makeText(YanZhengXinShouJiActivity.this, errMsg,
						1000).show();
				break;
			// The countdown starts only after the SMS request succeeds, so a failed request leaves
			// the button usable.
			case 1:
				Bundle bundle2 = msg.getData();
				String msg2 = bundle2.getString("msg");
				Toast.makeText(YanZhengXinShouJiActivity.this, msg2,
						1000).show();
				startTimer();
				break;
			case 2:
				Bundle bundle3 = msg.getData();
				String msg3 = bundle3.getString("msg");
				Toast.makeText(YanZhengXinShouJiActivity.this, msg3,
						1000).show();
				break;
			case 3:
				// The new number is read again from the field, which is still on screen, and
				// written to the local user record before leaving. The wanchenghoudeshuaxin
				// broadcast then tells any registered receiver that the change is done.
				UserMode user3 = Tool.getUser(YanZhengXinShouJiActivity.this);
				user3.setSjh(shouji.getText().toString());// 保存数据库
				user3.saveUserToDB(YanZhengXinShouJiActivity.this);
				
				startActivity(new Intent(YanZhengXinShouJiActivity.this, AnQuanXinXiActivity.class));
				Intent intent = new Intent();
				intent.setAction("wanchenghoudeshuaxin");
				sendBroadcast(intent);
				finish();
				anim_right_out();
				break;
			}
		};
	};
	
}
