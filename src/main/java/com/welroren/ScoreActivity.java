/*
 * Shows one match's live score and fantasy points in two tabs, loading both from JSON POST
 * requests. liveScoreData and fantasyData each put a new HTTP client and request into the shared
 * fields client and httppost, then start a task that takes its own copy when it is made.
 * LiveScoreAsync fills the score header and the event list, and when it finishes it calls
 * fantasyData. FantasyAsync then fills both player lists and each player's point breakdown. Each
 * task parses on a worker thread and hands finished lists to the UI thread, so the UI never sees a
 * list while it is being filled. GetPlayerStats stores a full player list in a local SQLite table
 * while a progress dialog counts up, then starts the live request.
 */
package com.welroren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lordalor.MainActivity;
import com.pelvadex.CollapseAnimation;
import com.pelvadex.Custom;
import com.pelvadex.CustomProgressBar;
import com.pelvadex.ExpandAnimation;
import com.pelvadex.ImageLoader;
import com.pelvadex.MyApplication;
import com.pelvadex.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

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
 * The starting intent must carry the string extras "language", "fantasy" and "Match_ID", and the
 * code reads them without null checks. "language" equal to "en" (any case) sets the slide
 * direction of the detail panel, and "ar" selects the Arabic minute format for event rows. Any
 * other language slides like every non-English one and formats minutes like English.
 */
public class ScoreActivity extends Activity {
	/**
	 * matchDetails holds the home players and matchDetails1 the away players, with the keys
	 * FantasyAsync writes; scoring holds the event rows LiveScoreAsync builds. The tasks replace
	 * these fields with new lists instead of editing the lists already shown.
	 */
	ArrayList<HashMap<String, String>> matchDetails, matchDetails1,
			leftListPlayerPoints, rightListPlayerPoints, scoring;
	/**
	 * One entry per player, in the same order as matchDetails (left) and matchDetails1 (right), so
	 * one list position indexes both. Each entry maps "0", "1", … to a row with attr, points and
	 * value, and every entry addPoints adds has key "0".
	 */
	public ArrayList<HashMap<String, HashMap<String, String>>> playerPointsDetailsLeft,
			playerPointsDetailsRight;
	/**
	 * Header views, looked up again by a task each time it fills the live or fantasy header.
	 */
	TextView homeclub, awayclub, awayclbscr, hmclubscr, status_des, stadiumName,
			timeshown, comentary, extime, time, colon;
	JSONArray playersStats;
	/**
	 * message holds the JSON body of the request built last. result1 holds the last raw body read
	 * by a match task, and resultU the last body read by the player-stats task.
	 */
	String message = "", result1 = "", resultU = "";
	/**
	 * Loading dialog, made by the first LiveScoreAsync and dismissed by the FantasyAsync that
	 * follows it.
	 */
	Custom pDialog;
	CustomProgressBar customizeDialog = null;
	/**
	 * Stays true until the first FantasyAsync finishes. While it is true the loading dialog may be
	 * shown, so later refreshes run without it.
	 */
	private boolean firstTimeLoading = true;
	/**
	 * Opened by initDB and written only by GetPlayerStats.
	 */
	private SQLiteDatabase sampleDB;
	ImageView backbutton;
	TabHost tabHost;
	/**
	 * True while the player detail panel is slid out. Both tap handlers, the panel click and
	 * onBackPressed read it to choose between expanding and collapsing.
	 */
	private boolean isExpandedd;
	/**
	 * client and httppost are shared. Each request builder replaces them, and the task it then
	 * starts takes them when it is made.
	 */
	HttpClient client;
	HttpPost httppost;
	private boolean playersLoaded = false;
	FrameLayout.LayoutParams playerPointsPanelParameters;
	private LinearLayout tabPanel;
	private DisplayMetrics metrics;
	/**
	 * 70% of the screen width in pixels, e.g. a 1080 px screen gives 756. It is the distance the
	 * panel slides, negated for every language other than "en".
	 */
	int rightWidth;
	/**
	 * Font loaded by init and set on the tab titles and adapter rows. It is static so the static
	 * createTabView and the adapters can reach it, which means init must run before any tab is
	 * made.
	 */
	static Typeface t;
	/**
	 * Builder for the Custom loading dialog. It is made in onCreate before any task can use it.
	 */
	Custom.Builder builder;
	Boolean ans1, ans2, ans3;
	/**
	 * The live refresh of fantasy "2", cancelled when the screen is destroyed.
	 */
	CountDownTimer refreshTimer;

	/**
	 * Loads Arial from the assets and sets it on the player panel and on both score headers. It
	 * then blanks the header texts, so no layout text shows before the first response fills them.
	 */
	void init() {
		// For title fonts
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");

		// For my playerz tab
		TextView title = (TextView) findViewById(R.id.myteamtitle);
		TextView playerNameLabel = (TextView) findViewById(R.id.playernamelabel);
		TextView playerName = (TextView) findViewById(R.id.playername_tv);
		TextView clubNameLabel = (TextView) findViewById(R.id.clubname);
		TextView clubName = (TextView) findViewById(R.id.clubname_tv);
		TextView totalPointsLabel = (TextView) findViewById(R.id.totalpoints);
		TextView totalPoints = (TextView) findViewById(R.id.totalpoints_tv);
		title.setTypeface(ScoreActivity.t);
		playerNameLabel.setTypeface(ScoreActivity.t);
		playerName.setTypeface(ScoreActivity.t);
		clubNameLabel.setTypeface(ScoreActivity.t);
		clubName.setTypeface(ScoreActivity.t);
		totalPointsLabel.setTypeface(ScoreActivity.t);
		totalPoints.setTypeface(ScoreActivity.t);

		// For Scoring tab
		TextView homeClubName = (TextView) findViewById(R.id.home_clb);
		TextView awayClubName = (TextView) findViewById(R.id.away_clb);
		TextView homeScore = (TextView) findViewById(R.id.hmclubscr);
		TextView awayScore = (TextView) findViewById(R.id.awayclubscr);
		TextView colon = (TextView) findViewById(R.id.colon);
		TextView gameTimeLabel = (TextView) findViewById(R.id.status_desc);
		TextView dateLabel = (TextView) findViewById(R.id.timeshown);
		TextView stadiumLabel = (TextView) findViewById(R.id.stadium_nm);
		homeClubName.setTypeface(ScoreActivity.t);
		awayClubName.setTypeface(ScoreActivity.t);
		homeScore.setTypeface(ScoreActivity.t);
		awayScore.setTypeface(ScoreActivity.t);
		colon.setTypeface(ScoreActivity.t);
		gameTimeLabel.setTypeface(ScoreActivity.t);
		dateLabel.setTypeface(ScoreActivity.t);
		stadiumLabel.setTypeface(ScoreActivity.t);
		gameTimeLabel.setText("");
		homeClubName.setText("");
		awayClubName.setText("");
		gameTimeLabel.setText("");
		dateLabel.setText("");
		stadiumLabel.setText("");
		colon.setText("");
		TextView f_HomeClubName = (TextView) findViewById(R.id.home_clbfp);
		TextView f_AwayClubName = (TextView) findViewById(R.id.away_clbfp);
		TextView f_HomeScore = (TextView) findViewById(R.id.hmclubscrfp);
		TextView f_AwayScore = (TextView) findViewById(R.id.awayclbscrfp);
		TextView f_Colon = (TextView) findViewById(R.id.colonfp);
		f_HomeClubName.setTypeface(ScoreActivity.t);
		f_AwayClubName.setTypeface(ScoreActivity.t);
		f_HomeScore.setTypeface(ScoreActivity.t);
		f_AwayScore.setTypeface(ScoreActivity.t);
		f_Colon.setTypeface(ScoreActivity.t);
		f_Colon.setText("");
		f_HomeClubName.setText("");
		f_AwayClubName.setText("");
	}

	/**
	 * Never calls super, so the back key only collapses an open panel and otherwise does nothing;
	 * leaving the screen goes through backbutton. For English the panel slides back from -0.7 of
	 * its width by rightWidth, and every other language mirrors both values.
	 */
	@Override
	public void onBackPressed() {

		if (getIntent().getExtras().getString("language")
				.equalsIgnoreCase("en")) {
			if (isExpandedd) {
				new CollapseAnimation(tabPanel, rightWidth,
						Animation.RELATIVE_TO_SELF, -0.7f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f, 0);
				isExpandedd = false;
			}
		} else {
			if (isExpandedd) {
				new CollapseAnimation(tabPanel, -rightWidth,
						Animation.RELATIVE_TO_SELF, 0.7f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f, 0);
				isExpandedd = false;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics screen tracking is paired: it starts here and stops in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this cancel the timer would keep calling liveScoreData every 30 s after the
		// screen is gone.
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Start Google Analytics
		// Get tracker.
		((MyApplication) this.getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		builder = new Custom.Builder(this);

		// init must run here, before the tabs are made, because it loads the font t that
		// createTabView sets on each tab title.
		init();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// With a 1080 px screen this gives 756, the same distance as 0.7 of the panel's own width
		// once the panel is set to full screen width below.
		rightWidth = (int) (metrics.widthPixels * 0.7);

		backbutton = (ImageView) findViewById(R.id.backbtn);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Restarts the main screen with the same language extra and finishes this
				// activity, so it doesn't stay on the back stack.
				Intent i = new Intent(ScoreActivity.this, MainActivity.class);
				Bundle b = new Bundle();
				// Add your parameters to bundle
				b.putString("language", getIntent().getExtras().getString(
						"language"));
				// Add the bundle to the intent
				i.putExtras(b);
				startActivity(i);
				finish();
			}
		});

		// All lists start empty; the tasks later replace them with filled lists.
		matchDetails = new ArrayList<HashMap<String, String>>();
		matchDetails1 = new ArrayList<HashMap<String, String>>();
		scoring = new ArrayList<HashMap<String, String>>();
		leftListPlayerPoints = new ArrayList<HashMap<String, String>>();
		rightListPlayerPoints = new ArrayList<HashMap<String, String>>();
		playerPointsDetailsLeft = new ArrayList<HashMap<String, HashMap<String, String>>>();
		playerPointsDetailsRight = new ArrayList<HashMap<String, HashMap<String, String>>>();

		tabPanel = (LinearLayout) findViewById(R.id.tablayout);
		// The panel is made as wide as the screen, so the animations' 0.7 RELATIVE_TO_SELF offset
		// moves it by exactly rightWidth.
		playerPointsPanelParameters = (android.widget.FrameLayout.LayoutParams) tabPanel
				.getLayoutParams();
		playerPointsPanelParameters.width = metrics.widthPixels;
		tabPanel.setLayoutParams(playerPointsPanelParameters);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup is required here because this TabHost is found by id instead of being hosted by a
		// TabActivity; without it addTab fails.
		tabHost.setup();

		TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab 1");
		View tabView = createTabView(
				this,
				this.getResources().getString(R.string.scoringg));
		spec1.setContent(R.id.Scoring);
		spec1.setIndicator(tabView);

		TabHost.TabSpec spec21 = tabHost.newTabSpec("Tab 2");
		tabView = createTabView(
				this,
				this.getResources().getString(
						R.string.fantasypoints));
		spec21.setIndicator(tabView);
		spec21.setContent(R.id.FantasyPoints);

		tabHost.addTab(spec1);
		tabHost.addTab(spec21);

		final TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabWidget.getChildCount();

		// The tab change listener is attached further down, so selecting tab 1 here doesn't run
		// it, and its tab-1 styling is copied here by hand. A "fantasy" value of "1" opens on the
		// fantasy tab; any other value stays on the scoring tab.
		if (getIntent().getExtras().getString("fantasy").equals("1")) {
			tabHost.setCurrentTab(1);
			// The cast to TextView relies on the tab indicator view, the root of the inflated
			// tab_custom layout, being a TextView.
			final TextView currentView1 = (TextView) tabWidget
					.getChildAt(0);
			currentView1
					.setBackgroundResource(R.drawable.scoring_tab_selector);
			currentView1.setPadding(5, 5, 5, 5);
			currentView1.setGravity(Gravity.CENTER);

			final TextView currentView2 = (TextView) tabWidget.getChildAt(1);
			currentView2
					.setBackgroundResource(R.drawable.scoring_tab_selector);
			currentView2.setPadding(5, 5, 5, 5);
			currentView2.setGravity(Gravity.CENTER);

			tabWidget.requestLayout();
		}

		// Both tab indicators always share one background: tab_selector while the scoring tab is
		// current, and scoring_tab_selector while the fantasy tab is.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				if (tabHost.getCurrentTab() == 0) {
					final TextView currentView1 = (TextView) tabWidget
							.getChildAt(0);
					currentView1
							.setBackgroundResource(R.drawable.tab_selector);
					currentView1.setPadding(5, 5, 5, 5);
					currentView1.setGravity(Gravity.CENTER);

					final TextView currentView2 = (TextView) tabWidget
							.getChildAt(1);
					currentView2
							.setBackgroundResource(R.drawable.tab_selector);
					currentView2.setPadding(5, 5, 5, 5);
					currentView2.setGravity(Gravity.CENTER);

					tabWidget.requestLayout();
				} else {
					final TextView currentView1 = (TextView) tabWidget
							.getChildAt(0);
					currentView1
							.setBackgroundResource(R.drawable.scoring_tab_selector);
					currentView1.setPadding(5, 5, 5, 5);
					currentView1.setGravity(Gravity.CENTER);

					final TextView currentView2 = (TextView) tabWidget
							.getChildAt(1);
					currentView2
							.setBackgroundResource(R.drawable.scoring_tab_selector);
					currentView2.setPadding(5, 5, 5, 5);
					currentView2.setGravity(Gravity.CENTER);

					tabWidget.requestLayout();
				}
			}
		});

		// points and im are captured by both list tap handlers below, which share one detail list
		// and one image loader.
		ListView points = (ListView) findViewById(R.id.pointdetails);
		ImageLoader im = new ImageLoader(ScoreActivity.this);

		ListView left = (ListView) findViewById(R.id.listViewleft);
		// Opens the detail panel for the tapped home player, or closes the panel if it is already
		// out. pos indexes matchDetails and playerPointsDetailsLeft together, so both must hold
		// the same players in the same order. A player whose row "0" has an empty attr (no
		// activity, see addPoints) opens nothing.
		left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (isExpandedd == false) {
					if (!playerPointsDetailsLeft.get(pos).get("0").get("attr")
							.equals("")) {
						ImageView playerImage = (ImageView) findViewById(R.id.playerimage);
						im.DisplayImage(matchDetails.get(pos)
								.get("playerimage"), playerImage);
						PlayerSquadDetail detail = new PlayerSquadDetail(
								ScoreActivity.this,
								playerPointsDetailsLeft.get(pos));
						// Here points is still the detail ListView from onCreate. The TextView
						// declared a few lines below shadows that name from then on.
						points.setAdapter(detail);
						TextView name = (TextView) findViewById(R.id.playername_tv);
						TextView club = (TextView) findViewById(R.id.clubname_tv);
						TextView points = (TextView) findViewById(R.id.totalpoints_tv);

						// The "" + prefix turns a missing key into the text "null" instead of
						// passing null to setText.
						name.setText("" + matchDetails.get(pos).get(
								"playername"));
						club.setText("" + matchDetails.get(pos).get("clubname"));
						points.setText("" + matchDetails.get(pos).get("playerpt"));

						// English slides the panel from 0 to -0.7 of its width by rightWidth.
						// Other languages slide it to +0.7 by -rightWidth.
						if (getIntent().getExtras().getString("language")
								.equalsIgnoreCase("en")) {
							new ExpandAnimation(tabPanel, rightWidth,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, -0.7f,
									Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f);
						} else {
							new ExpandAnimation(tabPanel, -rightWidth,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.7f,
									Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f);
						}
						isExpandedd = true;
					}
				} else {
					if (getIntent().getExtras().getString("language")
							.equalsIgnoreCase("en")) {
						new CollapseAnimation(tabPanel, rightWidth,
								Animation.RELATIVE_TO_SELF, -0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f, 0);
					} else {
						new CollapseAnimation(tabPanel, -rightWidth,
								Animation.RELATIVE_TO_SELF, 0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f, 0);
					}
					isExpandedd = false;
				}

			}
		}

		);

		ListView right = (ListView) findViewById(R.id.listviewright);
		// Works like the left handler for away players. It reads matchDetails1 and
		// playerPointsDetailsRight, and takes the name from "awayplayername".
		right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				if (isExpandedd == false) {
					if (!playerPointsDetailsRight.get(pos).get("0")
							.get("attr").equals("")) {
						ImageView playerImage = (ImageView) findViewById(R.id.playerimage);
						im.DisplayImage(matchDetails1.get(pos).get(
								"playerimage"), playerImage);
						PlayerSquadDetail detail = new PlayerSquadDetail(
								ScoreActivity.this,
								playerPointsDetailsRight.get(pos));
						points.setAdapter(detail);
						TextView name = (TextView) findViewById(R.id.playername_tv);
						TextView club = (TextView) findViewById(R.id.clubname_tv);
						TextView points = (TextView) findViewById(R.id.totalpoints_tv);

						name.setText("");
						name.setText("" + matchDetails1.get(pos).get(
								"awayplayername"));
						club.setText("" + matchDetails1.get(pos).get("clubname"));
						points.setText("" + matchDetails1.get(pos).get("playerpt"));

						if (getIntent().getExtras().getString("language")
								.equalsIgnoreCase("en")) {
							new ExpandAnimation(tabPanel, rightWidth,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, -0.7f,
									Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f);
						} else {
							new ExpandAnimation(tabPanel, -rightWidth,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.7f,
									Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f);
						}
						isExpandedd = true;
					}
				} else {
					if (getIntent().getExtras().getString("language")
							.equalsIgnoreCase("en")) {
						new CollapseAnimation(tabPanel, rightWidth,
								Animation.RELATIVE_TO_SELF, -0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f, 0);
					} else {
						new CollapseAnimation(tabPanel, -rightWidth,
								Animation.RELATIVE_TO_SELF, 0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f, 0);
					}
					isExpandedd = false;
				}
			}
		});
		LinearLayout root = (LinearLayout) findViewById(R.id.tablayout);
		// A tap on the panel itself closes it when it is out.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isExpandedd) {
					if (getIntent().getExtras().getString("language")
							.equalsIgnoreCase("en")) {
						new CollapseAnimation(tabPanel, rightWidth,
								Animation.RELATIVE_TO_SELF, -0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f, 0);
					} else {
						new CollapseAnimation(tabPanel, -rightWidth,
								Animation.RELATIVE_TO_SELF, 0.7f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f, 0);
					}
					isExpandedd = false;
				}
			}
		});

		// Live matches are refreshed every 30 seconds
		if (getIntent().getExtras().getString("fantasy").equals("2")) {
			// With 999999999 ms in total and a 30000 ms interval, onTick fires right after start()
			// and then every 30 s. That is about 33,333 ticks over some 11.6 days (999,999,999 ms
			// ≈ 277.8 h). Each tick starts a live request, and that request chains to the fantasy
			// request. onDestroy cancels the timer.
			refreshTimer = new CountDownTimer(999999999, 30000) {
				@Override
				public void onTick(long millisUntilFinished) {
					liveScoreData();
				}

				@Override
				public void onFinish() {
				}
			}.start();
		} else {
			// Other "fantasy" values load the data once, with no refresh.
			liveScoreData();
		}
	}

	/**
	 * Inflates tab_custom with no parent and sets the title text and the font t, which init must
	 * already have loaded.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tab_custom, null, false);

		TextView tv = (TextView) view.findViewById(R.id.tabTitleText);
		tv.setText(text);
		tv.setTypeface(t);
		return view;
	}

	/**
	 * Builds a new HTTP client (plain http on port 80, HTTP/1.1, UTF-8) and a JSON POST to the
	 * scoring URL. The body has the keys Language and Match_ID from the intent and Vender_ID 1. It
	 * stores both in the shared fields and starts LiveScoreAsync. A failed connectivity check
	 * shows the dialog, but the request is still started.
	 */
	public void liveScoreData() {
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
		}
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url;

		url = this.getString(R.string.scoring);
		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		try {
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Match_ID", getIntent().getExtras().getString("Match_ID"));
			object.put("Vender_ID", 1);
		} catch (Exception e) {
		}
		message = object.toString();

		StringEntity se;
		try {
			se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The task's field initializers take client and httppost now, when it is constructed, so a
		// later builder call can't change which request this task sends.
		LiveScoreAsync liveScoreTask = new LiveScoreAsync();
		liveScoreTask.execute(new String[] { "Ok" });
	}

	/**
	 * Sends the same request as liveScoreData, but to the fantasy-points URL, and starts
	 * FantasyAsync. It is called from LiveScoreAsync.onPostExecute, so each live load is followed
	 * by a fantasy load.
	 */
	public void fantasyData() {
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
		}

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url;

		url = this.getString(R.string.fantacy_pts);
		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		try {
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Match_ID", getIntent().getExtras().getString(
					"Match_ID"));
			object.put("Vender_ID", 1);
		} catch (Exception e) {
		}
		message = object.toString();

		StringEntity se;
		try {
			se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		FantasyAsync fantasyTask = new FantasyAsync();
		fantasyTask.execute(new String[] { "Ok" });
	}

	/**
	 * Builds the player-stats POST with Vender_ID 1, Player_ID 0 and the language, and starts
	 * GetPlayerStats. That task's onPreExecute empties the Player table before the request runs.
	 */
	void getPlayerStats() {
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
		}

		HttpParams params1 = new BasicHttpParams();
		HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params1, "UTF-8");
		SchemeRegistry schemeRegistry1 = new SchemeRegistry();
		schemeRegistry1.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(
				params1, schemeRegistry1);
		client = new DefaultHttpClient(ccm1, params1);
		String staturl;

		staturl = this.getString(R.string.getplayerstats);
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

		StringEntity se1;
		try {
			se1 = new StringEntity(message);
			se1.setContentType("application/json");
			se1.getContentLength();
			httppost.setEntity(se1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		GetPlayerStats statsTask = new GetPlayerStats();
		statsTask.execute(new String[] { "Ok" });
	}

	/**
	 * Opens or creates the app-private Players.sqlite with its Player table, then deletes every
	 * row, so each stats load replaces the table instead of adding to it. The table has 36
	 * columns, pk first, matching the 36 placeholders of the insert in GetPlayerStats.
	 */
	private void initDB() {
		sampleDB = openOrCreateDatabase("Players.sqlite", MODE_PRIVATE, null);
		sampleDB.execSQL("CREATE TABLE IF NOT EXISTS Player(pk INTEGER PRIMARY KEY AUTOINCREMENT,Assist TEXT ,Best_Player INTEGER,Clean_Sheet INTEGER,Club_Abbreviation TEXT,Club_ID TEXT ,Club_Name TEXT,Game_GK_Jersey TEXT,Game_Jersey TEXT,Goal INTEGER,Goals_Conceded INTEGER,Is_Banned TEXT,Is_Injured TEXT,Is_Suspended TEXT,Minutes_Played INTEGER,Own_Goal INTEGER,Penalty_Missed INTEGER,Penalty_Saved INTEGER,Player_ID TEXT,Player_Name TEXT,Points INTEGER,Points_Per_Game INTEGER,Points_Per_Gameweek INTEGER,Position_Abbreviation TEXT,Position_ID TEXT,Position_Name TEXT,Price_Fall INTEGER,Price_Rise INTEGER,Red_Card INTEGER,Save INTEGER,Transfers_In INTEGER,Transfers_In_Gameweek INTEGER,Transfers_Out INTEGER,Transfers_Out_Gameweek INTEGER,Value REAL,Yellow_Card INTEGER );");
		sampleDB.delete("Player", null, null);
	}

	/**
	 * Runs one scoring request. It fills the live header from Match_Details, rebuilds the event
	 * list from Match_Event_Details, then shows that list and starts the fantasy request. Its
	 * result is responseObject, which is null when the status isn't 200 or the request fails
	 * before the parse; onPostExecute doesn't read it.
	 */
	class LiveScoreAsync extends AsyncTask<String, Void, String> {
		String dataJson, responseObject, matchDetailsJson, eventDetailsJson,
				extraJson;
		JSONObject match, match1;
		// This task's own request: a refresh that falls due while a request still runs replaces
		// the activity's client and httppost before a queued task starts.
		HttpClient client = ScoreActivity.this.client;
		HttpPost httppost = ScoreActivity.this.httppost;

		@Override
		protected void onPreExecute() {
			// The loading dialog appears only on the first load, once, also when a refresh falls due
			// before that load ends. It is dismissed at the end of the fantasy task that follows,
			// not here.
			if (firstTimeLoading && pDialog == null) {
				builder.setMessage(getResources().getString(R.string.progressloading));
				pDialog = builder.create();
				pDialog.show();
				pDialog.setCancelable(false);
				pDialog.setCanceledOnTouchOutside(false);
			}
		}

		/**
		 * The body nests JSON inside strings twice: the outer object's "d" is a JSON string, and
		 * its "responseobject" is a string again. Match_Details and Match_Event_Details are parsed
		 * from that inner object as arrays given in string form. Errors are printed and swallowed,
		 * so onPostExecute and the fantasy request still run.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {

				HttpResponse httpresponse = client.execute(httppost);
				// Any status other than 200 skips all parsing, so the header and the shown events
				// keep their previous values.
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject oneObject = new JSONObject(result1);
					dataJson = oneObject.getString("d");

					JSONObject twoObject = new JSONObject(dataJson);
					responseObject = twoObject.getString("responseobject");

					JSONObject Objec1 = new JSONObject(responseObject);
					matchDetailsJson = Objec1.getString("Match_Details");
					JSONObject Objec2 = new JSONObject(responseObject);
					eventDetailsJson = Objec2.getString("Match_Event_Details");
					JSONArray threeObject = new JSONArray(matchDetailsJson);

					match = new JSONObject();
					for (int i = 0; i < threeObject.length(); i++) {

						match = threeObject.getJSONObject(i);
						// Each posted runnable reads the task field match when it runs on the UI
						// thread, not a copy taken in this loop pass.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									((TextView) findViewById(R.id.colon)).setText(":");
									// The home score, the colon and the away score paints all
									// share this one shader object.
									Shader textShader = new LinearGradient(10f,
											1f, 0, 1f, new int[] {
													Color.GREEN, Color.BLUE },
											new float[] { 1f, 1f },
											Shader.TileMode.CLAMP);

									hmclubscr = (TextView) findViewById(R.id.hmclubscr);
									hmclubscr
											.setText(match.getString("Home_Club_Score"));
									hmclubscr.getPaint()
											.setShader(textShader);

									timeshown = (TextView) findViewById(R.id.timeshown);
									timeshown.setText(match
											.getString("Schedule"));

									TextView colon = (TextView) findViewById(R.id.colon);
									colon.getPaint().setShader(textShader);

									awayclbscr = (TextView) findViewById(R.id.awayclubscr);
									awayclbscr
											.setText(match
													.getString("Away_Club_Score"));
									awayclbscr.getPaint().setShader(
											textShader);

									status_des = (TextView) findViewById(R.id.status_desc);
									status_des.setText(match
											.getString("Status_Desc"));

									homeclub = (TextView) findViewById(R.id.home_clb);
									homeclub.setText(match
											.getString("Home_Club_Name")
											.toUpperCase());

									awayclub = (TextView) findViewById(R.id.away_clb);
									awayclub.setText(match
											.getString("Away_Club_Name")
											.toUpperCase());

									stadiumName = (TextView) findViewById(R.id.stadium_nm);
									stadiumName.setText(match
											.getString("Stadium_Name"));
									match.getString("Home_Club_Logo");
									match.getString("Away_Club_Logo");
									ImageView imageView1 = (ImageView) findViewById(R.id.hmclblogo);
									ImageView imageView2 = (ImageView) findViewById(R.id.awayclblogo);
									// NO_CACHE tells Picasso to skip its HTTP cache for the logos,
									// so each refresh fetches them over the network again.
									Picasso.with(ScoreActivity.this)
											.load(match
													.getString("Home_Club_Logo"))
											.networkPolicy(NetworkPolicy.NO_CACHE)
											.into(imageView1);
									Picasso.with(ScoreActivity.this)
											.load(match
													.getString("Away_Club_Logo"))
											.networkPolicy(NetworkPolicy.NO_CACHE)
											.into(imageView2);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (java.lang.NumberFormatException e) {
								}

							}

						});
					}

					// The events go into a new list, which replaces scoring on the UI thread once
					// filled; the list shown is never changed from here. After a failure, the
					// previous events stay listed.
					final ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();
					JSONArray threeObject1 = new JSONArray(eventDetailsJson);

					match1 = new JSONObject();
					for (int i = 0; i < threeObject1.length(); i++) {
						match1 = threeObject1.getJSONObject(i);
						HashMap<String, String> map1 = new HashMap<String, String>();
						match1.getString("Commentary");

						// Each event's Time and Extra_Time become two texts. With Time 45 and
						// Extra_Time 2, English gives time "45+" and extratime "2'", while Arabic
						// gives extratime "'45+" and time "2". With Extra_Time 0, English gives
						// time "45'" and Arabic "'45", both with an empty extratime.
						map1.put(
								"extratime",
								match1.getString("Extra_Time")
										+ "'");
						map1.put("comentry", match1.getString("Commentary"));
						// Only the exact text "0" counts as no extra time; any other value,
						// including an empty one, takes the extra-time branch.
						if (!match1.getString("Extra_Time").equals("0")) {
							if (getIntent().getExtras().getString("language")
									.equalsIgnoreCase("ar")) {

								map1.put(
										"extratime",
										"'" + match1.getString("Time") + "+");
								map1.put("time", match1.getString("Extra_Time"));
							} else {
								map1.put(
										"extratime",
										match1.getString("Extra_Time")
												+ "'");
								map1.put("time",
										match1.getString("Time") + "+");

							}
						} else {
							if (getIntent().getExtras().getString("language")
									.equalsIgnoreCase("ar")) {
								map1.put("extratime", "");
								map1.put("time", "'" + match1.getString("Time"));
							} else {
								map1.put("extratime", "");
								map1.put("time", match1.getString("Time") + "'");
							}
						}
						map1.put("eventid", match1.getString("Event_ID"));
						events.add(map1);
					}
					// runOnUiThread, called from this worker, queues the swap before the task
					// queues its own result, so onPostExecute builds its adapter on the new list.
					runOnUiThread(new Runnable() {
						public void run() {
							scoring = events;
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
			return responseObject;

		}

		/**
		 * Decodes the named asset file into a Bitmap. If the file can't be opened, the error is
		 * printed and a null stream is passed to decodeStream.
		 */
		private Bitmap getBitmapFromAsset(String strName) {
			AssetManager assetManager = getAssets();
			InputStream istr = null;
			try {
				istr = assetManager.open(strName);

			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			return bitmap;
		}

		/**
		 * Sets a new LiveScoreListBinder over scoring on each run. It then calls fantasyData
		 * whatever the outcome, so the FantasyAsync that follows always gets to dismiss the
		 * first-load dialog.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {

				ListView l = (ListView) findViewById(R.id.listvw);

				LiveScoreListBinder b = new LiveScoreListBinder(ScoreActivity.this, scoring,ScoreActivity.this.getAssets());
				l.setAdapter(b);

			} catch (Exception e) {
				e.printStackTrace();
			}
			fantasyData();
		}
	}

	/**
	 * Runs one fantasy-points request. It fills the fantasy header, rebuilds both player lists and
	 * their point breakdowns, and binds the left and right lists to them on the UI thread.
	 */
	class FantasyAsync extends AsyncTask<String, Void, String> {
		String dataJson, homeClub, responseObject, matchDetailsJson,
				homeClubDetailsJson, awayClubDetailsJson, playerPointsJson,
				AwayClub;
		JSONObject match, match1, match2;
		// This task's own request, as in LiveScoreAsync.
		HttpClient client = ScoreActivity.this.client;
		HttpPost httppost = ScoreActivity.this.httppost;

		/**
		 * The JSON strings are nested as in the live response. It reads Match_Details, the home
		 * and away player arrays, and one shared Match_Player_Points_Details array that addPoints
		 * splits per player.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {

				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils
							.toString(httpresponse.getEntity());
					JSONObject oneObject = new JSONObject(result1);
					dataJson = oneObject.getString("d");

					JSONObject twoObject = new JSONObject(dataJson);
					responseObject = twoObject.getString("responseobject");

					JSONObject Objec1 = new JSONObject(responseObject);
					matchDetailsJson = Objec1.getString("Match_Details");

					JSONObject Objec2 = new JSONObject(responseObject);
					homeClubDetailsJson = Objec2
							.getString("Match_Home_Club_Details");
					new JSONObject(responseObject);
					awayClubDetailsJson = Objec2
							.getString("Match_Away_Club_Details");
					new JSONObject(responseObject);
					playerPointsJson = Objec2
							.getString("Match_Player_Points_Details");
					JSONArray threeObject = new JSONArray(matchDetailsJson);

					match = new JSONObject();
					for (int i = 0; i < threeObject.length(); i++) {
						match = threeObject.getJSONObject(i);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									((TextView) findViewById(R.id.colonfp)).setText(":");
									Shader textShader = new LinearGradient(
											0f,
											20f,
											0,
											5f,
											new int[] { Color.GREEN, Color.CYAN },
											new float[] { 0f, 1f },
											Shader.TileMode.CLAMP);

									hmclubscr = (TextView) findViewById(R.id.hmclubscrfp);
									hmclubscr
											.setText(match.getString("Home_Club_Score"));
									hmclubscr.getPaint()
											.setShader(textShader);

									colon = (TextView) findViewById(R.id.colonfp);
									colon.getPaint().setShader(textShader);

									awayclbscr = (TextView) findViewById(R.id.awayclbscrfp);
									awayclbscr
											.setText(match
													.getString("Away_Club_Score"));
									awayclbscr.getPaint().setShader(
											textShader);

									homeclub = (TextView) findViewById(R.id.home_clbfp);
									homeclub.setText(match
											.getString("Home_Club_Name")
											.toUpperCase());
									homeClub = match.getString(
											"Home_Club_Name").toUpperCase();
									awayclub = (TextView) findViewById(R.id.away_clbfp);
									awayclub.setText(match
											.getString("Away_Club_Name")
											.toUpperCase());
									AwayClub = match.getString(
											"Away_Club_Name").toUpperCase();
									match.getString("Home_Club_Logo");
									match.getString("Away_Club_Logo");
									ImageView imageView1 = (ImageView) findViewById(R.id.homeclblogofp);
									ImageView imageView2 = (ImageView) findViewById(R.id.awayclblogofp);
									Picasso.with(ScoreActivity.this)
											.load(match
													.getString("Home_Club_Logo"))
											.networkPolicy(NetworkPolicy.NO_CACHE)
											.into(imageView1);
									Picasso.with(ScoreActivity.this)
											.load(match
													.getString("Away_Club_Logo"))
											.networkPolicy(NetworkPolicy.NO_CACHE)
											.into(imageView2);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (java.lang.NumberFormatException e) {
								}

							}

						});
					}

					// The player lists are filled anew and replace the shown ones together on the UI
					// thread, where the list taps read them.
					final ArrayList<HashMap<String, String>> homePlayers = new ArrayList<HashMap<String, String>>();

					JSONArray threeobject = new JSONArray(
							homeClubDetailsJson);
					match1 = new JSONObject();
					for (int i = 0; i < threeobject.length(); i++) {
						match1 = threeobject.getJSONObject(i);
						HashMap<String, String> map1 = new HashMap<String, String>();

						// Each home row holds playername, playerpt, clubname, playerabv, playerid
						// and playerimage; a position abbreviation X is stored as " (X)".
						map1.put("playername",
								match1.getString("Player_Name"));
						map1.put("playerpt", match1.getString("Points"));
						// Club names come from the first entry of Match_Details. If that array is
						// empty, getJSONObject(0) throws and abandons the rest of the parse. The lists
						// shown then keep their old rows.
						map1.put(
								"clubname",
								threeObject.getJSONObject(0)
										.getString("Home_Club_Name")
										.toUpperCase());
						map1.put(
								"playerabv",
								" ("
										+ match1.getString("Position_Abbreviation")
										+ ")");
						map1.put("playerid", match1.getString("Player_ID"));
						map1.put("playerimage",
								match1.getString("Player_Image"));

						homePlayers.add(map1);
					}

					final ArrayList<HashMap<String, String>> awayPlayers = new ArrayList<HashMap<String, String>>();
					JSONArray fourobj = new JSONArray(
							awayClubDetailsJson);
					match2 = new JSONObject();
					for (int i = 0; i < fourobj.length(); i++) {
						match2 = fourobj.getJSONObject(i);
						HashMap<String, String> map2 = new HashMap<String, String>();

						// Away rows use awayplayername and awayplayerabv where home rows use
						// playername and playerabv; the right-list tap handler reads
						// awayplayername.
						map2.put("awayplayername",
								match2.getString("Player_Name"));
						map2.put("playerpt",
								match2.getString("Points"));
						map2.put(
								"clubname",
								threeObject.getJSONObject(0)
										.getString("Away_Club_Name")
										.toUpperCase());
						map2.put(
								"awayplayerabv",
								" ("
										+ match2.getString("Position_Abbreviation")
										+ ")");
						map2.put("playerid", match2.getString("Player_ID"));
						map2.put("playerimage",
								match2.getString("Player_Image"));
						awayPlayers.add(map2);
					}

					// The point lists are built only after both player lists have parsed.
					final ArrayList<HashMap<String, HashMap<String, String>>> homePoints = new ArrayList<HashMap<String, HashMap<String, String>>>(),
							awayPoints = new ArrayList<HashMap<String, HashMap<String, String>>>();
					// addPoints reads playerPointsJson, set earlier in this same call, and appends
					// one map per player in list order, keeping the point lists aligned with the
					// player lists.
					addPoints(homePlayers, homePoints);
					addPoints(awayPlayers, awayPoints);
					// All four fields change in one UI-thread step, so a tap between refreshes
					// never pairs a new player list with old point maps.
					runOnUiThread(new Runnable() {
						public void run() {
							matchDetails = homePlayers;
							matchDetails1 = awayPlayers;
							playerPointsDetailsLeft = homePoints;
							playerPointsDetailsRight = awayPoints;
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
			return responseObject;

		}

		private Bitmap getBitmapFromAsset(String strName) {
			AssetManager assetManager = getAssets();
			InputStream istr = null;
			try {
				istr = assetManager.open(strName);

			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			return bitmap;
		}

		/**
		 * For each player, in order, collects every points entry with the same Player_ID into a
		 * map keyed "0", "1", … by match order. A player with no entries gets a single row of
		 * empty strings under "0". For example, two entries for one player give keys "0" and "1",
		 * and PlayerSquadDetail then shows two rows. The parameters shadow the activity fields of
		 * the same names, so only the lists passed in are filled. Each player costs one scan of
		 * the whole points array.
		 */
		private void addPoints(
				ArrayList<HashMap<String, String>> matchDetails,
				ArrayList<HashMap<String, HashMap<String, String>>> playerPointsDetailsLeft) {

			try {
				int key = 0;

				JSONArray pointsArray = new JSONArray(playerPointsJson);

				for (int k = 0; k < matchDetails.size(); k++) {
					key = 0;

					HashMap<String, HashMap<String, String>> data = new HashMap<String, HashMap<String, String>>();

					for (int j = 0; j < pointsArray.length(); j++) {

						JSONObject pointsJson = pointsArray.getJSONObject(j);

						// Check and compare player Id with each other
						if (matchDetails.get(k).get("playerid")
								.equals(pointsJson.get("Player_ID"))) {

							// Reached only when the player's id String equals the raw JSON value
							// of Player_ID, so an id that arrives as a JSON number never matches.
							HashMap<String, String> mapp = new HashMap<String, String>();

							mapp.put("attr", pointsJson.getString("Activity_Action"));
							mapp.put("points", pointsJson
									.getString("Points"));
							mapp.put("value", pointsJson.getString("Value"));
							data.put(String.valueOf(key), mapp);
							// key counts this player's matches, so the rows get gap-free keys in
							// points-array order.
							key++;
						}
					}
					// Players without any activity get one empty row
					if (key == 0) {

						HashMap<String, String> mapp = new HashMap<String, String>();

						mapp.put("attr", "");
						mapp.put("points", "");
						mapp.put("value", "");
						data.put(String.valueOf(key), mapp);

					}
					playerPointsDetailsLeft.add(data);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Rebinds both lists to new adapters over the swapped-in lists. The dialog made by the
		 * first LiveScoreAsync is dismissed only on the first pass. After that firstTimeLoading
		 * stays false and refreshes show no dialog.
		 */
		@Override
		protected void onPostExecute(String result) {

			ListView l = (ListView) findViewById(R.id.listViewleft);
			Fantasyptsbinderleft b = new Fantasyptsbinderleft(
					ScoreActivity.this, matchDetails, getAssets());
			l.setAdapter(b);

			ListView l1 = (ListView) findViewById(R.id.listviewright);
			Fantasyptsbinderright b1 = new Fantasyptsbinderright(
					ScoreActivity.this, matchDetails1, getAssets());
			l1.setAdapter(b1);
			// pDialog exists here on the first pass because the LiveScoreAsync that chained to
			// this task made it in its onPreExecute.
			if (firstTimeLoading)
				pDialog.dismiss();
			firstTimeLoading = false;
		}
	}

	/**
	 * Downloads the full player list into the Player table while a progress dialog counts up, then
	 * starts the live request. loadState stays "0" until every row is stored and committed, and
	 * the counter thread stops once it reads "1".
	 */
	class GetPlayerStats extends AsyncTask<String, String, String> {
		String dataJson, responseObject, success, loadState = "0";
		int tick = 0;

		/**
		 * initDB runs before the request, so the table is emptied even if the download then fails.
		 */
		@Override
		protected void onPreExecute() {
			initDB();
			customizeDialog = new CustomProgressBar(ScoreActivity.this,getAssets());
			customizeDialog.setTitle(getResources().getString(R.string.gettingplayerlist));
			customizeDialog.progressBar.setProgress(0);
			customizeDialog.progressBar.setSecondaryProgress(0);
			customizeDialog.setCancelable(false);

			customizeDialog.progressBar
					.setProgressDrawable(getResources()
							.getDrawable(R.drawable.custom_progressbar));
			customizeDialog.setCanceledOnTouchOutside(false);
			customizeDialog.show();
		}

		/**
		 * A separate counter thread moves the bar while this worker waits on the request and the
		 * inserts. The final value of 100 is published after both, whatever the outcome.
		 */
		@Override
		protected String doInBackground(String... urls) {

			try {
				// Advances the progress bar until the player list is stored
				Thread pollThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// Ticks every 800 ms and caps the shown value at 100. For example, tick 50
						// comes after about 40 s and shows 50%, and from about 80 s on the bar
						// stays at 100.
						while (loadState.equals("0")) {
							tick++;
							try {
								Thread.sleep(800);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (tick > 100) {
								publishProgress("100");
							} else
								publishProgress(String.valueOf(tick));
						}
					}
				});
				pollThread.start();
				// Uses the shared client and httppost as they stand when this line runs;
				// getPlayerStats set them just before starting the task.
				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					resultU = EntityUtils.toString(httpresponse
							.getEntity());
					JSONObject oneObject = new JSONObject(resultU);
					dataJson = oneObject.getString("d");
					JSONObject twoObject = new JSONObject(dataJson);
					responseObject = twoObject.getString("responseobject");
					success = twoObject.getString("success");

					// Here responseobject is itself a JSON array string, with one object per
					// player.
					playersStats = new JSONArray(responseObject);

					// database insertion

					String sql = "INSERT INTO Player VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
					// One compiled statement is rebound for each player inside a single
					// transaction, so all rows are committed together.
					SQLiteStatement statement = sampleDB.compileStatement(sql);

					sampleDB.beginTransaction();
					for (int i = 0; i < playersStats.length(); i++) {
						statement.clearBindings();
						// pk takes the array index; initDB emptied the table first, so the indexes
						// 0 … n-1 can't collide.
						statement.bindLong(1, i);
						statement.bindString(2, playersStats.getJSONObject(i)
								.getString("Assist"));
						// Numeric fields must be integer strings. Integer.parseInt throws
						// NumberFormatException for anything else, and none of the catches below
						// handle it.
						statement.bindLong(3, Integer.parseInt(playersStats
								.getJSONObject(i).getString("Best_Player")));
						statement.bindLong(4, Integer.parseInt(playersStats
								.getJSONObject(i).getString("Clean_Sheet")));
						statement.bindString(5, playersStats.getJSONObject(i)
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
						statement.bindLong(15, Integer.parseInt(playersStats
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
						statement.bindLong(22, Integer.parseInt(playersStats
								.getJSONObject(i).getString("Points_Per_Game")));
						statement
								.bindLong(
										23,
										Integer.parseInt(playersStats
												.getJSONObject(i)
												.getString(
														"Points_Per_Gameweek")));
						statement.bindString(24,
								playersStats.getJSONObject(i).getString(
										"Position_Abbreviation"));
						statement.bindString(25, playersStats.getJSONObject(i)
								.getString("Position_ID"));
						statement.bindString(26, playersStats.getJSONObject(i)
								.getString("Position_Name"));
						// Price_Fall and Price_Rise are parsed as floats and truncated toward
						// zero: "1.5" is stored as 1, and "-0.5" as 0.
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
						statement
								.bindLong(
										32,
										Integer.parseInt(playersStats
												.getJSONObject(i)
												.getString("Transfers_In_Gameweek")));
						statement.bindLong(33, Integer.parseInt(playersStats
								.getJSONObject(i).getString("Transfers_Out")));
						statement
								.bindLong(
										34,
										Integer.parseInt(playersStats
												.getJSONObject(i)
												.getString("Transfers_Out_Gameweek")));
						// Value keeps its fraction: "7.5" is stored as the REAL 7.5.
						statement.bindDouble(35,
								Float.parseFloat(playersStats.getJSONObject(i).getString("Value")));
						statement.bindLong(36, Integer.parseInt(playersStats
								.getJSONObject(i).getString("Yellow_Card")));

						statement.execute();
					}
					// Commits only when the loop has finished; the rows are visible to other
					// readers after endTransaction.
					sampleDB.setTransactionSuccessful();
					sampleDB.endTransaction();

					// Setting "1" ends the counter thread's loop at its next check, at most about
					// 800 ms later.
					loadState = "1";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Published after every outcome, so the bar always finishes at 100%.
			publishProgress("100");
			return null;

		}

		/**
		 * Runs on the UI thread. It shows the value both as the bar position and as text such as
		 * "42%".
		 */
		@Override
		protected void onProgressUpdate(String... progress) {
			customizeDialog.progressBar.setProgress(Integer
					.parseInt(progress[0]));
			customizeDialog.setMessage(progress[0] + "%");
		}

		/**
		 * Marks the player list as loaded and calls liveScoreData, which in turn starts the
		 * fantasy request.
		 */
		@Override
		protected void onPostExecute(String result) {
			playersLoaded = true;
			liveScoreData();
		}

	}

	/**
	 * Lists one player's point rows from an addPoints map. A list position maps to a key through
	 * String.valueOf(pos), so the keys must run from "0" to size-1 without gaps, as addPoints
	 * writes them.
	 */
	public class PlayerSquadDetail extends BaseAdapter {

		LayoutInflater inflater;
		HashMap<String, HashMap<String, String>> menu;
		ViewHolder holder;

		/**
		 * Keeps the map it is given and reads it on every getView; it makes no copy.
		 */
		public PlayerSquadDetail(Activity act,
				HashMap<String, HashMap<String, String>> map) {
			menu = map;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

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

		/**
		 * Reuses a recycled row and its ViewHolder from the tag when one is passed in. Otherwise
		 * it inflates playersquaddetaillist and stores a new holder on it.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				vi = inflater
						.inflate(R.layout.playersquaddetaillist, null);

				holder = new ViewHolder();

				holder.tvAttribute = (TextView) vi.findViewById(R.id.attribute);

				holder.tvValue = (TextView) vi.findViewById(R.id.points);

				holder.tvPoints = (TextView) vi.findViewById(R.id.value);

				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();
			holder.tvAttribute.setTypeface(ScoreActivity.t);

			holder.tvValue.setTypeface(ScoreActivity.t);

			holder.tvPoints.setTypeface(ScoreActivity.t);

			holder.tvPoints.setTextColor(Color.parseColor("#00FF00"));

			// AttributeName
			holder.tvAttribute.setText(menu.get(String.valueOf(pos)).get("attr"));

			if (!menu.get(String.valueOf(pos)).get("points").equals("")) {
				holder.tvPoints
						.setText(menu.get(String.valueOf(pos)).get(
								"points"));
			} else {
				holder.tvPoints
						.setText(menu.get(String.valueOf(pos)).get(
								"points"));
			}
			// A non-empty value is wrapped in parentheses, e.g. "2" shows "(2)". The empty row of
			// a player without activity shows nothing.
			if (!menu.get(String.valueOf(pos)).get("value").equals("")) {
				holder.tvValue.setText("(" + menu.get(String.valueOf(pos)).get("value") + ")");
			} else {
				holder.tvValue
						.setText(menu.get(String.valueOf(pos)).get("value"));
			}

			return vi;
		}

		/**
		 * Holds the three row views so recycled rows don't look them up again.
		 */
		class ViewHolder {

			// AttributeValue
			TextView tvValue;
			// AttributeName
			TextView tvAttribute;
			// PointsValue
			TextView tvPoints;
		}

	}

	/**
	 * Shows a dialog that can't be cancelled with the back key or by a tap outside. Settings opens
	 * the system wireless settings, and Cancel finishes this activity. Each call builds a new
	 * dialog.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect").setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(i);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE, compared ignoring case,
	 * reports connected. Networks with other type names don't count.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected()) {
					haveConnectedMobile = true;
				}
			}
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
}
