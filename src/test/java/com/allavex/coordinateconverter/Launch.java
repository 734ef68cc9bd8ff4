/*
 * Builds MainActivity under Robolectric, with a VIEW intent for the geo property or a plain MAIN
 * intent. Without a link, it types the lat and lon properties into the fields and clicks Go. It
 * then prints every child TextView of the result area, blank padding lines included, followed by
 * the latest toast text.
 */
package com.allavex.coordinateconverter;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as its users do, and prints the result area and the last toast:
 * mvn -q test -Dtest=Launch -Dgeo=geo:45.5,-73.25 (a link from another app), or
 * mvn -q test -Dtest=Launch -Dlat="45 30" -Dlon="-73.25" (typed, then Go). Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	
	@Test
	public void launch()
	{
		String geo = System.getProperty("geo");
		Intent intent = geo == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// A link is converted while the activity starts, so only typed input needs the Go click; a
		// missing property becomes an empty field.
		if (geo == null) {
			((EditText) activity.findViewById(R.id.latInput)).setText(System.getProperty("lat", ""));
			((EditText) activity.findViewById(R.id.longInput)).setText(System.getProperty("lon", ""));
			activity.findViewById(R.id.ButtonGo).performClick();
		}
		// Printing every child, not just the lines with text, shows the padding the settings add.
		LinearLayout areaOutput = activity.findViewById(R.id.areaOutput);
		for (int i = 0; i < areaOutput.getChildCount(); i++) {
			System.out.println(((TextView) areaOutput.getChildAt(i)).getText());
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
