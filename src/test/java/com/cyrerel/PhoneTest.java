/*
 * Robolectric tests of the phone and withdrawal-password flows, each step proved by an SMS code
 * read from the server's console. Every test logs in first, so the screens show the stored number.
 * Step one requests a code for the old number and passes a key on to step two, which verifies the
 * new number and updates the stored user. The other tests cover the resend countdown, a wrong
 * code, and the path up to the password reset screen.
 */
package com.cyrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.cyrerel.activity.mine.AnQuanXinXiActivity;
import com.cyrerel.activity.mine.ChongZhiTiXianMiMaActivity;
import com.cyrerel.activity.mine.XiuGaiShouJiActivity;
import com.cyrerel.activity.mine.YanZhengXinShouJiActivity;
import com.cyrerel.activity.mine.ZhaoHuiTiXianMiMaActivity;
import com.cyrerel.util.Tool;
import com.example.cyrerel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends ApiTestBase {
	/**
	 * The toast every successful code request shows.
	 */
	private static final String SENT = "短信验证码已经发送到你的手机";

	@Before
	public void logIn() throws Exception {
		// Each test starts logged in as zhangsan, the account whose number the screens mask and
		// send codes to.
		awaitStarted(login("zhangsan", "123456"));
	}

	@Test
	public void changesThePhoneThroughBothSteps() throws Exception {
		XiuGaiShouJiActivity step1 = Robolectric.buildActivity(XiuGaiShouJiActivity.class).setup().get();
		// Step one shows the stored number with its middle digits masked.
		assertEquals("138****0000", text(step1.getWindow().getDecorView(), R.id.main_mine_xiugaishouji_shoujihao));
		assertEquals(SENT, awaitToast(() -> click(step1, R.id.main_mine_xiugaishouji_huoqu)));
		// Code type "2" is what the server logs for the old-number step of a phone change.
		type(step1, R.id.main_mine_xiugaishouji_et, smsCode("13800000000", "2"));
		click(step1, R.id.main_mine_xiugaishouji_next);
		Intent verify = awaitStarted(step1);
		assertEquals(YanZhengXinShouJiActivity.class.getName(), verify.getComponent().getClassName());
		// The key the server returned is handed on, and step two needs it.
		assertNotNull(verify.getStringExtra("key"));

		YanZhengXinShouJiActivity step2 = Robolectric.buildActivity(YanZhengXinShouJiActivity.class, verify).setup().get();
		type(step2, R.id.main_mine_yanzhengxinshouji_shouji, "13700001111");
		assertEquals(SENT, awaitToast(() -> click(step2, R.id.main_mine_yanzhengxinshouji_huoqu)));
		// Type "3" is the code sent to the new number.
		type(step2, R.id.main_mine_yanzhengxinshouji_et, smsCode("13700001111", "3"));
		click(step2, R.id.main_mine_yanzhengxinshouji_btn);
		assertEquals(AnQuanXinXiActivity.class.getName(), awaitStarted(step2).getComponent().getClassName());
		assertTrue(step2.isFinishing());
		// Success stores the new number and broadcasts wanchenghoudeshuaxin.
		assertEquals("13700001111", Tool.getUser(step2).getSjh());
		assertEquals("wanchenghoudeshuaxin", shadowOf(step2.getApplication()).getBroadcastIntents().get(0).getAction());

		AnQuanXinXiActivity anquan = Robolectric.buildActivity(AnQuanXinXiActivity.class).setup().get();
		// A fresh security screen reads the updated user and masks the new number.
		assertEquals("137****1111", text(anquan.getWindow().getDecorView(), R.id.main_mine_anquan_shouji));
	}

	@Test
	public void countsDownAndAWrongCodeShowsTheServersMessage() throws Exception {
		XiuGaiShouJiActivity step1 = Robolectric.buildActivity(XiuGaiShouJiActivity.class).setup().get();
		awaitToast(() -> click(step1, R.id.main_mine_xiugaishouji_huoqu));
		Button huoqu = step1.findViewById(R.id.main_mine_xiugaishouji_huoqu);
		// After a send the button counts down in seconds and stays disabled; the test waits for
		// the first tick, "59".
		waitFor(() -> "59".equals(huoqu.getText().toString()));
		assertFalse(huoqu.isEnabled());
		// A leading "x" makes the code wrong, so the server's refusal text is toasted and no next
		// screen starts.
		type(step1, R.id.main_mine_xiugaishouji_et, "x" + smsCode("13800000000", "2"));
		assertEquals("验证码错误", awaitToast(() -> click(step1, R.id.main_mine_xiugaishouji_next)));
		assertEquals(null, shadowOf(step1).getNextStartedActivity());
	}

	@Test
	public void findsTheWithdrawalPasswordUpToTheResetScreen() throws Exception {
		ZhaoHuiTiXianMiMaActivity screen = Robolectric.buildActivity(ZhaoHuiTiXianMiMaActivity.class).setup().get();
		assertEquals("138****0000", text(screen.getWindow().getDecorView(), R.id.main_mine_zhaohuitixianmima_shoujihao));
		assertEquals(SENT, awaitToast(() -> click(screen, R.id.main_mine_zhaohuitixianmima_huoqu)));
		// Type "4" is the code the server logs for withdrawal password recovery.
		type(screen, R.id.main_mine_zhaohuitixianmima_et, smsCode("13800000000", "4"));
		click(screen, R.id.main_mine_zhaohuitixianmima_next);
		Intent reset = awaitStarted(screen);
		assertEquals(ChongZhiTiXianMiMaActivity.class.getName(), reset.getComponent().getClassName());
		assertNotNull(reset.getStringExtra("key"));
		// Only checks that the reset screen starts with the intent it was given.
		Robolectric.buildActivity(ChongZhiTiXianMiMaActivity.class, reset).setup();
	}
}
