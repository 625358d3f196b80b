/*
 * Fetches a ranking table from a server and shows it as a list. onCreate applies the font, picks a
 * title from the "type" intent extra, and calls globalData. globalData checks connectivity, builds
 * an HTTP client and a POST with a JSON body made from the extras, and then starts
 * GlobalRankingAsnyc. The task shows a blocking progress dialog and runs the request off the main
 * thread. It flattens either response shape into rankingData rows with common keys, and back on
 * the main thread it binds them through RankAdapter. The client, httppost, rankingData and pDialog
 * fields carry state between these steps, so the request must be built before the task runs.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRanking extends Activity {
	
	
	/**
	 * Both are set by globalData and read by the task's doInBackground, so they must be assigned
	 * before execute is called.
	 */
	HttpClient client;
	HttpPost httppost;
	/**
	 * message holds the serialized JSON request body, and result1 holds the raw response text of
	 * the last 200 response.
	 */
	String message = "", result1 = "", resultU = "";
	
	/**
	 * Created in onPreExecute from builder and kept here so that both onPostExecute and onDestroy
	 * can dismiss it.
	 */
	Custom pDialog;
	Custom.Builder builder;
	/**
	 * Loaded once in init and reused by RankAdapter for every row, so init must run before the
	 * list is bound.
	 */
	Typeface typeface;
	
	/**
	 * Applies the bundled font to the header views and sets the title from the type extra. OA, CO,
	 * FC and RR give the global, country, club and private league titles, compared
	 * case-insensitively, and any other type keeps the layout's text. The intent must carry a type
	 * extra, because its value is dereferenced directly.
	 */
	private void init() {
		typeface = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf");
		
		TextView title = (TextView) findViewById(R.id.globalrank_title);
		TextView hash = (TextView) findViewById(R.id.globalrankinghash);
		TextView team = (TextView) findViewById(R.id.globalranking_team_tv);
		TextView manager = (TextView) findViewById(R.id.globalranking_manager_tv);
		TextView gw=(TextView) findViewById(R.id.globalrankingGW);
		TextView tot=(TextView) findViewById(R.id.globalrankingtot);
		
        title.setTypeface(typeface);
        hash.setTypeface(typeface);
        team.setTypeface(typeface);
        manager.setTypeface(typeface);
        gw.setTypeface(typeface);
        tot.setTypeface(typeface);
        
        if (getIntent().getExtras().getString("type").equalsIgnoreCase("OA"))
		{		
        	title.setText(getString(R.string.globalrankingtitle));
        }
        else if (getIntent().getExtras().getString("type").equalsIgnoreCase("CO"))
        {
        	title.setText(getString(R.string.countryrankingtitle));
        }
        else if (getIntent().getExtras().getString("type").equalsIgnoreCase("FC"))
        {
        	title.setText(getString(R.string.clubrankingtitle));
        }
        else if (getIntent().getExtras().getString("type").equalsIgnoreCase("RR"))
        {
        	title.setText(getString(R.string.privateleaguetitle));
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_ranking);
		
		builder = new Custom.Builder(this);
		
		init();
				
		ImageView back = (ImageView) findViewById(R.id.globalranklmenu);
		// The menu image works as a back button by finishing the activity.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		globalData();
	}

	/**
	 * One map per row with the keys rank, team, manager, gw, tot and diff, whichever field names
	 * the server used.
	 */
	ArrayList<HashMap<String, String>> rankingData;
	/**
	 * Holds the row map being built; each row gets a fresh map so the list entries never share
	 * one.
	 */
	HashMap<String, String> rankingDetails;
	
	/**
	 * With no network it shows the settings dialog and returns without starting a request.
	 */
	public void globalData() {
		
		 if (!haveNetworkConnection()) {
				createNetErrorDialog();
				return;
			}

		HttpParams httpParams = new BasicHttpParams();

		// HTTP/1.1 with a UTF-8 content charset; only the http scheme on port 80 is registered, so
		// the endpoint URLs must be plain http.
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		client = new DefaultHttpClient(ccm, httpParams);
		String url;

		// private leagues ("RR") use their own endpoint
		if (getIntent().getExtras().getString("type").equalsIgnoreCase("RR"))
		{
			url=getString(R.string.privateleagueurl);
		}
		else
		{
			url=getString(R.string.publicleagueurl);
		}
		httppost = new HttpPost(url);

		JSONObject object = new JSONObject();

		// Asks for page 1 with 20 rows. PageSize and PageNo go out as strings, while Tournament_ID
		// and Vender_ID are the number 1. The userid extra must parse as an integer: for "abc",
		// parseInt throws before the first put, the exception is swallowed, and the body becomes
		// {}.
		try {
			object.put("User_ID", Integer.parseInt(getIntent().getExtras().getString("userid")));
			object.put("PageSize", "20");
			object.put("Type", getIntent().getExtras().getString("type"));
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Tournament_ID", 1);
			object.put("Vender_ID", 1);
			object.put("ID",  getIntent().getExtras().getString("id"));
			object.put("PageNo","1");
		} catch (Exception e) {
		}

		message = object.toString();

		try {
			StringEntity se = new StringEntity(message);
			// Replaces the entity's content type so that the server reads the body as JSON.
			se.setContentType("application/json");
			se.getContentLength();
			httppost.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The task runs the request off the main thread; its "Ok" argument reaches doInBackground,
		// which does not read it.
		GlobalRankingAsnyc rankingTask = new GlobalRankingAsnyc();
		rankingTask.execute("Ok");
	}
	
	
	@Override
	protected void onDestroy() {
		// a screen destroyed while it loads (a rotation) takes its loading dialog with it
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The dialog can't be cancelled, so the user must choose: Settings opens the wireless settings
	 * screen and leaves this activity open, and Cancel finishes it.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
		       .setTitle("Unable to connect")
		       .setCancelable(false)
		       .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		            	startActivity(i);
		            }
		        })

				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Scans every network the system reports and returns true if any one named WIFI or MOBILE is
	 * connected. For example, Wi-Fi off with mobile data connected still gives true, while other
	 * network types never count.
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
	 * statusCode stays null if the request throws before a status is read, and that null is then
	 * what the task returns.
	 */
	class GlobalRankingAsnyc extends AsyncTask<String, Void, String> {
		String statusCode,dataJson,responseObjectJson;
		
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground; back and outside touches can't
			// dismiss the dialog, so only onPostExecute or onDestroy closes it.
			builder.setMessage(getResources().getString(R.string.progressloading));
			pDialog=builder.create();
			pDialog.show();
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... urls) {
			HttpResponse httpresponse;
			try {
				httpresponse = client.execute(httppost);

				// On any status other than 200, rankingData stays as it was, which is null on
				// first load, and only the code is returned.
				if (httpresponse.getStatusLine().getStatusCode() == 200) {

					// the payload is JSON nested as strings: d -> responseobject
					result1 = EntityUtils.toString(httpresponse.getEntity());
					// d and responseobject hold JSON text rather than nested objects, so each
					// level is read with getString and parsed again.
					dataJson = new JSONObject(result1).getString("d");
					responseObjectJson = new JSONObject(dataJson). getString("responseobject");
					JSONObject responseObject = new JSONObject(responseObjectJson);
					
					// The two endpoints name their row fields differently, and both branches map
					// them onto the same six keys so RankAdapter works with either.
					if (getIntent().getExtras().getString("type").equalsIgnoreCase("RR"))
					{
						JSONArray response = responseObject.getJSONArray("data");
						JSONObject rankingJson = new JSONObject();
						// A fresh list for each response, so a repeated load never appends to old
						// rows.
						rankingData = new ArrayList<HashMap<String, String>>();
						for(int i=0;i<response.length();i++){
							rankingJson = response.getJSONObject(i);
							
							rankingDetails = new HashMap<String, String>();
							rankingDetails.put("rank", rankingJson.getString("Rank"));
							rankingDetails.put("team", rankingJson.getString("TEAM"));
							rankingDetails.put("manager", rankingJson.getString("Manager"));
							rankingDetails.put("gw", rankingJson.getString("GW"));
							rankingDetails.put("tot", rankingJson.getString("TOT"));
							rankingDetails.put("diff", rankingJson.getString("RankDif"));
							rankingData.add(rankingDetails);
							}
					}
					else
					{
						JSONArray response = responseObject.getJSONArray("Data");
						JSONObject rankingJson = new JSONObject();
						rankingData = new ArrayList<HashMap<String, String>>();
						for(int i=0;i<response.length();i++){
							rankingJson = response.getJSONObject(i);
							
							rankingDetails = new HashMap<String, String>();
							rankingDetails.put("rank", rankingJson.getString("Rank"));
							rankingDetails.put("team", rankingJson.getString("SquadName"));
							rankingDetails.put("manager", rankingJson.getString("ManagerName"));
							rankingDetails.put("gw", rankingJson.getString("GWPoints"));
							rankingDetails.put("tot", rankingJson.getString("TotalPoints"));
							rankingDetails.put("diff", rankingJson.getString("RankDiff"));
							rankingData.add(rankingDetails);
							}
					}
				}
				// The status becomes text, for example 200 becomes "200"; onPostExecute receives
				// it but binds the list whatever its value.
				statusCode = httpresponse.getStatusLine().getStatusCode() + "";

				return statusCode;
			} catch (ClientProtocolException e1) {
				// Network and JSON failures are only logged. A JSON error partway through the rows
				// leaves rankingData holding the rows added before it, because the new list is
				// assigned before the loop.
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return statusCode;
		}

		@Override
		protected void onPostExecute(String result) {
			
			pDialog.dismiss();
			
			final ListView list = (ListView) findViewById(R.id.globalranksdetails);
			RankAdapter adapter=new RankAdapter(GlobalRanking.this, rankingData);
			list.setAdapter(adapter);
		
		}
	}
	
	/**
	 * Binds rankingData rows to list rows by position; getItem and getItemId return fixed
	 * placeholder values.
	 */
	public class RankAdapter extends BaseAdapter {

		Activity activity;
		List<HashMap<String, String>> menu;

		LayoutInflater inflater;

		/**
		 * Keeps a reference to the caller's list, so later changes to that list show on the next
		 * redraw.
		 */
		public RankAdapter(Activity act, List<HashMap<String, String>> map) {
			menu=map;
			activity=act;
			inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

	
		public int getCount() {

			// no data when the request failed
			return menu == null ? 0 : menu.size();

		}

		public Object getItem(int position) {

			return null;

		}

		public long getItemId(int position) {

			return 0;
		}

		
		/**
		 * Reuses convertView when the list supplies one, and the ViewHolder in its tag saves the
		 * findViewById lookups for recycled rows.
		 */
		public View getView(int pos, View convertView, ViewGroup parent) {

			View vi = convertView;
			if (vi == null) {
				vi = inflater.inflate(R.layout.globalranking_customlist, null);

				holder = new ViewHolder();
				holder.no = (TextView) vi.findViewById(R.id.textView1);
				holder.team=(TextView) vi.findViewById(R.id.textView2);
				holder.manager=(TextView) vi.findViewById(R.id.textView3);
				holder.gw=(TextView) vi.findViewById(R.id.textView4);
				holder.tot=(TextView) vi.findViewById(R.id.textView5);
				holder.riseFall=(ImageView) vi.findViewById(R.id.imageView1);
				
				vi.setTag(holder);
			} else {

				holder = (ViewHolder) vi.getTag();
			}

			// Fonts and texts are set on every call, because a recycled row still shows the
			// previous row's values.
			holder.no.setTypeface(typeface);
			holder.manager.setTypeface(typeface);
			holder.team.setTypeface(typeface); 
			holder.gw.setTypeface(typeface);
			holder.tot.setTypeface(typeface); 
			holder.no.setText(menu.get(pos).get("rank"));
			holder.team.setText(menu.get(pos).get("team"));
			holder.manager.setText(menu.get(pos).get("manager"));
			holder.gw.setText(menu.get(pos).get("gw"));
			holder.tot.setText(menu.get(pos).get("tot"));
			
			// a negative rank difference means the team dropped
			if(Integer.parseInt(menu.get(pos).get("diff"))<0){
				holder.riseFall.setImageResource(R.drawable.downarrow);
			}else{
				holder.riseFall.setImageResource(R.drawable.uparrow);
			}

			return vi;

		}

		/**
		 * Cached child views of one row, stored as that row's tag.
		 */
		class ViewHolder {

			public TextView no;
			public TextView team;
			public TextView manager;
			public TextView gw;
			public TextView tot;
			public ImageView riseFall;

		}

		/**
		 * Points to the holder of the row currently being bound and is overwritten on every
		 * getView call.
		 */
		ViewHolder holder;
	}

}
