/*
 * Shows a fantasy squad's points for one gameweek as a grid of player tiles, with a sliding
 * navigation menu, a ranking panel and a per-player points panel on one screen. onCreate lays out
 * the panels and calls RankingData, whose task fills the ranking panel, reads the gameweek the
 * user joined and fills the gameweek picker; its onPostExecute then calls latestPointData for the
 * last closed gameweek. latestPointData posts a JSON request, and LatestPointsAsync writes the
 * reply into the quilt's parallel per-player arrays before building tiles on the UI thread. The
 * request builders hand their client and post to the tasks through the shared client and httppost
 * fields. The booleans isExpanded, isExpandedd and isrankExpanded record which panel is open and
 * decide what every tap and the back key do.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jake.quiltview.LatestPointQuilt;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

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

public class LatestPoints extends Activity{
	private LinearLayout slidingPanel;
	private LinearLayout playerslidingPanel;
	private LinearLayout rankingPanel;
	private LinearLayout mainMenuPanel;
	private DisplayMetrics metrics;
	private ImageView menuViewButton;
	/**
	 * True while the content panel is slid aside, whether by the navigation menu or by a player's
	 * points panel. While it is true the gameweek picker stays shut, tile long presses are ignored
	 * and a tile tap closes instead of opening.
	 */
	private boolean isExpanded;
	/**
	 * True while the ranking panel covers the screen; the back key then does nothing and tile long
	 * presses are ignored until the panel's close button clears it.
	 */
	private boolean isrankExpanded;
	/**
	 * Set when the navigation menu opens the content, and cleared when the menu closes or the
	 * ranking panel opens; it stays false while a player's points panel is open. Menu rows react
	 * to taps only while it is true, and the close paths use it to pick which panels to slide
	 * back.
	 */
	private boolean isExpandedd;
	/**
	 * Both widths are 70% of the screen width in pixels, for example 756 on a 1080-pixel screen;
	 * panelWidth goes with the navigation menu slides and rightWidth with the player points
	 * slides.
	 */
	private int panelWidth;
	private int rightWidth;
	/**
	 * Cell indices that setFormation picks for addPatchImages; the list is rebuilt on every load.
	 */
	public ArrayList<Integer> al;
	public LatestPointQuilt quiltView;
	/**
	 * The running points task; RankingData starts its own task in a local variable of the same
	 * name.
	 */
	LatestPointsAsync Status2;	
	/**
	 * Set by latestPointData and RankingData just before they start a task, and read by that
	 * task's doInBackground; each new request replaces both fields.
	 */
	HttpClient client;
	HttpPost httppost;
	/**
	 * False until the first points load has built tiles into the quilt from the layout; from then
	 * on each load swaps in a fresh quilt view.
	 */
	private boolean isLoaded;
	SharedPreferences prefs;
	String languageToLoad;
	/**
	 * Offset between gameweek numbers shown to the user and the ids sent to the server: gwId is
	 * this plus the number, so an offset of 150 and gameweek 8 give 158, and the title shows gwId
	 * minus the offset.
	 */
	int gameweek_init;
	/**
	 * Number of the last closed gameweek as stored text, or null when none is stored; onCreate
	 * derives gwId from it and UpdateRankingD lists picker entries from it down to gwJoined.
	 */
	String prefer;
	/**
	 * Loading dialog made from builder; UpdateRankingD.onPreExecute or a picker choice shows it,
	 * and it stays up until LatestPointsAsync.onPostExecute or a failure path dismisses it.
	 */
	Custom pDialog;
	Custom.Builder builder;
	QuickAction quickAction;
	/**
	 * Holds only the last target made; each image keeps its own target as its tag, so every target
	 * stays referenced while Picasso loads into it.
	 */
	private Target mTarget;
	ArrayList<ImageView> images;
	ImageView image;
	ImageLoader imageLoader;
	TextView latestPointsTitle;
	FrameLayout.LayoutParams slidingPanelParameters;
	FrameLayout.LayoutParams playerSlidingPanelParameters;
	FrameLayout.LayoutParams menuPanelParameters;
	FrameLayout.LayoutParams rankingPanelParameters;
	FrameLayout.LayoutParams mainMenuPanelParameters;
	/**
	 * Rows for the navigation menu, each with a display name and a drawable name; built in
	 * onCreate and read by MenuBinder.
	 */
	List<HashMap<String, String>> mapp;
	HashMap<String, String> data;
	TextView totalLabel,avgScoreLabel,highestScoreLabel,pointsDeductedLabel,totalValue,avgScoreValue,highestScoreValue,pointsDeductedvalue;
	Typeface t;
	/**
	 * Body of the request built most recently, shared by both request builders.
	 */
	String message = ""; 
	String result1 = ""; 
	String resultU = ""; 
	private int gwId = 158;
	/**
	 * Gameweek number the user joined, parsed by UpdateRankingD from the ranking reply; it stays 1
	 * if that reply was not read, and it is the lowest entry in the gameweek picker.
	 */
	private int gwJoined = 1;
	/**
	 * Names of the captain and vice-captain found in the last points reply, or "0" until one is
	 * found; they are not reset between loads, so a reply with no marked player keeps the previous
	 * names.
	 */
	String cap = "0",vcap = "0";
	TextView gwNULLtext;
	LinearLayout.LayoutParams listViewParameters;
	LinearLayout.LayoutParams headerPanelParameters;
	/**
	 * Set when the user joined after the last closed gameweek, so there is no squad to show; the
	 * picker button then does nothing.
	 */
	private boolean noplayers;

	@Override
	protected void onStart() {
	    super.onStart();
	    // Reports this screen's start to Google Analytics; onStop reports the matching stop.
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.latestpoints);
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
		// The quilt from the layout; on later loads latestPointData replaces this field with a new
		// LatestPointQuilt, which onPostExecute then adds to the quiltlayout frame.
		quiltView = (LatestPointQuilt) this.findViewById(R.id.latestpointsquilt);

		quiltView.setChildPadding(5);
		builder = new Custom.Builder(this);
		
		// The user preferences file holds the login ids, the closed gameweek number and the
		// gameweek offset read below.
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		prefer = prefs.getString("closedGameweek", null);
		
		// Screen size in pixels drives every panel width set below.
		metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		panelWidth=(int) ((metrics.widthPixels)*0.7);
		imageLoader = new ImageLoader(getApplicationContext());
		image = new ImageView(this);
		gameweek_init = prefs.getInt("gameweek_init",0);
		
		t= Typeface.createFromAsset(getAssets(),"fonts/ARIAL.ttf");
		
		gwNULLtext=(TextView)findViewById(R.id.tvgwNULLtext);
		gwNULLtext.setTypeface(t);
		
		latestPointsTitle=(TextView)findViewById(R.id.latestpointstitle);		
		totalLabel=(TextView)findViewById(R.id.pointstotal);
		avgScoreLabel=(TextView)findViewById(R.id.pointsaveragescore);
		highestScoreLabel=(TextView)findViewById(R.id.pointshighestscore);
		pointsDeductedLabel=(TextView)findViewById(R.id.pointsdeduted);
		
		totalValue=(TextView)findViewById(R.id.pointstotaltv);
		avgScoreValue=(TextView)findViewById(R.id.pointsaveragescoretv);
		highestScoreValue=(TextView)findViewById(R.id.pointshighestscoretv);
		pointsDeductedvalue=(TextView)findViewById(R.id.pointsdeductedtv);
	
		latestPointsTitle.setTypeface(t,Typeface.BOLD);		
		totalLabel.setTypeface(t);
		avgScoreLabel.setTypeface(t);
		highestScoreLabel.setTypeface(t);
		pointsDeductedLabel.setTypeface(t);
		
		totalValue.setTypeface(t);
		avgScoreValue.setTypeface(t);
		highestScoreValue.setTypeface(t);
		pointsDeductedvalue.setTypeface(t);
		
		// With no closed gameweek the totals show zero and gwId keeps its default; otherwise gwId
		// becomes the offset plus the stored number, which must parse as an integer or onCreate
		// throws NumberFormatException.
		if (prefer == null) {
			totalValue.setText("0");
			highestScoreValue.setText("0");
			pointsDeductedvalue.setText("0");
		} else {
			gwId=gameweek_init+Integer.parseInt(prefer);
		}
		
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		// The stored language, or the device language when none is stored, picks the slide
		// directions: "en" in any case uses one direction, and every other language uses the
		// mirror image.
		languageToLoad = prefs.getString("preflanguage",Locale.getDefault().getLanguage()); 	
		
		//theming
		init();
		
		final ListView view = (ListView) findViewById(R.id.lp_playerdetaillistview);
	
		//menu listview data
		String[] temp = getResources().getStringArray(R.array.navimenu);
		// The ten rows must follow the first ten entries of the navimenu array in this order,
		// because MenuBinder maps a tapped row's position to its screen; each image value is a
		// drawable resource name.
		mapp = new ArrayList<HashMap<String, String>>();
		
		data = new HashMap<String, String>();
		data.put("name", temp[0]);
		data.put("image", "myteam");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[1]);
		data.put("image", "managetransfer");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[2]);
		data.put("image", "latestpoints");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[3]);
		data.put("image", "ranking");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[4]);
		data.put("image", "livescore");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[5]);
		data.put("image", "playerstats");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[6]);
		data.put("image", "leaguetable");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[7]);
		data.put("image", "leagueranking");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[8]);
		data.put("image", "notification");
		mapp.add(data);
		
		data = new HashMap<String, String>();
		data.put("name", temp[9]);
		data.put("image", "logout");
		mapp.add(data);

		final ListView lv_menu;		
		lv_menu = (ListView) findViewById(R.id.latestpoints_menulist);		 
	    final MenuBinder b = new MenuBinder(this,mapp);
	    lv_menu.setAdapter(b);   
		
	    panelWidth=(int) ((metrics.widthPixels) * 0.7);
		rightWidth=(int) ((metrics.widthPixels) * 0.7);
		
		slidingPanel = (LinearLayout) findViewById(R.id.latestpointssliding);
		slidingPanelParameters = (FrameLayout.LayoutParams)slidingPanel.getLayoutParams();
		// The content panel is made exactly screen-wide so that 0.7 of its own width, the fraction
		// the slide animations use, equals panelWidth.
		slidingPanelParameters.width=metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		
		// The player points panel and the navigation menu panel below are also set to the full
		// screen width.
		playerslidingPanel = (LinearLayout) findViewById(R.id.lp_playerdetailpanel);
		playerSlidingPanelParameters = (FrameLayout.LayoutParams)playerslidingPanel.getLayoutParams();
		playerSlidingPanelParameters.width=metrics.widthPixels;
		playerslidingPanel.setLayoutParams(playerSlidingPanelParameters);
		
		mainMenuPanel = (LinearLayout) findViewById(R.id.latestpoints_mainmenupanel);
		mainMenuPanelParameters = (FrameLayout.LayoutParams)mainMenuPanel.getLayoutParams();
		mainMenuPanelParameters.width=metrics.widthPixels;
		mainMenuPanel.setLayoutParams(mainMenuPanelParameters);
		
		rankingPanel= (LinearLayout) findViewById(R.id.lt_rankingupdatepanel);
		rankingPanelParameters = (FrameLayout.LayoutParams)rankingPanel.getLayoutParams();
		// Zero width keeps the ranking panel out of sight until the ranking menu row or a return
		// from edit profile widens it to the screen.
		rankingPanelParameters.width=0;
		rankingPanel.setLayoutParams(rankingPanelParameters);
		
		// getExtras must not be null here, so this screen needs an extras bundle in its launching
		// intent. Returning from edit profile opens the ranking panel at once and marks the
		// content as slid aside by the menu, so closing the ranking panel leaves the navigation
		// menu showing.
		if(getIntent().getExtras().getBoolean("fromEditProfile"))
		{
			//ranking update 

			rankingPanel.setVisibility(View.VISIBLE);
			rankingPanelParameters.width=metrics.widthPixels;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			
			if(languageToLoad.equalsIgnoreCase("en")){
			isrankExpanded = true;		
			isExpanded = true;
			isExpandedd = true;
			// The content slides right by 70% of its own width in English and left in other
			// languages, the same slide the menu button makes.
			ExpandAnimation expandAni = new ExpandAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
					Animation.RELATIVE_TO_SELF, (float) 0.7, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0);	
			}
			else
			{
				isrankExpanded = true;
				isExpanded = true;
				isExpandedd = true;
				ExpandAnimation expandAni = new ExpandAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
						Animation.RELATIVE_TO_SELF, (float) -0.7, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0);	
			}
		}
		
		// A tap on the quilt background only closes things. With the menu open it slides the
		// content back by panelWidth; with a points panel open it slides the content and the menu
		// panel back by rightWidth; with nothing open it does nothing. onPostExecute attaches the
		// same listener to each new quilt, because a swapped-in quilt does not carry this one.
		quiltView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				if(languageToLoad.equalsIgnoreCase("en"))
				{
				if (isExpanded) {
					isExpanded=false;
					if(isExpandedd)
					{
						isExpandedd=false;
						@SuppressWarnings("unused")
						CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
								Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);	
					}
					else
					{						
						@SuppressWarnings("unused")
						CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
								Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
						@SuppressWarnings("unused")
						CollapseAnimation collapseAnii = new CollapseAnimation(mainMenuPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
								Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
					}
														
				} 
				}
				else{
					if (isExpanded) {
						isExpanded=false;
						if(isExpandedd)
						{
							isExpandedd=false;
							@SuppressWarnings("unused")
							CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
									Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);	
						}
						else
						{						
							@SuppressWarnings("unused")
							CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
									Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
							@SuppressWarnings("unused")
							CollapseAnimation collapseAnii = new CollapseAnimation(mainMenuPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
									Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
						}
															
					} 
				}
			}
		});				
		
		// Both history screens get the stored user id, or "" when none is stored, and the
		// language.
		TextView gameweekHistory=(TextView)findViewById(R.id.textView1);
		gameweekHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent history=new Intent(LatestPoints.this, GameweekHistory.class);
				Bundle b = new Bundle();
				b.putString("userid",prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);	
			}
		});
		
		TextView transferHistory=(TextView)findViewById(R.id.lt_rankingupdate_history2);
		transferHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent history=new Intent(LatestPoints.this, TransferHistory.class);
				Bundle b = new Bundle();
				b.putString("userid",prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				history.putExtras(b);
				startActivity(history);	
			}
		});
		
		TextView editProfileTextview=(TextView)findViewById(R.id.editprof);
		editProfileTextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Leaves for edit profile and finishes this screen; act 3 and the stored squad id
				// travel in the bundle.
				Intent editProfileIntent=new Intent(LatestPoints.this,EditProfile.class);
				Bundle b = new Bundle();
				b.putString("userid",prefs.getString("userid", "") );
				b.putString("squadid",prefs.getString("squadid","") );
				b.putString("language", languageToLoad);
				b.putInt("act", 3);
				editProfileIntent.putExtras(b);
				startActivity(editProfileIntent);
				finish();
			}
		});
		//quick action
		 quickAction = new QuickAction(this,1);
		
		// Starts the load chain: the ranking task fills the gameweek picker and then, if the user
		// has a closed gameweek to show, calls latestPointData.
		RankingData();
		
		menuViewButton = (ImageView) findViewById(R.id.latestpointsrmenu1);
		menuViewButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker opens only when no panel is slid aside and there is a squad to show.
				if(!isExpanded && !noplayers){
				quickAction.show(v);
				}
			}
		});
		
		//implementing listener of quick menu
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{		
			@Override
			public void onItemClick(QuickAction source, int pos,int actionId) {
				// Item id 0 is the picker's header, and also the lone item when no gameweek is
				// closed, so it loads nothing. Any other id is a gameweek number: with an offset
				// of 150, choosing 5 sets gwId to 155 before latestPointData posts it. The dialog
				// shown here is dismissed by the points task, or by latestPointData when there is
				// no network.
				if(actionId!=0){
						builder.setMessage(getResources().getString(R.string.progressloading));
						pDialog = builder.create();
					    pDialog.show();
					    pDialog.setCancelable(false);
					    pDialog.setCanceledOnTouchOutside(false);
						
					    gwId=gameweek_init+actionId;
						latestPointData();	
				}
			}

			@Override
			public void onItemClick(QuickAction source, int pos, String actionId,String message) {
			}			
		});

		// Toggles the navigation menu on isExpanded alone: opening sets isExpanded and
		// isExpandedd, and closing clears both.
		ImageView im = (ImageView) findViewById(R.id.latestpointslmenu);
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(languageToLoad.equalsIgnoreCase("en"))
				{
				if (!isExpanded) {
					isExpanded=true;
					isExpandedd = true;
					ExpandAnimation expandAni = new ExpandAnimation(slidingPanel,
							-panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
							Animation.RELATIVE_TO_SELF, (float) 0.7, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0);	
				} else {
					isExpanded=false;
					isExpandedd=false;
					@SuppressWarnings("unused")
					CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
				}
				}
				else{
					if (!isExpanded) {
						isExpanded=true;
						isExpandedd = true;
						ExpandAnimation expandAni = new ExpandAnimation(slidingPanel,
								panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
								Animation.RELATIVE_TO_SELF, (float) -0.7, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0);	
					} else {
						isExpanded=false;
						isExpandedd=false;
						@SuppressWarnings("unused")
						CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
								Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
					}
				}
			}
		});
		
		// Closes the ranking panel when it is open by sliding it off by its full width and hiding
		// it. The menu panel is made visible and isExpandedd is set, while isExpanded is left as
		// it was, so the screen returns to the navigation menu state the ranking row was picked
		// from.
		ImageView iv = (ImageView) findViewById(R.id.lt_rankingupdatelmenu);
		iv.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {				
				if(languageToLoad.equalsIgnoreCase("en"))
				{
				if(isrankExpanded){
					mainMenuPanel.setVisibility(View.VISIBLE);
				CollapseAnimation rankingCollapseAnimation = new	CollapseAnimation(rankingPanel, 0, 
						Animation.RELATIVE_TO_SELF, (float) 0.0,
						Animation.RELATIVE_TO_SELF, (float) 1,Animation.ABSOLUTE, (float) 0.0,
						Animation.ABSOLUTE, (float) 0.0, Animation.RELATIVE_TO_SELF);
				isrankExpanded = false;	
				isExpandedd = true;
				rankingPanel.setVisibility(View.INVISIBLE);				
				}
				}
				else
				{
					if(isrankExpanded){
						mainMenuPanel.setVisibility(View.VISIBLE);
					CollapseAnimation rankingCollapseAnimation = new	CollapseAnimation(rankingPanel, 0, 
							Animation.RELATIVE_TO_SELF, (float) 0.0,
							Animation.RELATIVE_TO_SELF, (float) -1,Animation.ABSOLUTE, (float) 0.0,
							Animation.ABSOLUTE, (float) 0.0, Animation.RELATIVE_TO_SELF);
					isrankExpanded = false;	
					isExpandedd = true;
					rankingPanel.setVisibility(View.INVISIBLE);				
					}
				}
			}
		});
	}		
	
	@Override
	public void onBackPressed() {
		// The back key never reaches the default handler, so it never leaves this screen. It only
		// closes an open menu or points panel the same way a quilt tap does, and it does nothing
		// while the ranking panel is open or when nothing is open.
		if(languageToLoad.equalsIgnoreCase("en"))
		{
			if(!isrankExpanded)
			{
			
			if(isExpanded)
			{
				isExpanded=false;
				if(isExpandedd)
				{
					isExpandedd=false;
					CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);	
				}
				else
				{						
					CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
					CollapseAnimation collapseAnii = new CollapseAnimation(mainMenuPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
				}							
			}	
			} 
		}
		else
		{
			//back key for arabic
			if(!isrankExpanded)
			{
			
			if(isExpanded)
			{
				isExpanded=false;
				if(isExpandedd)
				{
					isExpandedd=false;
					CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);	
				}
				else
				{						
					CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
					CollapseAnimation collapseAnii = new CollapseAnimation(mainMenuPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
							Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
				}							
			}	
			} 
		}
	}
	
	/**
	 * Applies the asset font to the ranking panel, the menu title and the player points header.
	 * Every id looked up here must exist in the latestpoints layout, since each result is used
	 * without a null check.
	 */
	private void init()
	{
		t= Typeface.createFromAsset(getAssets(),"fonts/ARIAL.ttf");
		TextView rankTitle=(TextView)findViewById(R.id.lt_rankingupdatetitle);		
		TextView managerLabel=(TextView)findViewById(R.id.lt_rankingupdate_managertv);		
		TextView managerName=(TextView)findViewById(R.id.lt_rankingupdate_labeltv);		
		TextView rankingLabel=(TextView)findViewById(R.id.lt_rankingupdate_rankingtv);				
		TextView totalPlayersLabel=(TextView)findViewById(R.id.lt_rankingupdate_totalplayers);		
		TextView totalPlayersValue=(TextView)findViewById(R.id.lt_rankingupdate_totalplayerstv);				
		TextView pointsLabel=(TextView)findViewById(R.id.lt_rankingupdate_points);				
		TextView pointsOverallLabel=(TextView)findViewById(R.id.lt_rankingupdate_overall);		
		TextView pointsGameweekLabel=(TextView)findViewById(R.id.lt_rankingupdate_gameweek);				
		TextView pointsOverallValue=(TextView)findViewById(R.id.lt_rankingupdate_overall_points);		
		TextView pointsGameweekValue=(TextView)findViewById(R.id.lt_rankingupdate_gameweekpoints);				
		TextView ranksLabel=(TextView)findViewById(R.id.lt_rankingupdate_ranks);				
		TextView ranksOverallLabel=(TextView)findViewById(R.id.lt_rankingupdate_ranks_overall);
		TextView ranksGameweekLabel=(TextView)findViewById(R.id.lt_rankingupdate_ranks_gamweek);
		TextView ranksOverallValue=(TextView)findViewById(R.id.lt_rankingupdate_overallrank);
		TextView ranksGameweekValue=(TextView)findViewById(R.id.lt_rankingupdate_gameweekrank);
		TextView teamFinanceLabel=(TextView)findViewById(R.id.lt_rankingupdate_teamfinance);
		TextView teamValueLabel=(TextView)findViewById(R.id.lt_rankingupdate_teamvalue);
		TextView inTheBankLabel=(TextView)findViewById(R.id.lt_rankingupdate_inthebank);
		TextView transfersLabel=(TextView)findViewById(R.id.lt_rankingupdate_transfers);
		TextView completeLabel=(TextView)findViewById(R.id.lt_rankingupdate_complete);
		TextView availableLabel=(TextView)findViewById(R.id.lt_rankingupdate_available);
		TextView wildcardLabel=(TextView)findViewById(R.id.lt_rankingupdate_wildcard);
		TextView pointsDeducteddLabel=(TextView)findViewById(R.id.lt_rankingupdate_pointsdeducted);		
		TextView teamValue=(TextView)findViewById(R.id.lt_rankingupdate_teamvalue_tv);
		TextView inTheBank=(TextView)findViewById(R.id.lt_rankingupdate_inthebank_tv);
		TextView complete=(TextView)findViewById(R.id.lt_rankingupdate_complete_tv);
		TextView available=(TextView)findViewById(R.id.lt_rankingupdate_available_tv);
		TextView wildcard=(TextView)findViewById(R.id.lt_rankingupdate_wildcard_tv);
		TextView pointsDeducted=(TextView)findViewById(R.id.lt_rankingupdate_pointsdeducted_tv);		
		TextView historyGameweek=(TextView)findViewById(R.id.textView1);
		TextView historyPointsDeducted=(TextView)findViewById(R.id.lt_rankingupdate_history2);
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
		ranksGameweekValue.setTypeface(t);
		teamFinanceLabel.setTypeface(t);
		teamValueLabel.setTypeface(t);
		inTheBankLabel.setTypeface(t);		
		transfersLabel.setTypeface(t);
		completeLabel.setTypeface(t);
		availableLabel.setTypeface(t);
		wildcardLabel.setTypeface(t);		
		pointsDeducteddLabel.setTypeface(t);
		teamValue.setTypeface(t);
		teamValue.setTypeface(t);
		inTheBank.setTypeface(t);		
		complete.setTypeface(t);
		available.setTypeface(t);
		wildcard.setTypeface(t);
		pointsDeducted.setTypeface(t);		 
		historyGameweek.setTypeface(t);
		historyPointsDeducted.setTypeface(t); 
		
		TextView menuTitle=(TextView)findViewById(R.id.latestpoints_navimenutitle);  
		menuTitle.setTypeface(t,Typeface.BOLD);		
		TextView playerName=(TextView)findViewById(R.id.playername_tv);
		TextView playerNameLabel=(TextView)findViewById(R.id.playernamelabel);
		TextView clubName=(TextView)findViewById(R.id.clubname_tv);
		TextView clubNameLabel=(TextView)findViewById(R.id.clubname);
		TextView totalPointsLabel=(TextView)findViewById(R.id.totalpoints); 
		TextView totalPoints=(TextView)findViewById(R.id.totalpoints_tv); 
		playerName.setTypeface(t);
		playerNameLabel.setTypeface(t);
		clubName.setTypeface(t);
		clubNameLabel.setTypeface(t);
		totalPointsLabel.setTypeface(t);
		totalPoints.setTypeface(t);
	}
	
	/**
	 * Builds al from the starting eleven's positions. Read as four rows of five cells (0-4, 5-9,
	 * 10-14, 15-19), each row's added indices and its player count total five for every count the
	 * switches handle: 0, 1, 3 and 4 leave the keeper in cell 2, and 4 defenders, 4 midfielders
	 * and 2 forwards add 7, then 12, then 15, 17 and 19. A count with no case, such as 5
	 * defenders, adds nothing for that row.
	 */
	public void setFormation()
	{
		 al = new ArrayList<Integer>();
		 al.add(0);
		 al.add(1);
		 al.add(3);
		 al.add(4);
		 // The counts rely on LatestPointsAsync having filled the first eleven slots with the
		 // starters, and on exact, case-sensitive position codes.
		 int mCount = countPosition(quiltView.playingPosition,"MF");
		 int dCount = countPosition(quiltView.playingPosition,"DF");
		 int fCount = countPosition(quiltView.playingPosition,"FW");
		 switch (dCount) {
		case 3:
			al.add(5);		
			al.add(9);
			break;
		case 4:
			al.add(7);
			break;
		}
		 switch (mCount) {
		case 2:
			al.add(10);
			al.add(12);
			al.add(14);
			break;
		case 3:
			al.add(10);
			al.add(14);
			break;
		case 4:
			al.add(12);
			break;
		}
		 switch (fCount) {
		case 1:
			al.add(15);
			al.add(16);
			al.add(18);
			al.add(19);
			break;
		case 2:
			al.add(15);
			al.add(17);
			al.add(19);
			break;
		case 3:
			al.add(15);
			al.add(19);
			break;
		}
	}
	 
	 /**
	  * Makes the 15 tile images for the first load. Each image gets a Picasso target that sets the
	  * image's background to the jersey once it loads, with the keeper or outfield placeholder
	  * shown first. NO_CACHE skips the disk cache, so every jersey is fetched again. The images,
	  * al and the captain names then go to addPatchImages, which needs setFormation to have run
	  * first.
	  */
	 public void addTestQuilts(int num) {
		 setFormation();
		 images=new ArrayList<ImageView>();
		 for(int i=0;i<15;i++)
		 {		 
			final ImageView image = new ImageView(this);
			image.setScaleType(ScaleType.CENTER_CROP);
			mTarget = new Target() {
				@Override
				public void onPrepareLoad(Drawable arg0) {
					System.out.println("PrepareLoad");
					image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p));
				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap,
						com.squareup.picasso.Picasso.LoadedFrom arg1) {
					System.out.println("Bitmap loaded from " + arg1);					
					image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}

				@Override
				public void onBitmapFailed(Drawable arg0) {
					System.out.println("BitmapFailed");
				}
			};
			// The tag keeps this image's target referenced after mTarget moves on to the next
			// image.
			image.setTag(mTarget);
			// Positions and jersey addresses must already be set for all 15 slots when this loop
			// runs.
			if(quiltView.playingPosition[i].equalsIgnoreCase("GK")){
				System.out.println("*****quilt jersey: "+quiltView.playerJersey[i]);
				Picasso.with(this)
				.load(quiltView.playerJersey[i])
				.networkPolicy(NetworkPolicy.NO_CACHE)
				.placeholder(R.drawable.gk)
				.into(mTarget); 
			}
			else{
				System.out.println("*****quilt jersey: "+quiltView.playerJersey[i]);
				Picasso.with(this)
				.load(quiltView.playerJersey[i])
				.networkPolicy(NetworkPolicy.NO_CACHE)
				.placeholder(R.drawable.p)
				.into(mTarget); 
			}
			
			images.add(image);
		 }
		 
		 quiltView.addPatchImages(images, al,cap,vcap,metrics,this.getAssets(),languageToLoad); 
	 }
	 
	/**
	 * Opens a file from assets and decodes it; if the open fails, the trace is printed and
	 * decoding the null stream yields a null bitmap.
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
	 * Posts the request for the gameweek in gwId and starts LatestPointsAsync to read the reply.
	 * The caller shows pDialog first, since both the no-network path and the task dismiss it.
	 */
	public void latestPointData() {

		// With no network the dialog is shown and nothing is sent; the squad shown stays. The
		// dialog's Cancel button finishes the activity.
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			pDialog.dismiss();
			return;
		}

		// Create a new HttpClient and Post Header
		HttpParams params = new BasicHttpParams();
		// The client uses HTTP/1.1 with UTF-8 content and registers only plain http on port 80, so
		// the address in R.string.latestpoints must be an http one.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.latestpoints);

		httppost = new HttpPost(url);

		// JSON Object Value pair
		JSONObject object = new JSONObject();
		try {
			object.put("Language", languageToLoad);
			object.put("User_ID", Integer.parseInt(prefs.getString("userid","")));
			object.put("Gameweek_ID", gwId);
			object.put("Vender_ID", 1);
		} catch (Exception e) {
			// A stored user id that is not a number, such as "", throws at User_ID: Language is
			// already in the body, but User_ID, Gameweek_ID and Vender_ID are not, and gwId falls
			// back to the offset plus 1, so the title shows gameweek 1.
			gwId= gameweek_init+1;
		}
		
		TextView title=(TextView)findViewById(R.id.latestpointstitle);
		// The title shows the gameweek number, gwId minus the offset: gwId 158 with an offset of
		// 150 shows 8.
		title.setText(this.getResources().getString(R.string.latestpointsgameweek)+" "+(gwId-gameweek_init));
		
		message = object.toString();

		// Passing values to server using JSONObject
		try {
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			@SuppressWarnings("unused")
			long n = se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Create new AsyncTask
		
		if(isLoaded)
		{
			// On a reload the old quilt leaves the frame and a new one takes the field before the
			// task starts, so the task writes into the new quilt's arrays; onPostExecute adds it
			// to the frame.
			FrameLayout fl=(FrameLayout)findViewById(R.id.quiltlayout);
			fl.removeView(quiltView);
			quiltView.removeAllViews();
			quiltView = new LatestPointQuilt(this,true);						
		}
		Status2 = new LatestPointsAsync();
		// The argument is not read by the task.
		Status2.execute("Ok");
	}
	
	/**
	 * Posts the ranking request for the stored user and squad and starts UpdateRankingD, whose
	 * result fills the ranking panel and the gameweek picker.
	 */
	public void RankingData() {

		// Unlike latestPointData, this dismisses no dialog, because UpdateRankingD.onPreExecute
		// shows it only once the task starts.
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			return;
		}

		// Create a new HttpClient and Post Header
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.ranking);

		httppost = new HttpPost(url);

		JSONObject object = new JSONObject();
		// Non-numeric stored ids throw here and are swallowed: keys put before the failure stay
		// and the rest are left out, so with squadid "" only Vender_ID is sent, and the request
		// still goes out.
		try {
			object.put("Vender_ID", 1);
			object.put("Squad_ID", Integer.parseInt(prefs.getString("squadid", "")));
			object.put("Language", languageToLoad);
			object.put("User_ID",
					Integer.parseInt(prefs.getString("userid", "")));
			object.put("Tournament_ID", 1);
		} catch (Exception e) 
		{}	

		message = object.toString();

		// Passing values to server using JSONObject
		try {
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			@SuppressWarnings("unused")
			long n = se.getContentLength();

			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Create new AsyncTask

		UpdateRankingD Status2 = new UpdateRankingD();
		// This local hides the Status2 field, which keeps pointing at the points task.
		Status2.execute("Ok");

	}
	
	/**
	 * Loads one gameweek's squad into the quilt arrays off the UI thread. It then builds or
	 * rebuilds the tiles. It returns null when no reply was read or it did not parse, and
	 * onPostExecute then builds no tiles.
	 */
	class LatestPointsAsync extends AsyncTask<String, Void, String> {
		
		/**
		 * Item1 holds the d text and Item2 the responseobject text, which is also the return
		 * value; Item2 stays null unless a 200 reply was parsed.
		 */
		String Item1, Item2, Item3; 
		/**
		 * Next free slot in the quilt's per-player arrays; it restarts at 0 on each run.
		 */
		int i;
		@Override
		protected String doInBackground(String... urls) {
			i=0;
			try {
				// Runs on the background thread with the client and post that the caller stored
				// just before starting this task.
				HttpResponse httpresponse = client.execute(httppost);
				int res = httpresponse.getStatusLine().getStatusCode();

				if (res == 200) {
					// Parsing JSON and setting values to be accessed by
					// HttpResponse
					result1 = EntityUtils.toString(httpresponse.getEntity());
					// The reply is nested as text three levels deep: the top object's d field is
					// itself JSON text whose responseobject field is JSON text again, so each
					// level is parsed from a string.
					JSONObject oneObject = new JSONObject(result1);
					// Get the Object d
					Item1 = oneObject.getString("d");

					JSONObject tmpObject = new JSONObject(Item1);

					Item2 = tmpObject.getString("responseobject");

					JSONObject threeObject = new JSONObject(Item2);
				
					//squad 11 goalkeeper
					JSONArray squadArray = threeObject.getJSONArray("Squad_Players_11_GK");
					// Only the first keeper entry is read; it always takes slot 0, without the
					// duplicate check the other groups get.
					JSONObject playerJson = squadArray.getJSONObject(0);
					quiltView.name[i]=playerJson.getString("Player_Name");
					quiltView.playerPoints[i]=playerJson.getString("Points");
					quiltView.playerJersey[i]=playerJson.getString("Jersey");
					quiltView.playingPosition[i]=playerJson.getString("Position");
					quiltView.playerId[i]=playerJson.getString("Player_ID");
					quiltView.playerImage[i]=playerJson.getString("Player_Image");
					quiltView.clubName[i]=playerJson.getString("Club_Name");
					quiltView.clubIds[i]=playerJson.getString("Club_ID");
					quiltView.isCaptain[i]=playerJson.getString("Is_Captain");
					quiltView.isViceCaptain[i]=playerJson.getString("Is_ViceCaptian");
					// A later player marked as captain replaces an earlier name, so cap and vcap
					// end up holding the last marked players.
					if(playerJson.getString("Is_Captain").equalsIgnoreCase("1"))
					{
						cap=playerJson.getString("Player_Name");
					}
					if(playerJson.getString("Is_ViceCaptian").equalsIgnoreCase("1"))
					{
						vcap=playerJson.getString("Player_Name");
					}
					i++;
					
					//defence
					squadArray = threeObject.getJSONArray("Squad_Players_11_DF");
					for(int j=0;j<squadArray.length();j++)
					{
												
						playerJson = squadArray.getJSONObject(j);
						// checkAlreadyExist returns true when the id is in none of the 15 slots,
						// so true means the player is new; a repeated Player_ID is skipped and
						// takes no slot.
						if(checkAlreadyExist(playerJson.getString("Player_ID"))){
						quiltView.name[i]=playerJson.getString("Player_Name");
						quiltView.playerPoints[i]=playerJson.getString("Points");
						quiltView.playerJersey[i]=playerJson.getString("Jersey");
						quiltView.playingPosition[i]=playerJson.getString("Position");
						quiltView.playerId[i]=playerJson.getString("Player_ID");
						quiltView.playerImage[i]=playerJson.getString("Player_Image");
						quiltView.clubName[i]=playerJson.getString("Club_Name");
						quiltView.clubIds[i]=playerJson.getString("Club_ID");
						quiltView.isCaptain[i]=playerJson.getString("Is_Captain");
						quiltView.isViceCaptain[i]=playerJson.getString("Is_ViceCaptian");
						if(playerJson.getString("Is_Captain").equalsIgnoreCase("1"))
						{
							cap=playerJson.getString("Player_Name");
						}
						if(playerJson.getString("Is_ViceCaptian").equalsIgnoreCase("1"))
						{
							vcap=playerJson.getString("Player_Name");
						}
						i++;
						}
					}
					
					//mid
					squadArray = threeObject.getJSONArray("Squad_Players_11_MF");
					for(int j=0;j<squadArray.length();j++)
					{
												
						playerJson = squadArray.getJSONObject(j);
						if(checkAlreadyExist(playerJson.getString("Player_ID"))){
						quiltView.name[i]=playerJson.getString("Player_Name");
						quiltView.playerPoints[i]=playerJson.getString("Points");
						quiltView.playerJersey[i]=playerJson.getString("Jersey");
						quiltView.playingPosition[i]=playerJson.getString("Position");
						quiltView.playerId[i]=playerJson.getString("Player_ID");
						quiltView.playerImage[i]=playerJson.getString("Player_Image");
						quiltView.clubName[i]=playerJson.getString("Club_Name");
						quiltView.clubIds[i]=playerJson.getString("Club_ID");
						quiltView.isCaptain[i]=playerJson.getString("Is_Captain");
						quiltView.isViceCaptain[i]=playerJson.getString("Is_ViceCaptian");
						if(playerJson.getString("Is_Captain").equalsIgnoreCase("1"))
						{
							cap=playerJson.getString("Player_Name");
						}
						if(playerJson.getString("Is_ViceCaptian").equalsIgnoreCase("1"))
						{
							vcap=playerJson.getString("Player_Name");
						}
						i++;	
						}
					}
					//forwards
					squadArray = threeObject.getJSONArray("Squad_Players_11_FW");
					for(int j=0;j<squadArray.length();j++)
					{
						playerJson = squadArray.getJSONObject(j);
						if(checkAlreadyExist(playerJson.getString("Player_ID"))){
						quiltView.name[i]=playerJson.getString("Player_Name");
						quiltView.playerPoints[i]=playerJson.getString("Points");
						quiltView.playerJersey[i]=playerJson.getString("Jersey");
						quiltView.playingPosition[i]=playerJson.getString("Position");
						quiltView.playerId[i]=playerJson.getString("Player_ID");
						quiltView.playerImage[i]=playerJson.getString("Player_Image");
						quiltView.clubName[i]=playerJson.getString("Club_Name");
						quiltView.clubIds[i]=playerJson.getString("Club_ID");
						quiltView.isCaptain[i]=playerJson.getString("Is_Captain");
						quiltView.isViceCaptain[i]=playerJson.getString("Is_ViceCaptian");
						if(playerJson.getString("Is_Captain").equalsIgnoreCase("1"))
						{
							cap=playerJson.getString("Player_Name");
						}
						if(playerJson.getString("Is_ViceCaptian").equalsIgnoreCase("1"))
						{
							vcap=playerJson.getString("Player_Name");
						}
						i++;	
						}
					}
					//subs
					squadArray = threeObject.getJSONArray("Squad_Players_SUB");
					for(int j=0;j<squadArray.length();j++)
					{
						playerJson = squadArray.getJSONObject(j);
						if(checkAlreadyExist(playerJson.getString("Player_ID"))){
						quiltView.name[i]=playerJson.getString("Player_Name");
						quiltView.playerPoints[i]=playerJson.getString("Points");
						quiltView.playerJersey[i]=playerJson.getString("Jersey");
						quiltView.playingPosition[i]=playerJson.getString("Position");
						quiltView.playerId[i]=playerJson.getString("Player_ID");
						quiltView.playerImage[i]=playerJson.getString("Player_Image");
						quiltView.clubName[i]=playerJson.getString("Club_Name");
						quiltView.clubIds[i]=playerJson.getString("Club_ID");
						quiltView.isCaptain[i]=playerJson.getString("Is_Captain");
						quiltView.isViceCaptain[i]=playerJson.getString("Is_ViceCaptian");
						
						if(playerJson.getString("Is_Captain").equalsIgnoreCase("1"))
						{
							cap=playerJson.getString("Player_Name");
						}
						if(playerJson.getString("Is_ViceCaptian").equalsIgnoreCase("1"))
						{
							vcap=playerJson.getString("Player_Name");
						}
						i++;	
						}
					}
					
					// Only the first totals object is read; its text goes to the views through
					// runOnUiThread because this method runs off the UI thread.
					squadArray = threeObject.getJSONArray("Squad_Points_Details");
					final JSONObject detailJson = squadArray.getJSONObject(0);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								TextView t;
								t=(TextView)findViewById(R.id.pointstotal);
								// Each label view gets its caption and the value joined, for
								// example the total caption followed by 64, and the separate value
								// views are then emptied.
								t.setText(getResources().getString(R.string.tot)+detailJson.getString("Squad_Points"));
								t=(TextView)findViewById(R.id.pointsaveragescore);
								t.setText(getResources().getString(R.string.avScore)+detailJson.getString("Average_Points"));
								t=(TextView)findViewById(R.id.pointsdeduted);
								t.setText(getResources().getString(R.string.pntsded)+detailJson.getString("Points_Deducted"));
								t=(TextView)findViewById(R.id.pointshighestscore);
								t.setText(getResources().getString(R.string.highScore)+detailJson.getString("Highest_Points"));
								
								t=(TextView)findViewById(R.id.pointstotaltv);
								t.setText("");
								t=(TextView)findViewById(R.id.pointsaveragescoretv);
								t.setText("");
								t=(TextView)findViewById(R.id.pointsdeductedtv);
								t.setText("");
								t=(TextView)findViewById(R.id.pointshighestscoretv);
								t.setText("");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
					
					
					//points details
					squadArray = threeObject.getJSONArray("Squad_Players_Points_Details");
					JSONArray sub = threeObject.getJSONArray("Squad_Auto_Substitute");
					for(int k=0;k<15;k++)
					{
						int key=0;
						JSONObject pointsJson;
						HashMap<String, HashMap<String, String>> data = new HashMap<String, HashMap<String, String>>();
						// Every detail row whose Player_ID equals the slot's id becomes an entry
						// keyed "0", "1" and so on in reply order, holding the action, its points
						// and its value.
						for(int j=0;j<squadArray.length();j++)
						{
							pointsJson = squadArray.getJSONObject(j);
							if(quiltView.playerId[k].equals(pointsJson.get("Player_ID")))
							{
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("attr", pointsJson.getString("Activity_Action"));
								map.put("points", pointsJson.getString("Points"));
								map.put("value", pointsJson.getString("Value"));
								data.put(""+key, map);
								key++;
								
							}
						}
						//placeholder entry when the player has no points details
						if(key==0)	{
							// key stays 0 here, so a substitution row found below overwrites this
							// placeholder at "0"; a tile tap treats an empty attr at "0" as
							// nothing to show.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("attr", "");
							map.put("points", "");
							map.put("value", "");
							data.put(""+key, map);
						}
						
						//auto substitutes
						if(sub.length()>0){
						JSONObject subObject;
						for(int j=0;j<sub.length();j++)
						{
							subObject = sub.getJSONObject(j);
							if(quiltView.name[k].equals(subObject.get("In_Player_Name")))
							{
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("attr", "Substituted for");
								map.put("points", "");
								map.put("value", "");	
								data.put(""+key, map);
								key++;
								
								HashMap<String, String> map1 = new HashMap<String, String>();
								map1.put("attr", ""+subObject.get("Out_Player_Name"));
								map1.put("points", "");
								map1.put("value", "");		
								data.put(""+key, map1);
								key++;
							}
						}
						}
						// Appended once per slot, 15 times per run.
						quiltView.playerPointsDetails.add(data);
					}

				}
				else
				{
					// A non-200 reply shows an alert and leaves Item2 null, so onPostExecute
					// builds no tiles.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(LatestPoints.this)
							.setTitle("Alert")
							.setMessage("No data received from server")
							.setPositiveButton("OK", null)
							.show();
						}
					});
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// Item2 may already hold the responseobject text when a later field fails to
				// parse; clearing it makes the partial reply count as a failure.
				Item2 = null;
			}

			// An I/O or protocol failure before Item2 was set also returns null.
			return Item2;
		}
		/**
		 * Scans all 15 slots with equals, so every slot must already hold a non-null id; it
		 * returns false as soon as one matches and true only if none does.
		 */
		boolean checkAlreadyExist(String playerId){
			for (int i = 0; i < 15; i++) {
				if (quiltView.playerId[i].equals(playerId))
					return false;
			}
			return true;
		}
		@Override
		protected void onPostExecute(String result) {
			// Tiles built without the points would crash a tap, which reads the player's details.
			if (result == null) {
				pDialog.dismiss();
				return;
			}
			// A reload rebuilds the tiles inline for the new quilt, adds it to the frame, closes
			// the picker and reattaches the background tap listener. The first load builds tiles
			// on the quilt already in the layout through addTestQuilts.
			if(isLoaded)
			{				
				isLoaded = true;
				 setFormation();
				 images=new ArrayList<ImageView>();
				 for(int i=0;i<15;i++)
				 {		 
					final ImageView image = new ImageView(LatestPoints.this);
					image.setScaleType(ScaleType.CENTER_CROP);
					mTarget = new Target() {
						@Override
						public void onPrepareLoad(Drawable arg0) {
							System.out.println("PrepareLoad");
							image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p));
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap,
								com.squareup.picasso.Picasso.LoadedFrom arg1) {
							System.out.println("Bitmap loaded from " + arg1);					
							image.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}

						@Override
						public void onBitmapFailed(Drawable arg0) {
							System.out.println("BitmapFailed");
						}
					};
					image.setTag(mTarget);
					if(quiltView.playingPosition[i].equalsIgnoreCase("GK")){
						Picasso.with(LatestPoints.this)
						.load(quiltView.playerJersey[i])
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.gk)
						.into(mTarget); 
					}
					else{
						Picasso.with(LatestPoints.this)
						.load(quiltView.playerJersey[i])
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.p)
						.into(mTarget); 
					}
					
					images.add(image);
				 }
				 quiltView.addPatchImages(images, al,cap,vcap,metrics,LatestPoints.this.getAssets(),languageToLoad); 	
				 // The new quilt becomes visible only here, after its tiles exist.
				 FrameLayout fl=(FrameLayout)findViewById(R.id.quiltlayout);
					fl.addView(quiltView);
					// Dismisses the gameweek picker the reload was chosen from.
					quickAction.dismiss();
					
					quiltView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {				
							if(languageToLoad.equalsIgnoreCase("en"))
							{
							if (isExpanded) {
								isExpanded=false;
								if(isExpandedd)
								{
									isExpandedd=false;
									@SuppressWarnings("unused")
									CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-panelWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
											Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);	
								}
								else
								{						
									@SuppressWarnings("unused")
									CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
											Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
									@SuppressWarnings("unused")
									CollapseAnimation collapseAnii = new CollapseAnimation(mainMenuPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
											Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
								}
																	
							} 
							}
							else{
								if (isExpanded) {
									isExpanded=false;
									if(isExpandedd)
									{
										isExpandedd=false;
										@SuppressWarnings("unused")
										CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,panelWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
												Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);	
									}
									else
									{						
										@SuppressWarnings("unused")
										CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
												Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
										@SuppressWarnings("unused")
										CollapseAnimation collapseAnii = new CollapseAnimation(mainMenuPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
												Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
									}
																		
								} 
							}
						}
					});
			}
			else
			{
				isLoaded = true;
				addTestQuilts(24);
			}
			final ListView lv = (ListView) findViewById(R.id.lp_playerdetaillistview);
			final TextView namet = (TextView) findViewById(R.id.playername_tv);
			final TextView clubName = (TextView) findViewById(R.id.clubname_tv);
			final TextView points = (TextView) findViewById(R.id.totalpoints_tv);
			final ImageView playerImage = (ImageView) findViewById(R.id.playerimage);
			// Every tile, on either path, gets its tap and long-press listeners here; a tile's id
			// is its 1-based slot, so id-1 indexes the per-player arrays and the details list.
			for(final LinearLayout image : quiltView.quiltlayout){			
				image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {			
					
					// The header is filled on every tap, even when the panel then stays shut.
					namet.setText(quiltView.name[image.getId()-1]);
					ImageLoader im = new ImageLoader(LatestPoints.this);
					im.DisplayImage(quiltView.playerImage[image.getId()-1], playerImage);
					points.setText(quiltView.playerPoints[image.getId()-1]);
					clubName.setText(quiltView.clubName[image.getId()-1]);
					// With nothing open, the panel opens only when detail "0" has a non-empty
					// action: it slides the content and the menu panel by rightWidth the other way
					// from the menu slide and shows that player's rows. Any tap while something is
					// open runs the points-panel close and clears isExpanded.
					if (!isExpanded) 
					{							
						if(quiltView.playerPointsDetails.get(image.getId()-1).get(""+0).get("attr").equals("")){
							//do nothing
						}
						else
						{
							isExpanded = true;
							if(languageToLoad.equalsIgnoreCase("en")){	
							ExpandAnimation expandAni = new ExpandAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
									Animation.RELATIVE_TO_SELF, (float) -0.7, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0);
							ExpandAnimation expandAnii = new ExpandAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
									Animation.RELATIVE_TO_SELF, (float) -0.7, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0);
							PlayerSquadDetail detail = new PlayerSquadDetail(LatestPoints.this,
									quiltView.playerPointsDetails.get(image.getId()-1));
							lv.setAdapter(detail);
							}
							else{
								ExpandAnimation expandAni = new ExpandAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
										Animation.RELATIVE_TO_SELF, (float) 0.7, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0);
								ExpandAnimation expandAnii = new ExpandAnimation(mainMenuPanel, -rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.0,
										Animation.RELATIVE_TO_SELF, (float) 0.7, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0);
								PlayerSquadDetail detail = new PlayerSquadDetail(LatestPoints.this,
										quiltView.playerPointsDetails.get(image.getId()-1));
								lv.setAdapter(detail);
							}
						}
					} else {
						isExpanded = false;
						if(languageToLoad.equalsIgnoreCase("en")){
						CollapseAnimation collapseAnii = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
								Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
						CollapseAnimation collapseAniii = new CollapseAnimation(mainMenuPanel,rightWidth, Animation.RELATIVE_TO_SELF, (float) -0.7,
								Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
					}
						else{
							CollapseAnimation collapseAnii = new CollapseAnimation(slidingPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
									Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
							CollapseAnimation collapseAniii = new CollapseAnimation(mainMenuPanel,-rightWidth, Animation.RELATIVE_TO_SELF, (float) 0.7,
									Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.ABSOLUTE, (float) 0.0,Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE);
						
						}
					}
				}
			});
			// A long press opens the player's info screen only when no panel and no ranking panel
			// is open; the language comes from this screen's launching intent, not languageToLoad.
			// Returning false leaves the press unconsumed, so Android also runs the tap listener
			// when the finger lifts.
			image.setOnLongClickListener(new OnLongClickListener(){
				@Override
				public boolean onLongClick(View v) {
					
						if (!isExpanded && !isrankExpanded) {
							String clicked = quiltView.playerId[v.getId() - 1];
							Intent plDetails = new Intent(LatestPoints.this,
									PlayerInfo.class);
							plDetails.putExtra("language", getIntent().getExtras()
									.getString("language"));
							plDetails.putExtra("playerID", clicked);
							startActivity(plDetails);

						} 
						return false;
				   }
			   }
			  );
		}
				// Dismisses the dialog from the picker choice or from UpdateRankingD.onPreExecute,
				// which stays up through the whole ranking and points chain.
				pDialog.dismiss();
		}
	}
	
	/**
	 * Counts exact matches among the first eleven slots only, the starters, so substitutes are
	 * never counted; each of those slots must be non-null.
	 */
	private int countPosition(String n[],String pos)
	{
		int count=0;
		for(int i=0;i<11;i++)
		{
			
				if(n[i].equals(pos))
					count++;
			
		}
		return count;
	}
	
	/**
	 * Built as not cancelable, so only its buttons close it: Settings opens the wireless settings
	 * screen over this one, and Cancel finishes this screen.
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
								startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));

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
	 * Reports a connection only when a network whose type name is WIFI or MOBILE is connected;
	 * other network types do not count.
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
	 * Adapter for the navigation menu rows; a row's position, not its data, decides which screen
	 * it opens.
	 */
	public class MenuBinder extends BaseAdapter {

		Activity a;

		List<HashMap<String, String>> menu;

		LayoutInflater inflater;

		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			this.menu = map;
			a = act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return menu.size();
		}

		@Override
		public Object getItem(int arg0) {
	
			// Taps are handled by each row's own listener rather than through item objects or ids,
			// which is why these return null and 0.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			
			return 0;
		}

		class ViewHolder {
			TextView tvMenuName;
			ImageView image;
		}

		/**
		 * One holder field shared across calls; it is only meaningful within a single getView
		 * call.
		 */
		ViewHolder holder;

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			final View vi;
			if (convertView == null) {
				// A new row gets the font once; a recycled row brings its holder back through the
				// view's tag.
				vi = inflater.inflate(R.layout.mainmenulist, null);
				holder = new ViewHolder();
				holder.tvMenuName = (TextView) vi
						.findViewById(R.id.mainmenu_listmenu);
				holder.tvMenuName.setTypeface(t);
				holder.image = (ImageView) vi
						.findViewById(R.id.mainmenu_listimage);

				vi.setTag(holder);
			} else {
				vi = convertView;
				holder = (ViewHolder) vi.getTag();
			}

			holder.tvMenuName
					.setText(menu.get(pos).get("name"));

			// The icon is found by name at run time, such as "drawable/latestpoints" in this app's
			// package; a name with no drawable gives id 0, and getDrawable then throws
			// Resources.NotFoundException.
			String uri = "drawable/" + menu.get(pos).get("image");

			int imageResource = vi.getContext().getApplicationContext()
					.getResources()
					.getIdentifier(
							uri,
							null,
							vi.getContext().getApplicationContext()
									.getPackageName());

			Drawable image = vi.getContext().getResources()
					.getDrawable(imageResource);

			holder.image.setImageDrawable(image);

			vi.setOnClickListener(new OnClickListener() {
				
				Intent i;
				Bundle b;

				@Override
				public void onClick(View v) {
					// Rows act only while the menu opened the content; with the ranking or points
					// panel up, taps are ignored.
					if (isExpandedd) {
						switch (pos) {
						// Every navigation row except ranking starts its screen with the language
						// and finishes this one; position 2 restarts this screen, whose intent
						// then has no fromEditProfile flag, which reads as false.
						case 0:
							i = new Intent(LatestPoints.this,
									MyTeamActivity.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 1:
							i = new Intent(LatestPoints.this,
									ManageTransfer.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 2:
							i = new Intent(LatestPoints.this,
									LatestPoints.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						// Ranking stays on this screen: the panel is widened to the screen and
						// slid in from the right in English and from the left otherwise, and
						// isExpandedd is cleared so menu rows are ignored until its close button
						// runs.
						case 3:
							// right slide in
							rankingPanel.setVisibility(View.VISIBLE);
							rankingPanelParameters.width=metrics.widthPixels;
							rankingPanel.setLayoutParams(rankingPanelParameters);
							if (languageToLoad.equalsIgnoreCase("en")) {
								// ranking update
								new ExpandAnimation(rankingPanel, 0, Animation.RELATIVE_TO_SELF, (float)1.0,
										Animation.RELATIVE_TO_SELF, (float)-0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0);	
							} else {
								new ExpandAnimation(rankingPanel, 0, Animation.RELATIVE_TO_SELF,(float)-1.0,
										Animation.RELATIVE_TO_SELF,(float)0.0, Animation.ABSOLUTE, (float) 0.0, Animation.ABSOLUTE, (float) 0.0);
							}
							isrankExpanded = true;
							isExpandedd = false;
							break;
						case 4:
							i = new Intent(LatestPoints.this,
									com.lordalor.MainActivity.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 5:
							i = new Intent(LatestPoints.this,
									PlayerStats.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 6:
							i = new Intent(LatestPoints.this,
									LeagueTable.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);							
							startActivity(i);
							finish();
							break;
						case 7:
							i = new Intent(LatestPoints.this,
									LeagueRanking.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 8:
							i = new Intent(LatestPoints.this,
									Notification.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						// Logout hands the stored registration id to the login screen, then sets
						// app_open to "0" and empties userid and squadid in the user file, each
						// with its own commit, before finishing.
						case 9:
							i = new Intent(LatestPoints.this,	
									LoginActivity.class);
							
							Bundle bundle = new Bundle();
							SharedPreferences sharedPrefs=getSharedPreferences(SplashScreen.class.getSimpleName(),MODE_PRIVATE);
							String regIdToUnregister="";
							regIdToUnregister=sharedPrefs.getString("registration_id", "");
							bundle.putString("language",languageToLoad);
							bundle.putString("gcmdevicekey", regIdToUnregister); 
							i.putExtras(bundle);
							startActivity(i);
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
	}
	
	/**
	 * Fetches the user's ranking summary, shows it in the ranking panel and parses the joined
	 * gameweek; onPostExecute then fills the gameweek picker and decides whether to load points.
	 */
	class UpdateRankingD extends AsyncTask<String, Void, String> {
		String Item1, Item2, Item3;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up before the request
			// goes out.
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
				int res = httpresponse.getStatusLine().getStatusCode();

				if (res == 200) {
					// Parsing JSON and setting values to be accessed by
					// HttpResponse
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject oneObject = new JSONObject(result1);
					// Get the Object d
					Item1 = oneObject.getString("d");

					JSONObject tmpObject = new JSONObject(Item1);

					Item2 = tmpObject.getString("responseobject");

					final JSONObject threeObject = new JSONObject(Item2);

					// View updates are posted to the UI thread; a missing field throws at that
					// point, so the views after it in this block keep their old text.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								TextView manager = (TextView) findViewById(R.id.lt_rankingupdate_labeltv);
								manager.setText(threeObject.getString("Manager"));
								
								TextView manager1 = (TextView) findViewById(R.id.lt_rankingupdate_totalplayerstv);
								manager1.setText(threeObject.getString("TotalPlayers"));
								
								TextView manager2 = (TextView) findViewById(R.id.lt_rankingupdate_overall_points);
								manager2.setText(threeObject.getString("Overall_Points"));
								
								TextView manager3 = (TextView) findViewById(R.id.lt_rankingupdate_gameweekpoints);
								manager3.setText(threeObject.getString("Gamweek_Points"));
								
								TextView manager4 = (TextView) findViewById(R.id.lt_rankingupdate_overallrank);
								manager4.setText(threeObject.getString("Overall_Rank"));
								
								TextView manager5 = (TextView) findViewById(R.id.lt_rankingupdate_gameweekrank);
								manager5.setText(threeObject.getString("Gameweek_Rank"));
								
								TextView manager6 = (TextView) findViewById(R.id.lt_rankingupdate_teamvalue_tv);
								manager6.setText(threeObject.getString("TeamValue"));
								
								TextView manager7 = (TextView) findViewById(R.id.lt_rankingupdate_inthebank_tv);
								manager7.setText(threeObject.getString("InTheBank"));
								
								TextView manager8 = (TextView) findViewById(R.id.lt_rankingupdate_complete_tv);
								manager8.setText(threeObject.getString("Complete"));
								
								TextView manager9 = (TextView) findViewById(R.id.lt_rankingupdate_available_tv);
								manager9.setText(threeObject.getString("Available"));
								
								TextView manager10 = (TextView) findViewById(R.id.lt_rankingupdate_wildcard_tv);
								manager10.setText(threeObject.getString("WildCard"));
								
								TextView manager11 = (TextView) findViewById(R.id.lt_rankingupdate_pointsdeducted_tv);
								manager11.setText(threeObject.getString("PointsDeducted"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
					// The joined gameweek number is cut from its display name: in Arabic it is the
					// text after the first space, otherwise the text from index 9, so "Gameweek 3"
					// gives 3. The language test reads this screen's intent extra, not
					// languageToLoad.
					if(getIntent().getExtras().getString("language").equalsIgnoreCase("ar"))
					{
						gwJoined = Integer.parseInt(threeObject.getString("JoinedGameweekName").substring(threeObject.getString("JoinedGameweekName").indexOf(" ")+1));
					}
					else{
						gwJoined = Integer.parseInt(threeObject.getString("JoinedGameweekName").substring(9));
					}
				} else {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(LatestPoints.this)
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
			}

			// onPostExecute does not read this result and runs whether or not the request
			// succeeded.
			return Item2;
		}

		@Override
		protected void onPostExecute(String result) {
			// Item id 0 heads the picker, and the item click listener ignores it.
			ActionItem Item = new ActionItem(0,getResources().getString(R.string.selectgameweekk));
	        quickAction.addActionItem(Item, 1,LatestPoints.this.getAssets());

				if(prefer != null)
				{
					int p=0;
					// Lists gameweeks newest first, from the closed one down to the joined one: a
					// closed gameweek 8 and a joined gameweek 3 add 8, 7, 6, 5, 4 and 3. If the
					// user joined later, none are added.
					for(p=Integer.parseInt(prefer); p>=gwJoined; p--)
					{
						ActionItem Item1 = new ActionItem(p,getResources().getString(R.string.gameweekk)+" "+p);
				        quickAction.addActionItem(Item1, 0,LatestPoints.this.getAssets());				    
					}
					// Points load only if the closed gameweek is one the user played; gwId was
					// already set from it in onCreate, so the newest gameweek shows first.
					if(gwJoined <= Integer.parseInt(prefer))
					{
						latestPointData();
					}
					else
					{
						// Otherwise there is no squad: noplayers keeps the picker shut and the
						// value views show dashes.
						noplayers = true;
						TextView tv1=(TextView)findViewById(R.id.latestpointstitle);
						tv1.setText("Latest Points");
						TextView t;
						t=(TextView)findViewById(R.id.pointstotaltv);
						t.setText("-");
						t=(TextView)findViewById(R.id.pointsaveragescoretv);
						t.setText("-");
						t=(TextView)findViewById(R.id.pointsdeductedtv);
						t.setText("-");
						t=(TextView)findViewById(R.id.pointshighestscoretv);
						t.setText("-");
						pDialog.dismiss();
					}
				}
				else
				{
					// Gameweek NULL 
					pDialog.dismiss();
					// With no closed gameweek stored, the only entry added is an id-0 item, so
					// selecting it loads nothing.
					gwNULLtext.setVisibility(View.VISIBLE);
					ActionItem Item1 = new ActionItem(0,LoginActivity.openGameNo);
			       
					quickAction.addActionItem(Item1, 0,LatestPoints.this.getAssets());
				}
		
		}
	}
	
	/**
	 * Adapter for one player's points rows, read from a map keyed "0", "1" and so on as built in
	 * LatestPointsAsync; getView looks each position up by its decimal key, so the keys must run
	 * from 0 without gaps.
	 */
	public class PlayerSquadDetail extends BaseAdapter {
		HashMap<String, HashMap<String, String>> menu;

		LayoutInflater inflater;

		public PlayerSquadDetail(Activity act,HashMap<String, HashMap<String, String>> map) {
			this.menu = map;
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

		class ViewHolder {
			TextView tvAttribute;
			TextView tvValue;
			TextView tvPoints;
		}

		ViewHolder holder;

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			final View vi;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.playersquaddetaillist, null);
				holder = new ViewHolder();
				holder.tvAttribute = (TextView) vi
						.findViewById(R.id.attribute);
				// tvValue is the view with id points and tvPoints the one with id value; the
				// points entry goes to tvPoints and the bracketed value entry to tvValue.
				holder.tvValue = (TextView) vi.findViewById(R.id.points);
				holder.tvPoints = (TextView) vi.findViewById(R.id.value);
				vi.setTag(holder);
			} else {
				vi = convertView;
				holder = (ViewHolder) vi.getTag();
			}

			// Fonts are set on every bind, so recycled rows get them too.
			holder.tvAttribute.setTypeface(t);
			holder.tvValue.setTypeface(t);
			holder.tvPoints.setTypeface(t);
			
			// A substitution marker row gets yellow text on a green background, with larger text
			// on extra-large screens, and the localized caption replaces the marker text below.
			if (menu.get(""+pos).get("attr")
				.equals("Substituted for")) {
				holder.tvAttribute.setTextColor(Color.parseColor("#FFFF00"));
				vi.setBackgroundColor(Color
				.parseColor("#007700"));
				if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE){
					holder.tvAttribute.setTextSize(22);
				}else{
					holder.tvAttribute.setTextSize(16);
				}
				
			} else {
				// a recycled substitution row goes back to the plain row's look
				holder.tvAttribute.setTextColor(Color.WHITE);
				vi.setBackgroundColor(Color.TRANSPARENT);
				holder.tvAttribute.setTextSize(16);
			}
			if (menu.get(""+pos).get("attr")
					.equals("Substituted for")) {
				holder.tvAttribute.setText(getResources()
						.getString(R.string.substitutedfor));
			} else {
			holder.tvAttribute
					.setText(menu.get(""+pos)
							.get("attr"));
			}
			// Both branches set the same text, so an empty points entry simply shows as empty.
			if(!menu.get(""+pos)
					.get("points").equals(""))
				holder.tvPoints
				.setText(menu.get(""+pos)
						.get("points"));				
			else
				holder.tvPoints
				.setText(menu.get(""+pos)
						.get("points"));
				

			// A non-empty value is wrapped in brackets, so "2" shows as "(2)"; an empty one shows
			// nothing.
			if(!menu.get(""+pos)
					.get("value").equals(""))
				holder.tvValue
				.setText("("+menu.get(""+pos)
						.get("value")+")");				
			else
				holder.tvValue
				.setText(menu.get(""+pos)
						.get("value"));

			return vi;
		}
	}
}
