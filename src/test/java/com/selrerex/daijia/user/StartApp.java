/*
 * Replaces the base class's server start and stop so that the server runs in a separate JVM on the
 * test's own class path. startServer must leave the server listening before routeTo is called, and
 * stopServer relies on serverProcess having been set there. The test waits for markers on the map
 * view, then walks the shown view tree to print its texts and draws the decor view into a bitmap.
 */
package com.selrerex.daijia.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the server stand-in as its own process, opens the app from its
 * launcher activity the way a phone does, waits for the drivers screen, prints its visible texts
 * and saves target/start-screen.png; the server's log goes to target/server.log. Run with:
 * mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	private Process serverProcess;

	@Override
	protected void startServer() throws Exception {
		int port;
		// Port 0 lets the system choose a free port; the socket is closed before the child starts,
		// so the child can bind the port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The child's stdout and stderr are merged into one log file.
		serverProcess = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				"standin.server.ChauffeurServer", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File("target/server.log")).start();
		// Up to 100 tries, 100 ms apart (about 10 s); the loop ends at the first connection that
		// succeeds.
		for (int i = 0; i < 100; i++) { // until the server takes connections
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		routeTo(port);
	}

	@Override
	protected void stopServer() {
		serverProcess.destroy();
	}

	@Test
	public void start() throws Exception {
		setLocation(31.2304, 121.4737);
		MainActivity main = startApp();
		View root = main.getWindow().getDecorView();
		// Markers are children of bmapView, a FrameLayout that holds the marker views, so a child
		// count above zero means drivers have been placed.
		waitFor("the drivers on the map",
				() -> ((ViewGroup) main.findViewById(R.id.bmapView)).getChildCount() > 0);
		idleFor(1000);
		System.out.println("== " + main.getClass().getSimpleName() + " ==");
		printTexts(root);
		// The bitmap takes the decor view's laid-out size; GraphicsMode NATIVE on the class is
		// what makes the drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}

	/**
	 * Depth-first: isShown is false when the view or any of its ancestors is not visible, so
	 * hidden branches are skipped whole; buttons are TextViews too, so their labels print.
	 */
	private void printTexts(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
