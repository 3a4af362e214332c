package com.alsatro.seed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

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

	@Test
	public void launchLoadsTheEngine() {
		Main main = launch().create().get();
		assertEquals("com.alsatro.seed", main.getPackageName());
		assertEquals(List.of("jniInit()", "jniOnCreate()"), engine());
	}
}
