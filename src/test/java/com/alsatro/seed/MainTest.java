package com.alsatro.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/** Main as Android launches it, from the manifest's launcher entry. */
	static ActivityController<Main> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alsatro.seed");
		return Robolectric.buildActivity(Main.class, intent);
	}

	/** The calls that reached the engine stand-in, as it reports them. */
	static List<String> engine() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Seed")) {
			if (item.msg.startsWith("jni"))
				calls.add(item.msg);
		}
		return calls;
	}

	/** A number as the engine stand-in prints it. */
	static String f(double value) {
		return String.format(Locale.ROOT, "%f", value);
	}

	/** One step of the frame loop: 16 ms pass, then the next queued task runs. */
	static void frame() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@Test
	public void launchLoadsTheEngine() {
		Main main = launch().create().get();
		assertEquals("com.alsatro.seed", main.getPackageName());
		assertEquals(List.of("jniInit()", "jniOnCreate()"), engine());
	}

	@Test
	public void startGivesTheEngineItsStartThenOneResume() {
		launch().setup();
		assertEquals(List.of("jniInit()", "jniOnCreate()", "jniOnStart()", "jniOnResume()"), engine());
	}

	@Test
	public void surfaceRunsTheFrameLoopUntilDestroyed() {
		Main main = launch().setup().get();
		FakeSurfaceHolder holder = shadowOf(Main.seedView).getFakeSurfaceHolder();
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		frame();
		frame();
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
		Main.seedView.surfaceDestroyed(holder);
		frame();
		List<String> calls = engine();
		String d = f(main.density);
		assertEquals(List.of("jniCreateRenderThread(holder, 480, 800, " + d + ")", "jniViewReady(480, 800, " + d + ")"),
				calls.subList(4, 6));
		assertTrue(calls.get(6).startsWith("jniOnEnterFrame("));
		assertTrue(calls.get(7).compareTo(calls.get(6)) > 0);
		assertEquals(List.of("jniViewResized(800, 480, " + d + ")", "jniViewDestroyed()"), calls.subList(8, 10));
		assertEquals(10, calls.size());
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void touchReachesTheEngine() {
		Main main = launch().setup().get();
		long time = SystemClock.uptimeMillis() + 250;
		Main.seedView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 20, 0));
		assertEquals("jniOnTouchEvent(0, 0, " + f(main.wrapEventTime(time)) + ", 10.000000, 20.000000)",
				engine().get(4));
	}
}
