/*
 * Posts the user id and language as JSON to the transferhistory address, then reads the reply on a
 * background task and binds one row per transfer. transferHistory builds the client and the
 * request, and must run before the task, which reads both fields. transferData is filled in
 * doInBackground and read only in onPostExecute after a 200. The progress dialog opened in
 * onPreExecute is closed whatever the result.
 */
package com.pelvadex;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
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
import org.json.JSONObject;

/**
 * Lists the user's transfers, one row each: the gameweek, the player out and the player in.
 * It uses GameweekHistory's layouts under its own headings.
 */
public class TransferHistory extends Activity {
	HttpClient client;
	HttpPost httppost;
	Custom pDialog;
	Custom.Builder builder;
	ArrayList<HashMap<String, String>> transferData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameweekhistory);
		builder = new Custom.Builder(this);
		Typeface t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		// The ids and titles pair up by index, so both arrays must keep the same length and order.
		int[] ids = { R.id.gameweekhistory_title, R.id.gameweeksubtitle, R.id.pointssubtitle, R.id.ranksubtitle };
		String[] titles = { "Transfer History", "Gameweek", "Out", "In" };
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) findViewById(ids[i]);
			tv.setTypeface(t);
			tv.setText(titles[i]);
		}
		ImageView back = (ImageView) findViewById(R.id.playerdetailslmenu);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		transferHistory();
	}

	public void transferHistory() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Only the http scheme on port 80 is registered; the thread-safe manager lets the task's
		// worker thread use the client built here on the main thread.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		httppost = new HttpPost(getString(R.string.transferhistory));
		JSONObject object = new JSONObject();
		try {
			// userid arrives as a String extra and is sent as a JSON number. A non-numeric value
			// throws and is caught below, and the request then has no body.
			object.put("User_ID", Integer.parseInt(getIntent().getExtras().getString("userid")));
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Vender_ID", 1);
			StringEntity se = new StringEntity(object.toString());
			se.setContentType("application/json");
			httppost.setEntity(se);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new TransferHistoryAsync().execute();
	}

	class TransferHistoryAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			builder.setMessage(getResources().getString(R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(Void... v) {
			try {
				HttpResponse httpresponse = client.execute(httppost);
				// The reply is nested as strings, as in {"d":"{\"responseobject\":\"[...]\"}"}.
				// The value of "d" is itself a JSON string holding an object, and that object's
				// "responseobject" is a string holding the array, so each level is parsed again.
				String dataJson = new JSONObject(EntityUtils.toString(httpresponse.getEntity())).getString("d");
				JSONArray response = new JSONArray(new JSONObject(dataJson).getString("responseobject"));
				// A missing key in any row throws, which sends the task to the catch and makes it
				// return null.
				transferData = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < response.length(); i++) {
					JSONObject row = response.getJSONObject(i);
					HashMap<String, String> transfer = new HashMap<String, String>();
					transfer.put("gameweekName", row.getString("GameWeekName"));
					transfer.put("playerOut", row.getString("Player_Out"));
					transfer.put("playerIn", row.getString("Player_In"));
					transferData.add(transfer);
				}
				// The status code is read only after the body has parsed, so a reply that fails to
				// parse yields null rather than its code.
				return String.valueOf(httpresponse.getStatusLine().getStatusCode());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Only an exact "200" binds the list; null or any other code leaves it empty.
			if ("200".equals(result)) {
				ListView l = (ListView) findViewById(R.id.gameweeksdetails);
				// The three keys fill the views named for gameweek name, point and rank, so Out
				// appears in the points column and In in the rank column.
				l.setAdapter(new SimpleAdapter(TransferHistory.this, transferData, R.layout.gameweekhistorylist,
						new String[] { "gameweekName", "playerOut", "playerIn" },
						new int[] { R.id.gameweek_name, R.id.gameweek_point, R.id.gameweek_rank }));
			}
			// Runs on every path, so the non-cancelable dialog never stays up.
			pDialog.dismiss();
		}
	}
}
