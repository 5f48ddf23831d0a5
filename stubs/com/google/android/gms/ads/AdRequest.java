package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: carries nothing, since the stand-in AdView loads nothing.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * Builds an empty request; the ad service's builder also takes keywords.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
