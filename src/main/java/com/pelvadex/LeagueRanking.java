/*
 * Shows a manager's ranking screen, where a summary panel and two league lists are filled from two
 * chained HTTP requests. RankingData builds the first request into the shared client and httppost
 * fields and starts UpdateRankingD; that task's onPostExecute calls leagueRanking, which rebuilds
 * those fields and starts LeagueRankingAsnyc, so the two requests run one after the other and
 * never at the same time. One loading dialog is shown when the first task starts and is dismissed
 * when the second finishes. A side menu and a full-width ranking panel slide in and out, with
 * directions mirrored when the language is not "en", and two flags record which of them is open.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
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

public class LeagueRanking extends Activity {
	/**
	 * Filled with adapters only when LeagueRankingAsnyc gets league data; otherwise both are
	 * hidden and gwNULLtext is shown instead.
	 */
	ListView privateLeagueList, publicLeagueList;
	/**
	 * Menu rows built in onCreate, each with a "name" from the navimenu string array and an
	 * "image" holding a drawable resource name; a row's position selects its action in MenuBinder.
	 */
	List<HashMap<String, String>> map;
	HashMap<String, String> data;
	/**
	 * slidingPanel is the main content, moved aside to reveal the menu; rankingPanel has width 0
	 * while closed and the screen width while shown.
	 */
	private LinearLayout slidingPanel,rankingPanel;
	private int panelWidth,rightWidth;
	/**
	 * isExpanded is true while the menu is revealed and isrankExpanded while the ranking panel is
	 * open; menu rows act only when the first is true and the second false.
	 */
	private boolean isExpanded,isrankExpanded;
	private DisplayMetrics metrics;
	/**
	 * Shared request state, set by RankingData or leagueRanking just before a task starts and read
	 * in that task's doInBackground, so a new request must not be built while a task is still
	 * running.
	 */
	HttpClient client;
	HttpPost httppost;
	FrameLayout.LayoutParams rankingPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	/**
	 * builder makes the loading dialog; pDialog is created and shown by UpdateRankingD, then
	 * dismissed by LeagueRankingAsnyc, by leagueRanking when offline, or by onDestroy.
	 */
	Custom.Builder builder;
	Custom pDialog;
	/**
	 * The "user" preferences, holding "userid", "squadid" and "preflanguage" as strings.
	 */
	SharedPreferences prefs;
	/**
	 * Rows for the private list; every row carries "diff" set to "private" so the adapter hides
	 * its arrow.
	 */
	ArrayList<HashMap<String, String>> privateLeagueData;
	HashMap<String, String> privateLeagueDetails;
	
	/**
	 * Rows for the public list, always three in a fixed order: global, country, club.
	 */
	ArrayList<HashMap<String, String>> publiccLeagueData;
	HashMap<String,String> publiccLeagueDetails;
	/**
	 * Set by init and also read by both adapters, so init must run before any list row is drawn.
	 */
	Typeface t;
	TextView gwNULLtext,privateLeagueLabel,publicLeagueLabel;
	/**
	 * Language code; "en" selects one set of slide directions and any other value the mirrored
	 * set. Falls back to the device language when "preflanguage" is not stored.
	 */
	String languageToLoad;
	/**
	 * Loads the bundled Arial font into t and applies it to every label and value of the ranking
	 * panel, the menu title and the screen title. The views are found by id, so setContentView
	 * must have run first.
	 */
	private void init() {
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		TextView rankTitle = (TextView)findViewById(R.id.leaguerank_rankingupdatetitle);
		TextView managerLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_managertv);
		TextView managerName = (TextView)findViewById(R.id.leaguerank_rankingupdate_labeltv);
		TextView rankingLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_rankingtv);
		TextView totalPlayersLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_totalplayers);
		TextView totalPlayersValue = (TextView)findViewById(R.id.leaguerank_rankingupdate_totalplayerstv);
		TextView pointsLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_points);
		TextView pointsOverallLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_overall);
		TextView pointsGameweekLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_gameweek);
		TextView pointsOverallValue = (TextView)findViewById(R.id.leaguerank_rankingupdate_overall_points);
		TextView pointsGameweekValue = (TextView)findViewById(R.id.leaguerank_rankingupdate_gameweekpoints);
		TextView ranksLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_ranks);
		TextView ranksOverallLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_ranks_overall);
		TextView ranksGameweekLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_ranks_gamweek);
		TextView ranksOverallValue = (TextView)findViewById(R.id.leaguerank_rankingupdate_overallrank);
		TextView ranksGameweekValue = (TextView)findViewById(R.id.leaguerank_rankingupdate_gameweekrank);
		TextView teamFinanceLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_teamfinance);
		TextView teamValueLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_teamvalue);
		TextView inTheBankLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_inthebank);
		TextView transfersLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_transfers);
		TextView completeLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_complete);
		TextView availableLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_available);
		TextView wildcardLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_wildcard);
		TextView pointsDeductedLabel = (TextView)findViewById(R.id.leaguerank_rankingupdate_pointsdeducted);
		TextView teamValue = (TextView)findViewById(R.id.leaguerank_rankingupdate_teamvalue_tv);
		TextView inTheBank = (TextView)findViewById(R.id.leaguerank_rankingupdate_inthebank_tv);
		TextView complete = (TextView)findViewById(R.id.leaguerank_rankingupdate_complete_tv);
		TextView available = (TextView)findViewById(R.id.leaguerank_rankingupdate_available_tv);
		TextView wildcard = (TextView)findViewById(R.id.leaguerank_rankingupdate_wildcard_tv);
		TextView pointsDeducted = (TextView)findViewById(R.id.leaguerank_rankingupdate_pointsdeducted_tv);
		TextView historyGameweek = (TextView)findViewById(R.id.textView1);
		TextView historyPointsDeducted = (TextView)findViewById(R.id.leaguerank_rankingupdate_history2);
		TextView editProfile=(TextView)findViewById(R.id.editprof);
		editProfile.setTypeface(t);
		rankTitle.setTypeface(t,Typeface.BOLD);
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
		TextView navi_title=(TextView)findViewById(R.id.leaguerank_navimenutitle);
		navi_title.setTypeface(t);
		TextView title = (TextView)findViewById(R.id.leagueranking_title);
		title.setTypeface(t);
	}
	@Override
	protected void onStart() {
	    super.onStart();
	    // Reports the visible period of this screen to Google Analytics; onStop reports the
	    // matching stop.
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
	/**
	 * Empty on purpose as written: Back does nothing here, and the screen is left only through the
	 * menu or its links.
	 */
	public void onBackPressed(){
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: layout, then fonts and lists, then preferences and language, then init,
		// and only then RankingData, because the tasks and adapters read these fields.
		setContentView(R.layout.leagueranking);
		publicLeagueLabel = (TextView) findViewById(R.id.publicleague_tv);
		privateLeagueLabel = (TextView) findViewById(R.id.privateleague);
		gwNULLtext = (TextView)findViewById(R.id.tvgwNULLtext);
		publicLeagueLabel.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/ARIAL.ttf"));
		privateLeagueLabel.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/ARIAL.ttf"));
		gwNULLtext.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/ARIAL.ttf"));
		privateLeagueList = (ListView) findViewById(R.id.privateleaguelist);
		publicLeagueList = (ListView) findViewById(R.id.publicleaguelist);
		MyApplication application = (MyApplication) getApplication();
	    // Called only for its effect; the returned tracker is not kept.
	    application.getTracker(MyApplication.TrackerName.APP_TRACKER);

		
		builder = new Custom.Builder(this);
		metrics = new DisplayMetrics();
		// Fills metrics with the screen size; widthPixels sets the panel widths below.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		prefs = getSharedPreferences("user", MODE_PRIVATE);
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault()
				.getLanguage());
		init();
		// Starts the first request. Its onPreExecute runs at once and shows the dialog, but the
		// parsed results are posted to the UI thread and so are applied only after onCreate
		// returns and the panels below are set up.
		RankingData();
		// menu items
		String[] temp = getResources().getStringArray(R.array.navimenu);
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

		// menu items
		ListView lv = (ListView) findViewById(R.id.leaguerank_menulist);
		/**
		 * Adapter for the menu list
		 */

		MenuBinder b = new MenuBinder(this, map);

		lv.setAdapter(b);
		
		
		/**
		 * Code To Slide The Panel
		 */
		// initialize the elements of the layout
		/**
		 * Sets the slide distance of the Left Side Menu
		 */
		panelWidth = (int) ((metrics.widthPixels) * 0.70);
		rightWidth = (int) ((metrics.widthPixels) * 0.70);
		slidingPanel = (LinearLayout) findViewById(R.id.leaguerankpanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		// The content panel is pinned to the full screen width so that sliding it does not resize
		// it.
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);

		rankingPanel = (LinearLayout)findViewById(R.id.leaguerank_rankingupdatepanel);
		rankingPanelParameters = (FrameLayout.LayoutParams)rankingPanel.getLayoutParams();
		// The ranking panel starts at width 0 so it takes no space until a menu row or the
		// edit-profile return opens it.
		rankingPanelParameters.width=0;
		rankingPanel.setLayoutParams(rankingPanelParameters);
		// Every launch must carry an extras bundle; a missing "fromEditProfile" key reads as
		// false. When it is true, the ranking panel opens at full width and the content panel is
		// slid by -panelWidth for "en" or panelWidth otherwise, with both flags set to match.
		if (getIntent().getExtras().getBoolean("fromEditProfile")) {
			rankingPanel.setVisibility(View.VISIBLE);
			rankingPanelParameters.width = metrics.widthPixels;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			if (languageToLoad.equalsIgnoreCase("en")) {
				
				isrankExpanded = true;
				isExpanded = true;
				new ExpandAnimation(slidingPanel,
						-panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.70f, Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f);
			} else {
				
				isrankExpanded = true;
				isExpanded = true;
				new ExpandAnimation(slidingPanel,
						panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -0.70f, Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f);
			}
		}

		// Opens gameweek history with the stored user id, empty when none is stored, and the
		// current language.
		TextView gameweekHistory=(TextView)findViewById(R.id.textView1);
		gameweekHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent history=new Intent(LeagueRanking.this,GameweekHistory.class);
				Bundle b=new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
				
			}
		});
		
		// Opens transfer history with the same user id and language extras as the gameweek link.
		TextView transferHistory=(TextView)findViewById(R.id.leaguerank_rankingupdate_history2);
		transferHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent history=new Intent(LeagueRanking.this,TransferHistory.class);
				Bundle b=new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
				
			}
		});
		// Opens profile editing with user id, squad id, language and act 7, then finishes this
		// screen; a return that sets "fromEditProfile" reopens the ranking panel.
		TextView editProfileTextview=(TextView)findViewById(R.id.editprof);
		editProfileTextview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent editProfileIntent=new Intent(LeagueRanking.this,EditProfile.class);

				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("squadid", prefs.getString("squadid", ""));
				b.putString("language", languageToLoad);
				b.putInt("act", 7);
				editProfileIntent.putExtras(b);
				startActivity(editProfileIntent);
				finish();
				
				
			}
		});
		// Toggles the menu. For "en" it slides by -panelWidth with relative offsets 0.0 to 0.70 to
		// open and 0.70 to 0.0 to close; for other languages the signs are mirrored. The flag is
		// flipped before the animation object is built.
		ImageView im = (ImageView) findViewById(R.id.leagueranklmenu);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (languageToLoad.equalsIgnoreCase("en")) {

					if (!isExpanded) {

						isExpanded = true;
						new ExpandAnimation(slidingPanel,
								-panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.70f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f);

					} else {

						isExpanded = false;
						new CollapseAnimation(slidingPanel,
								-panelWidth, Animation.RELATIVE_TO_SELF, 0.70f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f,0);

					}
				} else {
					if (!isExpanded) {

						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.70f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f);

					} else {

						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, -0.70f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f,0);

					}
				}
			}
		});

		// Tapping the content while the menu is open closes it with the same collapse as the menu
		// button; when the menu is closed the tap does nothing. The double negation is just
		// isExpanded.
		RelativeLayout statslayout = (RelativeLayout) findViewById(R.id.leaguedetails);
		statslayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(!isExpanded)) {

					isExpanded = false;
					if (languageToLoad.equalsIgnoreCase("en")) {
						new CollapseAnimation(slidingPanel,
								-panelWidth, Animation.RELATIVE_TO_SELF, 0.70f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f,0);
					} else {
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, -0.70f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f,0);
						

					}
				}
			}
		});

		// Closes the ranking panel only when it is open: it collapses toward offset 1.0 for "en"
		// or -1.0 otherwise, clears isrankExpanded and hides the panel.
		ImageView iv = (ImageView) findViewById(R.id.leaguerank_rankingupdatelmenu);
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(isrankExpanded){
					if(languageToLoad.equalsIgnoreCase("en")){
						 new CollapseAnimation(rankingPanel, 0,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f,1);
						 
						 isrankExpanded = false;
					}
					
				else{
				 new CollapseAnimation(rankingPanel, 0,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
						0.0f,1);
		
				 isrankExpanded = false;
				
				}
			
					   rankingPanel.setVisibility(LinearLayout.INVISIBLE);
					  
				}
			
			}
		});
	
	}

	/**
	 * Adapter for the side menu: each row shows a name and an icon resolved by resource name at
	 * draw time, and gets its own click listener bound to its position.
	 */
	public class MenuBinder extends BaseAdapter {
		Activity activity;
		LayoutInflater inflater;
		List<HashMap<String, String>> menu;

		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			menu = map;
			activity = act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		class ViewHolder {
			ImageView image;
			TextView tvMenuName;
		}

		/**
		 * A single holder field, reassigned on every getView call from the row's tag or from a new
		 * inflation.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return menu.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are addressed only by position inside getView, so getItem returns null and
			// getItemId returns 0.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.mainmenulist, null);
				holder = new ViewHolder();
				holder.tvMenuName = (TextView) vi
						.findViewById(R.id.mainmenu_listmenu);
				holder.image = (ImageView) vi
						.findViewById(R.id.mainmenu_listimage);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();
			holder.tvMenuName.setText(menu.get(pos).get("name"));
			holder.tvMenuName.setTypeface(t);

			// Resolves the icon by name, for example "drawable/ranking" becomes the id of the
			// ranking drawable. Each "image" value in map must match a drawable name, since
			// getIdentifier gives 0 when none matches.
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

			// A new listener is set on every bind and captures pos; it acts only while the menu is
			// open and the ranking panel is closed.
			vi.setOnClickListener(new View.OnClickListener() {
				Intent i;

				@Override
				public void onClick(View v) {
					if (!(!isExpanded)) {
						if (!isrankExpanded) {
							// Positions follow the order of map in onCreate. Most cases start the
							// target screen with the language and finish this one; case 3 stays
							// and opens the ranking panel, and case 7 restarts this screen without
							// "fromEditProfile", so the panel stays closed.
							switch (pos) {
							case 0:
								// My Team
								i = new Intent(LeagueRanking.this,
										MyTeamActivity.class);
								Bundle b = new Bundle();
								b.putString("language", languageToLoad);
								i.putExtras(b);
								startActivity(i);
								finish();
								break;
							case 1:
								// Manage Transfer
								i = new Intent(LeagueRanking.this,
										ManageTransfer.class);
								Bundle b1 = new Bundle();
								b1.putString("language", languageToLoad);
								i.putExtras(b1);
								startActivity(i);
								finish();
								break;
							case 2:
								// Latest Points
								i = new Intent(LeagueRanking.this,
										LatestPoints.class);
								Bundle b2 = new Bundle();
								b2.putString("language", languageToLoad);
								i.putExtras(b2);
								startActivity(i);
								finish();
								
								break;
							case 3:
								// Show Ranking Panel
								rankingPanel.setVisibility(LinearLayout.VISIBLE);
								rankingPanelParameters.width = metrics.widthPixels;
								rankingPanel.setLayoutParams(rankingPanelParameters);
								if (languageToLoad.equalsIgnoreCase("en")) {
									 new ExpandAnimation(rankingPanel, 0,
											Animation.RELATIVE_TO_SELF, 1.0f,
											Animation.RELATIVE_TO_SELF, -0.0f,
											Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
											0.0f);
								}
								else{
									 new ExpandAnimation(rankingPanel, 0,
											Animation.RELATIVE_TO_SELF, -1.0f,
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
											0.0f);
								}
								isrankExpanded = true;
								break;
							case 4:
								// Livescore
								i = new Intent(LeagueRanking.this,
										MainActivity.class);
								Bundle b3 = new Bundle();
								b3.putString("language", languageToLoad);
								i.putExtras(b3);
								startActivity(i);
								finish();
								break;
							case 5:
								// Player Stats
								i = new Intent(LeagueRanking.this,
										PlayerStats.class);
								Bundle b4 = new Bundle();
								b4.putString("language", languageToLoad);
								i.putExtras(b4);
								startActivity(i);
								finish();
								break;
							case 6:
								// League Table
								i = new Intent(LeagueRanking.this,
										LeagueTable.class);
								Bundle b5 = new Bundle();
								b5.putString("language", languageToLoad);
								i.putExtras(b5);
								startActivity(i);
								finish();
								break;
							case 7:
								// League Ranking
								i = new Intent(LeagueRanking.this,
										LeagueRanking.class);
								Bundle b6 = new Bundle();
								b6.putString("language", languageToLoad);
								i.putExtras(b6);
								startActivity(i);
								finish();
								break;
							case 8:
								// Notification
								i = new Intent(LeagueRanking.this,Notification.class);
								Bundle b7 = new Bundle();
								b7.putString("language", languageToLoad);
								i.putExtras(b7);
								startActivity(i);
								finish();
								break;
							// Logout passes the stored registration id, empty when none, as
							// "gcmdevicekey" to the login screen, then sets "app_open" to "0" and
							// empties "userid" and "squadid". The login intent is started first,
							// but its extras are already fixed.
							case 9:
								// Logout and redirect to the login page
								i = new Intent(LeagueRanking.this,
										LoginActivity.class);
								Bundle bundle = new Bundle();
								final SharedPreferences prefs = getSharedPreferences(
										SplashScreen.class.getSimpleName(),
										Context.MODE_PRIVATE);
								String registrationId = prefs.getString(
										"registration_id", "");
								bundle.putString("language", languageToLoad);
								bundle.putString("gcmdevicekey",
										registrationId);
								i.putExtras(bundle);
								startActivity(i);
								SharedPreferences prefs2 = getSharedPreferences(
										"user", MODE_PRIVATE);
								prefs2.edit().putString("app_open", "0")
										.commit();
								prefs2.edit().putString("userid", "").commit();
								prefs2.edit().putString("squadid", "")
										.commit();
								finish();
								break;

							default:
								break;
							}
						}
					}

				}
			});

			return vi;
		}

	}
	
	
	/**
	 * @CODE To call WEBSERVICE CLASS AND INITIATE CALL TO WEBSERVICE
	 */
	public void leagueRanking(){
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			pDialog.dismiss();
			return;
		}
		
		 // A fresh client each call, HTTP/1.1 with UTF-8 content charset, with only the plain
		 // "http" scheme on port 80 registered. It replaces the field from the first request.
		 HttpParams params = new BasicHttpParams();
		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		 HttpProtocolParams.setContentCharset(params, "UTF-8");
		 
		 SchemeRegistry schemeRegistry = new SchemeRegistry();
		 schemeRegistry.register(new Scheme("http",
		 PlainSocketFactory.getSocketFactory(), 80));

		 ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
		 schemeRegistry);

		 client = new DefaultHttpClient(ccm, params);
		
		String url = getString(R.string.leagueboard);
		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		
		try {

			// The stored id must be numeric. An empty id throws inside this block and the
			// remaining puts are skipped, so the body would be "{}".
			object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID", 1);
			object.put("Language", languageToLoad);
			object.put("Vender_ID",1);

		} catch (Exception e) {

		}

		// message holds the body of the most recent request, shared by both request builders.
		message = object.toString();

		try {
			StringEntity se = new StringEntity(message);
			// Marks the body as JSON for the server.
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		LeagueRankingAsnyc rankingTask = new LeagueRankingAsnyc();
		// The "Ok" argument is ignored; doInBackground reads client and httppost from the fields.
		rankingTask.execute("Ok");

	}
	/**
	 * Builds the ranking summary request and starts UpdateRankingD. When offline it shows the
	 * error dialog and returns, so no dialog is made and the league request is never started.
	 */
	public void RankingData(){
		
		
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			return;
		}
		
		
		 HttpParams params = new BasicHttpParams();
		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		 HttpProtocolParams.setContentCharset(params, "UTF-8");
		 
		 SchemeRegistry schemeRegistry = new SchemeRegistry();
		 schemeRegistry.register(new Scheme("http",
		 PlainSocketFactory.getSocketFactory(), 80));

		 ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
		 schemeRegistry);

		 client = new DefaultHttpClient(ccm, params);
		
		String url = getString(R.string.ranking);
		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		
		try {

			// Put order matters: if "squadid" does not parse, Language, User_ID and Tournament_ID
			// are skipped and the body is {"Vender_ID":1}.
			object.put("Vender_ID", 1);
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

		UpdateRankingD rankingTask = new UpdateRankingD();
		rankingTask.execute("Ok");

	
		
	}
	/**
	 * Fetches the summary for the ranking panel. The reply is nested: a top object whose "d" is a
	 * string of JSON, whose "responseobject" is a string of JSON holding the summary fields, so
	 * three parses are needed.
	 */
	class UpdateRankingD extends AsyncTask<String, Void, Void> { // 3 Data Types:
		// Input
		// Parameters
		// Progress
		// Units and
		// Result

		String responseObject, innerJson, userObject;

		@Override
		protected void onPreExecute() {

			// The dialog is made non-cancelable so it stays up across both chained requests until
			// LeagueRankingAsnyc dismisses it.
			builder.setMessage(getResources().getString(R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Void doInBackground(String... urls) {

			try {
				HttpResponse httpresponse = client.execute(httppost);

				// throws
				// CLientProtocolException,IOException
				StatusLine status = httpresponse.getStatusLine();
				// Only status 200 is parsed; any other status shows an alert and leaves the panel
				// values unchanged.
				if (status.getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject json = new JSONObject(result1);
					innerJson = json.getString("d");
					JSONObject subjson = new JSONObject(innerJson);
					responseObject = subjson.getString("responseobject");
					final JSONObject threeObject = new JSONObject(responseObject);
					// Text views may only be changed on the UI thread; threeObject is final so the
					// runnable can capture it.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Fields are set in order, so a missing key stops at that field,
							// leaving earlier values set and later ones unchanged.
							try {
								TextView manager=(TextView)findViewById(R.id.leaguerank_rankingupdate_labeltv);
								manager.setText(threeObject.getString("Manager"));
								TextView manager1=(TextView)findViewById(R.id.leaguerank_rankingupdate_totalplayerstv);
								manager1.setText(threeObject.getString("TotalPlayers"));
								TextView manager2=(TextView)findViewById(R.id.leaguerank_rankingupdate_overall_points);
								manager2.setText(threeObject.getString("Overall_Points"));
								TextView manager3=(TextView)findViewById(R.id.leaguerank_rankingupdate_gameweekpoints);
								manager3.setText(threeObject.getString("Gamweek_Points"));
								TextView manager4=(TextView)findViewById(R.id.leaguerank_rankingupdate_overallrank);
								manager4.setText(threeObject.getString("Overall_Rank"));
								TextView manager5=(TextView)findViewById(R.id.leaguerank_rankingupdate_gameweekrank);
								manager5.setText(threeObject.getString("Gameweek_Rank"));
								TextView manager6=(TextView)findViewById(R.id.leaguerank_rankingupdate_teamvalue_tv);
								manager6.setText(threeObject.getString("TeamValue"));
								TextView manager7=(TextView)findViewById(R.id.leaguerank_rankingupdate_inthebank_tv);
								manager7.setText(threeObject.getString("InTheBank"));
								TextView manager8=(TextView)findViewById(R.id.leaguerank_rankingupdate_complete_tv);
								manager8.setText(threeObject.getString("Complete"));
								TextView manager9=(TextView)findViewById(R.id.leaguerank_rankingupdate_available_tv);
								manager9.setText(threeObject.getString("Available"));
								TextView manager10=(TextView)findViewById(R.id.leaguerank_rankingupdate_wildcard_tv);
								manager10.setText(threeObject.getString("WildCard"));
								TextView manager11=(TextView)findViewById(R.id.leaguerank_rankingupdate_pointsdeducted_tv);
								manager11.setText(threeObject.getString("PointsDeducted"));
								
								
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					
					
				} else {
					// dialogs must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(LeagueRanking.this)
									.setTitle("Alert")
									.setMessage("No data received from server")
									.setPositiveButton("OK", null).show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				// Network and parse failures are only logged; onPostExecute still runs and starts
				// the second request.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Always starts the league request, whether or not the summary arrived.
			leagueRanking();
		}
	}

	/**
	 * Function To Perform the LeagueBoard
	 */

	class LeagueRankingAsnyc extends AsyncTask<String, Void, Void> { // 3 Data Types:
		// Input
		// Parameters
		// Progress
		// Units and
		// Result

		String responseObject, innerJson, userObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(String... urls) {

			try {
				HttpResponse httpresponse = client.execute(httppost);

				// throws
				// CLientProtocolException,IOException
				StatusLine status = httpresponse.getStatusLine();
				// For any non-200 status, responseObject stays at its default of null, so
				// onPostExecute takes the no-data branch as well as showing the alert.
				if (status.getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject json = new JSONObject(result1);
					innerJson = json.getString("d");
					JSONObject subjson = new JSONObject(innerJson);
					responseObject = subjson.getString("responseobject");
					// The server marks "no league data" with the literal string "null", compared
					// ignoring case.
					if (!responseObject.equalsIgnoreCase("null")) {
						JSONObject gameweekDataa = new JSONObject(responseObject);
						// --------------Array

						JSONArray response = gameweekDataa
								.getJSONArray("PrivateLeague");

						// A new list each run, so rows are replaced, not appended.
						privateLeagueData = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < response.length(); i++) {
							privateLeagueDetails = new HashMap<String, String>();
							privateLeagueDetails.put(
									"leaguename",
									response.getJSONObject(i).getString(
											"LeagueName"));
							privateLeagueDetails.put(
									"leaguerank",
									response.getJSONObject(i).getString(
											"LeagueRank"));
							privateLeagueDetails.put(
									"leagueid",
									response.getJSONObject(i).getString(
											"LeagueID"));
							privateLeagueDetails.put("diff", "private");							
							privateLeagueData.add(privateLeagueDetails);
						}
						// Only the first element of "PublicLeague" is read; an empty array throws
						// JSONException and ends in the no-data branch.
						JSONObject publicLeagueData=gameweekDataa.getJSONArray("PublicLeague").getJSONObject(0);
						
						
						publiccLeagueData = new ArrayList<HashMap<String, String>>();
						publiccLeagueDetails = new HashMap<String, String>();
						// The global row takes its name from a local string resource and always
						// has league id "1".
						publiccLeagueDetails.put("leaguename",getResources().getString(R.string.globall));
						publiccLeagueDetails.put("leaguerank",publicLeagueData.getString("GlobalRank"));
						publiccLeagueDetails.put("diff",publicLeagueData.getString("GameweekGlobalRankDiff"));
						publiccLeagueDetails.put("leagueid", "1");
						publiccLeagueData.add(publiccLeagueDetails);
								
						//-----------------------
						publiccLeagueDetails = new HashMap<String, String>();
						publiccLeagueDetails.put("leaguename", publicLeagueData.getString("CountryName"));
						publiccLeagueDetails.put("leaguerank",
								publicLeagueData.getString("CountryRank"));
						publiccLeagueDetails.put("diff",
								publicLeagueData.getString("CountryRankDiff"));
						publiccLeagueDetails.put("leagueid",publicLeagueData.getString("CountryID"));
						publiccLeagueData.add(publiccLeagueDetails);
						//-----------------------
						publiccLeagueDetails = new HashMap<String, String>();
						publiccLeagueDetails.put("leaguename", publicLeagueData.getString("ClubName"));
						publiccLeagueDetails.put("leaguerank",
								publicLeagueData.getString("FanRank"));
						publiccLeagueDetails.put("diff",
								publicLeagueData.getString("FanRankDiff"));
						publiccLeagueDetails.put("leagueid", publicLeagueData.getString("ClubID"));
						publiccLeagueData.add(publiccLeagueDetails);
					
					
				} 
			
				}else {
					// dialogs must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(LeagueRanking.this)
									.setTitle("Alert")
									.setMessage("No data received from server")
									.setPositiveButton("OK", null).show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// a reply that did not parse whole shows as no league data, not as half-built lists
				responseObject = null;
			}

			return null;
		}
	

		@Override
		protected void onPostExecute(Void result) {
			
			// Both adapters and click handlers are bound only for real data; a failed or "null"
			// reply hides both labels and lists and shows gwNULLtext.
			if (responseObject != null && !responseObject.equalsIgnoreCase("null")) {
				PrivateLeagueAdapter adapter = new PrivateLeagueAdapter(LeagueRanking.this,
						privateLeagueData);
				privateLeagueList.setAdapter(adapter);
				privateLeagueList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int pos, long arg3) {
								// A private row opens GlobalRanking with type "RR" and that row's
								// league id.
								Intent i=new Intent(LeagueRanking.this,GlobalRanking.class);
								i.putExtra("language", languageToLoad);
								i.putExtra("userid", prefs.getString("userid", ""));
								i.putExtra("type","RR");
								i.putExtra("id", privateLeagueData.get(pos).get("leagueid"));
								startActivity(i);
							}
						});

				PrivateLeagueAdapter publicAdapter = new PrivateLeagueAdapter(
						LeagueRanking.this, publiccLeagueData);
				publicLeagueList.setAdapter(publicAdapter);
				publicLeagueList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pos, long arg3) {
							
								// Positions match the fixed public row order: 0 global with type
								// "OA", 1 country with "CO", 2 club with "FC", each passing that
								// row's league id.
								switch (pos) {
								case 0:
									Intent i=new Intent(LeagueRanking.this,GlobalRanking.class);
									i.putExtra("language", languageToLoad);
									i.putExtra("userid", prefs.getString("userid", ""));
									i.putExtra("type","OA");
									i.putExtra("id", publiccLeagueData.get(pos).get("leagueid"));
									startActivity(i);
									break;
								case 1:
									Intent j=new Intent(LeagueRanking.this,GlobalRanking.class);
									j.putExtra("language", languageToLoad);
									j.putExtra("userid", prefs.getString("userid", ""));
									j.putExtra("type","CO");
									j.putExtra("id", publiccLeagueData.get(pos).get("leagueid"));
									startActivity(j);
									break;
								case 2:
									Intent k=new Intent(LeagueRanking.this,GlobalRanking.class);
									k.putExtra("language", languageToLoad);
									k.putExtra("userid", prefs.getString("userid", ""));
									k.putExtra("type","FC");
									k.putExtra("id", publiccLeagueData.get(pos).get("leagueid"));
									startActivity(k);
									break;

								default:
									break;
								}
							}
						});
			} else {
				publicLeagueLabel.setVisibility(View.GONE);
				privateLeagueLabel.setVisibility(View.GONE);
				privateLeagueList.setVisibility(View.GONE);
				publicLeagueList.setVisibility(View.GONE);
				gwNULLtext.setVisibility(View.VISIBLE);
			}
			// The normal end of the dialog that UpdateRankingD showed, reached on success and on
			// failure alike.
			pDialog.dismiss();
		}
	}
	/**
	 * result1 is written from the background threads of both tasks; they never run together
	 * because of the chaining.
	 */
	String message = "", result1="",resultU="";
	/**
	 * The dialog is non-cancelable, so the user must choose: Settings opens the wireless settings
	 * and leaves this screen open, while Cancel finishes it.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect").setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
							}
						})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Scans every network and returns true when any network of type "WIFI" or "MOBILE" is
	 * connected; other types are not counted.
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
	
	
/**
 * Adapter shared by both league lists. Each row shows name and rank plus an arrow chosen from
 * "diff": "private" hides it, a negative number shows the down arrow, zero or positive shows the
 * up arrow.
 */
public class PrivateLeagueAdapter extends BaseAdapter{
		
	
		Activity activity;
		LayoutInflater inflater;
		List<HashMap<String,String>> menu;


		public PrivateLeagueAdapter(Activity act, List<HashMap<String,String>> map) {
		menu = map;
		activity = act;
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		class ViewHolder{
			TextView leagueName, leagueRank;
			ImageView arrows;
		}
		/**
		 * A single holder field, reassigned on every bind like the one in MenuBinder.
		 */
		ViewHolder holder;
		
		@Override
		public int getCount() {
			return menu.size();
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View vi = convertView;
			if(convertView == null){
				vi = inflater.inflate(R.layout.privateleaguerankinglist, null);
				holder = new ViewHolder();
				holder.leagueName = (TextView)vi.findViewById(R.id.leaguename);
				holder.leagueRank = (TextView)vi.findViewById(R.id.leaguerank);
				holder.arrows=(ImageView)vi.findViewById(R.id.imageView1);
				vi.setTag(holder);
			}
			else
				holder = (ViewHolder)vi.getTag();
			
			holder.leagueName.setText(menu.get(pos).get("leaguename"));
			holder.leagueName.setTypeface(t);
			holder.leagueRank.setText(menu.get(pos).get("leaguerank"));
			holder.leagueRank.setTypeface(t);
			
			try{
				// Worked cases: "-3" shows the down arrow and "0" the up arrow, while "" or any
				// non-numeric text makes parseInt throw and the arrow image is cleared in the
				// catch.
				if (!menu.get(pos).get("diff").equalsIgnoreCase("private")) {
					if (Integer.parseInt(menu.get(pos).get("diff")) < 0)
					holder.arrows.setImageResource(R.drawable.downarrow);
				else
					holder.arrows.setImageResource(R.drawable.uparrow);
				}
				else
				{
					holder.arrows.setVisibility(View.GONE);
				}
			}catch(Exception e){
				holder.arrows.setImageResource(0);
				e.printStackTrace();
			}
			
		
		
		return vi;
		  }
		
	

	}

}
