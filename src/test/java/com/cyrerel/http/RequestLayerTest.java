/*
 * Robolectric tests of how requests come back to the screens: a refusal, a server that cannot be
 * reached, and a reply routed to Data by its urlNum. Each runs against the local server set up by
 * ApiTestBase, except the unreachable case, which points the server setting elsewhere.
 */
package com.cyrerel.http;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cyrerel.ApiTestBase;
import com.cyrerel.activity.index.LiJiShenQingActivity;
import com.example.cyrerel.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends ApiTestBase {

	@Test
	public void aRefusedRequestShowsTheServersMessage() throws Exception {
		// A wrong password is refused by the server and its message becomes the toast.
		assertEquals("账号或密码错误", awaitToast(() -> login("zhangsan", "wrong")));
	}

	@Test
	public void aServerThatDoesNotAnswerShowsErrMsg() throws Exception {
		// The socket only reserves a free port and is closed at once, so nothing is left listening
		// on it.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("cyrerel.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		// The screen's request then fails to connect and the network error message is shown.
		assertEquals("网络连接失败，请稍后再试", awaitToast(() -> Robolectric.buildActivity(LiJiShenQingActivity.class).setup()));
	}

	@Test
	public void aReplyReachesDataUnderItsUrlNum() throws Exception {
		awaitStarted(login("zhangsan", "123456"));
		// Project "2" has its own figures, which show the reply reached this screen's fields.
		LiJiShenQingActivity screen = Robolectric.buildActivity(LiJiShenQingActivity.class, new Intent().putExtra("pId", "2")).setup().get();
		TextView shengyu = screen.findViewById(R.id.main_index_lijishenqing_shengyu);
		// The field stays empty until the reply has been handled.
		waitFor(() -> shengyu.getText().length() > 0);
		assertEquals("60.0", shengyu.getText().toString());
		assertEquals("100.0", ((TextView) screen.findViewById(R.id.main_index_lijishenqing_shangxian)).getText().toString());
	}
}
