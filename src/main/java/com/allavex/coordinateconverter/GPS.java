/*
 * Looks up a location once, in the constructor: first the GPS provider, then the network provider,
 * keeping the first non-null last known fix. On API 23 and up without fine-location permission it
 * only requests the permission and leaves location null. Callers must therefore check
 * canGetLocation first, because both getters dereference location and throw when it is null.
 */
package com.allavex.coordinateconverter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

/**
 * The last known location of the GPS provider, else of the network provider, among those enabled.
 */
public class GPS {
	
	private Location location;

	@TargetApi(Build.VERSION_CODES.M)
	public GPS(Activity activity)
	{
		// From API 23 the permission is granted at run time: ask for it, and the user taps
		// Location again once it is granted
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
			return;
		}
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			// The null test makes the network provider a fallback, read only when GPS is disabled
			// or has no last known fix.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				location = locationManager.getLastKnownLocation(provider);
			}
		}
	}
	
	public boolean canGetLocation()
	{
		return location != null;
	}
	
	public double getLatitude()
	{
		return location.getLatitude();
	}
	
	public double getLongitude()
	{
		return location.getLongitude();
	}
}
