/*
 * Runs the login screen: it shows the open and closed game weeks with a live countdown, sends the
 * user's credentials, and after a successful login downloads every player's statistics into a
 * local Player table before opening the team screen. onCreate checks connectivity, builds the
 * views and calls getOpenGameWeek; its task calls getDate, which starts MyCount, and then
 * getClosedGameWeek, whose task closes the loading dialog. A login tap builds a request for
 * UpdateGraphD, and its success path calls getPlayerStats. Every request builder overwrites the
 * shared client and httppost fields that the next task's doInBackground reads, so each request
 * must be built immediately before its own task is executed.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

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

/**
 * Login screen activity; it is itself the click listener for the new-user and login buttons, both
 * dispatched by view id in onClick.
 */
public class LoginActivity extends Activity implements OnClickListener {

	Typeface t;
	private DisplayMetrics metrics;
	Custom.Builder builder;
	/**
	 * Replaced by each request builder (open week, closed week, login, player stats) and read by
	 * whichever task runs next, so only one request can be pending at a time.
	 */
	HttpClient client;
	private SQLiteDatabase sampleDB;
	/**
	 * Paired with client; holds the URL and JSON body of the most recently built request.
	 */
	HttpPost httppost;
	/**
	 * Loading dialog shared across tasks: OpenGameWeek shows it and ClosedGameWeek dismisses it,
	 * while UpdateGraphD shows and dismisses its own; onPause and onBackPressed also check it.
	 */
	Custom pDialog;
	TextView day,hrs,mins,secs;	
	private ProgressDialog pDialogg;
	/**
	 * Set by UpdateGraphD when the server answers success "0" with responseobject "null", and
	 * cleared when the user taps Ok on its alert; non-null at that point means the login was
	 * refused with this server text.
	 */
	private String success0_msg = null;
	CustomProgressBar customizeDialog = null;
	/**
	 * Gameweek_Name of the last row in the open-week response; public static, so it can be read
	 * without an instance of this activity.
	 */
	public static String openGameNo;
	ArrayList<PlayerState> plyst = new ArrayList<PlayerState>();
	/**
	 * message holds the last JSON body sent; the two game week tasks both write result1, and the
	 * player stats task writes resultU.
	 */
	String message="",result1="",resultU="";
	SharedPreferences prefs,prefs1; 
	Boolean isActivityRestarting,check,newuser;
	TextView OpenGameWeek_2,OpenDate,TimeRem,ClosedGameWeek_2,ClosedDate;
	/**
	 * openGameDat is the raw open-week Deadline that getDate parses; SquadCreated is the login
	 * row's Is_Squad_Created, where "True" routes to MyTeamActivity.
	 */
	String openGameDat,prefer,prefer1,SquadCreated;
	EditText username,password;
	GetPlayerStats PlayerStatus;
	JSONArray playersStats;
	/**
	 * User_ID and Squad_ID from the last row of the login response, passed on to the next screen
	 * and saved to preferences.
	 */
	public String subItem1="",subItem2="";
	/**
	 * Either "ar" or "en", taken from the launching intent and sent as "Language" in every request
	 * body.
	 */
	String languageToLoad;
	/**
	 * milliseconds is the parsed open-week deadline in epoch milliseconds; diff is now minus that
	 * deadline, so it is negative before the deadline.
	 */
	long milliseconds,diff,endTime;
	HashMap<String,String> map;
	List<HashMap<String,String>> playerpointsdata;
	int i=0,count=0;
	String openGameDate;
	/**
	 * Gameweek_ID of the last open-week row; public static like openGameNo.
	 */
	public static String gameweek_ID;
	/**
	 * Decides whether the next onResume relaunches this screen; onPause sets it to true only when
	 * no network was found.
	 */
	boolean shouldExecuteOnResume;

	/**
	 * Reports the activity start to Google Analytics, paired with the stop report in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	// to find screen size
	void screenSize(){
		// Masking screenLayout keeps only the size class bits, so the switch compares against the
		// SCREENLAYOUT_SIZE constants directly.
		int screenSize = getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK;

		switch(screenSize) {
		    case Configuration.SCREENLAYOUT_SIZE_LARGE:
		        Toast.makeText(this, "Large screen", Toast.LENGTH_LONG).show();
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		        Toast.makeText(this, "Normal sized screen", Toast.LENGTH_LONG).show();
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_SMALL:
		        Toast.makeText(this, "Small sized screen", Toast.LENGTH_LONG).show();
		        break;
		    default:
		    	Toast.makeText(this, "Screen size is neither large, normal or small", Toast.LENGTH_LONG).show();
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The diagonal in inches is sqrt((width/xdpi)^2 + (height/ydpi)^2); for 1080x1920 pixels
		// at 420 dpi that is sqrt(2.571^2 + 4.571^2) = sqrt(27.51), about 5.24. Dividing an int by
		// a float dpi gives floating-point division.
		double x = Math.pow(metrics.widthPixels/metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels/metrics.ydpi, 2);
		double screenInches = Math.sqrt(x+y);
		Toast.makeText(this, "screen size" +screenInches, Toast.LENGTH_LONG).show();
		// to find dpi
		int density= metrics.densityDpi;
		// Only exact bucket values match, so a density that lies between buckets, such as 420,
		// reaches the final else branch.
		if (density==DisplayMetrics.DENSITY_XXHIGH){
			Toast.makeText(this, "xxHIGH_DENSITY... Density is " + String.valueOf(density), Toast.LENGTH_LONG).show();
		}
		else if (density==DisplayMetrics.DENSITY_XHIGH){
			Toast.makeText(this, "xHIGH_DENSITY... Density is " + String.valueOf(density), Toast.LENGTH_LONG).show();
		}
		else if (density==DisplayMetrics.DENSITY_HIGH){
			Toast.makeText(this, "HIGH_DENSITY... Density is " + String.valueOf(density), Toast.LENGTH_LONG).show();
		}
		else if (density==DisplayMetrics.DENSITY_MEDIUM){
			Toast.makeText(this, "MEDIUM_DENSITY... Density is " + String.valueOf(density), Toast.LENGTH_LONG).show();
		}
		else if (density==DisplayMetrics.DENSITY_LOW){
			Toast.makeText(this, "LOW_DENSITY... Density is " + String.valueOf(density), Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(this, "Density is neither HIGH, MEDIUM OR LOW.  Density is " + String.valueOf(density), Toast.LENGTH_LONG).show();
		}
		//screen width and height
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(displaymetrics);
	    int width= displaymetrics.widthPixels;
	    int height= displaymetrics.heightPixels;
	    Toast.makeText(this,"Size= "+Integer.toString(width)+"*"+Integer.toString(height),Toast.LENGTH_LONG).show();
	   	 
	}
	/**
	 * Requires the launching intent to carry extras with "language"; without extras or that key,
	 * the calls below throw before any view is set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Deletes the "picasso-cache" folder under the app cache directory each time this screen
		// is created.
		this.clearCache(this);
		shouldExecuteOnResume=false;
		check=haveNetworkConnection();
		 System.out.println("reg id login "+ (getIntent().getExtras().getString("gcmdevicekey") != null));
		//Language
		if(getIntent().getExtras().getString("language").equalsIgnoreCase("ar")){
			languageToLoad=  "ar";
		}else{
			languageToLoad=  "en";
		}
	    // Without a network only the error dialog is shown; no layout is set, so every view field
	    // stays null.
	    if (check) {	
			// requestWindowFeature must come before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);			
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Created before getOpenGameWeek because OpenGameWeek.onPreExecute builds the loading
			// dialog from this builder.
			builder = new Custom.Builder(LoginActivity.this);
			setContentView(R.layout.login_activity);
			MyApplication application = (MyApplication) getApplication();
			application.getTracker(MyApplication.TrackerName.APP_TRACKER);
			Button b = (Button) findViewById(R.id.newuserbutton);
			final Typeface t1 = Typeface.createFromAsset(getAssets(),  "fonts/HelveticaNeueLTstd.otf");
			t= Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
			b.setTypeface(t1);
			// Clicks on this button and the login button both go to this activity's onClick.
			b.setOnClickListener(this);	
			
			Button b1 = (Button) findViewById(R.id.loginbutton);
			b1.setTypeface(t);
			b1.setOnClickListener(this);
			Button forgotPasswordButton = (Button) findViewById(R.id.forgotpassbutton);
			forgotPasswordButton.setTypeface(t1);
			// Forgot password opens its screen with only the language extra.
			forgotPasswordButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i;
					i = new Intent (LoginActivity.this,ForgotPassword.class);
					Bundle bundle = new Bundle();
					bundle.putString("language", languageToLoad);
					i.putExtras(bundle);
					startActivity(i);
				}
			});
			username=(EditText)findViewById(R.id.usernameedittext);
			password=(EditText)findViewById(R.id.passwordedittext);
			username.setHintTextColor(Color.parseColor("#b6b1b1"));
			username.setTypeface(t);
			password.setTypeface(t);
		    password.setHintTextColor(Color.parseColor("#b6b1b1"));
		    
		    TextView open=(TextView) findViewById(R.id.open);			
			open.setTextColor(Color.parseColor("#d2e21d"));
			open.setVisibility(View.INVISIBLE);
		    
			OpenDate=(TextView) findViewById(R.id.opendate);
		    OpenDate.setTextColor(Color.parseColor("#000000"));
		    OpenGameWeek_2=(TextView) findViewById(R.id.gameweek);
			OpenGameWeek_2.setTextColor(Color.parseColor("#d2e21d"));
			open.setTypeface(t);
			OpenDate.setTypeface(t);
		    OpenGameWeek_2.setTypeface(t);
		    TimeRem=(TextView) findViewById(R.id.timeremaining);
			TimeRem.setTypeface(t);
		    
			ClosedDate=(TextView) findViewById(R.id.closeddate);
			ClosedDate.setText("");
			ClosedDate.setTextColor(Color.parseColor("#000000"));
			ClosedGameWeek_2=(TextView) findViewById(R.id.closedgameweek);
			ClosedGameWeek_2.setTextColor(Color.parseColor("#d2e21d"));
			ClosedDate.setTypeface(t);
			ClosedGameWeek_2.setTypeface(t);
			// The "user" preferences hold the credentials and IDs saved after a successful login,
			// and also gameweek_init and closedGameweek.
			prefs=getSharedPreferences("user", MODE_PRIVATE);
			prefer= prefs.getString("username", null);
			prefer1 = prefs.getString("password",null);
			// Fields are prefilled only when a username was saved; the password is copied as
			// stored, which may be null.
			if(prefer!=null){
				username.setText(prefer,BufferType.EDITABLE);
				password.setText(prefer1,BufferType.EDITABLE);
			}
			// A tap on the background layout hides the soft keyboard.
			final RelativeLayout rl=(RelativeLayout)findViewById(R.id.main);
			rl.setOnClickListener(new OnClickListener(){
				public void onClick(View v) { 
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(rl.getWindowToken(), 0); 
				}
			});
			// Starts the chain: open game week, then countdown, then closed game week.
			getOpenGameWeek();
		}
		else{ 	 
			 createNetErrorDialog();
		}
	}
	/**
	 * Removes the Picasso disk cache folder recursively when it exists; does nothing otherwise.
	 */
	public static void clearCache(Context context){
		  File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
		  if(cache.exists())
		  {
		    Log.i("Cache cleaner", "Cache found in " + context.getApplicationContext().getCacheDir());
		    deleteFolder(cache);
		  }
	}
	/**
	 * Deletes depth-first, children before the directory itself, because File.delete cannot remove
	 * a directory that still has entries.
	 */
	private static void deleteFolder(File fileOrDirectory) {
	   if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteFolder(child);

	   fileOrDirectory.delete();
	}

	/**
	 * Opens the writable database and deletes all rows in Player, so the next download does not
	 * sit alongside rows from an earlier one.
	 */
	private void initDB() {
		
		sampleDB = new DatabaseHelper(this).getWritableDatabase();
		sampleDB.delete("Player", null, null);
		
	}
	
	/**
	 * Sets the default locale, updates the resource configuration, then starts a new instance of
	 * this screen with the language and gcmdevicekey extras onCreate expects.
	 */
	private void setLocal(String lang) {
	    Locale locale = new Locale(lang);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	    Intent refresh = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("language", lang);
		bundle.putString("gcmdevicekey",  getIntent().getExtras().getString("gcmdevicekey"));
		refresh.putExtras(bundle);
	    startActivity(refresh);
	}
	/**
	 * Back is ignored while a loading or progress dialog is showing; otherwise an exit
	 * confirmation appears.
	 */
	@Override
	public void onBackPressed() {	
		try{
			// || short-circuits, so customizeDialog is checked only when pDialog is not showing.
			// If the checked field is still null, the exception goes to the catch below, which
			// shows the same exit dialog.
			if (pDialog.isShowing() || customizeDialog.isShowing()) { 
				
			}
			else{
				// custom exit confirmation dialog
				final Dialog dialog = new Dialog(this,R.style.NewDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogue);
				dialog.setTitle("Custom Dialog");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				Button yesbtn = (Button) dialog.findViewById(R.id.yes_btn);
				yesbtn.setOnClickListener(new OnClickListener(){
	
					public void onClick(View v) {
						// Yes closes this activity; No only dismisses the dialog.
						finish();
						}
	
				});
				Button nobtn = (Button) dialog.findViewById(R.id.no_btn);
				nobtn.setOnClickListener(new OnClickListener(){
	
					public void onClick(View v) {
						dialog.dismiss();
	
					}
	
				});
			}
		}catch(Exception e1){
			// Same exit confirmation as above, reached when a dialog field was still null.
			final Dialog dialog = new Dialog(this,R.style.NewDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialogue);
			dialog.setTitle("Custom Dialog");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Button yesbtn = (Button) dialog.findViewById(R.id.yes_btn);
			yesbtn.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					finish();
					}

			});
			Button nobtn = (Button) dialog.findViewById(R.id.no_btn);
			nobtn.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();

				}

			});
		}
	}
	/**
	 * Closes the loading dialog and notes whether the network was lost, which onResume uses to
	 * decide whether to relaunch.
	 */
	@Override
	 protected void onPause ()
	 {
		super.onPause();
				
		if(pDialog != null)
			pDialog.dismiss();
		shouldExecuteOnResume = false;
		 // Connected gives false, so the next resume only re-arms the flag; disconnected gives
		 // true, so the next resume relaunches the screen.
		 check=haveNetworkConnection();
		 if (check) {
			 shouldExecuteOnResume = false;
		}
		 else
		 {
			shouldExecuteOnResume = true;
			 
		 }
       
	}
	/**
	 * First resume after onCreate: the flag is false, so it is only set to true. Resume after a
	 * pause with no network: the flag is true, so a fresh copy is started and this one finishes,
	 * which makes onCreate check the network again.
	 */
	@Override
	protected void onResume() {
		if (shouldExecuteOnResume) {
			super.onResume();
					
			Intent i = new Intent(this,LoginActivity.class);
			// Copies this intent's extras, including language and gcmdevicekey that onCreate
			// reads, onto the relaunch intent.
			i.putExtras(getIntent());
			startActivity(i);
			finish();
		}
		else
		{
			super.onResume();
					
			shouldExecuteOnResume = true;
		}
		newuser=false;
	}
	
	/**
	 * Blocking dialog: it cannot be cancelled, Settings opens wireless settings while this screen
	 * stays open, and Cancel finishes the screen.
	 */
	protected void createNetErrorDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network" +
				" or Wi-Fi in Settings."
				)
				.setTitle("Unable to connect")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
				)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						finish();
					}
				}
				);
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Only networks whose type name is WIFI or MOBILE count; the method returns true if either
	 * kind is connected.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Visits every network, not just the active one, so any connected WIFI or MOBILE entry is
		// enough.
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
	
	/**
	 * Builds the player statistics request and starts GetPlayerStats; the UI thread is never
	 * blocked waiting for the reply.
	 */
	void  getPlayerStats(){
		// Shows the network dialog but does not return, so the request is still built and started.
		if(!haveNetworkConnection()){
			createNetErrorDialog();
		}
		HttpParams params1 = new BasicHttpParams();
		HttpProtocolParams.setVersion(params1,
				HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params1, "UTF-8");
		SchemeRegistry schemeRegistry1 = new SchemeRegistry();
		// Only the plain http scheme on port 80 is registered for this client.
		schemeRegistry1.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(
				params1, schemeRegistry1);
		client = new DefaultHttpClient(ccm1, params1);
		String staturl = getString(R.string.getplayerstats);
		httppost = new HttpPost(staturl);

		// Body: Vender_ID 1, Player_ID 0 and the current language.
		JSONObject object1 = new JSONObject();
		try {
			object1.put("Vender_ID", 1);
			object1.put("Player_ID", 0);
			object1.put("Language", languageToLoad);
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
		// The task reads client and httppost as set just above.
		PlayerStatus = new GetPlayerStats();
		PlayerStatus.execute(new String[] { "Ok" });
	}
	
	//getting open game week
		public void getOpenGameWeek(){
			// Like getPlayerStats, the network dialog does not stop the request from being built.
			if(!haveNetworkConnection()){
				createNetErrorDialog();
			}
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params,
					HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);
			String url = getString(R.string.getopenweek);
			httppost = new HttpPost(url);

			// Body: Vender_ID 1 and language; the URL comes from R.string.getopenweek.
			JSONObject object = new JSONObject();
			try {
				object.put("Vender_ID", 1);
				object.put("Language", languageToLoad);
			} catch (Exception e) {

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
			 // OpenGameWeek reads the client and httppost set here.
			 OpenGameWeek Status = new OpenGameWeek();
			 Status.execute(new String[] { "Ok" });
		}
		
	/**
	 * Fetches the open game week, fills its labels and stores gameweek_init; afterward it starts
	 * the countdown and always requests the closed week.
	 */
	class OpenGameWeek extends AsyncTask<String, Void, String> {

			String Item1, Item2,Item3;

			
			@Override
		    protected void onPreExecute() {
		    	builder.setMessage(getResources().getString(R.string.progressloading));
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
						// The reply is parsed in three layers: an outer object whose "d" is a JSON
						// string, an inner object with success and responseobject, and
						// responseobject as the string of a JSON array.
						result1 = EntityUtils.toString(httpresponse
								.getEntity());
						JSONObject jOb = new JSONObject(result1);
						Item1 = jOb.getString("d");
						JSONObject twoObject = new JSONObject(Item1);
						Item2 = twoObject.getString("success");
						Item3 = twoObject.getString("responseobject");
						Item3.substring(1, Item3.length() - 1);
						JSONArray array = new JSONArray(Item3);
						// Each row overwrites the same fields, so with several rows the last one
						// is what remains.
						for (int i = 0; i < array.length(); i++) {
							gameweek_ID = array.getJSONObject(i).getString("Gameweek_ID");
							openGameNo= array.getJSONObject(i).getString("Gameweek_Name");
							// For a Deadline in the form MM/dd/yyyy h:mm:ss PM, dropping the last
							// six characters removes ":ss PM", and appending the last two puts
							// "PM" back, so the shown date has no seconds.
							openGameDate = (array.getJSONObject(i).getString("Deadline").substring(0, array.getJSONObject(i).getString("Deadline").length()-6))+" "+(array.getJSONObject(i).getString("Deadline").substring(array.getJSONObject(i).getString("Deadline").length()-2,array.getJSONObject(i).getString("Deadline").length()));
							// Views may only be touched on the main thread, while doInBackground
							// runs on a worker thread.
							runOnUiThread(new Runnable() {
			        		    public void run() {
							        OpenGameWeek_2.setText(openGameNo);
							        OpenDate.setText(openGameDate);
							        TimeRem.setText(getResources().getString(R.string.timeRemaining)+" ("+openGameNo.toUpperCase()+")");
			        		       }
			        		  });
							// The untrimmed Deadline is kept for getDate, whose pattern needs the
							// seconds.
							openGameDat=array.getJSONObject(i).getString("Deadline");
						}
						// gameweek_init is Gameweek_ID minus the integer after the first space of
						// Gameweek_Name; ID "40" and name "Gameweek 12" store 28. The name must
						// have an integer as its second space-separated word.
						prefs.edit().putInt("gameweek_init", (Integer.parseInt(gameweek_ID)-Integer.parseInt(openGameNo.split(" ")[1]))).commit();
					} else {
						// A non-200 status leaves Item3 null, so onPostExecute only closes the
						// dialog.
						runOnUiThread(new Runnable() {
							public void run() {
								new AlertDialog.Builder (LoginActivity.this).setTitle("Alert").setMessage("No data received from server")
						        .setPositiveButton("OK",null).show();
							}
						});
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returns the raw responseobject text, or null after a non-200 status or a caught
				// exception.
				return Item3;
			}
			@Override
			protected void onPostExecute(String result) {
				// A null result ends the chain here, so the closed week is not requested.
				if (result == null) {
					pDialog.dismiss();
					return;
				}
				// "[]" means no open week: the countdown is not started, and a fixed label with
				// zeroed fields is shown instead.
				if(!result.equalsIgnoreCase("[]")){
					getDate();
				}
				else{
					TimeRem.setText(getResources().getString(R.string.timeRemaining)+" ("+getResources().getString(R.string.gameweek)+" 26)");
					Typeface t1 = Typeface.createFromAsset(getAssets(),  "fonts/Helveticabold.ttf");
					day=(TextView) findViewById(R.id.c_days);
					hrs=(TextView) findViewById(R.id.c_hourss);
					mins=(TextView) findViewById(R.id.c_minss);
					secs=(TextView) findViewById(R.id.c_secss);
					day.setTypeface(t1);
					day.setTextColor(Color.parseColor("#FFFFFF"));
					hrs.setTypeface(t1);
					hrs.setTextColor(Color.parseColor("#FFFFFF"));
					mins.setTypeface(t1);
					mins.setTextColor(Color.parseColor("#FFFFFF"));
					secs.setTypeface(t1);
					secs.setTextColor(Color.parseColor("#FFFFFF"));
					TextView dayNote=(TextView) findViewById(R.id.days);
					TextView hrsNote=(TextView) findViewById(R.id.hours);
					TextView minsNote=(TextView) findViewById(R.id.minutes);
					TextView secsNote=(TextView) findViewById(R.id.seconds);
					dayNote.setTypeface(t);
					dayNote.setTextColor(Color.parseColor("#182f07"));
					hrsNote.setTypeface(t);
					hrsNote.setTextColor(Color.parseColor("#182f07"));
					minsNote.setTypeface(t);
					minsNote.setTextColor(Color.parseColor("#182f07"));
					secsNote.setTypeface(t);
					secsNote.setTextColor(Color.parseColor("#182f07"));
					day.setText("00:");
					hrs.setText("00:");
					mins.setText("00:");
					secs.setText("00");
				}
				// Started only now because it replaces the client and httppost that this task was
				// using.
				getClosedGameWeek();
			}
		}	
	/**
	 * Login request task; returns the inner "success" value, or null when no 200 reply was parsed.
	 */
	class UpdateGraphD extends AsyncTask<String, Void, String> {
		String Item1, Item2, Item3;

		@Override
	    protected void onPreExecute() {
	    	// Shows the logging-in message in the shared pDialog, which cannot be cancelled.
	    	builder.setMessage(getResources().getString(R.string.loggingin));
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
					result1 = EntityUtils.toString(httpresponse
							.getEntity());
					JSONObject jOb = new JSONObject(result1);
					Item1 = jOb.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("success");
					Item3 = twoObject.getString("responseobject");
					// Success "0" with responseobject "null" carries a server message instead of a
					// user row; otherwise the last row supplies User_ID, Squad_ID and
					// Is_Squad_Created.
					if (Item2.equalsIgnoreCase("0") && Item3.equalsIgnoreCase("null")){
						success0_msg =twoObject.getString("message");
					}
					else {
						Item3.substring(1, Item3.length() - 1);
						JSONArray array = new JSONArray(Item3);					
						for (int i = 0; i < array.length(); i++) {
							subItem1=array.getJSONObject(i).getString("User_ID");
							subItem2=array.getJSONObject(i).getString("Squad_ID");
							SquadCreated=array.getJSONObject(i).getString("Is_Squad_Created");
						}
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
			// Only closes the dialog; the login outcome is handled by the subclass built in
			// onClick, which calls this first.
			pDialog.dismiss();
		}
	}
	    
	/**
	 * Countdown timer that redraws the day, hour, minute and second fields once a second.
	 */
	public class MyCount extends CountDownTimer {
		private  long countdown,previous;
		Locale locale;
		
		/**
		 * getDate passes the deadline's epoch milliseconds as millisInFuture, so countdown holds
		 * the deadline itself, and the timer keeps ticking long after the deadline passes.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
		    super(millisInFuture, countDownInterval);
		    countdown = millisInFuture;
		    // English locale keeps %d output in Western digits even when the app runs in Arabic.
		    locale = new Locale("en");
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long l=endTime-millisUntilFinished;
			// Seconds from now until the deadline, computed from the wall clock rather than
			// millisUntilFinished; made positive just below.
			Long serverUptimeSeconds =
		             (countdown - System.currentTimeMillis()) / 1000;
			
			 if(serverUptimeSeconds < 0) { serverUptimeSeconds = (-serverUptimeSeconds); }
			 // Before the deadline, 93784 seconds splits into 1 day (86400), 2 hours (7200 of the
			 // remaining 7384), 3 minutes (180 of the remaining 184) and 4 seconds; each value
			 // below 10 gets the R.string.zero prefix.
			 if(countdown > System.currentTimeMillis() ){ 
				 day.setText((serverUptimeSeconds / 86400 < 10)?getResources().getString(R.string.zero) + String.format(locale,"%d:",
						 serverUptimeSeconds / 86400):String.format(locale,"%d:",
					            serverUptimeSeconds / 86400));
				 hrs.setText(
			            (serverUptimeSeconds % 86400/3600 < 10)?getResources().getString(R.string.zero) + 
						String.format(locale,"%d:", serverUptimeSeconds % 86400/3600):String.format(locale,"%d:",
					            serverUptimeSeconds % 86400/3600));
				 mins.setText((serverUptimeSeconds % 86400 % 3600/60 < 10)?getResources().getString(R.string.zero) +
						 String.format(locale,"%d:", serverUptimeSeconds % 86400 % 3600/60):String.format(locale,"%d:",
								 serverUptimeSeconds % 86400 % 3600/60));

				 secs.setText(serverUptimeSeconds % 86400 % 3600 % 60 < 10?getResources().getString(R.string.zero) + 
						 String.format(locale,"%d",serverUptimeSeconds % 86400 % 3600 % 60):String.format(locale,"%d",serverUptimeSeconds % 86400 % 3600 % 60));	
			 }
			 else{			
				 // Once the deadline has passed, every field shows the zero string twice.
				 day.setText(getResources().getString(R.string.zero) + getResources().getString(R.string.zero) + ":");			
				 hrs.setText(getResources().getString(R.string.zero) + getResources().getString(R.string.zero) + ":");
				 mins.setText(getResources().getString(R.string.zero) + getResources().getString(R.string.zero) + ":");
				 secs.setText(getResources().getString(R.string.zero) + getResources().getString(R.string.zero));
			 }
		}
	}	
	/**
	 * Styles the countdown views, parses openGameDat into milliseconds and starts MyCount; the
	 * differences computed in between are only logged.
	 */
	private void getDate(){
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
	   long imillisecs=0;
	   Typeface t1 = Typeface.createFromAsset(getAssets(),  "fonts/Helveticabold.ttf");
			day=(TextView) findViewById(R.id.c_days);
			hrs=(TextView) findViewById(R.id.c_hourss);
			mins=(TextView) findViewById(R.id.c_minss);
			secs=(TextView) findViewById(R.id.c_secss);
			day.setTypeface(t1);
			day.setTextColor(Color.parseColor("#FFFFFF"));
			hrs.setTypeface(t1);
			hrs.setTextColor(Color.parseColor("#FFFFFF"));
			mins.setTypeface(t1);
			mins.setTextColor(Color.parseColor("#FFFFFF"));
			secs.setTypeface(t1);
			secs.setTextColor(Color.parseColor("#FFFFFF"));
			TextView dayNote=(TextView) findViewById(R.id.days);
			TextView hrsNote=(TextView) findViewById(R.id.hours);
			TextView minsNote=(TextView) findViewById(R.id.minutes);
			TextView secsNote=(TextView) findViewById(R.id.seconds);
			dayNote.setTypeface(t);
			dayNote.setTextColor(Color.parseColor("#182f07"));
			hrsNote.setTypeface(t);
			hrsNote.setTextColor(Color.parseColor("#182f07"));
			minsNote.setTypeface(t);
			minsNote.setTextColor(Color.parseColor("#182f07"));
			secsNote.setTypeface(t);
			secsNote.setTextColor(Color.parseColor("#182f07"));
		 	 String oldTime = openGameDat;
		 	 // The pattern matches the untrimmed Deadline, such as MM/dd/yyyy h:mm:ss PM; the
		 	 // English locale makes the AM/PM marker parse under an Arabic default locale.
		 	 SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a",  new Locale("en"));
             // The Deadline is read as Asia/Kuwait wall time, whatever the device's own time zone.
             TimeZone t  = TimeZone.getTimeZone("Asia/Kuwait");
             // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
             // rolling them over.
             dateFormat.setLenient(false);
             dateFormat.setTimeZone(t);
		 	 Date oldDate;
			try {
				
				// On ParseException, milliseconds keeps its previous value (0 at first) and
				// imillisecs stays 0, so MyCount is started with 0.
				oldDate =dateFormat.parse(oldTime);
				milliseconds = oldDate.getTime();
				imillisecs = oldDate.getTime();
				
			     // This local endTime hides the field of the same name; diff is now minus
			     // deadline.
			     long endTime = System.currentTimeMillis();
			     diff = endTime - milliseconds;
                Log.e("day","miliday"+diff);
                long seconds = (diff / 1000) % 60;
                Log.e("secnd","miliday"+seconds);
                long minutes = (diff / (1000 * 60)) % 60;
                Log.e("minute","miliday"+minutes);
                long hours = (diff / (1000 * 60 * 60)) % 24;
                Log.e("hour","miliday"+hours);
                int days = (int) ((diff / (1000 * 60 * 60 * 24)) % 365);
                Log.e("days","miliday"+days);
           	 } catch (ParseException e) {
				e.printStackTrace();
			}
  	    	  // Seconds elapsed since the deadline, formatted for the log only.
  	    	  Long serverUptimeSeconds =
  		 		 (System.currentTimeMillis() - milliseconds) / 1000;
  		 	  String serverUptimeText =
  	 		    String.format("%d days %d hours %d minutes %d seconds",
  	 		      serverUptimeSeconds  / 86400,
  	 		      serverUptimeSeconds % 86400/3600,
  	 		      serverUptimeSeconds % 86400 % 3600/60,
  	 		      serverUptimeSeconds % 86400 % 3600 % 60);
  	 		  Log.v("jjj","miliday" + serverUptimeText);
  	 		  // One tick per second; each tick draws the fields from MyCount's stored deadline.
  	 		  new MyCount(imillisecs,1000).start();
	}
	
	/**
	 * Downloads all player statistics into the Player table while a progress dialog advances, then
	 * opens MyTeamActivity or CreateNewTeam.
	 */
	class GetPlayerStats extends AsyncTask<String, String, String> {
		String Item1, Item2,Item3;
		/**
		 * p is "0" while downloading, "1" once rows are committed and "-1" after a failure; any
		 * value other than "0" ends the progress loop, and k counts its iterations.
		 */
		String p="0";
		int k=0;
		@Override
		protected void onPreExecute() {
			// execute calls this on the calling thread, so Player is emptied and the dialog is
			// shown before the download starts.
			initDB();
			customizeDialog = new CustomProgressBar(LoginActivity.this,getAssets());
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
			try {
				// advances the progress bar until the download has finished
				Thread pollThread = new Thread(new Runnable() {
		            public void run() {
		      
		            	// The progress is timed, not tied to received bytes: every 800 ms k goes
		            	// up by one and is published, capped at 100, so after 40 rounds (about 32
		            	// seconds) the bar shows 40.
		            	while(p.equals("0")){
		            		++k;
		            		try {
								Thread.sleep(800);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}        	
		            		if(k>100){
		            			publishProgress("100");
		            		}else{
								publishProgress(k+"");
		            		}
						}	
		            };
		        });
				 
				pollThread.start();
				
				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					resultU = EntityUtils.toString(httpresponse
							.getEntity());
					JSONObject jOb = new JSONObject(resultU);
					Item1 = jOb.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("responseobject");
					Item3=twoObject.getString("success");
					playersStats = new JSONArray(Item2);
					// 37 placeholders; this count, the Player table's columns and the bind indices
					// 1 to 37 below must stay in step.
					String sql = "INSERT INTO Player VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
					SQLiteStatement statement = sampleDB.compileStatement(sql);
					// All rows are inserted in one transaction, which commits only because
					// setTransactionSuccessful is called before endTransaction.
					sampleDB.beginTransaction();
					for (int i = 0; i < playersStats.length(); i++) {
						statement.clearBindings();
						// Column 1 is the row's position in the response array, not an ID from the
						// server.
						statement.bindLong(1, i);
						statement.bindString(2, playersStats.getJSONObject(i).getString("Assist"));
						statement.bindLong(3, Integer.parseInt(playersStats.getJSONObject(i).getString("Best_Player"))); 
						statement.bindLong(4, Integer.parseInt(playersStats.getJSONObject(i).getString("Clean_Sheet"))); 
						statement.bindString(5, playersStats.getJSONObject(i).getString("Club_Abbreviation"));
						statement.bindString(6, playersStats.getJSONObject(i).getString("Club_ID"));
						statement.bindString(7, playersStats.getJSONObject(i).getString("Club_Name"));
						statement.bindString(8, playersStats.getJSONObject(i).getString("Game_GK_Jersey"));
						statement.bindString(9, playersStats.getJSONObject(i).getString("Game_Jersey"));
						statement.bindLong(10, Integer.parseInt(playersStats.getJSONObject(i).getString("Goal"))); 
						statement.bindLong(11, Integer.parseInt(playersStats.getJSONObject(i).getString("Goals_Conceded"))); 
						statement.bindString(12, playersStats.getJSONObject(i).getString("Is_Banned"));
						statement.bindString(13, playersStats.getJSONObject(i).getString("Is_Injured"));
						statement.bindString(14, playersStats.getJSONObject(i).getString("Is_Suspended"));
						statement.bindLong(15, Integer.parseInt(playersStats.getJSONObject(i).getString("Minutes_Played"))); 
						statement.bindLong(16, Integer.parseInt(playersStats.getJSONObject(i).getString("Own_Goal"))); 
						statement.bindLong(17, Integer.parseInt(playersStats.getJSONObject(i).getString("Penalty_Missed"))); 
						statement.bindLong(18, Integer.parseInt(playersStats.getJSONObject(i).getString("Penalty_Saved"))); 
						statement.bindString(19, playersStats.getJSONObject(i).getString("Player_ID"));
						statement.bindString(20, playersStats.getJSONObject(i).getString("Player_Name"));
						statement.bindLong(21, Integer.parseInt(playersStats.getJSONObject(i).getString("Points"))); 
						statement.bindLong(22, Integer.parseInt(playersStats.getJSONObject(i).getString("Points_Per_Game"))); 
						statement.bindLong(23, Integer.parseInt(playersStats.getJSONObject(i).getString("Points_Per_Gameweek"))); 
						statement.bindString(24, playersStats.getJSONObject(i).getString("Position_Abbreviation"));
						statement.bindString(25, playersStats.getJSONObject(i).getString("Position_ID"));
						statement.bindString(26, playersStats.getJSONObject(i).getString("Position_Name"));
						// Price_Fall and Price_Rise are parsed as float and truncated toward zero:
						// "1.5" becomes 1 and "-0.5" becomes 0.
						statement.bindLong(27, (long) Float.parseFloat((playersStats.getJSONObject(i).getString("Price_Fall"))));
						statement.bindLong(28, (long) Float.parseFloat((playersStats.getJSONObject(i).getString("Price_Rise"))));
						statement.bindLong(29, Integer.parseInt(playersStats.getJSONObject(i).getString("Red_Card"))); 
						statement.bindLong(30, Integer.parseInt(playersStats.getJSONObject(i).getString("Save"))); 
						statement.bindLong(31, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_In"))); 
						statement.bindLong(32, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_In_Gameweek"))); 
						statement.bindLong(33, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_Out"))); 
						statement.bindLong(34, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_Out_Gameweek"))); 
						// Value keeps its fraction through bindDouble.
						statement.bindDouble(35, Float.parseFloat(playersStats.getJSONObject(i).getString("Value")));
						statement.bindLong(36, Integer.parseInt(playersStats.getJSONObject(i).getString("Yellow_Card"))); 
						statement.bindLong(37, Integer.parseInt(playersStats.getJSONObject(i).getString("FStatus")));
						statement.execute();
					}
					sampleDB.setTransactionSuccessful();
					sampleDB.endTransaction();
					// Set only after the commit; this ends the progress loop and lets
					// onPostExecute go on to the next screen.
					p="1";
				} 
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Published whether or not the download worked, so the bar ends at 100.
			publishProgress("100");
			return null;
		}
		@Override
		protected void onProgressUpdate(String... progress) {
			// The published text is both the bar value and the message, such as "40%".
			customizeDialog.progressBar.setProgress(Integer.parseInt(progress[0]));
			customizeDialog.setMessage(progress[0]+"%");
		}
		@Override
		protected void onPostExecute(String result) {
				// p still "0" means no 200 reply or a caught exception; "-1" ends the progress
				// loop, and the user stays on this screen.
				if (p.equals("0")) {
					// the download failed: end the progress poll and stay here
					p = "-1";
					customizeDialog.dismiss();
					new AlertDialog.Builder (LoginActivity.this).setTitle("Alert").setMessage("No data received from server")
			        .setPositiveButton("OK",null).show();
					return;
				}
				// SquadCreated comes from the login reply parsed by UpdateGraphD; "True" opens
				// MyTeamActivity and closes this screen, any other value opens CreateNewTeam and
				// also passes the device key.
				if (SquadCreated.equals("True")) {	
					Intent i = new Intent(LoginActivity.this,MyTeamActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", subItem1);
					bundle.putString("squadid", subItem2);
					bundle.putString("language",languageToLoad);
					i.putExtras(bundle);
					startActivity(i);
					LoginActivity.this.finish();
				}else{
					Intent i = new Intent(LoginActivity.this,CreateNewTeam.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", subItem1);
					bundle.putString("squadid", subItem2);
					bundle.putString("language",languageToLoad);
					bundle.putString("gcmdevicekey", getIntent().getExtras().getString("gcmdevicekey"));
					i.putExtras(bundle);
					startActivity(i);
				}
				customizeDialog.dismiss();
			
		}
	}	
	
//Getting closed game week			
	public void getClosedGameWeek(){		
			// Same pattern as getOpenGameWeek, using R.string.getclosedweek; it is called only
			// after OpenGameWeek has finished with a result.
			if(!haveNetworkConnection()){
				createNetErrorDialog();
			}
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params,
					HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);
			String url = getString(R.string.getclosedweek);
			httppost = new HttpPost(url);

			JSONObject object = new JSONObject();
			try {
				object.put("Vender_ID", 1);
				object.put("Language", languageToLoad);
			} catch (Exception e) {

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
			 ClosedGameWeek Status = new ClosedGameWeek();
			 Status.execute(new String[] { "Ok" });
			
		}
	/**
	 * Fetches the closed game week, fills its labels and stores its number; it has no onPreExecute
	 * and closes the dialog that OpenGameWeek opened.
	 */
	class ClosedGameWeek extends AsyncTask<String, Void, String> {
           String Item1, Item2,Item3;

			@Override
			protected String doInBackground(String... urls) {
				try {
					HttpResponse httpresponse = client.execute(httppost);
					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						result1 = EntityUtils.toString(httpresponse
								.getEntity());
						JSONObject jOb = new JSONObject(result1);
						Item1 = jOb.getString("d");
						JSONObject twoObject = new JSONObject(Item1);
						Item2 = twoObject.getString("success");
						Item3 = twoObject.getString("responseobject");
						Item3.substring(1, Item3.length() - 1);
						JSONArray array = new JSONArray(Item3);
						for (int i = 0; i < array.length(); i++) {
							final String gameweekName;
								// The label is the name, a "|" and the word for closed:
								// R.string.closed in Arabic, the literal "Closed" otherwise.
								if (languageToLoad.equalsIgnoreCase("ar")) {
									gameweekName = ((array.getJSONObject(i).getString("Gameweek_Name"))+"|"+getString(R.string.closed));
								}
								else {
									gameweekName = ((array.getJSONObject(i).getString("Gameweek_Name"))+"|Closed");
								}
							// Same trimming as for the open week: the seconds are removed and the
							// AM/PM marker is kept.
							final String dateTime = (((array.getJSONObject(i).getString("Deadline")).substring(0, array.getJSONObject(i).getString("Deadline").length()-6))+" "+ (array.getJSONObject(i).getString("Deadline").substring(array.getJSONObject(i).getString("Deadline").length()-2, array.getJSONObject(i).getString("Deadline").length())));
							runOnUiThread(new Runnable() { 
			        		    public void run() {
			        	    		ClosedGameWeek_2.setText(gameweekName);
			        	    		ClosedDate.setText(dateTime);
			        		       }
			        		  });	
							// Reads the intent's language directly, giving the same choice as
							// languageToLoad. Arabic stores the text after the first space;
							// otherwise the first nine characters are dropped, so "Gameweek 12"
							// stores "12".
							if(getIntent().getExtras().getString("language").equalsIgnoreCase("ar")){
								prefs.edit().putString("closedGameweek", array.getJSONObject(i).getString("Gameweek_Name").substring(array.getJSONObject(i).getString("Gameweek_Name").indexOf(" ")+1).toString()).commit();
							}else{
								prefs.edit().putString("closedGameweek", array.getJSONObject(i).getString("Gameweek_Name").substring(9).toString()).commit();
							}
						}
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								new AlertDialog.Builder (LoginActivity.this).setTitle("Alert").setMessage("No data received from server")
						        .setPositiveButton("OK",null).show();
							}
						});
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returns the success value, which onPostExecute does not use.
				return Item2;
			}
			@Override
			protected void onPostExecute(String result) {
				// Ends the loading dialog opened by OpenGameWeek.onPreExecute.
				pDialog.dismiss();
			}	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	

	/**
	 * requestCode is not checked; any RESULT_OK reply carrying email and password extras fills the
	 * fields and starts a login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NewUser registered: log in with the new account
		if (resultCode == RESULT_OK) {
			username.setText(data.getExtras().getString("email"));
			password.setText(data.getExtras().getString("password"));
			// Calls the click handler directly, as if the login button had been tapped.
			onClick(findViewById(R.id.loginbutton));
		}
	}

	/**
	 * Handles both the new user and login buttons, chosen by the view's id.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.newuserbutton){
			Intent i = new Intent(LoginActivity.this, NewUser.class);
			// NewUser gets all of this screen's extras, including language and the device key.
			i.putExtras(getIntent().getExtras());
			startActivityForResult(i, 0);
		}	

		if(v.getId()==R.id.loginbutton){
			
			// Only an exactly empty field is rejected; whitespace passes through to the server.
			if(username.getText().toString().equals("")){				
				new AlertDialog.Builder (LoginActivity.this).setTitle("Login Failed").setMessage("Incorrect UserID!")
		        .setPositiveButton("OK",null).show();
				username.setFocusable(true);
				
			}else	if(password.getText().toString().equals("")){				
				new AlertDialog.Builder (LoginActivity.this).setTitle("Login Failed").setMessage("Incorrect Password!")
		        .setPositiveButton("OK",null).show();
				password.setFocusable(true);
			}
			else{
				// Unlike the other request builders, the login returns here when there is no
				// network.
				if(!haveNetworkConnection()){
					createNetErrorDialog();
					return;
				}
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params,
						HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				// The login client registers https on 443 as well as http, so the login URL may
				// use either scheme.
				schemeRegistry.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						params, schemeRegistry);
				client = new DefaultHttpClient(ccm, params);
				String loginurl = getString(R.string.login1);
				
				httppost = new HttpPost(loginurl);

				// Body: EmailID, Vender_ID 1, Password, language, M_Type "2" and M_No, the device
				// key from the launch extras.
				JSONObject object = new JSONObject();
				try {
					object.put("EmailID", username.getText().toString());
					object.put("Vender_ID", 1);
					object.put("Password", password.getText().toString());
					object.put("Language", languageToLoad);
					object.put("M_Type", "2");
					object.put("M_No", getIntent().getExtras().getString("gcmdevicekey"));
				} catch (Exception e) {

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
				// the reply is handled when it comes, not waited for on the main thread
				UpdateGraphD Status = new UpdateGraphD() {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						try {
					    	// "0" with a stored message shows that message; "0" without one is a
					    	// successful login; "-1" means wrong credentials; anything else is a
					    	// general failure.
					    	if(result.equals("0")){
					    		if (success0_msg != null) {
					    			AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					    			builder.setMessage(success0_msg)
					    			.setCancelable(false)
					    			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					    				@Override
					    				public void onClick(final DialogInterface dialogInterface, final int which) {
					    					success0_msg = null;
					    				}
					    			});
					    			final AlertDialog alert = builder.create();
					    			alert.show();
								}
								else{
							
									// Starts the statistics download, then saves credentials and
									// IDs with commit, which writes synchronously; onCreate later
									// prefills the fields from these values.
									getPlayerStats();
									prefs.edit().putString("username", username.getText().toString()).commit();
									prefs.edit().putString("password", password.getText().toString()).commit();
									prefs.edit().putString("userid", subItem1).commit();
									prefs.edit().putString("squadid", subItem2).commit();
									prefs.edit().putString("app_open", "1").commit();
									if(i!=0){
										prefs.edit().putString("password", password.getText().toString()).commit();
									}
								}
					    	}
							else if(result.equals("-1")){	
								new AlertDialog.Builder (LoginActivity.this).setTitle("Login Failed").setMessage("incorrect User ID or Password!")
					            .setPositiveButton("OK",null).show();
								password.setFocusable(true);
							}
					    	else{
					    		new AlertDialog.Builder (LoginActivity.this).setTitle("Login Failed").setMessage("Login Failed.")
					            .setPositiveButton("OK",null).show();
					    		password.setFocusable(true);
					    	}
						} catch(Exception e){
							Toast.makeText(getBaseContext(),e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
				};
				Status.execute(new String[] { "Ok" });
			}
		}
	}
	

	
}
