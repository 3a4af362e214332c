package com.alsatro.seed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Starts the program: Robolectric launches Main from the manifest, and this does the host's part
 * that Robolectric leaves out. Not part of the plain test run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alsatro.seed");
		Class<? extends Main> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Main.class);
		ActivityController<? extends Main> controller = Robolectric.buildActivity(activity, launch).setup();
		shadowOf(Main.seedView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		for (int frame = 0; frame < 10; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		controller.pause().stop().destroy();
	}
}
