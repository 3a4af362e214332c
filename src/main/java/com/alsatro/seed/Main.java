/*
 * Hosts a native engine in an Android activity. The static initializer loads the native library,
 * and lifecycle callbacks, key events and accelerometer events go to jni methods, with times taken
 * from the activity's own clock. A handler message that reposts itself drives the frame loop while
 * viewReady is set, and each frame passes a smoothed logic time to native code. Public helpers
 * offer an ad banner laid over the view, URL opening, asset bitmap loading, and dialogs whose
 * buttons call registered Lua functions by integer reference. Static fields hold the current
 * activity and application context so static helpers can reach them.
 */
package com.alsatro.seed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.InputStream;
import java.util.Locale;

public class Main extends Activity implements Handler.Callback, SensorEventListener {
	// Rendering messages
	final static int MESSAGE_ON_FRAME    = 1;

	// Management vars
	Handler handler = new Handler(this);

	/**
	 * These statics are assigned in onCreate; loadBitmapFromAssets returns null while context is
	 * still null.
	 */
	static SeedView seedView = null;
	static Context context = null;
	static Main _activity = null;
	/**
	 * Pixels per density-independent unit, read once in onCreate (for example 1.5 on a 240 dpi
	 * screen); AdsCreate uses it to turn ad sizes into pixel offsets.
	 */
	float density;

	// View ads
	private RelativeLayout adLayout = null;
	private static AdView adView = null;
	private String adAppID  = null;
	private AdSize adsize = null;

	// Sensors
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	/**
	 * Remembers whether the accelerometer was requested, so onResume can register it again after
	 * onPause unregistered every sensor.
	 */
	static boolean enabledAccelerometer;

	/**
	 * While false, tickCount stops adding time to counter and onEnterFrame skips the native frame
	 * call, so the engine clock holds still.
	 */
	public boolean couldswap = true;
	boolean started = false;
	/**
	 * Gates the frame loop: onStart posts the first frame only when set, and handleMessage stops
	 * reposting once it is cleared.
	 */
	boolean viewReady = false;

	// Used for time measure
	long lastt = SystemClock.uptimeMillis();
	/**
	 * Engine clock in milliseconds, advanced only while couldswap is true; tickCount reports it in
	 * seconds.
	 */
	long counter = 0;

	// Logic time vars
	long lt = SystemClock.uptimeMillis();
	/**
	 * Frames counted since lt, reported as an FPS log line every 5 seconds.
	 */
	int frames = 0;
	/**
	 * Smoothed engine time in seconds that is passed to jniOnEnterFrame.
	 */
	double logic_time = 0;

	/**
	 * AdsCreate picks an entry by layoutArg: 0 is BANNER and 5 is SMART_BANNER. An index outside 0
	 * to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private AdSize[] adsizes = { AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD,
			AdSize.IAB_MRECT, AdSize.IAB_WIDE_SKYSCRAPER, AdSize.SMART_BANNER };

	static {
		// A missing class is rethrown as an Error, so the class fails to initialize and the
		// library is never loaded.
		try {
			// Preload classes before loading the native library
			Class.forName("android.opengl.GLUtils");
			Class.forName("android.graphics.Bitmap");
			Class.forName("android.widget.TextView");
		} catch (Exception e) {
			throw new Error(e);
		}
		// Runs once when the class is initialized, before any native method below can be called.
		System.loadLibrary("sample1");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set activity instance
		_activity = this;
		// The application context is stored for loadBitmapFromAssets before the native init calls
		// run.
		context = this.getApplicationContext();

		Log.d("Seed", "onCreate");
		super.onCreate(savedInstanceState);

		started = true;
		// The view is installed as content before jniInit and jniOnCreate run.
		seedView = new SeedView(Main.this);

		setContentView(seedView);

		jniInit(this);
		jniOnCreate();

		// Unlike the static initializer, a failed lookup here is only printed.
		try {
			Class.forName("android.content.Context");
			Class.forName("android.telephony.TelephonyManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    density = metrics.density;

	    // Keeps the screen from dimming while this window is visible.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	    // Null on a device with no accelerometer; accelerometerTurnOn and accelerometerTurnOff
	    // check for that.
	    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    // Off until setAccelerateUsed(true) is called.
	    Main.enabledAccelerometer = false;

	    // A full-screen overlay added above seedView by addContentView. It starts invisible, and
	    // AdsShow and AdsHide toggle it along with the banner.
	    adLayout = new RelativeLayout(getApplicationContext());
	    LayoutParams adcfg = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    adcfg.setMargins(0,0,0,0);
	    adLayout.setTag(adLayout);
	    adLayout.setVisibility(View.INVISIBLE);

	    addContentView(adLayout, adcfg);
	}

	public void print_jstr(CharSequence jstr)
	{
	    // The cast throws ClassCastException when the argument is not a String.
	    Log.d("Seed", (String) jstr);
	}

	@Override
	public void onDestroy() {
		started = false;
		// Teardown order: the view is torn down directly with a null holder, then jniOnStop,
		// jniOnDestroy and jniUninit run in that order, all before super.onDestroy.
		seedView.surfaceDestroyed(null);
		Log.d("Seed", "onDestroy");

		jniOnStop();
		jniOnDestroy();
		jniUninit();

		SeedFlurryUtils.end_flurry_session();
		Adsdestroy();

		super.onDestroy();
	}

	@Override
	public void onStart() {
		Log.d("Seed", "onStart");
		super.onStart();
		// Resetting lastt keeps the time spent stopped out of counter on the next tickCount.
		// Resetting lt restarts the FPS window.
		lt = lastt = SystemClock.uptimeMillis();
		jniOnStart();

		// When the view is not ready, no frame is posted here.
		if ( viewReady ) {
			handler.sendEmptyMessage(MESSAGE_ON_FRAME);
		}
	}

	@Override
	public void onStop() {
		Log.d("Seed", "onStop");
		// Ending the session clears flurry_inited, so a later onDestroy or seedExit does not end
		// it a second time.
		SeedFlurryUtils.end_flurry_session();
		super.onStop();
		// Each frame reposts itself, so removing the pending message stops the loop.
		handler.removeMessages(MESSAGE_ON_FRAME);
	}

    @Override
    public void onResume() {
        Log.d("Seed", "onResume");
        super.onResume();
        if ( enabledAccelerometer ){
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        jniOnResume();
    }

    @Override
    public void onPause() {
    	Log.d("Seed", "onPause");
        super.onPause();
        // Unregisters every sensor for this listener but leaves enabledAccelerometer set, so
        // onResume restores the accelerometer.
        mSensorManager.unregisterListener(this);
        jniOnPause();
    }

    public void onWindowFocusChanged(final boolean hasFocus)
    {
        if(hasFocus)
        {
        	Log.d("Seed", "onWindowFocusGet");
        }
        else
        {
    		Log.d("Seed", "onWindowFocusLost");
        }
        super.onWindowFocusChanged(hasFocus);
	}

	public boolean handleMessage(Message msg) {
		boolean result = true;

		// Returns false for any other message so Handler goes on to its own handling.
		switch (msg.what) {
		case MESSAGE_ON_FRAME:
			// Enqueue next invocation
		    if ( viewReady )
		    {
		        // The next frame is queued with no delay before this one runs, so frames come as
		        // fast as the looper drains its queue.
		        handler.sendEmptyMessage(MESSAGE_ON_FRAME);
		        onEnterFrame();
		    }
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	// Used to measure time
	double tickCount() {
		// Only forward steps are added. For example, with lastt 1000, currentt 1016 and counter
		// 500, counter becomes 516 and 0.516 is returned.
		long currentt = SystemClock.uptimeMillis();
		if (couldswap)
			if (currentt > lastt)
				counter += currentt-lastt;
		lastt = currentt;
		return counter / 1000.0;
	}

	double wrapEventTime(long eventt) {
		// Maps an uptime timestamp in milliseconds onto the engine clock. For example, with
		// counter 5000 and lastt 20000, an event at 19990 gives (19990 - 20000 + 5000) / 1000 =
		// 4.99 seconds.
		return (eventt - lastt + counter) / 1000.0;
	}

	public void onEnterFrame() {
		double t = tickCount();
		if (couldswap) {
			// Steps 16 ms, then closes 1/32 of the remaining gap to t. For example, logic 10.0 and
			// t 10.5 give 10.016, then 10.016 + 0.468/32 = 10.030625. A lag over one second snaps
			// straight to t.
			logic_time += 0.016;
			logic_time += (t - logic_time - 0.016) / 32;
			if (t - logic_time > 1)
				logic_time = t;
			jniOnEnterFrame(logic_time);
		}

		long currentt = SystemClock.uptimeMillis();
		frames++;
		// lt advances by exactly 5000 so the windows do not drift. The tenths digit is (frames %
		// 5) * 2: 153 frames log "FPS: 30.6".
		if (currentt - lt > 5000) {
			lt += 5000;
			Log.d("Seed", "FPS: " + (frames / 5) + "." + ((frames % 5) * 2));
			frames = 0;
		}
	}

	public void seedExit()
	{
		SeedFlurryUtils.end_flurry_session();
		// The Flurry session is closed before System.exit ends the process.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		// Returns false, marking the key as not consumed by this method.
		jniOnKeyEvent(KeyEvent.ACTION_DOWN, code, wrapEventTime(event.getEventTime()));
		return false;
	}

	@Override
	public boolean onKeyUp(int code, KeyEvent event) {
		jniOnKeyEvent(KeyEvent.ACTION_UP, code, wrapEventTime(event.getEventTime()));
		return false;
	}

	/* Get Accelerometer event -- START -- */

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Scale readings and remap the axes to the current display rotation
		double ax = event.values[0] / 10.0;
		// Dividing by 10 scales m/s², so gravity of about 9.81 reads near 0.98.
		double ay = event.values[1] / 10.0;
		double az = event.values[2] / 10.0;

		// Remaps axes to the display rotation. For example, under ROTATION_90 a scaled reading of
		// (0.2, 0.5) becomes ax 0.5 and ay -0.2.
		int r = getWindowManager().getDefaultDisplay().getRotation();
		double _ax = ax;
		switch( r ) {
		case Surface.ROTATION_90:
			ax = ay;
			ay = -_ax;
			break;
		case Surface.ROTATION_180:
			ax = -ax;
			ay = -ay;
			break;
		case Surface.ROTATION_270:
			ax = -ay;
			ay = _ax;
			break;
		default: // Surface.ROTATION_0:
			break;
		}

		// event.timestamp is in nanoseconds and is cut to milliseconds before wrapEventTime.
		jniOnAccelerateEvent(ax, ay, az, wrapEventTime(event.timestamp / 1000000));
	}

	private void accelerometerTurnOn() {
		if (mAccelerometer != null) {
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	private void accelerometerTurnOff() {
		if (mAccelerometer != null) {
			mSensorManager.unregisterListener(this, mAccelerometer);
		}
	}

	/**
	 * A static entry point that acts on the last created activity and records the choice for
	 * onResume.
	 */
	public static void setAccelerateUsed(boolean enable) {
		if (enable == true) {
			_activity.accelerometerTurnOn();
			enabledAccelerometer = true;
		} else {
			_activity.accelerometerTurnOff();
			enabledAccelerometer = false;
		}
	}

	public static boolean isAccelerateUsed() {
		return enabledAccelerometer;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	/* Get Accelerometer event -- END -- */

	public String getLocale() {
		// Gives, for example, "en-US"; when the country is empty the result ends in "-".
		return Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
	}
	 /**
	  * AdsCreate does nothing until an app ID has been stored here.
	  */
	 public void AdsInit(String appID)
	 {
		 adAppID = appID;
	 }

	 /**
	  * Replaces any existing banner. x and y give the banner's centre in pixels, turned into
	  * top-left margins. For example, BANNER (320x50) at density 1.5 with x 400 and y 100 gives
	  * margins 160 and 62, since the int cast truncates 62.5.
	  */
	 public void AdsCreate(int layoutArg, int x, int y, boolean istest) {
		if (adAppID != null) {
			if (adView != null) {
				adView.destroy();
				adView = null;
			}

			adsize = adsizes[layoutArg];

			adView = new AdView(this, adsize , adAppID);

			int cursor_x = (int)( x - adsize.getWidth()*density/2.0 );
			int cursor_y = (int)( y - adsize.getHeight()*density/2.0 );
			LayoutParams adcfg = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adcfg.setMargins(cursor_x, cursor_y, 0, 0);

			adLayout.addView(adView, adcfg);

			// The banner stays hidden until AdsShow, even after it loads.
			adView.setVisibility(View.INVISIBLE);

			AdRequest re = new AdRequest();
			if (istest) {
				// Marks the emulator as a test device when istest is set.
				re.addTestDevice(AdRequest.TEST_EMULATOR);
			}
			adView.loadAd(re);
		}
	}

	 public void AdsShow() {
		if (adView != null) {
			adLayout.setVisibility(View.VISIBLE);
			adView.setVisibility(View.VISIBLE);
		}
	}

	 public void AdsHide() {
		if (adView != null) {
			adLayout.setVisibility(View.INVISIBLE);
			adView.setVisibility(View.INVISIBLE);
		}
	}

	 /**
	  * False while no banner exists.
	  */
	 public boolean AdsIsready() {
		 boolean isready =  false;
			if (adView != null) {
				isready = adView.isReady();
			}
		 return (isready);
	 }

	 public void Adsdestroy() {
		 if (adView != null) {
				adView.destroy();
				adView = null;
		 }
	 }

	 /**
	  * -1 means no banner exists; a banner that has not been laid out yet reports 0.
	  */
	 public int get_AdsHeight() {
		 if (adView != null)  {
			 return (adView.getHeight());
		 } else {
			 return (-1);
		 }
	 }

	 public int get_AdsWidth() {
		 if (adView != null)  {
			 return (adView.getWidth());
		 } else {
			 return (-1);
		 }
	 }

	public boolean openURL(String url) {
		boolean result =  false;
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is pinned to this browser component where it exists, else left to any app
            // that views the URL. If starting fails, startActivity throws and the catch returns false.
            myIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            if (getPackageManager().resolveActivity(myIntent, 0) == null) {
                myIntent.setComponent(null);
            }
            startActivity(myIntent);
            result =  true;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return (result);
	 }

	 public void nativeUIAlert(String message, String title) {
		 // An alert with no buttons, which closes through the system dismiss gestures.
		 new AlertDialog.Builder(this).setMessage(message).setTitle(title).create().show();
	 }
	 /**
	  * Only one callback reference is involved, so there is nothing to release.
	  */
	 public void nativeUIConfirm(String message, String title, String okbutton, int callback_ref) {
		 new AlertDialog.Builder(this).setMessage(message).setTitle(title)
		 .setPositiveButton(okbutton, new LuaHandler().withFunction(callback_ref)).create().show();
	 }
	 /**
	  * Each button calls its own callback, then passes the other button's reference to
	  * jniUnrefLuaInteger.
	  */
	 public void nativeUIConfirmCancel(String message, String title, String okbutton, String cancelbutton, int callback_ok_ref, int callback_cancel_ref) {
		 new AlertDialog.Builder(this).setMessage(message).setTitle(title)
		 .setPositiveButton(okbutton, new LuaHandler().withFunction(callback_ok_ref).withUnref(callback_cancel_ref))
		 .setNegativeButton(cancelbutton, new LuaHandler().withFunction(callback_cancel_ref).withUnref(callback_ok_ref)).show();
	 }
	 /**
	  * The OK handler reads the EditText when it is clicked, so it sends whatever the user typed,
	  * not defaultinput.
	  */
	 public void nativeUIInput(String message, String title, String defaultinput, String okbutton, String cancelbutton, int callback_ok_ref, int callback_cancel_ref) {
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		 EditText edittext = new EditText(this);
		 edittext.setText(defaultinput, TextView.BufferType.EDITABLE);
		 dialog.setMessage(message).setTitle(title).setView(edittext)
		 .setPositiveButton(okbutton, new LuaHandler().withFunction(callback_ok_ref).withEditTextRefParam(edittext).withUnref(callback_cancel_ref))
		 .setNegativeButton(cancelbutton, new LuaHandler().withFunction(callback_cancel_ref).withUnref(callback_ok_ref)).show();
	 }

	 /**
	  * Absolute path of this app's private files directory.
	  */
	 public String getDataDir_2() {
		 return getFilesDir().toString();
	 }

    /**
     * Returns null when no context is stored or when any step throws, including a stream that
     * decodes to null, whose getConfig call then fails.
     */
    static public Bitmap loadBitmapFromAssets(String path) {
        Bitmap bitmap = null;

        if (context != null) {
            try {
                InputStream inputStream = context.getAssets().open(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                // A decoded bitmap in another config is redrawn with dithering onto a new
                // ARGB_8888 bitmap of the decoded width and height.
                if (decoded.getConfig() == Bitmap.Config.ARGB_8888) {
                    bitmap = decoded;
                } else {
                    // Convert to ARGB_8888
                    Bitmap nbitmap = Bitmap.createBitmap(options.outWidth, options.outHeight,
                            Bitmap.Config.ARGB_8888);
                    if (nbitmap != null) {
                        Canvas c = new Canvas(nbitmap);
                        Paint d = new Paint();
                        d.setDither(true);
                        c.drawBitmap(decoded, 0, 0, d);
                        c.save();
                        System.gc();
                        bitmap = nbitmap;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (bitmap);
    }

	/**
	 * A dialog button listener built fluently. Each with* call adds its bit to handlerFlag, so
	 * each one must be called at most once: calling withFunction twice sums to 2, which runs no
	 * callback.
	 */
	public class LuaHandler implements DialogInterface.OnClickListener {
		public static final int HANDLER_FUNCTION = 1;
		public static final int HANDLER_WITH_STRING = 2;
		/**
		 * Equals 3: a callback that receives a string.
		 */
		public static final int HANDLER_FUNCTION_WITH_STRING = HANDLER_FUNCTION+HANDLER_WITH_STRING;
		public static final int HANDLER_UNKNOWN = 0;

		private int callback;
		private String strParam;
		/**
		 * -1 means there is no reference to release after the click.
		 */
		private int unrefed = -1;
		private int handlerFlag = HANDLER_UNKNOWN;
		private EditText editText;

		public LuaHandler withFunction(int callback_arg) {
			// set flag
			this.handlerFlag += HANDLER_FUNCTION;
			this.callback = callback_arg;
			return this;
		}
		public LuaHandler withStringParam(String param) {
			// set flag
			this.handlerFlag += HANDLER_WITH_STRING;
			this.strParam = param;
			return this;
		}
		public LuaHandler withEditTextRefParam(EditText edittext) {
			// set flag
			this.handlerFlag += HANDLER_WITH_STRING;
			this.editText = edittext;
			return this;
		}
		public LuaHandler withUnref(int unref_callback) {
			this.unrefed = unref_callback;
			return this;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is dismissed before the callback runs.
			dialog.dismiss();
			// Flag 1 calls the callback with no argument. Flag 3 passes the EditText's current
			// text. Flags 0 and 2 call nothing.
			switch (handlerFlag) {
			case HANDLER_FUNCTION:
				Log.d("Seed", "handler called with function: " + callback);
				jniCallRegistedLuaFunction(callback);
				break;
			case HANDLER_FUNCTION_WITH_STRING:
				Log.d("Seed", "handler called with function: " + callback + " with param: " + editText.getText().toString());
				jniCallRegistedLuaFunctionWithStringParam(callback, editText.getText().toString());
				break;
			default:
				break;
			}
			// The other button's reference is released after this button's callback has run.
			if (unrefed != -1) {
				Log.d("Seed", "unrefed function: " + unrefed);
				jniUnrefLuaInteger(unrefed);
			}
		}

	}

	/**
	 * Implemented in the native library loaded by the static initializer.
	 */
	static native void jniCallRegistedLuaFunction(int callback);
	static native void jniCallRegistedLuaFunctionWithStringParam(int callback, String strParam);
	static native void jniInit(Main activity);
	static native void jniUninit();
	static native void jniOnCreate();
	static native void jniOnStart();
	static native void jniOnResume();
	static native void jniCreateRenderThread(SurfaceHolder surface, int w, int h, float density);
	static native void jniOnCreateEGLsurface(SurfaceHolder surface);
	static native void jniViewResized(int w, int h, float density);
	static native void jniViewReady(int w, int h, float density);
	static native void jniViewDestroyed();
	static native void jniRenderDeviceReady();
	static native void jniRenderDeviceDestroyed();
	static native void jniOnPause();
	static native void jniOnEnterFrame(double logic_time);
	static native void jniOnStop();
	static native void jniOnDestroy();
	static native void jniOnLostFocus();
	static native void jniOnGetFocus();
	static native void jniOnKeyEvent(int type, int code, double time);
	static native void jniOnAccelerateEvent(double x, double y, double z, double time);
	static native void jniOnTouchEvent(int type, int id, double time, float x, float y);
	static native void jniUnrefLuaInteger(int callback);
}
