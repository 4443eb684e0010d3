/*
 * Sends one app-view hit through the shared EasyTracker after setting the screen name under the
 * "&cd" parameter, so the hit is recorded for that screen.
 */
package be.jaltatro.vindeenjob.googleanalytics;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalytics {
	public static void trackGoogleAnalytics(Context context, String screen) {
		Tracker myTracker = EasyTracker.getInstance(context);
		myTracker.set("&cd", screen);
		myTracker.send(MapBuilder.createAppView().build());
	}
}
