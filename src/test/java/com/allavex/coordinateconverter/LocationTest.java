/*
 * Tests the location menu item and the location-at-startup setting under Robolectric. Each test
 * first builds the location service state that GPS reads, then starts MainActivity. The helpers
 * and the expected RESULT lines come from MainActivityTest. A found location must fill the fields
 * and convert. Without a provider, or without permission, the typed fields stay unchanged and the
 * same error toast appears.
 */
package com.allavex.coordinateconverter;

import static com.allavex.coordinateconverter.MainActivityTest.RESULT;
import static com.allavex.coordinateconverter.MainActivityTest.field;
import static com.allavex.coordinateconverter.MainActivityTest.lines;
import static com.allavex.coordinateconverter.MainActivityTest.mapShown;
import static com.allavex.coordinateconverter.MainActivityTest.menu;
import static com.allavex.coordinateconverter.MainActivityTest.setting;
import static com.allavex.coordinateconverter.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	
	/**
	 * The toast expected both when no provider has a location and when permission is missing.
	 */
	static final String ERROR = "Error While Attempting to Load Current Location\nGPS is not enabled";

	// The host's location service: permission granted and, if given, a provider with a last known location
	static void host(String provider)
	{
		// Only fine location is granted, the one permission GPS checks before it reads providers.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		if (provider != null) {
			// 45.5, -73.25 matches RESULT, so the expected lines are shared with the other tests.
			Location location = new Location(provider);
			location.setLatitude(45.5);
			location.setLongitude(-73.25);
			LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
			// A provider must be both enabled and holding a last known location for GPS to use it.
			shadowOf(locationManager).setProviderEnabled(provider, true);
			shadowOf(locationManager).setLastKnownLocation(provider, location);
		}
	}
	
	@Test
	public void menuLocationLoadsAndConverts()
	{
		// Only the network provider is enabled, which exercises the fallback after the GPS
		// provider.
		host(LocationManager.NETWORK_PROVIDER);
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		menu(activity, R.id.menu_location);
		assertEquals("45.5", field(activity, R.id.latInput).getText().toString());
		assertEquals(RESULT, lines(activity));
		assertTrue(mapShown(activity));
		assertEquals("Current Location Loaded", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void locationAtStartupSetting()
	{
		// The setting reads the location while the activity starts, so host and setting must both
		// come before start.
		host(LocationManager.GPS_PROVIDER);
		setting("setting_isLocationStartup", true);
		assertEquals(RESULT, lines(start(new Intent(Intent.ACTION_MAIN))));
	}
	
	@Test
	public void noProviderLeavesFieldsAndReportsError()
	{
		// Permission is granted but no provider is enabled, so GPS finds nothing and the typed "1"
		// must survive.
		host(null);
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		field(activity, R.id.latInput).setText("1");
		menu(activity, R.id.menu_location);
		assertEquals("1", field(activity, R.id.latInput).getText().toString());
		assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void noPermissionAsksForItAndReportsError()
	{
		// With no host call, permission is missing, so GPS asks for it instead of reading a
		// location.
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		menu(activity, R.id.menu_location);
		assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
		// Proves the permission request was made rather than the lookup silently failing.
		assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
	}
}
