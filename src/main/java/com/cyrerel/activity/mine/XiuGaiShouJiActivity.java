/*
 * Checks the current phone number with an SMS code before the phone change continues. The get-code
 * button sends request 5, and its success starts a countdown that keeps the button disabled until
 * a retry is allowed. The next button sends request 6 with the typed code. On success the returned
 * "rvalue" is kept in key and passed to YanZhengXinShouJiActivity, and this screen finishes. HTTP
 * replies and timer ticks reach the UI thread through two separate Handlers, and finish() stops
 * the timer.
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

public class XiuGaiShouJiActivity extends BaseActivity implements View.OnClickListener, HttpResponseInterface {

	private TextView shouji = null;
	private EditText yanzhengma = null;
	private Button next = null;
	private Button huoqu = null;
	
	private Dialog juhua = null;
	
	private Timer mTimer = null;
	/**
	 * Seconds left, decremented on the timer thread and reset to 60 when a round ends, so every
	 * round starts from 60.
	 */
	private int time = 60;
	
	private String key; 
	
	@Override
	protected int layoutId() {
		return R.layout.main_mine_xiugaishouji;
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		setTitle("修改手机");
		showBack();
		
		juhua = new ProcessDialogUtil(this);
		
		shouji = (TextView) findViewById(R.id.main_mine_xiugaishouji_shoujihao);
		yanzhengma = (EditText) findViewById(R.id.main_mine_xiugaishouji_et);
		next = (Button) findViewById(R.id.main_mine_xiugaishouji_next);
		huoqu = (Button) findViewById(R.id.main_mine_xiugaishouji_huoqu);
		
		UserMode user = Tool.getUser(this);
		// The number shown comes from new_mobile(), while both requests send getSjh() as the
		// phone.
		shouji.setText(user.new_mobile());
	}
	
	@Override
	protected void initViewListener() {
		super.initViewListener();
		
		titleBarBack.setOnClickListener(this);
		next.setOnClickListener(this);
		huoqu.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			anim_right_out();
			break;
		case R.id.main_mine_xiugaishouji_next:
			loadHttp_next();
			break;
		case R.id.main_mine_xiugaishouji_huoqu:
			loadHttp_mesgCode();
			break;
		}
	}
	
	private void startTimer() {
		// A countdown already running (a second tap before its first tick) keeps going alone.
		if (mTimer != null) {
			return;
		}
		mTimer = new Timer();

		// Ticks run on the Timer's thread, first after one second, then every second. Example: the
		// first tick takes time from 60 to 59 and the button shows 59; the sixtieth reaches 0,
		// resets to 60 and sends message 1.
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				String str = null;

				time--;

				if (time <= 0) {
					time = 60;
					str = "重新获取";
					Message msg = handler.obtainMessage(1, str);
					handler.sendMessage(msg);
				} else {
					str = time + "";
					Message msg = handler.obtainMessage(0, str);
					handler.sendMessage(msg);
					
				}
				
			}
		}, 1000, 1000);
		
	}

	private void canclTimer() {
		if(mTimer != null) {
			mTimer.cancel();
			// Clearing the reference lets a later code request start a fresh Timer, since
			// startTimer returns early while mTimer is set.
			mTimer = null;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Whenever finish() is called, the countdown stops, so no further ticks are posted to
		// handler.
		canclTimer();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String time = (String) msg.obj;
				huoqu.setText(time);
				huoqu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				huoqu.setEnabled(false);
				break;
			case 1:
				String time2 = (String) msg.obj;
				// Without this cancel, the Timer would go on counting a new round from 60 by
				// itself after the retry label appears.
				canclTimer();
				huoqu.setText(time2);
				huoqu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				huoqu.setEnabled(true);
				break;

			default:
				break;
			}
		}
	};
	
	private void loadHttp_mesgCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "1");			//标签
		map.put("isLock", "0");
		map.put("type", "2");
		map.put("phone", Tool.getUser(this).getSjh());
		// No spinner is shown for this request; urlTag "1" lets the success callback tell it apart
		// from the code check.
		RequestThreadAbstract thread = RequestFactory.createRequestThread(5, map, this, mHandler);
		RequestPool.execute(thread);
	}
	
	private void loadHttp_next() {
		juhua.show();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "2");			//标签
		map.put("isLock", "0");
		map.put("type", "2");
		map.put("phone", Tool.getUser(this).getSjh());
		map.put("code", yanzhengma.getText().toString());
		RequestThreadAbstract thread = RequestFactory.createRequestThread(6, map, this, mHandler);
		RequestPool.execute(thread);
	}

	@Override
	public void httpResponse_success(Map<String, String> map,
			List<Object> successContent, Object jsonObj) {
		
		// Branches on the urlTag in the returned map: "1" is the SMS request, "2" the code check.
		if(map.get("urlTag").equals("1")) {
			Message msg = new Message();
			msg.what = 1;
			Bundle b = new Bundle();
			b.putString("msg", "短信验证码已经发送到你的手机");
			msg.setData(b);
			
			mHandler.sendMessage(msg);
		} else if(map.get("urlTag").equals("2")) {
			JSONObject json = (JSONObject) jsonObj;
			// If "rvalue" is missing, the reply counts as a failure and the next screen does not
			// open.
			try {
				key = json.getString("rvalue");
			} catch (JSONException e) {
				e.printStackTrace();
				httpResponse_fail(map, "网络连接失败，请稍后再试", jsonObj);
				return;
			}
			
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void httpResponse_fail(Map<String, String> map, String failContent,
			Object jsonObj) {
		Message msg = new Message();
		msg.what = 2;
		Bundle b = new Bundle();
		b.putString("msg", failContent);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closing before the switch also covers the code request, whose spinner was never
			// shown.
			juhua.cancel();
			
			switch (msg.what) {
			case 0:
				String errMsg = msg.getData().getString("errMsg");
				Toast.makeText(XiuGaiShouJiActivity.this, errMsg, 1000).show();
				break;
			case 1:
				String mesg = msg.getData().getString("msg");
				Toast.makeText(XiuGaiShouJiActivity.this, mesg, 1000).show();
				// The countdown begins only after the server reports the SMS was sent, not on the
				// tap itself.
				startTimer();
				break;
			case 2:
				String ms = msg.getData().getString("msg");
				Toast.makeText(XiuGaiShouJiActivity.this, ms, 1000).show();
				break;
			case 3:
				Intent intent = new Intent(XiuGaiShouJiActivity.this, YanZhengXinShouJiActivity.class);
				// key was stored in the success callback before message 3 was sent, so it is set
				// when this runs.
				intent.putExtra("key", key);
				
				startActivity(intent);
				anim_right_in();
				
				finish();
				break;

			default:
				break;
			}
		}
	};
}
