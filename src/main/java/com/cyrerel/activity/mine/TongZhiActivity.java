/*
 * Shows the notification list: initView shows the progress dialog and requests type 29. The
 * reply's items are kept in list_tongzhi and turned into rows for a SimpleAdapter. Tapping a row
 * opens TongZhiInfoActivity with that item's fields. Network callbacks only post to mHandler,
 * which cancels the dialog and does all view work.
 */
package com.cyrerel.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.been.Notification;
import com.cyrerel.http.RequestFactory;
import com.cyrerel.http.RequestPool;
import com.cyrerel.http.RequestThreadAbstract;
import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.ProcessDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知列表，点一条进入消息详情
 */
public class TongZhiActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpResponseInterface {

	private TextView xiaoxi = null;
	private TextView weidu = null;
	private ListView listView = null;

	/**
	 * Holds the items in the same order as the adapter rows, so a row position indexes straight
	 * into it.
	 */
	private List<Notification> list_tongzhi = new ArrayList<Notification>();

	private Dialog juhua = null;

	@Override
	protected int layoutId() {
		return R.layout.main_mine_tongzhi;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("通知");
		showBack();

		juhua = new ProcessDialogUtil(this);
		xiaoxi = (TextView) findViewById(R.id.mine_tongzhi_xiaoxi);
		weidu = (TextView) findViewById(R.id.mine_tongzhi_weidu);
		listView = (ListView) findViewById(R.id.mine_tongzhi_listview);
		// mHandler is a field initializer, so it already exists when this runs during onCreate.
		loadHttp();
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Notification notification = list_tongzhi.get(position);
		Intent intent = new Intent(this, TongZhiInfoActivity.class);
		intent.putExtra("title", notification.getTitle());
		intent.putExtra("time", notification.getTime());
		intent.putExtra("content", notification.getContent());
		intent.putExtra("pid", notification.getId());
		startActivity(intent);
		// 详情页返回时会重新打开列表
		finish();
		anim_right_in();
	}

	private void loadHttp() {
		juhua.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("urlTag", "1");
		map.put("isLock", "0");
		RequestThreadAbstract thread = RequestFactory.createRequestThread(29, map, this, mHandler);
		RequestPool.execute(thread);
	}

	@Override
	public void httpResponse_success(Map<String, String> map, List<Object> list, Object obj) {
		// The list that Data produced from rvalue travels in msg.obj; handleMessage casts each
		// element.
		Message msg = mHandler.obtainMessage(1, list);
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
			juhua.cancel();
			switch (msg.what) {
			case 0:
				Toast.makeText(TongZhiActivity.this, msg.getData().getString("errMsg"), 1000).show();
				break;
			case 1:
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				// Cleared before refilling, so a repeated load replaces the items rather than
				// appending; the rows list is built fresh as well.
				list_tongzhi.clear();
				for (Object obj : (List<?>) msg.obj) {
					// Every element must be a Notification, or this cast throws
					// ClassCastException.
					Notification notification = (Notification) obj;
					list_tongzhi.add(notification);
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", notification.getTitle());
					row.put("time", notification.getTime());
					rows.add(row);
					// The count labels are set from each item in turn, so the last item's values
					// are the ones that stay shown; an empty list leaves the labels unchanged but
					// still sets an empty adapter.
					xiaoxi.setText(notification.getXiaoxi());
					weidu.setText(notification.getWeidu());
				}
				// The key array and the id array pair up by position: "title" fills
				// tongzhi_item_title and "time" fills tongzhi_item_time.
				listView.setAdapter(new SimpleAdapter(TongZhiActivity.this, rows, R.layout.main_mine_tongzhi_item,
						new String[] { "title", "time" }, new int[] { R.id.tongzhi_item_title, R.id.tongzhi_item_time }));
				break;
			case 2:
				Toast.makeText(TongZhiActivity.this, msg.getData().getString("msg"), 1000).show();
				break;
			}
		};
	};
}
