/*
 * Shows a screen where the signed-in user picks clubs for reminders and chooses whether to be
 * reminded one hour before a gameweek deadline, beside a sliding navigation menu and a sliding
 * ranking panel. On start, three POST requests run one after another. The ranking figures fill the
 * ranking panel. The saved reminder then sets the deadline checkbox and supplies the saved club
 * IDs. The club list then builds the checkbox grid with those IDs ticked. Each request-building
 * method stores its client and request in the shared client and httppost fields, and the AsyncTask
 * it starts reads them in the background, so a task must start right after its own request is
 * built. One progress dialog opens in the ranking task and closes in the club task at the end of
 * the chain, while Save posts the ticked clubs through its own task and dialog.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State below is shared by the menu, the two panels and the request chain, and the nested tasks
 * read and write it directly.
 */
public class Notification extends Activity {

	/**
	 * Replaced by each request-building method, and the task started right after reads it in
	 * doInBackground.
	 */
	HttpClient client;
	/**
	 * The "user" preferences file; userid and squadid are kept as strings and parsed to integers
	 * for the request bodies.
	 */
	SharedPreferences prefs;
	/**
	 * Saved preflanguage, falling back to the device language. "en" in any case picks one slide
	 * direction and every other value the mirrored one, and it is also sent as Language in each
	 * request.
	 */
	String languageToLoad;
	/**
	 * Menu slide distance, 70% of the screen width; for example, 1080 px wide gives (int)(1080 *
	 * .7) = 756.
	 */
	private int panelWidth, rightWidth;
	/**
	 * isExpanded tracks the open navigation menu and isrankExpanded the open ranking panel. Menu
	 * rows respond only while the first is true and the second false.
	 */
	private boolean isExpanded, isrankExpanded;
	/**
	 * JSON text of the last request body, overwritten by each request builder.
	 */
	String message = "";
	private LinearLayout slidingPanel,rankingPanel;
	/**
	 * Arial face loaded once in init and reused by both adapters, so init must run before any list
	 * binds.
	 */
	Typeface t;
	/**
	 * map holds the ten menu rows. allClubDetails is rebuilt by GetClubs with club_id and
	 * club_name, plus checked once the user toggles a box.
	 */
	List<HashMap<String, String>> map, allClubDetails;
	/**
	 * Scratch maps: data for each menu row in onCreate, clubdetail for each parsed club.
	 */
	HashMap<String, String> data, clubdetail;
	/**
	 * Progress dialog opened by UpdateRankingD or SetremindersAsnyc, and dismissed by GetClubs or
	 * SetremindersAsnyc.
	 */
	Custom pDialog;
	Custom.Builder builder;
	/**
	 * result1 receives the raw body of the most recent 200 response from whichever task ran last.
	 */
	String result1 = "", resultU = "";
	private DisplayMetrics metrics;
	/**
	 * Request built by the last request method, always paired with the client built in the same
	 * call.
	 */
	HttpPost httppost;
	/**
	 * Kept as fields so the panels can be resized later, for example when the ranking panel is
	 * widened to full screen on opening.
	 */
	FrameLayout.LayoutParams slidingPanelParameters,rankingPanelParameters;
	
	/**
	 * Overridden with an empty body, so the back key does not leave this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Applies the Arial face to each label and value of the ranking panel, the menu title and the
	 * reminder form. Every id must exist in the notification layout, or the matching setTypeface
	 * call throws a NullPointerException.
	 */
	private void init() {
		t = Typeface.createFromAsset(this.getAssets(), "fonts/ARIAL.ttf");

		TextView rankTitle = (TextView) findViewById(R.id.notification_rankingupdatetitle);
		TextView managerLabel = (TextView) findViewById(R.id.notification_rankingupdate_managertv);
		TextView managerName = (TextView) findViewById(R.id.notification_rankingupdate_labeltv);
		TextView rankingLabel = (TextView) findViewById(R.id.notification_rankingupdate_rankingtv);

		TextView totalPlayersLabel = (TextView) findViewById(R.id.notification_rankingupdate_totalplayers);
		TextView totalPlayersValue = (TextView) findViewById(R.id.notification_rankingupdate_totalplayerstv);

		TextView pointsLabel = (TextView) findViewById(R.id.notification_rankingupdate_points);
		TextView pointsOverallLabel = (TextView) findViewById(R.id.notification_rankingupdate_overall);
		TextView pointsGameweekLabel = (TextView) findViewById(R.id.notification_rankingupdate_gameweek);
		TextView pointsOverallValue = (TextView) findViewById(R.id.notification_rankingupdate_overall_points);
		TextView pointsGameweekValue = (TextView) findViewById(R.id.notification_rankingupdate_gameweekpoints);

		TextView ranksLabel = (TextView) findViewById(R.id.notification_rankingupdate_ranks);
		TextView ranksOverallLabel = (TextView) findViewById(R.id.notification_rankingupdate_ranks_overall);
		TextView ranksGameweekLabel = (TextView) findViewById(R.id.notification_rankingupdate_ranks_gamweek);
		TextView ranksOverallValue = (TextView) findViewById(R.id.notification_rankingupdate_overallrank);
		TextView ranksGameweekValue = (TextView) findViewById(R.id.notification_rankingupdate_gameweekrank);

		TextView teamFinanceLabel = (TextView) findViewById(R.id.notification_rankingupdate_teamfinance);
		TextView teamValueLabel = (TextView) findViewById(R.id.notification_rankingupdate_teamvalue);
		TextView inTheBankLabel = (TextView) findViewById(R.id.notification_rankingupdate_inthebank);
		TextView transfersLabel = (TextView) findViewById(R.id.notification_rankingupdate_transfers);
		TextView completeLabel = (TextView) findViewById(R.id.notification_rankingupdate_complete);
		TextView availableLabel = (TextView) findViewById(R.id.notification_rankingupdate_available);
		TextView wildcardLabel = (TextView) findViewById(R.id.notification_rankingupdate_wildcard);
		TextView pointsDeductedLabel = (TextView) findViewById(R.id.notification_rankingupdate_pointsdeducted);
		TextView teamValue = (TextView) findViewById(R.id.notification_rankingupdate_teamvalue_tv);
		TextView inTheBank = (TextView) findViewById(R.id.notification_rankingupdate_inthebank_tv);
		TextView complete = (TextView) findViewById(R.id.notification_rankingupdate_complete_tv);
		TextView available = (TextView) findViewById(R.id.notification_rankingupdate_available_tv);
		TextView wildcard = (TextView) findViewById(R.id.notification_rankingupdate_wildcard_tv);
		TextView pointsDeducted = (TextView) findViewById(R.id.notification_rankingupdate_pointsdeducted_tv);
		TextView historyGameweek = (TextView) findViewById(R.id.textView1);
		TextView historyPointsDeducted = (TextView) findViewById(R.id.notification_rankingupdate_history2);
		TextView editProfile = (TextView) findViewById(R.id.editprof);
		
		editProfile.setTypeface(t);
		
		// The ranking panel title alone is bold.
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

		TextView navi_title = (TextView) findViewById(R.id.notification_navimenutitle);
		navi_title.setTypeface(t);

		TextView title = (TextView) findViewById(R.id.notification_title);
		TextView publicLeagueLabel = (TextView) findViewById(R.id.notifyme_tv);
		TextView privateLeagueLabel = (TextView) findViewById(R.id.chooseyourteam);
		CheckBox beforeDeadline = (CheckBox) findViewById(R.id.onehourbefore_cb);
		Button save = (Button) findViewById(R.id.savebutton);

		save.setTypeface(t);
		title.setTypeface(t);
		publicLeagueLabel.setTypeface(t);
		privateLeagueLabel.setTypeface(t);
		beforeDeadline.setTypeface(t);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first, so findViewById in init and in the tasks started by RankingData
		// finds its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		builder = new Custom.Builder(this);
		metrics = new DisplayMetrics();
		// The screen size read here drives both panel widths below.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// prefs and languageToLoad must be set before RankingData, which reads both to build its
		// request.
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault()
				.getLanguage());

		init();

		// Starts the ranking, reminders and clubs chain in the background while the rest of
		// onCreate wires the UI.
		RankingData();

		// navimenu needs at least ten entries. The row index is what MenuBinder's click switch
		// uses; for example, index 3 opens the ranking panel and index 9 logs out.
		String[] temp = getResources().getStringArray(R.array.navimenu);

		map = new ArrayList<HashMap<String, String>>();

		// Each row is a fresh map, since the list keeps a reference to every map added.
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

		ListView lv = (ListView) findViewById(R.id.notification_menulist);
		MenuBinder b = new MenuBinder(Notification.this, map);
		lv.setAdapter(b);

		panelWidth = (int) (metrics.widthPixels * .7);
		rightWidth = (int) (metrics.widthPixels * .7);

		slidingPanel = (LinearLayout) findViewById(R.id.notificationpanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		// The content panel is forced to the full screen width.
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		
		rankingPanel = (LinearLayout) findViewById(R.id.notification_rankingupdatepanel);
		rankingPanelParameters = (FrameLayout.LayoutParams) rankingPanel.getLayoutParams();
		// The ranking panel starts at zero width, so it takes no space until it is opened.
		rankingPanelParameters.width = 0;
		rankingPanel.setLayoutParams(rankingPanelParameters);

		// When fromEditProfile is true, the ranking panel reopens at full width with the menu
		// marked open. The starting intent must carry extras.
		if (getIntent().getExtras().getBoolean("fromEditProfile")) {
			rankingPanel.setVisibility(View.VISIBLE);
			rankingPanelParameters.width = metrics.widthPixels;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			if (languageToLoad.equalsIgnoreCase("en")) {
				isrankExpanded = true;
				isExpanded = true;

				// English uses a negative offset and a 0 to 0.7 relative move; the else branch
				// mirrors both signs.
				new ExpandAnimation(slidingPanel, -panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			} else {
				isrankExpanded = true;
				isExpanded = true;

				new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			}
		}

		TextView gameweekHistory = (TextView) findViewById(R.id.textView1);
		// Opens GameweekHistory with userid and language, and this screen stays on the back stack.
		gameweekHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent history = new Intent(Notification.this,
						GameweekHistory.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
			}
		});

		TextView transferHistory = (TextView) findViewById(R.id.notification_rankingupdate_history2);
		// Opens TransferHistory with the same two extras, keeping this screen.
		transferHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent history = new Intent(Notification.this,
						TransferHistory.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
			}
		});

		TextView editProfileTextview = (TextView) findViewById(R.id.editprof);
		// Opens EditProfile with userid, squadid, language and act 8, then finishes this screen.
		editProfileTextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent editProfileIntent = new Intent(Notification.this,
						EditProfile.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("squadid", prefs.getString("squadid", ""));
				b.putString("language", languageToLoad);
				b.putInt("act", 8);
				editProfileIntent.putExtras(b);
				startActivity(editProfileIntent);
				finish();
			}
		});

		ImageView im = (ImageView) findViewById(R.id.notificationlmenu);
		// Toggles the menu. isExpanded is flipped as the animation starts, so the next tap runs
		// the opposite one.
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (languageToLoad.equalsIgnoreCase("en")) {
					if (!isExpanded) {
						isExpanded = true;

						new ExpandAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f);

					} else {
						isExpanded = false;
						
						new CollapseAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f, 0);

					}
				} else {
					if (!isExpanded) {
						isExpanded = true;

						new ExpandAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f);

					} else {
						isExpanded = false;
					
						new CollapseAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f, 0);
					}
				}
			}

		});

		RelativeLayout statslayout = (RelativeLayout) findViewById(R.id.notificationdetails);
		// A tap on the content area only closes an open menu; it never opens one.
		statslayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (isExpanded) {
					isExpanded = false;

					if (languageToLoad.equalsIgnoreCase("en"))
						new CollapseAnimation(
								slidingPanel,
								-panelWidth,
								Animation.RELATIVE_TO_SELF,
								0.7f,
								Animation.RELATIVE_TO_SELF,
								0.0f,
								Animation.ABSOLUTE,
								0.0f,
								Animation.ABSOLUTE,
								0.0f,0);
					else
						new CollapseAnimation(
								slidingPanel,
								panelWidth,
								Animation.RELATIVE_TO_SELF,
								-0.7f,
								Animation.RELATIVE_TO_SELF,
								0.0f,
								Animation.ABSOLUTE,
								0.0f,
								Animation.ABSOLUTE,
								0.0f,0);
				}
			}
		});

		ImageView iv = (ImageView) findViewById(R.id.notification_rankingupdatelmenu);
		// Acts only while the ranking panel is open. Clearing isrankExpanded lets menu rows
		// respond again, and the panel is made INVISIBLE right after its collapse starts.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isrankExpanded) {

					if (languageToLoad.equalsIgnoreCase("en")) {
						new CollapseAnimation(rankingPanel,0,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1f,Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f,1);
					} else
						new CollapseAnimation(rankingPanel,0,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1f,Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f,1);
					isrankExpanded = false;
					rankingPanel.setVisibility(View.INVISIBLE);
				}
			}
		});

		Button setReminderButton = (Button) findViewById(R.id.savebutton);
		// Collects the ticked clubs into a comma list and posts it together with the deadline
		// flag.
		setReminderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String checkedClubs = new String();
				CheckBox beforeDeadline = (CheckBox) findViewById(R.id.onehourbefore_cb);
				String gw1HrBefore;
				// The flag travels as the string "true" or "false", not as a JSON boolean.
				if (beforeDeadline.isChecked()) {
					gw1HrBefore = "true";
				}
				else {
					gw1HrBefore="false";
				}
				GridView teamCheckboxes = (GridView) findViewById(R.id.teamcheckboxgridview);
				// Each club's box is asked of the grid's adapter by its position in allClubDetails,
				// so a scrolled grid reads the right clubs and clubs out of sight count as well.
				for (int i = 0; i < allClubDetails.size(); i++) {
					RelativeLayout parent = (RelativeLayout) teamCheckboxes.getAdapter().getView(i, null, teamCheckboxes);
					CheckBox cb = (CheckBox) parent.getChildAt(0);
					if(cb.isChecked()){
						// Each ID is followed by a comma; for example, ticked clubs 3 and 7 give
						// "3,7,".
						checkedClubs = checkedClubs+allClubDetails.get(i).get("club_id")+",";
					}
				}
				try {
					// Cuts the last comma, so "3,7," becomes "3,7". With nothing ticked,
					// lastIndexOf gives -1, substring throws, and the catch sends an empty string.
					checkedClubs = checkedClubs.substring(0,checkedClubs.lastIndexOf(","));
				} catch (Exception e) {
					checkedClubs = "";
					e.printStackTrace();
				}	
				setReminders(checkedClubs,gw1HrBefore);
			}
		});

	}

	/**
	 * Builds the ranking request and starts UpdateRankingD, whose completion calls getReminders,
	 * which in turn leads to getAllClubs.
	 */
	public void RankingData() {
		if (!haveNetworkConnection()) {

			// The dialog does not stop the method; the request below is still built and started.
			createNetErrorDialog();

		}

		// HTTP 1.1 with a UTF-8 content charset for the protocol parameters.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http on port 80 is registered for this client.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		// A thread-safe connection manager over that registry; a new client is made for every
		// request.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.ranking);

		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		try {

			object.put("Vender_ID", 1);
			// An empty or non-numeric squadid throws NumberFormatException, which the empty catch
			// swallows. That leaves out Squad_ID and every key after it, so the body is
			// {"Vender_ID":1}.
			object.put("Squad_ID", Integer.parseInt(prefs.getString("squadid","")));
			object.put("Language", languageToLoad);
			object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID", 1);

		} catch (Exception e) {
		}

		message = object.toString();
		StringEntity se;
		try {
			se = new StringEntity(message);
			// Marks the body as JSON for the server.
			se.setContentType("application/json");

			se.getContentLength();

			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		UpdateRankingD Status2;
		// The task reads the client and httppost fields just set, so nothing may rebuild them
		// before it runs.
		Status2 = new UpdateRankingD();
		Status2.execute("Ok");

	}

	/**
	 * Called from UpdateRankingD.onPostExecute. Asks for the user's saved reminder and starts
	 * GetremindersAsnyc, whose result is passed to getAllClubs.
	 */
	public void getReminders() {
		if (!haveNetworkConnection()) {

			createNetErrorDialog();

		}

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		client = new DefaultHttpClient(ccm, params);
		String getReminderUrl = getString(R.string.getreminder);

		httppost = new HttpPost(getReminderUrl);
		JSONObject object = new JSONObject();
		try {

			// User_ID is the first key here, so an unparsable userid leaves the body as {}.
			object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID", 1);
			object.put("Language", languageToLoad);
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

		GetremindersAsnyc Status2;
		Status2 = new GetremindersAsnyc();
		Status2.execute("Ok");

	}
	
	/**
	 * Posts the chosen clubs and the deadline flag. clubIds is comma-joined by the Save handler,
	 * for example "3,7", or empty when nothing is ticked.
	 */
	public void setReminders(String clubIds, String gameweek1HrBefore) {
		if (!haveNetworkConnection()) {

			createNetErrorDialog();

		}

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		client = new DefaultHttpClient(ccm, params);
		String setReminderUrl = getString(R.string.setreminder);

		httppost = new HttpPost(setReminderUrl);
		JSONObject object = new JSONObject();
		try {

			// User_ID is put first, so an unparsable userid sends {} with neither the clubs nor
			// the flag.
			object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID", 1);
			object.put("Language", languageToLoad);
			object.put("Vender_ID", 1);
			object.put("Club_IDs", clubIds);
			object.put("GW1HrBefore", gameweek1HrBefore);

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

		SetremindersAsnyc Status2;
		Status2 = new SetremindersAsnyc();
		Status2.execute("Ok");

	}
	
	/**
	 * Requests the full club list in the current language. favClubIds (the saved IDs, or null) is
	 * handed through GetClubs to the grid adapter, which ticks those clubs.
	 */
	public void getAllClubs(String[] favClubIds) {
		if (!haveNetworkConnection()) {

			createNetErrorDialog();

		}

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.getallclubs);

		httppost = new HttpPost(url);
		JSONObject object = new JSONObject();
		try {

			object.put("Vender_ID", 1);
			object.put("Language", languageToLoad);
			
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

		GetClubs Status;
		Status = new GetClubs();
		// The array passes through doInBackground unchanged and arrives in onPostExecute as its
		// result.
		Status.execute(favClubIds);

	}

	/**
	 * Adapter for the ten menu rows. Each row shows its name and a drawable found by name, and a
	 * click moves to the screen for its position.
	 */
	public class MenuBinder extends BaseAdapter {

		List<HashMap<String, String>> menu;
		ViewHolder holder;
		LayoutInflater inflater;
		Activity a;

		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			this.menu = map;
			this.a = act;
			this.inflater = (LayoutInflater) act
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

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			View vi = convertView;
			// Inflates only when the list hands over no recycled row; recycled rows carry their
			// ViewHolder as the tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.mainmenulist, null);

				holder = new ViewHolder();
				holder.tvMenuName = (TextView) vi
						.findViewById(R.id.mainmenu_listmenu);
				holder.image = (ImageView) vi
						.findViewById(R.id.mainmenu_listimage);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			holder.tvMenuName.setText(menu.get(pos).get("name"));
			holder.tvMenuName.setTypeface(t);
			// Resolves a drawable by name at runtime; for example, "ranking" becomes
			// "drawable/ranking". getIdentifier returns 0 for an unknown name, and getDrawable(0)
			// then throws Resources.NotFoundException.
			String uri = "drawable/" + menu.get(pos).get("image");
			int imageResource = vi.getContext()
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

			// A new listener is set on every bind, so a recycled row acts for the position it now
			// shows.
			vi.setOnClickListener(new View.OnClickListener() {
				Intent i;

				@Override
				public void onClick(View v) {

					// Rows do nothing unless the menu is open and the ranking panel is closed.
					if (isExpanded) {
						if (!isrankExpanded) {
							switch (pos) {
							// Restarts this screen with only the language extra, so
							// fromEditProfile reads false there.
							case 8:
								i = new Intent(Notification.this,
										Notification.class);
								Bundle b = new Bundle();
								b.putString("language", languageToLoad);
								i.putExtras(b);
								startActivity(i);
								finish();
								break;
							case 0:
								i = new Intent(Notification.this,
										MyTeamActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("language", languageToLoad);
								i.putExtras(bundle);
								startActivity(i);
								finish();
								break;
							case 3:
								// Opens the ranking panel at full width over this screen. The menu
								// stays marked open, and isrankExpanded now blocks further menu
								// taps until the panel is closed.
								rankingPanel.setVisibility(View.VISIBLE);
								rankingPanelParameters.width = metrics.widthPixels;
								rankingPanel.setLayoutParams(rankingPanelParameters);
								if (languageToLoad.equalsIgnoreCase("en")) {
									new ExpandAnimation(rankingPanel, 0,Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f);
								} else {
									new ExpandAnimation(rankingPanel, 0,Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f);
								}
								isrankExpanded = true;
								break;
							case 4:
								i = new Intent(Notification.this,
										MainActivity.class);
								Bundle bme = new Bundle();
								bme.putString("language", languageToLoad);
								i.putExtras(bme);
								startActivity(i);
								finish();
								break;

							case 1:
								i = new Intent(Notification.this,
										ManageTransfer.class);
								Bundle b1 = new Bundle();
								b1.putString("language", languageToLoad);
								i.putExtras(b1);
								startActivity(i);
								finish();
								break;
							case 2:
								i = new Intent(Notification.this,
										LatestPoints.class);
								Bundle b2 = new Bundle();
								b2.putString("language", languageToLoad);
								i.putExtras(b2);
								startActivity(i);
								finish();
								break;
							case 5:
								i = new Intent(Notification.this,
										PlayerStats.class);
								Bundle bun = new Bundle();
								bun.putString("language", languageToLoad);
								i.putExtras(bun);
								startActivity(i);
								finish();
								break;
							case 6:
								i = new Intent(Notification.this,
										LeagueTable.class);
								Bundle bu = new Bundle();
								bu.putString("language", languageToLoad);
								i.putExtras(bu);
								startActivity(i);
								finish();
								break;
							case 7:
								i = new Intent(Notification.this,
										LeagueRanking.class);
								Bundle bu1 = new Bundle();
								bu1.putString("language", languageToLoad);
								i.putExtras(bu1);
								startActivity(i);
								finish();
								break;
							case 9:
								// Logout: passes the registration_id from the SplashScreen
								// preferences as gcmdevicekey, then clears app_open, userid and
								// squadid before finishing.
								i = new Intent(Notification.this,
										LoginActivity.class);
								Bundle not = new Bundle();

								SharedPreferences gcmPrefs;
								gcmPrefs = getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
								String registrationId = gcmPrefs.getString("registration_id", "");
								not.putString("language", languageToLoad);
								not.putString("gcmdevicekey", registrationId);
								i.putExtras(not);
								startActivity(i);
								// This local prefs hides the field but opens the same "user" file.
								SharedPreferences prefs = getSharedPreferences(
										"user", Context.MODE_PRIVATE);
								// Each commit writes synchronously before the next line runs.
								prefs.edit().putString("app_open", "0")
										.commit();
								prefs.edit().putString("userid", "").commit();
								prefs.edit().putString("squadid", "").commit();
								finish();
								break;
							}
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
	 * Non-cancelable dialog. Settings opens the wireless settings and leaves this screen running,
	 * while Cancel finishes it.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Notification.this);
		builder.setMessage("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect").setCancelable(false)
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
	 * True when any network whose type name is WIFI or MOBILE, in any case, is connected; other
	 * types do not count.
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
	 * Last link of the start chain: parses the club list into allClubDetails, then fills the grid
	 * and closes the progress dialog.
	 */
	class GetClubs extends AsyncTask<String, Void, String[]> {
		String Item1;
		String Item2;
		String Item3;

		@Override
		protected void onPreExecute() {
			// Replaced on the UI thread before the request, so clubs from an earlier run are not
			// carried over.
			allClubDetails = new ArrayList<HashMap<String, String>>();
		}

		protected String[] doInBackground(String... urls) {
			try {
				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					// The answer is nested: the outer object's d is a JSON string whose
					// responseobject is itself a JSON array string of objects holding Club_ID and
					// Club_Name.
					JSONObject jObj = new JSONObject(result1);
					Item1 = jObj.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("success");
					Item3 = twoObject.getString("responseobject");
					Item3.substring(1, Item3.length() - 1);
					JSONArray ar = new JSONArray(Item3);
					for (int i = 0; i < ar.length(); i++) {
						clubdetail = new HashMap<String, String>();
						clubdetail.put("club_id", ar
								.getJSONObject(i).getString("Club_ID"));
						clubdetail.put("club_name",
								ar.getJSONObject(i).getString("Club_Name"));
						allClubDetails.add(clubdetail);
					}

					
				} else {
					// dialogs can only be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Notification.this);
							builder.setTitle("Alert")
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
			}
			
			// Returns the favClubIds given to execute on every outcome caught above.
			return urls;
		}

		@Override
		protected void onPostExecute(String[] result) {
			GridView teamCheckboxes = (GridView)findViewById(R.id.teamcheckboxgridview);
			// The adapter holds the same list object, so clubs parsed before any failure (possibly
			// none) become the grid's boxes.
			CheckBoxBinder teamCheckboxAdapter = new CheckBoxBinder(Notification.this,allClubDetails,result);
			teamCheckboxes.setAdapter(teamCheckboxAdapter);
			
			// Closes the dialog opened by UpdateRankingD, ending the loading state for the whole
			// chain.
			pDialog.dismiss();
		}
	}

	/**
	 * First link: shows the progress dialog, fetches the ranking figures and writes them to the
	 * ranking panel, then starts getReminders.
	 */
	class UpdateRankingD extends AsyncTask<String, Void, Void> {
		String Item1;
		String Item2;
		String Item3;

		@Override
		protected void onPreExecute() {
			// builder is shared with SetremindersAsnyc, so its message is set again before each
			// create.
			builder.setMessage(getResources().getString(
					R.string.progressloading));

			// create custom progress dialog
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);

		}

		protected Void doInBackground(String... urls) {

			try {
				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject jObj = new JSONObject(result1);
					Item1 = jObj.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					// Here responseobject is a JSON object string holding the ranking fields.
					Item2 = twoObject.getString("responseobject");
					final JSONObject threeObject = new JSONObject(Item2);
					// Views are written on the UI thread; threeObject is final so the Runnable can
					// capture it.
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								TextView manager = (TextView) findViewById(R.id.notification_rankingupdate_labeltv);
								// Each getString throws JSONException on a missing key, which
								// leaves that field and every later one unchanged.
								manager.setText(threeObject.getString("Manager"));
								TextView manager1 = (TextView) findViewById(R.id.notification_rankingupdate_totalplayerstv);
								manager1.setText(threeObject
										.getString("TotalPlayers"));
								TextView manager2 = (TextView) findViewById(R.id.notification_rankingupdate_overall_points);
								manager2.setText(threeObject
										.getString("Overall_Points"));
								TextView manager3 = (TextView) findViewById(R.id.notification_rankingupdate_gameweekpoints);
								manager3.setText(threeObject
										.getString("Gamweek_Points"));
								TextView manager4 = (TextView) findViewById(R.id.notification_rankingupdate_overallrank);
								manager4.setText(threeObject
										.getString("Overall_Rank"));
								TextView manager5 = (TextView) findViewById(R.id.notification_rankingupdate_gameweekrank);
								manager5.setText(threeObject
										.getString("Gameweek_Rank"));
								TextView manager6 = (TextView) findViewById(R.id.notification_rankingupdate_teamvalue_tv);
								manager6.setText(threeObject
										.getString("TeamValue"));
								TextView manager7 = (TextView) findViewById(R.id.notification_rankingupdate_inthebank_tv);
								manager7.setText(threeObject
										.getString("InTheBank"));
								TextView manager8 = (TextView) findViewById(R.id.notification_rankingupdate_complete_tv);
								manager8.setText(threeObject
										.getString("Complete"));
								TextView manager9 = (TextView) findViewById(R.id.notification_rankingupdate_available_tv);
								manager9.setText(threeObject
										.getString("Available"));
								TextView manager10 = (TextView) findViewById(R.id.notification_rankingupdate_wildcard_tv);
								manager10.setText(threeObject
										.getString("WildCard"));
								TextView manager11 = (TextView) findViewById(R.id.notification_rankingupdate_pointsdeducted_tv);
								manager11.setText(threeObject
										.getString("PointsDeducted"));
							} catch (JSONException e) {
								e.printStackTrace();
							}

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

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on every outcome caught in doInBackground, so the chain goes on and GetClubs
			// still closes the dialog.
			getReminders();//get previously set reminders
		}
	}
 
	/**
	 * Middle link: reads the saved reminder, sets the deadline checkbox and returns the saved club
	 * IDs for getAllClubs.
	 */
	class GetremindersAsnyc extends AsyncTask<String, Void, String[]> {
		String Item1;
		String Item2;
		String Item3;

		@Override
		protected void onPreExecute() {

		}

		protected String[] doInBackground(String... urls) {
			// Stays null when the request fails, the status is not 200 or parsing throws, and
			// getAllClubs then receives null.
			String[] clubIds = null;
			
			try {
				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject jObj = new JSONObject(result1);
					Item1 = jObj.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("responseobject");
					JSONArray ar = new JSONArray(Item2);
					// Only the first reminder entry is read; an empty array throws JSONException
					// and leaves clubIds null.
					final JSONObject reminderItem = ar.getJSONObject(0);
					// Split on a comma plus a space; for example, "3, 7" gives {"3","7"}, and a
					// string without that separator gives one element.
					clubIds = reminderItem.getString("Club_IDs").split(", ");
					
					runOnUiThread(new Runnable() {
						public void run() {
							CheckBox beforeDeadline = (CheckBox) findViewById(R.id.onehourbefore_cb);
							

							try {
								// Any value other than true, in any case, unticks the box.
								if (reminderItem.getString("GW1HrBefore").equalsIgnoreCase("true"))
									beforeDeadline.setChecked(true);
								else
									beforeDeadline.setChecked(false);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}else {
					// dialogs can only be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Notification.this);
							builder.setTitle("Alert")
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
			}
			return clubIds;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Called with null as well, so the club list always loads.
			getAllClubs(result);
		}
	}
	
	/**
	 * Posts the reminder settings behind its own progress dialog. Success shows nothing, and only
	 * a non-200 answer shows an alert.
	 */
	class SetremindersAsnyc extends AsyncTask<String, Void, Void> {
		String Item1;
		String Item2;
		String Item3;

		@Override
		protected void onPreExecute() {
			builder.setMessage(getResources().getString(
					R.string.progressloading));

			// create custom progress dialog
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);

		}

		protected Void doInBackground(String... urls) {

			try {
				HttpResponse httpresponse = client.execute(httppost);
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					

				}else {
					// dialogs can only be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Notification.this);
							builder.setTitle("Alert")
									.setMessage("No data received from server")
									.setPositiveButton("OK", null).show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Closes this task's dialog on every outcome caught in doInBackground.
			pDialog.dismiss();
		}
	}
	
	/**
	 * Grid adapter with one checkbox per club. A box is ticked from the saved club IDs unless the
	 * user has toggled it, in which case the club's checked entry wins.
	 */
	public class CheckBoxBinder extends BaseAdapter{

		List<HashMap<String, String>> items;
		ViewHolder holder;
		LayoutInflater inflater;
		Activity a;
		/**
		 * Saved club IDs from GetremindersAsnyc; may be null.
		 */
		String[] favClubIds;
		
		public CheckBoxBinder(Activity act,List<HashMap<String,String>> map,String[] favClub){
			this.items = map;
			this.a = act;
			favClubIds = favClub;
			inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		@Override
		public int getCount() {
			
			return items.size();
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
			if (convertView == null) {
				vi = inflater.inflate(R.layout.checkboxgridlist, null);

				holder = new ViewHolder();
				holder.teamName = (CheckBox) vi
						.findViewById(R.id.checkBox1);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// A recycled box drops the listener and tick of the club it showed before.
			holder.teamName.setOnCheckedChangeListener(null);
			// Starts unticked, then ticks on a case-insensitive match of club_id against any saved
			// ID.
			holder.teamName.setChecked(false);
			try {
				// A null favClubIds throws NullPointerException inside the try, so the box stays
				// unticked.
				for (int i = 0; i < favClubIds.length; i++) {
					if (items.get(pos).get("club_id")
							.equalsIgnoreCase(favClubIds[i])) {
						holder.teamName
								.setChecked(true);
						break;
					}
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
			// Once the user has ticked or unticked this club, its map keeps that for the next bind
			// and for Save.
			if (items.get(pos).containsKey("checked"))
				holder.teamName.setChecked(items.get(pos).get("checked").equals("true"));
			// The listener is attached only after the tick is restored, so restoring never writes
			// a checked entry; only later changes do.
			holder.teamName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton box, boolean isChecked) {
					// Stored as "true" or "false", read back above on the next bind, and by Save
					// through a fresh getView.
					items.get(pos).put("checked", String.valueOf(isChecked));
				}
			});
			
			holder.teamName.setText(items.get(pos).get("club_name"));
			holder.teamName.setTypeface(t);
			
			return vi;
		
		}

		
		class ViewHolder {
			CheckBox teamName;
		}
	}
}
