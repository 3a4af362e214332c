package com.alsatro.seed;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SeedView extends SurfaceView implements SurfaceHolder.Callback {
	Main main;

	public SeedView(Main main) {
		super(main);
		this.main = main;
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if ( main.viewReady ) {
			Main.jniViewResized(w, h, main.density);
			return;
		}
		// The first size hands the surface to the engine and starts the frame loop.
		Main.jniCreateRenderThread(holder, w, h, main.density);
		Main.jniViewReady(w, h, main.density);
		main.viewReady = true;
		main.handler.sendEmptyMessage(Main.MESSAGE_ON_FRAME);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Main.onDestroy also calls this, with a null holder.
		if ( main.viewReady ) {
			main.viewReady = false;
			Main.jniViewDestroyed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int type = event.getActionMasked();
		if (type == MotionEvent.ACTION_POINTER_DOWN)
			type = MotionEvent.ACTION_DOWN;
		if (type == MotionEvent.ACTION_POINTER_UP)
			type = MotionEvent.ACTION_UP;
		double time = main.wrapEventTime(event.getEventTime());
		// A move reports every pointer, a down or up the pointer that it names.
		boolean move = type == MotionEvent.ACTION_MOVE;
		int last = move ? event.getPointerCount() - 1 : event.getActionIndex();
		for (int i = move ? 0 : last; i <= last; i++) {
			Main.jniOnTouchEvent(type, event.getPointerId(i), time, event.getX(i), event.getY(i));
		}
		return true;
	}
}
