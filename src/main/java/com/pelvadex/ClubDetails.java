/*
 * Shows one club's league standing, split into home and away records fetched from a server.
 * onCreate applies the Arial typeface to the labels and values, then loadClubDetails checks for a
 * WIFI or MOBILE connection. Without one it shows a settings dialog; with one it builds an HTTP
 * POST whose JSON body names the club and language taken from the launching intent. The
 * ClubDetailsAsnyc task runs that request off the main thread behind a loading dialog that cannot
 * be cancelled. It unwraps the nested JSON reply and posts the view updates back to the UI thread,
 * and the dialog is dismissed when the task ends, whether or not data arrived.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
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

public class ClubDetails extends Activity {

	/**
	 * Assigned by loadClubDetails and read by the background task, so the task must start only
	 * after both are set, as loadClubDetails does.
	 */
	HttpPost httppost;
	HttpClient client;
	String message = "";
	/**
	 * Raw body of the last response that had status 200, assigned on the background thread.
	 */
	String result1 = "";

	Typeface typeface;
	/**
	 * The loading dialog is created from this builder in onPreExecute and kept in pDialog so that
	 * onPostExecute and onDestroy can dismiss it.
	 */
	Custom.Builder builder;
	Custom pDialog;
	String resultU = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clubdetails);
		builder = new Custom.Builder(this);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		// init needs the typeface already loaded because it applies it to each view.
		// loadClubDetails comes after, so the views exist before the reply fills them.
		init();
		loadClubDetails();

		ImageView back = (ImageView) findViewById(R.id.playerdetailslmenu);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});

	}

	/**
	 * Only applies the typeface; the value fields are filled later by the background task, which
	 * looks the same views up again by id.
	 */
	private void init() {

		TextView title = (TextView) findViewById(R.id.detailgameweekhistory_title);
		TextView teamLabel = (TextView) findViewById(R.id.team);
		TextView team = (TextView) findViewById(R.id.team_tv);
		TextView rankLabel = (TextView) findViewById(R.id.rank);
		TextView rank = (TextView) findViewById(R.id.rank_tv);
		TextView homeLabel = (TextView) findViewById(R.id.homelabel);
		TextView playedLabel = (TextView) findViewById(R.id.played);
		TextView played = (TextView) findViewById(R.id.played_tv);
		TextView wonLabel = (TextView) findViewById(R.id.won);
		TextView won = (TextView) findViewById(R.id.won_tv);
		TextView drawLabel = (TextView) findViewById(R.id.draw);
		TextView draw = (TextView) findViewById(R.id.draw_tv);
		TextView lossLabel = (TextView) findViewById(R.id.loss);
		TextView loss = (TextView) findViewById(R.id.loss_tv);
		TextView goalforLabel = (TextView) findViewById(R.id.goalfor);
		TextView goalfor = (TextView) findViewById(R.id.goalfor_tv);
		TextView goalagainstLabel = (TextView) findViewById(R.id.goalagainst);
		TextView goalagainst = (TextView) findViewById(R.id.goalagainst_tv);
		TextView awayLabel = (TextView) findViewById(R.id.away);
		TextView aplayedLabel = (TextView) findViewById(R.id.aplayed);
		TextView aplayed = (TextView) findViewById(R.id.aplayed_tv);
		TextView awonLabel = (TextView) findViewById(R.id.awon);
		TextView awon = (TextView) findViewById(R.id.awon_tv);
		TextView adrawLabel = (TextView) findViewById(R.id.adraw);
		TextView adraw = (TextView) findViewById(R.id.adraw_tv);
		TextView alossLabel = (TextView) findViewById(R.id.aloss);
		TextView aloss = (TextView) findViewById(R.id.aloss_tv);
		TextView agoalforLabel = (TextView) findViewById(R.id.agoalfor);
		TextView agoalfor = (TextView) findViewById(R.id.agoalfor_tv);
		TextView agoalagainstLabel = (TextView) findViewById(R.id.agoalagainst);
		TextView agoalagainst = (TextView) findViewById(R.id.agoalagainst_tv);

		title.setTypeface(typeface);
		team.setTypeface(typeface);
		teamLabel.setTypeface(typeface);
		rankLabel.setTypeface(typeface);
		rank.setTypeface(typeface);
		homeLabel.setTypeface(typeface);
		playedLabel.setTypeface(typeface);
		played.setTypeface(typeface);
		wonLabel.setTypeface(typeface);
		won.setTypeface(typeface);
		drawLabel.setTypeface(typeface);
		draw.setTypeface(typeface);
		lossLabel.setTypeface(typeface);
		loss.setTypeface(typeface);
		goalforLabel.setTypeface(typeface);
		goalfor.setTypeface(typeface);
		goalagainstLabel.setTypeface(typeface);
		goalagainst.setTypeface(typeface);
		awayLabel.setTypeface(typeface);
		aplayedLabel.setTypeface(typeface);
		aplayed.setTypeface(typeface);
		awonLabel.setTypeface(typeface);
		awon.setTypeface(typeface);
		adrawLabel.setTypeface(typeface);
		adraw.setTypeface(typeface);
		alossLabel.setTypeface(typeface);
		aloss.setTypeface(typeface);
		agoalforLabel.setTypeface(typeface);
		agoalfor.setTypeface(typeface);
		agoalagainstLabel.setTypeface(typeface);
		agoalagainst.setTypeface(typeface);

	}

	/**
	 * Builds the POST request and starts the background fetch. With no network it shows the
	 * no-network dialog and sends nothing.
	 */
	public void loadClubDetails() {

		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			return;
		}

		// The client uses HTTP/1.1 with UTF-8 as its content charset and registers only the http
		// scheme on port 80. Its connection manager is the thread-safe kind because the request
		// runs on the task's worker thread.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		client = new DefaultHttpClient(ccm, params);

		String url = getString(R.string.leaguetable);

		httppost = new HttpPost(url);

		JSONObject object = new JSONObject();
		try {

			// Tournament_ID and Vender_ID are always the number 1, while clubid and language come
			// from the intent extras. If the intent has no extras, the exception from getExtras is
			// swallowed after Tournament_ID is put, so the body sent is just {"Tournament_ID":1}.
			object.put("Tournament_ID", 1);
			object.put("Club_ID", getIntent().getExtras().getString("clubid"));
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Vender_ID", 1);
		} catch (Exception e) {

		}

		message = object.toString();
		StringEntity se;
		try {
			// If encoding fails, no entity is attached, yet the task below still sends the POST.
			se = new StringEntity(message);

			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		// Starts the fetch; onPreExecute runs first on the UI thread to show the loading dialog.
		ClubDetailsAsnyc Status2 = new ClubDetailsAsnyc();
		Status2.execute(new String[] { "Ok" });
	}

	class ClubDetailsAsnyc extends AsyncTask<String, Void, Void> {

		String Item1;
		String Item2;
		String Item3;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			builder.setMessage("Loading");
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				HttpResponse httpresponse = client.execute(httppost);

				// Only a 200 reply is parsed; any other status leaves the value fields unfilled
				// and the task just ends.
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());

					// The reply is wrapped twice: the top object's d field holds a JSON string,
					// and that object's responseobject field holds a string that is itself the
					// JSON array of club records.
					JSONObject jobj1 = new JSONObject(result1);
					Item1 = jobj1.getString("d");

					JSONObject jobj2 = new JSONObject(Item1);
					Item2 = jobj2.getString("responseobject");

					// Parsed on the worker thread, so a malformed reply is caught below before any
					// UI work is posted.
					final JSONArray clubDetails = new JSONArray(Item2);

					// Views may be touched only on the UI thread, so the updates are posted there.
					// Only the first array element is read, and an empty array makes
					// getJSONObject(0) throw JSONException inside this runnable, where it is
					// caught and printed.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {

								TextView team_tv = (TextView) findViewById(R.id.team_tv);
								TextView rank_tv = (TextView) findViewById(R.id.rank_tv);
								TextView played_tv = (TextView) findViewById(R.id.played_tv);
								TextView won_tv = (TextView) findViewById(R.id.won_tv);
								TextView draw_tv = (TextView) findViewById(R.id.draw_tv);
								TextView loss_tv = (TextView) findViewById(R.id.loss_tv);
								TextView goalfor_tv = (TextView) findViewById(R.id.goalfor_tv);
								TextView goalagainst_tv = (TextView) findViewById(R.id.goalagainst_tv);
								TextView aplayed_tv = (TextView) findViewById(R.id.aplayed_tv);
								TextView awon_tv = (TextView) findViewById(R.id.awon_tv);
								TextView adraw_tv = (TextView) findViewById(R.id.adraw_tv);
								TextView aloss_tv = (TextView) findViewById(R.id.aloss_tv);
								TextView agoalfor_tv = (TextView) findViewById(R.id.agoalfor_tv);
								TextView agoalagainst_tv = (TextView) findViewById(R.id.agoalagainst_tv);
								ImageView logo = (ImageView) findViewById(R.id.clublogo);

								Picasso.with(ClubDetails.this)
										.load(clubDetails.getJSONObject(0)
												.getString("ClubLogo"))
										.into(logo);

								team_tv.setText(clubDetails
										.getJSONObject(0).getString("ClubName"));
								rank_tv.setText(clubDetails.getJSONObject(0)
										.getString("Rank"));
								int hplayed, aplayed;
								// Home games played is the sum of won, drawn and lost, e.g. 7 + 4
								// + 3 gives 14; each of those fields must be a decimal integer
								// string for parseInt.
								hplayed = Integer.parseInt(clubDetails
										.getJSONObject(0).getString("HomeWon"))
										+ Integer.parseInt(clubDetails
												.getJSONObject(0).getString(
														"HomeDrawn"))
										+ Integer.parseInt(clubDetails
												.getJSONObject(0).getString(
														"HomeLost"));
								played_tv.setText("" + hplayed);
								won_tv.setText(clubDetails.getJSONObject(0)
										.getString("HomeWon"));
								draw_tv.setText(clubDetails.getJSONObject(0)
										.getString("HomeDrawn"));
								loss_tv.setText(clubDetails.getJSONObject(0)
										.getString("HomeLost"));
								goalfor_tv.setText(clubDetails.getJSONObject(0)
										.getString("HGoalsFor"));
								goalagainst_tv.setText(clubDetails
										.getJSONObject(0).getString(
												"HGoalsAgainst"));
								// Away games played is the same sum over the three away fields.
								aplayed = Integer.parseInt(clubDetails
										.getJSONObject(0).getString("AwayWon"))
										+ Integer.parseInt(clubDetails
												.getJSONObject(0).getString(
														"AwayDrawn"))
										+ Integer.parseInt(clubDetails
												.getJSONObject(0).getString(
														"AwayLost"));
								aplayed_tv.setText("" + aplayed);
								awon_tv.setText(clubDetails.getJSONObject(0)
										.getString("AwayWon"));
								adraw_tv.setText(clubDetails.getJSONObject(0)
										.getString("AwayDrawn"));
								aloss_tv.setText(clubDetails.getJSONObject(0)
										.getString("AwayLost"));
								agoalfor_tv.setText(clubDetails
										.getJSONObject(0).getString("AGoalsFor"));
								agoalagainst_tv.setText(clubDetails
										.getJSONObject(0).getString(
												"AGoalsAgainst"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
			} catch (ClientProtocolException e) {
				// Network and parse failures are only printed; the task still returns, and
				// onPostExecute dismisses the dialog.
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

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground returns, on every path including failures.
			pDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// a screen destroyed while it loads (a rotation) takes its loading dialog with it
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}

	protected void createNetErrorDialog() {
		// The dialog cannot be cancelled, so the user must choose. Settings opens the wireless
		// settings screen and leaves this activity open; Cancel closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect").setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(i);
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
	 * Scans every network the ConnectivityManager reports and returns true if one whose type name
	 * is WIFI or MOBILE, in any letter case, is connected; other network types do not count.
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
