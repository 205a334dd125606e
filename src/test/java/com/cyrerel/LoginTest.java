/*
 * Robolectric tests of logging in against the local server and of the stored-user and settings
 * helpers. The first two tests go through LoginActivity and read back what Tool.getUser stores,
 * including whether a gesture survives a second login. The last one checks how CommonUtil builds a
 * setting's key from up to three parts.
 */
package com.cyrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cyrerel.activity.LoginActivity;
import com.cyrerel.activity.MainActivity;
import com.cyrerel.been.UserMode;
import com.cyrerel.util.CommonUtil;
import com.cyrerel.util.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ApiTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void loginStoresTheUserAndOpensMain() throws Exception {
		LoginActivity login = login("zhangsan", "123456");
		Intent next = awaitStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		UserMode user = Tool.getUser(app);
		assertEquals("zhangsan", user.getYhzh());
		assertEquals("13800000000", user.getSjh());
		// new_mobile masks the middle four digits of the stored number with asterisks.
		assertEquals("138****0000", user.new_mobile());
		assertEquals("50.0", user.getTyjze());
		// A newly logged-in account has no gesture.
		assertNull(user.getShoushiCode());
		assertEquals("zhangsan", Tool.readData(app, "loginState", "zhanghu"));
	}

	@Test
	public void sameAccountKeepsItsGestureAnotherStartsFresh() throws Exception {
		awaitStarted(login("zhangsan", "123456"));
		UserMode user = Tool.getUser(app);
		user.setShoushiCode("1235");
		user.saveUserToDB(app);

		// Logging in again as the same account keeps the gesture saved in between.
		awaitStarted(login("zhangsan", "123456"));
		assertEquals("1235", Tool.getUser(app).getShoushiCode());

		// Another account replaces the stored user, and its gesture starts out null.
		awaitStarted(login("lisi", "654321"));
		assertEquals("lisi", Tool.getUser(app).getYhzh());
		assertNull(Tool.getUser(app).getShoushiCode());
	}

	@Test
	public void commonUtilJoinsTheKeyParts() {
		// The non-null parts are joined into one key, so "a"+"bc" and "ab"+"c" both name "abc".
		CommonUtil.addConfigInfo(app, "a", "v", "bc", null);
		assertEquals("v", CommonUtil.getStringByKey(app, "ab", "c", ""));
		// An unknown key reads as "", while an empty key reads as null.
		assertEquals("", CommonUtil.getStringByKey(app, "abd", null, null));
		assertNull(CommonUtil.getStringByKey(app, "", null, ""));
		CommonUtil.addConfigInfo(app, "flag", true, null, "x");
		// "flag"+"x" and "fla"+"gx" both form "flagx".
		assertTrue(CommonUtil.getBooleanByKey(app, "fla", "gx", null));
		CommonUtil.clearByKey(app, "flagx", null, null);
		// After clearByKey the flag reads as false.
		assertEquals(false, CommonUtil.getBooleanByKey(app, "flagx", null, null));
	}
}
