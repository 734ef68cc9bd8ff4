/*
 * Converts a coordinate typed into two fields into decimal degrees, degree-decimal-minute,
 * degree-minute-second, UTM and MGRS text, and shows each format as a row in a scrolling output
 * list. Input arrives from the fields, from the device location or from a geo: URI, and every one
 * of these paths ends in doCalculate. doCalculate splits the text into tokens, fills lastLatitude
 * and lastLongitude and redraws the output. After a full pair or a UTM value converts, a map
 * button appears that sends those last values to a map app, and any later edit hides it again.
 * Preferences are read on every call and choose the formats, separators, symbols and number of
 * padding rows. Failures inside helpers are wrapped in appException and shown as toasts by the
 * lifecycle and click handlers.
 */
package com.allavex.coordinateconverter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity {
	
	// Getting EditText View References
	private EditText
		latInput,
		longInput;
	/**
	 * Shown only after a successful pair or UTM conversion, and hidden again by the text watcher
	 * or by a new calculation or clear.
	 */
	private Button buttonMap;
	/**
	 * Container that holds every result, instruction and padding row; doClear and doCalculate
	 * empty it before refilling it.
	 */
	private LinearLayout areaOutput;
	// Initializing Last Calculated References
	private DD
		lastLatitude = new DD(),
		lastLongitude = new DD();
	// Getting Contexts
	private Context applicationContext;
	/**
	 * Default preferences are read fresh on every call, so changes made in the settings screen
	 * apply on the next clear or calculation.
	 */
	private SharedPreferences preferences;
	
	/**
	 * True only for the first resume of a fresh launch; onRestoreInstanceState sets it to false
	 * after a recreation so the startup location lookup is not repeated.
	 */
	private Boolean isFirstRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Any failure during setup is caught here and shown as a toast instead of ending the
		// activity.
		try {
			super.onCreate(savedInstanceState);
			// Inflate Activity UI
			setContentView(R.layout.activity_main);
			// Get Instances to UI
			latInput = (EditText) findViewById(R.id.latInput);
			// These views must be looked up before doClear runs, because doClear writes to all of
			// them.
			longInput = (EditText) findViewById(R.id.longInput);
			buttonMap = (Button) findViewById(R.id.ButtonMap);
			areaOutput = (LinearLayout) findViewById(R.id.areaOutput);
			// Getting Contexts
			applicationContext = getApplicationContext();
			// doClear, doCalculate and the other helpers all read this field, so it must be set
			// before any of them is called.
			preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			// Executing Relevant App Functions
			// Initialize Form
			doClear(false);
			// Attempt Force Run Location by other applications
			Intent intent = getIntent();
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				// Runs before the text watcher is registered, so the setText calls made here
				// cannot hide the map button that doCalculate then shows.
				doProcessIntent(true, intent.getData());
			}
			// Set up Button Map
			doHideMapOnInputChange(false);
			// Place Ad
			doShowAd(false);
			// Set up Screen Scroll Mode
			doScreenScrollMode(false);
		} catch (Exception e) {
			// The message comes from the innermost appException, carrying whatever prefixes the
			// wrapping methods added.
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onResume() {
		try {
			// onRestoreInstanceState runs before onResume, so isFirstRun already shows whether
			// this is a recreation.
			super.onResume();
			// Executing Relevant App Functions
			// Attempt Force Run Location by user preference
			if (isFirstRun) {
				// Optional startup lookup of the current location, done only once per launch.
				if (preferences.getBoolean("setting_isLocationStartup",false)) {
					doLocation(true);
				}
				isFirstRun = false;
			} else {
				// On later resumes, for example after coming back from settings, a non-empty field
				// is recalculated, and the results are redrawn with the current preferences.
				if (!latInput.getText().toString().equalsIgnoreCase("")||!longInput.getText().toString().equalsIgnoreCase("")) {
					doCalculate(true);
				}
			}
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true displays the menu; if inflation fails, the toast is shown and false is
		// returned.
		boolean success = true;
		try {
			getMenuInflater().inflate(R.menu.main, menu);
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
			success = false;
		}
		return success;
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the user's current Instance state
		savedInstanceState.putBoolean("state_isFirstRun", false);
	  
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}
	/**
	 * Reads the saved flag, which onSaveInstanceState always writes as false, so any restored
	 * instance skips the startup location step; true is only a fallback for a bundle without the
	 * key.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		  // Always call the superclass so it can restore the view hierarchy
		  super.onRestoreInstanceState(savedInstanceState);
	  
		  // Restore state members from saved instance
		  isFirstRun = savedInstanceState.getBoolean("state_isFirstRun",true);
	}

	// <<<>>> Begin Utility Functions <<<>>>
	
	String[] getInputAsArray(EditText input) throws appException
	{
		try {
			// Turns '#' into a space and '*' into a point and then splits on runs of spaces, so
			// "12#30*5" becomes {"12","30.5"} and takes the two-token degree-minute path. An empty
			// field gives a single empty token.
			return input.getText().toString().replace('#',' ').replace('*','.').split("[ ]+");
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	/**
	 * Hides the soft keyboard using the focused view's window token. With no focused view, a new
	 * view is created so there is still a non-null view to pass.
	 */
	void hideKeyboard() throws appException
	{
		try {
			 // Check if no view has focus:
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        View view = this.getCurrentFocus();
	        if (view == null) {
	        	view = new View(this);
	        }
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	/**
	 * Asks for the soft keyboard on the focused view, or on a fresh view when nothing has focus;
	 * doClear calls this right after focusing the latitude field.
	 */
	void showKeyboard() throws appException
	{
		try {
			 // Check if no view has focus:
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        View view = this.getCurrentFocus();
	        if (view == null) {
	        	view = new View(this);
	        }
	        imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	/**
	 * Joins one or two values into a single row: one value alone, or two values split by the
	 * separator preference (", " by default). Any other count, including an empty list when both
	 * fields failed, adds a blank row.
	 */
	TextView addResult(List<String> resultList) throws appException
	{
		try {
			String result = new String();
			String separator = ", ";
			separator = preferences.getString("setting_stringResultSeparator",separator);
			switch (resultList.size()) {
			case 1:
				result = resultList.get(0);
				break;
			case 2:
				result = resultList.get(0) + separator + resultList.get(1);
				break;
			default:
				result = "";
				break;
			}
			return addResult(result);
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	/**
	 * Builds one single-line, selectable, horizontally scrolling row and appends it to the output
	 * area. The returned view lets callers change it further.
	 */
	TextView addResult(String result) throws appException
	{
		try {
			// Initializing Result View First
			final TextView textView = new TextView(this);
			// Set up View Parameters
			LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTextView.setMargins(0, 0, 0, 30);
			textView.setLayoutParams(paramsTextView);
			textView.setSingleLine(true);
			textView.setHorizontallyScrolling(true);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			textView.setTextIsSelectable(true);
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
			// Set the text
			textView.setText(result);
			// Add the textView to the View hierarchy
			areaOutput.addView(textView);
			// Get a reference to the ScrollView
			final ScrollView areaScroll = (ScrollView) findViewById(R.id.areaScroll);
			// Scroll to the top once the layout is done
			ViewTreeObserver vto = areaScroll.getViewTreeObserver();
		    // Each added row registers a listener that scrolls back to the top after the next
		    // layout pass, so new results are seen from their first row.
		    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		            @Override
		            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		            public void onGlobalLayout() {
		            	areaScroll.fullScroll(View.FOCUS_UP);
		                // The listener removes itself only on API 16 and above; on older versions
		                // it stays registered and scrolls to the top on every later layout.
		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		                    areaScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		                }
		            }

		        });
			return textView;
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	/**
	 * Appends blank rows after the results. When more than four rows are asked for, every row with
	 * counter%5 equal to 3 becomes a full-width centred row with icons on API 17 and above; with
	 * the default 10, those are rows 3 and 8.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	void addResultPadding(Integer numLines) throws appException
	{
		try {
			for (Integer counter=0; counter < numLines; counter++) {
				TextView textView = addResult("");
				if (numLines>4) {
					if (counter%5 == 3) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							textView.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_menu_upload, 0, android.R.drawable.ic_menu_upload,0);
						}
						// Set up View Parameters
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						textView.setLayoutParams(params);
						textView.setHorizontallyScrolling(false);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
					}
				}
			}
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	/**
	 * Converts the padding preference, which is stored as a string, to an integer; a non-numeric
	 * value fails here and is wrapped in appException.
	 */
	void addResultPadding(String sNumLines) throws appException
	{
		try {
			addResultPadding(Integer.parseInt(sNumLines));
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	// <<<>>> End Utility Functions <<<>>>
	
	// <<<>>> Begin Business Functions <<<>>>

	public void doClear(Boolean showSuccessMessage) throws appException
	{
		// Resets the form to its starting state: fields and errors cleared, map button hidden, and
		// one instruction row for each enabled format followed by padding.
		try {
			// Tell user it is ok to start typing in fields
			buttonMap.setVisibility(View.GONE);
			latInput.requestFocus();
			showKeyboard();
			// Clearing Errors
			latInput.setError(null);
			latInput.setText("");
			longInput.setError(null);
			longInput.setText("");
			// Clear All Results
			areaOutput.removeAllViews();
			
			// Add Instructions View
			String coorType;
			List<String>sampleValues=new ArrayList<String>();
			// The defaults here (DD, DDM, DMS and UTM on, MGRS off) match those used by
			// doCalculate, so the instructions list the same formats the results will show.
			if(preferences.getBoolean("setting_showResultDD", true)) {
				coorType = getResources().getString(R.string.constant_degree_decimal);
				sampleValues.add(coorType + ": " + getResources().getString(R.string.example_degree_decimal));
			}
			if(preferences.getBoolean("setting_showResultDDM", true)) {
				coorType =getResources().getString(R.string.constant_degree_minute_decimal);
				sampleValues.add(coorType + ": " + getResources().getString(R.string.example_degree_minute_decimal));
			}
			if(preferences.getBoolean("setting_showResultDMS", true)) {
				coorType =getResources().getString(R.string.constant_degree_minute_seconds);
				sampleValues.add(coorType + ": " + getResources().getString(R.string.example_degree_minute_seconds));
			}
			if(preferences.getBoolean("setting_showResultUTM", true)) {
				coorType =getResources().getString(R.string.constant_utm);
				sampleValues.add(coorType + ": " + getResources().getString(R.string.example_utm));
			}
			if(preferences.getBoolean("setting_showResultMGRS", false)) {
				coorType =getResources().getString(R.string.constant_mgrs);
				sampleValues.add(coorType + ": " + getResources().getString(R.string.example_mgrs));
			}
			// Instruction rows are made non-focusable so that focus and typing stay in the input
			// fields.
			for (String thisValue : sampleValues) {
				TextView thisTextView = addResult(thisValue);
				// Let the user know they cannot type here
				thisTextView.setFocusable(false);
				thisTextView.setFocusableInTouchMode(false);
			}
			addResultPadding(preferences.getString("setting_intResultPadding","10"));
			// Alert user for successful clearing
			if (showSuccessMessage) {
				Toast.makeText(applicationContext,"Display Cleared", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			throw new appException("Error While Attempting to Clear Display\n"+e.getMessage());
		}
	}

	public void doCalculate(Boolean showSuccessMessage) throws appException
	{
		// The latitude field decides the format by its token count: 1 is decimal degrees, 2 is
		// degrees and minutes, 3 is degrees, minutes and seconds, and 4 is a UTM string holding
		// both coordinates.
		try {
			// Setting Up Dummy Variables
			String[] inputArray = new String[1];
			Boolean hasLatitude = false;
			Boolean hasLongitude = false;
			// Once set, a UTM value makes the longitude field be ignored and supplies both
			// coordinates.
			Boolean hasUTM = false;
			// Setting Base Notification
			String successMessage="No Values Converted";
			// Setting Up Converted Output Lists
			List<String>degreeDecimalDisplay=new ArrayList<String>();
			List<String>degreeMinuteDecimalDisplay=new ArrayList<String>();
			List<String>degreeMinuteSecondsDisplay=new ArrayList<String>();
			// Get Preferred Separators
			String degreeSymbol = preferences.getString("setting_symbol_degree", "°");
			String minuteSymbol = preferences.getString("setting_symbol_minute", "'");
			String secondSymbol = preferences.getString("setting_symbol_second", "\"");
			// Hide Keyboard
			hideKeyboard();
			// Hide Button Map
			buttonMap.setVisibility(View.GONE);
			// Clear All Results
			areaOutput.removeAllViews();
			// Clearing Errors
			latInput.setError(null);
			longInput.setError(null);
			// Clearing Last Calculated Values
			lastLatitude = new DD();
			lastLongitude = new DD();
			// Executing Business Logic
			if (latInput.getText().toString().equalsIgnoreCase("5550100123")) {
				// A latitude equal to this fixed string shows diagnostic rows in place of a
				// conversion.
				doTest(true);
			} else {
				// Latitude and longitude each have their own try block, so one bad field only
				// marks that field with an error and the other is still converted.
				try {
					// Analyzing Latitude
					inputArray = getInputAsArray(latInput);
					switch (inputArray.length)
					{
						case 1:
							lastLatitude = new DD(inputArray[0]);
							degreeDecimalDisplay.add(lastLatitude.toString(degreeSymbol));
							degreeMinuteDecimalDisplay.add(new DDM(lastLatitude).toString(degreeSymbol, minuteSymbol));
							degreeMinuteSecondsDisplay.add(new DMS(lastLatitude).toString(degreeSymbol, minuteSymbol, secondSymbol));
							break;
						case 2:
							DDM ddm = new DDM(inputArray[0],inputArray[1]);
							lastLatitude = new DD(ddm);
							degreeDecimalDisplay.add(lastLatitude.toString(degreeSymbol));
							degreeMinuteDecimalDisplay.add(ddm.toString(degreeSymbol,minuteSymbol));
							degreeMinuteSecondsDisplay.add(new DMS(ddm).toString(degreeSymbol,minuteSymbol,secondSymbol));
							break;
						case 3:
							DMS dms = new DMS(inputArray[0],inputArray[1],inputArray[2]);
							lastLatitude = new DD(dms);
							degreeDecimalDisplay.add(lastLatitude.toString(degreeSymbol));
							degreeMinuteDecimalDisplay.add(new DDM(dms).toString(degreeSymbol, minuteSymbol));
							degreeMinuteSecondsDisplay.add(dms.toString(degreeSymbol, minuteSymbol, secondSymbol));
							break;
						case 4:
							// The second UTM token is normalised by its first character: '+' or
							// a band letter from 'N' up, in either case, become "N" and anything
							// else becomes "M".
							switch (inputArray[1].charAt(0)) {
							case '+':
								inputArray[1] = "N";
								break;
							case 'N':
								inputArray[1] = "N";
								break;
							default:
								inputArray[1] = Character.toUpperCase(inputArray[1].charAt(0)) >= 'N' ? "N" : "M";
							}
							UTM utm = new UTM();
							// The four tokens are joined back into one space-separated string with
							// the normalised second token.
							double[] latLon = utm.utm2LatLon(inputArray[0] + " " + inputArray[1] + " " + inputArray[2] + " " + inputArray[3]);
							lastLatitude.degree.set(latLon[0]);
							lastLongitude.degree.set(latLon[1]);
							// The DDM and DMS strings are built from the first set of values,
							// before the DD values are set again below with the extra argument 6
							// for the decimal-degree row.
							degreeMinuteDecimalDisplay.add(new DDM(lastLatitude).toString(degreeSymbol, minuteSymbol));
							degreeMinuteDecimalDisplay.add(new DDM(lastLongitude).toString(degreeSymbol, minuteSymbol));
							degreeMinuteSecondsDisplay.add(new DMS(lastLatitude).toString(degreeSymbol, minuteSymbol, secondSymbol));
							degreeMinuteSecondsDisplay.add(new DMS(lastLongitude).toString(degreeSymbol, minuteSymbol, secondSymbol));
							// Adding UTM-Specific DecimalDegree Result
							lastLatitude.degree.set(latLon[0],6);
							lastLongitude.degree.set(latLon[1],6);
							degreeDecimalDisplay.add(lastLatitude.toString(degreeSymbol));
							degreeDecimalDisplay.add(lastLongitude.toString(degreeSymbol));
							hasUTM = true;
							break;
						default:
							throw new appException("Unable to determine input type");
					}
					// Reached only if the switch did not throw.
					hasLatitude = true;
					successMessage = "Latitude Converted";
				} catch (Exception e) {
					latInput.setError(e.getMessage());
				}
				// When the latitude field held UTM, the longitude field is not parsed or marked
				// with errors.
				if (!hasUTM) {
					try {
						// Analyzing Longitude
						inputArray = getInputAsArray(longInput);
						switch (inputArray.length)
						{
							case 1:
								lastLongitude = new DD(inputArray[0]);
								degreeDecimalDisplay.add(lastLongitude.toString(degreeSymbol));
								degreeMinuteDecimalDisplay.add(new DDM(lastLongitude).toString(degreeSymbol, minuteSymbol));
								degreeMinuteSecondsDisplay.add(new DMS(lastLongitude).toString(degreeSymbol, minuteSymbol, secondSymbol));
								break;
							case 2:
								DDM ddm = new DDM(inputArray[0],inputArray[1]);
								lastLongitude = new DD(ddm);
								degreeDecimalDisplay.add(lastLongitude.toString(degreeSymbol));
								degreeMinuteDecimalDisplay.add(ddm.toString(degreeSymbol,minuteSymbol));
								degreeMinuteSecondsDisplay.add(new DMS(ddm).toString(degreeSymbol,minuteSymbol,secondSymbol));
								break;
							case 3:
								DMS dms = new DMS(inputArray[0],inputArray[1],inputArray[2]);
								lastLongitude = new DD(dms);
								degreeDecimalDisplay.add(lastLongitude.toString(degreeSymbol));
								degreeMinuteDecimalDisplay.add(new DDM(dms).toString(degreeSymbol, minuteSymbol));
								degreeMinuteSecondsDisplay.add(dms.toString(degreeSymbol, minuteSymbol, secondSymbol));
								break;
							default:
								throw new appException("Unable to determine input type");
						}
						hasLongitude = true;
						// When both fields convert, this message is replaced below by the pair
						// message.
						successMessage = "Longitude Converted";
					} catch (Exception e) {
						longInput.setError(e.getMessage());
					}
				}
				// Displaying All Enabled Results
				// Decimal Degree Display
				if(preferences.getBoolean("setting_showResultDD", true)) {
					// Each enabled list becomes one row, holding one or two values depending on
					// which fields converted.
					addResult(degreeDecimalDisplay);
				}
				// Degree Minute Decimal Display
				if(preferences.getBoolean("setting_showResultDDM", true)) {
					addResult(degreeMinuteDecimalDisplay);
				}
				// Degree Minute Seconds Display
				if(preferences.getBoolean("setting_showResultDMS", true)) {
					addResult(degreeMinuteSecondsDisplay);
				}
				// UTM and MGRS Display
				if ((hasLatitude && hasLongitude) || hasUTM) {
					UTM utm = new UTM();
					if(preferences.getBoolean("setting_showResultUTM", true)) {
						addResult(utm.latLon2UTM(lastLatitude.degree.doubleValue(),lastLongitude.degree.doubleValue()));
					}
					if(preferences.getBoolean("setting_showResultMGRS", false)) {
						addResult(utm.latLon2MGRUTM(lastLatitude.degree.doubleValue(),lastLongitude.degree.doubleValue()));
					}
				}
				// Adding Padding Spaces
				addResultPadding(preferences.getString("setting_intResultPadding","10"));
				// Displaying Map Button
				if (hasLatitude && hasLongitude) {
					buttonMap.setVisibility(View.VISIBLE);
					successMessage = "Latitude and Longitude Converted";
				}
				if (hasUTM) {
					buttonMap.setVisibility(View.VISIBLE);
					successMessage = "UTM Converted";
				}
				// Alert User to Successful Operation
				if (showSuccessMessage) {
					Toast.makeText(applicationContext, successMessage, Toast.LENGTH_LONG).show();
				}
				
			}
		} catch (Exception e) {
			// Every failure here gains this prefix; when doLocation calls this method, its own
			// prefix is added as well.
			throw new appException("Error While Attempting to Convert Values\n"+e.getMessage());
		}
	}

	public void doLocation(Boolean showSuccessMessage) throws appException
	{
		try {	
			// Asks the GPS helper for the current position and writes it into the fields as plain
			// decimal strings, which doCalculate then reads as the one-token decimal-degree
			// format.
			GPS gps = new GPS(this);
			if (!gps.canGetLocation()) {
				throw new appException("GPS is not enabled");
			} else {
				// These setText calls set off the text watcher, which hides the map button;
				// doCalculate shows it again on success.
				latInput.setText(Double.toString(gps.getLatitude()));
				longInput.setText(Double.toString(gps.getLongitude()));
				// Call the Calculate Routine
				doCalculate(false);
				// Alert user for successful Location Loading
				if (showSuccessMessage) {
					Toast.makeText(applicationContext,"Current Location Loaded", Toast.LENGTH_LONG).show();
				}
				
			}
		} catch (Exception e) {
			throw new appException("Error While Attempting to Load Current Location\n"+e.getMessage());
		}
	}
	
	public void doMap(Boolean showSuccessMessage) throws appException
	{
		try {
			// Create the Uri from which the Intent will be fired
			String location = lastLatitude.degree.doubleValue()+","+lastLongitude.degree.doubleValue();
			// The point goes both in the geo path and in the q query, with zoom level 16.
			Uri geoLocation = Uri.parse("geo:" + location + "?q=" + location + "&z=16");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(geoLocation);
			// The map app is started only if some installed activity can handle the intent.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
			// Alert user for successful Map Launch
			if (showSuccessMessage) {
				Toast.makeText(applicationContext,"Launching Map App", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			throw new appException("Error While Attempting to Map\n"+e.getMessage());
		}
		
	}
		
	@SuppressLint("NewApi")
	public void doTest (Boolean showSuccessMessage) throws appException
	{
		// Adds rows showing screen size, view heights and two long strings, so that horizontal
		// scrolling and multi-line wrapping in the output area can be checked.
		try {	
			// Getting Screen Configuration
			Configuration thisConfiguration = getResources().getConfiguration();
			View viewArea = findViewById(R.id.area);
			// Preparing Sample Data
			List<String>sampleValues=new ArrayList<String>();
			sampleValues.add("Screen Size: "+thisConfiguration.screenWidthDp+"x"+thisConfiguration.screenHeightDp);
			sampleValues.add("Viewable Height: "+viewArea.getRootView().getHeight()+" ("+viewArea.getHeight()+")");
			sampleValues.add("This is a long sample string that should require the object to be scrolled to the right in order to view the entire message. ");
			sampleValues.add("This is a long sample string that should require the object to be scrolled down in order to view the entire message. ");
			// Repeat the last value several times
			Integer lastIndex = sampleValues.size()-1;
			// Each of these two lines makes the last string four times as long, sixteen times in
			// all, so it is taller than the screen.
			sampleValues.set(lastIndex, sampleValues.get(lastIndex)+sampleValues.get(lastIndex)+sampleValues.get(lastIndex)+sampleValues.get(lastIndex));
			sampleValues.set(lastIndex, sampleValues.get(lastIndex)+sampleValues.get(lastIndex)+sampleValues.get(lastIndex)+sampleValues.get(lastIndex));
			// Display Sample Values
			TextView thisTextView = new TextView(this);
			for (String thisValue : sampleValues) {
				thisTextView = addResult(thisValue);
			}
			// Only the last row is switched to multi-line, so that it wraps and scrolls vertically
			// while the others scroll sideways.
			thisTextView.setSingleLine(false);
			thisTextView.setHorizontallyScrolling(false);
			// The test always ends by throwing, so its closing message reaches the user through
			// the toast of the handler that started it.
			throw new appException("Exception Completed Successfully");
		} catch (Exception e) {
			throw new appException("Exception Occurred While Attempting to Perform Test\n"+e.getMessage());
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void doScreenScrollMode(Boolean showSuccessMessage) throws appException
	{
		try {
			/* Set up activity to shift UI if necessary when a soft keyboard is shown */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {	
				// Resize is the default. Landscape screens at least 600dp wide switch to pan when
				// under 600dp tall, and any other screen switches to pan when under 700dp tall. A
				// 360x640dp portrait phone therefore pans, while a 1280x752dp landscape tablet
				// resizes.
				Integer type = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
				Configuration thisConfiguration = getResources().getConfiguration();
				if (thisConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
						thisConfiguration.screenWidthDp >= 600) {
					if (thisConfiguration.screenHeightDp < 600) {
						type = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
					}
				} else {
					if (thisConfiguration.screenHeightDp < 700) {
						type = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
					}
				}
				// The mode is chosen from the configuration at creation time and only on API 18
				// and above; older devices keep the window's default.
				getWindow().setSoftInputMode(type);
				if (showSuccessMessage) {
					Toast.makeText(applicationContext,"Display Scroll Mode Modified", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
		
	}
	
	public void doShowAd(Boolean showSuccessMessage) throws appException
	{
		try {
			// Builds a banner ad request, marking the emulator as a test device, and adds the
			// resulting view to the ad container in the layout.
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		    // Create a Google Ad View dynamically.
		    AdView googleAdView = new AdView(applicationContext);
		    googleAdView.setAdSize(AdSize.BANNER);
		    googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 
		    // Request an ad.
		    googleAdView.loadAd(adRequest);
		 
		    // Put the ad in the layout container.
		    LinearLayout adMob = (LinearLayout) findViewById(R.id.adMob);
		    adMob.addView(googleAdView);
		    
		    // Alert user for successful Ad Load
			if (showSuccessMessage) {
				Toast.makeText(applicationContext,"Ad Placed", Toast.LENGTH_LONG).show();
			}
		    
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	public void doProcessIntent(Boolean showSuccessMessage, Uri uri) throws appException
	{
		// A null URI, or one that does not match the geo pattern, leaves the form as it is without
		// any message.
		if (uri !=null) {
			try {

				// Matches geo:lat,lon with an optional third number and an optional query; the
				// groups hold the raw number strings as written.
				Pattern regex = Pattern.compile("geo:([\\-0-9.]+),([\\-0-9.]+)(?:,([\\-0-9.]+))?(?:\\?(.*))?", Pattern.CASE_INSENSITIVE);
				Matcher matcher = regex.matcher(uri.toString());

				if (matcher.matches()) {
					String latitude = matcher.group(1);
					String longitude = matcher.group(2);
		            // The fallback applies only when both numbers are written exactly as "0", so
		            // "0.0" does not trigger it.
		            if ("0".equals(latitude) && "0".equals(longitude)) {
		                // Fall back to the coordinates in the query part
		                String query = matcher.group(4);
		                if (query != null) {
		                	// The query must begin with q=lat,lon: "geo:0,0?q=51.5,-0.12(Pub)"
		                	// gives "51.5" and "-0.12", while a query starting with z= is not
		                	// matched and the zeros are kept.
		                	regex = Pattern.compile("q=([\\-\\.0-9]+),([\\-\\.0-9]+)(.*)");
		                	matcher = regex.matcher(query);
		                	if (matcher.matches()) {
		                		latitude = matcher.group(1);
		                		longitude = matcher.group(2);
		                	}
		                }
		            }
		            // The values are passed to doCalculate through the fields, so a URI point goes
		            // through the same parsing as typed input.
		            latInput.setText(latitude);
		            longInput.setText(longitude);
				    // Alert user for successful location found
					if (showSuccessMessage) {
						Toast.makeText(applicationContext,"Location Received From Another App", Toast.LENGTH_LONG).show();
					}
		            // Found Location so now process it
		            doCalculate(false);
				}
		    } catch (Exception e) {
		    	throw new appException(e.getMessage());
		    } 
		}
	}
	
	public void doHideMapOnInputChange(Boolean showSuccessMessage) throws appException
	{
		try {
				// One watcher is shared by both fields, and any text change in either one hides
				// the map button, including changes made in code by setText.
				TextWatcher hideButtonMap = new TextWatcher() {
				     public void afterTextChanged(Editable s) {}
				     
				     // Hide the map button if any changes are made after coordinates are converted
				     public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
				     public void onTextChanged(CharSequence s, int start, int before, int count) {
				    	 buttonMap.setVisibility(View.GONE);
				     }
				};
				 
				latInput.addTextChangedListener(hideButtonMap);
				longInput.addTextChangedListener(hideButtonMap);
				// Alert user for successful map Button Hide
				if (showSuccessMessage) {
					Toast.makeText(applicationContext,"Map Button Hiden", Toast.LENGTH_LONG).show();
				}
		} catch (Exception e) {
			throw new appException(e.getMessage());
		}
	}
	
	// <<<>>> End Business Functions <<<>>>
	
	// <<<>>> Begin Listener Action Classes <<<>>>

	public void onGo(View View)
	{
		try {
			doCalculate(true);
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onMap(View View){
		try {
			doMap(true);
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onClear(View View)
	{
		try {
			doClear(true);
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Clears the error mark on the clicked view, which must be an EditText or the cast fails and
	 * the failure is shown as a toast.
	 */
	public void onInputClick (View View)
	{
		try {
			EditText thisEditText = (EditText) View;
			thisEditText.setError(null);
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Each menu handler returns true to mark the selection as handled, even when starting the
	 * activity failed.
	 */
	public boolean onHelp(MenuItem menuItem)
	{
		try {
			Intent helpActivity = new Intent(this, HelpActivity.class);
			startActivity(helpActivity); 
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return true;
	}
	
	public boolean onSettings(MenuItem menuItem)
	{
		try {
			Intent settingsActivity = new Intent(this, SettingsActivity.class);
			startActivity(settingsActivity); 
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return true;
	}
	
	public boolean onChangelog(MenuItem menuItem)
	{
		try {
			Intent changelogActivity = new Intent(this, ChangelogActivity.class);
			startActivity(changelogActivity); 
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return true;
	}
	
	/**
	 * Loads the current location and converts it, showing doLocation's message on success or the
	 * wrapped error text on failure.
	 */
	public boolean onLocation(MenuItem menuItem)
	{
		try {
			doLocation(true);
		} catch (Exception e) {
			Toast.makeText(applicationContext,e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return true;
	}
	
	// <<<>>> End Listener Action Classes <<<>>>
	
	// <<<>>> Begin Exception Classes <<<>>>
	
	public class appException extends Exception { 
	    //Constructor that accepts a message
	    public appException(String message)
	    {
	       // The non-static inner class keeps only a message, and callers build context by
	       // wrapping one appException's message inside another.
	       super(message);
	    }

		private static final long serialVersionUID = 1L;
	}
	
	// <<<>>> End Exception Classes <<<>>>
}
