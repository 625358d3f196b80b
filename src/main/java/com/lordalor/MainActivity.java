/*
 * onCreate reads the language from the prefs. It then either forwards a notified match to
 * ScoreActivity, or calls liveScores, which builds the HTTP client and the JSON POST into fields
 * and starts LiveScoresAsync. The task shows a dialog, posts the request on a background thread,
 * unpacks the reply's nested JSON strings into matchData, and back on the UI thread binds
 * matchData to the list. client, httppost and matchData are shared between liveScores, the
 * background step and onPostExecute.
 */
package com.lordalor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.pelvadex.Custom;
import com.pelvadex.R;
import com.welroren.ScoreActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Live score screen: lists the matches from the livescores URL with LiveScoreListBinder, whose rows
 * open ScoreActivity. The language comes from the prefs, as in the other screens; a push
 * notification starts it with only matchid, which opens that match in ScoreActivity at once.
 */
public class MainActivity extends Activity {

	/**
	 * Built in liveScores before the task starts; doInBackground reads it.
	 */
	HttpClient client;
	HttpPost httppost;
	String message = "";
	/**
	 * The raw reply body, kept after each request.
	 */
	String result1 = "";
	/**
	 * Falls back to the device language when the prefs hold no "preflanguage".
	 */
	String languageToLoad;
	Custom pDialog;
	Custom.Builder builder;
	/**
	 * Null until a reply with success "0" has been parsed in full; written on the background
	 * thread and read in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> matchData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore);

		builder = new Custom.Builder(this);

		SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
		languageToLoad = prefs.getString("preflanguage", Locale.getDefault()
				.getLanguage());
		Bundle extras = getIntent().getExtras();

		// A push notification names one match: open it directly. ScoreActivity's back button
		// starts a new MainActivity, so this one is finished.
		if (extras != null && extras.getString("matchid") != null) {
			Intent score = new Intent(MainActivity.this, ScoreActivity.class);
			score.putExtra("Match_ID", extras.getString("matchid"));
			score.putExtra("language", languageToLoad);
			score.putExtra("fantasy", "2");
			startActivity(score);
			// finish followed by return keeps this activity from also loading the live score list.
			finish();
			return;
		}

		liveScores();
	}

	public void liveScores() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http on port 80 is registered in this client.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);

		String url = getString(R.string.livescores);
		httppost = new HttpPost(url);

		// The body comes out as {"Vender_ID":1,"Language":"en"} when the language is "en".
		JSONObject object = new JSONObject();
		try {
			object.put("Vender_ID", 1);
			object.put("Language", languageToLoad);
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
		// Runs only after httppost has its body, because doInBackground sends whatever httppost
		// holds.
		LiveScoresAsync liveScoresTask = new LiveScoresAsync();
		liveScoresTask.execute(new String[] { "Ok" });
	}

	/**
	 * Returns the success value of the reply, or null if the request or the parse failed. The list
	 * is filled only for success "0".
	 */
	class LiveScoresAsync extends AsyncTask<String, Void, String> {
		String dataJson, responseObject, success;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request; the dialog cannot be cancelled, so the
			// screen waits for onPostExecute.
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
				// Other status codes skip parsing and leave success null.
				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					result1 = EntityUtils.toString(httpresponse.getEntity());
					// "d" holds a JSON string, not an object, so it is parsed a second time;
					// "responseobject" is likewise a string that holds a JSON array.
					dataJson = new JSONObject(result1).getString("d");
					JSONObject twoObject = new JSONObject(dataJson);
					success = twoObject.getString("success");
					if (success.equals("0")) {
						responseObject = twoObject.getString("responseobject");
						JSONArray matches = new JSONArray(responseObject);
						ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < matches.length(); i++) {
							JSONObject match = matches.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							// getString throws JSONException on any missing key, which drops the
							// whole list even though success is already "0".
							map.put("matchid", match.getString("matchid"));
							map.put("homeclub", match.getString("homeclub"));
							map.put("awayclub", match.getString("awayclub"));
							map.put("homelogo", match.getString("homelogo"));
							map.put("awaylogo", match.getString("awaylogo"));
							map.put("homescore", match.getString("homescore"));
							map.put("awayscore", match.getString("awayscore"));
							map.put("status", match.getString("status"));
							map.put("minutesplayed", match.getString("minutesplayed"));
							map.put("schedule", match.getString("schedule"));
							data.add(map);
						}
						// Assigned only after the loop finishes, so a partly parsed list is never
						// shown.
						matchData = data;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return success;
		}

		@Override
		protected void onPostExecute(String result) {
			// Both checks are needed, because success can be "0" while parsing still failed and
			// matchData stayed null.
			if ("0".equals(result) && matchData != null) {
				ListView l = (ListView) findViewById(R.id.livescore_list);
				LiveScoreListBinder b = new LiveScoreListBinder(MainActivity.this,
						matchData, getAssets(), languageToLoad);
				l.setAdapter(b);
			}
			// Dismissed on every outcome, including failures.
			pDialog.dismiss();
		}
	}
}
