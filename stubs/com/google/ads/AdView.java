// Stand-in for the legacy banner SDK's AdView: no ad service is reached. It measures to its
// AdSize in pixels and shows as one plain solid block where the banner sits.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;
	private boolean ready = false;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.rgb(255, 160, 0));
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd " + adSize.getWidth() + "x" + adSize.getHeight() + " test devices " + request.testDevices);
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void destroy() {
		// A destroyed banner shows nothing and takes no room.
		ready = false;
		setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() == AdSize.FULL_WIDTH ? MeasureSpec.getSize(widthMeasureSpec)
				: Math.round(adSize.getWidth() * density);
		setMeasuredDimension(width, Math.round(adSize.getHeight() * density));
	}
}
