/*
 * Shows one player's profile screen. onCreate sets the layout, applies a font to the labels
 * through init, wires the back button and then calls playerData. playerData checks the network and
 * builds an HTTP client and a JSON POST body from the Intent extras "language" and "playerID",
 * then starts PlayerDataAsnc. The task posts the request off the main thread, unwraps a response
 * nested as JSON inside JSON strings, and hands the text fields and image to the UI thread. The
 * client and httppost fields are set by playerData before the task reads them, and pDialog is
 * shared between the task and onDestroy.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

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

public class PlayerInfo extends Activity {
	/**
	 * Serialized JSON request body, built in playerData just before it is wrapped into httppost.
	 */
	String message = "";
	HttpPost httppost;
	HttpClient client;
	String result1 = "";
	String resultU = "";
	/**
	 * Loading dialog, created in onPreExecute and dismissed in onPostExecute or onDestroy,
	 * whichever comes first.
	 */
	Custom pDialog;
	/**
	 * Created in onCreate and reused by onPreExecute, so it must exist before playerData starts
	 * the task.
	 */
	Custom.Builder builder;
	Typeface t;

	/**
	 * Needs setContentView to have run first, or every findViewById here returns null and the
	 * setTypeface calls throw.
	 */
	void init() {
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		TextView playerName = (TextView) findViewById(R.id.playernametitle);
		TextView detailsLabel = (TextView) findViewById(R.id.detaillabel);

		TextView teamNameLabel = (TextView) findViewById(R.id.teamname);
		TextView teamName = (TextView) findViewById(R.id.teamname_tv);

		TextView positionLabel = (TextView) findViewById(R.id.position);
		TextView position = (TextView) findViewById(R.id.position_tv);

		TextView teamsSelectedLabel = (TextView) findViewById(R.id.teamsselected);
		TextView teamsSelected = (TextView) findViewById(R.id.teamsselected_tv);

		TextView selectedPercentLabel = (TextView) findViewById(R.id.selectedper);
		TextView selectedPercent = (TextView) findViewById(R.id.selectedper_tv);

		TextView netTransferLabel = (TextView) findViewById(R.id.nettransfer);
		TextView netTransfer = (TextView) findViewById(R.id.nettransfer_tv);

		TextView valueLabel = (TextView) findViewById(R.id.value);
		TextView value = (TextView) findViewById(R.id.value_tv);

		TextView pointsLabel = (TextView) findViewById(R.id.pointslabel);
		TextView totalPointsLabel = (TextView) findViewById(R.id.totalpoints);
		TextView totalPoinst = (TextView) findViewById(R.id.totalpoints_tv);

		TextView gameweekPointsLabel = (TextView) findViewById(R.id.gameweekpoints);
		TextView gameweekPoints = (TextView) findViewById(R.id.gameweekpoints_tv);

		detailsLabel.setTypeface(t);
		playerName.setTypeface(t);
		teamNameLabel.setTypeface(t);
		teamName.setTypeface(t);
		positionLabel.setTypeface(t);
		position.setTypeface(t);
		teamsSelectedLabel.setTypeface(t);
		teamsSelected.setTypeface(t);
		selectedPercentLabel.setTypeface(t);
		selectedPercent.setTypeface(t);
		netTransferLabel.setTypeface(t);
		netTransfer.setTypeface(t);
		valueLabel.setTypeface(t);
		value.setTypeface(t);
		pointsLabel.setTypeface(t);
		totalPointsLabel.setTypeface(t);
		totalPoinst.setTypeface(t);
		gameweekPointsLabel.setTypeface(t);
		gameweekPoints.setTypeface(t);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_points);
		// Created before playerData runs, because the task's onPreExecute builds the dialog from
		// it.
		builder = new Custom.Builder(PlayerInfo.this);
		init();
		ImageView backbutton = (ImageView) findViewById(R.id.playerdetailslmenu);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Called last so the layout, fonts and builder are all in place before the request starts.
		playerData();

	}

	/** A request still running when the screen goes finds its loading dialog already dismissed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pDialog != null)
			pDialog.dismiss();
	}

	public void playerData() {
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			return;
		}

		HttpParams params = new BasicHttpParams();
		// HTTP/1.1 with a UTF-8 content charset for every request made by this client.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http on port 80 is registered, so the URL in R.string.playerdetails must use
		// the http scheme.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// A thread-safe connection manager, since the client built here is used from the
		// AsyncTask's worker thread.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

		client = new DefaultHttpClient(ccm, params);

		String url = getString(R.string.playerdetails);
		httppost = new HttpPost(url);

		JSONObject object = new JSONObject();
		try {
			// Vender_ID is always 1. If an extra is missing, getStringExtra gives null and
			// org.json's put drops that key instead of storing it.
			object.put("Vender_ID", 1);
			object.put("Language", getIntent().getStringExtra("language"));
			object.put("Player_ID", getIntent().getStringExtra("playerID"));
		} catch (Exception e) {

		}
		// For example, language "en" and playerID "12" give a body with Vender_ID 1, Language "en"
		// and Player_ID "12" (key order may vary).
		message = object.toString();

		try {
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);

		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		PlayerDataAsnc Status2 = new PlayerDataAsnc();
		// The "Ok" argument is not read by doInBackground.
		Status2.execute("Ok");

	}
	
	/**
	 * The dialog cannot be dismissed by back or touch, so the user must pick a button. Settings
	 * leaves this screen open, and the request is not sent again on return because playerData is
	 * only called from onCreate. Cancel closes the screen.
	 */
	protected void createNetErrorDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network" + " or Wi-Fi in Settings.")
				.setTitle("Unable to connect").setCancelable(false)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(i);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						PlayerInfo.this.finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Scans every network the system reports and returns true if any WIFI or MOBILE one is
	 * connected. Other network types do not count.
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
	 * The dialog shown in onPreExecute is dismissed in onPostExecute, or in onDestroy when the
	 * screen goes first (a second dismiss does nothing). doInBackground catches its
	 * I/O and JSON errors, so onPostExecute still runs on those paths.
	 */
	class PlayerDataAsnc extends AsyncTask<String, Void, String> {
		/**
		 * Item1 holds the string under "d" and Item2 the string under "responseobject". Item2 is
		 * the task's result.
		 */
		String Item1, Item2, Item3;

		protected void onPreExecute() {

			builder.setMessage(getString(R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			// Not cancelable, so the dialog stays up until onPostExecute or onDestroy dismisses
			// it.
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {

				// Runs on the worker thread with the client and request that playerData prepared.
				HttpResponse httpresponse = client.execute(httppost);
				// Any status other than 200 skips parsing, so nothing on screen changes and the
				// task returns null.
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());

					JSONObject rootJson = new JSONObject(result1);

					Item1 = rootJson.getString("d");

					// The payload is double-encoded: "d" is a string holding JSON, and its
					// "responseobject" is again a JSON string that must be parsed a third time.
					JSONObject dJson = new JSONObject(Item1);
					Item2 = dJson.getString("responseobject");

					JSONObject dataResponse = new JSONObject(Item2);
					// Only the first profile entry is used. An empty array throws JSONException,
					// which is caught below, and the screen is left unchanged.
					JSONObject dataPlayerProfile = dataResponse.getJSONArray("PlayerProfile").getJSONObject(0);

					JSONArray playerProfileGP = dataResponse.getJSONArray("PlayerProfileGameweekPoints");
					
					final JSONObject playerProfileGameweekPoints;
					if (playerProfileGP.length() == 0) {
						playerProfileGameweekPoints = new JSONObject("{\"Gameweek_Name\":\"\",\"Points\":\"\"}" );
						
					} else {
						playerProfileGameweekPoints = playerProfileGP.getJSONObject(0);
					}
					// Views may only be touched on the UI thread. The parsed objects are final so
					// the Runnable can capture them.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
							TextView playerName= (TextView) findViewById(R.id.playernametitle);
							TextView teamName= (TextView) findViewById(R.id.teamname_tv);
							TextView position= (TextView) findViewById(R.id.position_tv);
							TextView teamsSelected = (TextView) findViewById(R.id.teamsselected_tv);
							TextView selectedPercent= (TextView) findViewById(R.id.selectedper_tv);
							TextView netTransfer= (TextView) findViewById(R.id.nettransfer_tv);
							TextView value= (TextView) findViewById(R.id.value_tv);
							TextView totalPoinst= (TextView) findViewById(R.id.totalpoints_tv);

							TextView gameweekPointsLabel = (TextView) findViewById(R.id.gameweekpoints);
							TextView gameweekPoints = (TextView) findViewById(R.id.gameweekpoints_tv);

							ImageView playerImage= (ImageView) findViewById(R.id.playerimage);

							playerName.setText(dataPlayerProfile.getString("Player_Name"));
							
							teamName.setText(dataPlayerProfile.getString("Club_Name"));
							position.setText(dataPlayerProfile.getString("Position_Name"));
							teamsSelected.setText(dataPlayerProfile.getString("Teams_Selected"));
							// A Teams_Selected_Percent of "45.2" is shown as "45.2%".
							selectedPercent.setText(dataPlayerProfile.getString("Teams_Selected_Percent") + "%");
							netTransfer.setText(dataPlayerProfile.getString("Net_Transfer"));
							value.setText(dataPlayerProfile.getString("Value"));
							totalPoinst.setText(dataPlayerProfile.getString("Points"));
							
							gameweekPointsLabel.setText(playerProfileGameweekPoints.getString("Gameweek_Name"));
							gameweekPoints.setText(playerProfileGameweekPoints.getString("Points"));

							// NO_CACHE makes Picasso skip its cache when reading, so the image is
							// fetched again on each visit. The placeholder is shown until it
							// loads.
							Picasso.with(PlayerInfo.this).load(dataPlayerProfile.getString("Player_Image"))
							.networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.p).into(playerImage);
							
							System.out.println("player jersey: " + dataPlayerProfile.getString("Player_Image"));
							}catch (JSONException e) {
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

			// Null when the status was not 200 or parsing failed before "responseobject" was read.
			// onPostExecute ignores the value.
			return Item2;
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
		}
	}
}
