/*
 * Reuses HelpActivity's scrolling screen, swapping in the changelog string.
 */
package com.allavex.coordinateconverter;

/**
 * Shows the changelog.
 */
public class ChangelogActivity extends HelpActivity {
	
	public ChangelogActivity()
	{
		textId = R.string.changelog_text;
	}
}
