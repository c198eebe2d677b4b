// Stand-in for the offer-wall SDK (an ad and billing service, not rebuilt here). It shows no wall:
// opening it answers the kept listener with the activation status held here, 8 (unpaid) unless a
// test's own call has set another.
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;

public class DianJinPlatform {

	public enum Oriention {
		SENSOR
	}

	public enum OfferWallStyle {
		ORANGE
	}

	private static final int NOT_ACTIVATED = 8;

	private static boolean initialized;
	private static AppActivatedListener listener;
	private static int activationStatus = NOT_ACTIVATED;

	public static void initialize(Context context, int appId, String appKey) {
		initialized = true;
	}

	public static void setAppActivatedListener(AppActivatedListener appActivatedListener) {
		listener = appActivatedListener;
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
		if (initialized && listener != null) {
			listener.onAppActivatedResponse(activationStatus);
		}
	}

	public static void destroy() {
		initialized = false;
		listener = null;
	}

	// Only tests call this.
	public static void setActivationStatus(int status) {
		activationStatus = status;
	}
}
