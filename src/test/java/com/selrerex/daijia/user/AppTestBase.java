/*
 * Base for Robolectric tests that run the whole app against a local ChauffeurServer, a fresh one
 * for each test. tearDownApp clears the proxy properties before it stops the server. The helpers
 * drive the main looper by hand. idleFor advances Robolectric's clock for timed steps. waitFor
 * idles the looper in a real-time loop, so replies that Sender's threads post to the main handler
 * get run.
 */
package com.selrerex.daijia.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.network.sender.Sender;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ChauffeurServer;

/**
 * Starts the server stand-in on a free port, routes the app's HTTP to it through the JVM proxy
 * setting, grants the manifest's permissions as an install would, and opens the app from its
 * launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Tests read and edit server.state directly, both to set up data and to check what requests
	 * did.
	 */
	protected ChauffeurServer server;
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		startServer();
		app = RuntimeEnvironment.getApplication();
		// requestedPermissions is filled only because the package info is fetched with
		// GET_PERMISSIONS.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
				app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	protected void startServer() throws Exception {
		// Port 0 lets the server pick a free port; getPort returns the one it bound, which routeTo
		// then uses.
		server = new ChauffeurServer(0);
		server.start();
		routeTo(server.getPort());
	}

	protected void routeTo(int port) {
		// HttpURLConnection sends plain http URLs to this proxy, so every request reaches the
		// given port whatever host its address names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	protected void stopServer() {
		server.stop();
	}

	@After
	public void tearDownApp() {
		// Cleared first, so nothing later routes to the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		stopServer();
	}

	/** Feeds the device a GPS fix, as a phone's location service would. */
	protected void setLocation(double lat, double lng) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	/** Opens the launcher activity, lets the splash run its 3 s and opens what it starts. */
	protected MainActivity startApp() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the splash through create, start, post-create, resume and visible.
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		// 100 ms past the splash's delay, so its delayed start is due when the looper runs.
		idleFor(3100);
		return (MainActivity) follow(splash);
	}

	/** Builds and shows the activity that the given one started last. */
	protected Activity follow(Activity from) {
		// getNextStartedActivity consumes the intent, so calling follow twice on one activity
		// needs two starts.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			fail("nothing started from " + from);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(c, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Waits for the requests that are out to be answered or to fail. */
	protected static void awaitRequests() throws InterruptedException {
		// getAllStackTraces lists only live threads. Those whose class is nested in Sender are its
		// request threads, and each is joined for at most 5 s.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getEnclosingClass() == Sender.class)
				t.join(5000);
	}

	/** Runs the main looper until the condition holds (background replies arrive meanwhile). */
	protected void waitFor(String what, BooleanSupplier cond) {
		// The 8 s deadline is wall-clock, since background replies take real time while the
		// looper's clock stands still here.
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			// Idling runs whatever Sender's threads have posted to the main looper, so the
			// condition is checked after those posts take effect.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
			try {
				// The pause gives background threads time to move on between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The latest alert showing, not a loading dialog; null when there is none. */
	protected static AlertDialog latestAlert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so it is excluded by name; a dialog that is no
		// longer showing counts as none.
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	protected AlertDialog waitForDialog() {
		waitFor("a dialog", () -> latestAlert() != null);
		return latestAlert();
	}

	/** The message of the latest alert showing, "" when there is none. */
	protected static String dialogMessage() {
		return latestAlert() == null ? "" : String.valueOf(shadowOf(latestAlert()).getMessage());
	}

	/** Waits for an alert with this message. */
	protected AlertDialog waitForDialog(String message) {
		waitFor("dialog " + message, () -> message.equals(dialogMessage()));
		return latestAlert();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected void setText(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Logs in through the login screen: SMS code from the server, then login. */
	protected void login(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = login.getWindow().getDecorView();
		setText(root, R.id.user_phone, phone);
		click(root, R.id.btn_getcode);
		waitForToast("验证码已发送，请注意查收短信并输入.");
		// The server keeps the code it sent to this phone, and the test types it in as a user
		// would after reading the SMS.
		setText(root, R.id.reg_code, server.getSmsCode(phone));
		click(root, R.id.btn_login);
		waitForToast("登录成功..");
	}
}
