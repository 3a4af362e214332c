// Stand-in for the legacy banner SDK's AdSize (not served by any registry here):
// the sizes that Main offers, in dp.
package com.google.ads;

public class AdSize {
	/** A width that takes the whole width of the banner's parent. */
	public static final int FULL_WIDTH = -1;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);
	public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
