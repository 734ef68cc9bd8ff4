/*
 * Tests MainActivity's screen under Robolectric: startup, Clear, Go with each input form, field
 * errors, the map button, geo links, recreation, resume after a settings change, the UTM and MGRS
 * lines, and the separator, symbol, visibility and padding settings. The static helpers start an
 * activity, write default shared preferences, fill fields and click, read the non-blank result
 * lines and drive the options menu; LocationTest and ScreensTest reuse them. Expected texts come
 * from converting 45.5, -73.25.
 */
package com.allavex.coordinateconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * The lines shown before any conversion; blank padding children are left out by lines.
	 */
	static final List<String> INSTRUCTIONS = Arrays.asList("DD: 45.5", "DDM: 45 30.5", "DMS: 45 30 30", "UTM: 18 T 636722 5039986");
	/**
	 * Default output for 45.5, -73.25: DD, DDM, DMS and UTM lines, with no MGRS line.
	 */
	static final List<String> RESULT = Arrays.asList("45.5°, -73.25°", "45° 30.0', -73° 15.0'", "45° 30' 0.0\", -73° 15' 0.0\"", "18 T 636722 5039986");

	static MainActivity start(Intent intent)
	{
		// setup runs create, start, resume and visible, so the intent has been handled and views
		// accept clicks.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
	
	/**
	 * commit writes at once, so the next start or resume sees the value. Non-Boolean values are
	 * stored as strings, so padding 0 becomes "0" and a non-number such as "ten" can be stored.
	 */
	static void setting(String key, Object value)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value).commit();
		} else {
			editor.putString(key, String.valueOf(value)).commit();
		}
	}
	
	static EditText field(Activity activity, int id)
	{
		return activity.findViewById(id);
	}
	
	/**
	 * Starts a fresh activity on each call, so no earlier fields or results carry over.
	 */
	static MainActivity go(String latitude, String longitude)
	{
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		field(activity, R.id.latInput).setText(latitude);
		field(activity, R.id.longInput).setText(longitude);
		activity.findViewById(R.id.ButtonGo).performClick();
		return activity;
	}
	
	// The lines of the result area that are not blank
	static List<String> lines(Activity activity)
	{
		LinearLayout areaOutput = activity.findViewById(R.id.areaOutput);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < areaOutput.getChildCount(); i++) {
			String text = ((TextView) areaOutput.getChildAt(i)).getText().toString();
			if (!text.isEmpty()) {
				lines.add(text);
			}
		}
		return lines;
	}
	
	static boolean mapShown(Activity activity)
	{
		return activity.findViewById(R.id.ButtonMap).getVisibility() == View.VISIBLE;
	}
	
	static void menu(Activity activity, int id)
	{
		// A PopupMenu with no anchor serves only as a Menu for the activity to fill;
		// performIdentifierAction then triggers the item with that id.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		menu.performIdentifierAction(id, 0);
	}
	
	@Test
	public void startShowsInstructionsPaddingAdAndMenu()
	{
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		assertEquals(INSTRUCTIONS, lines(activity));
		// 14 children although only four have text; the rest are blank.
		assertEquals(14, ((LinearLayout) activity.findViewById(R.id.areaOutput)).getChildCount());
		assertTrue(((LinearLayout) activity.findViewById(R.id.adMob)).getChildAt(0) instanceof AdView);
		Menu menu = new PopupMenu(activity, null).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		// The location, settings, help and changelog items that the other tests use.
		assertEquals(4, menu.size());
		assertTrue(!mapShown(activity));
	}
	
	@Test
	public void clearEmptiesFieldsErrorsAndResults()
	{
		// "abc" leaves an error on the latitude field, which Clear must also remove.
		MainActivity activity = go("abc", "-73.25");
		activity.findViewById(R.id.ButtonClear).performClick();
		assertEquals("", field(activity, R.id.latInput).getText().toString());
		assertEquals("", field(activity, R.id.longInput).getText().toString());
		assertNull(field(activity, R.id.latInput).getError());
		assertEquals(INSTRUCTIONS, lines(activity));
		assertEquals("Display Cleared", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void diagnosticCodeAddsScreenLinesAndReportsError()
	{
		// This latitude text is taken as a diagnostic code: screen lines come first in the
		// results, and the conversion error is still shown.
		MainActivity activity = go("5550100123", "");
		assertTrue(lines(activity).get(0).startsWith("Screen Size: "));
		assertEquals(4, lines(activity).size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error While Attempting to Convert Values"));
	}
	
	@Test
	public void badFieldShowsItsErrorConvertsTheOtherAndTapClearsIt()
	{
		MainActivity activity = go("abc", "-73.25");
		assertNotNull(field(activity, R.id.latInput).getError());
		// Only the longitude lines appear, so one bad field does not stop the other; the map needs
		// both.
		assertEquals(Arrays.asList("-73.25°", "-73° 15.0'", "-73° 15' 0.0\""), lines(activity));
		assertTrue(!mapShown(activity));
		assertEquals("Longitude Converted", ShadowToast.getTextOfLatestToast());
		// Tapping a field that has an error clears the error.
		field(activity, R.id.latInput).performClick();
		assertNull(field(activity, R.id.latInput).getError());
	}
	
	@Test
	public void goConvertsEachFormAndEditingHidesMap()
	{
		MainActivity activity = go("45.5", "-73.25");
		assertEquals(RESULT, lines(activity));
		assertTrue(mapShown(activity));
		assertEquals("Latitude and Longitude Converted", ShadowToast.getTextOfLatestToast());
		// The map button follows the fields: a single edit after Go hides it.
		field(activity, R.id.longInput).append("1");
		assertTrue(!mapShown(activity));
		// '#' types a space and '*' a point: degrees and decimal minutes, then degrees, minutes and seconds
		assertEquals(RESULT, lines(go("45#30*0", "-73 15 0")));
		// Here latitude has three parts and longitude two, so each field picks its form by its own
		// count of parts.
		assertEquals(RESULT, lines(go("45 30 0", "-73#15")));
	}
	
	@Test
	public void mapLaunchesGeoIntentWithConvertedValues()
	{
		// 45#30 is read as DDM, and the geo URI carries the converted 45.5, not the typed text;
		// z=16 is the map zoom.
		MainActivity activity = go("45#30", "-73.25");
		activity.findViewById(R.id.ButtonMap).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("geo:45.5,-73.25?q=45.5,-73.25&z=16", intent.getDataString());
		assertEquals("Launching Map App", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void geoLinkFillsFieldsAndConverts()
	{
		// Both the plain lat,lon form and a q= query with a label work; with 0,0 the query's
		// coordinates are used.
		for (String link : new String[] {"geo:45.5,-73.25", "geo:0,0?q=45.5,-73.25(Label)"}) {
			MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			assertEquals("45.5", field(activity, R.id.latInput).getText().toString());
			assertEquals("-73.25", field(activity, R.id.longInput).getText().toString());
			assertEquals(RESULT, lines(activity));
		}
	}
	
	@Test
	public void recreateRestoresFieldsAndResults()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		field(controller.get(), R.id.latInput).setText("45.5");
		field(controller.get(), R.id.longInput).setText("-73.25");
		controller.get().findViewById(R.id.ButtonGo).performClick();
		// recreate destroys and rebuilds the activity, so fields, results and map visibility must
		// come back from saved state.
		controller.recreate();
		assertEquals("45.5", field(controller.get(), R.id.latInput).getText().toString());
		assertEquals(RESULT, lines(controller.get()));
		assertTrue(mapShown(controller.get()));
	}
	
	@Test
	public void resumeRedoesTheConversionWithNewSettings()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		field(controller.get(), R.id.latInput).setText("45.5");
		field(controller.get(), R.id.longInput).setText("-73.25");
		setting("setting_symbol_degree", " deg");
		// Pause and resume alone, as on return from the settings screen, redo the conversion with
		// the new symbol; Go is never clicked.
		controller.pause().resume();
		assertEquals("45.5 deg, -73.25 deg", lines(controller.get()).get(0));
	}
	
	@Test
	public void utmAndMgrsLinesFollowSettings()
	{
		setting("setting_showResultMGRS", true);
		// Index 4 follows the four default lines; MGRS floors to the metre, so its digits sit one
		// below the rounded UTM ones.
		assertEquals("18T XR 36721 39985", lines(go("45.5", "-73.25")).get(4));
	}
	
	@Test
	public void utmReferenceInLatitudeGivesBothCoordinates()
	{
		// A UTM reference in the latitude field replaces the longitude. Because the UTM metres
		// were rounded, the inverse gives -73.249994, not -73.25.
		MainActivity activity = go("18#+#636722#5039986", "-73.25");
		assertEquals(Arrays.asList("45.5°, -73.249994°", "45° 30.0', -73° 14.9997'", "45° 30' 0.0\", -73° 14' 59.98\"", "18 T 636722 5039986"), lines(activity));
		assertTrue(mapShown(activity));
		assertEquals("UTM Converted", ShadowToast.getTextOfLatestToast());
		// Band letters from N up are north, in either case; the rest are south
		assertEquals("45.5°, -73.249994°", lines(go("18 t 636722 5039986", "")).get(0));
		// The extra digits on -33.868803 come from the same rounding to whole metres.
		assertEquals("-33.868803°, 151.209304°", lines(go("56 H 334369 6250948", "")).get(0));
	}
	
	@Test
	public void settingsChangeTheNextConversion()
	{
		setting("setting_stringResultSeparator", " | ");
		setting("setting_symbol_degree", " deg");
		setting("setting_showResultDD", false);
		setting("setting_intResultPadding", 0);
		// With DD off and padding 0, only the three text lines remain as children.
		MainActivity activity = go("45.5", "-73.25");
		assertEquals(Arrays.asList("45 deg 30.0' | -73 deg 15.0'", "45 deg 30' 0.0\" | -73 deg 15' 0.0\"", "18 T 636722 5039986"), lines(activity));
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.areaOutput)).getChildCount());
		// A padding value that is not a number makes the next Go report the conversion error.
		setting("setting_intResultPadding", "ten");
		activity.findViewById(R.id.ButtonGo).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error While Attempting to Convert Values"));
	}
}
