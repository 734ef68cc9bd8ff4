/*
 * Tests the three screens opened from MainActivity's menu. The settings screen must define every
 * preference key the other tests write, and the help and changelog screens must each show their
 * own text. open checks that the started intent names the expected class, then builds that screen
 * from the same intent.
 */
package com.allavex.coordinateconverter;

import static com.allavex.coordinateconverter.MainActivityTest.menu;
import static com.allavex.coordinateconverter.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	
	// Opens the screen through MainActivity's menu and checks that the menu started that screen
	static <T extends Activity> T open(int menuId, Class<T> screen)
	{
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		menu(activity, menuId);
		// Robolectric records the started intent without launching it, so the screen is built from
		// that intent by hand.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
	
	static String text(Activity screen)
	{
		// HelpActivity sets a ScrollView as its content, so the text is the first child of the
		// first child under android.R.id.content.
		ViewGroup content = screen.findViewById(android.R.id.content);
		return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
	}
	
	@Test
	public void settingsScreenHasEveryKey()
	{
		SettingsActivity settings = open(R.id.menu_settings, SettingsActivity.class);
		for (String key : new String[] {"setting_isLocationStartup", "setting_showResultDD", "setting_showResultDDM", "setting_showResultDMS",
				"setting_showResultUTM", "setting_showResultMGRS", "setting_stringResultSeparator", "setting_symbol_degree",
				"setting_symbol_minute", "setting_symbol_second", "setting_intResultPadding"}) {
			assertNotNull(key, settings.findPreference(key));
		}
	}
	
	@Test
	public void helpAndChangelogShowTheirTexts()
	{
		assertTrue(text(open(R.id.menu_help, HelpActivity.class)).contains("UTM reference"));
		// ChangelogActivity's constructor replaces textId, so its text differs from the help text.
		assertTrue(text(open(R.id.menu_changelog, ChangelogActivity.class)).startsWith("Version 1.0"));
	}
}
