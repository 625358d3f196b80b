/*
 * Shows the logged-in user's 15-player squad on a quilt grid and lets them rearrange it, pick
 * three substitute priorities, a captain and a vice captain, and send the lineup to the server.
 * onCreate sets the locale and layout, then RankingData starts UpdateRankingD, whose onPostExecute
 * calls addTestQuilts to start UpdateGraphD, which fills ply and the spinners and builds the grid.
 * Every request builder overwrites the shared client and httppost fields, and the task it starts
 * reads them later. Starters hold grid ids 1 to 11 and substitutes 12 to 15, and ply is reordered
 * to match quiltView.name before lineup strings are built.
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
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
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
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jake.quiltview.Players;
import com.jake.quiltview.QuiltView;
import com.lordalor.MainActivity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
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
 * Acts as its own drag, long-click and click listener. Grid cells 1 to 11 get onLongClick to start
 * a drag, cells 12 and up get onDrag as drop targets, and every cell gets onClick to open player
 * details. A cell's view id is its 1-based slot, so the array index is always getId() - 1.
 */
public class MyTeamActivity extends Activity implements OnDragListener, OnLongClickListener,OnClickListener 
{
	/**
	 * Replaced by a new instance in changeFormation, so code must read this field again rather
	 * than keep an old reference. Its name, playingPosition and playerStatus arrays are indexed by
	 * slot, 0 to 14.
	 */
	public QuiltView quiltView;
	//Used for displaying quilt pattern layout
	Typeface t;
	/**
	 * Reused by UpdateRankingD.onPreExecute to create pDialog, which stays open until UpdateGraphD
	 * finishes or fails.
	 */
	Custom.Builder builder;
	/**
	 * client is rebuilt by each request method just before it starts a task, and the task reads
	 * client and httppost only when its doInBackground runs.
	 */
	HttpClient client, rankingClient;
	//Used for HTTP communication with the server
	HttpPost httppost;
	//Used for HTTP communication with the server
	String message = "";
	//Message to be send to server
	String result1 = "";
	/**
	 * Holds the raw body of the last UpdateTeam or GetPlayerStats reply.
	 */
	String resultU = "";
	String rankingResult = "";
	//Responses received from server
    String MfPly = "";
    String GkPly = "";
    String DfPly = "";
    String FwPly = "";
    String SubPly = "";
    /**
     * Sent as Priority_sub: on Save it is the goalkeeper substitute first and then the three
     * spinner choices; after a drop it is simply every substitute in slot order.
     */
    String SubPriPly = "";
    //To get gamers list of different positions to send to server
    private boolean isExpanded, isExpandedd, isrankExpanded;
    //true or false of Right Menu Panel, Left Menu Panel and Ranking Panel  
    private int panelWidth,rightWidth;
    //Used to set width of RightMenuPanel, LeftMenuPanel and RankingPanel to 0.7 of total screen size
	private RelativeLayout headerPanel, menuPanel;
	/**
	 * slidingPanel is the team area (R.id.team), mainMenuPanel the right-hand menu and
	 * rankingPanel the ranking details; onCreate sets their widths from the screen width.
	 */
	private LinearLayout rankingPanel,  slidingPanel, mainMenuPanel;
	//Layout used for positioning different menu items like LeftMenuPanel, RightMenuPanel and RankingPanel
	LinearLayout.LayoutParams listViewParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	LinearLayout.LayoutParams headerPanelParameters;
	FrameLayout.LayoutParams menuPanelParameters;
	FrameLayout.LayoutParams mainMenuPanelParameters;
	/**
	 * Kept so the ranking panel's width can be switched between 0 (hidden) and the full screen
	 * width without reading its layout params again.
	 */
	FrameLayout.LayoutParams rankingPanelParameters;
	private ImageView menuViewButton;
	//Button that opens the right menu panel
	private DisplayMetrics metrics;
	//Display metrics for getting the width of the screen 
	HttpPost rankingPost;
	/**
	 * Opened by initDB and written by GetPlayerStats, which fills the Player table.
	 */
	private SQLiteDatabase sampleDB;
	//Database to hold Player information 
	String capIDPlayerName = "", captainName="", viceCaptainName="";
	//Name of the captain from the server, current captain and vice captain names
	ArrayList<ImageView> images;
	//To hold different images to be set in quilt pattern layout 
	JSONArray arrayGK, playersStats, arrayDF, arrayMF, arrayFW, arraySUB;
	/**
	 * Created and shown by UpdateRankingD.onPreExecute and dismissed by UpdateGraphD.onPostExecute
	 * or onPause; it is null until the first ranking request starts.
	 */
	Custom pDialog;
	//Used to create progress dialog
	public ImageLoader imageLoader;
	//Number of players per position
	int NoGK, NoDF, NoMF, NoFW, NoSUB;
	Button Save;
	/**
	 * Player_ID strings of the captain and vice captain. They are first set from the server reply,
	 * then by swapCaptain and Save, and are parsed with Integer.parseInt whenever a lineup is
	 * posted.
	 */
	String capID, vicecapID;

	/**
	 * All squad players, first in server order GK, DF, MF, FW, then SUB. After each reorder loop
	 * ply.get(i) is the player named in quiltView.name[i], so entries 0 to 10 are starters and 11
	 * up are substitutes.
	 */
	ArrayList<Players> ply;
	//Variable list to hold all players information
	HashMap<String, String> data;
	/**
	 * Rows of the left navigation list; the row order must match the cases in MenuBinder's click
	 * switch.
	 */
	List<HashMap<String, String>> map;
	/**
	 * Store named "user" holding userid and squadid as strings; both are parsed as integers for
	 * every request body.
	 */
	SharedPreferences prefs;
	/**
	 * Language code sent with every request and passed to each screen opened from here. "en"
	 * selects one set of panel slide values and any other code the mirrored set.
	 */
	String languageToLoad;
	/**
	 * sub1 to sub3 share adapterSub, while sCap and sVCap have their own adapters. Save and the
	 * listeners read each selection from the row's R.id.mainmenu_listmenu text, so choices are
	 * matched to players by name.
	 */
	Spinner sub1, sub2, sub3, sCap, sVCap;
	//Spinner where substitute, captain and vice captain are set via adapter
	ArrayList<Integer> al;
	//Quilt cell positions used for the current formation
	Boolean check;
	//Used to check network connection
	CustomProgressBar customizeDialog = null;
	//Used to show progress of player information saved to player table in android database (Players.sqlite)
	GetPlayerStats PlayerStatus;
	/**
	 * Holds only the last Picasso target made. Each ImageView also keeps its own target through
	 * setTag, because Picasso holds targets weakly and a target with no other reference could be
	 * collected before its image arrives.
	 */
	private Target mTarget;
	/**
	 * Spinner rows as maps with "name" and "image" (the jersey URL). UpdateGraphD creates them
	 * fresh, and moves between starters and substitutes edit them in place.
	 */
	List<HashMap<String, String>> SpinnerSub, SpinnerCap, SpinnerVCap;
	SpinnerAdapter adapterSub, adapterCap, adapterVCap;
	/**
	 * subSpinnerPos[k] is the index last recorded for substitute spinner k+1, and the listeners
	 * use it to give a clashing spinner the other's previous choice. It is reset to {0,1,2} when
	 * the spinners are first filled.
	 */
	int subSpinnerPos[] = {0,1,2};
	// substitute spinner position to ensure substitute spinner will not contain same player 

	private void init() 
	{
		// Every id looked up below must exist in R.layout.myteam, so init runs only after
		// setContentView. A view missing from the layout comes back null from findViewById, and
		// setTypeface would then throw.
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		//Creating font template to be used throughout the screen from assets 
		
		//Initializing UI elements which we want to setFace(template)
		TextView rankingTv=(TextView )findViewById(R.id.myteam_rankingupdatetitle);
		TextView managerTv=(TextView )findViewById(R.id.myteam_rankingupdate_managertv);
		TextView managerveTV=(TextView )findViewById(R.id.myteam_rankingupdate_labeltv);
		TextView myteam_rankingupdate_rankingtvtv=  (TextView )findViewById(R.id.myteam_rankingupdate_rankingtv);
		TextView myteam_rankingupdate_totalplayerst = (TextView )findViewById(R.id.myteam_rankingupdate_totalplayers);
		TextView myteam_rankingupdate_totalplayerstv = (TextView )findViewById(R.id.myteam_rankingupdate_totalplayerstv);
		TextView myteam_rankingupdate_pointst = (TextView )findViewById(R.id.myteam_rankingupdate_points);
		TextView myteam_rankingupdate_overallt  = (TextView)findViewById(R.id.myteam_rankingupdate_overall);
		TextView myteam_rankingupdate_gameweekt  = (TextView )findViewById(R.id.myteam_rankingupdate_gameweek);
		TextView myteam_rankingupdate_overall_pointstv  = (TextView )findViewById(R.id.myteam_rankingupdate_overall_points);
		TextView myteam_rankingupdate_gameweekpointstv = (TextView )findViewById(R.id.myteam_rankingupdate_gameweekpoints);
		TextView myteam_rankingupdate_rankst  = (TextView )findViewById(R.id.myteam_rankingupdate_ranks);
		TextView myteam_rankingupdate_ranks_overallt = (TextView )findViewById(R.id.myteam_rankingupdate_ranks_overall);
		TextView myteam_rankingupdate_ranks_gamweekt  = (TextView )findViewById(R.id.myteam_rankingupdate_ranks_gamweek);
		TextView myteam_rankingupdate_overallranktv  = (TextView )findViewById(R.id.myteam_rankingupdate_overallrank);
		TextView myteam_rankingupdate_gameweekranktv  = (TextView )findViewById(R.id.myteam_rankingupdate_gameweekrank);
		TextView myteam_rankingupdate_teamfinancet  = (TextView )findViewById(R.id.myteam_rankingupdate_teamfinance);
		TextView myteam_rankingupdate_teamvaluet  = (TextView )findViewById(R.id.myteam_rankingupdate_teamvalue);
		TextView myteam_rankingupdate_inthebankt  = (TextView )findViewById(R.id.myteam_rankingupdate_inthebank);
		TextView myteam_rankingupdate_transferst  = (TextView )findViewById(R.id.myteam_rankingupdate_transfers);
		TextView myteam_rankingupdate_completet  = (TextView )findViewById(R.id.myteam_rankingupdate_complete);
		TextView myteam_rankingupdate_availablet  = (TextView )findViewById(R.id.myteam_rankingupdate_available);
		TextView myteam_rankingupdate_wildcardt  = (TextView )findViewById(R.id.myteam_rankingupdate_wildcard);
		TextView myteam_rankingupdate_pointsdedutedt  = (TextView )findViewById(R.id.myteam_rankingupdate_pointsdeducted);
		TextView myteam_rankingupdate_teamvaluett  = (TextView )findViewById(R.id.myteam_rankingupdate_teamvalue_tv);
		TextView myteam_rankingupdate_inthebanktt  = (TextView )findViewById(R.id.myteam_rankingupdate_inthebank_tv);
		TextView myteam_rankingupdate_completett  = (TextView )findViewById(R.id.myteam_rankingupdate_complete_tv);
		TextView myteam_rankingupdate_availableett  = (TextView )findViewById(R.id.myteam_rankingupdate_available_tv);
		TextView myteam_rankingupdate_wildcardtv  = (TextView )findViewById(R.id.myteam_rankingupdate_wildcard_tv);
		TextView myteam_rankingupdate_pointsdedutedtv  = (TextView )findViewById(R.id.myteam_rankingupdate_pointsdeducted_tv);
		TextView myteam_rankingupdate_history  = (TextView )findViewById(R.id.textView1);
		TextView myteam_rankingupdate_history2  = (TextView )findViewById(R.id.myteam_rankingupdate_history2);
	
		//Setting font(template) on textview and tab menu
		TextView editpf  = (TextView )findViewById(R.id.editprof);
		editpf.setTypeface(t);
		rankingTv.setTypeface(t,Typeface.BOLD);
		managerTv.setTypeface(t);
		managerveTV.setTypeface(t);
		myteam_rankingupdate_rankingtvtv.setTypeface(t);
		myteam_rankingupdate_totalplayerst.setTypeface(t);
		myteam_rankingupdate_totalplayerstv.setTypeface(t);
		myteam_rankingupdate_pointst.setTypeface(t);
		myteam_rankingupdate_overallt.setTypeface(t);
		myteam_rankingupdate_gameweekt.setTypeface(t);
		myteam_rankingupdate_overall_pointstv.setTypeface(t);
		myteam_rankingupdate_gameweekpointstv.setTypeface(t);
		myteam_rankingupdate_rankst.setTypeface(t);
		myteam_rankingupdate_ranks_overallt.setTypeface(t);
		myteam_rankingupdate_ranks_gamweekt.setTypeface(t);
		myteam_rankingupdate_overallranktv.setTypeface(t);
		myteam_rankingupdate_gameweekranktv.setTypeface(t);
		myteam_rankingupdate_teamfinancet.setTypeface(t);
		myteam_rankingupdate_teamvaluet.setTypeface(t);
		myteam_rankingupdate_inthebankt.setTypeface(t);
		myteam_rankingupdate_transferst.setTypeface(t);
		myteam_rankingupdate_completet.setTypeface(t);
		myteam_rankingupdate_availablet.setTypeface(t);
		myteam_rankingupdate_wildcardt.setTypeface(t);
		myteam_rankingupdate_pointsdedutedt.setTypeface(t);
		myteam_rankingupdate_teamvaluett.setTypeface(t);
		myteam_rankingupdate_inthebanktt.setTypeface(t);
		myteam_rankingupdate_completett.setTypeface(t);
		myteam_rankingupdate_availableett.setTypeface(t);
		myteam_rankingupdate_wildcardtv.setTypeface(t);
		myteam_rankingupdate_pointsdedutedtv.setTypeface(t);
		myteam_rankingupdate_history.setTypeface(t);
		myteam_rankingupdate_history2.setTypeface(t);
		
		////Setting font(template) on textview of left menu panel///////
		TextView title = (TextView) findViewById(R.id.myteam_navimenutitle);
		title.setTypeface(t, Typeface.BOLD);
		
		////Setting font(template) on substitute, captain and vice captain labels/////
		TextView text1=(TextView)findViewById(R.id.textV);
		TextView text2=(TextView)findViewById(R.id.textView2);
		TextView text3=(TextView)findViewById(R.id.textView3);
		text1.setTypeface(t);
		text2.setTypeface(t);
		text3.setTypeface(t);
		//////Setting font(template) on screen title
		TextView title1 = (TextView) findViewById(R.id.myteamtitle);
		title1.setTypeface(t, Typeface.BOLD);

	}
	
	/**
	 * Builds the screen only when a Wi-Fi or mobile connection is up; otherwise no layout is set
	 * and only the network dialog is shown. On success it starts the ranking and team requests,
	 * sets the panel widths and wires every click handler, including Save.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// sharedPreferences holding user id and squad id of the logged-in user
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		// Getting preferred language, defaulting to the device language
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault().getLanguage());	
		//Checking if network(Wifi or mobile network) is available or not
		check = haveNetworkConnection();
		
		//If network is available then running the code
		if (check) 
		{
			// updating resources to the selected language
			Resources res = getResources();
			// The configuration is changed before setContentView so that strings in the inflated
			// layout and in R.array.navimenu resolve in languageToLoad.
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale(languageToLoad);
			res.updateConfiguration(conf, dm);
			
			setContentView(R.layout.myteam);
			ply = new ArrayList<Players>();
			images = new ArrayList<ImageView>();
			builder = new Custom.Builder(this);
			quiltView = (QuiltView) findViewById(R.id.quilt);
			quiltView.setChildPadding(5);
			metrics = new DisplayMetrics();
			// metrics must be filled before the width calculations below, and before the team
			// load, which passes it to addPatchImages.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// calling function for getting ranking data from server
			RankingData();
			//calling function for initializing and setting font type for different textview
			init();

			// getting the left navigation menu items from resources
			String[] temp = getResources().getStringArray(R.array.navimenu);
			
			//creating dynamic array to hold items of left navigation menu pulled from resources directory of same
			map = new ArrayList<HashMap<String, String>>();
			// temp needs at least ten entries. Each row pairs a label with a drawable name that
			// MenuBinder turns into a resource id, and row positions 0 to 9 select the screen
			// opened on a tap.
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
			
			// creating base adapter object to inflate data dynamically to the left navigation menu 
			ListView lv = (ListView) findViewById(R.id.myteam_menulist);
			MenuBinder b = new MenuBinder(this, map);
			lv.setAdapter(b);

			/*setting width for left menu panel, ranking panel  and right menu panel as 70% of phone screen width
			when expanded */
			panelWidth = (int) ((metrics.widthPixels) * 0.70);
			// Both widths are 70% of the screen, e.g. 1080 px gives 756 px, so panelWidth and
			// rightWidth are interchangeable in the animation calls.
			rightWidth = (int) ((metrics.widthPixels) * 0.70);

		
			// setting width of header panel to screen width
			headerPanel = (RelativeLayout) findViewById(R.id.header);
			// The header, menu, team and right-menu panels are all fixed to the full screen width,
			// e.g. 1080 px, before any of them is moved.
			headerPanelParameters = ( LinearLayout.LayoutParams) headerPanel.getLayoutParams();headerPanelParameters.width = metrics.widthPixels;
			headerPanel.setLayoutParams(headerPanelParameters);

			// setting width of menu panel to screen width
			menuPanel = (RelativeLayout) findViewById(R.id.menu);
			menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
			menuPanelParameters.width = metrics.widthPixels;
			menuPanel.setLayoutParams(menuPanelParameters);

			// scaling width of team position//////////
			slidingPanel = (LinearLayout) findViewById(R.id.team);
			slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
			slidingPanelParameters.width = metrics.widthPixels;
			slidingPanel.setLayoutParams(slidingPanelParameters);

			// Main Menu panel which contains side menu Panel on right
			mainMenuPanel = (LinearLayout) findViewById(R.id.myteam_mainmenupanel);
			mainMenuPanelParameters = (FrameLayout.LayoutParams) mainMenuPanel.getLayoutParams();
			mainMenuPanelParameters.width = metrics.widthPixels;
			mainMenuPanel.setLayoutParams(mainMenuPanelParameters);
			
			rankingPanel = (LinearLayout) findViewById(R.id.myteam_rankingupdatepanel);
			rankingPanelParameters = (FrameLayout.LayoutParams) rankingPanel.getLayoutParams();
			// The ranking panel starts at width 0 and is widened to the screen width only when it
			// is opened, on return from edit profile or from menu row 3.
			rankingPanelParameters.width = 0;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			
			// to check whether we came back from edit profile
			
			Bundle b1 = getIntent().getExtras();
			// getExtras must return a bundle here. getBoolean gives false when fromEditProfile is
			// absent, as in the restart from menu row 0, which only carries a language.
			boolean iseditProfile = b1.getBoolean("fromEditProfile");
			// When coming back from edit profile the ranking panel is opened 
			if (iseditProfile)
			{
				// All three flags are set true, so the team area is moved aside and the ranking
				// panel counts as open; Back does nothing while isrankExpanded stays true.
				rankingPanel.setVisibility(View.VISIBLE);
				rankingPanelParameters.width = metrics.widthPixels;
				rankingPanel.setLayoutParams(rankingPanelParameters);  //setting sliding width and height parameters for ranking panel
				// "en" moves the team area by -panelWidth toward 0.7; other languages use
				// +panelWidth and -0.7, the same values with both signs flipped.
				if (languageToLoad.equalsIgnoreCase("en")) 
				{
					isrankExpanded = true;
					isExpanded = true;
					isExpandedd = true;

					menuPanel.setVisibility(View.INVISIBLE);
					
					// Expanding left navigation side panel with width of 0.7 times screen width
					new ExpandAnimation(slidingPanel, -panelWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				} 
				else
				{
					isrankExpanded = true;
					isExpanded = true;
					isExpandedd = true;

					menuPanel.setVisibility(View.INVISIBLE);

					// Expanding right navigation side panel with width of 0.7 times screen width
					new ExpandAnimation(slidingPanel, panelWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				}
			}

			// Opens the gameweek history screen
			TextView gameweekHistory = (TextView) findViewById(R.id.textView1);
			// Passes the stored userid; an empty string is sent when none is stored.
			gameweekHistory.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent i = new Intent(MyTeamActivity.this,GameweekHistory.class);
					Bundle b = new Bundle();
					b.putString("userid", prefs.getString("userid", ""));
					b.putString("language", languageToLoad);
					i.putExtras(b);
					startActivity(i);
				}
			});
			
			// Opens the transfer history screen
			TextView transferHistory = (TextView) findViewById(R.id.myteam_rankingupdate_history2);
			transferHistory.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent i = new Intent(MyTeamActivity.this,TransferHistory.class);
					Bundle b = new Bundle();
					b.putString("userid", prefs.getString("userid", ""));
					b.putString("language", languageToLoad);
					i.putExtras(b);
					startActivity(i);
				}
			});

			// When edit profile is clicked from MyTeam Activity
			TextView editProfile = (TextView) findViewById(R.id.editprof);
			// finish() ends this instance, so coming back needs a new start of this activity;
			// onCreate reopens the ranking panel when that start carries fromEditProfile true.
			editProfile.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent i = new Intent(MyTeamActivity.this,EditProfile.class);
					Bundle b = new Bundle();
					b.putString("userid", prefs.getString("userid", ""));
					b.putString("squadid", prefs.getString("squadid", ""));
					b.putString("language", languageToLoad);
					b.putInt("act", 1);
					i.putExtras(b);
					startActivity(i);
					finish();
				}
			});
			
			// Expanding left side menu panel when menu button is clicked and collapsing when clicked again 
			ImageView im = (ImageView) findViewById(R.id.myteamlmenu);
			// Toggles the left navigation panel: opening sets isExpanded and isExpandedd and hides
			// menuPanel, closing clears both and shows it again. The animation objects are not
			// kept, so any effect they have comes from their constructors.
			im.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (languageToLoad.equalsIgnoreCase("en")) 
					{
						if (!isExpanded) 
						{
							isExpanded = true;
							isExpandedd = true;

							menuPanel.setVisibility(View.INVISIBLE);
							// Expand
							new ExpandAnimation(slidingPanel, -panelWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						}

						else 
						{
							isExpanded = false;
							isExpandedd = false;

							menuPanel.setVisibility(View.VISIBLE);

							// Collapse
							new CollapseAnimation(slidingPanel, -panelWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
						}
					} 
					else 
					{
						if (!isExpanded)
						{
							isExpanded = true;
							isExpandedd = true;

							menuPanel.setVisibility(View.INVISIBLE);
							// Expand
							new ExpandAnimation(slidingPanel, panelWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						} 
						else 
						{
							isExpanded = false;
							isExpandedd = false;

							menuPanel.setVisibility(View.VISIBLE);

							// Collapse
							new CollapseAnimation(slidingPanel, panelWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
						}
					}
				}
			});

			// Collapsing the side panels when the formation area is clicked
			FrameLayout quiltlayout = (FrameLayout) findViewById(R.id.formation);
			// A tap on the formation area closes whichever side panel is open. isExpandedd true
			// with no ranking panel means the left panel, which needs only slidingPanel moved
			// back; otherwise both slidingPanel and mainMenuPanel are moved back as for the right
			// panel.
			quiltlayout.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (languageToLoad.equalsIgnoreCase("en")) 
					{
						if (isExpanded) 
						{
							isExpanded = false;
							if (isExpandedd && !isrankExpanded) 
							{
								isExpandedd = false;
								menuPanel.setVisibility(View.VISIBLE);
								new CollapseAnimation(slidingPanel,-panelWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
							} 

							else
							{
								new CollapseAnimation(slidingPanel,rightWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
								new CollapseAnimation(mainMenuPanel,rightWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
							}
						}
					} 
					else 
					{
						if (isExpanded) 
						{
							isExpanded = false;
							if (isExpandedd && !isrankExpanded) 
							{
								isExpandedd = false;
								menuPanel.setVisibility(View.VISIBLE);
								new CollapseAnimation(slidingPanel,panelWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
							} 

							else 
							{
								new CollapseAnimation(slidingPanel,-rightWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
									new CollapseAnimation(mainMenuPanel,-rightWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
								}
							}
					}
				}
			});

			// Expanding right side menu panel when right menu button is clicked and collapsing when clicked again
			menuViewButton = (ImageView) findViewById(R.id.myteamrmenu);
			// Toggles the right menu. Only isExpanded changes here and isExpandedd stays false,
			// which is how the formation tap and Back tell this panel from the left one. The team
			// area and mainMenuPanel always move together.
			menuViewButton.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) {
				
					if (languageToLoad.equalsIgnoreCase("en")) 
					{
						if (!isExpanded) 
						{
							isExpanded = true;
								new ExpandAnimation(slidingPanel,rightWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
								new ExpandAnimation(mainMenuPanel,rightWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
							}
							else 
							{
								isExpanded = false;
								new CollapseAnimation(mainMenuPanel,rightWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
								new CollapseAnimation(slidingPanel,rightWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
							}
						} 

						else 
						{
							if (!isExpanded) 
							{
								isExpanded = true;
								new ExpandAnimation(slidingPanel,-rightWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
								new ExpandAnimation(mainMenuPanel,-rightWidth,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
							} 

							else 
							{
								isExpanded = false;

								new CollapseAnimation(mainMenuPanel,-rightWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
								new CollapseAnimation(slidingPanel,-rightWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);

							}
						}
					}

				});

			ImageView iv = (ImageView) findViewById(R.id.myteam_rankingupdatelmenu);
			// Closes the ranking panel only; the side-panel flags set when it was opened from edit
			// profile stay as they were.
			iv.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					if (languageToLoad.equalsIgnoreCase("en")) 
					{
						if (isrankExpanded) {
							new CollapseAnimation(rankingPanel, 0,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 1);
							isrankExpanded = false;

							rankingPanel.setVisibility(View.INVISIBLE);
						}

					} 

					else 
					{
						if (isrankExpanded)
						{
							new CollapseAnimation(rankingPanel, 0,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 1);
							isrankExpanded = false;
							rankingPanel.setVisibility(View.INVISIBLE);
						}
					}

				}
			});

			Save = (Button) findViewById(R.id.Savebutton);
			Save.setTypeface(t);
			// Order of work: check the spinner choices, build the lineup strings from ply, move
			// the chosen substitutes into their priority slots, move the captain badges, then post
			// the lineup with UpdateTeam and close the right panel.
			Save.setOnClickListener(new OnClickListener()
			{
				@SuppressWarnings("deprecation")
				public void onClick(View v)
				{
					// save button is clicked
					MfPly = "";
					DfPly = "";
					SubPly = "";
					FwPly = "";
					GkPly = "";
					
					LinearLayout sub1L=null, sub2L=null, sub3L=null;
					String sub1Name="",sub2Name="",sub3Name="",sub1Position="", sub2Position="", sub3Position="",sub1status="",sub2status="",sub3status="";
					int i=0;
					// Reorders ply so ply.get(i) is the player shown in slot i. Example: names [B,
					// A] and ply [A, B]: i=0 finds B at j=1 and swaps to [B, A]; i=1 finds A at
					// j=1. Needs 15 names and at least 15 players; a name with no match leaves
					// that index unchanged.
					for(i=0;i<15;i++)
					{
						for(int j=0;j<15;j++)
						{
							if(quiltView.name[i].equals(ply.get(j).getPlayerName()))
							{
								Collections.swap(ply, i, j);
								break;
							}
						}
					}
					// getSelectedView returns the row built by SpinnerAdapter.getView, whose
					// R.id.mainmenu_listmenu text is the player name; a spinner with no rows gives
					// null here.
					LinearLayout l1 = (LinearLayout) sCap.getSelectedView();
					TextView t2 = (TextView) l1.findViewById(R.id.mainmenu_listmenu);
					String capSelected = t2.getText().toString();

					LinearLayout l11 = (LinearLayout) sVCap.getSelectedView();
					TextView t21 = (TextView) l11.findViewById(R.id.mainmenu_listmenu);
					String vcapSelected = t21.getText().toString();
					
					LinearLayout l12 = (LinearLayout) sub1.getSelectedView();
					TextView t22 = (TextView) l12.findViewById(R.id.mainmenu_listmenu);
					String sub1Selected = t22.getText().toString();
					
					LinearLayout l13 = (LinearLayout) sub2.getSelectedView();
					TextView t23 = (TextView) l13.findViewById(R.id.mainmenu_listmenu);
					String sub2Selected = t23.getText().toString();
					
					LinearLayout l14 = (LinearLayout) sub3.getSelectedView();
					TextView t24 = (TextView) l14.findViewById(R.id.mainmenu_listmenu);
					String sub3Selected = t24.getText().toString();
										
					
					// Any two substitute spinners showing the same player stop the save with a
					// toast; nothing is changed or sent.
					if(sub1Selected.equals(sub2Selected) || sub2Selected.equals(sub3Selected) || sub3Selected.equals(sub1Selected))
					{
						Toast.makeText(getApplicationContext(), "Please Select substitutes Priority correctly", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if(!vcapSelected.equals(capSelected))
						{
							// Only the first 11 entries of ply, the starters, go into the position
							// strings and can supply capID or vicecapID; if the chosen captain is
							// not among them, capID keeps its previous value.
							for (i = 0; i < 11; i++) 
							{
								if (ply.get(i).getPosition().equals("GK")) 
								{														
									if (GkPly.length() > 0)
										GkPly = GkPly + ","	+ ply.get(i).getPlayerID();
									else
										GkPly = ply.get(i).getPlayerID();
								}
								if (ply.get(i).getPosition().equals("DF"))
								{

									if (DfPly.length() > 0) 
										DfPly = DfPly + "," + ply.get(i).getPlayerID();
									else
										DfPly = ply.get(i).getPlayerID();
								}

								if (ply.get(i).getPosition().equals("MF"))
								{

									if (MfPly.length() > 0)
										MfPly = MfPly + "," + ply.get(i).getPlayerID();
									else
										MfPly = ply.get(i).getPlayerID();
								}

								if (ply.get(i).getPosition().equals("FW")) 
								{
									if (FwPly.length() > 0)
										FwPly = FwPly + ","	+ ply.get(i).getPlayerID();
									else
										FwPly = ply.get(i).getPlayerID();
								}

								if (capSelected.equalsIgnoreCase(ply.get(i).getPlayerName())) 
									capID = ply.get(i).getPlayerID();
								else if(vcapSelected.equalsIgnoreCase(ply.get(i).getPlayerName()))
									vicecapID = ply.get(i).getPlayerID();	
							}

							String sub1ID = "", sub2ID = "", sub3ID = "", subgkID = "";
							// A substitute chosen in no spinner becomes subgkID; SpinnerSub holds
							// no goalkeepers, so with one substitute goalkeeper that player fills
							// it. Every substitute also goes into SubPly.
							for (i = 11; i < ply.size(); i++) 
							{
								if (sub1Selected.equalsIgnoreCase(ply.get(i).getPlayerName())) 
									sub1ID = ply.get(i).getPlayerID();
								else if (sub2Selected.equalsIgnoreCase(ply.get(i).getPlayerName()))
									sub2ID = ply.get(i).getPlayerID();
								else if (sub3Selected.equalsIgnoreCase(ply.get(i).getPlayerName()))
									sub3ID = ply.get(i).getPlayerID();
								else
									subgkID = ply.get(i).getPlayerID();								

								if (SubPly.length() > 0) 
									SubPly = SubPly + "," + ply.get(i).getPlayerID();
								else
									SubPly = ply.get(i).getPlayerID();
							}

							// Example: goalkeeper substitute 41 and spinner choices 52, 63 and 74
							// give "41,52,63,74".
							SubPriPly = subgkID + "," + sub1ID + "," + sub2ID + "," + sub3ID;

							// Captures the views and data of the three chosen substitutes from
							// indexes 11 to 14 before any of those slots is rewritten.
							for(i=11;i<15;i++)
							{
								if(quiltView.name[i].equals(sub1Selected))
								{
									sub1L =  quiltView.quiltlayout.get(i);
									sub1Name = quiltView.name[i];
									sub1Position = quiltView.playingPosition[i];
									sub1status = quiltView.playerStatus[i];
								}
								else if(quiltView.name[i].equals(sub2Selected))
								{
									sub2L =  quiltView.quiltlayout.get(i);
									sub2Name = quiltView.name[i];
									sub2Position = quiltView.playingPosition[i];
									sub2status = quiltView.playerStatus[i];
								}
								else if(quiltView.name[i].equals(sub3Selected))
								{
									sub3L =  quiltView.quiltlayout.get(i);
									sub3Name = quiltView.name[i];
									sub3Position = quiltView.playingPosition[i];
									sub3status = quiltView.playerStatus[i];
								}
							}
							
							// the substitute goalkeeper keeps its slot; the outfield substitutes follow it
							int j=11;
							if(quiltView.playingPosition[j].equals("GK"))
								j=12;
							
						       // Parents are read before removeView detaches the children.
						       // Removing all three slots first frees every chosen view of its
						       // parent, since addView throws IllegalStateException for a view
						       // that still has one.
						       ViewGroup owner1 = (ViewGroup) quiltView.quiltlayout.get(j).getParent();
						       ViewGroup owner2 = (ViewGroup) quiltView.quiltlayout.get(j+1).getParent();
						       ViewGroup owner3= (ViewGroup) quiltView.quiltlayout.get(j+2).getParent(); 
						       
						       owner1.removeView(quiltView.quiltlayout.get(j));					       
						       owner2.removeView(quiltView.quiltlayout.get(j+1));
						       owner3.removeView(quiltView.quiltlayout.get(j+2));
						       
						       // Ids stay 1-based: the view placed at list index j gets id j+1,
						       // which onDrag and onClick turn back into index j.
						       sub1L.setId(j+1);
						       sub2L.setId(j+2);
						       sub3L.setId(j+3);
						       						       
						     
						       // Removing index j three times removes j, j+1 and j+2, because the
						       // list shifts left after each removal.
						       quiltView.quiltlayout.remove(j);
						       quiltView.quiltlayout.remove(j);
						       quiltView.quiltlayout.remove(j);
							
						       quiltView.quiltlayout.add(j, sub1L);						       
						       quiltView.quiltlayout.add(j+1, sub2L);
						       quiltView.quiltlayout.add(j+2, sub3L);
						      

						       // owner1 receives the first choice, owner2 the second and owner3
						       // the third, so each chosen substitute lands in the container of
						       // its priority slot.
						       owner1.addView(sub1L);                                     
						       owner2.addView(sub2L);
						       owner3.addView(sub3L);
						       
						       quiltView.name[j] = sub1Name;
						       quiltView.name[j+1] = sub2Name;
						       quiltView.name[j+2] = sub3Name;
						       quiltView.playingPosition[j] = sub1Position;
						       quiltView.playingPosition[j+1] = sub2Position;
						       quiltView.playingPosition[j+2] = sub3Position;
						       quiltView.playerStatus[j] = sub1status;
						       quiltView.playerStatus[j+1] = sub2status;
						       quiltView.playerStatus[j+2] = sub3status;
						       
						       // Child 1 of a cell is its label; for j = 12 and a midfielder the
						       // first label reads "13:Name" with "(MF)" on a second line.
						       TextView t2d1 = (TextView) sub1L.getChildAt(1);
						       t2d1.setText((j+1) + ":" + quiltView.name[j] + "\n(" + quiltView.playingPosition[j] + ")");
						       TextView t2d2 = (TextView) sub2L.getChildAt(1);
						       t2d2.setText((j+2) + ":" + quiltView.name[j+1] + "\n(" + quiltView.playingPosition[j+1] + ")");
						       TextView t2d3 = (TextView) sub3L.getChildAt(1);
						       t2d3.setText((j+3) + ":" + quiltView.name[j+2] + "\n(" + quiltView.playingPosition[j+2] + ")");
							
							
		
							// The badges are cleared from the old captain and vice captain cells
							// before being set on the new ones, so choosing the same players again
							// still ends with the badges shown.
							for(i=0;i<15;i++)
							{
								if(captainName.equals(quiltView.name[i]))
								{
									LinearLayout l =  quiltView.quiltlayout.get(i);
									ImageView iv = (ImageView) l.getChildAt(0);

									iv.setImageResource(0);
									break;
								}
							}
							
							for(i=0;i<15;i++)
							{
								if(viceCaptainName.equals(quiltView.name[i]))
								{
									LinearLayout l =  quiltView.quiltlayout.get(i);
									ImageView iv = (ImageView) l.getChildAt(0);

									iv.setImageResource(0);
									break;
								}
							}
							
							for(i=0;i<15;i++)
							{
								if(capSelected.equals(quiltView.name[i]))
								{
									LinearLayout l =  quiltView.quiltlayout.get(i);
									ImageView iv = (ImageView) l.getChildAt(0);

									// captainName now follows the grid name, which later drags use
									// to move the badge along with the player.
									iv.setImageResource(R.drawable.captain_logo);
									iv.setScaleType(ScaleType.CENTER);

									captainName = quiltView.name[i];
									break;
								}
							}
							
							for(i=0;i<15;i++)
							{
								if(vcapSelected.equals(quiltView.name[i]))
								{
									LinearLayout l =  quiltView.quiltlayout.get(i);
									ImageView iv = (ImageView) l.getChildAt(0);

									iv.setImageResource(R.drawable.vicecaptain_logo);
									iv.setScaleType(ScaleType.CENTER);
									
									viceCaptainName = quiltView.name[i];
									break;
								}
							}

							// A new connection manager and client are made for every request, with
							// only plain http on port 80 registered.
							HttpParams params = new BasicHttpParams();
							HttpProtocolParams.setVersion(params,HttpVersion.HTTP_1_1);
							HttpProtocolParams.setContentCharset(params, "UTF-8");


							SchemeRegistry schemeRegistry = new SchemeRegistry();
							schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
							ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,schemeRegistry);
							client = new DefaultHttpClient(ccm, params);
							String url = getString(R.string.update);						
							httppost = new HttpPost(url);
							JSONObject object = new JSONObject();
							try 
							{
								object.put("Vender_ID", 1);
								// An empty or non-numeric stored id makes parseInt throw, and the
								// empty catch then leaves the body with only the keys put before
								// it; the same holds for capID and vicecapID.
								object.put("Squad_ID",Integer.parseInt(prefs.getString("squadid", "")));
								object.put("Language", languageToLoad);
								object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
								object.put("Tournament_ID", 1);
								object.put("Players_GK", GkPly);
								object.put("Players_DF", DfPly);
								object.put("Players_MF", MfPly);
								object.put("Players_FW", FwPly);
								object.put("Players_SUB", SubPly);
								object.put("Priority_sub", SubPriPly);
								object.put("captain_id", Integer.parseInt(capID));
								object.put("vice_captain_id",Integer.parseInt(vicecapID));
							} 
							catch (Exception ex) 
							{
							}
							message = object.toString();

							try
							{
								StringEntity se = new StringEntity(message);
								se.setContentType("application/json");
								se.getContentLength();
								httppost.setEntity(se);
							} 
							catch (UnsupportedEncodingException e) 
							{
								e.printStackTrace();
							}

							// UpdateTeam reads client and httppost when it runs, so both must be
							// set above before execute.
							UpdateTeam StatusUpdate = new UpdateTeam();
							StatusUpdate.execute(new String[] { "Ok" });
							// The panels are closed with the same values the right-menu button
							// uses to close them, since panelWidth equals rightWidth.
							isExpanded = false;

						
							if(languageToLoad.equalsIgnoreCase("en"))
							{
							 new CollapseAnimation(slidingPanel, panelWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
							 new CollapseAnimation(mainMenuPanel, panelWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
							}
							else
							{
								new CollapseAnimation(slidingPanel, -panelWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
								 new CollapseAnimation(mainMenuPanel, -panelWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
								
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Same Player Cannot be CAPTAIN and VICE-CAPTAIN", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
		// If in case network is not available then showing dialogue to connect to network (Wifi or mobile)
		else
		{
			// No layout is set on this path, so the dialog is all the user sees.
			createNetErrorDialog();
		}
	}
	
	
	// function for creating dialog when network is not available showing setting (Service Setting page), cancel or finish activity
	private void createNetErrorDialog() {
		// The dialog cannot be cancelled. Settings opens the system wireless settings screen
		// without finishing this activity; Cancel finishes it.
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
	

	//Function for checking network connectivity Wifi or mobile network 
	private boolean haveNetworkConnection() 
	{
		// Returns true when any network reported as WIFI or MOBILE is connected; the type names
		// are compared case-insensitively and other types such as ETHERNET are not counted.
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

	// While backpress the side menu panels(left or right) will be collapsed
	public void onBackPressed() 
	{
		// Back only closes side panels. With the ranking panel open, or with no panel open,
		// nothing happens, and the activity is never finished here because super.onBackPressed is
		// not called.
		if (!isrankExpanded) 
		{
			if (isExpanded) 
			{
				isExpanded = false;
				if (isExpandedd) 
				{
					isExpandedd = false;

					menuPanel.setVisibility(View.VISIBLE);

					new CollapseAnimation(slidingPanel, -panelWidth,Animation.RELATIVE_TO_SELF, 0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);

				} else 
				{

					new CollapseAnimation(slidingPanel, rightWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
					new CollapseAnimation(mainMenuPanel, rightWidth,Animation.RELATIVE_TO_SELF, -0.7f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 0);
				}
			}
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// pDialog is null until UpdateRankingD.onPreExecute has run; dismiss on a dialog that is
		// already closed has no effect.
		if(pDialog!=null)
		pDialog.dismiss();
	}

	/**
	 * Builds al, the list of quilt cell indexes passed to quiltView.addPatchImages, from how many
	 * starters play each position; 0, 1, 3 and 4 are always present. Example 4-4-2: DF 4 adds 7,
	 * MF 4 adds 12, FW 2 adds 15, 17 and 19, giving [0,1,3,4,7,12,15,17,19]; 3-5-2 gives
	 * [0,1,3,4,5,9,15,17,19]. Counts outside the cases add nothing.
	 */
	public void setFormation() 
	{

		al = new ArrayList<Integer>();
		al.add(0);
		al.add(1);
		al.add(3);
		al.add(4);
	
		int mCount = countPosition(quiltView.playingPosition,"MF");
		int dCount = countPosition(quiltView.playingPosition,"DF");
		int fCount = countPosition(quiltView.playingPosition,"FW");
		
		switch (dCount)
		{
			case 3 : al.add(5);
					 al.add(9);
					 break;
			case 4 : al.add(7);
					break;
			default : break;
		}

		switch (mCount) 
		{
			case 2 : al.add(10);
					 al.add(12);
					 al.add(14);
					 break;
			case 3 : al.add(10);
					 al.add(14);
					 break;
			case 4 : al.add(12);
					break;
			default : break;
		}

		switch (fCount) 
		{
			case 1 : al.add(15);
					 al.add(16);
					 al.add(18);
					 al.add(19);
					break;
			case 2 : al.add(15);
					 al.add(17);
					 al.add(19);
					break;
			case 3 : al.add(15);
					 al.add(19);
					 break;
		}

	}

	/**
	 * Builds the team request and starts UpdateGraphD, which fills ply, the spinners and the grid;
	 * it is called from UpdateRankingD.onPostExecute. A missing connection shows the dialog, and
	 * the request is still built and started.
	 */
	public void addTestQuilts(int num) 
	{
		if(!haveNetworkConnection())
		{
			createNetErrorDialog();
		}

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		
		String url = getString(R.string.team);
		httppost = new HttpPost(url);
		
		JSONObject object = new JSONObject();
		try 
		{

			// Same base body as the ranking request: vendor 1, tournament 1, squad and user ids
			// from prefs, and the language.
			object.put("Vender_ID", 1);
			object.put("Squad_ID", Integer.parseInt(prefs.getString("squadid","")));
			object.put("Language", languageToLoad);
			object.put("User_ID", Integer.parseInt(prefs.getString("userid","")));
			object.put("Tournament_ID", 1);
		} 
		catch (Exception ex) 
		{
		}
		message = object.toString();

		try 
		{
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} 
		catch (UnsupportedEncodingException e)
		 {
			e.printStackTrace();
		}
		UpdateGraphD Status = new UpdateGraphD();
		Status.execute(new String[] { "Ok" });

	}
	
	/**
	 * Starts the chain that loads this screen: UpdateRankingD shows the progress dialog, fills the
	 * ranking panel, then calls addTestQuilts. Called from onCreate and after GetPlayerStats
	 * finishes.
	 */
	public void RankingData()
	{
		if(!haveNetworkConnection())
		{
			createNetErrorDialog();
		}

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
		try {

			object.put("Vender_ID", 1);
			object.put("Squad_ID", Integer.parseInt(prefs.getString("squadid","")));
			object.put("Language", languageToLoad);
			object.put("User_ID", Integer.parseInt(prefs.getString("userid","")));
			object.put("Tournament_ID", 1);
		} 
		catch (Exception ex) 
		{
		}
		message = object.toString();
		
		try
		{
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			
			httppost.setEntity(se);
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		UpdateRankingD Status2 = new UpdateRankingD();

		Status2.execute(new String[] { "Ok" });

	}
	 
	/**
	 * Registered on substitute cells, with the dragged starter's cell as local state from
	 * onLongClick. On a drop a starter swaps with a substitute of the same position, or replaces
	 * one of another position: a defender only while more than 3 defenders start, a forward only
	 * while more than 1 forward starts, a midfielder always, and never onto a goalkeeper. The
	 * lineup is then posted at once.
	 */
	public boolean onDrag(View layoutview, DragEvent dragevent) 
	{ 
		LinearLayout viewStart = (LinearLayout) dragevent.getLocalState();
		// Handles each of the expected events
		int action = dragevent.getAction();
		switch (action) 
		{
			case DragEvent.ACTION_DRAG_STARTED:
				// Do nothing
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				// Do nothing
				break;

			case DragEvent.ACTION_DRAG_EXITED:

				// Do nothing
				break;

			case DragEvent.ACTION_DROP:

				countPosition(quiltView.playingPosition, "MF");
				int dfCount = countPosition(quiltView.playingPosition, "DF");
				int fwCount = countPosition(quiltView.playingPosition, "FW");
				// pos1 is the dragged starter's slot and pos2 the substitute's, both 1-based.
				View view = (View) dragevent.getLocalState();
				int pos1 = view.getId();
				int pos2 = layoutview.getId();
				int i;
				
				// Slot id 1 is the starting goalkeeper; only goalkeeper substitutes were dimmed
				// for it, so only those are reset.
				if(view.getId()==1)                      // gk
				{
					for (i = 11; i < 15; i++) 
					{
						if (quiltView.playingPosition[i].equals("GK"))
						{
							quiltView.quiltlayout.get(i).setBackgroundColor(Color.TRANSPARENT);
							quiltView.quiltlayout.get(i).setAlpha((float) 1.0);
						}
						
					}
					if(pos2==12)
						Collections.swap(quiltView.quiltlayout, view.getId() - 1, layoutview.getId() - 1);
				}
				else
				{
					for (i = 11; i < 15; i++) 
					{
						if (!quiltView.playingPosition[i].equals("GK")) 
						{
							quiltView.quiltlayout.get(i).setBackgroundColor(Color.TRANSPARENT);
							quiltView.quiltlayout.get(i).setAlpha((float) 1.0);
						}
					}
				}
				
				// Dropped: move the player to another position or swap with a player of the same position
				if (!quiltView.playingPosition[pos1 - 1].equals(quiltView.playingPosition[pos2 - 1]))
				{
					// Example with 4 defenders: dragging defender slot 3 onto a midfielder
					// substitute passes dfCount 4 > 3 and reaches check2, which makes the lineup
					// 3-5-2. With 3 defenders the same drop changes nothing.
					if (quiltView.playingPosition[pos1 - 1].equals("DF"))
					{
						if (dfCount > 3) 
						{
							if (!quiltView.playingPosition[pos2 - 1].equals("GK")) 
							{
								check2(pos1, pos2, view, layoutview);
							}
						}
					} 
					else if (quiltView.playingPosition[pos1 - 1].equals("FW"))
					{
						if (fwCount > 1) 
						{							
							if (!quiltView.playingPosition[pos2 - 1].equals("GK")) 
							{
								check2(pos1, pos2, view, layoutview);
							}
						}
					}
					
					else if (quiltView.playingPosition[pos1 - 1].equals("MF")) 
					{
						
						if (!quiltView.playingPosition[pos2 - 1].equals("GK")) 
						{
							check2(pos1, pos2, view, layoutview);
						}
					}
				}
								
				else 
				{
					// Same position on both sides: the two cells trade places and the formation is
					// unchanged.
					swapLayouts(view, layoutview);
				}
				
				// Runs after every drop, including one that moved nothing, and posts the lineup as
				// it now stands.
				MfPly = "";
				DfPly = "";
				SubPly = "";
				FwPly = "";
				GkPly = "";
				SubPriPly = "";
				
				// Realigns ply with the grid names, as Save does, so the first 11 entries are the
				// starters.
				for(i=0;i<15;i++)
				{
					for(int j=0;j<15;j++)
					{
						if(quiltView.name[i].equals(ply.get(j).getPlayerName()))
						{
							Collections.swap(ply, i, j);
							break;
						}
					}
				}

				for (i = 0; i < 11; i++) 
				{
					if (ply.get(i).getPosition().equals("GK"))
					{
						if (GkPly.length() > 0)
							GkPly = GkPly + "," + ply.get(i).getPlayerID();
						else
							GkPly = ply.get(i).getPlayerID();
					}
					if (ply.get(i).getPosition().equals("DF")) 
					{
						
						if (DfPly.length() > 0) 
							DfPly = DfPly + "," + ply.get(i).getPlayerID();
						else
							DfPly = ply.get(i).getPlayerID();
					}

					if (ply.get(i).getPosition().equals("MF")) 
					{
						
						if (MfPly.length() > 0)
							MfPly = MfPly + "," + ply.get(i).getPlayerID();
						else
							MfPly = ply.get(i).getPlayerID();
					}

					if (ply.get(i).getPosition().equals("FW"))
					{
						
						if (FwPly.length() > 0)
							FwPly = FwPly + "," + ply.get(i).getPlayerID();
						else
							FwPly = ply.get(i).getPlayerID();
					}
				}

				for (i = 11; i < ply.size(); i++)
				{	
					
					if (SubPly.length() > 0)
						SubPly = SubPly + "," + ply.get(i).getPlayerID();
					else
						SubPly = ply.get(i).getPlayerID();
					
					// Here the priority list is simply every substitute in slot order, e.g.
					// "41,52,63,74" for slots 12 to 15, not the spinner choices.
					if (SubPriPly.length() > 0)
						SubPriPly = SubPriPly + "," + ply.get(i).getPlayerID();
					else
						SubPriPly = ply.get(i).getPlayerID();
				}
				// Without a connection the dialog is shown, and the request is still built and
				// started.
				if(!haveNetworkConnection())
				{
					createNetErrorDialog();
				}
				
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params,HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				SchemeRegistry schemeRegistry = new SchemeRegistry();

				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						params, schemeRegistry);
				client = new DefaultHttpClient(ccm, params);
				String url = getString(R.string.update);
				httppost = new HttpPost(url);
				JSONObject object = new JSONObject();
				try
				{

					object.put("Vender_ID", 1);
					object.put("Squad_ID",Integer.parseInt(prefs.getString("squadid", "")));
					object.put("Language", languageToLoad);
					object.put("User_ID", Integer.parseInt(prefs.getString("userid", "")));
					object.put("Tournament_ID", 1);
					object.put("Players_GK", GkPly);
					object.put("Players_DF", DfPly);
					object.put("Players_MF", MfPly);
					object.put("Players_FW", FwPly);
					object.put("Players_SUB", SubPly);
					object.put("Priority_sub", SubPriPly);
					object.put("captain_id", Integer.parseInt(capID));
					object.put("vice_captain_id", Integer.parseInt(vicecapID));
				} 
				catch (Exception ex) 
				{
					
				}
				message = object.toString();
				
				try 
				{
					StringEntity se = new StringEntity(message);
					se.setContentType("application/json");
					se.getContentLength();
					httppost.setEntity(se);
				} 
				catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}

				UpdateTeam StatusUpdate = new UpdateTeam();
				StatusUpdate.execute(new String[] { "Ok" });
				break;

			

			// Every registered drag listener receives this event whether or not the drop landed on
			// it, so the dimming set in onLongClick is cleared here as well.
			case DragEvent.ACTION_DRAG_ENDED:

				// Removes the highlight from the substitute slots
				if(viewStart.getId()==1)                               //GK
				{
					for (i = 11; i < 15; i++) 
					{
						if (quiltView.playingPosition[i].equals("GK")) 
						{
							quiltView.quiltlayout.get(i).setBackgroundColor(Color.TRANSPARENT);
							quiltView.quiltlayout.get(i).setAlpha((float) 1.0);
						}
					}
				}
					else
				{
					for (i = 11; i < 15; i++) 
					{
						if (!quiltView.playingPosition[i].equals("GK")) 
						{
							quiltView.quiltlayout.get(i).setBackgroundColor(Color.TRANSPARENT);
							quiltView.quiltlayout.get(i).setAlpha((float) 1.0);
						}
					}
				}
				break;
			default:
				break;
		}
		// Returning true for ACTION_DRAG_STARTED is what makes the platform deliver the later
		// events, including ACTION_DROP, to this view.
		return true; 
	}


	/**
	 * Dispatches on the substitute's position; onDrag has already excluded a goalkeeper target.
	 * changeFormation follows swapDiffLayout because the grid's cell layout depends on the new
	 * position counts.
	 */
	private void check2(int pos1, int pos2, View view, View layout) 
	{
		if (quiltView.playingPosition[pos2 - 1].equals("DF")) 
		{
			swapDiffLayout(pos1, pos2, "DF", view, layout);
			changeFormation();
		}
		else if (quiltView.playingPosition[pos2 - 1].equals("MF")) 
		{
			swapDiffLayout(pos1, pos2, "MF", view, layout);
			changeFormation();
		}
		else if (quiltView.playingPosition[pos2 - 1].equals("FW")) 
		{
			swapDiffLayout(pos1, pos2, "FW", view, layout);
			changeFormation();
		}
	}

	/**
	 * Moves the dragged starter (pos1) into the substitute slot (pos2) and puts the substitute
	 * into the starting block right after the last starter of its position s, shifting the
	 * starters between by one. Only the arrays change here; changeFormation rebuilds the grid
	 * afterwards.
	 */
	private void swapDiffLayout(int pos1, int pos2, String s, View view,
			View layout) 
	{
		// swapCaptain runs first, while name[pos1 - 1] still holds the dragged player.
		swapCaptain(pos1, pos2);
		// If the dragged player is captain, the badge moves to the substitute's cell and
		// captainName becomes the substitute's name, read before the slot arrays are overwritten
		// below.
		if (captainName.equals(quiltView.name[view.getId() - 1])) 
		{
			
			LinearLayout l =  (LinearLayout) view;
			ImageView iv = (ImageView) l.getChildAt(0);
			iv.setImageResource(0);
			
			LinearLayout ll =  (LinearLayout) layout;
			ImageView iv1 = (ImageView) ll.getChildAt(0);
			iv1.setImageResource(R.drawable.captain_logo);
			
			captainName = quiltView.name[layout.getId() - 1];
		}
		
		if(viceCaptainName.equals(quiltView.name[view.getId() - 1])) 
		{
			LinearLayout l =  (LinearLayout) view;
			ImageView iv = (ImageView) l.getChildAt(0);
			iv.setImageResource(0);
			
			LinearLayout ll =  (LinearLayout) layout;
			ImageView iv1 = (ImageView) ll.getChildAt(0);
			iv1.setImageResource(R.drawable.vicecaptain_logo);
			
			viceCaptainName = quiltView.name[layout.getId() - 1];
		}
			
		
		int i, pos = 0;
		// The substitute's name, image and status are saved first, because slot pos2 - 1 is then
		// overwritten with the dragged starter's values.
		String pName = quiltView.name[pos2 - 1];
		ImageView iv = quiltView.qimages.get(pos2 - 1);
		quiltView.qimages.set(pos2 - 1, quiltView.qimages.get(pos1 - 1));
		quiltView.playingPosition[pos2 - 1] = quiltView.playingPosition[pos1 - 1];
		quiltView.name[pos2 - 1] = quiltView.name[pos1 - 1];
		String tempstat = quiltView.playerStatus[pos2 - 1];
		quiltView.playerStatus[pos2 - 1] = quiltView.playerStatus[pos1 - 1];
		
		// finding the slot right after the last player of position s
		for (i = 0; i < 10; i++) 
		{
			// pos ends as the index after the last starter of position s, or 10 when that block
			// runs to index 10. Example 4-4-2 with s = MF: index 8 is MF and 9 is FW, so pos = 9.
			if (quiltView.playingPosition[i].equals(s)
					&& !quiltView.playingPosition[i + 1].equals(s)) 
			{
				pos = i + 1;
				break;
			}
			pos = 10;
		}

		// pos == 10: the starters from pos1 - 1 to 9 shift down by one and the substitute takes
		// index 10. Example: the defender at index 2 dropped on a forward substitute in 4-4-2
		// gives 3-4-3.
		if (pos == 10) 
		{
			for (i = pos1 - 1; i < 10; i++) 
			{
				quiltView.playingPosition[i] = quiltView.playingPosition[i + 1];
				quiltView.name[i] = quiltView.name[i + 1];
				quiltView.qimages.set(i, quiltView.qimages.get(i+1));
				quiltView.playerStatus[i] = quiltView.playerStatus[i+1];
			}
			quiltView.playingPosition[pos] = s;
			quiltView.playerStatus[pos] = tempstat;
			quiltView.name[pos] = pName;
			quiltView.qimages.add(pos, iv);
		}
		else if (pos < pos1) 
		{
			// The block of s ends before the dragged slot: the starters from pos to pos1 - 2 shift
			// up by one and the substitute takes index pos. Example: the forward at index 9
			// dropped on a defender substitute in 4-4-2 (pos = 5) gives defenders at 1 to 5, a
			// 5-4-1.
			for (i = pos1 - 1; i > pos; i--) 
			{
				quiltView.playingPosition[i] = quiltView.playingPosition[i - 1];
				quiltView.name[i] = quiltView.name[i - 1];
				quiltView.qimages.set(i, quiltView.qimages.get(i - 1));
				quiltView.playerStatus[i] = quiltView.playerStatus[i-1];
			}
			quiltView.playingPosition[pos] = s;
			quiltView.name[pos] = pName;
			quiltView.qimages.add(pos, iv);
			quiltView.playerStatus[pos] = tempstat;
		}
		else 
		{
			// The block of s ends after the dragged slot: the starters from pos1 to pos - 1 shift
			// down by one and the substitute takes index pos - 1. Example: the defender at index 2
			// dropped on a midfielder substitute in 4-4-2 (pos = 9) gives DF at 1 to 3 and MF at 4
			// to 8, a 3-5-2.
			for (i = pos1 - 1; i < pos - 1; i++) {
				quiltView.playingPosition[i] = quiltView.playingPosition[i + 1];
				quiltView.name[i] = quiltView.name[i + 1];
				quiltView.qimages.set(i, quiltView.qimages.get(i + 1));
				quiltView.playerStatus[i] = quiltView.playerStatus[i+1];
				
			}
			quiltView.playingPosition[pos - 1] = s;
			quiltView.name[pos - 1] = pName;
			quiltView.qimages.add(pos, iv);
			quiltView.playerStatus[pos - 1] = tempstat;
		}
		
		// ply is still in its order from before this move, so ply[pos2 - 1] is the incoming
		// substitute and ply[pos1 - 1] the outgoing starter; the substitute list gets the starter
		// in the substitute's place, and the captain lists the reverse.
		for (i = 0; i < SpinnerSub.size(); i++) 
		{
			if (SpinnerSub.get(i).get("name").toString().equalsIgnoreCase(ply.get(pos2-1).getPlayerName())) 
			{
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name",ply.get(pos1 - 1).getPlayerName());
				info.put("image", ply.get(pos1 - 1).getJersey());
				SpinnerSub.remove(i);
				SpinnerSub.add(i, info);
				adapterSub.notifyDataSetChanged();
			}
		}

		for (i = 0; i < SpinnerCap.size(); i++) 
		{
			if (SpinnerCap.get(i).get("name").toString().equalsIgnoreCase(ply.get(pos1-1).getPlayerName())) 
			{
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name",ply.get(pos2 - 1).getPlayerName());
				info.put("image", ply.get(pos2 - 1).getJersey());
				SpinnerCap.remove(i);
				SpinnerCap.add(i, info);
				adapterCap.notifyDataSetChanged();
			}
		}
		
		for (i = 0; i < SpinnerVCap.size(); i++) 
		{
			if (SpinnerVCap.get(i).get("name").toString().equalsIgnoreCase(ply.get(pos1-1).getPlayerName())) 
			{
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name",ply.get(pos2 - 1).getPlayerName());
				info.put("image", ply.get(pos2 - 1).getJersey());
				SpinnerVCap.remove(i);
				SpinnerVCap.add(i, info);
				adapterVCap.notifyDataSetChanged();
			}
		}
	}

	/**
	 * When the player leaving slot pos1 is the captain named by the server or by an earlier swap,
	 * capID and capIDPlayerName pass to the player at pos2, found by name in the first 15 entries
	 * of ply. Example: the captain in slot 3 dropped on substitute 13 makes that substitute the
	 * captain id sent next.
	 */
	public void swapCaptain(int pos1, int pos2)
	{
		if (quiltView.name[pos1 - 1].equals(capIDPlayerName))
		{
			for (int i = 0; i < 15; i++) 
			{
				if (quiltView.name[pos2 - 1].equals(ply.get(i).getPlayerName())) 
				{
					capID = ply.get(i).getPlayerID();
					capIDPlayerName = quiltView.name[pos2 - 1];
					break;
				}
			}
		}
	}

	private Bitmap getBitmapFromAsset(String strName) 
	{
		AssetManager assetManager = getAssets();
		InputStream istr = null;
		try 
		{
			istr = assetManager.open(strName);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		return bitmap;
	}

	/**
	 * Replaces the grid after a move that changes the formation. The old QuiltView is removed and
	 * emptied, a new one gets the current positions, names and statuses, setFormation recomputes
	 * al, images are made again in slot order, and the cell listeners are attached as in
	 * UpdateGraphD.
	 */
	private void changeFormation()
	{
		// Only the QuiltView child of R.id.formation is swapped; the frame and its tap handler
		// stay in place.
		FrameLayout fl = (FrameLayout) findViewById(R.id.formation);
		fl.removeView(quiltView);
		quiltView.removeAllViews();

		// The arrays are read before the new instance is made, since quiltView is reassigned right
		// after.
		String s[] = quiltView.getPlayingPositions();
		String s1[] = quiltView.getPlayerNames();
		String s2[] = quiltView.getPlayerStatus();
		quiltView = new QuiltView(this, true);

		quiltView.setPlayingPositions(s);
		quiltView.setPlayerNames(s1);
		quiltView.setPlayerStatus(s2);
		
       
       setFormation();

       images = new ArrayList<ImageView>();
       // Images follow grid-name order, each slot matched to its player by name; a slot whose name
       // matches no player gets no image, so the later images sit one index earlier in the list.
       for (int i = 0; i < 15; i++) 
       {
    	   for (int j = 0; j < 15; j++) 
    	   {
    		   if (quiltView.name[i].equals(ply.get(j).getPlayerName())) 
    		   {    			   
    			   final ImageView image = new ImageView(this);
		    	   image.setScaleType(ScaleType.CENTER_CROP);
    			   
		    	   String clubId = ply.get(j).getJersey();
    			   clubId=clubId.substring(clubId.indexOf("clubs/") + 6);
    			   clubId=clubId.replace("gk", "GK"); 
		    	   mTarget = new Target() 
	    			{
	    				@Override
	    				public void onPrepareLoad(Drawable arg0) 
	    				{
	    					System.out.println("PrepareLoad");
	    					image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p));
	    				}
	    				
	    				@Override
	    				public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) 
	    				{
	    					System.out.println("Bitmap loaded from " + from);
	    					image.setBackgroundDrawable(new BitmapDrawable(bitmap));
	    				}
	    				
	    				@Override
	    				public void onBitmapFailed(Drawable arg0) 
	    				{
	    					System.out.println("BitmapFailed");
	    				}
	    			};

	    			image.setTag(mTarget);
				    // NO_CACHE makes Picasso skip its disk cache lookup and fetch over the
				    // network; the placeholder shows until the bitmap arrives.
				    Picasso.with(MyTeamActivity.this).load(ply.get(j).getJersey()).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.p).into(mTarget);
			    	images.add(image);
					break;

				}
			}
		}

		quiltView.addPatchImages(images, al, captainName, viceCaptainName, metrics,getAssets());

		fl.addView(quiltView);

		// the first 11 layouts are the starting players, the rest are substitutes
		int temp = 0;
		// The first 11 cells are starters and get the long-click drag start; the rest are drop
		// targets.
		for (LinearLayout layout : quiltView.quiltlayout) 
		{
			temp++;

			if (temp < 12) 
			{
				layout.setOnLongClickListener(this);
			}

			else
				layout.setOnDragListener(this);
			layout.setOnClickListener(this);
		}
	}
	
	/**
	 * Counts only indexes 0 to 10, the starters; n needs at least 11 entries. Example: [GK, DF,
	 * DF, DF, DF, MF, ...] with "DF" gives 4.
	 */
	private int countPosition(String []n,String pos)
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
	 * Swaps a starter (view) and a substitute of the same position (layoutview): the cells trade
	 * parents, listeners, ids and list slots, and the slot arrays and spinner lists are swapped to
	 * match, so the formation stays the same.
	 */
	private void swapLayouts(View view, View layoutview) {
		swapCaptain(view.getId(), layoutview.getId());
		
		// ll is a temporary child held by owner1 while view leaves and layoutview arrives, and is
		// removed at the end. Each view is removed from its old parent before being added to the
		// other, since a view that still has a parent cannot be added again.
		LinearLayout ll = new LinearLayout(this);
		
		    ViewGroup owner1 = (ViewGroup) view.getParent();
		    ViewGroup owner2 = (ViewGroup) layoutview.getParent();
		    
		    owner1.addView(ll);
		    owner1.removeView(view);
		    
		    owner2.addView(view);
		    owner2.removeView(layoutview);
		    
		    owner1.addView(layoutview);
		    owner1.removeView(ll);
		    
		    // view now sits among the substitutes, so it becomes a drop target; layoutview becomes
		    // a starter that can be dragged.
		    view.setOnDragListener(this);
			view.setOnLongClickListener(null);

			layoutview.setOnLongClickListener(this);
			layoutview.setOnDragListener(null);

			// Checked before the ids change below, so view.getId() still gives the dragged
			// player's original slot.
			if(captainName.equals(quiltView.name[view.getId() - 1]))
		{
			LinearLayout l =  (LinearLayout) view;
			ImageView iv = (ImageView) l.getChildAt(0);
			iv.setImageResource(0);	
			

			LinearLayout ll1 =  (LinearLayout) layoutview;
			ImageView iv1 = (ImageView) ll1.getChildAt(0);
			iv1.setImageResource(R.drawable.captain_logo);
			iv1.setScaleType(ScaleType.CENTER);

			captainName = quiltView.name[layoutview.getId() - 1];
		}
		
		if(viceCaptainName.equals(quiltView.name[view.getId() - 1]))
		{
			LinearLayout l =  (LinearLayout) view;
			ImageView iv = (ImageView) l.getChildAt(0);
			iv.setImageResource(0);	
			
			LinearLayout ll1 =  (LinearLayout) layoutview;
			ImageView iv1 = (ImageView) ll1.getChildAt(0);
			iv1.setImageResource(R.drawable.vicecaptain_logo);
			iv1.setScaleType(ScaleType.CENTER);
			
			viceCaptainName = quiltView.name[layoutview.getId() - 1];
		}
			
		// Example: view id 3 and layoutview id 13 give fi = 2 and si = 12; view becomes id 13 at
		// list index 12 and layoutview id 3 at index 2.
		int t1 = view.getId();
		int fi = t1 - 1;
		int si = layoutview.getId() - 1;

		view.setId(layoutview.getId());
		quiltView.quiltlayout.remove(layoutview.getId() - 1);
		quiltView.quiltlayout.add(layoutview.getId() - 1,(LinearLayout) view);

		layoutview.setId(t1);
		quiltView.quiltlayout.remove(t1 - 1);
		quiltView.quiltlayout.add(t1 - 1, (LinearLayout) layoutview);

		String s = quiltView.name[fi];
		quiltView.name[fi] = quiltView.name[si];
		quiltView.name[si] = s;
		
		s = quiltView.playingPosition[fi];
		quiltView.playingPosition[fi] = quiltView.playingPosition[si];
		quiltView.playingPosition[si] = s;
		s = quiltView.playerStatus[fi];
		quiltView.playerStatus[fi] = quiltView.playerStatus[si];
		quiltView.playerStatus[si] = s;

		// After the swap name[fi] holds the substitute who now starts, so layoutview's label reads
		// e.g. "3:Name" with no position line, while view's label includes one.
		LinearLayout l1 = (LinearLayout) layoutview;
		TextView t = (TextView) l1.getChildAt(1);
		t.setText(l1.getId() + ":" + quiltView.name[fi]);

		l1 = (LinearLayout) view;
		TextView t1_ = (TextView) l1.getChildAt(1);
		t1_.setText(l1.getId() + ":" + quiltView.name[si] + "\n(" + quiltView.playingPosition[si] + ")");

		int i;
		// ply is in its pre-move order here: ply[si] is the substitute and ply[fi] the starter, so
		// the substitute list swaps the substitute out and the captain lists swap the starter out.
		for (i = 0; i < SpinnerSub.size(); i++) 
		{
			if (SpinnerSub.get(i).get("name").toString().equalsIgnoreCase(ply.get(si).getPlayerName())) 
			{
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name",ply.get(fi).getPlayerName());
				info.put("image", ply.get(fi).getJersey());
				SpinnerSub.remove(i);
				SpinnerSub.add(i, info);
				adapterSub.notifyDataSetChanged();
			}
		}
		
		for (i = 0; i < SpinnerCap.size(); i++) 
		{
			if (SpinnerCap.get(i).get("name").toString().equalsIgnoreCase(ply.get(fi).getPlayerName())) 
			{
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name",ply.get(si).getPlayerName());
				info.put("image", ply.get(si).getJersey());
				SpinnerCap.remove(i);
				SpinnerCap.add(i, info);
				adapterCap.notifyDataSetChanged();
			}
		}
		
		for (i = 0; i < SpinnerVCap.size(); i++) 
		{
			if (SpinnerVCap.get(i).get("name").toString().equalsIgnoreCase(ply.get(fi).getPlayerName())) 
			{
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name",ply.get(si).getPlayerName());
				info.put("image", ply.get(si).getJersey());
				SpinnerVCap.remove(i);
				SpinnerVCap.add(i, info);
				adapterVCap.notifyDataSetChanged();
			}
		}


		
		view.setAlpha((float)1.0);

	}

	/**
	 * Starts a drag only when no side panel is open, passing the cell as local state so onDrag can
	 * read its id. Substitute cells that may take this player are dimmed to alpha 0.3 on black:
	 * for a lone starting forward only forward substitutes, for a defender when 3 or fewer start
	 * only defender substitutes, for the goalkeeper (id 1) only goalkeeper substitutes, otherwise
	 * every outfield substitute.
	 */
	@Override
	public boolean onLongClick(View view) 
	{
		if(!isExpanded)
		{		
			int i;		
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(view);
			view.startDrag(null, shadowBuilder, view, 0);
			// highlighting the substitute slots the dragged player may be dropped on
			int dCount = countPosition(quiltView.playingPosition, "DF");
			if (dCount > 3) 
			{
				int fwCount = countPosition(quiltView.playingPosition, "FW");
				
				if (fwCount == 1) 
				{
					if (quiltView.playingPosition[view.getId() - 1].equals("FW")) 
					{
						for (i = 11; i < 15; i++) 
						{
							if (quiltView.playingPosition[i].equals("FW")) 
							{
								quiltView.quiltlayout.get(i).setBackgroundColor(Color.parseColor("#000000"));
								quiltView.quiltlayout.get(i).setAlpha((float) 0.3);
							}
						}
					} 
					else 
					{
						
						if(view.getId()==1)
						{
							for (i = 11; i < 15; i++)
							{
								if (quiltView.playingPosition[i].equals("GK")) 
								{
									quiltView.quiltlayout.get(i).setBackgroundColor(Color.parseColor("#000000"));
									quiltView.quiltlayout.get(i).setAlpha(0.3f);
								}
							}
						}
						else
						{
							for (i = 11; i < 15; i++) 
							{
	
								if (!quiltView.playingPosition[i].equals("GK")) 
								{
									quiltView.quiltlayout.get(i).setBackgroundColor(Color
											.parseColor("#000000"));
									quiltView.quiltlayout.get(i).setAlpha(0.3f);
								}
	
							}
						}
					}
				} 
				else
				{
					if(view.getId()==1)
					{
						for (i = 11; i < 15; i++) 
						{
							if (quiltView.playingPosition[i].equals("GK")) 
							{
								quiltView.quiltlayout.get(i).setBackgroundColor(Color.parseColor("#000000"));
								quiltView.quiltlayout.get(i).setAlpha(0.3f);
							}
						}
					}
					else
					{
						for (i = 11; i < 15; i++) 
						{
	
							if (!quiltView.playingPosition[i].equals("GK")) 
							{
								quiltView.quiltlayout.get(i).setBackgroundColor(Color
										.parseColor("#000000"));
								quiltView.quiltlayout.get(i).setAlpha(0.3f);
							}
	
						}
					}
				}

			}
				else
				{
					if (quiltView.playingPosition[view.getId() - 1].equals("DF")) 
					{
						for (i = 11; i < 15; i++) 
						{
							if (quiltView.playingPosition[i].equals("DF")) 
							{
								quiltView.quiltlayout.get(i).setBackgroundColor(Color.parseColor("#000000"));
								quiltView.quiltlayout.get(i).setAlpha((float) 0.3);
							}
						}
					} 
					else
					{
						
						if(view.getId()==1)
						{
							for (i = 11; i < 15; i++) 
							{
								if (quiltView.playingPosition[i].equals("GK")) 
								{
									quiltView.quiltlayout.get(i).setBackgroundColor(Color.parseColor("#000000"));
									quiltView.quiltlayout.get(i).setAlpha(0.3f);
								}
							}
						}
						else
						{
							for (i = 11; i < 15; i++) 
							{
	
								if (!quiltView.playingPosition[i].equals("GK")) 
								{
									quiltView.quiltlayout.get(i).setBackgroundColor(Color
											.parseColor("#000000"));
									quiltView.quiltlayout.get(i).setAlpha(0.3f);
								}
	
							}
						}
					}
				}

		}
		return false;
	}
	
	/**
	 * Opens PlayerInfo for the tapped cell unless a side or ranking panel is open. The cell id
	 * gives the slot, the slot's name is looked up in the first 15 entries of ply, and an empty
	 * playerID is sent when no name matches.
	 */
	@Override
	public void onClick(View v) 
	{
	String temp="";
	if(isExpanded || isrankExpanded)
	{
		
	}
	else
	{
		int j;
				
		int clickedPos = v.getId();
		for (j = 0; j < 15; j++) 
		{
			if (quiltView.name[clickedPos - 1].equals(ply.get(j).getPlayerName()))
			{
				temp = ply.get(j).getPlayerID();
				break;
			}
		}

		Intent plDetails = new Intent(MyTeamActivity.this, PlayerInfo.class);
		plDetails.putExtra("playerID", temp);
		// The language comes from the intent that started this screen, not from languageToLoad.
		plDetails.putExtra("language", getIntent().getExtras().getString("language"));
		
		startActivity(plDetails);
	}
	}
	
	/**
	 * Adapter for the left navigation list; each row shows a label and a drawable chosen by name.
	 * A tap acts only while a side panel is open and the ranking panel closed, and every row
	 * except 3 opens another screen and finishes this one.
	 */
	public class MenuBinder extends BaseAdapter
	{ 
		List<HashMap<String, String>> menu;
		Activity activity;
		LayoutInflater inflater;
		ViewHolder holder;

		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			menu = map;
			activity = act;
			inflater = (LayoutInflater) activity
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

		public View getView(final int pos, View convertView, ViewGroup parent) 
		{
			View vi = convertView;
			// Rows are inflated once and reused through the ViewHolder in the tag; text, image and
			// click listener are set again on every call because a reused row may now stand for
			// another position.
			if (convertView == null) 
			{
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
			
			String uri;
			int imageResource;
			Drawable image;

			// Example: image "logout" gives "drawable/logout". getIdentifier returns 0 for a name
			// with no drawable, and getDrawable(0) then throws, so each "image" value must name an
			// existing drawable.
			uri = "drawable/" + menu.get(pos).get("image");

			imageResource = vi.getContext().getApplicationContext()
					.getResources()
					.getIdentifier(uri, null,
							vi.getContext().getApplicationContext()
									.getPackageName());

			image = vi.getContext().getResources()
					.getDrawable(imageResource);

			holder.image.setImageDrawable(image);

			vi.setOnClickListener(new OnClickListener() 
			{ 
				Intent i;

				public void onClick(View v) 
				{
					Bundle b;
					if (isExpanded && !isrankExpanded)
					{
						switch (pos) 
						{
							// Restarts this screen with only a language extra, so onCreate reads
							// fromEditProfile as false.
							case 0: 
								i = new Intent(MyTeamActivity.this,MyTeamActivity.class);
								b = new Bundle();
								b.putString("language", languageToLoad);
								i.putExtras(b);
								startActivity(i);
								finish();
								break;

							case 1 : i = new Intent(MyTeamActivity.this,ManageTransfer.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;
							case 2 : i = new Intent(MyTeamActivity.this,LatestPoints.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;
							// Row 3 opens the ranking panel over this screen instead of leaving
							// it; the panel gets the full screen width, and isrankExpanded blocks
							// further row taps until it is closed.
							case 3:
							
								rankingPanel.setVisibility(View.VISIBLE);
								rankingPanelParameters.width = metrics.widthPixels;
								rankingPanel.setLayoutParams(rankingPanelParameters);
								isrankExpanded=true;
								
								if(languageToLoad.equalsIgnoreCase("en"))
								{				
									new ExpandAnimation(rankingPanel, 0,Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -0.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);	
								}
								else
								{
									new ExpandAnimation(rankingPanel, 0,Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
								
								}								
								break;

							case 4: i=new Intent(MyTeamActivity.this,MainActivity.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;
							case 5:
									i=new Intent(MyTeamActivity.this,PlayerStats.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;
							case 6:
									i=new Intent(MyTeamActivity.this,LeagueTable.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;
							case 7:
									i=new Intent(MyTeamActivity.this,LeagueRanking.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;
							case 8:
									i=new Intent(MyTeamActivity.this,Notification.class);
									b = new Bundle();
									b.putString("language", languageToLoad);
									i.putExtras(b);
									startActivity(i);
									finish();
									break;						
	
							// Logout: the registration id stored in the preferences named after
							// SplashScreen is passed to the login screen, and app_open, userid and
							// squadid are cleared in the "user" store before this screen finishes.
							case 9:
								i = new Intent(MyTeamActivity.this,LoginActivity.class);
								Bundle bundle = new Bundle();
								String gcmdevicekey="";
								SharedPreferences sharedPreferences =
						                	getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
						        if(sharedPreferences.getString("registration_id", "").length() >0)
						        	gcmdevicekey=sharedPreferences.getString("registration_id", "");
								bundle.putString("language", languageToLoad);
								bundle.putString("gcmdevicekey", gcmdevicekey);
								i.putExtras(bundle);
								startActivity(i);
								SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
								prefs.edit().putString("app_open", "0").commit();
								prefs.edit().putString("userid", "").commit();
								prefs.edit().putString("squadid", "").commit();
								finish();
								
					    	default:
						    	 break;
							}
						}
					}
				});
				return vi;
			}

			class ViewHolder 
			{
				TextView tvMenuName;
				ImageView image;
			}

		}

		
		/**
		 * Rows for the substitute, captain and vice-captain spinners: the player's name and jersey
		 * image. Save and the spinner listeners read the chosen name back from
		 * R.id.mainmenu_listmenu in this row, so R.layout.customspinner must keep that id.
		 */
		public class SpinnerAdapter extends BaseAdapter
		{
			List<HashMap<String, String>> menu;
			Activity activity;
			LayoutInflater inflater;
			ViewHolder holder;
	
			
	
			public SpinnerAdapter(Activity act, List<HashMap<String, String>> map)
			{
				menu = map;
				activity = act;
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
	
			public int getCount() 
			{
				return menu.size();
			}

			public Object getItem(int arg0)
			{
	
				return null;
			}
	
			public long getItemId(int arg0)
			{
	
				return 0;
			}
	
			
			public View getView(int pos, View convertView, ViewGroup parent) 
			{ 
				View vi = convertView;
				if (convertView == null) 
				{ 
					vi = inflater.inflate(R.layout.customspinner, null);
					holder = new ViewHolder();
					holder.tvMenuName = (TextView) vi
							.findViewById(R.id.mainmenu_listmenu);
					holder.image = (ImageView) vi
							.findViewById(R.id.mainmenu_listimage);
					vi.setTag(holder); 
				} 
				else
				{
					holder = (ViewHolder) vi.getTag();
				}
	
				holder.tvMenuName.setText(menu.get(pos).get("name"));
				holder.tvMenuName.setTypeface(t);
					
			    String clubId = menu.get(pos).get("image");
			    clubId=clubId.substring(clubId.indexOf("clubs/") + 6);
			    clubId=clubId.replace("gk", "GK");
	
	
				// Loaded straight into the row's ImageView, so Picasso cancels a pending load when
				// a recycled row is bound to another player; NO_CACHE skips the disk cache.
				Picasso.with(MyTeamActivity.this).load(menu.get(pos).get("image")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.p).into(holder.image);
										
				
				return vi;
			}
			private Bitmap getBitmapFromAsset(String strName) 
			{
				AssetManager assetManager = getAssets();
				InputStream istr = null;
				try 
				{
					istr = assetManager.open(strName); 
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				return bitmap;
			}
			/**
			 * BaseAdapter's getDropDownView calls getView, so the open list uses the same row
			 * layout as the closed spinner.
			 */
			@Override  
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				convertView = super.getDropDownView(position, convertView, parent);
				return convertView;
			}
	
			class ViewHolder 
			{
				TextView tvMenuName;
				ImageView image;
			}
	
		}
		
		/**
		 * Fetches the team in the background and turns it into ply and the spinner lists, then
		 * builds the grid and spinners on the UI thread. A null result means no usable reply: a
		 * status other than 200, an I/O error or a JSON error.
		 */
		class UpdateGraphD extends AsyncTask<String, Void, ArrayList<Players>> 
		{
			String Item1, Item2, Item3;

		
			@Override
			protected void onPreExecute() 
			{
			}

			@Override
			protected ArrayList<Players> doInBackground(String... urls) 
			{
				try 
				{
					// client and httppost are the ones addTestQuilts set just before execute.
					HttpResponse httpresponse = client.execute(httppost);
					
					if (httpresponse.getStatusLine().getStatusCode() == 200) 
					{
						result1 = EntityUtils.toString(httpresponse.getEntity());

						// The reply nests JSON inside strings two levels deep: the outer object's
						// "d" string is parsed as an object, and that object's "responseobject"
						// string is parsed again to give the team.
						JSONObject threeObject = new JSONObject(
								new JSONObject(
										new JSONObject(result1).getString("d"))
										.getString("responseobject"));

					
					// captain_ID and ViceCaptain_ID are kept as strings and compared with each
					// Player_ID string; a missing key throws JSONException and the task returns
					// null.
					capID = threeObject.getString("captain_ID");
					vicecapID=threeObject.getString("ViceCaptain_ID");
					arrayGK = threeObject.getJSONArray("Players_GK");
				
					// The captain lists get every starter and the substitute list only outfield
					// substitutes. A starter's map is shared by SpinnerCap and SpinnerVCap until a
					// move replaces the entry.
					SpinnerSub=new ArrayList<HashMap<String, String>>();
					SpinnerCap=new ArrayList<HashMap<String, String>>();
					SpinnerVCap=new ArrayList<HashMap<String, String>>();
					
					NoGK = arrayGK.length();
					
					// ply is only appended to, in the order GK, DF, MF, FW, SUB, so it relies on
					// starting empty as created in onCreate.
					for (int i = 0; i < arrayGK.length(); i++) 
					{
						Players p = new Players();
						p.setPlayerName(arrayGK.getJSONObject(i).getString(
								"Player_Name"));
						p.setJersey(arrayGK.getJSONObject(i).getString(
								"Jersey"));
						p.setPosition(arrayGK.getJSONObject(i).getString(
								"Position"));
						p.setPlayerID(arrayGK.getJSONObject(i)
								.getString("Player_ID"));
						p.setStatus(arrayGK.getJSONObject(i).getString(
								"status"));

						// capIDPlayerName is set only from starters; the substitute loop does not
						// check the captain id.
						if (capID.equals(p.getPlayerID())) 
						{
							capIDPlayerName = p.getPlayerName();
						}
						
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("name", p.getPlayerName());
						data.put("image", p.getJersey());
						SpinnerCap.add(data);
						SpinnerVCap.add(data);
						
						ply.add(p);
															
					}

					arrayDF = threeObject.getJSONArray("Players_DF");
					NoDF = arrayDF.length();

					for (int i = 0; i < arrayDF.length(); i++) {
						
						Players p = new Players();
						p.setPlayerName(arrayDF.getJSONObject(i).getString(
								"Player_Name"));
						p.setJersey(arrayDF.getJSONObject(i).getString(
								"Jersey"));
						p.setPosition(arrayDF.getJSONObject(i).getString(
								"Position"));
						p.setPlayerID(arrayDF.getJSONObject(i)
								.getString("Player_ID"));
						p.setStatus(arrayDF.getJSONObject(i).getString(
								"status"));
						if (capID.equals(p.getPlayerID())) {
							capIDPlayerName = p.getPlayerName();
						}
						
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("name", p.getPlayerName());
						data.put("image", p.getJersey());
						SpinnerCap.add(data);
						SpinnerVCap.add(data);
						
						ply.add(p);

					}

					arrayMF = threeObject.getJSONArray("Players_MF");
					NoMF = arrayMF.length();

					for (int i = 0; i < arrayMF.length(); i++) 
					{
						Players p = new Players();
						p.setPlayerName(arrayMF.getJSONObject(i).getString(
								"Player_Name"));
						p.setJersey(arrayMF.getJSONObject(i).getString(
								"Jersey"));
						p.setPosition(arrayMF.getJSONObject(i).getString(
								"Position"));
						p.setPlayerID(arrayMF.getJSONObject(i)
								.getString("Player_ID"));
						p.setStatus(arrayMF.getJSONObject(i).getString(
								"status"));
						
						if (capID.equals(p.getPlayerID())) {
							capIDPlayerName = p.getPlayerName();
						}
						
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("name", p.getPlayerName());
						data.put("image", p.getJersey());
						SpinnerCap.add(data);
						SpinnerVCap.add(data);
						
						ply.add(p);

					}

					arrayFW = threeObject.getJSONArray("Players_FW");
					NoFW = arrayFW.length();
					
					for (int i = 0; i < arrayFW.length(); i++) 
					{
						Players p = new Players();
						p.setPlayerName(arrayFW.getJSONObject(i).getString(
								"Player_Name"));
						p.setJersey(arrayFW.getJSONObject(i).getString(
								"Jersey"));
						p.setPosition(arrayFW.getJSONObject(i).getString(
								"Position"));
						p.setPlayerID(arrayFW.getJSONObject(i)
								.getString("Player_ID"));
						p.setStatus(arrayFW.getJSONObject(i).getString(
								"status"));
						if (capID.equals(p.getPlayerID())) {
							capIDPlayerName = p.getPlayerName();
						}
						
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("name", p.getPlayerName());
						data.put("image", p.getJersey());
						SpinnerCap.add(data);
						SpinnerVCap.add(data);
						
						ply.add(p);

					}	
					arraySUB = threeObject.getJSONArray("Players_SUB");
					NoSUB = arraySUB.length();
					
					for (int i = 0; i < arraySUB.length(); i++) 
					{
						Players p = new Players();
						p.setPlayerName(arraySUB.getJSONObject(i)
								.getString("Player_Name"));
						p.setJersey(arraySUB.getJSONObject(i).getString(
								"Jersey"));
						p.setPosition(arraySUB.getJSONObject(i).getString(
								"Position"));
						p.setPlayerID(arraySUB.getJSONObject(i)
								.getString("Player_ID"));
						p.setStatus(arraySUB.getJSONObject(i).getString(
								"status"));
						// Goalkeeper substitutes stay out of SpinnerSub, so with one goalkeeper
						// among four substitutes the spinners offer three players.
						if (!p.getPosition().equalsIgnoreCase("GK")) 
						{
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("name", p.getPlayerName());
							data.put("image", p.getJersey());
							SpinnerSub.add(data);
						}

						ply.add(p);
						
					}
					return ply;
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
			 * On success it fills the grid arrays from ply, finds the captain and vice captain,
			 * builds the grid, fills the five spinners and attaches the cell listeners, then
			 * closes the progress dialog.
			 */
			@Override
			protected void onPostExecute(final ArrayList<Players> result) 
			{
				// The team could not be read: no formation is built from what came before.
				if (result == null) {
					pDialog.dismiss();
					new AlertDialog.Builder(MyTeamActivity.this).setTitle("Alert").setMessage("No data received from server")
							.setPositiveButton("OK", null).show();
					return;
				}
				int spinnerCapId=0, SpinnerViceCapId=0;
				
				// quiltView's name, playingPosition and playerStatus arrays must hold at least
				// ply.size() entries, since index i is written for every player.
				for(int i=0;i<ply.size();i++)
				{
					final ImageView image = new ImageView(MyTeamActivity.this);
			    	image.setScaleType(ScaleType.CENTER_CROP);				
			    	
	    			String clubId = ply.get(i).getJersey();
	    			clubId=clubId.substring(clubId.indexOf("clubs/") + 6);
	    			clubId=clubId.replace("gk", "GK");
	    			    			
	    			mTarget = new Target() 
	    			{
	    				@Override
	    				public void onPrepareLoad(Drawable arg0) 
	    				{
	    					System.out.println("PrepareLoad");
	    					image.setBackgroundDrawable(getResources().getDrawable(R.drawable.p));
	    				}
	    				
	    				@Override
	    				public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) 
	    				{
	    					System.out.println("Bitmap loaded from " + from);
	    					image.setBackgroundDrawable(new BitmapDrawable(bitmap));
	    				}
	    				
	    				@Override
	    				public void onBitmapFailed(Drawable arg0) 
	    				{
	    					System.out.println("BitmapFailed");
	    				}
	    			};

	    			image.setTag(mTarget);
	    			Picasso.with(MyTeamActivity.this).load(ply.get(i).getJersey()).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.p).into(mTarget);
			    
			    	images.add(image);	
			    	quiltView.playingPosition[i] = ply.get(i).getPosition();
			    	quiltView.name[i] = ply.get(i).getPlayerName();
			    	quiltView.playerStatus[i] = ply.get(i).getStatus();

					// spinnerCapId is the captain's index in ply, which equals its row in
					// SpinnerCap only while the captain is among the first 11 players, since
					// SpinnerCap lists the starters in the same order.
					if (capID.equals(ply.get(i).getPlayerID())) {
						captainName =   ply.get(i).getPlayerName();
						spinnerCapId = i;
					}
					
					if(vicecapID.equals(ply.get(i).getPlayerID()))
					{
						viceCaptainName = ply.get(i).getPlayerName();
						SpinnerViceCapId = i;
					}

				}

				setFormation();
				quiltView.addPatchImages(images, al, captainName, viceCaptainName, metrics, getAssets());
												

				// One adapter backs all three substitute spinners, so a change to SpinnerSub shows
				// in each. The start selections 0, 1 and 2 need at least three entries and are
				// distinct, so the listeners find no clash at first.
				adapterSub = new SpinnerAdapter(MyTeamActivity.this, SpinnerSub);
				sub1 = (Spinner) findViewById(R.id.spinner1); 
				sub2 = (Spinner) findViewById(R.id.spinner2);
				sub3 = (Spinner) findViewById(R.id.spinner3);
				
				sub1.setAdapter(adapterSub);
				sub2.setAdapter(adapterSub);
				sub3.setAdapter(adapterSub);
				
				sub1.setSelection(0);
				sub2.setSelection(1);
				sub3.setSelection(2);
				
				subSpinnerPos[0]=0;
				subSpinnerPos[1]=1;
				subSpinnerPos[2]=2;
				
				adapterCap = new SpinnerAdapter(MyTeamActivity.this,SpinnerCap);
				sCap = (Spinner) findViewById(R.id.spinner4); 
				sCap.setAdapter(adapterCap);
				sCap.setSelection(spinnerCapId);
				
				adapterVCap = new SpinnerAdapter(MyTeamActivity.this,SpinnerVCap);
				sVCap = (Spinner) findViewById(R.id.spinner5); 
				sVCap.setAdapter(adapterVCap);	
				sVCap.setSelection(SpinnerViceCapId);
				
				// When sub1's new choice equals sub2's or sub3's, that spinner takes sub1's
				// previous index and the two stored positions swap. Example: positions {0,1,2},
				// sub1 picks 1: sub2 is set to 0 and positions become {1,0,2}. That setSelection
				// fires sub2's own listener, which then finds no clash. A choice that clashes with
				// nobody leaves the stored positions as they were.
				sub1.setOnItemSelectedListener(new OnItemSelectedListener() 
				{
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						LinearLayout l = (LinearLayout) sub1.getSelectedView();
						TextView t2 = (TextView) l.findViewById(R.id.mainmenu_listmenu);
						String sub1Selected = t2.getText().toString();
											
						LinearLayout l1 = (LinearLayout) sub2.getSelectedView();
						TextView t21 = (TextView) l1.findViewById(R.id.mainmenu_listmenu);
						String sub2Selected = t21.getText().toString();
						
						LinearLayout l2 = (LinearLayout) sub3.getSelectedView();
						TextView t22 = (TextView) l2.findViewById(R.id.mainmenu_listmenu);
						String sub3Selected = t22.getText().toString();
						
						if(sub1Selected.equalsIgnoreCase(sub2Selected))
						{
							sub2.setSelection(subSpinnerPos[0]);
							int temp=subSpinnerPos[0];
							subSpinnerPos[0]=subSpinnerPos[1];
							subSpinnerPos[1]=temp;
						}
						else if(sub1Selected.equalsIgnoreCase(sub3Selected))
						{
							sub3.setSelection(subSpinnerPos[0]);
							int temp=subSpinnerPos[0];

							subSpinnerPos[0]=subSpinnerPos[2];
							subSpinnerPos[2]=temp;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});

				
				// Same rule for sub2: a clash with sub1 gives sub1 the index in subSpinnerPos[1],
				// a clash with sub3 gives sub3 that index, and the matching stored positions swap.
				sub2.setOnItemSelectedListener(new OnItemSelectedListener() 
				{
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
					{
						LinearLayout l = (LinearLayout) sub1.getSelectedView();
						TextView t2 = (TextView) l.findViewById(R.id.mainmenu_listmenu);
						String sub1Selected = t2.getText().toString();
											
						LinearLayout l1 = (LinearLayout) sub2.getSelectedView();
						TextView t21 = (TextView) l1.findViewById(R.id.mainmenu_listmenu);
						String sub2Selected = t21.getText().toString();
						
						LinearLayout l2 = (LinearLayout) sub3.getSelectedView();
						TextView t22 = (TextView) l2.findViewById(R.id.mainmenu_listmenu);
						String sub3Selected = t22.getText().toString();

						if(sub2Selected.equalsIgnoreCase(sub1Selected))
						{
							sub1.setSelection(subSpinnerPos[1]);
							int temp=subSpinnerPos[0];
							subSpinnerPos[0]=subSpinnerPos[1];
							subSpinnerPos[1]=temp;
						}
						else if(sub2Selected.equalsIgnoreCase(sub3Selected))
						{
							sub3.setSelection(subSpinnerPos[1]);
							int temp=subSpinnerPos[1];
							subSpinnerPos[1]=subSpinnerPos[2];
							subSpinnerPos[2]=temp;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});

				// Same rule for sub3: the clashing spinner gets sub3's previous index from
				// subSpinnerPos[2], and the matching stored positions swap.
				sub3.setOnItemSelectedListener(new OnItemSelectedListener() 
				{

					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						LinearLayout l = (LinearLayout) sub1.getSelectedView();
						TextView t2 = (TextView) l.findViewById(R.id.mainmenu_listmenu);
						String sub1Selected = t2.getText().toString();
											
						LinearLayout l1 = (LinearLayout) sub2.getSelectedView();
						TextView t21 = (TextView) l1.findViewById(R.id.mainmenu_listmenu);
						String sub2Selected = t21.getText().toString();
						
						LinearLayout l2 = (LinearLayout) sub3.getSelectedView();
						TextView t22 = (TextView) l2.findViewById(R.id.mainmenu_listmenu);
						String sub3Selected = t22.getText().toString();
						

						if(sub3Selected.equalsIgnoreCase(sub2Selected))
						{
							sub2.setSelection(subSpinnerPos[2]);
							int temp=subSpinnerPos[2];
							subSpinnerPos[2]=subSpinnerPos[1];
							subSpinnerPos[1]=temp;
						}
						else if(sub3Selected.equalsIgnoreCase(sub1Selected))
						{
							sub1.setSelection(subSpinnerPos[2]);
							int temp=subSpinnerPos[0];
							subSpinnerPos[0]=subSpinnerPos[2];
							subSpinnerPos[2]=temp;
							
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
										
				// Cells 1 to 11 (the starters) start drags and later cells accept drops, as in
				// changeFormation.
				int temp = 0;
				for (LinearLayout layout : quiltView.quiltlayout) 
				{
					temp++;
					if (temp < 12)
						layout.setOnLongClickListener(MyTeamActivity.this);
					else
						layout.setOnDragListener(MyTeamActivity.this);
					layout.setOnClickListener(MyTeamActivity.this);
				}
				// Closes the dialog UpdateRankingD opened, so one dialog covers both the ranking
				// and the team request.
				pDialog.dismiss();				
			}
		}

		/**
		 * Shows a blocking progress dialog, fetches the ranking summary and writes it into the
		 * ranking panel, then starts the team request through addTestQuilts whether or not the
		 * ranking load worked.
		 */
		class UpdateRankingD extends AsyncTask<String, Void, Void>
		{
			String Item1, Item2, Item3;

			@Override
			protected void onPreExecute() {
				builder.setMessage(getResources().getString(R.string.progressloading));
				pDialog = builder.create();
				pDialog.show();
				pDialog.setCancelable(false);
				pDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			protected Void doInBackground(String... urls) 
			{
				try 
				{
					HttpResponse httpresponse = client.execute(httppost);
					if (httpresponse.getStatusLine().getStatusCode() == 200) 
					{
						result1 = EntityUtils.toString(httpresponse.getEntity());
						final JSONObject threeObject = new JSONObject(new JSONObject(
								new JSONObject(result1).getString("d"))
								.getString("responseobject"));
						// Views may only be changed on the UI thread, so the parsed object is
						// handed to a Runnable there. Each key must match the server's name
						// exactly, or getString throws and the fields after it stay unchanged.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {

									TextView manager = (TextView) findViewById(R.id.myteam_rankingupdate_labeltv);
									manager.setText(threeObject.getString("Manager"));

									TextView manager1 = (TextView) findViewById(R.id.myteam_rankingupdate_totalplayerstv);
									manager1.setText(threeObject.getString("TotalPlayers"));

									TextView manager2 = (TextView) findViewById(R.id.myteam_rankingupdate_overall_points);
									manager2.setText(threeObject.getString("Overall_Points"));

									TextView manager3 = (TextView) findViewById(R.id.myteam_rankingupdate_gameweekpoints);
									manager3.setText(threeObject.getString("Gamweek_Points"));

									TextView manager4 = (TextView) findViewById(R.id.myteam_rankingupdate_overallrank);
									manager4.setText(threeObject.getString("Overall_Rank"));

									TextView manager5 = (TextView) findViewById(R.id.myteam_rankingupdate_gameweekrank);
									manager5.setText(threeObject.getString("Gameweek_Rank"));

									TextView manager6 = (TextView) findViewById(R.id.myteam_rankingupdate_teamvalue_tv);
									manager6.setText(threeObject.getString("TeamValue"));

									TextView manager7 = (TextView) findViewById(R.id.myteam_rankingupdate_inthebank_tv);
									manager7.setText(threeObject.getString("InTheBank"));

									TextView manager8 = (TextView) findViewById(R.id.myteam_rankingupdate_complete_tv);
									manager8.setText(threeObject.getString("Complete"));

									TextView manager9 = (TextView) findViewById(R.id.myteam_rankingupdate_available_tv);
									manager9.setText(threeObject.getString("Available"));

									TextView manager10 = (TextView) findViewById(R.id.myteam_rankingupdate_wildcard_tv);
									manager10.setText(threeObject.getString("WildCard"));

									TextView manager11 = (TextView) findViewById(R.id.myteam_rankingupdate_pointsdeducted_tv);
									manager11.setText(threeObject.getString("PointsDeducted"));

								} catch (JSONException e) 
								{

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
				// The team request starts only after this one has finished with client and
				// httppost, which both requests share.
				addTestQuilts(24);
			}

		}
		


		/**
		 * Posts the lineup built by Save or onDrag. A reply other than 200 and a failed request
		 * each end in the same alert; a 200 reply is read for its "success" value, which
		 * doInBackground returns.
		 */
		class UpdateTeam extends AsyncTask<String, Void, String> {
			String Item1;
			HttpResponse httpresponse = null;

			@Override
			protected String doInBackground(String... urls) 
			{
				try 
				{
					httpresponse = client.execute(httppost);

					// A 200 reply is parsed as a flat object, unlike the nested replies of the
					// other requests; a JSONException leaves httpresponse set, so no alert
					// follows.
					if (httpresponse.getStatusLine().getStatusCode() == 200) 
					{
						resultU = EntityUtils.toString(httpresponse.getEntity());

						JSONObject object = new JSONObject(resultU);

						Item1 = object.getString("success");

					} 
					else 
					{
						// dialogs may only be shown from the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new AlertDialog.Builder(
										MyTeamActivity.this)
										.setTitle("Alert")
										.setMessage("No data received from server")
										.setPositiveButton("OK",
												null).show();
							}
						});
					}
				} catch (ClientProtocolException e) 
				{
					e.printStackTrace();
				} catch (IOException e) 
				{
					e.printStackTrace();
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}

				return Item1;
			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// No reply came (a network error): the user is told as for a reply other than 200.
				if (httpresponse == null)
					new AlertDialog.Builder(MyTeamActivity.this).setTitle("Alert").setMessage("No data received from server")
							.setPositiveButton("OK", null).show();
			}
		}
	

	

		/**
		 * Opens Players.sqlite in app-private storage, creates the Player table on first use with
		 * pk plus 35 columns, and deletes all rows so the next load replaces the list instead of
		 * adding to it.
		 */
		private void initDB()
		{
			sampleDB =  openOrCreateDatabase("Players.sqlite", MODE_PRIVATE, null);
			sampleDB.execSQL("CREATE TABLE IF NOT EXISTS Player(pk INTEGER PRIMARY KEY AUTOINCREMENT,Assist TEXT ,Best_Player INTEGER,Clean_Sheet INTEGER,Club_Abbreviation TEXT,Club_ID TEXT ,Club_Name TEXT,Game_GK_Jersey TEXT,Game_Jersey TEXT,Goal INTEGER,Goals_Conceded INTEGER,Is_Banned TEXT,Is_Injured TEXT,Is_Suspended TEXT,Minutes_Played INTEGER,Own_Goal INTEGER,Penalty_Missed INTEGER,Penalty_Saved INTEGER,Player_ID TEXT,Player_Name TEXT,Points INTEGER,Points_Per_Game INTEGER,Points_Per_Gameweek INTEGER,Position_Abbreviation TEXT,Position_ID TEXT,Position_Name TEXT,Price_Fall INTEGER,Price_Rise INTEGER,Red_Card INTEGER,Save INTEGER,Transfers_In INTEGER,Transfers_In_Gameweek INTEGER,Transfers_Out INTEGER,Transfers_Out_Gameweek INTEGER,Value REAL,Yellow_Card INTEGER );");
			sampleDB.delete("Player", null, null);
		}
		
		/**
		 * Builds the request for the full player list (Player_ID 0) and starts GetPlayerStats,
		 * which stores it in the Player table and then reloads this screen's data through
		 * RankingData.
		 */
		void getPlayerStats() 
		{
			if (!haveNetworkConnection()) 
			{
				createNetErrorDialog();
			}

			HttpParams params1 = new BasicHttpParams();
			HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params1, "UTF-8");
			SchemeRegistry schemeRegistry1 = new SchemeRegistry();
			schemeRegistry1.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(params1,
					schemeRegistry1);
			client = new DefaultHttpClient(ccm1, params1);
			String staturl = getString(R.string.getplayerstats);
			httppost = new HttpPost(staturl);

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

			PlayerStatus = new GetPlayerStats();
			PlayerStatus.execute(new String[] { "Ok" });
		}
		
		/**
		 * Downloads the player list and stores it in the Player table in one transaction behind a
		 * progress dialog. p is "0" until the rows are committed and "1" after, and a helper
		 * thread advances the bar while p is "0".
		 */
		class GetPlayerStats extends AsyncTask<String, String, String>
		{
			String Item1, Item2, Item3;
			int k=0;
			String p="0";
			@Override
			protected void onPreExecute()
			{
				// initDB runs on the UI thread before the download, so the table exists and is
				// empty before doInBackground inserts.
				initDB();
				customizeDialog = new CustomProgressBar(MyTeamActivity.this,getAssets());
				customizeDialog.setTitle( getResources().getString(R.string.gettingplayerlist));
				customizeDialog.progressBar.setProgress(0);
				customizeDialog.progressBar.setSecondaryProgress(0);
				customizeDialog.setCancelable(false);
				customizeDialog.progressBar.setProgressDrawable( getResources().getDrawable(R.drawable.custom_progressbar));

				customizeDialog.setCanceledOnTouchOutside(false);
				customizeDialog.show();

			}

			protected String doInBackground(final String... urls) 
			{
				HttpResponse httpresponse = null;
				try 
				{
					// advances the progress bar until the player list has been stored
					Thread t = new Thread(new Runnable()
					{	
						public void run()
						{
							// k rises by one every 800 ms and the bar shows k capped at 100, so it
							// reaches 100 after about 80 seconds; after 40 seconds it reads 50%.
							while(p.equals("0"))
							{
								k++;
								
								try 
								{
									Thread.sleep(800);
								} 
								catch (InterruptedException e1)
								{
									e1.printStackTrace();
								}
								
								if(k>100)
								{
									publishProgress("100");
								}
								else
								{
									publishProgress(k+"");
								}
														
							}
						}
					});
					t.start();
					
					// The progress thread is started before the request, so the bar moves during
					// the download as well as the inserts.
					httpresponse = client.execute(httppost);

					if (httpresponse.getStatusLine().getStatusCode() == 200) 
					{
						resultU = EntityUtils.toString(httpresponse.getEntity());

						JSONObject object = new JSONObject(resultU);
						// Item2 is the players array as a JSON string; a missing "d",
						// "responseobject" or "success" key throws JSONException before any row is
						// inserted.
						Item1 = object.getString("d");
						JSONObject twoObject = new JSONObject(Item1);

						Item2 = twoObject.getString("responseobject");
						Item3 = twoObject.getString("success");

						playersStats = new JSONArray(Item2);

						// 36 placeholders, one per column in initDB's CREATE TABLE order; bind
						// index n fills column n.
						String sql = "INSERT INTO Player VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
						SQLiteStatement statement=sampleDB.compileStatement(sql);
						sampleDB.beginTransaction();


						for(int i=0;i<playersStats.length();i++)
						{

							statement.clearBindings();
							// pk is bound to the array index, so rows are numbered 0 to n-1; an
							// explicit value in an INTEGER PRIMARY KEY column is stored as given.
							statement.bindLong(1, i);
							statement.bindString(2,playersStats.getJSONObject(i).getString("Assist"));
							// Numeric fields arrive as strings and are parsed; a value that is not
							// a whole number throws NumberFormatException, which the catch blocks
							// below do not cover.
							statement.bindLong(3,Integer.parseInt(playersStats.getJSONObject(i).getString("Best_Player")));
							statement.bindLong(4, Integer.parseInt(playersStats.getJSONObject(i).getString("Clean_Sheet")));
							statement.bindString(5,playersStats.getJSONObject(i).getString("Club_Abbreviation"));
							statement.bindString(6,playersStats.getJSONObject(i).getString("Club_ID"));
							statement.bindString(7,playersStats.getJSONObject(i).getString("Club_Name"));
							statement.bindString(8,playersStats.getJSONObject(i).getString("Game_GK_Jersey"));
							statement.bindString(9,playersStats.getJSONObject(i).getString("Game_Jersey"));
							statement.bindLong(10,Integer.parseInt(playersStats.getJSONObject(i).getString("Goal")));
							statement.bindLong(11,Integer.parseInt(playersStats.getJSONObject(i).getString("Goals_Conceded")));
							statement.bindString(12, playersStats.getJSONObject(i).getString("Is_Banned"));
							statement.bindString(13,playersStats.getJSONObject(i).getString("Is_Injured"));
							statement.bindString(14, playersStats.getJSONObject(i).getString("Is_Suspended"));
							statement.bindLong(15, Integer.parseInt(playersStats.getJSONObject(i).getString("Minutes_Played")));
							statement.bindLong(16,Integer.parseInt(playersStats.getJSONObject(i).getString("Own_Goal")));
							statement.bindLong(17,Integer.parseInt(playersStats.getJSONObject(i).getString("Penalty_Missed")));
							statement.bindLong(18,	Integer.parseInt(playersStats.getJSONObject(i).getString("Penalty_Saved")));
							statement.bindString(19, playersStats.getJSONObject(i).getString("Player_ID"));
							statement.bindString(20, playersStats.getJSONObject(i).getString("Player_Name"));
							statement.bindLong(21, Integer.parseInt(playersStats.getJSONObject(i).getString("Points")));
							statement.bindLong(22, Integer.parseInt(playersStats.getJSONObject(i).getString("Points_Per_Game")));
							statement.bindLong(23, Integer.parseInt(playersStats.getJSONObject(i).getString("Points_Per_Gameweek")));
							statement.bindString(24, playersStats.getJSONObject(i).getString("Position_Abbreviation"));
							statement.bindString(25, playersStats.getJSONObject(i).getString("Position_ID"));
							statement.bindString(26, playersStats.getJSONObject(i).getString("Position_Name"));
							// Price_Fall and Price_Rise are parsed as float and truncated to whole
							// numbers, so "1.5" is stored as 1; Value keeps its fraction through
							// bindDouble.
							statement.bindLong(27, (long) Float.parseFloat(playersStats.getJSONObject(i).getString("Price_Fall")));
							statement.bindLong(28,	(long) Float.parseFloat(playersStats.getJSONObject(i).getString("Price_Rise")));
							statement.bindLong(29, Integer.parseInt(playersStats.getJSONObject(i).getString("Red_Card")));
							statement.bindLong(30, Integer.parseInt(playersStats.getJSONObject(i).getString("Save")));
							statement.bindLong(31, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_In")));
							statement.bindLong(32, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_In_Gameweek")));
							statement.bindLong(33, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_Out")));
							statement.bindLong(34, Integer.parseInt(playersStats.getJSONObject(i).getString("Transfers_Out_Gameweek")));
							statement.bindDouble(35, Float.parseFloat(playersStats.getJSONObject(i).getString("Value")));
							statement.bindLong(36, Integer.parseInt(playersStats.getJSONObject(i).getString("Yellow_Card")));										        						            
						   	statement.execute();
						}	
    					// Marking the transaction successful before endTransaction commits all
    					// rows together; p then becomes "1" and the progress thread's loop ends.
    					sampleDB.setTransactionSuccessful();
    					sampleDB.endTransaction();
  					 	p="1";
						
						
					} 
					
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}	

				// Sent whether or not the download worked, so the bar always ends at 100.
				publishProgress("100");
				return Item2;
			}

			@Override
			protected void onProgressUpdate(String... progress) 
			{
				// Each update sets the bar and a message such as "57%" from the same string.
				customizeDialog.progressBar.setProgress(Integer.parseInt(progress[0]));
				customizeDialog.setMessage(""+progress[0]+"%");        	
			}

			protected void onPostExecute(final String result)
			{
				// After the dialog closes, RankingData reloads the ranking and then the team.
				customizeDialog.dismiss();
				 RankingData();
			}
		}

}
