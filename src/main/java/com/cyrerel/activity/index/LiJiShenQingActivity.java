/*
 * Drives a screen where the user picks coupons to spend on a trial product and submits the
 * application. Opening the screen requests the product's remaining amount and usage limit. That
 * reply triggers a coupon-list request, and the coupon-list reply rebuilds a column of check
 * boxes. Checking a box recomputes the total and the comma-joined coupon numbers, which the
 * confirm dialog sends with the product id. Every request shows the same progress dialog, and
 * httpResponse_success routes each reply by urlTag into a Message for mHandler. mHandler cancels
 * the dialog, then updates views, reloads coupons or closes the screen after a successful
 * application.
 */
package com.cyrerel.activity.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyrerel.R;
import com.cyrerel.base.BaseActivity;
import com.cyrerel.been.TiYanProject;
import com.cyrerel.been.UserMode;
import com.cyrerel.http.RequestFactory;
import com.cyrerel.http.RequestPool;
import com.cyrerel.http.RequestThreadAbstract;
import com.cyrerel.util.HttpResponseInterface;
import com.cyrerel.util.ProcessDialogUtil;
import com.cyrerel.util.TimeUtil;
import com.cyrerel.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiJiShenQingActivity extends BaseActivity implements OnClickListener,HttpResponseInterface{
	//控件
	private TextView shengyu=null;
	private TextView shangxian=null;
	private TextView huoqu=null;
	private LinearLayout layout=null;
	private TextView dangqian=null;
	private Button button=null;
	//标识
	private String pId="";
	private String joinLimit="";
	private String shengyuStr="";
	/**
	 * Comma-separated numbers of the checked coupons, rebuilt by jisuan on every check change and
	 * sent as qh when applying; it is empty when nothing is checked.
	 */
	private String ChuanCanQH="";
	//服务器端传过来的数据
	private JSONObject jsonObj1=null;
	private JSONObject jsonObj2 = null;
	private JSONObject jsonObj3 = null;
	/**
	 * Product details from the urlTag 4 reply; mHandler case 5 reads the remaining amount and the
	 * limit from it.
	 */
	private TiYanProject allLicai=null;
	//列表
	List<Map<String,String>> list_quan1=new ArrayList<Map<String,String>>();
	//提示
	private Dialog juhua=null;
	/**
	 * Holds whichever input or confirm dialog was shown last; the buttons of both dialogs dismiss
	 * through this field, so opening one replaces the reference to the other.
	 */
	private Dialog dialog=null;

	@Override
	protected int layoutId() {
		return R.layout.main_index_lijishenqing;
	}
	@Override
	protected void getIntentWord() {
		super.getIntentWord();
		// pId stays empty when the intent carries no such extra; it is sent as id in both the
		// product request and the apply request.
		if(getIntent().getStringExtra("pId")!=null){
			pId=getIntent().getStringExtra("pId");
		}
	}
	@Override
	protected void initView() {
		super.initView();
		setTitle("立即申请");
		showBack();
		// Created before loadHttp runs, since each request shows this dialog and mHandler cancels
		// it on every incoming message.
		juhua = new ProcessDialogUtil(this);
		jsonObj1=new JSONObject();
		jsonObj2=new JSONObject();
		jsonObj3=new JSONObject();

		shengyu=(TextView)findViewById(R.id.main_index_lijishenqing_shengyu);//剩余体验金
		shangxian=(TextView)findViewById(R.id.main_index_lijishenqing_shangxian);//使用上限
		huoqu=(TextView)findViewById(R.id.main_index_lijishenqing_huoqu);//获取体验金
		layout=(LinearLayout)findViewById(R.id.lijishenqing_layout);
		dangqian=(TextView)findViewById(R.id.main_index_lijishenqing_dangqian);
		button=(Button)findViewById(R.id.main_index_lijishenqing_shenqing);

		UserMode user=Tool.getUser(this);
		shengyuStr=user.getTyjze();
		// Only the product request starts here; the coupon list is requested after its reply
		// arrives, in mHandler case 5.
		loadHttp();
	}
	@Override
	protected void initViewListener() {
		super.initViewListener();
		titleBarBack.setOnClickListener(this);
		huoqu.setOnClickListener(this);
		button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			anim_right_out();
			break;
		case R.id.main_index_lijishenqing_huoqu:
			lingqutiyanjin();
			break;
		case R.id.main_index_lijishenqing_shenqing:
			// jisuan formats the total as a double, so having no checked coupon shows exactly
			// "0.0" and blocks the confirm dialog.
			if("0.0".equals(dangqian.getText().toString())){
				Toast.makeText(LiJiShenQingActivity.this, "请选择体验券", Toast.LENGTH_SHORT).show();
			}else{
				lijishenqingdialog();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 领取体验金
	 */
	private void lingqutiyanjin(){
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_all, null);
		TextView tv_title=(TextView)view.findViewById(R.id.dialog_title);
		tv_title.setText("获取体验金");
		TextView tv_content=(TextView)view.findViewById(R.id.dialog_content);
		tv_content.setVisibility(View.GONE);
		final EditText et_content=(EditText)view.findViewById(R.id.dialog_et_content);
		et_content.setVisibility(View.VISIBLE);
		Button tv_cancel=(Button)view.findViewById(R.id.dialog_cancel);
		Button tv_submit=(Button)view.findViewById(R.id.dialog_submit);
		tv_cancel.setText("取消");
		tv_submit.setText("确定");
		tv_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty entry is rejected inside loadHttp_ADDQH with a toast; the dialog closes
				// either way.
				if(et_content.getText().toString()!=null){
					loadHttp_ADDQH(et_content.getText().toString());
				}
				dialog.dismiss();
			}
		});
		dialog=new AlertDialog.Builder(this).setView(view).create();
		dialog.show();
	}
	/**
	 * 立即申请
	 */
	private void lijishenqingdialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_all, null);
		TextView tv_title=(TextView)view.findViewById(R.id.dialog_title);
		tv_title.setText("购买确认");
		TextView tv_content=(TextView)view.findViewById(R.id.dialog_content);
		tv_content.setText("您此次申请理财体验需要使用"+dangqian.getText().toString()+"元体验金");
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_content.setGravity(Gravity.CENTER);
		Button quxiao=(Button)view.findViewById(R.id.dialog_cancel);
		Button queding=(Button)view.findViewById(R.id.dialog_submit);
		quxiao.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queding.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sends the coupon list as jisuan last built it; loadHttp_quren takes the amount
				// from the dangqian text.
				loadHttp_quren(ChuanCanQH);
				dialog.dismiss();
			}
		});
		dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog.show();
	}
	/**
	 * 请求获取体验金剩余，投资限额上限
	 */
	private void loadHttp(){
		juhua.show();
		Map<String, String>map=new HashMap<String, String>();
		map.put("urlTag", "4");
		map.put("isLock", "0");
		map.put("id", pId);
		// Each request method pairs its own urlTag with its own factory code (4/12 here, 1/14,
		// 2/15, 3/13); httpResponse_success branches on the urlTag.
		RequestThreadAbstract thread = RequestFactory.createRequestThread(12, map, this, mHandler);
		RequestPool.execute(thread);
	}
	/**
	 * 请求查询会员券号
	 */
	private void loadHttp_getQH(){
		juhua.show();
		Map<String, String>map=new HashMap<String, String>();
		map.put("urlTag", "1");
		map.put("isLock", "0");
		RequestThreadAbstract thread = RequestFactory.createRequestThread(14, map, this, mHandler);
		RequestPool.execute(thread);
	}
	/**
	 * 请求添加券号
	 */
	private void loadHttp_ADDQH(String quanhao){
		// An empty coupon number shows a toast and sends nothing, so the progress dialog is not
		// shown.
		if(quanhao.length()==0){
			Toast.makeText(this, "请输入券号", 1000).show();
		}else{
			juhua.show();
			Map<String, String>map=new HashMap<String, String>();
			map.put("urlTag", "2");
			map.put("isLock", "0");
			map.put("qh", quanhao);
			RequestThreadAbstract thread = RequestFactory.createRequestThread(15, map, this, mHandler);
			RequestPool.execute(thread);
		}
	}
	/**
	 * 请求申请理财
	 */
	private void loadHttp_quren(String quanhao){
		juhua.show();
		Map<String, String>map=new HashMap<String, String>();
		map.put("urlTag", "3");
		map.put("isLock", "0");
		map.put("id", pId);
		map.put("qh", quanhao);
		// The amount is the displayed total, for example "150.0" for coupons of 100 and 50, not a
		// separately stored number.
		map.put("amount", dangqian.getText().toString());
		RequestThreadAbstract thread = RequestFactory.createRequestThread(13, map, this, mHandler);
		RequestPool.execute(thread);
	}
	/**======================================================================================================================
	 * 	请求网络返回数据
	 */
	@Override
	public void httpResponse_success(Map<String, String> map, List<Object> list, Object obj) {
		// Each branch keeps the reply JSON in a field and posts a Message whose what code mHandler
		// switches on: tag 1 gives 1, tag 2 gives 3, tag 3 gives 4 and tag 4 gives 5.
		if("1".equals(map.get("urlTag"))){//查询会员体验券号
			jsonObj1=(JSONObject)obj;
			Message msg=new Message();
			msg.what=1;
			Bundle bundle=new Bundle();
			try {
				// A missing msg key is only logged; the message is still sent, so the handler
				// still runs.
				bundle.putString("msg", jsonObj1.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}else if("2".equals(map.get("urlTag"))){//添加券号
			jsonObj2=(JSONObject)obj;

			Message msg=new Message();
			msg.what=3;
			Bundle bundle=new Bundle();
			try {
				bundle.putString("msg", jsonObj2.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}else if("3".equals(map.get("urlTag"))){
			jsonObj3=(JSONObject)obj;

			Message msg=new Message();
			msg.what=4;
			Bundle bundle=new Bundle();
			try {
				bundle.putString("msg", jsonObj3.getString("msg"));
				// On a successful application the stored user's available balance is replaced with
				// rvalue.experienceAmount and saved; a missing key skips that save, but the
				// message is still posted.
				UserMode user=Tool.getUser(LiJiShenQingActivity.this);
				JSONObject jsonobj=jsonObj3.getJSONObject("rvalue");
				user.setKyye(jsonobj.getString("experienceAmount"));//可用余额
				user.saveUserToDB(LiJiShenQingActivity.this);//保存用户数据到数据库
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}else if("4".equals(map.get("urlTag"))){
			// Only a reply with exactly one product posts case 5; any other count sends no
			// message.
			if(list.size()==1){
				allLicai=(TiYanProject)list.get(0);
				Message msg=new Message();
				msg.what=5;
				mHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void httpResponse_fail(Map<String, String> map, String str, Object obj) {
		Message msg=new Message();
		msg.what=2;
		Bundle bundle=new Bundle();
		bundle.putString("msg", str);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Cancelled before the switch, so every reply, success or failure, clears the progress
			// dialog.
			juhua.cancel();
			switch (msg.what) {
			case 0:
				Toast.makeText(LiJiShenQingActivity.this, msg.getData().getString("errMsg"), 1000).show();
				break;
			case 1://经过网络处理后的
				// Clearing first keeps list indices aligned with the check box ids when the list
				// is reloaded after a coupon is added.
				list_quan1.clear();
				toHuoQuUser(jsonObj1);
				// The rebuilt boxes are all unchecked, so the total and the coupon numbers start over.
				jisuan();
				break;
			case 2://失败
				Toast.makeText(LiJiShenQingActivity.this, msg.getData().getString("msg"), 1000).show();
				break;
			case 3:
				Toast.makeText(LiJiShenQingActivity.this, "成功", 1000).show();
				// Reloads the coupons so the newly added one gets a box; case 1 then rebuilds all
				// boxes unchecked.
				loadHttp_getQH();
				break;
			case 4:
				Intent intent = new Intent();
				intent.setAction("licaitiyan_reloadata");
				sendBroadcast(intent);
				Toast.makeText(LiJiShenQingActivity.this, "申请成功", 1000).show();
				finish();anim_right_out();
				break;
			case 5:
				shengyu.setText(allLicai.getSyje());//剩余体验金
				shangxian.setText(allLicai.getJoinLimit());//使用上限
				// The coupon list is requested only after the product details are shown, which
				// keeps the two requests in sequence.
				loadHttp_getQH();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 根据券号列表生成可勾选的复选框
	 */
	private void toHuoQuUser(JSONObject json){
		if(json!=null){
			try {
				// Each rvalue element must have qh and je; a parse error stops the loop, but the
				// coupons read so far still get boxes below.
				JSONArray jsonarr= json.getJSONArray("rvalue");
				for(int i=0;i<jsonarr.length();i++){
					JSONObject jsonobj1=jsonarr.getJSONObject(i);
					Map<String, String> map=new HashMap<String, String>();
					map.put("quanhao", jsonobj1.getString("qh"));
					map.put("jiner", jsonobj1.getString("je"));
					map.put("state", "0");
					list_quan1.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();}
			// The old boxes are removed so that a reload does not duplicate them.
			layout.removeAllViews();
			for(int i=0;i<list_quan1.size();i++){
				CheckBox cb=new CheckBox(LiJiShenQingActivity.this);
				cb.setButtonDrawable(getResources().getDrawable(R.drawable.register_wotongyi));
				cb.setText("    "+list_quan1.get(i).get("quanhao")+"  ("+list_quan1.get(i).get("jiner")+"元)");
				cb.setPadding(TimeUtil.dip2px(LiJiShenQingActivity.this,15), TimeUtil.dip2px(LiJiShenQingActivity.this,5), TimeUtil.dip2px(LiJiShenQingActivity.this,15), TimeUtil.dip2px(LiJiShenQingActivity.this,5));
				cb.setGravity(Gravity.CENTER_VERTICAL);
				cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				// The id is the index into list_quan1, which the listener uses to find this
				// coupon's map.
				cb.setId(i);
				layout.addView(cb);
				cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// Stores "1" or "0" in the coupon's map and recomputes, so the total
						// always follows the boxes.
						Map<String, String>map=list_quan1.get(buttonView.getId());
						if(isChecked){
							map.put("state", "1");
						}else{
							map.put("state", "0");
						}
						jisuan();
					}
				});
			}
		}
	}
	//**********************选中就计算*************************
	private void jisuan(){
		// Rebuilt from scratch on each call from the state flags; for example, coupons A (100) and
		// B (50) checked give all 150.0, dangqian "150.0" and, after the last comma is trimmed,
		// ChuanCanQH "A,B".
		ChuanCanQH="";
		double all=0.0;
		for(Map<String, String> map:list_quan1){
			if(map.get("state").equals("1")){
				all=all+Double.valueOf(map.get("jiner"));
				ChuanCanQH=ChuanCanQH+map.get("quanhao")+",";
			}
		}
		dangqian.setText(all+"");

		// The guard is needed because with nothing checked the string is empty, and substring
		// would get an end index of -1.
		if(ChuanCanQH.length()>0){
			ChuanCanQH=ChuanCanQH.substring(0, ChuanCanQH.length()-1);
		}
		System.out.println("-----"+ChuanCanQH);
	}
}
