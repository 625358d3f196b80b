/*
 * Shows one gameweek's results for one user, fetched from a JSON web service. onCreate sets fonts,
 * then gameweekHistory checks connectivity and builds an HTTP client and a JSON POST from the
 * intent extras userid, gameweekid and language. It then starts GameweekHistoryAsnyc. That task
 * shows a loading dialog and posts in the background. It unwraps the reply through d,
 * responseobject and GWDetails and fills the TextViews on the UI thread from the first entry. The
 * client, request and dialog live in fields, so gameweekHistory must set them before the task
 * runs.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedGameweekHistory extends Activity{
	/**
	 * Set by gameweekHistory on the UI thread and used by the background task.
	 */
	HttpClient client;
	HttpPost httppost;
	Typeface t;
	/**
	 * The JSON request body, kept after being built.
	 */
	String message = "";
	/**
	 * Raw response body of the last successful call.
	 */
	String result1 = "";
	String resultU = "";
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, or in onDestroy if the screen goes
	 * first.
	 */
	Custom pDialog;
	Custom.Builder builder;
	
	
	/**
	 * Only applies the font; the values are written later by the background task.
	 */
	private void init()
	{
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		TextView title = (TextView) findViewById(R.id.detailgameweekhistory_title);
		TextView squadname = (TextView) findViewById(R.id.squadname);
		TextView gameweekPointsLabel = (TextView) findViewById(R.id.gwpoints);
		TextView gameweekPoints = (TextView) findViewById(R.id.gwpoints_tv);
		TextView gameweekRankLabel = (TextView) findViewById(R.id.gwrank);
		TextView gameweekRank = (TextView) findViewById(R.id.gwrank_tv);
		TextView gameweekTransferLabel = (TextView) findViewById(R.id.transfers);
		TextView gameweekTransfer = (TextView) findViewById(R.id.transfers_tv);
		TextView gameweekTransferCostLabel = (TextView) findViewById(R.id.transfercost);
		TextView gameweekTransferCost = (TextView) findViewById(R.id.transfercost_tv);
		TextView gameweekTotalPointsLabel = (TextView) findViewById(R.id.totalpoints);
		TextView gameweekTotalPoints = (TextView) findViewById(R.id.totalpoints_tv);
		TextView gameweekTeamValueLabel = (TextView) findViewById(R.id.teamvalue);
		TextView gameweekTeamValue = (TextView) findViewById(R.id.teamvalue_tv);
		TextView RankLabel = (TextView) findViewById(R.id.rank);
		TextView rank = (TextView) findViewById(R.id.rank_tv);
	
		
		title.setTypeface(t);
		squadname.setTypeface(t);
		gameweekPointsLabel.setTypeface(t);
		gameweekPoints.setTypeface(t);
		gameweekRankLabel.setTypeface(t);
		gameweekRank.setTypeface(t);
		gameweekTransferLabel.setTypeface(t);
		gameweekTransfer.setTypeface(t);
		gameweekTransferCostLabel.setTypeface(t);
		gameweekTransferCost.setTypeface(t);
		gameweekTotalPointsLabel.setTypeface(t);
		gameweekTotalPoints.setTypeface(t);
		gameweekTeamValueLabel.setTypeface(t);
		gameweekTeamValue.setTypeface(t);
		RankLabel.setTypeface(t);
		rank.setTypeface(t);
		
	}
	
	 @SuppressWarnings("deprecation")
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.detailedgameweekhistory);
		 
		 // Must exist before gameweekHistory, because the task's onPreExecute builds its dialog
		 // from it.
		 builder=new Custom.Builder(this);
		 // Runs after setContentView, since it looks the views up in that layout.
		 init();
		 gameweekHistory();
		 
		 // Tapping this image closes the screen.
		 ImageView im = (ImageView) findViewById(R.id.playerdetailslmenu);
		 im.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				DetailedGameweekHistory.this.finish();
							}
		}); 
		 
	 }


	 
	 
	 public void gameweekHistory()
		{
			
			// With no network nothing is sent; this dialog only offers Settings or closing the
			// screen.
			if (!haveNetworkConnection()) {
				createNetErrorDialog();
				return;
			}
            
			HttpParams params = new BasicHttpParams();
			// Requests go out as HTTP/1.1 with UTF-8 as the content charset.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only plain http on port 80 is registered, so a URL with any other scheme has no
			// socket factory.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));


			// A thread-safe manager lets the client built here on the UI thread be used from the
			// task's worker thread.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			client = new DefaultHttpClient(ccm, params);
			String url = getString(R.string.detailedgameweekhistory);
			httppost = new HttpPost(url);

			JSONObject object = new JSONObject();
			// Id extras arrive as strings and are parsed, so "42" becomes 42. From and To hold the
			// same gameweek, asking for a range of one. If any step throws, the body keeps only
			// the keys put before it: a non-numeric gameweekid leaves just User_ID and
			// Data_UserID.
			try {

				object.put("User_ID", Integer.parseInt(getIntent().getExtras().getString("userid")));				
				object.put("Data_UserID", Integer.parseInt(getIntent().getExtras().getString("userid")));
				object.put("FromGameweekID", Integer.parseInt(getIntent().getExtras().getString("gameweekid")));
				object.put("ToGameweekID", Integer.parseInt(getIntent().getExtras().getString("gameweekid")));
				object.put("Tournament_ID", 1);
				object.put("Language", getIntent().getExtras().getString("language"));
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
			// The task reads client and httppost from fields; the "Ok" argument is not read.
			GameweekHistoryAsnyc Status2 = new GameweekHistoryAsnyc();
			Status2.execute("Ok");
		}
	 
	 /**
	  * Runs the request off the UI thread while the loading dialog is shown.
	  */
	 class GameweekHistoryAsnyc extends AsyncTask<String, Void, Void> { 
			/**
			 * Item1 holds the text of d and Item2 the text of responseobject, each parsed again as
			 * JSON.
			 */
			String Item1; 
			String Item2;
			String Item3;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
					// The message has to be set before create, which copies it into the dialog's
					// view.
					builder.setMessage(getResources().getString(R.string.progressloading));
				      pDialog = builder.create();
		             pDialog.show();
		             // The user cannot dismiss the dialog while the request is running.
		             pDialog.setCancelable(false);
		             pDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			protected Void doInBackground(String... urls) {
				try {
					HttpResponse response = client.execute(httppost);
					if (response.getStatusLine().getStatusCode() == 200) {
						result1 = EntityUtils.toString(response.getEntity());
						// The reply is nested JSON: the outer object's d holds JSON text whose
						// responseobject holds the real object, for example
						// {"d":"{\"responseobject\":\"{\\\"SquadName\\\":...}\"}"}.
						JSONObject json = new JSONObject(result1);
						Item1 = json.getString("d");
						JSONObject json2 = new JSONObject(Item1);
						Item2 = json2.getString("responseobject");

						final JSONObject json_Gameweek = new JSONObject(Item2);
						
						// Only index 0 of GWDetails is shown; an empty array throws inside run,
						// the exception is printed, and the views keep their old text.
						final JSONArray gwDetails = json_Gameweek.getJSONArray("GWDetails");
							// Views can only be changed on the UI thread, so the results are
							// posted there.
							DetailedGameweekHistory.this.runOnUiThread(new Runnable() {
								public void run()
								{									
									try
									{

										TextView title = (TextView) findViewById(R.id.detailgameweekhistory_title);
										TextView squadname = (TextView) findViewById(R.id.squadname);
										TextView gameweekPoints = (TextView) findViewById(R.id.gwpoints_tv);
										TextView gameweekRank = (TextView) findViewById(R.id.gwrank_tv);
										TextView gameweekTransfer = (TextView) findViewById(R.id.transfers_tv);
										TextView gameweekTransferCost = (TextView) findViewById(R.id.transfercost_tv);
										TextView gameweekTotalPoints = (TextView) findViewById(R.id.totalpoints_tv);
										TextView gameweekTeamValue = (TextView) findViewById(R.id.teamvalue_tv);
										TextView rank = (TextView) findViewById(R.id.rank_tv);
										
										title.setText(gwDetails.getJSONObject(0).getString("GameweekName"));		
										// Arabic gets the label from resources; every other
										// language gets a fixed English label.
										if(getIntent().getExtras().getString("language").equalsIgnoreCase("ar"))
										squadname.setText(getString(R.string.detail_gw_squad_name)+" :   "+json_Gameweek.getString("SquadName"));
										else
										squadname.setText("Squad Name :   "+json_Gameweek.getString("SquadName"));	
										gameweekPoints.setText(gwDetails.getJSONObject(0).getString("Gwpoint"));
										gameweekRank.setText(gwDetails.getJSONObject(0).getString("Gwrank"));
										gameweekTransfer.setText(gwDetails.getJSONObject(0).getString("Transfers"));
										gameweekTransferCost.setText(gwDetails.getJSONObject(0).getString("TransferCosts"));
										gameweekTotalPoints.setText(gwDetails.getJSONObject(0).getString("OverallPoints"));
										gameweekTeamValue.setText(gwDetails.getJSONObject(0).getString("Value"));
										rank.setText(gwDetails.getJSONObject(0).getString("OverallRank"));
										
									}
									catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});	
							
					} else {
						// Dialogs can only be shown from the UI thread
						DetailedGameweekHistory.this.runOnUiThread(new Runnable() {
							public void run()
							{
								new AlertDialog.Builder(DetailedGameweekHistory.this)
								.setTitle("Alert")
								.setMessage("No data received from server")
								.setPositiveButton("OK", null)
								.show();
							}
						});
					}
				} catch (ClientProtocolException e) {
					// Failures are only printed; doInBackground still returns normally, so
					// onPostExecute dismisses the dialog.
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
				
				// Runs on the UI thread after doInBackground, whether the request worked or not.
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
			// Not cancelable, so the user must pick Settings or Cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"You need a network connection to use this application. Please turn on mobile network"
							+ " or Wi-Fi in Settings.")
					.setTitle("Unable to connect")
					.setCancelable(false)
					.setPositiveButton("Settings",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									// Opens the system wireless settings; this screen stays open
									// and nothing is retried on return.
									startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									// Cancel closes the screen, since it has nothing to show
									// without data.
									DetailedGameweekHistory.this.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}
		
		private boolean haveNetworkConnection() {
			boolean haveConnectedWifi = false;
			boolean haveConnectedMobile = false;

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Every network the device knows of is checked, not just the active one.
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				// Only types named WIFI or MOBILE count; a connected network of any other type
				// leaves the result false.
				if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected())
					haveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected())
					haveConnectedMobile = true;
			}
			return haveConnectedWifi || haveConnectedMobile;
		}
	 
}
