/*
 * Shows the football league table and, in a panel that slides in, the signed-in manager's ranking
 * summary, with a slide-out navigation menu to the app's other screens. onCreate builds the views
 * and the menu, then calls RankingData, whose UpdateRankingD task shows a loading dialog, posts
 * the ranking request and fills the ranking panel. Its onPostExecute then calls leagueTableData,
 * whose LeagueTableAsnyc task loads the club rows into LeagueTableAdapter and dismisses that same
 * dialog. The two requests therefore run one after the other and share the client, httppost,
 * message and result1 fields, while the isExpanded and isrankExpanded flags decide which taps take
 * effect.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lordalor.MainActivity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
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
 * The inner adapters and tasks are non-static, so they read the font, the language, the expand
 * flags and the panels straight from this activity's fields.
 */
public class LeagueTable extends Activity {
	/**
	 * The "user" preferences file supplies userid, squadid and preflanguage, and logout clears it.
	 */
	SharedPreferences prefs;
	/**
	 * Every request sends this language code, and every started screen receives it. "en" in any
	 * case picks one set of slide offsets, and every other value picks the negated set.
	 */
	String languageToLoad;
	/**
	 * isExpanded tracks the navigation menu and isrankExpanded the ranking panel. Menu rows
	 * respond only while the first is true and the second is false.
	 */
	private boolean isExpanded, isrankExpanded;
	Custom.Builder builder;
	/**
	 * message holds the body of the most recent request and result1 its raw reply. Each of the two
	 * requests overwrites them in turn.
	 */
	String message = "", result1 = "", resultU = "";
	/**
	 * The club rows from the last table reply. The list is created only once the reply's array has
	 * parsed, so it stays null when the request fails or its wrapper can't be read.
	 */
	ArrayList<HashMap<String, String>> tableData;
	Typeface t;
	/**
	 * Scratch maps, reused while building the menu entries and the table rows.
	 */
	HashMap<String, String> data, tableItem;
	/**
	 * The ten menu entries, each holding a "name" from R.array.navimenu and an "image" drawable
	 * name.
	 */
	List<HashMap<String, String>> map;
	private DisplayMetrics metrics;
	private LinearLayout rankingPanel, slidingPanel;
	FrameLayout.LayoutParams rankingPanelParameters,slidingPanelParameters;
	/**
	 * panelWidth is 70% of the screen width, so a 1080-pixel-wide screen gives 756. It is the
	 * slide distance of the main panel in both directions.
	 */
	private int rightWidth, panelWidth;
	/**
	 * RankingData builds a new client and post, and leagueTableData builds them again. Each task
	 * executes whichever pair was set last, so the table request must not be built before the
	 * ranking task has sent its post.
	 */
	HttpClient client;
	HttpPost httppost;
	/**
	 * UpdateRankingD.onPreExecute creates this loading dialog, and only the table step or
	 * onDestroy dismisses it. It stays null when RankingData finds no network.
	 */
	Custom pDialog;

	/**
	 * Loads the bundled font once into t and applies it to the ranking panel, the navigation title
	 * and the table header labels. It must run after setContentView, because the lookups target
	 * that layout.
	 */
	private void init() {
		// Font style
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");

		// for applying font to views
		// League table ranking cpanel views
		TextView rankTitle = (TextView) findViewById(R.id.leaguetable_rankingupdatetitle);
		TextView managerLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_managertv);
		TextView managerName = (TextView) findViewById(R.id.leaguetable_rankingupdate_labeltv);
		TextView rankingLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_rankingtv);
		TextView totalPlayersLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_totalplayers);
		TextView totalPlayersValue = (TextView) findViewById(R.id.leaguetable_rankingupdate_totalplayerstv);
		TextView pointsLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_points);
		TextView pointsOverallLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_overall);
		TextView pointsGameweekLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_gameweek);
		TextView pointsOverallValue = (TextView) findViewById(R.id.leaguetable_rankingupdate_overall_points);
		TextView pointsGameweekValue = (TextView) findViewById(R.id.leaguetable_rankingupdate_gameweekpoints);
		TextView ranksLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_ranks);
		TextView ranksOverallLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_ranks_overall);
		TextView ranksGameweekLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_ranks_gamweek);
		TextView ranksOverallValue = (TextView) findViewById(R.id.leaguetable_rankingupdate_overallrank);
		TextView ranksGameweekValue = (TextView) findViewById(R.id.leaguetable_rankingupdate_gameweekrank);
		TextView teamFinanceLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_teamfinance);
		TextView teamValueLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_teamvalue);
		TextView inTheBankLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_inthebank);
		TextView transfersLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_transfers);
		TextView completeLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_complete);
		TextView availableLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_available);
		TextView wildcardLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_wildcard);
		TextView pointsDeductedLabel = (TextView) findViewById(R.id.leaguetable_rankingupdate_pointsdeducted);
		TextView teamValue = (TextView) findViewById(R.id.leaguetable_rankingupdate_teamvalue_tv);
		TextView inTheBank = (TextView) findViewById(R.id.leaguetable_rankingupdate_inthebank_tv);
		TextView complete = (TextView) findViewById(R.id.leaguetable_rankingupdate_complete_tv);
		TextView available = (TextView) findViewById(R.id.leaguetable_rankingupdate_available_tv);
		TextView wildcard = (TextView) findViewById(R.id.leaguetable_rankingupdate_wildcard_tv);
		TextView pointsDeducted = (TextView) findViewById(R.id.leaguetable_rankingupdate_pointsdeducted_tv);
		TextView historyGameweek = (TextView) findViewById(R.id.textView1);
		TextView historyPointsDeducted = (TextView) findViewById(R.id.leaguetable_rankingupdate_history2);
		TextView editProfile = (TextView) findViewById(R.id.editprof);

		// apply the font style
		editProfile.setTypeface(t);
		rankTitle.setTypeface(t, Typeface.BOLD);
		managerLabel.setTypeface(t);
		managerName.setTypeface(t);
		rankingLabel.setTypeface(t);
		totalPlayersLabel.setTypeface(t);
		totalPlayersValue.setTypeface(t);
		pointsLabel.setTypeface(t);
		pointsOverallLabel.setTypeface(t);
		pointsGameweekLabel.setTypeface(t);
		pointsOverallValue.setTypeface(t);
		pointsGameweekValue.setTypeface(t);
		ranksLabel.setTypeface(t);
		ranksOverallLabel.setTypeface(t);
		ranksGameweekLabel.setTypeface(t);
		ranksOverallValue.setTypeface(t);
		ranksGameweekValue.setTypeface(t);
		teamFinanceLabel.setTypeface(t);
		teamValueLabel.setTypeface(t);
		inTheBankLabel.setTypeface(t);
		transfersLabel.setTypeface(t);
		completeLabel.setTypeface(t);
		availableLabel.setTypeface(t);
		wildcardLabel.setTypeface(t);
		pointsDeductedLabel.setTypeface(t);
		teamValue.setTypeface(t);
		teamValue.setTypeface(t);
		inTheBank.setTypeface(t);
		complete.setTypeface(t);
		available.setTypeface(t);
		wildcard.setTypeface(t);
		pointsDeducted.setTypeface(t);
		historyGameweek.setTypeface(t);
		historyPointsDeducted.setTypeface(t);

		// navigation panel
		TextView navi_title = (TextView) findViewById(R.id.leaguetable_navimenutitle);
		navi_title.setTypeface(t);
		// League table clubs
		TextView title = (TextView) findViewById(R.id.leaguetable_title);
		TextView team = (TextView) findViewById(R.id.teamsubtitle);
		TextView pts = (TextView) findViewById(R.id.ptssubtitle);
		TextView gd = (TextView) findViewById(R.id.gdsubtitle);
		TextView d = (TextView) findViewById(R.id.dsubtitle);
		TextView l = (TextView) findViewById(R.id.lsubtitle);
		TextView w = (TextView) findViewById(R.id.wsubtitle);
		TextView p = (TextView) findViewById(R.id.psubtitle);

		// apply the font style
		title.setTypeface(t);
		team.setTypeface(t);
		pts.setTypeface(t);
		gd.setTypeface(t);
		d.setTypeface(t);
		l.setTypeface(t);
		w.setTypeface(t);
		p.setTypeface(t);
	}

	/**
	 * The empty body means the back key does nothing on this screen. Leaving goes through the menu
	 * rows or the finish calls in the dialogs and click handlers.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Reports this screen's start to Google Analytics, paired with the stop report in onStop.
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

	@Override
	protected void onDestroy() {
		// a screen destroyed while it loads (a rotation) takes its loading dialog with it
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaguetable);
		// Get tracker.
		((MyApplication) this.getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		// UpdateRankingD later creates the loading dialog from this builder.
		builder = new Custom.Builder(this);
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		// A saved language takes priority. Without one, the device's language code is used, so any
		// device language but English takes the negated slide offsets.
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault().getLanguage());
		// init runs here, after setContentView, because it looks up views in that layout.
		init();

		// get the metrics of the screen
		metrics = new DisplayMetrics();
		// get the width of the screen
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// loading the menu from the string array
		String[] temp = getResources().getStringArray(R.array.navimenu);
		// The rows follow the order of R.array.navimenu, and MenuBinder's click switch maps
		// positions 0 to 9 to screens by that same order. Adding or moving an entry therefore
		// means changing both. Each image value must name a drawable, because MenuBinder.getView
		// looks it up by name.
		map = new ArrayList<HashMap<String, String>>();
		data = new HashMap<String, String>();
		data.put("name", temp[0]);
		data.put("image", "myteam");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[1]);
		data.put("image", "managetransfer");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[2]);
		data.put("image", "latestpoints");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[3]);
		data.put("image", "ranking");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[4]);
		data.put("image", "livescore");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[5]);
		data.put("image", "playerstats");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[6]);
		data.put("image", "leaguetable");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[7]);
		data.put("image", "leagueranking");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[8]);
		data.put("image", "notification");
		map.add(data);
		data = new HashMap<String, String>();
		data.put("name", temp[9]);
		data.put("image", "logout");
		map.add(data);

		// The menu list is bound once here, and its contents never change afterwards.
		ListView lv = (ListView) findViewById(R.id.leaguetable_menulist);
		MenuBinder b = new MenuBinder(this, map);
		lv.setAdapter(b);

		// for the animation
		panelWidth = (int) (metrics.widthPixels * 0.7);

		rightWidth = (int) (metrics.widthPixels * 0.7);
		slidingPanel = (LinearLayout) findViewById(R.id.leaguetablepanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		// The main panel is forced to the full screen width. The slide offsets below are given
		// relative to its own width (0.7), in step with panelWidth.
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);

		// this is for the ranking window
		rankingPanel = (LinearLayout) findViewById(R.id.leaguetable_rankingupdatepanel);
		rankingPanelParameters = (FrameLayout.LayoutParams) rankingPanel
				.getLayoutParams();
		// The ranking panel starts with zero width, so it takes no space until the menu opens it
		// or the screen arrives from EditProfile.
		rankingPanelParameters.width = 0;
		rankingPanel.setLayoutParams(rankingPanelParameters);
		// switch the tabs immediately after updation in the profile page
		if (getIntent().getExtras().getBoolean("fromEditProfile")) {
			// Bundle.getBoolean returns false when the key is absent, so only a launch that sets
			// fromEditProfile to true opens the ranking panel here. The menu launches pass only
			// "language". This line reads the extras without a null check, so every launch of this
			// screen must carry a bundle.
			rankingPanel.setVisibility(View.VISIBLE);
			rankingPanelParameters.width = metrics.widthPixels;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			// Both flags are set, so the screen opens with the menu and the ranking panel marked
			// open. Menu row taps are then ignored until the ranking panel's own button closes it.
			if (languageToLoad.equalsIgnoreCase("en")) {
				isrankExpanded = true;
				isExpanded = true;
				ExpandAnimation ea = new ExpandAnimation(slidingPanel,
						-panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f);
			} else {
				isrankExpanded = true;
				isExpanded = true;
				ExpandAnimation ea = new ExpandAnimation(slidingPanel,
						panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f);
			}
		}

		TextView gameweekHistory = (TextView) findViewById(R.id.textView1);
		// Opens GameweekHistory for the saved user id and language, and this screen stays
		// underneath it.
		gameweekHistory.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent history = new Intent(LeagueTable.this,
						GameweekHistory.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));			
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
			}
		});

		TextView transferHistory = (TextView) findViewById(R.id.leaguetable_rankingupdate_history2);
		// Opens TransferHistory in the same way, with the saved user id and language, and this
		// screen stays underneath it.
		transferHistory.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent history = new Intent(LeagueTable.this,
						TransferHistory.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
			}
		});
		
		TextView editProfileTextview = (TextView) findViewById(R.id.editprof);
		// Opens EditProfile with the user id, squad id, language and act value 6, then finishes
		// this screen so it does not remain underneath.
		editProfileTextview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent editProfileIntent = new Intent(LeagueTable.this,
						EditProfile.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("squadid", prefs.getString("squadid", ""));
				b.putString("language", languageToLoad);
				b.putInt("act", 6);
				editProfileIntent.putExtras(b);
				startActivity(editProfileIntent);
				finish();
			}
		});

		ImageView im = (ImageView) findViewById(R.id.leaguetablelmenu);
		// Each tap flips isExpanded, so taps alternate between the open and the close branch.
		// English uses a negative slide distance with a 0.7 offset, and other languages negate
		// both.
		im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (languageToLoad.equalsIgnoreCase("en")) {
					if (!isExpanded) {
						isExpanded = true;
						ExpandAnimation ea = new ExpandAnimation(slidingPanel,
								-panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.7f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f);
					} else {
						isExpanded = false;
						CollapseAnimation ca = new CollapseAnimation(
								slidingPanel, -panelWidth,
								Animation.RELATIVE_TO_SELF, 0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f, 0);
					}
				} else {
					if (!isExpanded) {
						isExpanded = true;
						ExpandAnimation ea = new ExpandAnimation(slidingPanel,
								panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.7f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f);
					} else {
						isExpanded = false;
						CollapseAnimation ca = new CollapseAnimation(
								slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, -0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f, 0);
					}
				}
			}
		});

		// To close the slide menu
		RelativeLayout statslayout = (RelativeLayout) findViewById(R.id.leaguetabledetails);
		// A tap on the table area closes the menu when it is open and does nothing when it is
		// already closed.
		statslayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isExpanded) {
					isExpanded = false;
					if (languageToLoad.equalsIgnoreCase("en")) {
						CollapseAnimation ca = new CollapseAnimation(
								slidingPanel, -panelWidth,
								Animation.RELATIVE_TO_SELF, 0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f, 0);
					} else {
						CollapseAnimation ca = new CollapseAnimation(
								slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, -0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f, 0);
					}
				}

			}
		});

		ImageView iv = (ImageView) findViewById(R.id.leaguetable_rankingupdatelmenu);
		// The ranking panel's own button clears isrankExpanded and hides the panel, which lets the
		// menu rows respond again. The width is not reset, because opening from the menu sets it
		// to full screen every time.
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if (isrankExpanded) {
					if (languageToLoad.equalsIgnoreCase("en")) {
						CollapseAnimation ask = new CollapseAnimation(
								rankingPanel, 0, Animation.RELATIVE_TO_SELF,
								0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f, Animation.RELATIVE_TO_SELF);
					} else {
						CollapseAnimation ask = new CollapseAnimation(
								rankingPanel, 0, Animation.RELATIVE_TO_SELF,
								0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f, Animation.RELATIVE_TO_SELF);
					}

					isrankExpanded = false;
					rankingPanel.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Starts the load chain. The league table request follows from
		// UpdateRankingD.onPostExecute.
		RankingData();
	}

	// For League table data
	public void leagueTableData() {
		// This runs on the UI thread from UpdateRankingD.onPostExecute, so pDialog already exists
		// and has to be dismissed on this no-network path too.
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			pDialog.dismiss();
			return;
		}
		// Instantiating an HttpParams object, in order to setup
		// the connection manager
		HttpParams params = new BasicHttpParams();
		// Setting our protocol, which is HTTP 1.1
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Unimportant in our case, but here you can define a different character
		// set
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// Registering the protocol of communication 
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// We always declare the concrete protocol as case insensitive, and
		// extend it with the implementation of the PlainSocketFactory
		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		// And then we create a connection manager based upon the above conf
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		// We then have our client
		client = new DefaultHttpClient(ccm, params);

		// Taking the web service URL
		String url = getString(R.string.leaguetable);
		// instantiating a HTTP POST connection
		httppost = new HttpPost(url);

		// The body asks for tournament 1 with Club_ID 0 in the current language. The empty catch
		// means a failing put leaves out that key and every key after it.
		JSONObject object = new JSONObject();

		try {

			object.put("Tournament_ID", 1);
			object.put("Club_ID", 0);
			object.put("Language", languageToLoad);
			object.put("Vender_ID", 1);

		} catch (Exception e) {
		}

		// Converting the JSON object to string format
		message = object.toString();

		// If building the entity fails, only the stack trace is printed, and the post goes out
		// with no body.
		try {

			// Creating an entity with a given string
			StringEntity se = new StringEntity(message);
			// setting the content type of the HTTP entity
			se.setContentType("application/json");
			se.getContentLength();
			// Setting the message body on the already created HTTP POST connection
			httppost.setEntity(se);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Creating the object of th AsyncTask class for League Table data
		LeagueTableAsnyc Status2 = new LeagueTableAsnyc();
		// Statrt the execution of the task
		Status2.execute(new String[] { "Ok" });

	}

	/**
	 * Runs the table request: it executes the shared httppost and parses the reply into tableData
	 * off the UI thread, then onPostExecute binds the rows to the list.
	 */
	class LeagueTableAsnyc extends AsyncTask<String, Void, Void> {
		String Item1, Item2, Item3;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		// this method will go in parallel to the UI thread
		protected Void doInBackground(String... urls) {
			try {
				// Getting response for web service
				HttpResponse httpresponse = client.execute(httppost);
				// Once successfully got the response
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					// getting the response
					result1 = EntityUtils.toString(httpresponse.getEntity());
					// Getting the items from the JSON
					JSONObject jsonObject = new JSONObject(result1);
					// The reply wraps its payload twice. "d" is read as a string and parsed again,
					// and its "responseobject" is read as a string and parsed as the club array.
					// getString turns nested values into text, so this works whether the server
					// sends them as strings or as objects.
					Item1 = jsonObject.getString("d");
					JSONObject obj = new JSONObject(Item1);
					Item2 = obj.getString("responseobject");
					// converting the json string to the array
					JSONArray details = new JSONArray(Item2);
					// The list is created only after the array has parsed, so a request that
					// throws, a non-200 status or an unreadable wrapper leaves tableData null. A
					// failure partway through the rows keeps the rows read so far.
					tableData = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < details.length(); i++) {
						// Extracting the items of one iteration from the array
						JSONObject clubDetails = details.getJSONObject(i);
						// Storing these data into the hash table
						tableItem = new HashMap<String, String>();

						// Each row keeps the server's own strings for the id, logo URL, name,
						// played count, goal difference and points.
						tableItem.put("clubid", clubDetails.getString("ClubID"));
						tableItem.put("logo", clubDetails.getString("ClubLogo"));
						tableItem.put("team",
								clubDetails.getString("ClubName"));
						tableItem.put("played",
								clubDetails.getString("Played"));
						// Won, lost and drawn are the sums of the home and away counts: HomeWon
						// "5" and AwayWon "3" store "8".
						int won = Integer.parseInt(clubDetails
								.getString("HomeWon"))
								+ Integer.parseInt(clubDetails
										.getString("AwayWon"));
						tableItem.put("won", String.valueOf(won));
						int lost = Integer.parseInt(clubDetails
								.getString("HomeLost"))
								+ Integer.parseInt(clubDetails
										.getString("AwayLost"));
						tableItem.put("lost", String.valueOf(lost));
						int draw = Integer.parseInt(clubDetails
								.getString("HomeDrawn"))
								+ Integer.parseInt(clubDetails
										.getString("AwayDrawn"));
						tableItem.put("draw", String.valueOf(draw));
						tableItem.put("goaldifference",
								clubDetails.getString("GoalDifference"));
						tableItem.put("points",
								clubDetails.getString("Points"));
						tableData.add(tableItem);

					}

				}

			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// Returns nothing. The rows reach onPostExecute through the tableData field.
			return null;
		}

		// result postExecute will come to this method
		protected void onPostExecute(Void result) {
			// no table came back: the request failed or its reply did not parse
			if (tableData == null) {
				// On failure the dialog closes, an alert is shown and no adapter is set, so the
				// table stays empty.
				pDialog.dismiss();
				new AlertDialog.Builder(LeagueTable.this)
						.setTitle("Alert")
						.setMessage("No data received from server")
						.setPositiveButton("OK", null).show();
				return;
			}

			// The adapter gets the same list that row clicks index, so list positions line up with
			// tableData.
			LeagueTable.LeagueTableAdapter adapter = new LeagueTable.LeagueTableAdapter(
					LeagueTable.this, tableData);

			ListView leagueTable = (ListView) findViewById(R.id.leaguetable);
			leagueTable.setAdapter(adapter);
			pDialog.dismiss();
			// Tapping a row opens ClubDetails for that club, passing its id, its logo URL and the
			// language.
			leagueTable
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							Intent detailed = new Intent(LeagueTable.this,
									ClubDetails.class);
						
							Bundle b = new Bundle();
							b.putString("clubid",
									tableData.get(position).get("clubid"));
							b.putString("club_logo", tableData.get(position)
									.get("logo"));
							b.putString("language", languageToLoad);
							detailed.putExtras(b);
							// Changing the view
							startActivity(detailed);
							
						}
					});

		}
	}

	// Custom adapter for the League table
	public class LeagueTableAdapter extends BaseAdapter {
		// Defining variables for activity and list
		Activity activity;
		/**
		 * Here menu holds the club rows, not the navigation entries.
		 */
		List<HashMap<String, String>> menu;
		LayoutInflater inflater;
		ViewHolder holder;

		// Constructor for the custom adapter
		public LeagueTableAdapter(Activity act,
				List<HashMap<String, String>> map) {
			// mapping the parameters to the fields
			menu = map;
			activity = act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The row count is the list size. getItem and getItemId return placeholders, so callers
		 * read rows by position from the list itself.
		 */
		public int getCount() {
			// Get the count of the list i.e., no of items
			return menu.size();
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {
			// inflating tlist view layout
			View vi = convertView;
			// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null; otherwise the cached holder is reused. Every field is then
			// overwritten, so nothing from the previously shown club remains.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.leaguetablelist, null);
				holder = new ViewHolder();
				// Get the references to the text view
				holder.teamName = (TextView) vi.findViewById(R.id.teamname);
				holder.played = (TextView) vi.findViewById(R.id.p);
				holder.won = (TextView) vi.findViewById(R.id.w);
				holder.lost = (TextView) vi.findViewById(R.id.l);
				holder.draw = (TextView) vi.findViewById(R.id.d);
				holder.goalDifference = (TextView) vi.findViewById(R.id.gd);
				holder.points = (TextView) vi.findViewById(R.id.pts);
				holder.clubLogo = (ImageView) vi.findViewById(R.id.clublogo);
				// Store these referencrs of the views
				vi.setTag(holder);
			} else {
				// Here store it to class and help to reduce the numbers 
				holder = (ViewHolder) vi.getTag();
			}
			// Setting the text in the views
			holder.teamName.setText(menu.get(pos).get("team"));
			holder.teamName.setTypeface(t);

			holder.played.setText(menu.get(pos).get("played"));
			holder.played.setTypeface(t);

			holder.won.setText(menu.get(pos).get("won"));
			holder.won.setTypeface(t);

			holder.lost.setText(menu.get(pos).get("lost"));
			holder.lost.setTypeface(t);

			holder.draw.setText(menu.get(pos).get("draw"));
			holder.draw.setTypeface(t);

			holder.goalDifference.setText(menu.get(pos).get("goaldifference"));
			holder.goalDifference.setTypeface(t);

			holder.points.setText(menu.get(pos).get("points"));
			holder.points.setTypeface(t);
			// Picasso loads the logo from the row's URL into the recycled ImageView. NO_CACHE
			// makes it skip the disk cache and go to the network, and a new load into the same
			// view replaces the earlier one.
			Picasso.with(LeagueTable.this).load(menu.get(pos).get("logo"))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.clubLogo);

			return vi;
		}

		/**
		 * Holds the views of one recycled row, so getView avoids repeating the findViewById
		 * lookups.
		 */
		class ViewHolder {

			TextView teamName;
			TextView played;
			TextView won;
			TextView lost;
			TextView draw;
			TextView goalDifference;
			TextView points;
			ImageView clubLogo;

		}

		private Bitmap getBitmapFromAsset(String strName) {
			AssetManager assetManager = activity.getAssets();

			InputStream istr = null;
			try {
				istr = assetManager.open(strName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(istr);

			return bitmap;
		}

	}

	// To load the menu list
	public class MenuBinder extends BaseAdapter {

		/**
		 * The navigation entries built in onCreate, in the order the click switch expects.
		 */
		List<HashMap<String, String>> menu;
		LayoutInflater inflater;
		Activity activity;
		ViewHolder holder;

		// Constructor for the MenuBinder
		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			menu = map;
			activity = act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			return menu.size();
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		/**
		 * Uses the same recycling pattern as the table adapter, with a name and an icon per row.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// Inflating list layout
			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.mainmenulist, null);
				// View Holder object
				holder = new ViewHolder();
				holder.tvMenuName = (TextView) vi
						.findViewById(R.id.mainmenu_listmenu);
				holder.image = (ImageView) vi
						.findViewById(R.id.mainmenu_listimage);

				// Store the holder with the view
				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			holder.tvMenuName.setText(menu.get(pos).get("name"));
			holder.tvMenuName.setTypeface(t);

			// The icon is found by resource name: the image value "myteam" becomes
			// "drawable/myteam" and is resolved in the app's package to a drawable id.
			String uri = "drawable/" + menu.get(pos).get("image");
			int imageResource = vi
					.getContext()
					.getApplicationContext()
					.getResources()
					.getIdentifier(
							uri,
							null,
							vi.getContext().getApplicationContext()
									.getPackageName());

			Drawable image = vi.getContext().getResources()
					.getDrawable(imageResource);

			holder.image.setImageDrawable(image);

			// A new listener is set on every bind and captures pos, so a recycled row always acts
			// for the position it currently shows.
			vi.setOnClickListener(new View.OnClickListener() {
				Intent i;

				public void onClick(View v) {
					// Taps count only while the menu is open and the ranking panel is closed, so
					// rows do nothing while the menu is shut or the ranking panel covers the
					// screen.
					if (isExpanded && !isrankExpanded) {
						switch (pos) {
						case 0:

							// Every case that changes screen passes the language and finishes this
							// activity, so only the new screen remains.
							i = new Intent(LeagueTable.this, MyTeamActivity.class);
						
							Bundle b = new Bundle();
							b.putString("language", languageToLoad);
						
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 1:

							i = new Intent(LeagueTable.this, ManageTransfer.class);
						
							Bundle c = new Bundle();
							c.putString("language", languageToLoad);
						
							i.putExtras(c);
							startActivity(i);
							finish();
							break;
						case 2:

							i = new Intent(LeagueTable.this, LatestPoints.class);
						
							Bundle d = new Bundle();
							d.putString("language", languageToLoad);
						
							i.putExtras(d);
							startActivity(i);
							finish();
							break;
						case 3:
							// Position 3 stays on this screen. It widens the ranking panel to the
							// full screen, makes it visible and marks it open, which ignores
							// further menu taps until the panel is closed.
							rankingPanel.setVisibility(View.VISIBLE);
							rankingPanelParameters.width = metrics.widthPixels;
							rankingPanel
									.setLayoutParams(rankingPanelParameters);
							if (languageToLoad.equalsIgnoreCase("en")) {
								ExpandAnimation ea = new ExpandAnimation(
										rankingPanel, 0,
										Animation.RELATIVE_TO_SELF, 1.0f,
										Animation.RELATIVE_TO_SELF, -0.0f,
										Animation.ABSOLUTE, 0.0f,
										Animation.ABSOLUTE, 0.0f);
							} else {
								ExpandAnimation ea = new ExpandAnimation(
										rankingPanel, 0,
										Animation.RELATIVE_TO_SELF, -1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.ABSOLUTE, 0.0f,
										Animation.ABSOLUTE, 0.0f);
							}

							isrankExpanded = true;
							break;
						case 4:

							i = new Intent(LeagueTable.this, MainActivity.class);
						
							Bundle e = new Bundle();
							e.putString("language", languageToLoad);
						
							i.putExtras(e);
							startActivity(i);
							finish();
							break;
						case 5:

							i = new Intent(LeagueTable.this, PlayerStats.class);
						
							Bundle g = new Bundle();
							g.putString("language", languageToLoad);
						
							i.putExtras(g);
							startActivity(i);
							finish();
							break;
						case 6:

							// Position 6 is this same screen. It starts a new copy and finishes
							// the current one, which reloads both the ranking and the table.
							i = new Intent(LeagueTable.this, LeagueTable.class);
						
							Bundle h = new Bundle();
							h.putString("language", languageToLoad);
						
							i.putExtras(h);
							startActivity(i);
							finish();
							break;
						case 7:

							i = new Intent(LeagueTable.this, LeagueRanking.class);
						
							Bundle j = new Bundle();
							j.putString("language", languageToLoad);
						
							i.putExtras(j);
							startActivity(i);
							finish();
							break;
						case 8:

							i = new Intent(LeagueTable.this, Notification.class);
						
							Bundle f = new Bundle();
							f.putString("language", languageToLoad);
						
							i.putExtras(f);
							startActivity(i);
							finish();
							break;
						case 9:

							// Logout hands LoginActivity the language and the registration id
							// saved in SplashScreen's preferences, which is empty if none was
							// saved. It then sets app_open to "0" and blanks userid and squadid
							// before finishing this screen.
							i = new Intent(LeagueTable.this, LoginActivity.class);
								Bundle bundle = new Bundle();
							String registrationId = getSharedPreferences(SplashScreen.class.getSimpleName(),
									Context.MODE_PRIVATE).getString("registration_id", "");
							bundle.putString("language", languageToLoad);
							bundle.putString("gcmdevicekey", registrationId);
							i.putExtras(bundle);
							startActivity(i);
							// This local prefs hides the field but opens the same "user" file.
							SharedPreferences prefs = getSharedPreferences(
									"user", MODE_PRIVATE);
							prefs.edit().putString("app_open", "0").commit();
							prefs.edit().putString("userid", "").commit();
							prefs.edit().putString("squadid", "").commit();
							finish();
							break;
						}
					}
				}
			});

			return vi;
		}

		class ViewHolder {
			TextView tvMenuName;
			ImageView image;
		}

	}

	/**
	 * Builds the ranking request and starts UpdateRankingD. With no network it only shows the
	 * error dialog and returns, so no loading dialog appears and the league table request is never
	 * made.
	 */
	public void RankingData() {
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			return;
		}
		// Uses the same client setup as leagueTableData: HTTP/1.1, UTF-8, plain http on port 80
		// and a thread-safe connection manager. It replaces the client field.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.ranking);
		httppost = new HttpPost(url);

		JSONObject object = new JSONObject();

		try {

			object.put("Vender_ID", 1);
			// The ids are stored as strings and sent as integers. An empty or non-numeric id makes
			// parseInt throw, and the empty catch then leaves that key and all later keys out of
			// the body; with no squadid, for example, only Vender_ID is sent.
			object.put("Squad_ID", Integer.parseInt(prefs.getString("squadid", "")));
			object.put("Language", languageToLoad);
			object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID", 1);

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

		// The task uses the client and httppost just set, and it never reads the string argument.
		UpdateRankingD Status2 = new UpdateRankingD();
		Status2.execute(new String[] { "Ok" });

	}

	/**
	 * Runs the ranking request: it shows the loading dialog, fetches the manager summary in the
	 * background, writes it into the ranking panel on the UI thread, and always passes on to
	 * leagueTableData.
	 */
	class UpdateRankingD extends AsyncTask<String, Void, Void> {
		String Item1, Item2, Item3;
		/**
		 * The parsed ranking object, handed from doInBackground to the runOnUiThread block.
		 */
		JSONObject threeObject = null;

		// in this method shows the Progress dialog while data is loading
		protected void onPreExecute() {
			// The dialog text comes from R.string.progressloading, and each run creates a new
			// dialog from the shared builder and stores it in pDialog.
			builder.setMessage(getResources().getString(
					R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			// Neither the back key nor an outside tap can cancel the dialog, so it stays until the
			// table step dismisses it.
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}

		// this method will go in parallel to the UI thread
		protected Void doInBackground(String... urls) {
			try {

				HttpResponse httpresponse = client.execute(httppost);

				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					// getting the response
					result1 = EntityUtils.toString(httpresponse.getEntity());
					// Getting the items from the JSON
					JSONObject jsonObject = new JSONObject(result1);
					// Uses the same double unwrap as the table reply, but here it ends in a single
					// JSON object rather than an array.
					Item1 = jsonObject.getString("d");
					JSONObject obj = new JSONObject(Item1);
					Item2 = obj.getString("responseobject");

					threeObject = new JSONObject(Item2);
					// Views may only be changed on the UI thread, so the fields are set in a
					// posted Runnable. A missing key throws JSONException there, which leaves that
					// field and every later one with its layout text.
					runOnUiThread(new Runnable() {
						public void run() {

							try {

								TextView manager = (TextView) findViewById(R.id.leaguetable_rankingupdate_labeltv);
								manager.setText(threeObject
										.getString("Manager"));
								TextView manager1 = (TextView) findViewById(R.id.leaguetable_rankingupdate_totalplayerstv);
								manager1.setText(threeObject
										.getString("TotalPlayers"));
								TextView manager2 = (TextView) findViewById(R.id.leaguetable_rankingupdate_overall_points);
								manager2.setText(threeObject
										.getString("Overall_Points"));
								TextView manager3 = (TextView) findViewById(R.id.leaguetable_rankingupdate_gameweekpoints);
								manager3.setText(threeObject
										.getString("Gamweek_Points"));
								TextView manager4 = (TextView) findViewById(R.id.leaguetable_rankingupdate_overallrank);
								manager4.setText(threeObject
										.getString("Overall_Rank"));
								TextView manager5 = (TextView) findViewById(R.id.leaguetable_rankingupdate_gameweekrank);
								manager5.setText(threeObject
										.getString("Gameweek_Rank"));
								TextView manager6 = (TextView) findViewById(R.id.leaguetable_rankingupdate_teamvalue_tv);
								manager6.setText(threeObject
										.getString("TeamValue"));
								TextView manager7 = (TextView) findViewById(R.id.leaguetable_rankingupdate_inthebank_tv);
								manager7.setText(threeObject
										.getString("InTheBank"));
								TextView manager8 = (TextView) findViewById(R.id.leaguetable_rankingupdate_complete_tv);
								manager8.setText(threeObject
										.getString("Complete"));
								TextView manager9 = (TextView) findViewById(R.id.leaguetable_rankingupdate_available_tv);
								manager9.setText(threeObject
										.getString("Available"));
								TextView manager10 = (TextView) findViewById(R.id.leaguetable_rankingupdate_wildcard_tv);
								manager10.setText(threeObject
										.getString("WildCard"));
								TextView manager11 = (TextView) findViewById(R.id.leaguetable_rankingupdate_pointsdeducted_tv);
								manager11.setText(threeObject
										.getString("PointsDeducted"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else
					// dialogs can only be shown from the UI thread
					runOnUiThread(new Runnable() {
						// A non-200 status shows a plain alert; the ranking fields keep their
						// layout text, and the table still loads afterwards.
						public void run() {
							new AlertDialog.Builder(LeagueTable.this)
									.setTitle("Alert")
									.setMessage("No data received from server")
									.setPositiveButton("OK", null).show();
						}
					});

			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}
			return null;
		}

		// result postExecute will come to this method
		protected void onPostExecute(Void result) {
			// Runs whether the ranking request succeeded or not, so the table always loads next
			// and that step dismisses the dialog.
			leagueTableData();

		}

	}

	/**
	 * A dialog that can't be dismissed by back or outside taps. "Settings" opens the system
	 * wireless settings and leaves this screen in place, and "Cancel" finishes it.
	 */
	protected void createNetErrorDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Returns true when any Wi-Fi or mobile network reports connected. Other network types are
	 * ignored.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Each network is matched by its type name without regard to case, and one connected match
		// of either type is enough.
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
