/*
 * Shows a user's points and rank for each gameweek as a list. onCreate checks connectivity, then
 * builds a JSON POST from the user id and language in the launching intent. An AsyncTask sends it
 * off the main thread while a loading dialog is shown. The task parses the nested reply into
 * gameweekData, a list of string maps; the adapter renders that list row by row, and item clicks
 * read it by position to open DetailedGameweekHistory. client and httppost are fields set up in
 * gameweekHistory() and read by the task, so the request must be built before the task runs.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class GameweekHistory extends Activity{
	
	HttpClient client;
	HttpPost httppost;
	String message="";
	String result1 = "";
	String resultU = "";
	Custom pDialog;
	Custom.Builder builder;
	/**
	 * Filled by the background task with one map per gameweek under the keys gameweekid,
	 * gameweekName, gameweekPoint and gameweekRank; the adapter and the click handler share this
	 * same list.
	 */
	ArrayList<HashMap<String, String>> gameweekData;
	HashMap<String, String> gameweekDetails;
	Typeface t;
	
	
	
	/**
	 * Loads the bundled Arial face and applies it to the header texts; it is kept in t because the
	 * adapter's getView also applies it to every row.
	 */
	private void init() {
		t = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		TextView title=(TextView)findViewById(R.id.gameweekhistory_title);
		TextView gameweekSubtitle=(TextView)findViewById(R.id.gameweeksubtitle);
		TextView points=(TextView)findViewById(R.id.pointssubtitle);
		TextView rank=(TextView)findViewById(R.id.ranksubtitle);
		title.setTypeface(t);
		gameweekSubtitle.setTypeface(t);
		points.setTypeface(t);
		rank.setTypeface(t);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameweekhistory);
		
		// The dialog builder and the font from init() have to exist before gameweekHistory()
		// starts the task, since onPreExecute reads builder and getView reads t.
		builder = new Custom.Builder(this);
		
		init();
		gameweekHistory();
		
		ImageView back=(ImageView)findViewById(R.id.playerdetailslmenu);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	/**
	 * A screen destroyed while its request runs (a rotation) closes its loading dialog with it; the
	 * late dismiss in onPostExecute would otherwise hit a window that is no longer attached.
	 */
	@Override
	protected void onDestroy() {
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}
	
	public void gameweekHistory(){
		// Without connected Wi-Fi or mobile data it shows the settings prompt and stops, so no
		// task runs and no loading dialog appears.
		if (!haveNetworkConnection()) {
			createNetErrorDialog();
			return;
		}
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only the http scheme on port 80 is registered with the connection manager, so the URL
		// read from resources is expected to be plain http.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url = getString(R.string.gameweekhistory);
		httppost = new HttpPost(url);
		
		JSONObject object = new JSONObject();
		// Both user fields take the same id, parsed from the userid string extra, so "42" gives
		// 42. If the extras are missing or userid is not a number, put throws, the remaining keys
		// are skipped and the object built so far is still sent.
		try {
			object.put("User_ID", Integer.parseInt(getIntent().getExtras().getString("userid")));
			object.put("Data_UserID", Integer.parseInt(getIntent().getExtras().getString("userid")));
			object.put("Tournament_ID", 1);
			object.put("Language", getIntent().getExtras().getString("language"));	
			object.put("Vender_ID", 1);
		} catch (Exception e) {
			
		}
		message = object.toString();
		try {
			// The JSON text becomes the POST body, labelled application/json.
			StringEntity se = new StringEntity(message);
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		GameweekHistoryAsnyc historyTask = new GameweekHistoryAsnyc();
		historyTask.execute("Ok");
	}

	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								final Intent i = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(i);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								finish();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Counts only networks whose type name is WIFI or MOBILE and that report connected; any other
	 * type, or no networks at all, gives false.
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
	 * Runs the prepared httppost off the main thread and returns the HTTP status as text, which
	 * onPostExecute compares with "200".
	 */
	class GameweekHistoryAsnyc extends AsyncTask<String, Void, String> {
		String statusCode;
		String responseJson;
		String dataJson;

		@Override
		protected void onPreExecute() {
			// Shows a loading dialog that neither back nor an outside tap closes; it is stored in
			// pDialog so onPostExecute and onDestroy can dismiss it.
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
				// The reply nests JSON inside strings: field d holds the text of an object whose
				// responseobject holds the text of an array, so each level is parsed again. A body
				// whose d is {"responseobject":"[{...},{...}]"} yields two maps, with each value
				// read as a string.
				if(httpresponse.getStatusLine().getStatusCode() == 200 ){
					result1 = EntityUtils.toString(httpresponse.getEntity());
					dataJson = new JSONObject(result1).getString("d");
					Log.d("s", dataJson);
					responseJson = new JSONObject(dataJson).getString("responseobject");
					JSONArray response = new JSONArray(responseJson);
					JSONObject gameweekDataa = new JSONObject();
					// A fresh list on each run; an empty array gives an empty list and so an empty
					// screen.
					gameweekData = new ArrayList<HashMap<String,String>>();
					
					for (int i = 0; i < response.length(); i++) {
						gameweekDataa = response.getJSONObject(i);
						gameweekDetails = new HashMap<String, String>();
						gameweekDetails.put("gameweekid" , gameweekDataa.getString("Gameweek_ID"));
						gameweekDetails.put("gameweekName" , gameweekDataa.getString("GameWeekName"));
						gameweekDetails.put("gameweekPoint" , gameweekDataa.getString("GWPoint"));
						gameweekDetails.put("gameweekRank" , gameweekDataa.getString("GWRank"));
						gameweekData.add(gameweekDetails);
					}
					
				}
				// Set only after the parsing above completes; a non-200 reply skips parsing and
				// returns its own code, such as "500", which leaves the list unbound.
				statusCode = String.valueOf(httpresponse.getStatusLine()
						.getStatusCode());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return statusCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// result is null when the request or the parsing failed
			if ("200".equalsIgnoreCase(result)) {
				 // The adapter wraps gameweekData itself, so a row's position is also its index in
				 // the list that the click handler reads.
				 ListView l=(ListView)findViewById(R.id.gameweeksdetails);
                 GameweekHistoryAdapter a=new GameweekHistoryAdapter(GameweekHistory.this,gameweekData);
                 l.setAdapter(a);
                 
                 l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     	
                    	 // Passes on the same userid and language extras this screen was started
                    	 // with, plus the id of the tapped gameweek.
                    	 Intent detailed=new Intent(GameweekHistory.this, DetailedGameweekHistory.class);
                    	 Bundle b=new Bundle();
                    	 b.putString("userid", getIntent().getExtras().getString("userid"));
                    	 b.putString("gameweekid",gameweekData.get(position).get("gameweekid"));
                    	 b.putString("language", getIntent().getExtras().getString("language"));
                    	 detailed.putExtras(b);
                    	 startActivity(detailed);
  					}
                 });
			}
			// Dismissed whatever the status, so the blocking dialog closes once the request ends,
			// whether or not the list was shown.
			pDialog.dismiss();
			
		}
	}
	
	
	/**
	 * Renders each map as a row of name, points and rank. getItem returns null and getItemId
	 * returns 0, so the click handler reads gameweekData by position instead.
	 */
	public class GameweekHistoryAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Activity a;
		List<HashMap<String, String>> menu = null;
		public GameweekHistoryAdapter(Activity act,List<HashMap<String, String>> map) {
			menu = map;
			a = act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return menu.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		ViewHolder holder;
		public View getView(int pos, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// A row is inflated and its three text views cached in a ViewHolder tag only when no
		// recycled view is offered; a recycled row reuses its tagged holder and only gets new text
		// and the font.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.gameweekhistorylist, null);
			  holder = new ViewHolder();
			holder.gameweekname = (TextView) vi.findViewById(R.id.gameweek_name);
			holder.gameweekpoint = (TextView) vi.findViewById(R.id.gameweek_point);
			holder.gameweekrank = (TextView) vi.findViewById(R.id.gameweek_rank);
			
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();
	    holder.gameweekname.setText(menu.get(pos).get("gameweekName"));
	    holder.gameweekname.setTypeface(t);
	    holder.gameweekpoint.setText(menu.get(pos).get("gameweekPoint"));
	    holder.gameweekpoint.setTypeface(t);
	    holder.gameweekrank.setText(menu.get(pos).get("gameweekRank"));
	    holder.gameweekrank.setTypeface(t);
			
		return vi;
		}
		class ViewHolder {
			TextView gameweekname,gameweekpoint,gameweekrank;
			
			
		}

	}

}
