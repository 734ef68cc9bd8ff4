/*
 * Builds its view in code: a TextView padded 24 px on each side, inside a ScrollView, showing the
 * string resource in textId. Subclasses replace textId in their constructor, which runs before
 * onCreate reads it.
 */
package com.allavex.coordinateconverter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the help text; ChangelogActivity shows its own text the same way.
 */
public class HelpActivity extends Activity {
	
	int textId = R.string.help_text;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setPadding(24, 24, 24, 24);
		textView.setText(textId);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);
	}
}
