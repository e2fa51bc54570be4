package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, which no registry serves.
 * It carries nothing: the AdView stand-in loads no ad.
 */
public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
