/*
 * Robolectric tests of the gesture lock screens, working on a user record saved straight to the
 * local store instead of through a server. storeUser sets the saved gesture and error count,
 * verify opens the unlock screen, and draw sends a finger path over the nine-point grid as real
 * touch events. The tests then check which screen starts next, the stored error count, and what
 * assertLoggedOut expects once the lock gives up. The last test carries a gesture from the edit
 * screen back to the unlock screen.
 */
package com.cyrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrerel.activity.LoginActivity;
import com.cyrerel.activity.MainActivity;
import com.cyrerel.been.UserMode;
import com.cyrerel.lockq.GestureEditActivity;
import com.cyrerel.lockq.GestureVerifyActivity;
import com.cyrerel.util.Tool;
import com.example.cyrerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Saves a user with the given gesture and error count, and records zhangsan as the logged-in
	 * account so the lock screens find a user.
	 */
	private void storeUser(String gesture, String codeError) {
		UserMode user = new UserMode();
		user.setYhzh("zhangsan");
		user.setShoushiCode(gesture);
		user.codeError = codeError;
		user.saveUserToDB(app);
		Tool.writeData(app, "loginState", "zhanghu", "zhangsan");
	}

	/**
	 * A null type opens the plain unlock screen; "jiaoyan" opens it as the check that comes before
	 * editing.
	 */
	private static GestureVerifyActivity verify(String type) {
		return Robolectric.buildActivity(GestureVerifyActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	/** Drags a finger through the points (1 to 9, by rows from the top left). */
	private static ViewGroup draw(Activity activity, int... points) {
		// The nine point images are the children of the first view inside gesture_container.
		ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Runs length + 1 times: for points 1, 4, 7 it sends DOWN on 1, MOVE on 4, MOVE on 7, then
		// UP again on 7, since the index is clamped to the last point.
		for (int i = 0; i <= points.length; i++) {
			// Point numbers start at 1 while child indexes start at 0.
			ImageView point = (ImageView) grid.getChildAt(points[Math.min(i, points.length - 1)] - 1);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each event lands on the centre of its point, taken from the laid-out bounds.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (point.getLeft() + point.getRight()) / 2f,
					(point.getTop() + point.getBottom()) / 2f, 0));
		}
		return grid;
	}

	/**
	 * Being logged out means the login screen started with fangxiang "main", the gesture and error
	 * count were cleared, the stored account is emptied and this screen is finishing.
	 */
	private void assertLoggedOut(Activity screen) {
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("main", login.getStringExtra("fangxiang"));
		assertEquals("", Tool.getUser(app).getShoushiCode());
		assertEquals("0", Tool.getUser(app).getCodeError());
		assertEquals("", Tool.readData(app, "loginState", "zhanghu"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rightGestureOpensMainAndZeroesTheErrors() {
		// A count of "2" shows success resets earlier failures to "0".
		storeUser("1478", "2");
		GestureVerifyActivity screen = verify(null);
		draw(screen, 1, 4, 7, 8);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", Tool.getUser(app).getCodeError());
	}

	@Test
	public void wrongGestureCountsDownAndTheFifthLogsOut() {
		// An empty count starts at zero, so the first miss stores "1" and leaves 4 tries, five in
		// all.
		storeUser("1478", "");
		GestureVerifyActivity screen = verify(null);
		ViewGroup grid = draw(screen, 1, 2, 3);
		assertEquals("密码错误,您还可以输入4次", ShadowToast.getTextOfLatestToast());
		// Point 2 was on the wrong path and shows lock_2; point 5 was not touched and keeps
		// lock_bg.
		assertEquals(R.drawable.lock_2, shadowOf(((ImageView) grid.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.lock_bg, shadowOf(((ImageView) grid.getChildAt(4)).getDrawable()).getCreatedFromResId());
		assertEquals("1", Tool.getUser(app).getCodeError());
		// Misses two to four leave 3, 2 and 1 tries.
		for (int i = 3; i >= 1; i--) {
			draw(screen, 1, 2, 3);
			assertEquals("密码错误,您还可以输入" + i + "次", ShadowToast.getTextOfLatestToast());
		}
		// After four misses nothing has started yet; the fifth logs out.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		draw(screen, 1, 2, 3);
		assertLoggedOut(screen);
	}

	@Test
	public void forgetConfirmedLogsOut() {
		// Confirming the forgot-gesture dialog logs out without drawing anything.
		storeUser("1478", "3");
		GestureVerifyActivity screen = verify(null);
		ApiTestBase.click(screen, R.id.text_forget_gesture);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		assertLoggedOut(screen);
	}

	@Test
	public void noStoredUserClosesTheScreen() {
		assertTrue(verify(null).isFinishing());
	}

	@Test
	public void gestureSetInEditModeIsTheOneThatUnlocks() {
		// In check mode the right gesture opens the edit screen with from "shezhi". There 1-5-9
		// followed by 3-5-7 differ and give the mismatch tip, while two 3-2-1-4 drawings save
		// "3214" and close it.
		storeUser("1478", "");
		GestureVerifyActivity check = verify("jiaoyan");
		draw(check, 1, 4, 7, 8);
		Intent edit = shadowOf(check).getNextStartedActivity();
		assertEquals(GestureEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("shezhi", edit.getStringExtra("from"));

		GestureEditActivity screen = Robolectric.buildActivity(GestureEditActivity.class, edit).setup().get();
		draw(screen, 1, 5, 9);
		draw(screen, 3, 5, 7);
		assertEquals("与上一次绘制不一致，请重新绘制", ApiTestBase.text(screen.getWindow().getDecorView(), R.id.text_tip));
		draw(screen, 3, 2, 1, 4);
		draw(screen, 3, 2, 1, 4);
		assertTrue(screen.isFinishing());
		assertEquals("3214", Tool.getUser(app).getShoushiCode());

		// A fresh unlock screen then accepts only the newly saved gesture.
		GestureVerifyActivity unlock = verify(null);
		draw(unlock, 3, 2, 1, 4);
		assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
	}
}
