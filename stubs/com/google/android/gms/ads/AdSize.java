package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size. Only the size the app asks for.
 */
public final class AdSize {

	/**
	 * Carries no width or height, unlike the ad service's BANNER.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
