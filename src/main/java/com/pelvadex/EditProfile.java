/*
 * Shows a profile form, fills it from the server and posts the edits back. Loading runs as one
 * chain of AsyncTasks: player stats are stored in SQLite, then countries, clubs and user details
 * load in turn, and each task's onPostExecute starts the next request. Picking a country also
 * loads that country's cities. Every request method rebuilds the shared client and httppost
 * fields, which the next task's doInBackground then executes, so a new request must not begin
 * before the previous task has read them. The update button checks the form and sends it through
 * DoUpdate, which applies the chosen language and may restart the screen.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jake.quiltview.Cities;
import com.jake.quiltview.Clubs;
import com.jake.quiltview.Countries;
import com.lordalor.MainActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Activity {
	ArrayAdapter<String> adapterCountry, adapterCity, adapterClub, adapterMoOp, adapterLanguage;
	Spinner SpinnerCountry, SpinnerClub, SpinnerCity,SpinnerMobOp,languageSpinner;
	Typeface t;
	HttpClient client;
	HttpPost httppost;
	Custom.Builder builder;

	JSONArray arrayCountry,playersStats;
	String countrySelected, languageToLoad;
	/**
	 * Lookup data is kept twice: as model objects (country, city, club), used to map names back to
	 * ids, and as display strings (ListCountry, ListCity, ListClub) that back the spinners. Each
	 * display list starts with a placeholder, so model index i sits at spinner position i+1.
	 */
	ArrayList<Countries> country ;
	ArrayList<Cities> city ;
	ArrayList<Clubs> club ;
	List<String> ListCountry, ListCity, ListClub,ListMoOp;
	/**
	 * Writable handle opened by initDB. GetPlayerStats inserts the downloaded player rows through
	 * it.
	 */
	private SQLiteDatabase sampleDB;
	/**
	 * The "user" preferences. The update handler reads the stored "password", defaulting to "0",
	 * and DoUpdate writes the chosen "preflanguage".
	 */
	SharedPreferences prefs;
	TextView dateofbirth;
	/**
	 * Last date accepted in showDatePicker. The month is stored 1-based, after the picker's
	 * 0-based value has been incremented.
	 */
	private int startYear = 0;
	private int startMonth = 0;
	private int startDay = 0;
	/**
	 * Progress dialog that exists only while GetPlayerStats runs. Its bar is driven by the values
	 * passed to publishProgress.
	 */
	CustomProgressBar customizeDialog=null;
	/**
	 * JSON body of the most recent request. Every request builder overwrites it.
	 */
	String message = "";
	String result1 = "", resultU="";
	/**
	 * Language in force before the last DoUpdate. It stays null until DoUpdate reaches
	 * onPostExecute, and the OK handler that reads it is created only after it has been set.
	 */
	String prevLanguageToLoad;
	/**
	 * Gender flag sent with the update: 1 while the toggle is on and 0 while it is off.
	 * GetUserDetails switches the toggle off for a stored gender of "M".
	 */
	int checked=0;
	ArrayList<PlayerState> plyst=new ArrayList<PlayerState>();
	/**
	 * Filled by GetUserDetails from the first element of its response. It stays null if that
	 * request fails.
	 */
	HashMap<String, String> userDetails;
	/**
	 * A single loading dialog shared by the tasks. Each onPreExecute replaces it and each
	 * onPostExecute dismisses it, which relies on the tasks running one after another.
	 */
	Custom pDialog;
	GetPlayerStats PlayerStatus;
	
	/**
	 * Applies the Arial asset typeface to the static labels and inputs. This must run before any
	 * adapter renders, because every adapter's getView override reads t.
	 */
	private void init(){
		t = Typeface.createFromAsset(getAssets(),
				"fonts/ARIAL.ttf");
		TextView title=(TextView)findViewById(R.id.newusertitle);
		TextView personalDetailsLabel=(TextView)findViewById(R.id.personaldetailslabel);
		TextView nationalityLabel=(TextView)findViewById(R.id.nationalitylabel);
		TextView mobileOperatorLabel=(TextView)findViewById(R.id.mobileoperatorlabel);
		TextView clubInterestLabel=(TextView)findViewById(R.id.clubinterestlabel);
		TextView dateofbirth=(TextView)findViewById(R.id.dob);
		EditText firstname=(EditText)findViewById(R.id.fnameeditText);
		EditText lastname=(EditText)findViewById(R.id.lnameeditText);
		EditText teamName=(EditText)findViewById(R.id.teamname);
		EditText mobileno=(EditText)findViewById(R.id.mobilenumber);
		title.setTypeface(t);
		personalDetailsLabel.setTypeface(t);
		nationalityLabel.setTypeface(t);
		mobileOperatorLabel.setTypeface(t);
		clubInterestLabel.setTypeface(t);
		dateofbirth.setTypeface(t);
		firstname.setTypeface(t);
		lastname.setTypeface(t);
		mobileno.setTypeface(t);
		teamName.setTypeface(t);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofile);
		init();
		builder = new Custom.Builder(this);

		prefs = getSharedPreferences(
				"user", MODE_PRIVATE);

		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.main);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl.getWindowToken(), 0);
			}
		});
		
		// The launching intent must carry extras, because getExtras() is read here and later for
		// "userid", "squadid", "act", "reload" and "oldreload".
		languageToLoad = getIntent().getExtras().getString("language");
		country = new ArrayList<Countries>();
		city = new ArrayList<Cities>();
		club = new ArrayList<Clubs>();
		builder = new Custom.Builder(this);

		// The validation in the update handler compares the selection against these placeholder
		// strings, so each placeholder has to stay the first entry.
		ListCountry = new ArrayList<String>();
		ListCountry.add(getResources().getString(R.string.selectcountry));
		ListCity = new ArrayList<String>();
		ListCity.add(getResources().getString(R.string.nocities));
		ListClub = new ArrayList<String>();
		ListClub.add(getResources().getString(R.string.selectfavclub));
		ListMoOp= new ArrayList<String>();
		ListMoOp.add(getResources().getString(R.string.selectmobilenetwork));
		// Mobile operators come from this fixed local list, not from the server. Choosing the
		// placeholder at index 0 sends an empty operator.
		ListMoOp.add("STC");
		ListMoOp.add("ZAIN");
		ListMoOp.add("Mobily");

		SpinnerCountry = (Spinner) findViewById(R.id.countryspinner);
		SpinnerCity = (Spinner) findViewById(R.id.cityspinner);
		SpinnerClub=(Spinner)findViewById(R.id.favclub);
		SpinnerClub.setEnabled(false);
		SpinnerMobOp=(Spinner)findViewById(R.id.spinnermobile);
		
		languageSpinner = (Spinner) findViewById(R.id.language);
		// getDropDownView delegates to super.getView, so drop-down rows are inflated from
		// spinneritem just like the closed spinner and get the same typeface. Every adapter in
		// this class follows the same pattern.
		adapterLanguage = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinneritem, getResources().getStringArray(R.array.languages)) {
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v).setTypeface(t);
						return v;
					}

					public View getDropDownView(int position,
							View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v).setTypeface(t);
						return v;
					}
				};
		languageSpinner.setAdapter(adapterLanguage);
		adapterMoOp = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinneritem, ListMoOp) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}

			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		};
		SpinnerMobOp.setAdapter(adapterMoOp);
		adapterCity = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinneritem, ListCity) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}

			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		};
		// Until GetCities loads a country's cities, this spinner holds only the nocities entry and
		// stays disabled. In that state the update handler sends city id 0.
		adapterCity.setDropDownViewResource(R.layout.spinneritem);
		SpinnerCity.setAdapter(adapterCity);
		SpinnerCity.setEnabled(false);
		
		ImageView im = (ImageView) findViewById(R.id.newuserbackbutton);

		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent editProfileIntent;
				// The "act" extra names the screen to return to. A missing value reads as 0, and 0
				// or any other unknown value falls back to MyTeamActivity.
				switch (getIntent().getExtras().getInt("act")) {
				case 1:
					editProfileIntent = new Intent(EditProfile.this,
							MyTeamActivity.class);
					break;
				case 2:
					editProfileIntent = new Intent(EditProfile.this,
							ManageTransfer.class);
					break;
				case 3:
					editProfileIntent = new Intent(EditProfile.this,
							LatestPoints.class);
					break;
				case 4:
					editProfileIntent = new Intent(EditProfile.this,
							MainActivity.class);
					break;
				case 5:
					editProfileIntent = new Intent(EditProfile.this,
							PlayerStats.class);
					break;
				case 6:
					editProfileIntent = new Intent(EditProfile.this,
							LeagueTable.class);
					break;
				case 7:
					editProfileIntent = new Intent(EditProfile.this,
							LeagueRanking.class);
					break;
				case 8:
					editProfileIntent = new Intent(EditProfile.this,
							Notification.class);
					break;
				default:
					editProfileIntent = new Intent(EditProfile.this,
							MyTeamActivity.class);
				}

				// Forwards the ids and the current languageToLoad, which DoUpdate may have
				// changed, and marks the target as opened from this screen. finish() then removes
				// this screen so that back does not return to it.
				Bundle b = new Bundle();
				b.putString("userid", getIntent().getExtras().getString("userid"));
				b.putString("squadid", getIntent().getExtras().getString("squadid"));
				b.putString("language",languageToLoad);
				b.putBoolean("fromEditProfile", true);
				editProfileIntent.putExtras(b);
				startActivity(editProfileIntent);
				finish();
			}
		});
		dateofbirth=(TextView)findViewById (R.id.dob);
		dateofbirth.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the picker on the initial touch-down. Returning false lets the view keep
				// handling the rest of the gesture.
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					showDatePicker();
				}
				return false;
			}
			
		});
		ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (isChecked) {
		        	checked =1;
		        } else {
		        	checked=0;
		        }
		    }
		});
		try {
			// A full reload happens when "reload" differs from "oldreload": the Player table is
			// emptied and the stats chain starts, ending with countries. A missing "oldreload"
			// compares as unequal. A missing "reload" throws, and the catch then loads countries
			// without touching the database. When the two values are equal, no lookup data is
			// requested here.
			if (!getIntent().getExtras().getString("reload")
					.equalsIgnoreCase(getIntent().getExtras().getString("oldreload"))) {
				
				initDB();
				getPlayerStats();
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
			getAllCountries();
		}
		Button update = (Button) findViewById(R.id.update);
		update.setTypeface(t);
		
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetch all values
				String citySelected = " ";
				String countrySelected = SpinnerCountry.getSelectedItem().toString();
				// While the city spinner is disabled, citySelected stays a single space, which
				// matches no city name. cityCode therefore keeps its default "0".
				if(SpinnerCity.isEnabled()){
					citySelected = SpinnerCity.getSelectedItem().toString();
				}
				String clubSelected=SpinnerClub.getSelectedItem().toString();
				String countryCode = "";
				String cityCode="0";
				String clubCode="";

				// Selected names are mapped back to ids by case-insensitive comparison, and the
				// first match wins. An unmatched country or club leaves its code empty.
				for (int i = 0; i < country.size(); i++) {
					if (countrySelected.equalsIgnoreCase(country.get(i)
							.getCountry_NAME())) {
						countryCode = country.get(i).getCountry_ID();
						break;
					}
				}
				
				for (int i = 0; i < city.size(); i++) {
					if (citySelected.equalsIgnoreCase(city.get(i)
							.getCity_NAME())) {
						cityCode = city.get(i).getCity_ID();
						break;
					}
				}
				for (int i = 0; i < club.size(); i++) {
					if (clubSelected.equalsIgnoreCase(club.get(i)
							.getClub_NAME())) {
						clubCode = club.get(i).getClub_ID();
						break;
					}
				}
				TextView dateofbirth=(TextView)findViewById(R.id.dob);
				EditText firstname=(EditText)findViewById(R.id.fnameeditText);			
				EditText lastname=(EditText)findViewById(R.id.lnameeditText);
				EditText teamName=(EditText)findViewById(R.id.teamname);
				EditText mobileno=(EditText)findViewById(R.id.mobilenumber);
				// data[0] of the languages array counts as "nothing chosen". DoUpdate maps data[1]
				// to English and any other entry to Arabic.
				String[] data =  getResources().getStringArray(R.array.languages);
				
				// The checks run in a fixed order and only the first failure is shown as a toast.
				// Mobile operator, mobile number and date of birth are optional.
				if (firstname.getText().toString().equals("") )
				{  
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.firstnamevalidationmessage),Toast.LENGTH_LONG).show(); 
				}
				else if(lastname.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.lastnamevalidationmessage),Toast.LENGTH_LONG).show(); 	
				}
				else if( countrySelected.equalsIgnoreCase(getResources().getString(R.string.selectcountry))){
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.countryvalidationmessage),Toast.LENGTH_LONG).show(); 	
				}
				else if( SpinnerClub.getSelectedItem().equals(getResources().getString(R.string.selectfavclub))){
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.clubvalidationmessage),Toast.LENGTH_LONG).show(); 	
				}
				else if( teamName.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.teamnamevalidationmessage),Toast.LENGTH_LONG).show(); 	
				}
				else if((languageSpinner.getSelectedItem().equals(data[0]))){
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.preferedlanguagevalidationmessage),Toast.LENGTH_LONG).show(); 	
				}
				else {
					String mobOp = "";
					if (SpinnerMobOp.getSelectedItem().equals(getResources().getString(R.string.selectmobilenetwork))) {
						mobOp = "";
					}
					else {
						mobOp = SpinnerMobOp.getSelectedItem().toString();
					}
					//Check for network connectivity
					if(!haveNetworkConnection()){
						createNetErrorDialog();
						return;
					}
					//set up HTTPClient
					HttpParams params = new BasicHttpParams();
					// Only this request registers an https scheme next to http. The lookup
					// requests register http alone.
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "UTF-8");
					SchemeRegistry schemeRegistry = new SchemeRegistry();
					schemeRegistry.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schemeRegistry.register(new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443));

					ClientConnectionManager ccm = new ThreadSafeClientConnManager(
							params, schemeRegistry);

					client = new DefaultHttpClient(ccm, params);
					String url = getString(R.string.doregistration);
					httppost = new HttpPost(url);
					JSONObject object = new JSONObject();
					// If a code is empty, Integer.parseInt throws. If the user's details never
					// loaded, userDetails is null and the first put throws. Either way the generic
					// catch abandons the update without showing anything.
					try {
						// The email comes from the loaded details, not from the form, and the
						// password comes from preferences.
						object.put("EmailID", userDetails.get("emailid"));
						object.put("Password", prefs.getString("password", "0"));
						object.put("First_Name", firstname.getText().toString());
						object.put("Last_Name", lastname.getText().toString());
						object.put("Date_Of_Birth", dateofbirth.getText().toString());
						object.put("Gender", checked);
						object.put("Country_ID", Integer.parseInt(countryCode));
						object.put("Mobile_Operator", mobOp);
						object.put("Mobile_Number",mobileno.getText().toString());
						object.put("Email_Language", 1);
						object.put("Club_ID", Integer.parseInt(clubCode));
						object.put("City_ID", Integer.parseInt(cityCode));
						object.put("Vender_ID", 1);
						object.put("Language", getIntent().getExtras().getString("language"));
						object.put("Call_From", "3");
						object.put("User_ID", getIntent().getExtras().getString("userid"));
						object.put("Squad_Name", teamName.getText().toString());
						
					}
					catch (Exception e) {
						return;
					}
					message = object.toString();
					try {
						StringEntity se = new StringEntity(message);
						se.setContentType("application/json");
						se.getContentLength();
						httppost.setEntity(se);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// DoUpdate executes the httppost prepared just above. No other request may
					// rebuild client or httppost before this task has started using them.
					DoUpdate RegistrationStatus = new DoUpdate();
					RegistrationStatus.execute("Ok");
				}
				
			}
		});	
	}
	
	/**
	 * Shows a DatePicker inside a dialog. OK writes the date as year-month-day, with the month and
	 * day padded to two digits, into the dateofbirth field bound in onCreate. That binding is why
	 * this method is only reached from the field's touch listener.
	 */
	public void showDatePicker() {
		View customView = getLayoutInflater().inflate(R.layout.custom_date_picker, null);
		final DatePicker dpStartDate=(DatePicker) customView.findViewById(R.id.dpStartDate);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(customView);
		builder.setTitle( getResources().getString(R.string.selectdob));
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Worked example for 5 March 1990: getMonth() returns 2, which becomes 3 and then
				// "03"; the day becomes "05"; the field shows "1990-03-05".
				startYear = dpStartDate.getYear();
				startMonth = dpStartDate.getMonth();
				startMonth=startMonth +1;
				String s = String.valueOf(startMonth);
				if(startMonth<10){
					s = "0" + s;
				}
				startDay = dpStartDate.getDayOfMonth();
				String da= String.valueOf(startDay);
				if(startDay<10){
					da = "0" + da;
				}
				
				dateofbirth.setText(String.valueOf(startYear)+"-"+s+"-"+da);
				
			dialog.dismiss();
				
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
		}
		});
		
		builder.create().show();
	}
	
/**
 * Builds the countries request (vendor 1 plus the intent's language) into client and httppost,
 * then starts GetCountries to execute it.
 */
public void getAllCountries(){
		
		//Check for network connectivity
		if(!haveNetworkConnection()){
			createNetErrorDialog();
		}
		//set up HTTPClient
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.getallcountries);
		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		try {
			object.put("Vender_ID", 1);
			object.put("Language", getIntent().getExtras().getString("language"));
		}
		catch (Exception e) {
		}
		message = object.toString();
		try {
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		GetCountries CountryStatus = new GetCountries();
		CountryStatus.execute("Ok");
			
		}
	
/**
 * Resolves countrySelected, which the country spinner listener sets, to its id. This loop does not
 * break, so if two countries share a name the last id wins.
 */
public void getAllCities(){
	String countryCode="";
	
	for (int i = 0; i < country.size(); i++) {
		if (countrySelected.equalsIgnoreCase(country.get(i)
				.getCountry_NAME())) {
			countryCode = country.get(i).getCountry_ID();
		}
	}
	//Check for network connectivity
	if(!haveNetworkConnection()){
		createNetErrorDialog();
	}
	//set up HTTPClient
	HttpParams params = new BasicHttpParams();
	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	HttpProtocolParams.setContentCharset(params, "UTF-8");
	SchemeRegistry schemeRegistry = new SchemeRegistry();
	schemeRegistry.register(new Scheme("http", PlainSocketFactory
			.getSocketFactory(), 80));

	ClientConnectionManager ccm = new ThreadSafeClientConnManager(
			params, schemeRegistry);

	client = new DefaultHttpClient(ccm, params);
	String url = getString(R.string.getallcities);
	httppost = new HttpPost(url);
	JSONObject object = new JSONObject();
	try {
		object.put("Vender_ID", 1);
		object.put("Language", getIntent().getExtras().getString("language"));
		// An empty countryCode makes parseInt throw here. The empty catch swallows it, so the
		// request is sent with only Vender_ID and Language.
		object.put("Country_ID",Integer.parseInt(countryCode));
		}
	catch (Exception e) {
	}
	message = object.toString();
	try {
		StringEntity se = new StringEntity(message);
		se.setContentType("application/json");
		se.getContentLength();
		httppost.setEntity(se);
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	GetCities Status = new GetCities();
	Status.execute("Ok");

}

/**
 * Builds the clubs request into the shared client and httppost, then starts GetClubs.
 */
public void getAllClubs(){
	//Check for network connectivity
	if(!haveNetworkConnection()){
		createNetErrorDialog();
	}
	//set up HTTPClient
	HttpParams params = new BasicHttpParams();
	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	HttpProtocolParams.setContentCharset(params, "UTF-8");
	SchemeRegistry schemeRegistry = new SchemeRegistry();
	schemeRegistry.register(new Scheme("http", PlainSocketFactory
			.getSocketFactory(), 80));

	ClientConnectionManager ccm = new ThreadSafeClientConnManager(
			params, schemeRegistry);

	client = new DefaultHttpClient(ccm, params);
	String url = getString(R.string.getallclubs);
	httppost = new HttpPost(url);
	JSONObject object = new JSONObject();
	try {
		object.put("Vender_ID", 1);
		object.put("Language", getIntent().getExtras().getString("language"));
		}
	catch (Exception e) {
	}
	message = object.toString();
	try {
		StringEntity se = new StringEntity(message);
		se.setContentType("application/json");
		se.getContentLength();
		httppost.setEntity(se);
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	GetClubs Status = new GetClubs();
	Status.execute("Ok");
}
/**
 * Requests the user's stored profile for tournament 1. It runs last in the loading chain so that
 * countries and clubs are already loaded when GetUserDetails selects the saved values.
 */
public void fetchUserDetails(){
	//Check for network connectivity
	if(!haveNetworkConnection()){
		createNetErrorDialog();
	}
	//set up HTTPClient
	HttpParams params = new BasicHttpParams();
	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	HttpProtocolParams.setContentCharset(params, "UTF-8");
	SchemeRegistry schemeRegistry = new SchemeRegistry();
	schemeRegistry.register(new Scheme("http", PlainSocketFactory
			.getSocketFactory(), 80));

	ClientConnectionManager ccm = new ThreadSafeClientConnManager(
			params, schemeRegistry);

	client = new DefaultHttpClient(ccm, params);
	String url = getString(R.string.getuserdetails);
	httppost = new HttpPost(url);
	JSONObject object = new JSONObject();
	try {
		object.put("Vender_ID", 1);
		object.put("Tournament_ID",1);
		object.put("User_ID",getIntent().getExtras().getString("userid"));
		object.put("Language", getIntent().getExtras().getString("language"));
		}
	catch (Exception e) {
	}
	message = object.toString();
	try {
		StringEntity se = new StringEntity(message);
		se.setContentType("application/json");
		se.getContentLength();
		httppost.setEntity(se);
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	GetUserDetails CountryStatus = new GetUserDetails();
	CountryStatus.execute("Ok");
}

/*****************************************************GetCountries******************************************************/
class GetCountries extends AsyncTask<String, Void, String> {
	/**
	 * Item2 holds the "success" value this task returns, and Item3 holds the raw "responseobject"
	 * text.
	 */
	String Item1, Item2, Item3;
	@Override
	protected void onPreExecute() {
		
		builder.setMessage(getResources().getString(R.string.loadingcountries));
		pDialog = builder.create();
		pDialog.show();
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		
	}
	
	/**
	 * The body holds a JSON string under "d", and that string is itself JSON with "success" and
	 * "responseobject". The latter is the text of a JSON array of countries. The method returns
	 * the success value, or null when the status is not 200 or parsing fails.
	 */
	@Override
	protected String doInBackground(String... urls) {

		try {
			HttpResponse httpresponse = client.execute(httppost);

			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result1 = EntityUtils.toString(httpresponse.getEntity());
				Item1 = new JSONObject(result1).getString("d");
				JSONObject twoObject = new JSONObject(Item1);
				Item2 = twoObject.getString("success");
				Item3 = twoObject.getString("responseobject");
				Item3.substring(1, Item3.length()-1);
				arrayCountry = new JSONArray(Item3);
				for (int i = 0; i < arrayCountry.length(); i++) {
					Countries c1 = new Countries();
					c1.setCountry_ID(arrayCountry.getJSONObject(i)
							.getString("Country_ID"));
					// Names longer than 30 characters are split at the last space within their
					// first 29 characters. For a 34-character name whose last such space is at
					// index 20, str1 is characters 0 to 19, str2 is characters 21 to 33, and the
					// spinner shows them on two lines.
					String temp = arrayCountry.getJSONObject(i)
							.getString("Country_Name");
					//Name is longer than 30 characters
					if (temp.length() > 30) {
						//Text before the last space within the first 29 characters
						String str1 = temp.substring(0, temp.substring(0, 29)
								.lastIndexOf(" "));
						//Text after that space
						String str2 = temp.substring(
								temp.substring(0, 29).lastIndexOf(" ") + 1,
								temp.length());
						//combine the 2 strings adding a line before the second string
						temp = str1 + "\n" + str2;
					}
					c1.setCountry_NAME(temp);
					// Each country goes into both lists in the same order. This keeps country
					// index i at spinner position i+1.
					country.add(c1);
					ListCountry.add(c1.getCountry_NAME());
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Item2;
	}

	@Override
	protected void onPostExecute(String result) {

		// The adapter is built here, on the UI thread, from the list that doInBackground filled.
		pDialog.dismiss();
		adapterCountry = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinneritem, ListCountry) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}

			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		};

		SpinnerCountry.setAdapter(adapterCountry);

		// Setting the adapter selects the placeholder first, and the listener ignores it. Any real
		// selection, including the one GetUserDetails makes, requests that country's cities.
		SpinnerCountry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						countrySelected = SpinnerCountry.getSelectedItem()
								.toString();
						 if (!countrySelected.equals(getResources().getString(R.string.selectcountry))) {
							getAllCities();
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// Clubs are requested only after the country spinner is wired, and GetClubs in turn starts
		// the user-details request.
		getAllClubs();
	}

}
/******************************************************************GetCities**************************************************************/
class GetCities extends AsyncTask<String, Void, String> {
	/**
	 * Item3 stays null when the request or parsing fails. onPostExecute uses that null to leave
	 * the city spinner unchanged.
	 */
	String Item1, Item2, Item3;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		builder.setMessage(getResources().getString(R.string.loadingcities));
		pDialog = builder.create();
		pDialog.show();
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		
	}
	
	@Override
	protected String doInBackground(String... urls) {
		
		try {
			
			HttpResponse httpresponse = client.execute(httppost);

			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result1 = EntityUtils.toString(httpresponse.getEntity());
				
				Item1 = new JSONObject(result1).getString("d");
				// The list is reset to the selectcity placeholder before the new cities are
				// appended, so index i in this response lands at position i+1.
				ListCity.clear();
				ListCity.add(getResources().getString(R.string.selectcity));
				JSONObject twoObject = new JSONObject(Item1);
				Item2 = twoObject.getString("success");
				Item3 = twoObject.getString("responseobject");
				Item3.substring(1, Item3.length()-1);
				JSONArray array = new JSONArray(Item3);
				for (int i = 0; i < array.length(); i++) {
					Cities c1 = new Cities();
					c1.setCity_ID(array.getJSONObject(i)
							.getString("City_ID"));
					c1.setCity_NAME(array.getJSONObject(i)
								.getString("City_Name"));
						city.add(c1);
						ListCity.add(c1.getCity_NAME());
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Item2;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null Item3 means no usable response. Only the loading dialog is closed.
		if (Item3 == null) {
			pDialog.dismiss();
			return;
		}
		// The text "[]" means the country has no cities. The spinner then goes back to the single
		// nocities entry and is disabled.
		if(!Item3.equals("[]")){
		adapterCity = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinneritem, ListCity) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}

			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		};
		SpinnerCity.setAdapter(adapterCity);
		SpinnerCity.setEnabled(true);
		// The saved city is matched by name here because GetUserDetails triggers this request
		// through the country selection. At that moment the city list does not yet exist for
		// GetUserDetails to match by id.
		for(int i=0;i<ListCity.size();i++){
			if(userDetails != null && ListCity.get(i).equalsIgnoreCase(userDetails.get("cityname"))){
				SpinnerCity.setSelection(i);
				break;
			}
		}
		}
		else{
			ListCity.clear();
			ListCity.add(getResources().getString(R.string.nocities));
			adapterCity = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinneritem, ListCity) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setTypeface(t);
					return v;
				}
	
				public View getDropDownView(int position,
						View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setTypeface(t);
					return v;
				}
			};
			adapterCity.setDropDownViewResource(R.layout.spinneritem);
			SpinnerCity.setAdapter(adapterCity);
			SpinnerCity.setEnabled(false);
		}
		pDialog.dismiss();
		
	}

}
/********************************************************GetClubs*****************************************************************************************/
class GetClubs extends AsyncTask<String, Void, String> {
	/**
	 * Same response layout as GetCountries. Clubs are appended after the selectfavclub placeholder
	 * that onCreate put first.
	 */
	String Item1, Item2, Item3;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		builder.setMessage(getResources().getString(R.string.loadingclubs));
		pDialog = builder.create();
		pDialog.show();
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected String doInBackground(String... urls) {
		
		try {
			HttpResponse httpresponse = client.execute(httppost);
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result1 = EntityUtils.toString(httpresponse.getEntity());
				Item1 = new JSONObject(result1).getString("d");
				JSONObject twoObject = new JSONObject(Item1);
				Item2 = twoObject.getString("success");
				Item3 = twoObject.getString("responseobject");
				Item3.substring(1, Item3.length()-1);
				JSONArray array = new JSONArray(Item3);
				for (int i = 0; i < array.length(); i++) {
					Clubs c1 = new Clubs();
					c1.setClub_ID(array.getJSONObject(i)
							.getString("Club_ID"));
					c1.setClub_NAME(array.getJSONObject(i)
								.getString("Club_Name"));
					// Club index i lands at spinner position i+1, which GetUserDetails relies on
					// when it preselects the saved club.
					club.add(c1);
					ListClub.add(c1.getClub_NAME());
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Item2;
	}

	@Override
	protected void onPostExecute(String result) {
		adapterClub = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.spinneritem, ListClub) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}

			public View getDropDownView(int position,
					View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		};
		adapterClub.setDropDownViewResource(R.layout.spinneritem);
		SpinnerClub.setAdapter(adapterClub);
		pDialog.dismiss();
		// Starting the user-details request here places it after both countries and clubs, so
		// GetUserDetails can match their ids.
		fetchUserDetails();
	}

}
/**********************************************************DoUpdate****************************************************/
		class DoUpdate extends AsyncTask<String, Void, String> {
			/**
			 * Item2 is the "success" value returned to onPostExecute. Item3 holds either the popup
			 * payload or the plain message, depending on that value.
			 */
			String Item1, Item2, Item3;

			@Override
		protected void onPreExecute() {
			super.onPreExecute();
			builder.setMessage(getResources().getString(R.string.updating));
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... urls) {
				try {
				HttpResponse httpresponse = client.execute(httppost);

				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					System.out.println(result1);
					Item1 = new JSONObject(result1).getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 =twoObject.getString("success");
					// A success value of "0" carries the popup text inside responseobject. Any
					// other value carries a plain text "message".
					if(Item2.equals("0")){
					Item3 =twoObject.getString("responseobject");
					}
					else{
						Item3=twoObject.getString("message");
					}
								
				}
				}
				catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// Returns null when the status is not 200 or the response fails to parse.
			return Item2;
		}
		
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// A null result means there is no usable response. Only the loading dialog is closed
			// and no message is shown.
			if (result == null) {
				return;
			}
			final Dialog dialog = new Dialog(EditProfile.this,
					R.style.NewDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customokdialog);
			dialog.setTitle("Custom Dialog");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			TextView message = (TextView) dialog.findViewById(R.id.message);
			// getIntent() returns the same Intent object each time, so the extras added further
			// down are present when the OK handler restarts the screen with it.
			final Intent editProfileIntent=getIntent();
					if (result.equalsIgnoreCase("0")) {
						try {
							// On success, the popup text is the Popup_Message of the first element
							// in the responseobject array.
							message.setText(new JSONArray(Item3).getJSONObject(0).getString("Popup_Message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else{
					message.setText(Item3);
					}
					Button okButton = (Button) dialog.findViewById(R.id.ok);
					okButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// OK restarts the screen only when the language changed. The restarted
							// screen sees reload differ from oldreload, so it refreshes the player
							// data in the new language.
							if(!prevLanguageToLoad.equalsIgnoreCase(languageToLoad)){
								// Restart this screen with the updated extras
								startActivity(editProfileIntent);
								finish();
							}
						}
					});
					// These extras are attached after the OK listener is registered but before the
					// user can press it, so a restart always uses them.
					Bundle b = new Bundle();
					b.putString("userid",
							getIntent().getExtras().getString("userid"));
					b.putString("squadid",getIntent().getExtras().getString("squadid"));
					b.putInt("act", getIntent().getExtras().getInt("act"));
					// oldreload receives the language before this update and reload the new one.
					// prevLanguageToLoad copies the old value before languageToLoad is overwritten
					// below.
					b.putString("oldreload", languageToLoad);
					prevLanguageToLoad = new String(languageToLoad);

					Resources res = getResources();
					DisplayMetrics dm = res.getDisplayMetrics();
					Configuration conf = res.getConfiguration();
					String[] data = getResources().getStringArray(R.array.languages);
					// data[1] selects English; any other entry selects Arabic, and validation
					// keeps data[0] from getting here. The choice is saved in preferences and set
					// on the resources' configuration at once.
					if(languageSpinner.getSelectedItem().equals(data[1])){
						prefs.edit().putString("preflanguage","en" ).commit();
						conf.locale = new Locale("en");
						b.putString("language", "en");
						languageToLoad = "en";
					}
					else{
						prefs.edit().putString("preflanguage", "ar").commit();
						conf.locale = new Locale("ar");
						b.putString("language", "ar");
						languageToLoad = "ar";
					}
					b.putString("reload", languageToLoad);
					// The new locale applies to resources looked up from now on. The restart in
					// the OK handler reinflates this screen so its views show it.
					res.updateConfiguration(conf, dm);
					editProfileIntent.putExtras(b);
				}

		}
		/**********************************************************************GetUserDetails***********************************************************/
		class GetUserDetails extends AsyncTask<String, Void, String> {
			/**
			 * Unlike the other lookup tasks, the useful output is the userDetails map. It stays
			 * null on any failure.
			 */
			String Item1, Item2, Item3;

			@Override
			protected void onPreExecute() {

				builder.setMessage(getResources().getString(R.string.loadinguserdetails));
				pDialog = builder.create();
				pDialog.show();
				pDialog.setCancelable(false);
				pDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			protected String doInBackground(String... urls) {
				try {
					HttpResponse httpresponse = client.execute(httppost);
					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						result1 = EntityUtils.toString(httpresponse.getEntity());
						Item1 = new JSONObject(result1).getString("d");
						JSONObject twoObject = new JSONObject(Item1);
						Item2 = twoObject.getString("success");
						Item3 = twoObject.getString("responseobject");
						// Only the first element of responseobject is read. The map keys set below
						// are the ones the rest of the class reads.
						JSONArray array=new JSONArray(Item3);
						JSONObject data=array.getJSONObject(0);
						userDetails= new HashMap<String,String>();
						
						userDetails.put("userid",data.getString("User_ID"));
						userDetails.put("emailid",data.getString("EmailID"));
						userDetails.put("firstname",data.getString("First_Name"));
						userDetails.put("lastname",data.getString("Last_Name"));
						userDetails.put("dob",data.getString("Date_Of_Birth"));
						userDetails.put("gender",data.getString("Gender"));
						userDetails.put("cityid",data.getString("City_ID"));
						userDetails.put("countryid",data.getString("Country_ID"));
						userDetails.put("mobilenumber",data.getString("Mobile_Number"));
						userDetails.put("mobileoperator",data.getString("Mobile_Operator"));
						userDetails.put("clubid",data.getString("Club_ID"));
						userDetails.put("clubname",data.getString("funclubName"));
						userDetails.put("cityname",data.getString("City_Name"));
						userDetails.put("countryname",data.getString("Country_Name"));
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return Item2;
			}

			@Override
			protected void onPostExecute(String result) {
				// When the request failed, the form is left empty and only the dialog is closed.
				if (userDetails == null) {
					pDialog.dismiss();
					return;
				}
				TextView dateofbirth=(TextView)findViewById(R.id.dob);
				EditText firstname=(EditText)findViewById(R.id.fnameeditText);			
				EditText lastname=(EditText)findViewById(R.id.lnameeditText);
				EditText mobileno=(EditText)findViewById(R.id.mobilenumber);
				ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
				dateofbirth.setText(userDetails.get("dob"));
				firstname.setText(userDetails.get("firstname"));
				lastname.setText(userDetails.get("lastname"));
				mobileno.setText(userDetails.get("mobilenumber"));
				// A stored gender of "M" turns the toggle off and anything else turns it on. This
				// matches the 0 or 1 that the toggle listener writes into checked.
				if(userDetails.get("gender").equalsIgnoreCase("M")){
					toggle.setChecked(false);
				}
				else{
					toggle.setChecked(true);
				}
				// The placeholder shifts country index i to spinner position i+1; for example, a
				// match at index 0 selects position 1. This selection fires the country listener,
				// which loads that country's cities.
				for(int i=0;i<country.size();i++){
					if(country.get(i).getCountry_ID().equalsIgnoreCase(userDetails.get("countryid"))){
						SpinnerCountry.setSelection(i+1);
						break;
					}
				}
				// This id match only succeeds if cities are already loaded. Otherwise GetCities
				// later selects the city by name.
				if(!userDetails.get("cityid").equalsIgnoreCase("")){
				for(int i=0;i<city.size();i++){
					if(userDetails.get("cityid").equalsIgnoreCase(city.get(i).getCity_ID())){
						SpinnerCity.setSelection(i+1);
						break;
					}
				}
				}
				if(!userDetails.get("mobileoperator").equalsIgnoreCase("")){
				// ListMoOp contains its own placeholder, so its indexes are already spinner
				// positions and need no +1.
				for(int i=0;i<ListMoOp.size();i++){
					if(userDetails.get("mobileoperator").equalsIgnoreCase(ListMoOp.get(i))){
						SpinnerMobOp.setSelection(i);
						break;
					}
				}
				}
				// Club index i maps to spinner position i+1 because the selectfavclub placeholder
				// comes first.
				for(int i=0;i<club.size();i++){
					if(userDetails.get("clubid").equalsIgnoreCase(club.get(i).getClub_ID())){
						SpinnerClub.setSelection(i+1);
						break;
					}
				}
				
				pDialog.dismiss();
				// Language spinner position 1 is English and position 2 is Arabic, following the
				// order of the languages array used in the update check.
				if(languageToLoad.equalsIgnoreCase("en")){
					languageSpinner.setSelection(1);
				}
				else{
					languageSpinner.setSelection(2);
				}
			}

		}
/**********************************************************************GetPlayerStats***********************************************************/
		class GetPlayerStats extends AsyncTask<String, String, String> {
		/**
		 * Item2 holds the raw player array text and Item3 the success value; this task returns
		 * null whatever the outcome.
		 */
		String Item1, Item2, Item3;
			/**
			 * p is the download state that the polling thread reads: "0" while running, "1" once
			 * the rows are committed, "-1" after onPostExecute sees a failure. Any value other
			 * than "0" stops the thread.
			 */
			String p="0";
			int k = 0;

			@Override
			protected void onPreExecute() {
				// initDB runs again here, so Player is emptied just before the inserts.
				initDB();
					customizeDialog=new CustomProgressBar(EditProfile.this, getAssets());
				customizeDialog.setTitle(getResources().getString(R.string.gettingplayerlist));
				customizeDialog.progressBar.setProgress(0);
				customizeDialog.progressBar.setSecondaryProgress(0);
				customizeDialog.setCancelable(false);
				customizeDialog.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar));
				customizeDialog.setCanceledOnTouchOutside(false);
				customizeDialog.show();
			}
			@Override
			protected String doInBackground(String... urls) {
				// A separate thread advances the bar while client.execute blocks this one. The
				// thread ends when p leaves "0".
				try {
					// Advances the progress bar until the download has finished
					Thread a = new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Every 800 ms, k rises by one and is published as a percentage capped
							// at 100. The bar therefore reaches 100 after about 80 seconds, and a
							// download that takes 8 seconds shows about 10%.
							while(p.equals("0")){
								k++;
								try {
									Thread.sleep(800);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(k>100){
									publishProgress("100");
								}
								else{
								publishProgress(k+"");
								}
							}
						}
					});
					a.start();
					HttpResponse httpresponse = client.execute(httppost);

					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						resultU = EntityUtils.toString(httpresponse
								.getEntity());
						Item1 = new JSONObject(resultU).getString("d");
						JSONObject twoObject = new JSONObject(Item1);
						Item2 = twoObject.getString("responseobject");
						Item3 = twoObject.getString("success");
						
						playersStats = new JSONArray(Item2);
						
						// The INSERT names no columns, so the 37 bindings must follow the column
						// order of the Player table. Column 1 is bound to the loop index, so the
						// rows are numbered 0 to n-1.
						String sql = "INSERT INTO Player VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

						SQLiteStatement statement = sampleDB
								.compileStatement(sql);
						// One transaction covers every row, so all inserts commit together at
						// setTransactionSuccessful and endTransaction.
						sampleDB.beginTransaction();
						for (int i = 0; i < playersStats.length(); i++) {
							statement.clearBindings();
							statement.bindLong(1, i);
							statement.bindString(2, playersStats.getJSONObject(i)
									.getString("Assist"));
							statement.bindLong(3, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Best_Player")));
							statement.bindLong(4, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Clean_Sheet")));
							statement
									.bindString(5, playersStats.getJSONObject(i)
											.getString("Club_Abbreviation"));
							statement.bindString(6, playersStats.getJSONObject(i)
									.getString("Club_ID"));
							statement.bindString(7, playersStats.getJSONObject(i)
									.getString("Club_Name"));
							statement.bindString(8, playersStats.getJSONObject(i)
									.getString("Game_GK_Jersey"));
							statement.bindString(9, playersStats.getJSONObject(i)
									.getString("Game_Jersey"));
							statement.bindLong(10, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Goal")));
							statement.bindLong(11, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Goals_Conceded")));
							statement.bindString(12, playersStats.getJSONObject(i)
									.getString("Is_Banned"));
							statement.bindString(13, playersStats.getJSONObject(i)
									.getString("Is_Injured"));
							statement.bindString(14, playersStats.getJSONObject(i)
									.getString("Is_Suspended"));
							statement
									.bindLong(15, Integer.parseInt(playersStats
											.getJSONObject(i).getString("Minutes_Played")));
							statement.bindLong(16, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Own_Goal")));
							statement.bindLong(17, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Penalty_Missed")));
							statement.bindLong(18, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Penalty_Saved")));
							statement.bindString(19, playersStats.getJSONObject(i)
									.getString("Player_ID"));
							statement.bindString(20, playersStats.getJSONObject(i)
									.getString("Player_Name"));
							statement.bindLong(21, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Points")));
							statement
									.bindLong(22, Integer.parseInt(playersStats
											.getJSONObject(i).getString("Points_Per_Game")));
							statement.bindLong(23,
									Integer.parseInt(playersStats.getJSONObject(i)
											.getString("Points_Per_Gameweek")));
							statement.bindString(24, playersStats.getJSONObject(i)
									.getString("Position_Abbreviation"));
							statement.bindString(25, playersStats.getJSONObject(i)
									.getString("Position_ID"));
							statement.bindString(26, playersStats.getJSONObject(i)
									.getString("Position_Name"));
							// Price_Fall and Price_Rise are parsed as floats and cast to long,
							// which drops the fraction: "1.7" stores 1 and "-0.5" stores 0. Value,
							// in column 35, keeps its fraction through bindDouble.
							statement.bindLong(27, (long) Float.parseFloat(playersStats
									.getJSONObject(i).getString("Price_Fall")));
							statement.bindLong(28, (long) Float.parseFloat(playersStats
									.getJSONObject(i).getString("Price_Rise")));
							statement.bindLong(29, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Red_Card")));
							statement.bindLong(30, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Save")));
							statement.bindLong(31, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Transfers_In")));
							statement.bindLong(32,
									Integer.parseInt(playersStats.getJSONObject(i)
											.getString("Transfers_In_Gameweek")));
							statement.bindLong(33, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Transfers_Out")));
							statement.bindLong(34,
									Integer.parseInt(playersStats.getJSONObject(i)
											.getString("Transfers_Out_Gameweek")));
							statement.bindDouble(35, Float.parseFloat(playersStats
									.getJSONObject(i).getString("Value")));
							statement.bindLong(36, Integer.parseInt(playersStats
									.getJSONObject(i).getString("Yellow_Card")));
							statement.bindLong(37, Integer.parseInt(playersStats
									.getJSONObject(i).getString("FStatus")));
							statement.execute();
						}
							
					sampleDB.setTransactionSuccessful();
					sampleDB.endTransaction();
							p="1";
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This final publish sets the bar to 100 whether or not the download succeeded.
				publishProgress("100");
				return null;
			}
			
			/**
			 * Runs on the UI thread for every publishProgress call and shows the same number on
			 * the bar and as a percentage message.
			 */
			protected void onProgressUpdate(String... progress) {
				customizeDialog.progressBar.setProgress(Integer.parseInt(progress[0]));
				customizeDialog.setMessage(progress[0]+"%");
				
			}
			@Override
			protected void onPostExecute(String result) {
				if (p.equals("0")) {
					// the download failed: end the progress poll
					p = "-1";
				}
				// Countries are requested whether or not the player data loaded, which keeps the
				// loading chain going.
				customizeDialog.dismiss();
				getAllCountries();
				
			}

		}
		/**
		 * Opens the writable database and deletes every Player row, so each stats load replaces
		 * the table instead of adding to it.
		 */
		private void initDB() {
			int PRIVATE_MODE = 0;
			sampleDB = new DatabaseHelper(this).getWritableDatabase();

			sampleDB.delete("Player", null, null);

		}
		/**
		 * Builds the player stats request (vendor 1, Player_ID 0, the intent's language) into
		 * client and httppost, then starts GetPlayerStats.
		 */
		void getPlayerStats(){
			//Check for network connectivity
			if(!haveNetworkConnection()){
				createNetErrorDialog();
			}
			//set up HTTPClient
			HttpParams params1 = new BasicHttpParams();
			HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params1, "UTF-8");
			SchemeRegistry schemeRegistry1 = new SchemeRegistry();
			schemeRegistry1.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(
					params1, schemeRegistry1);

			client = new DefaultHttpClient(ccm1, params1);
			String staturl = getString(R.string.getplayerstats);
			httppost = new HttpPost(staturl);
			JSONObject object1 = new JSONObject();
			try {
				object1.put("Vender_ID", 1);
				object1.put("Player_ID", 0);
				object1.put("Language", getIntent().getExtras().getString("language"));
				
			} catch (Exception e) {
				Log.d("at playerstat", e.toString());
			}
			message = object1.toString();
			try {
				StringEntity se1 = new StringEntity(message);
				se1.setContentType("application/json");
				se1.getContentLength();
				httppost.setEntity(se1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			PlayerStatus = new GetPlayerStats();
			PlayerStatus.execute("Ok");
		}
		/**
		 * The dialog cannot be cancelled. Settings opens the wireless settings screen and leaves
		 * this activity open, while Cancel finishes this activity.
		 */
		protected void createNetErrorDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
					.setTitle("Unable to connect")
					.setCancelable(false)
					.setPositiveButton("Settings",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, final int id) {
									startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									finish();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		}
		/**
		 * Returns true when any network whose type name is WIFI or MOBILE reports itself
		 * connected. Other network types are ignored.
		 */
		private boolean haveNetworkConnection() {
			boolean haveConnectedWifi = false;
			boolean haveConnectedMobile = false;

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						haveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						haveConnectedMobile = true;
			}
			return haveConnectedWifi || haveConnectedMobile;
		}
	}
