/*
 * Shows one notice's title, time and body from the launching Intent, then requests that notice by
 * its id through the shared request pool. The HttpResponseInterface callbacks turn each reply into
 * a Message for mHandler. That handler closes the spinner and shows failures on the UI thread. The
 * back button and the back key both start TongZhiActivity and finish this screen.
 */
package com.cyrerel.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.http.RequestFactory;
import com.cyrerel.http.RequestPool;
import com.cyrerel.http.RequestThreadAbstract;
import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.ProcessDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TongZhiInfoActivity extends BaseActivity implements View.OnClickListener, HttpResponseInterface {

	private TextView title = null;
	private TextView time = null;
	private TextView content = null;
	
	private String intentTitle = null; 
	private String intentTime = null; 
	private String intentContent = null;
	private String pId = null;
	
	private Dialog juhua = null;
	
	@Override
	protected int layoutId() {
		return R.layout.main_mine_tongzhiinfo;
	}
	
	@Override
	protected void getIntentWord() {
		super.getIntentWord();
		
		// All four extras are read only when a title is present; otherwise every field stays null
		// and the request goes out with a null id.
		if(getIntent().getStringExtra("title") != null) {
			
			intentTitle = getIntent().getStringExtra("title");
			intentTime = getIntent().getStringExtra("time");
			intentContent = getIntent().getStringExtra("content");
			pId = getIntent().getStringExtra("pid");
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		setTitle("消息详情");
		showBack();
		
		juhua = new ProcessDialogUtil(this);
		
		title = (TextView) findViewById(R.id.main_mine_tongzhiinfo_title);
		time= (TextView) findViewById(R.id.main_mine_tongzhiinfo_time);
		content= (TextView) findViewById(R.id.main_mine_tongzhiinfo_content);
		
		title.setText(intentTitle);
		time.setText(intentTime);
		content.setText(intentContent);
		
		// mHandler is already built here, because field initializers run when the activity object
		// is created, before initView.
		loadHttp2(pId);
	}
	
	@Override
	protected void initViewListener() {
		super.initViewListener();
		
		titleBarBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_bar_back:
			intent = new Intent(this, TongZhiActivity.class);
			super.startActivity(intent);
			finish();
			
			anim_right_in();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = null;
		// The repeat-count check limits this to the first key-down, so holding the key does not
		// start the list screen more than once.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			intent = new Intent(this, TongZhiActivity.class);
			super.startActivity(intent);
			finish();
			
			anim_right_out();
		}
		return false;
	}

	private void loadHttp2(String pid) {
		juhua.show();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "2");				//标签
		map.put("isLock", "0");				//其他
		map.put("id", pid);					//消息pid
		RequestThreadAbstract thread = RequestFactory.createRequestThread(37, map, this, mHandler);
		RequestPool.execute(thread);		//将线程放入线程池
	}

	@Override
	public void httpResponse_success(Map<String, String> map,
			List<Object> successContent, Object jsonObj) {
		Message msg = new Message();
		// Success carries no data: message 1 falls to the handler's default branch, which still
		// closes the spinner.
		msg.what = 1;
		mHandler.sendMessage(msg);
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
			// Cancelled before the switch, so every message ends the loading state whatever its
			// what value.
			juhua.cancel();
			
			switch (msg.what) {
			// Message 0 expects an "errMsg" string; this activity's callbacks send only 1 and 2,
			// and mHandler is also passed to the request thread.
			case 0:
				String errMsg = msg.getData().getString("errMsg");
				Toast.makeText(TongZhiInfoActivity.this, errMsg, 1000).show();
				break;
			case 2:
				String ms = msg.getData().getString("msg");
				Toast.makeText(TongZhiInfoActivity.this, ms, 1000).show();
				break;
				
			default:
				break;
			}
		}
	};
}
