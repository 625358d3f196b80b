/*
 * Shows one screen of a fantasy-football app: a list of the top players for a chosen statistic, a
 * left slide-out navigation menu and a ranking panel with the user's points, ranks and team
 * finances. onCreate sets the fonts, then RankingData posts a ranking request. When UpdateRankingD
 * finishes, it always calls playerStats("TS"), which posts a stats request through
 * PlayerStatsAsnyc and binds the rows to statsAdapter. Both requests share the client, httppost,
 * pDialog and languageToLoad fields, so they run one after the other and not side by side. The
 * filter popup and the menus then call playerStats again or start other activities.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Back is ignored, so the screen is left only through the navigation menu, edit profile or the
 * history links. Whether the language is English decides the direction of every slide.
 */
public class PlayerStats extends Activity{

	/**
	 * Rebuilt by each request method and read later by the AsyncTask in doInBackground, so neither
	 * may be replaced between building a request and the task sending it.
	 */
	HttpClient client;
	HttpPost httppost;
	String message="";
	String languageToLoad;
	String result1="";
	String resultU="";
	/**
	 * Loading dialog shared by both tasks. UpdateRankingD creates it; PlayerStatsAsnyc reuses it
	 * while it is still showing, so it stays up across both loads.
	 */
	Custom pDialog;
	Custom.Builder builder;
	SharedPreferences prefs;
	ArrayList<HashMap<String, String>> statsData;
	HashMap<String, String> statDetails;
	/**
	 * True while the navigation panel is slid open. Menu rows react only when this is true and
	 * isrankExpanded is false.
	 */
	private boolean isExpanded;
	private boolean isrankExpanded;
	private DisplayMetrics metrics;
	/**
	 * 70% of the screen width, in pixels; on a 1080 px wide screen this is 756. It is passed, with
	 * its sign flipped by language, to the slide animations.
	 */
	private int panelWidth;
	private int rightWidth;
	private LinearLayout slidingPanel;
	FrameLayout.LayoutParams slidingPanelParameters;
	private LinearLayout rankingPanel;
	FrameLayout.LayoutParams rankingPanelParameters;
	/**
	 * Navigation rows in display order. The index of each row must match the case numbers in
	 * MenuBinder's click switch, so the two must be reordered together.
	 */
	List<HashMap<String, String>> map;
	HashMap<String, String> data;
	QuickAction quickAction;
	TextView mainTitle; 
	String mainTitleText;
	/**
	 * Typeface loaded in init and applied in both adapters' getView, so init must run before any
	 * list is bound.
	 */
	Typeface t;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before init and RankingData look up their views with
		// findViewById.
		setContentView(R.layout.playerstats);
	
		builder = new Custom.Builder(this);
		
		// The "user" preferences hold userid and squadid, which both requests and the history
		// screens read. The language defaults to the device locale when no preference is stored.
		prefs=getSharedPreferences("user", MODE_PRIVATE);
		languageToLoad=prefs.getString("preflanguage", Locale.getDefault().getLanguage());
		
		// Applies fonts before any request, because RankingData's results are written into views
		// that init has already styled.
		init();
		
		// Starts the ranking load. Its completion handler then starts the default "TS" stats load,
		// so this single call triggers both network requests.
		RankingData();

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		mainTitle = (TextView)findViewById(R.id.playerstats_title);
		
		// Each row pairs a label from R.array.navimenu with a drawable name; MenuBinder resolves
		// that name as "drawable/<image>". The array needs at least ten entries.
		String[] temp=getResources().getStringArray(R.array.navimenu);
		map=new ArrayList<HashMap<String, String>>();
		data=new HashMap<String, String>();
		data.put("name", temp[0]);
		data.put("image", "myteam");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[1]);
		data.put("image", "managetransfer");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[2]);
		data.put("image", "latestpoints");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[3]);
		data.put("image", "ranking");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[4]);
		data.put("image", "livescore");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[5]);
		data.put("image", "playerstats");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[6]);
		data.put("image", "leaguetable");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[7]);
		data.put("image", "leagueranking");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[8]);
		data.put("image", "notification");
		map.add(data);
		
		data=new HashMap<String, String>();
		data.put("name", temp[9]);
		data.put("image", "logout");
		map.add(data);
		
		ListView lv=(ListView)findViewById(R.id.playerstats_menulist);
		MenuBinder b=new MenuBinder(this, map);
		lv.setAdapter(b);
		
		// init
		panelWidth = (int) ((metrics.widthPixels) * 0.70);
		rightWidth = (int) ((metrics.widthPixels) * 0.70);
		// The content panel is given the full screen width so that sliding it by 0.7 of itself
		// uncovers the 70% wide menu behind it.
		slidingPanel = (LinearLayout) findViewById(R.id.playerstatspanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		
		rankingPanel = (LinearLayout) findViewById(R.id.playerstats_rankingupdatepanel);
		rankingPanelParameters = (FrameLayout.LayoutParams) rankingPanel.getLayoutParams();
		// The ranking panel starts at zero width and is widened only when opened, from the
		// edit-profile path or from menu row 3.
		rankingPanelParameters.width = 0;
		rankingPanel.setLayoutParams(rankingPanelParameters);

		// getExtras() is read without a null check, so every intent that starts this screen must
		// carry a bundle. A missing key reads as false, which is the case when menu row 5 restarts
		// the screen with only "language".
		boolean editProfile=getIntent().getExtras().getBoolean("fromEditProfile");
		if(editProfile==true){
			
			rankingPanel.setVisibility(View.VISIBLE);
			rankingPanelParameters.width =  metrics.widthPixels;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			
		// Opens both panels at once: the ranking panel full width and the menu slid open. English
		// moves the panel by +0.7 of its width and other languages by -0.7, a mirrored slide.
		if (languageToLoad.equalsIgnoreCase("en") ){		
			isrankExpanded=true;
			isExpanded=true;
			new ExpandAnimation(slidingPanel, -panelWidth,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
			
		}else{
			isrankExpanded=true;
			isExpanded=true;
			new ExpandAnimation(slidingPanel,panelWidth,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
			}
			

		}
		
		// Both history links pass the stored userid, which is "" after logout, along with the
		// current language.
		TextView gameweekHistory=(TextView)findViewById(R.id.textView1);
		gameweekHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent history =new Intent(PlayerStats.this,GameweekHistory.class);
				Bundle b=new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
			}
		});
		
		TextView transferHistory=(TextView)findViewById(R.id.playerstats_rankingupdate_history2);
		transferHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent history =new Intent(PlayerStats.this,TransferHistory.class);
				Bundle b=new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);
				
			}
		});
		
		// Edit profile
		TextView editProfileTextview=(TextView)findViewById(R.id.editprof);
		editProfileTextview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes act = 5 and finishes this screen, so returning here means a fresh start
				// with new extras.
				Intent editProfileIntent = new Intent(PlayerStats.this, EditProfile.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				b.putString("squadid",prefs.getString("squadid", ""));
				b.putInt("act", 5);
				editProfileIntent.putExtras(b);
				startActivity(editProfileIntent);
				finish();
				
			}
		});

		
		ImageView im = (ImageView) findViewById(R.id.playerstatslmenu);
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			// Toggles the menu. Expanding and collapsing use the same signed width and swap the
			// start and end X fractions: English goes from 0.0 to 0.7 and back, other languages
			// from 0.0 to -0.7 and back.
			if (languageToLoad.equalsIgnoreCase("en")){
					if (!isExpanded) {
						isExpanded = true;

						new ExpandAnimation(slidingPanel, -panelWidth,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE,
								0.0f, Animation.ABSOLUTE, 0.0f);
					} else {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, -panelWidth,
								TranslateAnimation.RELATIVE_TO_SELF, 0.7f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
								0.0f, Animation.ABSOLUTE, 0.0f, 0);
					}
				}else{
					if (!isExpanded) {
						isExpanded = true;

						new ExpandAnimation(slidingPanel,panelWidth,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE,
								0.0f, Animation.ABSOLUTE, 0.0f);
					} else {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								TranslateAnimation.RELATIVE_TO_SELF, -0.7f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
								0.0f, Animation.ABSOLUTE, 0.0f, 0);
					}
				}
				
			}
		});
		
		// Tapping the stats area only closes the menu, never opens it. It mirrors the collapse
		// branch of the menu button.
		RelativeLayout statslayout=(RelativeLayout)findViewById(R.id.playerstatsdetails);
		statslayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (languageToLoad.equalsIgnoreCase("en")){
					if(isExpanded){
						
							isExpanded = false;
							new CollapseAnimation(slidingPanel, -panelWidth,
									TranslateAnimation.RELATIVE_TO_SELF, 0.7f,
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
									0.0f, Animation.ABSOLUTE, 0.0f, 0);
						}
					}else{
						if(isExpanded){
							isExpanded = false;
							new CollapseAnimation(slidingPanel, panelWidth,
									TranslateAnimation.RELATIVE_TO_SELF, -0.7f,
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
									0.0f, Animation.ABSOLUTE, 0.0f, 0);
						}
					}
					
			}
		});
		
		ImageView iv = (ImageView)findViewById(R.id.playerstats_rankingupdatelmenu);
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the ranking panel slides it a full width (1.0, or -1.0 for other
				// languages) and marks it closed. Only after that do navigation rows respond
				// again.
				if (isrankExpanded) {
					
					if (languageToLoad.equalsIgnoreCase("en")){
						new CollapseAnimation(rankingPanel, 0,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 1.0f, Animation.ABSOLUTE,
								0.0f, Animation.ABSOLUTE, 0.0f, 1);
						
						isrankExpanded = false;
						rankingPanel.setVisibility(View.INVISIBLE);
					}else{
						new CollapseAnimation(rankingPanel, 0,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE,
								0.0f, Animation.ABSOLUTE, 0.0f, 1);
						
						isrankExpanded = false;
						rankingPanel.setVisibility(View.INVISIBLE);
					}
				}
				
				
			}
		});
		
		// Right side filter menu
		quickAction=new QuickAction(this,1);
		// The first popup entry is a heading padded with spaces and added with flag 1; the real
		// filters are added with 0. Each action id, such as "TS" or "TSGK", is sent unchanged as
		// the request's Filter value.
		ActionItem Item = new ActionItem("dummy",  "      "+getResources().getString(R.string.selectfilter));
		
		quickAction.addActionItem(Item,1,getAssets());
		String[] filter=getResources().getStringArray(R.array.filter);
		ActionItem Item1 = new ActionItem("TS",  filter[0]);
		quickAction.addActionItem(Item1,0,getAssets());
		ActionItem Item2 = new ActionItem("TA",  filter[1]);
		quickAction.addActionItem(Item2,0,getAssets());
		ActionItem Item3 = new ActionItem("RC",  filter[2]);
		quickAction.addActionItem(Item3,0,getAssets());
		ActionItem Item4 = new ActionItem("YC",  filter[3]);
		quickAction.addActionItem(Item4,0,getAssets());
		ActionItem Item5 = new ActionItem("CS",  filter[4]);
		quickAction.addActionItem(Item5,0,getAssets());
		ActionItem Item6 = new ActionItem("GC",  filter[5]);
		quickAction.addActionItem(Item6,0,getAssets());
		ActionItem Item7 = new ActionItem("TSGK",  filter[6]);
		quickAction.addActionItem(Item7,0,getAssets());
		
		// Matches the title to the "TS" load that UpdateRankingD starts, since filter[0] pairs
		// with "TS" below.
		mainTitle.setText(filter[0]);
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {}
			@Override
			public void onItemClick(QuickAction source, int pos,String actionId,String title) {
				mainTitleText=title;
				playerStats(actionId);
				
			}
		});
		
		ImageView rightMenu=(ImageView)findViewById(R.id.playerstats_rmenu);
		rightMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quickAction.show(v);
				
			}
		});
	
	}
	

	@Override
	public void onBackPressed() {
	    //Do Nothing
	}
	
	private void init(){
		
		// Loads one font file from assets and applies it to the ranking panel labels and values,
		// the history links, the menu title and the list column headers.
		t = Typeface.createFromAsset(getAssets(),
                "fonts/ARIAL.ttf");
		TextView rankTitle = (TextView) findViewById(R.id.playerstats_rankingupdatetitle);
		TextView managerLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_managertv);
		TextView managerName = (TextView) findViewById(R.id.playerstats_rankingupdate_labeltv);
		TextView rankingLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_rankingtv);
		TextView totalPlayersLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_totalplayers);
		TextView totalPlayersValue = (TextView) findViewById(R.id.playerstats_rankingupdate_totalplayerstv);
		
		TextView pointsLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_points);
		TextView pointsOverallLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_overall);
		TextView pointsGameweekLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_gameweek);
		TextView pointsOverallValue = (TextView) findViewById(R.id.playerstats_rankingupdate_overall_points);
		TextView pointsGameweekValue = (TextView) findViewById(R.id.playerstats_rankingupdate_gameweekpoints);
		
		TextView ranksLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_ranks);
		TextView ranksOverallLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_ranks_overall);
		TextView ranksGameweekLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_ranks_gamweek);
		TextView ranksOverallValue = (TextView) findViewById(R.id.playerstats_rankingupdate_overallrank);
		TextView ranksGameweekValue = (TextView) findViewById(R.id.playerstats_rankingupdate_gameweekrank);
		
		TextView teamFinanceLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_teamfinance);
		TextView teamValueLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_teamvalue);
		TextView inTheBankLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_inthebank);
		TextView transfersLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_transfers);
		TextView completeLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_complete);
		TextView availableLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_available);
		TextView wildcardLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_wildcard);
		TextView pointsDeductedLabel = (TextView) findViewById(R.id.playerstats_rankingupdate_pointsdeducted);
		
		TextView teamValue = (TextView) findViewById(R.id.playerstats_rankingupdate_teamvalue_tv);
		TextView inTheBank = (TextView) findViewById(R.id.playerstats_rankingupdate_inthebank_tv);
		TextView complete = (TextView) findViewById(R.id.playerstats_rankingupdate_complete_tv);
		TextView available = (TextView) findViewById(R.id.playerstats_rankingupdate_available_tv);
		TextView wildcard = (TextView) findViewById(R.id.playerstats_rankingupdate_wildcard_tv);
		TextView pointsDeducted = (TextView) findViewById(R.id.playerstats_rankingupdate_pointsdeducted_tv);
		TextView historyGameweek = (TextView) findViewById(R.id.textView1);
		TextView historyPointsDeducted = (TextView) findViewById(R.id.playerstats_rankingupdate_history2);
		TextView editProfile=(TextView)findViewById(R.id.editprof);
		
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
		//rank Update end
		
		TextView navi_title = (TextView) findViewById(R.id.playerstats_navimenutitle);
		navi_title.setTypeface(t);
		TextView title = (TextView) findViewById(R.id.playerstats_title);
		TextView club = (TextView) findViewById(R.id.clubsubtitle);
		TextView count = (TextView) findViewById(R.id.countsubtitle);
		TextView position = (TextView) findViewById(R.id.positionsubtitle);
		TextView player = (TextView) findViewById(R.id.playersubtitle);
		
		title.setTypeface(t);
		club.setTypeface(t);
		count.setTypeface(t);
		player.setTypeface(t);
		position.setTypeface(t);
	}
	
	
	
	// Player statistics for the selected filter
		public void playerStats(String filter) {
			
			// With no connection, shows the settings prompt, dismisses the loading dialog and
			// sends nothing.
			if (!haveNetworkConnection())			 
			{
			createNetErrorDialog();
			pDialog.dismiss();
			return;
			}
			
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only the "http" scheme on port 80 is registered, so the URL in R.string.playerstats
			// must be plain http.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			client = new DefaultHttpClient(ccm, params);

			String url = getString(R.string.playerstats);
			httppost = new HttpPost(url);

			// Body sent for every filter: Tournament_ID 1, NoOfRecords "20" as a string, the
			// language, Vender_ID 1 and the filter id. An exception while building it is
			// swallowed, leaving the remaining keys out.
			JSONObject object = new JSONObject();
			try {
				object.put("Tournament_ID", 1);
				object.put("NoOfRecords", "20");
				object.put("Language",languageToLoad);
				object.put("Vender_ID", 1);
				object.put("Filter", filter);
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

			// The String argument is not read by doInBackground; the request comes from the client
			// and httppost fields.
			PlayerStatsAsnyc Status2 = new PlayerStatsAsnyc();
			Status2.execute(new String[] { "Ok" });
		}

		
		 /**
		  * Sends the prepared stats request and turns the reply into statsData rows for
		  * statsAdapter. Item2 is per instance, so each run starts with it null.
		  */
		 class PlayerStatsAsnyc extends AsyncTask<String, Void, Void> {

			String Item1,Item2,Item3;
			
			protected void onPreExecute() {

				// Builds a new dialog only when none is showing. This relies on pDialog being
				// non-null, which holds because UpdateRankingD always creates it before this task
				// first runs.
				if(!pDialog.isShowing()) {
					builder.setMessage(getResources().getString(R.string.progressloading));
					pDialog = builder.create();
					pDialog.show();
					pDialog.setCancelable(false);
					pDialog.setCanceledOnTouchOutside(false);
				}

			}

			protected Void doInBackground(String... urls) {

				try {
					HttpResponse httpresponse = client.execute(httppost);

					// Any status other than 200 leaves Item2 null, which onPostExecute reports as
					// no data.
					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						result1 = EntityUtils.toString(httpresponse
								.getEntity());
						// The reply is unwrapped in two steps: field "d" is read as text and
						// parsed again, and its "responseobject" is read as text and parsed as an
						// array.
						Item1 = new JSONObject(result1).getString("d");
						Item2 = new JSONObject(Item1).getString("responseobject");
						statsData=new ArrayList<HashMap<String,String>>();
						JSONArray details = new JSONArray(Item2);
						// Each element must carry Jersey, cid, pname, pos and Count. A missing one
						// throws JSONException and ends the loop; Item2 is already set, so the
						// rows parsed before it are still shown. If element 3 lacks "pos", for
						// example, rows 0 to 2 appear.
						for(int i=0;i<details.length();i++){
							
						statDetails=new HashMap<String, String>();
							
						statDetails.put("logo", details.getJSONObject(i).getString("Jersey"));
						statDetails.put("cid", details.getJSONObject(i).getString("cid"));				
						statDetails.put("name", details.getJSONObject(i).getString("pname"));
						statDetails.put("position", details.getJSONObject(i).getString("pos"));
						statDetails.put("count", details.getJSONObject(i).getString("Count"));
						
						statsData.add(statDetails);
							
						}
						
						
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

			protected void onPostExecute(Void result) {	
				// no reply read (a failed request or an unreadable reply): statsData is unset, or is
				// still the last filter's list
				if (Item2 == null) {
					pDialog.dismiss();
					new AlertDialog.Builder(PlayerStats.this).setTitle("Alert").setMessage("No data received from server").setPositiveButton("OK", null).show();
					return;
				}
				
				// A new adapter is bound on each load, replacing the previous filter's rows.
				ListView statsList = (ListView) findViewById(R.id.playerstats);
				statsAdapter adapter = new statsAdapter(PlayerStats.this,
						statsData);
				statsList.setAdapter(adapter);
				pDialog.dismiss();
				// The popup may already be closed, so any exception from dismissing it is printed
				// and ignored.
				try{
					quickAction.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				mainTitle.setText(mainTitleText);
			}
		}

	// Update Ranking Data
	public void RankingData() {
		
		// Unlike playerStats, this goes on after showing the prompt and still builds and sends the
		// request.
		if (!haveNetworkConnection())			 
		{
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

		String url = getString(R.string.ranking);
		httppost = new HttpPost(url);

		JSONObject object = new JSONObject();
		try {
			object.put("Vender_ID", 1);

			// Integer.parseInt("") throws when squadid or userid is empty, as after logout. The
			// catch swallows it, and every key after the failing one is left out of the body.
			object.put("Squad_ID",Integer.parseInt(prefs.getString("squadid", "")));
			object.put("Language",languageToLoad);
			object.put("User_ID",Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID",1 );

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

		// Always runs before any stats request, which is what gives PlayerStatsAsnyc a dialog to
		// reuse.
		UpdateRankingD Status2 = new UpdateRankingD();
		Status2.execute(new String[] { "Ok" });

	}

	 /**
	  * Fetches the user's ranking summary, writes it into the ranking panel, and then always
	  * starts the default stats load, whether or not this request succeeded.
	  */
	 class UpdateRankingD extends AsyncTask<String, Void, Void> {

		String Item1,Item2,Item3;
		
		/**
		 * Always shows a fresh dialog. It is not dismissed here but by the stats task that
		 * follows.
		 */
		protected void onPreExecute() {

			builder.setMessage(getResources().getString(R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);

		}

		protected Void doInBackground(String... urls) {

			try {
				HttpResponse httpresponse = client.execute(httppost);

				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse
							.getEntity());
					Item1 = new JSONObject(result1).getString("d");
					Item2 = new JSONObject(Item1).getString("responseobject");
					// The reply uses the same "d" then "responseobject" nesting as the stats
					// reply, but "responseobject" here is one object, not an array.
					final JSONObject threeObject = new JSONObject(Item2);
					
					
					// Views may only be changed on the UI thread, so the values are set from a
					// Runnable. A missing key throws at that field and leaves it and all later
					// fields unchanged. Gamweek_Points is the key exactly as the server sends it.
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								TextView manager = (TextView)findViewById(R.id.playerstats_rankingupdate_labeltv);
								manager.setText(threeObject.getString("Manager"));
								TextView manager1 = (TextView)findViewById(R.id.playerstats_rankingupdate_totalplayerstv);
								manager1.setText(threeObject.getString("TotalPlayers"));
								TextView manager2 = (TextView)findViewById(R.id.playerstats_rankingupdate_overall_points);
								manager2.setText(threeObject.getString("Overall_Points"));
								TextView manager3 = (TextView)findViewById(R.id.playerstats_rankingupdate_gameweekpoints);
								manager3.setText(threeObject.getString("Gamweek_Points"));
								TextView manager4 = (TextView)findViewById(R.id.playerstats_rankingupdate_overallrank);
								manager4.setText(threeObject.getString("Overall_Rank"));
								TextView manager5 = (TextView)findViewById(R.id.playerstats_rankingupdate_gameweekrank);
								manager5.setText(threeObject.getString("Gameweek_Rank"));
								
								TextView manager6 = (TextView)findViewById(R.id.playerstats_rankingupdate_teamvalue_tv);
								manager6.setText(threeObject.getString("TeamValue"));

								TextView manager7 = (TextView)findViewById(R.id.playerstats_rankingupdate_inthebank_tv);
								manager7.setText(threeObject.getString("InTheBank"));

								TextView manager8 = (TextView)findViewById(R.id.playerstats_rankingupdate_complete_tv);
								manager8.setText(threeObject.getString("Complete"));
								
								TextView manager9 = (TextView)findViewById(R.id.playerstats_rankingupdate_available_tv);
								manager9.setText(threeObject.getString("Available"));
								
								TextView manager10 = (TextView)findViewById(R.id.playerstats_rankingupdate_wildcard_tv);
								manager10.setText(threeObject.getString("WildCard"));
								
								TextView manager11 = (TextView)findViewById(R.id.playerstats_rankingupdate_pointsdeducted_tv);
								manager11.setText(threeObject.getString("PointsDeducted"));
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
	    				}
					});
				}else{
					// Dialogs must be shown on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							new AlertDialog.Builder(PlayerStats.this).setTitle("Alert").setMessage("No data received from server").setPositiveButton("OK", null).show();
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

		protected void onPostExecute(Void result) {	
			
			String[] filter=getResources().getStringArray(R.array.filter);
			
			// The title is set to filter[0] to go with the "TS" filter id loaded next, the same
			// pair used in onCreate.
			mainTitleText=filter[0];
			playerStats("TS");
		}
	}

	// Menu list tab
	public class MenuBinder extends BaseAdapter {
		/**
		 * The list is kept by reference, not copied; rows follow the order of the map built in
		 * onCreate.
		 */
		List<HashMap<String, String>> menu;
		Activity activity;
		LayoutInflater inflater;
		ViewHolder holder;

		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			menu = map;
			activity = act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return menu.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles row views: the ViewHolder is created once per inflated view and kept in its
		 * tag. The adapter's holder field is only scratch space, reassigned on every call.
		 */
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View vi;
			vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.mainmenulist, null);
				holder = new ViewHolder();
				holder.tvMenuName = (TextView) vi
						.findViewById(R.id.mainmenu_listmenu);
				holder.image = (ImageView) vi.findViewById(R.id.mainmenu_listimage);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			holder.tvMenuName.setText(menu.get(pos).get("name"));
			holder.tvMenuName.setTypeface(t);
			// getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then
			// throws, so each "image" value must name an existing drawable.
			String uri = "drawable/" + menu.get(pos).get("image");
			int imageResource = vi.getContext().getApplicationContext()
					.getResources()
					.getIdentifier(uri,null, vi.getContext().getApplicationContext().getPackageName());
			Drawable image = vi.getContext().getResources()
					.getDrawable(imageResource);
			holder.image.setImageDrawable(image);

			vi.setOnClickListener(new OnClickListener() {
				Intent i;

				@Override
				public void onClick(View v) {
					// Rows act only while the menu is open and the ranking panel is closed, so
					// taps on a hidden or covered menu do nothing.
					if (isExpanded) {
						if (!isrankExpanded) {
							
						switch (pos) {
						case 0:
							i = new Intent(PlayerStats.this, MyTeamActivity.class);
							Bundle b=new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 1:
							i = new Intent(PlayerStats.this, ManageTransfer.class);
							Bundle b1=new Bundle();
							b1.putString("language", languageToLoad);
							i.putExtras(b1);
							startActivity(i);
							finish();
							break;
						case 2:
							i = new Intent(PlayerStats.this, LatestPoints.class);
							Bundle b2=new Bundle();
							b2.putString("language", languageToLoad);
							i.putExtras(b2);
							startActivity(i);
							finish();
							break;		
						// Row 3 opens the ranking panel on this screen instead of starting an
						// activity. The panel is widened to full screen and slid in from +1.0 or
						// -1.0 of its width to 0, then marked open.
						case 3:

							rankingPanel.setVisibility(View.VISIBLE);
							rankingPanelParameters.width = metrics.widthPixels;
							rankingPanel.setLayoutParams(rankingPanelParameters);

							if (languageToLoad.equalsIgnoreCase("en") ){
								new ExpandAnimation(rankingPanel, 0,
										TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
										TranslateAnimation.RELATIVE_TO_SELF, -0.0f, Animation.ABSOLUTE,
										0.0f, Animation.ABSOLUTE, 0.0f);
									
							}else{
								new ExpandAnimation(rankingPanel, 0,
										TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
										TranslateAnimation.RELATIVE_TO_SELF, -0.0f, Animation.ABSOLUTE,
										0.0f, Animation.ABSOLUTE, 0.0f);
							}
							
							isrankExpanded = true;
							break;
							
						case 4:
							i = new Intent(PlayerStats.this, MainActivity.class);
							Bundle b4=new Bundle();
							b4.putString("language",languageToLoad);
							i.putExtras(b4);
							startActivity(i);
							finish();
							break;
						// Restarts this screen without "fromEditProfile", so the ranking panel
						// stays closed and both requests run again.
						case 5:
							i = new Intent(PlayerStats.this, PlayerStats.class);
							Bundle b5=new Bundle();
							b5.putString("language",languageToLoad);
							i.putExtras(b5);
							startActivity(i);
							finish();
							break;
						case 6:
							i = new Intent(PlayerStats.this, LeagueTable.class);
							Bundle b6=new Bundle();
							b6.putString("language",languageToLoad);
							i.putExtras(b6);
							startActivity(i);
							finish();
							break;
						case 7:
							i = new Intent(PlayerStats.this, LeagueRanking.class);
							Bundle b7=new Bundle();
							b7.putString("language",languageToLoad);
							i.putExtras(b7);
							startActivity(i);
							finish();
							break;
						case 8:
							i = new Intent(PlayerStats.this, Notification.class);
							Bundle b8=new Bundle();
							b8.putString("language",languageToLoad);
							i.putExtras(b8);
							startActivity(i);
							finish();
							
							break;
						// Logs out. It carries the registration_id stored in the preferences named
						// after SplashScreen over to the login screen.
						case 9:
							i = new Intent(PlayerStats.this, LoginActivity.class);
							Bundle bundle = new Bundle();
							SharedPreferences prefs = getSharedPreferences(
									SplashScreen.class.getSimpleName(),
									Context.MODE_PRIVATE);
							String registrationId = prefs.getString(
									"registration_id", "");
							bundle.putString("language",languageToLoad);
							bundle.putString(
									"gcmdevicekey", registrationId);
							i.putExtras(bundle);
							
							startActivity(i);
							
							// Clears the session in the "user" preferences by setting app_open to
							// "0" and emptying userid and squadid, then finishes. Later ranking
							// requests from this screen then leave out every key from Squad_ID on.
							SharedPreferences pref=getSharedPreferences("user", MODE_PRIVATE);
							pref.edit().putString("app_open", "0").commit();
							pref.edit().putString("userid", "").commit();
							pref.edit().putString("squadid", "").commit();
							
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
	 * Reports a connection only if a network whose type name is WIFI or MOBILE is connected. A
	 * connected network of any other type name counts as none.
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
	@Override
	protected void onDestroy() {
		// a screen destroyed while it loads (a rotation) takes its loading dialog with it
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * The prompt cannot be dismissed by back or an outside tap. Settings opens the wireless
	 * settings and leaves this screen in place; Cancel finishes the screen.
	 */
	protected void createNetErrorDialog() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(PlayerStats.this);
		 builder.setMessage("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
		        .setTitle("Unable to connect")
		        .setCancelable(false)
		        .setPositiveButton("Settings",
		        new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		        }
		        }
		        )
		.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			finish();
		 }
		}
		);
		AlertDialog alert = builder.create();
		alert.show();
		}
		/**
		 * Binds statsData rows to the stats list. getItem and getItemId return placeholders
		 * because the rows have no click handling.
		 */
		public class statsAdapter extends BaseAdapter
		{
			List<HashMap<String, String>> menu;
			Activity activity;
			LayoutInflater inflater;
			ViewHolder holder;

			public statsAdapter(Activity act, List<HashMap<String, String>> map)
			{
				menu = map;
				activity = act;
				inflater = (LayoutInflater) act
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount()
			{
				return menu.size();
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}

			@Override
			public View getView(final int pos, View convertView, ViewGroup parent)
			{
				View vi;
				vi = convertView;
				// Same recycling scheme as MenuBinder: views are looked up once per inflated row
				// and kept in the tag.
				if (convertView == null)
				{
					vi = inflater.inflate(R.layout.playerstatslist, null);
					holder = new ViewHolder();
					holder.playerName = (TextView) vi
							.findViewById(R.id.playername);
					holder.playerPosition = (TextView) vi
							.findViewById(R.id.position);
					holder.playerCount = (TextView) vi
							.findViewById(R.id.count);
					holder.clubLogo=(ImageView)vi.findViewById(R.id.clublogo);
					vi.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) vi.getTag();
				}
				
				holder.playerName.setText(menu.get(pos).get("name"));
				holder.playerName.setTypeface(t);
				
				holder.playerPosition.setText(menu.get(pos).get("position"));
				holder.playerPosition.setTypeface(t);
				
				holder.playerCount.setText(menu.get(pos).get("count"));
				holder.playerCount.setTypeface(t);
				
				// The "logo" value is the Jersey string from the reply, loaded by Picasso as an
				// image source. NO_CACHE skips the disk cache, so each bind fetches the image
				// again through the network.
				Picasso.with(PlayerStats.this).load(menu.get(pos).get("logo")).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.clubLogo);

				return vi;
			}
			/**
			 * When the asset cannot be opened, the stream stays null and decodeStream returns
			 * null, so callers receive null rather than an exception.
			 */
			private Bitmap getBitmapFromAsset(String fileName) {
		         
		        AssetManager assetManager = activity.getAssets();
		         
		        InputStream inputStream = null;
		        try {
		            inputStream = assetManager.open(fileName);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		        return bitmap;
		    }
			class ViewHolder
			{
				TextView playerName,playerPosition,playerCount;
				ImageView clubLogo;
			}
		}
	

}
