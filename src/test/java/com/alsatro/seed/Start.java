package com.alsatro.seed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program: Robolectric launches Main from the manifest, and this does the host's part
 * that Robolectric leaves out. Not part of the plain test run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ActivityController<Main> controller = MainTest.launch().setup();
		shadowOf(Main.seedView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		for (int frame = 0; frame < 10; frame++)
			MainTest.frame();
		controller.pause().stop().destroy();
	}
}
