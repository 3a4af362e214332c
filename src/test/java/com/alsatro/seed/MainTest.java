/*
 * Drives Main under Robolectric and checks what reaches the engine by reading back the messages
 * logged under the tag Seed, and what reaches analytics through the tag FlurryAgent. Each test
 * launches Main, often with setup() so that it is created, started and resumed. It then acts
 * through the controller, the shared static Main.seedView, a fake surface holder, sensor and
 * package-manager shadows, or the dialogs. It compares the logged calls in order. Engine lists are
 * usually cut with subList(4, …), which skips the four startup calls jniInit, jniOnCreate,
 * jniOnStart and jniOnResume that setup() always produces first.
 */
package com.alsatro.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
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
		// The package manager resolves the manifest's launcher activity, and the controller is
		// built without running any lifecycle step, so each caller chooses create() or setup().
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alsatro.seed");
		return Robolectric.buildActivity(Main.class, intent);
	}

	/** The messages logged under a tag. */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** The calls that reached the engine stand-in, as it reports them. */
	static List<String> engine() {
		List<String> calls = log("Seed");
		// Only messages starting with jni are kept, so other lines logged under Seed, such as FPS
		// reports and print_jstr text, drop out.
		calls.removeIf(message -> !message.startsWith("jni"));
		return calls;
	}

	static String lastCall() {
		List<String> calls = engine();
		// On an empty log this throws IndexOutOfBoundsException, so callers use it only after some
		// engine call has been logged.
		return calls.get(calls.size() - 1);
	}

	/** A number as the engine stand-in prints it. */
	static String f(double value) {
		// Locale.ROOT keeps a dot and six decimals whatever the default locale is, so 3.95 prints
		// as 3.950000; deviceAnswersTheEngine changes that default.
		return String.format(Locale.ROOT, "%f", value);
	}

	/** One step of the frame loop: 16 ms pass, then the next queued task runs. */
	static void frame() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		// runOneTask runs only the next queued task, so each call is exactly one step of the loop
		// even when that step queues the next one.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	static ViewGroup adLayer(Main main) {
		// Child 0 of the content view is the SeedView and child 1 is the layer that holds banners,
		// as lifecycleReachesTheEngine asserts.
		return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
	}

	/** The device's accelerometer, which Robolectric leaves out. */
	static Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		return sensor;
	}

	static ShadowSensorManager sensors(Main main) {
		return shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs whatever the click posted to the main looper before the test reads the log.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lifecycleReachesTheEngine() {
		ActivityController<Main> controller = launch().setup();
		Main main = controller.get();
		assertEquals("com.alsatro.seed", main.getPackageName());
		assertSame(Main.seedView, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(View.INVISIBLE, adLayer(main).getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		SeedFlurryUtils.init_flurry("key");
		// Destroying is expected to end the analytics session opened just above, as the
		// FlurryAgent log then shows.
		controller.pause().stop().destroy();
		assertEquals(List.of("jniInit()", "jniOnCreate()", "jniOnStart()", "jniOnResume()", "jniOnPause()",
				"jniOnStop()", "jniOnDestroy()", "jniUninit()"), engine());
		assertEquals(List.of("onStartSession key", "onEndSession"), log("FlurryAgent"));
	}

	@Test
	public void surfaceRunsTheFrameLoopUntilDestroyed() {
		Main main = launch().setup().get();
		FakeSurfaceHolder holder = shadowOf(Main.seedView).getFakeSurfaceHolder();
		// Only the first size change creates the render thread and queues the first frame message;
		// the later one at 800 by 480 only reports a resize.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		frame();
		frame();
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
		// Once the surface is destroyed, the frame step after it queues nothing more, so the
		// looper ends idle.
		Main.seedView.surfaceDestroyed(holder);
		frame();
		List<String> calls = engine();
		String d = f(main.density);
		assertEquals(List.of("jniCreateRenderThread(holder, 480, 800, " + d + ")", "jniViewReady(480, 800, " + d + ")",
				"jniOnEnterFrame(0.016438)", "jniOnEnterFrame(0.032861)", "jniViewResized(800, 480, " + d + ")",
				"jniViewDestroyed()"), calls.subList(4, calls.size()));
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void stopEndsTheFrameLoopAndStartResumesIt() {
		ActivityController<Main> controller = launch().setup();
		shadowOf(Main.seedView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		// After stop, no frame message may remain queued, or the loop would keep running in the
		// background.
		controller.pause().stop();
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		// start queues a frame again, and because the surface is still ready, one step reaches the
		// engine.
		controller.start();
		frame();
		assertTrue(lastCall().startsWith("jniOnEnterFrame("));
	}

	@Test
	public void logicTimeStepsEasesAndSnaps() {
		Main main = launch().setup().get();
		// Setting lastt to now means no wall time is counted by this call, so only the gap between
		// counter and logic_time moves the result.
		main.lastt = SystemClock.uptimeMillis();
		main.counter = 2100;
		main.logic_time = 2.0;
		main.onEnterFrame();
		// counter is in milliseconds and logic_time in seconds: with 2100 against 2.0, one step
		// moves logic_time only to 2.018125, short of 2.1.
		assertEquals(2.018125, main.logic_time, 1e-9);
		main.counter = 5000;
		// A gap of almost three seconds is not eased; logic_time jumps straight to 5.0.
		main.onEnterFrame();
		assertEquals(5.0, main.logic_time, 1e-9);
		// Time that passes while couldswap is false is not counted, and the engine gets no frame.
		main.couldswap = false;
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		main.onEnterFrame();
		// The 100 ms that passed while couldswap was false left counter at 5000.
		assertEquals(5000, main.counter);
		assertEquals(List.of("jniOnEnterFrame(2.018125)", "jniOnEnterFrame(5.000000)"), engine().subList(4, 6));
		assertEquals(6, engine().size());
	}

	@Test
	public void fpsIsLoggedEveryFiveSeconds() {
		Main main = launch().setup().get();
		// The window is set to have started 5001 ms ago, just over five seconds.
		long windowStart = SystemClock.uptimeMillis() - 5001;
		main.lt = windowStart;
		// The 296 frames here plus the one this call counts make 297 over five seconds, which is
		// the 59.4 that is logged.
		main.frames = 296;
		main.onEnterFrame();
		assertTrue(log("Seed").contains("FPS: 59.4"));
		// lt moves on by exactly 5000 rather than to the current time, so the extra 1 ms is
		// carried into the next window.
		assertEquals(windowStart + 5000, main.lt);
		assertEquals(0, main.frames);
	}

	@Test
	public void wrapEventTimeMapsOntoCountedTime() {
		Main main = launch().create().get();
		main.lastt = 10000;
		main.counter = 4000;
		// An event 50 ms before lastt maps to counter minus 50: 4000 − 50 = 3950 ms, or 3.95 s.
		assertEquals(3.95, main.wrapEventTime(9950), 1e-9);
	}

	@Test
	public void keysReachTheEngineAndAreLeftToDefaultHandling() {
		Main main = launch().setup().get();
		long time = SystemClock.uptimeMillis() + 100;
		// Both dispatches return false so that Android still applies its default handling; in the
		// log, 29 is KEYCODE_A, and 0 and 1 are ACTION_DOWN and ACTION_UP.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0)));
		assertFalse(main.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0)));
		String t = f(main.wrapEventTime(time));
		assertEquals(List.of("jniOnKeyEvent(0, 29, " + t + ")", "jniOnKeyEvent(1, 29, " + t + ")"), engine().subList(4, 6));
	}

	@Test
	public void touchReachesTheEngine() {
		Main main = launch().setup().get();
		long time = SystemClock.uptimeMillis() + 250;
		// A single-finger down logs as type 0 for pointer id 0 at the given coordinates.
		Main.seedView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 20, 0));
		assertEquals("jniOnTouchEvent(0, 0, " + f(main.wrapEventTime(time)) + ", 10.000000, 20.000000)", lastCall());
	}

	@Test
	public void touchReportsEachMovedPointerAndTheOneThatRises() {
		Main main = launch().setup().get();
		long time = SystemClock.uptimeMillis();
		PointerCoords first = new PointerCoords();
		first.x = 1;
		PointerCoords second = new PointerCoords();
		second.x = 2;
		int[] ids = { 3, 7 };
		PointerCoords[] coords = { first, second };
		// This is a pointer-up for index 1, which SeedView turns into a plain ACTION_UP.
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		for (int action : new int[] { MotionEvent.ACTION_MOVE, secondUp })
			Main.seedView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 2, ids, coords, 0, 1, 1, 0, 0, 0, 0));
		String t = f(main.wrapEventTime(time));
		// The move reports both pointers by their ids 3 and 7 with type 2; the rise reports only
		// id 7 with type 1.
		assertEquals(List.of("jniOnTouchEvent(2, 3, " + t + ", 1.000000, 0.000000)", "jniOnTouchEvent(2, 7, " + t + ", 2.000000, 0.000000)",
				"jniOnTouchEvent(1, 7, " + t + ", 2.000000, 0.000000)"), engine().subList(4, 7));
	}

	@Test
	public void accelerometerReadingsReachTheEngineWhileUsed() {
		Sensor sensor = accelerometer();
		Main main = launch().setup().get();
		Main.setAccelerateUsed(true);
		assertTrue(Main.isAccelerateUsed());
		assertTrue(sensors(main).hasListener(main, sensor));
		long time = SystemClock.uptimeMillis();
		sensors(main).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { 10, 20, 30 }).setTimestamp(time * 1000000).build());
		// The raw values 10, 20 and 30 reach the engine divided by ten, as 1, 2 and 3.
		assertEquals("jniOnAccelerateEvent(1.000000, 2.000000, 3.000000, " + f(main.wrapEventTime(time)) + ")", lastCall());
		Main.setAccelerateUsed(false);
		assertFalse(Main.isAccelerateUsed());
		// Turning use off also unregisters Main as a listener.
		assertFalse(sensors(main).hasListener(main));
	}

	@Test
	public void accelerometerFollowsTheDisplayRotation() {
		Sensor sensor = accelerometer();
		Main main = launch().setup().get();
		// Rotation 0 is the plain case of accelerometerReadingsReachTheEngineWhileUsed.
		String[] xy = { null, "2.000000, -1.000000", "-1.000000, -2.000000", "-2.000000, 1.000000" };
		for (int rotation = 1; rotation < 4; rotation++) {
			shadowOf(main.getWindowManager().getDefaultDisplay()).setRotation(rotation);
			main.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 10, 20, 30 }).build());
			assertTrue(lastCall().startsWith("jniOnAccelerateEvent(" + xy[rotation] + ", 3.000000, "));
		}
	}

	@Test
	public void accelerometerFollowsPauseAndResumeOnlyWhileUsed() {
		accelerometer();
		ActivityController<Main> controller = launch().setup();
		Main main = controller.get();
		Main.setAccelerateUsed(true);
		controller.pause();
		// While the accelerometer is in use, pause unregisters the listener and resume registers
		// it again.
		assertFalse(sensors(main).hasListener(main));
		controller.resume();
		assertTrue(sensors(main).hasListener(main));
		Main.setAccelerateUsed(false);
		controller.pause().resume();
		// When it is not in use, resume registers nothing.
		assertFalse(sensors(main).hasListener(main));
		Main.setAccelerateUsed(true);
		// Creating another Main clears the static in-use flag.
		launch().create();
		assertFalse(Main.isAccelerateUsed());
	}

	@Test
	public void bannerIsPlacedShownMeasuredAndDestroyed() {
		// xhdpi sets the density to 2, which doubles each banner's dp size in pixels.
		RuntimeEnvironment.setQualifiers("xhdpi");
		Main main = launch().setup().get();
		main.AdsInit("app");
		main.AdsCreate(0, 400, 100, true);
		ViewGroup layer = adLayer(main);
		View banner = layer.getChildAt(layer.getChildCount() - 1);
		MarginLayoutParams margins = (MarginLayoutParams) banner.getLayoutParams();
		// The banner is positioned by margins inside its layer and stays invisible until AdsShow.
		assertEquals(80, margins.leftMargin);
		assertEquals(50, margins.topMargin);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue(main.AdsIsready());
		main.AdsShow();
		// idleFor runs the tasks that AdsShow posts to the main looper within 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Size 0 is 320 by 50 dp, which AdView.onMeasure rounds at density 2 to 640 by 100 pixels.
		assertEquals(640, main.get_AdsWidth());
		assertEquals(100, main.get_AdsHeight());
		main.AdsHide();
		// AdsHide hides the whole layer, not just the banner.
		assertEquals(View.INVISIBLE, layer.getVisibility());
		main.Adsdestroy();
		assertFalse(main.AdsIsready());
		// After Adsdestroy, both size getters return −1.
		assertEquals(-1, main.get_AdsWidth());
		assertEquals(-1, main.get_AdsHeight());
	}

	@Test
	public void bannerWaitsForAdsInitReplacesTheEarlierOneAndRejectsUnknownSizes() {
		Main main = launch().setup().get();
		main.AdsCreate(0, 0, 0, false);
		ViewGroup layer = adLayer(main);
		// Before AdsInit, AdsCreate adds no banner at all.
		assertEquals(0, layer.getChildCount());
		main.AdsInit("app");
		main.AdsCreate(0, 0, 0, false);
		View earlier = layer.getChildAt(0);
		main.AdsCreate(3, 0, 0, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Creating a second banner destroys the first, which AdView.destroy sets to GONE.
		assertEquals(View.GONE, earlier.getVisibility());
		// Size 3 at the default density of 1 measures 250 pixels high, the height of IAB_MRECT.
		assertEquals(250, main.get_AdsHeight());
		// Index 6 falls outside the size table and throws instead of being ignored.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> main.AdsCreate(6, 0, 0, false));
	}

	@Test
	public void openUrlStartsTheBrowserOrSaysItFailed() {
		Main main = launch().setup().get();
		// Without that browser, any app that views the URL opens it.
		assertTrue(main.openURL("http://localhost/seed"));
		// With no browser installed, the intent names no component, so the system chooses the app.
		assertNull(shadowOf(main).getNextStartedActivity().getComponent());
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		IntentFilter views = new IntentFilter(Intent.ACTION_VIEW);
		views.addDataScheme("http");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, views);
		assertTrue(main.openURL("http://localhost/seed"));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/seed", intent.getDataString());
		assertEquals(browser, intent.getComponent());
		shadowOf(main.getPackageManager()).removeActivity(browser);
		// With checkActivities(true), starting an intent that nothing resolves fails, and openURL
		// then returns false.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(main.openURL("http://localhost/seed"));
	}

	@Test
	public void dialogsShowAndCallTheirCallbacks() {
		Main main = launch().setup().get();
		main.nativeUIAlert("message", "title");
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("message", alert.getMessage());
		assertEquals("title", alert.getTitle());
		main.nativeUIConfirm("m", "t", "OK", 1);
		click(AlertDialog.BUTTON_POSITIVE);
		main.nativeUIConfirmCancel("m", "t", "OK", "Cancel", 2, 3);
		click(AlertDialog.BUTTON_POSITIVE);
		main.nativeUIConfirmCancel("m", "t", "OK", "Cancel", 4, 5);
		// Each choice calls one registered function and releases the other: OK calls 2 and unrefs
		// 3, while Cancel calls 5 and unrefs 4.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("jniCallRegistedLuaFunction(1)", "jniCallRegistedLuaFunction(2)", "jniUnrefLuaInteger(3)",
				"jniCallRegistedLuaFunction(5)", "jniUnrefLuaInteger(4)"), engine().subList(4, 9));
	}

	@Test
	public void inputDialogPassesTheTextTypedBeforeOkOrCancels() {
		Main main = launch().setup().get();
		main.nativeUIInput("m", "t", "default", "OK", "Cancel", 1, 2);
		// The dialog's view is an EditText prefilled with the default text.
		EditText text = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("default", text.getText().toString());
		text.setText("typed");
		// OK passes the text as it is at the click, not the default.
		click(AlertDialog.BUTTON_POSITIVE);
		main.nativeUIInput("m", "t", "", "OK", "Cancel", 3, 4);
		// Cancel calls function 4 with no string and releases 3.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("jniCallRegistedLuaFunctionWithStringParam(1, typed)", "jniUnrefLuaInteger(2)",
				"jniCallRegistedLuaFunction(4)", "jniUnrefLuaInteger(3)"), engine().subList(4, 8));
	}

	@Test
	public void deviceAnswersTheEngine() {
		Main main = launch().setup().get();
		Locale.setDefault(new Locale("fr", "CA"));
		// The language and country are joined with a hyphen.
		assertEquals("fr-CA", main.getLocale());
		assertEquals(main.getFilesDir().toString(), main.getDataDir_2());
		main.print_jstr("from the engine");
		// print_jstr text goes to the Seed log as it stands.
		assertTrue(log("Seed").contains("from the engine"));
	}

	@Test
	public void bitmapsLoadFromAssets() {
		launch().create();
		Bitmap bitmap = Main.loadBitmapFromAssets("seed.png");
		// Asset bitmaps are decoded as ARGB_8888.
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		assertEquals(2, bitmap.getWidth());
		assertEquals(Color.RED, bitmap.getPixel(0, 0));
		assertNull(Main.loadBitmapFromAssets("missing.png"));
		// Both a missing asset and one that cannot be decoded give null instead of throwing.
		assertNull(Main.loadBitmapFromAssets("broken.png"));
	}

	@Test
	public void analyticsReportsEventsParametersAndUserInfo() {
		launch().setup();
		SeedFlurryUtils.init_flurry("key");
		SeedFlurryUtils.log_event("plain");
		SeedFlurryUtils.log_event("timed", true);
		SeedFlurryUtils.put_params("level", "3");
		SeedFlurryUtils.log_event_params("won");
		// log_event_params sends the parameters put so far and then clears them, so "again" is
		// sent with an empty map.
		SeedFlurryUtils.log_event_params("again", true);
		SeedFlurryUtils.put_params("level", "4");
		SeedFlurryUtils.log_event_params("lost", true);
		SeedFlurryUtils.put_params("x", "y");
		// clean_params drops x=y before any event sends it.
		SeedFlurryUtils.clean_params();
		SeedFlurryUtils.log_event_params("cleaned");
		SeedFlurryUtils.end_timed_event("lost");
		SeedFlurryUtils.set_user_info("player", 30, 1);
		SeedFlurryUtils.set_user_info("player", 30, 0);
		// Gender values 1 and 0 pass through unchanged, while any other value, such as 7, is sent
		// as −1.
		SeedFlurryUtils.set_user_info("player", 30, 7);
		SeedFlurryUtils.end_flurry_session();
		assertEquals(List.of("onStartSession key", "logEvent plain null timed=false", "logEvent timed null timed=true",
				"logEvent won {level=3} timed=false", "logEvent again {} timed=true", "logEvent lost {level=4} timed=true",
				"logEvent cleaned {} timed=false", "endTimedEvent lost", "setUserId player", "setAge 30", "setGender 1",
				"setUserId player", "setAge 30", "setGender 0", "setUserId player", "setAge 30", "setGender -1",
				"onEndSession"), log("FlurryAgent"));
	}
}
