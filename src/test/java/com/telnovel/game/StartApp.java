/*
 * Runs the app end to end from a plain main method. main stores the PNG path and data folder in
 * system properties, then hands StartApp to JUnit so that Robolectric can host its single test.
 * The test starts ContentServer on its fixed port over that folder and brings up MainActivity. It
 * then pumps the main looper for about three seconds so replies reach the screen, prints every
 * visible non-empty text in tree order, and renders the decor view into a PNG. The server is
 * stopped in a finally block whether or not rendering fails.
 */
package com.telnovel.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.server.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its user would (the README's start command): the stand-in content server on
 * its port with a data folder, then the home screen in Robolectric (the host). Prints the texts
 * on screen and writes a PNG of the screen.
 * Arguments: [png path (default home.png)] [data folder (default: an empty temporary folder)].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) throws Exception {
		// System properties carry the arguments because JUnit builds the test instance itself, and
		// start reads both keys back.
		System.setProperty("start.png", args.length > 0 ? args[0] : "home.png");
		System.setProperty("start.data", args.length > 1 ? args[1]
				: Files.createTempDirectory("content").toString());
		Result result = JUnitCore.runClasses(StartApp.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		// The exit code is 0 only when the run had no failures, so a calling script can check it
		// after the traces on stderr.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		ContentServer server = new ContentServer(new File(System.getProperty("start.data")));
		server.start(ContentServer.PORT);
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (int i = 0; i < 30; i++) { // let the server's replies arrive
				// idle runs everything queued on the main looper. The sleep gives other threads
				// time to post their replies before the next of thirty 100 ms passes.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			View screen = home.getWindow().getDecorView();
			printTexts(screen);
			// The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
			// produce real pixels.
			Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(png));
			File out = new File(System.getProperty("start.png")).getAbsoluteFile();
			FileOutputStream os = new FileOutputStream(out);
			png.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			System.out.println("screen: " + out);
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View v) {
		// A hidden view skips its whole subtree. A TextView is printed only when its text is
		// non-empty and some part of it lies on screen.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0
				&& v.getGlobalVisibleRect(new Rect())) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
