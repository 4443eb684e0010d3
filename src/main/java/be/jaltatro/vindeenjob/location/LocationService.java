/*
 * Android started service that registers itself for GPS updates on its first start command and
 * publishes every location through the static lastLocation, which other code reads directly since
 * the service can't be bound. Updates are requested with zero minimum time and distance, so each
 * new location replaces the previous one, and onDestroy unregisters the listener.
 */
package be.jaltatro.vindeenjob.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * While started, listens to the GPS provider and keeps the newest fix in lastLocation.
 */
public class LocationService extends Service implements LocationListener {

	/**
	 * Process-wide and never cleared on destroy, so the last location outlives the service;
	 * AppTestCase resets it before each test.
	 */
	public static Location lastLocation = null;

	private LocationManager mLocationManager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The null check makes repeated start commands register the listener only once.
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
