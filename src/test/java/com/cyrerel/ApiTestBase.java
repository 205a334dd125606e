/*
 * Base class for tests that drive screens against a local HTTP server started from ApiServer. Each
 * test gets a fresh server before it runs and has it stopped afterwards, and the server's console
 * output is captured so smsCode can read the codes it reports. waitFor is the core loop: it drains
 * the Robolectric main looper so callbacks posted by request threads run, and awaitToast and
 * awaitStarted build on it. The remaining helpers perform user actions on views by id.
 */
package com.cyrerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrerel.activity.LoginActivity;
import com.example.cyrerel.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/** Starts the stand-in API server on a free port and points the app's server setting at it. */
public abstract class ApiTestBase {
	protected HttpServer server;
	/**
	 * Collects everything the server prints, which smsCode later searches.
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the server take any free port, so tests don't clash over a fixed one.
		server = ApiServer.start(0, new PrintStream(console, true, "UTF-8"));
		// Set anew before every test so requests reach this test's server.
		System.setProperty("cyrerel.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until done holds, as the request threads answer. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives the condition ten seconds before the assertion below fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-thread tasks that the request threads have posted, which is how their
			// results reach the views.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected interface Action {
		void run() throws Exception;
	}

	/** Waits for the toast that action leads to, and returns its text. */
	protected static String awaitToast(Action action) throws Exception {
		// Counting first means only a toast shown after the action satisfies the wait, not one
		// left over from earlier.
		int before = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until activity starts another screen, and returns its intent. */
	protected static Intent awaitStarted(Activity activity) throws InterruptedException {
		// peek leaves the intent in place so it can be polled, then get takes it off the queue.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The last SMS code the server sent to phone for type. */
	protected String smsCode(String phone, String type) throws Exception {
		// The loop keeps the last match, so after a resend the newest code wins; no match returns
		// null.
		Matcher m = Pattern.compile("SMS to " + phone + " type " + type + " code (\\d+)").matcher(console.toString("UTF-8"));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Logs in through LoginActivity, as a user does. */
	protected LoginActivity login(String yhzh, String mm) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_et_name)).setText(yhzh);
		((TextView) login.findViewById(R.id.login_et_pass)).setText(mm);
		// The click only sends the request; callers wait with awaitStarted or awaitToast.
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
