package com.project.safeyatra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example, kept out of the test run: launches SplashActivity in Robolectric as Android
 * would, lets the splash pass and prints the screen that opened with its texts.
 *   mvn -q test -Dtest=StartApp                        a fresh install
 *   mvn -q test -Dtest=StartApp -Dregistered_user=yes  once registration stored "yes"
 */
public class StartApp extends AppFixture {

	@Test
	public void start() throws Exception {
		CloseGuard.setEnabled(false);
		if ("yes".equals(System.getProperty("registered_user"))) {
			database().insertStdTable("registered_user", "yes");
		}
		Intent opened = StartAndDataTest.afterSplash();
		Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
				.asSubclass(Activity.class), opened).setup().get();
		System.out.println("Opened " + screen.getClass().getSimpleName() + ":");
		print(screen.getWindow().getDecorView());
	}

	static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
