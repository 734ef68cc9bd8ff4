/*
 * Inflates the preference screen from R.xml.settings. The preference framework then stores each
 * value in the default shared preferences under its key.
 */
package com.allavex.coordinateconverter;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that MainActivity reads from the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
