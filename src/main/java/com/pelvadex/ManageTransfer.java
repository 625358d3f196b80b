/*
 * Runs the squad transfer screen: it fetches clubs, a ranking summary and the user's 15-player
 * squad from a JSON web service, shows the squad as tiles, and lets the user swap a tile's player
 * for one from a local content provider while tracking remaining money and a four-per-club limit.
 * The requests run as a chain, GetClubs, UpdateRankingD, then GetTransfer, each started from the
 * previous onPostExecute since all share client and httppost. Tile touches pass through onTouch,
 * which stores the tile in v, to a GestureDetector. Pending swaps collect in inOutPlayer and two
 * lists until the save button hands them to ConfirmTransfer.
 */
package com.pelvadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jake.quiltview.Clubs;
import com.jake.quiltview.ManageTransferQuilt;
import com.jake.quiltview.Players;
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
 * Tile views are numbered 1 to 15, and every per-slot array here is read at the tile id minus one,
 * so slot 0 is tile 1. The activity is its own OnTouchListener for the tiles and its own gesture
 * listener, which is how a tile press reaches onLongPress and the tap callbacks registered in
 * onCreate.
 */
public class ManageTransfer extends Activity implements AdapterView.OnItemClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Holds the squad as it now stands, with each swap written into its name, playerValue,
	 * playerId, ClubId and playerStatus arrays; the activity's same-named arrays keep the squad as
	 * loaded, which undo and reset copy back.
	 */
	public ManageTransferQuilt quiltView;
	String languageToLoad;
	SharedPreferences prefs;
	/**
	 * Set in addTestQuilts to a fixed list of five numbers that is passed unchanged to
	 * addPatchImages.
	 */
	public ArrayList<Integer> al;
	/**
	 * isExpanded is true while either slide-out panel is open, isExpandedd marks that the open one
	 * is the navigation menu rather than the player list, and isrankExpanded is true while the
	 * ranking panel covers the screen; the back key, taps and the menu all branch on these three.
	 */
	private boolean isExpanded, isrankExpanded, isExpandedd, isStatsLoaded;
	private LinearLayout mainMenuPanel, slidingPanel, rankingPanel;
	private RelativeLayout menuPanel;
	private ListView lv;
	List<String> listClub;
	ArrayList<String> ply1;
	ArrayList<ImageView> images;
	public ArrayList<ImageView> qimages;
	ArrayList<Clubs> club;
	ArrayAdapter<String> adapterClub;
	FrameLayout.LayoutParams menuPanelParameters,
			slidingPanelParameters, rankingPanelParameters,
			mainMenuPanelParameters;
	LinearLayout.LayoutParams headerPanelParameters, listViewParameters;

	/**
	 * builder makes the loading dialog that GetClubs shows; pDialog stays up through the whole
	 * request chain until GetTransfer dismisses it, or until onPause.
	 */
	Custom.Builder builder;
	ArrayList<Players> ply;
	Custom pDialog;
	Custom_T ct = new Custom_T();
	View v;
	Spinner teamSpinner;
	HttpClient client;
	HttpPost httppost;
	/**
	 * inOutPlayer lists pending swaps as built by exchangePlayers; an empty string means nothing
	 * is pending, which is what hides the save and reset buttons after an undo. transferText
	 * carries the server's note shown under the squad.
	 */
	String inOutPlayer = "", transferText = "", message = "";
	String result1 = "", resultU = "";
	JSONArray players_1_u, players_2_u, players_3_u, players_4_u,
			teamdetails, playersStats;
	/**
	 * Scratch balance reused by every money step; each step first re-reads the value from
	 * moneyRemains, so the text view, not this field, is the lasting balance.
	 */
	double tempmoney = 0;
	int NoPlayers_1, NoPlayers_2, NoPlayers_3, NoPlayers_4;
	/**
	 * c counts accepted swaps in exchangePlayers; GetTransfer declares its own local c, which
	 * shadows this field inside that task.
	 */
	int c = 0, transferPlayerListCount = 0;
	String[] plName;
	String[] plId;
	/**
	 * Players per club, indexed directly by club id, which is why onCreate sizes it to 30; a swap
	 * is only accepted while the incoming club's count is below 4.
	 */
	int[] teamCount;
	/**
	 * SQL LIKE pattern on Club_Name; "%" matches every club and is what spinner position 0
	 * restores.
	 */
	String teamSelect = "%";
	/**
	 * Column name used both as an extra selected column and as the descending sort key in
	 * retrievePlayers; it only takes one of the fixed names set in setSpec.
	 */
	String specSelect = "Points";
	/**
	 * Upper bound for Value in retrievePlayers, parsed from the price spinner text; position 0
	 * sets it back to 12.5.
	 */
	float valueSelect = 12.5f;
	/**
	 * Position pattern for retrievePlayers: "%" until a tile is tapped, then GK, DF, MF or FW
	 * chosen from the tile id.
	 */
	String positionSelect = "%";
	/**
	 * Row of the player list last tapped; exchangePlayers reads the incoming player from
	 * playerpointsdata at this index.
	 */
	int posInPlayer;
	int teamSpinnerIndex = 0;
	/**
	 * Club id per loaded squad slot, copied from quiltView in addTestQuilts; the initial entries
	 * are only filler until then. Undo, reset and setTeamCount read it as the squad's original
	 * clubs.
	 */
	public int[] ClubId = { 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, };
	/**
	 * Status code per slot: "0" draws the name white, "1" yellow with a yellow border, anything
	 * else red with a red border.
	 */
	public String[] playerStatus = { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "" };
	/**
	 * Price shown on each loaded tile, copied from quiltView.playerValue in addTestQuilts.
	 */
	public double[] playerValue = { 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14 };

	/**
	 * Amount a slot's player was bought for; GetTransfer fills it from CP, and exchangePlayers
	 * sets it to the incoming player's Value, so for a swapped slot it is what was paid in.
	 */
	public double[] playerCostPrice = { 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14, 14 };
	/**
	 * Extra credited when a slot's player is sold: half of Price minus CP, rounded to one decimal
	 * in GetTransfer; exchangePlayers sets it to 0, and a 0 is what lets a double tap undo the
	 * slot.
	 */
	public double[] playerProfit = { 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14 };
	/**
	 * Snapshot of playerCostPrice taken in addTestQuilts; undo and reset subtract it, together
	 * with playerProfitInitial, to take back what the sale of the loaded player credited.
	 */
	public double[] playerCostPriceInitial = { 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14, 14, 14 };
	public double[] playerProfitInitial = { 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14, 14 };

	/**
	 * Loaded player names and ids per slot, copied from quiltView in addTestQuilts and used by
	 * undo and reset to redraw a tile; the loops here read only indices 0 to 14.
	 */
	public String[] name = { " ", " ", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", };
	public String[] playerId = { "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", };

	private DisplayMetrics metrics;
	/**
	 * Both widths are 70% of the screen width, set in onCreate; panelWidth drives the navigation
	 * menu slide and rightWidth the player list slide.
	 */
	private int panelWidth;
	private int rightWidth;
	private ImageView menuViewButton;
	List<HashMap<String, String>> mapp;
	HashMap<String, String> map, data;
	List<HashMap<String, String>> playerpointsdata;
	Typeface t;
	TextView m_transfernote1textView;
	GestureDetector gd;
	/**
	 * Tile chosen by the last confirmed single tap; exchangePlayers replaces this tile's content,
	 * so a list tap acts on the tile tapped before it.
	 */
	LinearLayout outPlayerLayout;
	/**
	 * Shows the remaining money and is parsed back with Double.parseDouble before each money step,
	 * so it must hold plain numeric text; it starts empty, which parseDouble rejects, until
	 * GetTransfer writes the first balance.
	 */
	TextView moneyRemains;
	boolean shouldExecuteOnResume;
	public ImageLoader imageLoader;

	/**
	 * Shows message in the custom toast layout for the long duration; only the exact no-money
	 * text, compared ignoring case, gets the no_money icon to its left.
	 */
	protected void getCustomToast(String message) {
		LayoutInflater li = getLayoutInflater();
		View toastlayout = li.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.toast_custom));
		TextView text = (TextView) toastlayout.findViewById(R.id.tvtoast);
		text.setText(message);
		Toast toast = new Toast(ManageTransfer.this);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastlayout);
		if (message
				.equalsIgnoreCase("You Do not have enough Money Remaining")) {
			text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_money,
					0, 0, 0);
		}
		toast.show();

	}

	/**
	 * Adds one to teamCount for each of the 15 loaded slots whose ClubId has a case below; any
	 * other id is not counted. It only adds, so counts must be zeroed first to get a fresh tally.
	 */
	void setTeamCount() {
		for (int i = 0; i < 15; i++) {
			switch (ClubId[i]) {
			case 1:
				teamCount[1]++;
				break;
			case 2:
				teamCount[2]++;
				break;
			case 3:
				teamCount[3]++;
				break;
			case 5:
				teamCount[5]++;
				break;
			case 6:
				teamCount[6]++;
				break;
			case 8:
				teamCount[8]++;
				break;
			case 9:
				teamCount[9]++;
				break;
			case 11:
				teamCount[11]++;
				break;
			case 12:
				teamCount[12]++;
				break;
			case 13:
				teamCount[13]++;
				break;
			case 14:
				teamCount[14]++;
				break;
			case 17:
				teamCount[17]++;
				break;
			case 18:
				teamCount[18]++;
				break;
			case 19:
				teamCount[19]++;
				break;
			case 20:
				teamCount[20]++;
				break;
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (pDialog != null)
			this.pDialog.dismiss();
	}

	/**
	 * Back only closes an open slide-out panel: super is never called, so it does not leave the
	 * screen, and it does nothing while the ranking panel is open. The menu panel slides back by
	 * panelWidth and is shown again; the player list slides both panels back by rightWidth.
	 * Languages other than en use the mirrored direction.
	 */
	@Override
	public void onBackPressed() {
		if (this.languageToLoad.equalsIgnoreCase("en")) {
			if (!isrankExpanded) {

				if (isExpanded) {
					isExpanded = false;

					if (isExpandedd) {
						isExpandedd = false;
						menuPanel.setVisibility(View.VISIBLE);
						new CollapseAnimation(slidingPanel, -panelWidth, Animation.RELATIVE_TO_SELF,
								0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
					} else {
						new CollapseAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF,
								-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						new CollapseAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF,
								-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
					}
				}
			}
		} else {
			if (!isrankExpanded) {

				if (isExpanded) {
					isExpanded = false;

					if (isExpandedd) {
						isExpandedd = false;
						menuPanel.setVisibility(View.VISIBLE);
						new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF,
								-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
					} else {
						new CollapseAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF,
								0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						new CollapseAnimation(mainMenuPanel, -rightWidth, Animation.RELATIVE_TO_SELF,
								0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
					}
				}
			}
		}
	}

	/**
	 * Applies the Arial font from assets to the ranking panel, menu and transfer labels and paints
	 * the remaining-money view and textView3 yellow; onCreate calls it right after reading the
	 * language and before any listener is attached.
	 */
	private void init() {
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		TextView rankTitle = (TextView) findViewById(R.id.mt_rankingupdatetitle);
		TextView managerLabel = (TextView) findViewById(R.id.mt_rankingupdate_managertv);
		TextView managerName = (TextView) findViewById(R.id.mt_rankingupdate_labeltv);
		TextView rankingLabel = (TextView) findViewById(R.id.mt_rankingupdate_rankingtv);
		TextView totalPlayersLabel = (TextView) findViewById(R.id.mt_rankingupdate_totalplayers);
		TextView totalPlayersValue = (TextView) findViewById(R.id.mt_rankingupdate_totalplayerstv);
		TextView pointsLabel = (TextView) findViewById(R.id.mt_rankingupdate_points);
		TextView pointsOverallLabel = (TextView) findViewById(R.id.mt_rankingupdate_overall);
		TextView pointsGameweekLabel = (TextView) findViewById(R.id.mt_rankingupdate_gameweek);
		TextView pointsOverallValue = (TextView) findViewById(R.id.mt_rankingupdate_overall_points);
		TextView pointsGameweekValue = (TextView) findViewById(R.id.mt_rankingupdate_gameweekpoints);
		TextView ranksLabel = (TextView) findViewById(R.id.mt_rankingupdate_ranks);
		TextView ranksOverallLabel = (TextView) findViewById(R.id.mt_rankingupdate_ranks_overall);
		TextView ranksGameweekLabel = (TextView) findViewById(R.id.mt_rankingupdate_ranks_gamweek);
		TextView ranksOverallValue = (TextView) findViewById(R.id.mt_rankingupdate_overallrank);
		TextView ranksGameweekValue = (TextView) findViewById(R.id.mt_rankingupdate_gameweekrank);
		TextView teamFinanceLabel = (TextView) findViewById(R.id.mt_rankingupdate_teamfinance);
		TextView teamValueLabel = (TextView) findViewById(R.id.mt_rankingupdate_teamvalue);
		TextView inTheBankLabel = (TextView) findViewById(R.id.mt_rankingupdate_inthebank);
		TextView transfersLabel = (TextView) findViewById(R.id.mt_rankingupdate_transfers);
		TextView completeLabel = (TextView) findViewById(R.id.mt_rankingupdate_complete);
		TextView availableLabel = (TextView) findViewById(R.id.mt_rankingupdate_available);
		TextView wildcardLabel = (TextView) findViewById(R.id.mt_rankingupdate_wildcard);
		TextView pointsDeductedLabel = (TextView) findViewById(R.id.mt_rankingupdate_pointsdeducted);
		TextView teamValue = (TextView) findViewById(R.id.mt_rankingupdate_teamvalue_tv);
		TextView inTheBank = (TextView) findViewById(R.id.mt_rankingupdate_inthebank_tv);
		TextView complete = (TextView) findViewById(R.id.mt_rankingupdate_complete_tv);
		TextView available = (TextView) findViewById(R.id.mt_rankingupdate_available_tv);
		TextView wildcard = (TextView) findViewById(R.id.mt_rankingupdate_wildcard_tv);
		TextView pointsDeducted = (TextView) findViewById(R.id.mt_rankingupdate_pointsdeducted_tv);
		TextView historyGameweek = (TextView) findViewById(R.id.textView1);
		TextView historyPointsDeducted = (TextView) findViewById(R.id.mt_rankingupdate_history2);
		TextView editprofile = (TextView) findViewById(R.id.editprof);
		editprofile.setTypeface(t);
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
		TextView menuTitle = (TextView) findViewById(R.id.mt_navimenutitle);
		menuTitle.setTypeface(t, Typeface.BOLD);
		TextView mytextView1 = (TextView) findViewById(R.id.managetransfertitle1);

		TextView m_transfermoneyremaining = (TextView) findViewById(R.id.m_transfermoneyremaining);
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		TextView note = (TextView) findViewById(R.id.m_transfernote1textView);

		m_transfermoneyremaining.setTypeface(t);
		m_transfermoneyremaining.setTextColor(Color.parseColor("#FFFF00"));
		textView3.setTypeface(t);
		textView3.setTextColor(Color.parseColor("#FFFF00"));
		note.setTypeface(t);

		mytextView1.setTypeface(t, Typeface.BOLD);

		TextView remainingMoneyLabel = (TextView) findViewById(R.id.moneyremain);
		TextView remainingMoneyValue = (TextView) findViewById(R.id.priceremain);
		TextView goesOutPlayerName = (TextView) findViewById(R.id.managetransfergoesoutplayer);
		TextView playersLabel = (TextView) findViewById(R.id.managetransferteams);

		remainingMoneyLabel.setTypeface(t);
		remainingMoneyValue.setTypeface(t);
		goesOutPlayerName.setTypeface(t);
		playersLabel.setTypeface(t);

	}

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

	/**
	 * Builds the screen in order: views and fonts, the navigation menu data, click listeners, the
	 * gesture detector with its tap handlers, panel sizes, the spinners, and lastly getAllClubs,
	 * which starts the request chain that fills the squad. The intent must carry extras, since
	 * fromEditProfile and language are read from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.managetransfer);
		club = new ArrayList<Clubs>();
		listClub = new ArrayList<String>();
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		builder = new Custom.Builder(this);
		this.qimages = new ArrayList<ImageView>();
		this.quiltView = (ManageTransferQuilt) this
				.findViewById(R.id.managetransferquilt);
		quiltView.setChildPadding(5);
		// Saved preferred language, falling back to the device language; en selects one slide
		// direction and any other value the mirrored one.
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault()
				.getLanguage());
		this.init();

		lv = (ListView) findViewById(R.id.managetransferpointslistView);

		playerpointsdata = new ArrayList<HashMap<String, String>>();

		ply = new ArrayList<Players>();
		images = new ArrayList<ImageView>();
		// Club ids index this array directly, so 30 slots leave room for every id the switches
		// handle, the largest being 20.
		teamCount = new int[30];
		transferPlayerList = new ArrayList<String>();
		transferPlayerPrice = new ArrayList<String>();
		moneyRemains = (TextView) findViewById(R.id.m_transfermoneyremaining);
		TextView tt = (TextView) findViewById(R.id.textView3);
		moneyRemains.setText("");
		m_transfernote1textView = (TextView) findViewById(R.id.m_transfernote1textView);
		// The ten navimenu strings pair by position with drawable names; MenuBinder resolves the
		// names, and its click switch relies on this same order.
		String temp[] = getResources().getStringArray(R.array.navimenu);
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

		TextView gameweekHistory = (TextView) findViewById(R.id.textView1);

		// Opens the gameweek history for the stored user id, passing the current language.
		gameweekHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ManageTransfer.this,
						GameweekHistory.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				i.putExtras(b);
				startActivity(i);
			}
		});

		TextView history = (TextView) findViewById(R.id.mt_rankingupdate_history2);
		// Opens the transfer history with the same user id and language.
		history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ManageTransfer.this,
						TransferHistory.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("language", languageToLoad);
				i.putExtras(b);
				startActivity(i);
			}
		});

		TextView editprof = (TextView) findViewById(R.id.editprof);
		// Opens the profile editor with the user and squad ids and act set to 2, then finishes
		// this screen.
		editprof.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ManageTransfer.this, EditProfile.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("squadid", prefs.getString("squadid", ""));
				b.putString("language", languageToLoad);
				b.putInt("act", 2);
				i.putExtras(b);
				startActivity(i);
				ManageTransfer.this.finish();
			}
		});

		// Setting a listener makes the header clickable, so taps on it stop there and do nothing.
		RelativeLayout r = (RelativeLayout) findViewById(R.id.managetransferheader1);
		r.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		// Hands the pending swaps to ConfirmTransfer: inOutPlayer plus the name and price lists,
		// whose entries come in outgoing, incoming pairs. This screen stays open underneath.
		Button b = (Button) findViewById(R.id.m_transfersavebutton);
		b.setTypeface(t);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ManageTransfer.this,
						ConfirmTransfer.class);
				Bundle b = new Bundle();
				b.putString("userid", prefs.getString("userid", ""));
				b.putString("squadid", prefs.getString("squadid", ""));
				b.putString("inOutPlayer", inOutPlayer);
				b.putString("language", languageToLoad);
				b.putStringArrayList("players", transferPlayerList);
				b.putStringArrayList("price", transferPlayerPrice);

				i.putExtras(b);
				startActivity(i);
			}
		});

		// A tap on quiltlayout closes whichever slide-out panel is open, the same way
		// onBackPressed does but without checking the ranking panel.
		RelativeLayout quiltlayout = (RelativeLayout) findViewById(R.id.quiltlayout);
		quiltlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (languageToLoad.equalsIgnoreCase("en")) {
					if (isExpanded) {
						isExpanded = false;
						if (isExpandedd) {
							isExpandedd = false;
							menuPanel.setVisibility(View.VISIBLE);
							new CollapseAnimation(slidingPanel, -panelWidth, Animation.RELATIVE_TO_SELF,
									0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						} else {
							new CollapseAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF,
									-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
							new CollapseAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF,
									-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						}
					}
				} else {
					if (isExpanded) {
						isExpanded = false;
						if (isExpandedd) {
							isExpandedd = false;
							menuPanel.setVisibility(View.VISIBLE);
							new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF,
									-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						} else {
							new CollapseAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF,
									0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
							new CollapseAnimation(mainMenuPanel, -rightWidth,
									Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						}
					}
				}
			}
		});
		// Undoes every pending swap at once: counts are cleared, each of the 15 tiles is rebuilt
		// from the loaded arrays, the buttons are hidden, the pending lists emptied, and the club
		// counts rebuilt from ClubId.
		Button m = (Button) findViewById(R.id.m_transferResetbutton);
		m.setTypeface(t);
		m.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				for (int i = 0; i < 30; i++) {
					teamCount[i] = 0;
				}
				for (int k = 0; k < 15; k++) {
					v = quiltView.quiltlayout.get(k);
					// The balance is parsed from the displayed text for every tile, so GetTransfer
					// must already have set it. Each tile adds what it now sells for (cost price
					// plus profit) and subtracts what its loaded player sold for, as the double-tap
					// undo does; an unchanged tile adds 0.
					tempmoney = Double.parseDouble("" + moneyRemains.getText());
					// Worked for a swapped tile with balance 1.3, loaded cost 7.0 and profit 0.3,
					// incoming price 8.0 (now cost 8.0, profit 0): 1.3 + 8.0 + 0 - 7.0 - 0.3 =
					// 2.0, the balance before the swap.
					tempmoney = tempmoney + playerCostPrice[v.getId() - 1] + playerProfit[v.getId() - 1]
							- playerCostPriceInitial[v.getId() - 1] - playerProfitInitial[v.getId() - 1];
					// Rounding to two decimals after each step keeps float residue such as
					// 1.2999999 out of the display and the next parse.
					tempmoney = Math.round(tempmoney * 100.0) / 100.0;
					moneyRemains.setText(tempmoney + "");

					LinearLayout l = (LinearLayout) v;

					// The tile is emptied and given back its first-loaded image from qimages, then
					// a new name label; removing all views first matters because exchangePlayers
					// added its own image and label.
					l.removeAllViews();
					l.setBackgroundResource(0);
					l.setAlpha(1.0f);
					l.addView(qimages.get(v.getId() - 1));
					TextView t = new TextView(ManageTransfer.this);
					// Text is 13 on large screens and 8.5 on normal ones; on other size classes
					// the default size is kept.
					if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
						t.setTextSize(13);
					} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
						t.setTextSize(8.5f);
					}
					t.setGravity(Gravity.CENTER_HORIZONTAL);
					t.setTextColor(Color.WHITE);
					t.setText(name[v.getId() - 1] + "\n" + "("
							+ playerValue[v.getId() - 1] + ")");
					t.setTypeface(ManageTransfer.this.t);
					if (playerStatus[v.getId() - 1].equals("0")) {
						t.setTextColor(Color.WHITE);
					} else if (playerStatus[v.getId() - 1].equals("1")) {
						t.setTextColor(Color.YELLOW);
						t.setBackgroundResource(R.drawable.borderyellow);
					} else {
						t.setTextColor(Color.RED);
						t.setBackgroundResource(R.drawable.borderred);
					}
					l.addView(t);
					// quiltView's arrays are put back for this slot so that every array again
					// describes the loaded player.
					quiltView.name[v.getId() - 1] = name[v.getId() - 1];
					quiltView.playerValue[v.getId() - 1] = playerValue[v
							.getId() - 1];
					quiltView.playerId[v.getId() - 1] = playerId[v.getId() - 1];
					quiltView.ClubId[v.getId() - 1] = ClubId[v.getId() - 1];
					quiltView.playerStatus[v.getId() - 1] = playerStatus[v
							.getId() - 1];

					// These must be restored after the balance step above, which reads the swapped
					// values to know how much to give back.
					playerProfit[v.getId() - 1] = playerProfitInitial[v
							.getId() - 1];
					playerCostPrice[v.getId() - 1] = playerCostPriceInitial[v
							.getId() - 1];

				}
				// Nothing is pending after a reset, so the save and reset buttons are hidden.
				findViewById(R.id.m_transfersavebutton).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.m_transferResetbutton).setVisibility(
						View.INVISIBLE);
				inOutPlayer = "";
				transferPlayerList.clear();
				transferPlayerPrice.clear();
				// Counts were zeroed at the start, so this rebuilds them from the loaded ClubId
				// values alone.
				setTeamCount();

			}

			// A copy of the activity's setTeamCount, used by this reset handler.
			void setTeamCount() {
				for (int i = 0; i < 15; i++) {
					switch (ClubId[i]) {
					case 1:
						teamCount[1]++;
						break;
					case 2:
						teamCount[2]++;
						break;
					case 3:
						teamCount[3]++;
						break;
					case 5:
						teamCount[5]++;
						break;
					case 6:
						teamCount[6]++;
						break;
					case 8:
						teamCount[8]++;
						break;
					case 9:
						teamCount[9]++;
						break;
					case 11:
						teamCount[11]++;
						break;
					case 12:
						teamCount[12]++;
						break;
					case 13:
						teamCount[13]++;
						break;
					case 14:
						teamCount[14]++;
						break;
					case 17:
						teamCount[17]++;
						break;
					case 18:
						teamCount[18]++;
						break;
					case 19:
						teamCount[19]++;
						break;
					case 20:
						teamCount[20]++;
						break;
					}
				}
			}
		});
		ListView lv_menu = (ListView) findViewById(R.id.managetransfer_menulist);
		MenuBinder mb = new MenuBinder(ManageTransfer.this, mapp);
		lv_menu.setAdapter(mb);

		prefs = getSharedPreferences("user", MODE_PRIVATE);
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault()
				.getLanguage());

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The squad area takes three quarters of the screen height.
		ViewGroup.LayoutParams param = quiltView.getLayoutParams();

		param.height = (int) (metrics.heightPixels * 0.75);

		quiltView.setLayoutParams(param);
		// Scale the size of the panel based on the screen size
		panelWidth = (int) (metrics.widthPixels * 0.7);

		rightWidth = (int) (metrics.widthPixels * 0.7);

		// Uses this activity as the plain gesture listener, which supplies onLongPress, and adds
		// the tap listener below; both act on the tile stored in v by onTouch.
		gd = new GestureDetector(this);
		gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				String temp;
				TextView type = (TextView) findViewById(R.id.managetransferteams);
				TextView priceRemain = (TextView) findViewById(R.id.priceremain);
				// Balance plus the slot's sale value, e.g. 1.3 + 7.0 + 0.3 = 8.6; this is the most
				// an incoming player may cost, matching the test in exchangePlayers.
				priceRemain.setText(""
						+ Math.round((Double.parseDouble(moneyRemains
								.getText() + "")
								+ playerCostPrice[v.getId() - 1] + playerProfit[v
								.getId() - 1]) * 100.0) / 100.0);
				LinearLayout temp1 = (LinearLayout) v;
				// Tiles 1 and 2 are goalkeepers, 3 to 7 defenders, 8 to 12 midfielders and 13 to
				// 15 forwards; positionSelect then limits the list to that position.
				switch (temp1.getId()) {
				case 1:
				case 2:
					positionSelect = "GK";
					type.setText(getString(R.string.goalkeeperslabel));
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					positionSelect = "DF";
					type.setText(getString(R.string.defenderslabel));
					break;
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
					positionSelect = "MF";
					type.setText(getString(R.string.midfielderslabel));
					break;
				case 13:
				case 14:
				case 15:
					positionSelect = "FW";
					type.setText(getString(R.string.forwardslabel));
					break;
				}
				// Opening the list also reloads it through retrievePlayers with the new position;
				// when the flag is already set the tap closes both panels instead.
				if (languageToLoad.equalsIgnoreCase("en")) {

					if (!isExpanded) {
						isExpanded = true;

						new ExpandAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
						new ExpandAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
						retrievePlayers();
					} else {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF,
								-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						new CollapseAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF,
								-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
					}
				} else {
					if (!isExpanded) {
						isExpanded = true;

						new ExpandAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
						new ExpandAnimation(mainMenuPanel, -rightWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
						retrievePlayers();
					} else {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF,
								0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
						new CollapseAnimation(mainMenuPanel, -rightWidth, Animation.RELATIVE_TO_SELF,
								0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);

					}
				}
				TextView t = (TextView) findViewById(R.id.managetransfergoesoutplayer);
				// Child 0 of a tile is the jersey image and child 1 the name label, the layout
				// both the reset and exchangePlayers build.
				TextView m = (TextView) ((LinearLayout) v).getChildAt(1);
				// The tile text is "name\n(value)"; the value takes 3 or 4
				// characters depending on whether it is below 10
				if (languageToLoad.equalsIgnoreCase("en")) {

					// Example: "Abc\n(7.5)" has length 9; cutting 6 leaves "Abc", and the sequence
					// from 5 to 8 gives "7.5". For "Abc\n(10.5)" the cut is 7 and the value runs
					// from 5 to 9.
					if (quiltView.playerValue[v.getId() - 1] < 10)
						temp = "Out : "
								+ m.getText().subSequence(0,
										m.getText().length() - 6);
					else
						temp = "Out : "
								+ m.getText().subSequence(0,
										m.getText().length() - 7);

					// English form: "Out : Abc    XX    7.5    MF", where XX is a fixed two-letter
					// code chosen by the slot's current club id; ids without a case here, such as
					// 20, keep only the Out and name part.
					switch (quiltView.ClubId[v.getId() - 1]) {
					case 1:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AN    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AN    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 2:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AI    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AI    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 3:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AH    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AH    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 5:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AE    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AE    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 6:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AS    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AS    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 8:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AR    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AR    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 9:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AH    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AH    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 11:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    NA    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    NA    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 12:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AF    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AF    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 13:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    FA    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    FA    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 14:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    AT    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    AT    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 17:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    SH    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    SH    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 18:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    ND    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    ND    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;
					case 19:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = temp
									+ "    OB    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						else
							temp = temp
									+ "    OB    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    " + positionSelect;
						break;

					}
				} else {
					// Other languages put the parts in reverse order, position first and the
					// outtext resource after the name, e.g. "MF    7.5    XX    Abc" followed by
					// outtext.
					if (quiltView.playerValue[v.getId() - 1] < 10)
						temp = m.getText().subSequence(0,
								m.getText().length() - 6)
								+ getResources().getString(R.string.outtext);
					else
						temp = m.getText().subSequence(0,
								m.getText().length() - 7)
								+ getResources().getString(R.string.outtext);

					switch (quiltView.ClubId[v.getId() - 1]) {
					case 1:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AN    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AN    " + temp;
						break;
					case 2:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AI    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AI    " + temp;
						break;
					case 3:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AH    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AH    " + temp;
						break;
					case 5:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AE    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AE    " + temp;
						break;
					case 6:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AS    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AS    " + temp;
						break;
					case 8:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AR    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AR    " + temp;
						break;
					case 9:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AH    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AH    " + temp;
						break;
					case 11:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    NA    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    NA    " + temp;
						break;
					case 12:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AF    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AF    " + temp;
						break;
					case 13:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    FA    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    FA    " + temp;
						break;
					case 14:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    AT    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    AT    " + temp;
						break;
					case 17:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    SH    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    SH    " + temp;
						break;
					case 18:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    ND    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    ND    " + temp;
						break;
					case 19:
						if (quiltView.playerValue[v.getId() - 1] < 10)
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 4,
											m.getText().length() - 1)
									+ "    OB    " + temp;
						else
							temp = positionSelect
									+ "    "
									+ m.getText().subSequence(
											m.getText().length() - 5,
											m.getText().length() - 1)
									+ "    OB    " + temp;
						break;

					}

				}
				t.setText(temp);
				// Remembered so that the list tap that follows, in onItemClick and
				// exchangePlayers, swaps into this tile.
				outPlayerLayout = (LinearLayout) v;
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@SuppressLint("NewApi")
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				String tempInOutPlayer = new String(), tempS = "";
				int flag = 0;
				// A swapped slot has profit 0. A loaded slot whose Price equals its CP also has
				// profit 0; for it the sum below nets to 0 and the tile is simply redrawn.
				if (playerProfit[v.getId() - 1] == 0) {
					tempmoney = Double
							.parseDouble("" + moneyRemains.getText());
					// Gives back the incoming price and takes back what selling the loaded player
					// credited, e.g. 1.3 + 8.0 - 7.0 - 0.3 = 2.0; a negative result means the
					// balance was spent elsewhere and the undo is refused.
					tempmoney = tempmoney + playerCostPrice[v.getId() - 1]
							- playerCostPriceInitial[v.getId() - 1]
							- playerProfitInitial[v.getId() - 1];
					tempmoney = Math.round(tempmoney * 100.0) / 100.0;
					// Trial move of the counts: the current club loses one and the loaded club
					// gains one, before the limit is tested on the loaded club.
					teamCount[quiltView.ClubId[v.getId() - 1]] -= 1;
					teamCount[ClubId[v.getId() - 1]] += 1;
					// Both tests use the trial values; with the loaded club already at 3 in other
					// slots, the trial makes 4 and the undo is refused.
					if (tempmoney >= 0 && teamCount[ClubId[v.getId() - 1]] < 4) {
						moneyRemains.setText(tempmoney + "");
						LinearLayout l = (LinearLayout) v;
						l.removeAllViews();
						l.setBackgroundResource(0);
						l.setAlpha(1.0f);
						// Rebuilds the tile from the loaded image and name, as the reset button
						// does.
						l.addView(qimages.get(v.getId() - 1));
						TextView t = new TextView(ManageTransfer.this);
						t.setTypeface(ManageTransfer.this.t);
						if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							t.setTextSize(13);
						} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
							// Normal screens of XXHIGH density get 10.5 instead of 8.5.
							if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
								t.setTextSize(10.5f);
							else
								t.setTextSize(8.5f);
						}

						t.setGravity(Gravity.CENTER_HORIZONTAL);
						t.setTextColor(Color.WHITE);

						t.setText(name[v.getId() - 1] + "\n" + "("
								+ playerValue[v.getId() - 1] + ")");

						l.addView(t);

						quiltView.name[v.getId() - 1] = name[v.getId() - 1];
						quiltView.playerValue[v.getId() - 1] = playerValue[v
								.getId() - 1];
						quiltView.playerId[v.getId() - 1] = playerId[v.getId() - 1];
						quiltView.ClubId[v.getId() - 1] = ClubId[v.getId() - 1];
						// Cost and profit go back to the loaded values, so the tile no longer
						// counts as swapped.
						playerCostPrice[v.getId() - 1] = playerCostPriceInitial[v
								.getId() - 1];
						playerProfit[v.getId() - 1] = playerProfitInitial[v
								.getId() - 1];

						// inOutPlayer holds "in_out" id pairs separated by '~';
						// drop the pair whose out id belongs to this tile
						for (int i = 0; i < inOutPlayer.length(); i++) {
							// Trace for "11_5~12_6" undoing out id 6: tempS reaches "11_", temp1
							// "5", flag 1, no match so "11_5" is kept; then tempS "~12_", temp1
							// "6" ends the string, flag 2, match, so list entries 2 and 3 are
							// removed and the result is "11_5".
							String temp1 = "";
							tempS += inOutPlayer.charAt(i);
							if (inOutPlayer.charAt(i) == '_') {
								int j;
								for (j = i + 1; j < inOutPlayer.length(); j++) {
									if (inOutPlayer.charAt(j) == '~') {
										flag++;
										break;
									}
									temp1 += inOutPlayer.charAt(j);
								}
								// The last pair ends with the string, not with '~'; counting it too puts pair k at (flag - 1) * 2.
								if (j == inOutPlayer.length())
									flag++;
								// Only the pair whose out id is the slot's loaded player id is
								// dropped; pairs for other tiles are copied into tempInOutPlayer
								// unchanged.
								if (playerId[v.getId() - 1].equals(temp1)) {
									// Two removals at the same index drop the pair's outgoing and
									// incoming entries, since the first removal shifts the next
									// entry into that index.
									if (flag == 0) {
										transferPlayerList.remove(0);
										transferPlayerList.remove(0);
										transferPlayerPrice.remove(0);
										transferPlayerPrice.remove(0);
									} else {
										transferPlayerList
												.remove((flag - 1) * 2);
										transferPlayerList
												.remove((flag - 1) * 2);
										transferPlayerPrice
												.remove((flag - 1) * 2);
										transferPlayerPrice
												.remove((flag - 1) * 2);
									}
									tempS = "";
								} else {
									tempInOutPlayer += tempS + temp1;
									tempS = "";
								}
								// Resumes the outer loop at the '~' or past the end, so the
								// separator starts the next pair's tempS.
								i = j - 1;
							}
						}
						// When the first pair is the one dropped, the next kept pair starts with
						// its '~', which is cut here; e.g. "~12_6" becomes "12_6".
						if (tempInOutPlayer.length() > 0
								&& tempInOutPlayer.charAt(0) == '~')
							inOutPlayer = tempInOutPlayer.substring(1,
									tempInOutPlayer.length());
						else
							inOutPlayer = tempInOutPlayer;
					} else {
						// Refused: the club counts go back as they were.
						teamCount[ClubId[v.getId() - 1]] -= 1;
						teamCount[quiltView.ClubId[v.getId() - 1]] += 1;
						getCustomToast("Reset Position Not Possible");
					}

					// The buttons stay visible while any pair is still pending.
					if (inOutPlayer.length() > 0) {
						findViewById(R.id.m_transfersavebutton).setVisibility(
								View.VISIBLE);
						findViewById(R.id.m_transferResetbutton)
								.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.m_transfersavebutton).setVisibility(
								View.INVISIBLE);
						findViewById(R.id.m_transferResetbutton)
								.setVisibility(View.INVISIBLE);
					}
				}
				return true;
			}
		});
		// The three sliding panels take the full screen width; the ranking panel starts at width 0
		// and is widened only when it is opened.
		menuPanel = (RelativeLayout) findViewById(R.id.managetransfermenupanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		menuPanelParameters.width = metrics.widthPixels;
		menuPanel.setLayoutParams(menuPanelParameters);

		slidingPanel = (LinearLayout) findViewById(R.id.managetransfersliding);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);

		mainMenuPanel = (LinearLayout) findViewById(R.id.managetransfer_mainmenupanel);
		mainMenuPanelParameters = (FrameLayout.LayoutParams) mainMenuPanel
				.getLayoutParams();
		mainMenuPanelParameters.width = metrics.widthPixels;
		mainMenuPanel.setLayoutParams(mainMenuPanelParameters);

		rankingPanel = (LinearLayout) findViewById(R.id.mt_rankingupdatepanel);
		rankingPanelParameters = (FrameLayout.LayoutParams) rankingPanel
				.getLayoutParams();
		rankingPanelParameters.width = 0;
		rankingPanel.setLayoutParams(rankingPanelParameters);

		// A start with fromEditProfile set reopens with the ranking panel showing and the
		// navigation menu slid open behind it, with all three flags set to match.
		Bundle b1 = getIntent().getExtras();
		if (b1.getBoolean("fromEditProfile")) {
			rankingPanel.setVisibility(View.VISIBLE);
			rankingPanelParameters.width = metrics.widthPixels;
			rankingPanel.setLayoutParams(rankingPanelParameters);
			if (languageToLoad.equalsIgnoreCase("en")) {

				isrankExpanded = true;
				isExpanded = true;
				isExpandedd = true;
				menuPanel.setVisibility(View.INVISIBLE);
				new ExpandAnimation(slidingPanel, -panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			} else {

				isrankExpanded = true;
				isExpanded = true;
				isExpandedd = true;
				menuPanel.setVisibility(View.INVISIBLE);
				new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						-0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			}
		}
		// The menu icon toggles the navigation menu: opening hides menuPanel and slides
		// slidingPanel by panelWidth, closing reverses both.
		ImageView im = (ImageView) findViewById(R.id.managetransferlmenu);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (languageToLoad.equalsIgnoreCase("en")) {

					if (!isExpanded) {
						isExpanded = true;
						isExpandedd = true;
						menuPanel.setVisibility(View.INVISIBLE);
						new ExpandAnimation(slidingPanel, -panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					} else {
						isExpanded = false;
						isExpandedd = false;
						menuPanel.setVisibility(View.VISIBLE);
						new CollapseAnimation(slidingPanel, -panelWidth, Animation.RELATIVE_TO_SELF,
								0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);

					}
				} else {

					if (!isExpanded) {
						isExpanded = true;
						isExpandedd = true;
						menuPanel.setVisibility(View.INVISIBLE);
						new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					} else {
						isExpanded = false;
						isExpandedd = false;
						menuPanel.setVisibility(View.VISIBLE);
						new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF,
								-0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);

					}
				}

			}
		});

		// Taps on rows of the player list go to onItemClick.
		lv.setOnItemClickListener(this);

		// Closes the ranking panel if it is open and hides it.
		ImageView iv = (ImageView) (findViewById(R.id.mt_rankingupdatelmenu));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (languageToLoad.equalsIgnoreCase("en")) {

					if (isrankExpanded) {

						new CollapseAnimation(rankingPanel, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
								1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 1);
						isrankExpanded = false;
						rankingPanel.setVisibility(View.INVISIBLE);
					}
				} else {

					if (isrankExpanded) {

						new CollapseAnimation(rankingPanel, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
								-1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 1);
						isrankExpanded = false;
						rankingPanel.setVisibility(View.INVISIBLE);
					}
				}

			}
		});

		// Position 0 is the All Teams entry added by GetClubs, which maps to "%"; any other row's
		// club name becomes the LIKE pattern. Each selection reloads the list.
		teamSpinner = (Spinner) findViewById(R.id.managetransferteamsspinner);
		teamSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						if (pos == 0) {
							teamSelect = "%";
						} else {
							retreiveTeamPlayer((String) parent
									.getItemAtPosition(pos));
						}
						retrievePlayers();
						teamSpinnerIndex = pos;
					}

					private void retreiveTeamPlayer(String item) {
						teamSelect = item;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// Row changes set specSelect and reload the list sorted by that column.
		Spinner specSpinner = (Spinner) findViewById(R.id.managetransferpointsspinner);
		specSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						setSpec(pos);
						retrievePlayers();

					}

					// Maps the spinner row to a column name of the Player table; row 0 and any row
					// past 20 fall back to Points.
					private void setSpec(int pos) {
						switch (pos) {
						case 1:
							specSelect = "Points";
							break;
						case 2:
							specSelect = "Goal";
							break;
						case 3:
							specSelect = "Points_Per_Gameweek";
							break;
						case 4:
							specSelect = "Yellow_Card";
							break;
						case 5:
							specSelect = "Red_Card";
							break;
						case 6:
							specSelect = "Save";
							break;
						case 7:
							specSelect = "Best_Player";
							break;
						case 8:
							specSelect = "Own_Goal";
							break;
						case 9:
							specSelect = "Price_Rise";
							break;
						case 10:
							specSelect = "Price_Fall";
							break;
						case 11:
							specSelect = "Points_Per_Game";
							break;
						case 12:
							specSelect = "Transfers_In";
							break;
						case 13:
							specSelect = "Transfers_Out";
							break;
						case 14:
							specSelect = "Minutes_Played";
							break;
						case 15:
							specSelect = "Goals_Conceded";
							break;
						case 16:
							specSelect = "Clean_Sheet";
							break;
						case 17:
							specSelect = "Penalty_Missed";
							break;
						case 18:
							specSelect = "Penalty_Saved";
							break;
						case 19:
							specSelect = "Transfers_In_Gameweek";
							break;
						case 20:
							specSelect = "Transfers_Out_Gameweek";
							break;
						default:
							specSelect = "Points";
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		// Row 0 restores the default cap; other rows give the cap as their text.
		Spinner valueSpinner = (Spinner) findViewById(R.id.managetransferpricerangespinner);
		valueSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						if (pos == 0) {
							valueSelect = 12.5f;
						} else {
							retreiveValuePlayer((String) parent
									.getItemAtPosition(pos));
						}
						retrievePlayers();
					}

					private void retreiveValuePlayer(String item) {
						// The row text must be numeric, since Float.parseFloat throws on anything
						// else.
						valueSelect = Float.parseFloat(item);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		// Both the closed spinner and its drop-down rows are made by super.getView, so drop-down
		// rows use the same item layout with the app font.
		valueSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.textcolorspinneritem,
				getResources().getStringArray(R.array.PlayerPriceValue)) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		});

		specSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.textcolorspinneritem,
				getResources().getStringArray(R.array.PlayerStats)) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				((TextView) v).setTypeface(t);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(t);
				return v;
			}
		});
		// Starts the request chain; the squad, the balance and tile touch handling only exist
		// after its last step, GetTransfer, finishes.
		getAllClubs();
		shouldExecuteOnResume = false;
	}

	/**
	 * Builds the POST for the squad and transfer data and starts GetTransfer; UpdateRankingD calls
	 * it when its own request is done, so client and httppost are free to replace.
	 */
	private void getTransferManager() {
		// The missing-network dialog is shown, but the request is still built and started.
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
		}
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		// Only the http scheme on port 80 is registered, so the transfer URL resource must be a
		// plain http address.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				httpParameters, registry);
		client = new DefaultHttpClient(manager, httpParameters);
		String transferurl = getString(R.string.transfer);
		httppost = new HttpPost(transferurl);

		JSONObject object1 = new JSONObject();
		try {
			object1.put("Vender_ID", 1);
			// If the stored squad or user id is empty or not a number, parseInt throws, the empty
			// catch swallows it, and the body lacks that key and every key after it.
			object1.put("Squad_ID", Integer.parseInt(prefs.getString("squadid",
					"")));
			object1.put("Language", languageToLoad);
			object1.put("User_ID", Integer.parseInt(prefs.getString("userid",
					"")));
			object1.put("Tournament_ID", 1);
		} catch (Exception ex) {
		}
		message = object1.toString();
		StringEntity se;
		try {
			se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		GetTransfer StatusUpdate = new GetTransfer();
		StatusUpdate.execute(new String[] { "Ok" });
	}

	/**
	 * Reloads the player list from the Player content provider using the current club, price and
	 * position filters, sorted by the chosen statistic, and rebinds the list view. Called on each
	 * spinner change and each time a tile opens the list.
	 */
	public void retrievePlayers() {
		ContentResolver contentProvider = getContentResolver();
		Uri u = Uri.parse("content://com.pelvadex/Player");
		Cursor c;
		playerpointsdata = new ArrayList<HashMap<String, String>>();
		int i = 0;
		// Club and position go in as bound LIKE arguments, while valueSelect and specSelect are
		// joined into the SQL text; specSelect is also the seventh selected column, read below as
		// spec.
		c = contentProvider
				.query(u, new String[] { "Player_Name", "Club_Abbreviation",
						"Value", "Game_Jersey", "Player_ID", "Game_GK_Jersey",
						specSelect, "Club_ID", "FStatus" },
						"Club_Name like ? and Value<=" + valueSelect
								+ " and Position_Abbreviation like ?",
						new String[] { teamSelect, positionSelect }, specSelect
								+ " desc");

		if (c != null) {

			c.isBeforeFirst();
			// moveToNext walks every row from before the first; a fresh map per row keeps the list
			// entries separate.
			while (c.moveToNext()) {
				map = new HashMap<String, String>();

				map.put("Player_Name", c.getString(0));
				map.put("Club_Abbreviation", c.getString(1));
				map.put("Value", c.getString(2));
				map.put("Game_Jersey", c.getString(3));
				map.put("id", c.getString(4));
				map.put("gk", c.getString(5));
				map.put("spec", c.getString(6));
				map.put("clubid", c.getString(7));
				map.put("status", c.getString(8));
				i++;
				playerpointsdata.add(map);
			}
		}
		c.close();
		// The adapter is rebuilt from the new rows, even when the query matched none.
		setTransferPlayers();
	}

	/**
	 * Turns the loaded players in ply into jersey images, gives them to the quilt view, and then
	 * copies the quilt's per-slot arrays and the cost and profit arrays into the loaded snapshot
	 * that undo and reset use. GetTransfer's onPostExecute calls it once the squad has been
	 * parsed.
	 */
	public void addTestQuilts(int num) {

		al = new ArrayList<Integer>();
		al.add(0);
		al.add(2);
		al.add(4);
		al.add(15);
		al.add(19);
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		for (int i = 0; i < ply.size(); i++) {

			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Goalkeepers get the gk placeholder and others the p placeholder while Picasso loads
			// the jersey URL with NetworkPolicy.NO_CACHE.
			if (ply.get(i).getPosition().equalsIgnoreCase("GK")) {
				Picasso.with(ManageTransfer.this)
						.load(ply.get(i).getJersey())
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.gk).into(image);
			} else {

				Picasso.with(ManageTransfer.this)
						.load(ply.get(i).getJersey())
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.p).into(image);
			}
			images.add(image);

		}
		quiltView.addPatchImages(images, ply, al, metrics, this.getAssets());
		// qimages now holds the quilt's own image views; reset and undo put these back into tiles.
		qimages = quiltView.getImages();
		// The snapshot must be taken here, after GetTransfer filled cost and profit and before any
		// swap changes them.
		for (int i = 0; i < 15; i++) {
			name[i] = quiltView.name[i];
			playerValue[i] = quiltView.playerValue[i];
			playerStatus[i] = quiltView.playerStatus[i];
			playerId[i] = quiltView.playerId[i];
			ClubId[i] = quiltView.ClubId[i];
			playerCostPriceInitial[i] = playerCostPrice[i];
			playerProfitInitial[i] = playerProfit[i];
		}

	}

	/**
	 * Decodes a bitmap from an asset file; if opening fails the error is printed and a null stream
	 * is passed to decodeStream.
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
	 * Rebinds the list to a new adapter over playerpointsdata and positionSelect; both must be set
	 * before calling.
	 */
	void setTransferPlayers() {
		ManageTransferListBinder m = new ManageTransferListBinder(
				ManageTransfer.this, playerpointsdata, positionSelect,
				getAssets());
		m.notifyDataSetChanged();
		lv.setAdapter(m);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		lv.getItemAtPosition(pos);
		RelativeLayout l = (RelativeLayout) view;
		// Must be set before exchangePlayers, which reads the incoming player at this row.
		posInPlayer = pos;
		if (languageToLoad.equalsIgnoreCase("en")) {

			if (!isExpanded) {
				isExpanded = true;
				setTransferPlayers();
				new ExpandAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						-0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				new ExpandAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						-0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			} else {
				isExpanded = false;

				// The price passed is the same row's Value that exchangePlayers also reads through
				// posInPlayer.
				exchangePlayers(playerpointsdata.get(pos).get("Value"));
				new CollapseAnimation(slidingPanel, rightWidth, Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
				new CollapseAnimation(mainMenuPanel, rightWidth, Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
			}
		} else {
			if (!isExpanded) {
				isExpanded = true;
				setTransferPlayers();
				new ExpandAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				new ExpandAnimation(mainMenuPanel, -rightWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						0.7f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

			} else {
				isExpanded = false;
				exchangePlayers(playerpointsdata.get(pos).get("Value"));
				new CollapseAnimation(slidingPanel, -rightWidth, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);
				new CollapseAnimation(mainMenuPanel, -rightWidth, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 0);

			}
		}
	}

	@SuppressLint("NewApi")
	private void exchangePlayers(String s) {
		// Club of the incoming row; it indexes teamCount directly.
		int clubId = Integer.parseInt(playerpointsdata.get(posInPlayer).get(
				"clubid"));
		int confirm = 0;
		// The balance shown: a refused undo leaves its trial sum in tempmoney.
		tempmoney = Double.parseDouble("" + moneyRemains.getText());
		// Checked against the incoming club before the outgoing player's club is released, so even
		// a same-club swap is refused when that club already has four.
		if (teamCount[clubId] > 3) {
			getCustomToast("Maximum 4 Players from a Team can be selected");
		}

		// Affordable when balance + cost + profit of the slot - incoming Value >= 0, e.g. 2.0 +
		// 7.0 + 0.5 - 9.5 = 0 passes while a price of 9.6 fails.
		double temp = tempmoney
				+ playerCostPrice[outPlayerLayout.getId() - 1];
		if (temp + playerProfit[outPlayerLayout.getId() - 1]
				- Double.parseDouble(playerpointsdata.get(posInPlayer)
						.get("Value")) < 0) {
			getCustomToast("You Do not have enough Money Remaining");
		}

		// Name comparison against the current squad, so a player already swapped in also counts as
		// in the team.
		for (int i = 0; i < 15; i++) {
			if (quiltView.name[i].equals(playerpointsdata.get(posInPlayer).get(
					"Player_Name"))) {
				confirm = 1;
				break;
			}
		}
		if (confirm == 1)
			getCustomToast("Player Already in Team");
		if (confirm == 0 && teamCount[clubId] < 4) {
			temp = tempmoney + playerCostPrice[outPlayerLayout.getId() - 1];
			if (temp + playerProfit[outPlayerLayout.getId() - 1]
					- Double.parseDouble(playerpointsdata.get(posInPlayer).get(
							"Value")) >= 0) {
				// Image size from the screen with integer division first, e.g. 1080 x 1920 gives
				// 216 * 0.75 = 162 by 384 * 0.4 = 153.6, cut to 153.
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
						(int) ((((metrics.widthPixels) / 5) * .75)),
						(int) ((((metrics.heightPixels) / 5) * .4)));

				findViewById(R.id.m_transfersavebutton).setVisibility(
						View.VISIBLE);
				findViewById(R.id.m_transferResetbutton).setVisibility(
						View.VISIBLE);
				outPlayerLayout.removeAllViews();

				ImageView image = new ImageView(ManageTransfer.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(param);
				// Tiles 1 and 2 load the row's gk jersey URL, all others Game_Jersey.
				if (outPlayerLayout.getId() == 1 || outPlayerLayout.getId() == 2) {
					Picasso.with(ManageTransfer.this)
							.load(playerpointsdata.get(posInPlayer).get("gk"))
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.placeholder(R.drawable.p).into(image);
				} else {
					Picasso.with(ManageTransfer.this)
							.load(playerpointsdata.get(posInPlayer).get(
									"Game_Jersey"))
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.placeholder(R.drawable.p).into(image);
				}
				image.setLayoutParams(param);
				// Push the image resource onto the container
				outPlayerLayout.addView(image);
				outPlayerLayout.setOrientation(LinearLayout.VERTICAL);

				final TextView et = new TextView(ManageTransfer.this);

				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

					et.setTextSize(13);

				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
					if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
						et.setTextSize(10.5f);
					else
						et.setTextSize(8.5f);
				}
				et.setGravity(Gravity.CENTER_HORIZONTAL);
				et.setEms(0);
				et.setTextColor(Color.WHITE);
				et.setTypeface(t);
				outPlayerLayout.addView(et);

				// The outgoing name and price are recorded before the slot is overwritten below
				// and the incoming ones after, so each swap adds an out, in pair to both lists;
				// undo removes pairs by that layout.
				transferPlayerList.add(quiltView.name[outPlayerLayout.getId() - 1]);
				transferPlayerPrice.add(quiltView.playerValue[outPlayerLayout
						.getId() - 1]
						+ "");
				// Example: 2.0 + 7.0 + 0.5 - 9.5 = 0.0 becomes the new balance.
				tempmoney = Double.parseDouble("" + moneyRemains.getText());
				tempmoney = tempmoney
						+ playerCostPrice[outPlayerLayout.getId() - 1]
						+ playerProfit[outPlayerLayout.getId() - 1]
						- Double.parseDouble(s);
				c++;

				quiltView.name[outPlayerLayout.getId() - 1] = playerpointsdata
						.get(posInPlayer).get("Player_Name");
				quiltView.playerValue[outPlayerLayout.getId() - 1] = Double
						.parseDouble(s);
				transferPlayerList.add(quiltView.name[outPlayerLayout.getId() - 1]);
				transferPlayerPrice.add(quiltView.playerValue[outPlayerLayout
						.getId() - 1]
						+ "");
				et.setText(playerpointsdata.get(posInPlayer).get("Player_Name")
						+ "\n" + "(" + quiltView.playerValue[outPlayerLayout.getId() - 1] + ")");
				// The outgoing club's count drops using ClubId before the switch writes the
				// incoming club there.
				teamCount[quiltView.ClubId[outPlayerLayout.getId() - 1]]--;
				// Only the listed club ids are counted and written into the slot's ClubId.
				switch (clubId) {
				case 1:
					teamCount[1]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 1;
					break;
				case 2:
					teamCount[2]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 2;
					break;
				case 3:
					teamCount[3]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 3;
					break;
				case 5:
					teamCount[5]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 5;
					break;
				case 6:
					teamCount[6]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 6;
					break;
				case 8:
					teamCount[8]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 8;
					break;
				case 9:
					teamCount[9]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 9;
					break;
				case 11:
					teamCount[11]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 11;
					break;
				case 12:
					teamCount[12]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 12;
					break;
				case 13:
					teamCount[13]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 13;
					break;
				case 14:
					teamCount[14]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 14;
					break;
				case 17:
					teamCount[17]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 17;
					break;
				case 18:
					teamCount[18]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 18;
					break;
				case 19:
					teamCount[19]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 19;
					break;
				case 20:
					teamCount[20]++;
					quiltView.ClubId[outPlayerLayout.getId() - 1] = 20;
					break;
				}

				// The out id is read from quiltView.playerId before it is overwritten just below,
				// e.g. incoming 12 over 6 appends "12_6", or "~12_6" when pairs already exist.
				if (inOutPlayer.length() == 0)
					inOutPlayer += playerpointsdata.get(posInPlayer).get("id")
							+ "_"
							+ quiltView.playerId[outPlayerLayout.getId() - 1];
				else
					inOutPlayer += "~"
							+ playerpointsdata.get(posInPlayer).get("id") + "_"
							+ quiltView.playerId[outPlayerLayout.getId() - 1];

				// From here the slot's id is the incoming player's, which long press and later
				// swaps read.
				quiltView.playerId[outPlayerLayout.getId() - 1] = playerpointsdata
						.get(posInPlayer).get("id");
				quiltView.playerStatus[outPlayerLayout.getId() - 1] = playerpointsdata
						.get(posInPlayer).get("status");
				// Same colour rule as the loaded tiles, using the incoming row's status.
				if (quiltView.playerStatus[outPlayerLayout.getId() - 1]
						.equals("0")) {
					et.setTextColor(Color.WHITE);
				} else if (quiltView.playerStatus[outPlayerLayout.getId() - 1]
						.equals("1")) {
					et.setTextColor(Color.YELLOW);
					et.setBackgroundResource(R.drawable.borderyellow);
				} else {
					et.setTextColor(Color.RED);
					et.setBackgroundResource(R.drawable.borderred);
				}
				// Rounded to two decimals before it is written back as the new balance text.
				tempmoney = Math.round(tempmoney * 100.0) / 100.0;
				moneyRemains.setText(tempmoney + "");

				// Cost becomes the incoming price and profit 0: undo gives back exactly this
				// price, and profit 0 is what lets a double tap undo the slot.
				playerCostPrice[outPlayerLayout.getId() - 1] = Double
						.parseDouble(s);
				playerProfit[outPlayerLayout.getId() - 1] = 0;
			}
		}
	}

	/**
	 * Builds the POST for the ranking summary with the same body as the transfer request and
	 * starts UpdateRankingD; GetClubs calls it from onPostExecute.
	 */
	public void RankingData() {

		if (!haveNetworkConnection()) {
			createNetErrorDialog();
		}
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				httpParameters, registry);
		client = new DefaultHttpClient(manager, httpParameters);
		String url = getString(R.string.ranking);
		httppost = new HttpPost(url);

		JSONObject object1 = new JSONObject();
		try {
			object1.put("Vender_ID", 1);
			object1.put("Squad_ID", Integer.parseInt(prefs.getString("squadid",
					"")));
			object1.put("Language", languageToLoad);
			object1.put("User_ID", Integer.parseInt(prefs.getString("userid",
					"")));
			object1.put("Tournament_ID", 1);
		} catch (Exception ex) {
		}
		message = object1.toString();
		StringEntity se;
		try {
			se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		UpdateRankingD Status2 = new UpdateRankingD();
		Status2.execute(new String[] { "Ok" });
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (!isExpanded && !isrankExpanded) {
			String clicked = quiltView.playerId[v.getId() - 1];
			Intent plDetails = new Intent(this, PlayerInfo.class);
			plDetails.putExtra("language", languageToLoad);
			plDetails.putExtra("playerID", clicked);
			startActivity(plDetails);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.v = view;
		onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return (isExpanded) ? true : gd.onTouchEvent(e);
	}

	/**
	 * First step of the request chain: posts the vendor id and the language from the intent extras
	 * to the clubs URL and starts GetClubs. Without a language extra getString gives null, and
	 * JSONObject.put with null leaves the Language key out.
	 */
	public void getAllClubs() {
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
		}
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				httpParameters, registry);
		client = new DefaultHttpClient(manager, httpParameters);
		String url = getString(R.string.getallclubs);
		httppost = new HttpPost(url);

		JSONObject object1 = new JSONObject();
		try {
			object1.put("Vender_ID", 1);
			object1.put("Language", getIntent().getExtras().getString("language"));
		} catch (Exception ex) {
		}
		message = object1.toString();
		StringEntity se;
		try {
			se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		GetClubs Status = new GetClubs();
		Status.execute(new String[] { "Ok" });

	}

	/**
	 * Fetches the club list in the background, shows the loading dialog that lasts through the
	 * whole chain, fills the team spinner, and then starts RankingData.
	 */
	public class GetClubs extends AsyncTask<String, Void, String> {

		String Item1, Item2, Item3;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			builder.setMessage(getResources().getString(R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... urls) {
			try {

				// Uses the client and httppost that getAllClubs set just before starting this
				// task.
				HttpResponse response = client.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {

					result1 = EntityUtils.toString(response.getEntity());

					JSONObject oneObject = new JSONObject(result1);

					// Get the value of the JSON Object
					Item1 = oneObject.getString("d");

					JSONObject twoObject = new JSONObject(Item1);

					Item2 = twoObject.getString("success");

					Item3 = twoObject.getString("responseobject");

					Item3.substring(1, Item3.length() - 1);

					JSONArray jsonMainNode = new JSONArray(Item3);

					// The first entry is the All Teams label, from the resource when the language
					// extra is ar, so spinner position 0 means every club.
					if (getIntent().getExtras().getString("language")
							.equalsIgnoreCase("ar")) {
						listClub.add(getString(R.string.all_teams));
					} else {
						listClub.add("All Teams");
					}

					for (int i = 0; i < jsonMainNode.length(); i++) {
						Clubs c = new Clubs();

						c.setClub_ID(jsonMainNode.getJSONObject(i).getString(
								"Club_ID"));
						c.setClub_NAME(jsonMainNode.getJSONObject(i).getString(
								"Club_Name"));
						club.add(c);
						listClub.add(c.getClub_NAME());
					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new AlertDialog.Builder(ManageTransfer.this)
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
			// Returns the success value, or null if any step failed; onPostExecute does not read
			// it.
			return Item2;

		}

		@Override
		protected void onPostExecute(String result) {
			// The adapter reads listClub as filled by doInBackground, so after a failed request
			// the spinner has no rows.
			adapterClub = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.textcolorspinneritem, listClub) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setTypeface(t);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setTypeface(t);
					return v;
				}
			};

			adapterClub.setDropDownViewResource(R.layout.spinneritem);
			teamSpinner.setAdapter(adapterClub);

			// Next step of the chain, started only after this request has finished with client and
			// httppost.
			RankingData();
		}
	}

	/**
	 * Posts for the ranking summary and writes its fields into the ranking panel on the UI thread,
	 * then starts getTransferManager whether or not this request worked.
	 */
	class UpdateRankingD extends AsyncTask<String, Void, Void> {

		String Item1, Item2, Item3;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... urls) {
			try {

				// Uses the client and httppost that RankingData set just before starting this
				// task.
				HttpResponse response = client.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {

					result1 = EntityUtils.toString(response.getEntity());
					JSONObject oneObject = new JSONObject(result1);

					Item1 = oneObject.getString("d");

					JSONObject twoObject = new JSONObject(Item1);

					Item2 = twoObject.getString("responseobject");

					final JSONObject threeObject = new JSONObject(Item2);
					// responseobject is an object whose keys map one to one onto the panel's value
					// views; a missing key throws and leaves the remaining fields unset.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								TextView t = (TextView) findViewById(R.id.mt_rankingupdate_labeltv);
								t.setText(threeObject.getString("Manager"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_totalplayerstv);
								t.setText(threeObject.getString("TotalPlayers"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_overall_points);
								t.setText(threeObject.getString("Overall_Points"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_gameweekpoints);
								t.setText(threeObject.getString("Gamweek_Points"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_overallrank);
								t.setText(threeObject.getString("Overall_Rank"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_gameweekrank);
								t.setText(threeObject.getString("Gameweek_Rank"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_teamvalue_tv);
								t.setText(threeObject.getString("TeamValue"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_inthebank_tv);
								t.setText(threeObject.getString("InTheBank"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_complete_tv);
								t.setText(threeObject.getString("Complete"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_available_tv);
								t.setText(threeObject.getString("Available"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_wildcard_tv);
								t.setText(threeObject.getString("WildCard"));
								t = (TextView) findViewById(R.id.mt_rankingupdate_pointsdeducted_tv);
								t.setText(threeObject.getString("PointsDeducted"));

							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					});

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new AlertDialog.Builder(ManageTransfer.this)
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
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Continues the chain even if the ranking request failed.
			getTransferManager();
		}

	}

	/**
	 * List adapter for the ten navigation menu rows in mapp; each row shows the name and the
	 * drawable named by its image entry, and a click navigates by row position.
	 */
	public class MenuBinder extends BaseAdapter {

		Activity a;
		LayoutInflater inflater;
		List<HashMap<String, String>> menu;
		ViewHolder holder;

		class ViewHolder {
			TextView tvMenuName;
			ImageView image;
		}

		public MenuBinder(Activity act, List<HashMap<String, String>> map) {
			menu = map;
			a = act;
			inflater = (LayoutInflater) a
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return menu.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int pos, View vi, ViewGroup parent) {
			if (vi == null) {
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
			// The image entry becomes a resource id by name, e.g. myteam becomes drawable/myteam;
			// getIdentifier returns 0 when no such drawable exists.
			String uri = "drawable/" + menu.get(pos).get("image");

			int imageResource = vi.getContext().getApplicationContext()
					.getResources()
					.getIdentifier(uri, null,
							vi.getContext().getApplicationContext()
									.getPackageName());

			@SuppressWarnings("deprecation")
			Drawable image = vi.getContext().getResources()
					.getDrawable(imageResource);

			holder.image.setImageDrawable(image);
			vi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i;
					Bundle b;
					// Rows react only while a panel is open and the ranking panel is closed.
					if (isExpanded && !isrankExpanded) {
						switch (pos) {
						case 0:
							i = new Intent(ManageTransfer.this,
									MyTeamActivity.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							ManageTransfer.this.finish();
							break;
						// Row 1 restarts this same screen with only the language, so the new
						// instance gets no fromEditProfile flag.
						case 1:
							i = new Intent(ManageTransfer.this,
									ManageTransfer.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							ManageTransfer.this.finish();
							break;
						case 2:
							i = new Intent(ManageTransfer.this,
									LatestPoints.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							ManageTransfer.this.finish();
							break;
						// Row 3 stays on this screen and slides the ranking panel over it, widened
						// to the screen first.
						case 3:
							rankingPanel.setVisibility(View.VISIBLE);
							rankingPanelParameters.width = metrics.widthPixels;
							rankingPanel.setLayoutParams(rankingPanelParameters);
							if (languageToLoad.equalsIgnoreCase("en")) {
								new ExpandAnimation(rankingPanel, 0, Animation.RELATIVE_TO_SELF, 1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
								isrankExpanded = true;
							} else {
								new ExpandAnimation(rankingPanel, 0, Animation.RELATIVE_TO_SELF, -1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
								isrankExpanded = true;
							}

							break;
						case 4:
							i = new Intent(ManageTransfer.this, MainActivity.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 5:
							i = new Intent(ManageTransfer.this, PlayerStats.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 6:
							i = new Intent(ManageTransfer.this, LeagueTable.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 7:
							i = new Intent(ManageTransfer.this, LeagueRanking.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						case 8:
							i = new Intent(ManageTransfer.this, Notification.class);
							b = new Bundle();
							b.putString("language", languageToLoad);
							i.putExtras(b);
							startActivity(i);
							finish();
							break;
						// Logging out passes the stored registration id from the SplashScreen
						// preferences to the login screen, then clears app_open, userid and
						// squadid in the user preferences before finishing.
						case 9:
							i = new Intent(ManageTransfer.this,
									LoginActivity.class);
							Bundle b1 = new Bundle();
							final String registrationId = getSharedPreferences(
									SplashScreen.class.getSimpleName(),
									Context.MODE_PRIVATE).getString(
									"registration_id", "");
							b1.putString("language", languageToLoad);
							b1.putString("gcmdevicekey", registrationId);
							i.putExtras(b1);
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
	 * Names and prices of pending swaps, two entries per swap in outgoing, incoming order; created
	 * in onCreate, sent to ConfirmTransfer, trimmed by undo and cleared by reset.
	 */
	ArrayList<String> transferPlayerList, transferPlayerPrice;

/**
 * Last step of the chain: reads the squad from four groups of players into the 15 slots, sets each
 * slot's cost, profit, price, status and club and the club counts, shows the balance and transfer
 * note, and on success builds the tiles and hooks up touch handling.
 */
class GetTransfer extends AsyncTask<String, Void, String> {
	String Item1, Item2, Item3,linkName,message;

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... urls) {
		// psi and c advance together, one per player stored; c is the slot index, local to this
		// method.
		int psi = 0, c = 0;
		try {
			// Fresh arrays per run; slots that get no player stay null and are still handed to the
			// quilt view at the end.
			plName = new String[15];
			plId = new String[15];
			// Uses the client and httppost that getTransferManager set just before starting this
			// task.
			HttpResponse response = client.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {

				result1 = EntityUtils.toString(response.getEntity());

				JSONObject oneObject = new JSONObject(result1);
				Log.d("json", result1);
				Item1 = oneObject.getString("d");
				Log.d("Item1", Item1);
				JSONObject twoObject = new JSONObject(Item1);

				// Item3 keeps the success field; onPostExecute uses it to choose between the error
				// dialog and building the tiles.
				Item3 = twoObject.getString("success");

				// responseobject comes as the inside of an object without its braces, so braces
				// are added before parsing.
				Item2 = "{" + twoObject.getString("responseobject") + "}";
				Log.d("Item2", Item2);

				JSONObject threeObject = new JSONObject(Item2);

				transferText = threeObject.getString("TransferMessage");
				System.out.println("transfer te "+transferText);
				// Replace the server's link with one into this app carrying the user and squad
				if (transferText.contains("<")){

					// Text before the first '<' is kept, and the link text runs from two
					// characters past the first '>' to the last '<'; the new link carries the
					// stored user and squad ids in the app's own scheme.
					message = transferText.substring(0, transferText.indexOf("<"));
					linkName = transferText.substring(transferText.indexOf(">")+2, transferText.lastIndexOf("<"));
					transferText = message + "<a href=\"saudi://" + prefs.getString("userid", "") + "/" + prefs.getString("squadid", "") + "\">" + linkName + "</a>";
				      }

				// Groups 1 to 4 fill slots in order, so group 1 lands in tile 1 onward; the four
				// loops differ only in the array they read.
				players_1_u = threeObject.getJSONArray("players_1_u");

				// The c bound stops the fill at 15 players in total, whatever the groups hold.
				for (int i = 0; i < players_1_u.length() && c < plName.length; i++) {
					Players p = new Players();

					p.setPlayerName(players_1_u.getJSONObject(i).getString(
							"player_name"));
					p.setJersey(players_1_u.getJSONObject(i).getString("Jersey"));
					p.setPosition(players_1_u.getJSONObject(i).getString("PO"));
					p.setPlayerID(players_1_u.getJSONObject(i).getString(
							"player_id"));
					p.setClubName(players_1_u.getJSONObject(i).getString(
							"club_name"));
					p.setPoints(players_1_u.getJSONObject(i).getString("CP"));
					p.setClubId(players_1_u.getJSONObject(i).getString(
							"club_id"));

					quiltView.playerStatus[psi++] = players_1_u
							.getJSONObject(i).getString("FStatus");
					ply.add(p);
					plName[c] = players_1_u.getJSONObject(i).getString(
							"player_name");
					plId[c] = players_1_u.getJSONObject(i)
							.getString("player_id");

					// The (Double) casts need CP and Price parsed as Double; a value parsed as
					// another type throws ClassCastException, which none of the catch clauses here
					// handles.
					playerCostPrice[c] = (Double) players_1_u
							.getJSONObject(i).get("CP");

					// Profit is half the price change, rounded to one decimal: Price 7.5 and CP
					// 7.0 give 0.5, halved 0.25, and 2.5 rounds to 3, so 0.3; the slot then sells
					// for 7.3.
					double profit = (((double) Math
							.round((Math.round((((Double) players_1_u
									.getJSONObject(i).get("Price")).doubleValue() - ((Double) players_1_u
									.getJSONObject(i).get("CP")).doubleValue()) * 10.0) / 10.0 / 2.0) * 10.0) / 10.0));
					playerProfit[c] = profit;
					// quiltView's price is the current Price shown on the tile, while CP stays in
					// playerCostPrice for the money steps.
					quiltView.playerValue[c] = (Double) players_1_u
							.getJSONObject(i).get("Price");

					// club_id must be an integer string; parseInt throws NumberFormatException
					// otherwise, which the catch clauses here do not handle.
					setTeamCount(Integer.parseInt(players_1_u.getJSONObject(i)
							.getString("club_id")), c);
					c++;
				}
				players_2_u = threeObject.getJSONArray("players_2_u");
				for (int i = 0; i < players_2_u.length() && c < plName.length; i++) {
					Players p = new Players();

					p.setPlayerName(players_2_u.getJSONObject(i).getString(
							"player_name"));
					p.setJersey(players_2_u.getJSONObject(i).getString("Jersey"));
					p.setPosition(players_2_u.getJSONObject(i).getString("PO"));
					p.setPlayerID(players_2_u.getJSONObject(i).getString(
							"player_id"));
					p.setClubName(players_2_u.getJSONObject(i).getString(
							"club_name"));
					p.setPoints(players_2_u.getJSONObject(i).getString("CP"));
					p.setClubId(players_2_u.getJSONObject(i).getString(
							"club_id"));

					quiltView.playerStatus[psi++] = players_2_u
							.getJSONObject(i).getString("FStatus");
					ply.add(p);
					plName[c] = players_2_u.getJSONObject(i).getString(
							"player_name");
					plId[c] = players_2_u.getJSONObject(i)
							.getString("player_id");

					playerCostPrice[c] = (Double) players_2_u
							.getJSONObject(i).get("CP");

					double profit = (((double) Math
							.round((Math.round((((Double) players_2_u
									.getJSONObject(i).get("Price")).doubleValue() - ((Double) players_2_u
									.getJSONObject(i).get("CP")).doubleValue()) * 10.0) / 10.0 / 2.0) * 10.0) / 10.0));
					playerProfit[c] = profit;
					quiltView.playerValue[c] = (Double) players_2_u
							.getJSONObject(i).get("Price");

					setTeamCount(Integer.parseInt(players_2_u.getJSONObject(i)
							.getString("club_id")), c);
					c++;
				}
				players_3_u = threeObject.getJSONArray("players_3_u");

				for (int i = 0; i < players_3_u.length() && c < plName.length; i++) {
					Players p = new Players();

					p.setPlayerName(players_3_u.getJSONObject(i).getString(
							"player_name"));
					p.setJersey(players_3_u.getJSONObject(i).getString("Jersey"));
					p.setPosition(players_3_u.getJSONObject(i).getString("PO"));
					p.setPlayerID(players_3_u.getJSONObject(i).getString(
							"player_id"));
					p.setClubName(players_3_u.getJSONObject(i).getString(
							"club_name"));
					p.setPoints(players_3_u.getJSONObject(i).getString("CP"));
					p.setClubId(players_3_u.getJSONObject(i).getString(
							"club_id"));

					quiltView.playerStatus[psi++] = players_3_u
							.getJSONObject(i).getString("FStatus");
					ply.add(p);
					plName[c] = players_3_u.getJSONObject(i).getString(
							"player_name");
					plId[c] = players_3_u.getJSONObject(i)
							.getString("player_id");

					playerCostPrice[c] = (Double) players_3_u
							.getJSONObject(i).get("CP");

					double profit = (((double) Math
							.round((Math.round((((Double) players_3_u
									.getJSONObject(i).get("Price")).doubleValue() - ((Double) players_3_u
									.getJSONObject(i).get("CP")).doubleValue()) * 10.0) / 10.0 / 2.0) * 10.0) / 10.0));
					playerProfit[c] = profit;
					quiltView.playerValue[c] = (Double) players_3_u
							.getJSONObject(i).get("Price");

					setTeamCount(Integer.parseInt(players_3_u.getJSONObject(i)
							.getString("club_id")), c);
					c++;
				}
				players_4_u = threeObject.getJSONArray("players_4_u");

				for (int i = 0; i < players_4_u.length() && c < plName.length; i++) {
					Players p = new Players();

					p.setPlayerName(players_4_u.getJSONObject(i).getString(
							"player_name"));
					p.setJersey(players_4_u.getJSONObject(i).getString("Jersey"));
					p.setPosition(players_4_u.getJSONObject(i).getString("PO"));
					p.setPlayerID(players_4_u.getJSONObject(i).getString(
							"player_id"));
					p.setClubName(players_4_u.getJSONObject(i).getString(
							"club_name"));
					p.setPoints(players_4_u.getJSONObject(i).getString("CP"));
					p.setClubId(players_4_u.getJSONObject(i).getString(
							"club_id"));

					quiltView.playerStatus[psi++] = players_4_u
							.getJSONObject(i).getString("FStatus");
					ply.add(p);
					plName[c] = players_4_u.getJSONObject(i).getString(
							"player_name");
					plId[c] = players_4_u.getJSONObject(i)
							.getString("player_id");

					playerCostPrice[c] = (Double) players_4_u
							.getJSONObject(i).get("CP");
					double profit = (((double) Math
							.round((Math.round((((Double) players_4_u
									.getJSONObject(i).get("Price")).doubleValue() - ((Double) players_4_u
									.getJSONObject(i).get("CP")).doubleValue()) * 10.0) / 10.0 / 2.0) * 10.0) / 10.0));
					playerProfit[c] = profit;
					quiltView.playerValue[c] = (Double) players_4_u
							.getJSONObject(i).get("Price");

					setTeamCount(Integer.parseInt(players_4_u.getJSONObject(i)
							.getString("club_id")), c);
					c++;
				}
				teamdetails = threeObject.getJSONArray("team_details");

				// Money_Remaining must arrive as a JSON string holding a number, because of the
				// (String) cast and parseDouble.
				tempmoney = Double.parseDouble((String) teamdetails
						.getJSONObject(0).get("Money_Remaining"));
				// Views are touched only on the UI thread; tempmoney and transferText are read
				// there after this thread set them.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						moneyRemains.setText(tempmoney + "");
						// Each '|' in the note becomes a run of spaces, the HTML is rendered, and
						// LinkMovementMethod makes its link tappable.
						m_transfernote1textView.setText(Html.fromHtml(transferText.replace("|", "           ")));
						m_transfernote1textView
								.setMovementMethod(LinkMovementMethod.getInstance());
						m_transfernote1textView.setGravity(Gravity.CENTER);
						m_transfernote1textView.setTextColor(Color.WHITE);
					}
				});

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(ManageTransfer.this)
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
		// Runs after any failure too, so the quilt view gets both arrays, possibly with null
		// entries.
		quiltView.setPlayerNames(plName);
		quiltView.setPlayerIds(plId);
		return Item3;

	}


	/**
	 * Counts a loaded player's club and stores the id in quiltView.ClubId at slot c; ids without a
	 * case are neither counted nor stored.
	 */
	void setTeamCount(int s, int c) {
		switch (s) {
		case 1:
			teamCount[1]++;
			quiltView.ClubId[c] = 1;
			break;
		case 2:
			teamCount[2]++;
			quiltView.ClubId[c] = 2;
			break;
		case 3:
			teamCount[3]++;
			quiltView.ClubId[c] = 3;
			break;
		case 5:
			teamCount[5]++;
			quiltView.ClubId[c] = 5;
			break;
		case 6:
			teamCount[6]++;
			quiltView.ClubId[c] = 6;
			break;
		case 8:
			teamCount[8]++;
			quiltView.ClubId[c] = 8;
			break;
		case 9:
			teamCount[9]++;
			quiltView.ClubId[c] = 9;
			break;
		case 11:
			teamCount[11]++;
			quiltView.ClubId[c] = 11;
			break;
		case 12:
			teamCount[12]++;
			quiltView.ClubId[c] = 12;
			break;
		case 13:
			teamCount[13]++;
			quiltView.ClubId[c] = 13;
			break;
		case 14:
			teamCount[14]++;
			quiltView.ClubId[c] = 14;
			break;
		case 17:
			teamCount[17]++;
			quiltView.ClubId[c] = 17;
			break;
		case 18:
			teamCount[18]++;
			quiltView.ClubId[c] = 18;
			break;
		case 19:
			teamCount[19]++;
			quiltView.ClubId[c] = 19;
			break;
		case 20:
			teamCount[20]++;
			quiltView.ClubId[c] = 20;
			break;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (Item3 == null)
			createNetErrorDialog();

		// Tiles are built and made touchable only when success equals "0"; any other value leaves
		// the squad area without tiles.
		if ("0".equals(result)) {
			addTestQuilts(19);
			for (LinearLayout image : quiltView.quiltlayout) {
				image.setOnTouchListener(ManageTransfer.this);
			}
		}
		// Ends the loading dialog that GetClubs opened, whatever the outcome.
		pDialog.dismiss();
	}
}
	/**
	 * Settings opens the wireless settings and Cancel closes this screen; the dialog cannot be
	 * dismissed any other way.
	 */
	protected void createNetErrorDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect").setCancelable(false)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Connected when any network of type WIFI or MOBILE reports isConnected; other network types
	 * are not counted.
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
