/*
 * Robolectric test of the notification list and detail screens against the local server. The list
 * loads two notifications, a row tap opens the detail screen with that row's fields, and viewing a
 * notification lowers the unread count on a reloaded list. Both the back key and the title bar's
 * back button lead to the list again.
 */
package com.cyrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.cyrerel.activity.mine.TongZhiActivity;
import com.cyrerel.activity.mine.TongZhiInfoActivity;
import com.example.cyrerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TongZhiTest extends ApiTestBase {

	/**
	 * The list is ready once its adapter has been set, which happens after the server's reply
	 * arrives.
	 */
	private TongZhiActivity openList() throws InterruptedException {
		TongZhiActivity list = Robolectric.buildActivity(TongZhiActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.mine_tongzhi_listview);
		waitFor(() -> rows.getAdapter() != null);
		return list;
	}

	@Test
	public void opensANotificationAndComesBackToTheList() throws Exception {
		awaitStarted(login("zhangsan", "123456"));
		TongZhiActivity list = openList();
		ListView rows = list.findViewById(R.id.mine_tongzhi_listview);
		assertEquals(2, rows.getAdapter().getCount());
		// mine_tongzhi_weidu shows the unread count, 2 at the start.
		assertEquals("2", text(list.getWindow().getDecorView(), R.id.mine_tongzhi_weidu));

		// Row 1 is the second notification, and its title, time and pid travel in the intent.
		shadowOf(rows).performItemClick(1);
		Intent info = awaitStarted(list);
		assertEquals("体验券到账", info.getStringExtra("title"));
		assertEquals("2026-12-05 09:30", info.getStringExtra("time"));
		assertEquals("2", info.getStringExtra("pid"));

		TongZhiInfoActivity screen = Robolectric.buildActivity(TongZhiInfoActivity.class, info).setup().get();
		assertEquals("您获得一张50元理财体验券。", text(screen.getWindow().getDecorView(), R.id.main_mine_tongzhiinfo_content));
		// The detail screen shows a loading dialog while it reports the notification as read.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// Waiting for the dialog to close means the read has reached the server, so a reloaded
		// list shows 1 unread.
		assertEquals("1", text(openList().getWindow().getDecorView(), R.id.mine_tongzhi_weidu));

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TongZhiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		TongZhiInfoActivity again = Robolectric.buildActivity(TongZhiInfoActivity.class, info).setup().get();
		click(again, R.id.title_bar_back);
		assertEquals(TongZhiActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
