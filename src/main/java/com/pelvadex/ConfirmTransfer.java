/*
 * Shows the players going in and out of a squad transfer with their prices. It asks a server
 * whether the transfer may be confirmed, then lets the user confirm it, apply it as a wildcard, go
 * back to edit it, or cancel. onCreate fills the list from the "players" and "price" intent extras
 * and immediately calls checkTransferConfirm. That method and the two action methods each build a
 * new HTTP client and JSON POST into the shared fields client and httppost, then start an
 * AsyncTask that sends it off the UI thread and shows the shared loading dialog pDialog meanwhile.
 * Each reply is parsed twice: the outer JSON's "d" field holds a JSON string whose "success" code
 * decides what happens next.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmTransfer extends Activity {
	private  DisplayMetrics metrics;
	/**
	 * Holds the JSON body of the most recent request; each request method overwrites it before
	 * building the entity.
	 */
	String message="";
	HttpClient client;
	/**
	 * client and httppost are written by the three request methods and read in the tasks'
	 * doInBackground; each method starts its task right after setting them.
	 */
	HttpPost httppost ;
	String result1= "";
	ArrayList<String> listData ;
	/**
	 * Raw body of the last 200 reply, written by whichever task finished parsing most recently.
	 */
	String resultU="";
	Typeface t;
	/**
	 * Parallel to listData: index i is the price of the player at index i, and ListViewBinder
	 * reads both lists with the same position.
	 */
	ArrayList<String> priceData;
	Custom.Builder builder;
	/**
	 * Loading dialog shared by all three tasks; each onPreExecute replaces it with a new one from
	 * builder, so onPause and onPostExecute act on the most recently created dialog.
	 */
	Custom pDialog;
	/**
	 * Applies the Arial font loaded from assets to every label and button. It must run after
	 * setContentView so findViewById finds the views, and it sets t, which the list adapter also
	 * uses for every row.
	 */
	void init()
	{
		t = Typeface.createFromAsset(getAssets(),"fonts/ARIAL.ttf");
		TextView noteLabel= (TextView)findViewById(R.id.confirmtransfer_note);
		TextView inLabel= (TextView)findViewById(R.id.confirmtransfer_in);
		TextView outLabel= (TextView)findViewById(R.id.confirmtransfer_out);
		TextView changeButtonLabel= (TextView)findViewById(R.id.confirmtransfer_changebutton);
		TextView cancelButtonLabel= (TextView)findViewById(R.id.confirmtransfer_cancelbutton);
		TextView wildcardButtonLabel= (TextView)findViewById(R.id.confirmtransfer_wildcardbutton);
		TextView confirmButtonLabel= (TextView)findViewById(R.id.confirmtransfer_confirmbutton);
		TextView messageLabel= (TextView)findViewById(R.id.confirmtransfer_message);
		noteLabel.setTypeface(t);
		inLabel.setTypeface(t);
		outLabel.setTypeface(t);
		changeButtonLabel.setTypeface(t);
		cancelButtonLabel.setTypeface(t);
		wildcardButtonLabel.setTypeface(t);
		confirmButtonLabel.setTypeface(t);
		messageLabel.setTypeface(t);
	}
	/**
	 * Hides the loading dialog if it is still showing when the activity pauses, for example after
	 * a task has started MyTeamActivity.
	 */
	protected void onPause() {
		super.onPause();
		if(pDialog.isShowing())
	        pDialog.dismiss();
}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// The layout must be set before init and before any findViewById below.
	setContentView(R.layout.confirmtransfer);
	// builder must exist before checkTransferConfirm runs, because that call's task uses it in
	// onPreExecute to create the loading dialog.
	builder = new Custom.Builder(this);
	init();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		listData= new ArrayList<String>();
		// The empty list created above is replaced by the intent's list. priceData must be at
		// least as long, since the adapter counts rows by listData and indexes priceData with the
		// same position.
		listData=getIntent().getExtras().getStringArrayList("players");
		priceData = new ArrayList<String>();
		priceData = getIntent().getExtras().getStringArrayList("price");
		final ListView pList = (ListView) findViewById(R.id.confirmtransfer_inoutlistview);
		ListViewBinder bind = new ListViewBinder(this, listData, priceData);
		pList.setAdapter(bind);
		// Asks the server straight away whether this transfer can be confirmed; that task's reply
		// can make the Confirm and Wildcard buttons visible and fill the message label.
		checkTransferConfirm();
		Button cancelButton=(Button)findViewById(R.id.confirmtransfer_cancelbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	Button confirmButton=(Button)findViewById(R.id.confirmtransfer_confirmbutton);
	confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				transferConfirm();
			}
		});
	Button changeButton=(Button)findViewById(R.id.confirmtransfer_changebutton);
	changeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to ManageTransfer with the same user, squad and language so the transfer
				// can be edited, and finishes this screen so Back does not return to the old list.
				Intent i =new Intent(ConfirmTransfer.this,ManageTransfer.class);
				Bundle b=new Bundle();
				b.putString("userid", getIntent().getExtras().getString("userid"));
				b.putString("squadid", getIntent().getExtras().getString("squadid"));
				b.putString("language", getIntent().getExtras().getString("language"));
				i.putExtras(b);
				startActivity(i);
				finish();
				
			}
		});
	Button wildcardButton=(Button)findViewById(R.id.confirmtransfer_wildcardbutton);
	wildcardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				transferWildCard();
			}
		});
	}
	/**
	 * Builds an HTTP/1.1 client with a UTF-8 content charset and a plain http scheme on port 80,
	 * then posts the transfer details to the checkTransfer endpoint through checkTransferAsync.
	 * When no network is found the dialog is shown and the request is still built and started.
	 */
	public void checkTransferConfirm()
	{   
		String staturl = "";
	    if (!haveNetworkConnection()) 
	    {  
	      createNetErrorDialog();
	    }
	    HttpParams httpParameters = new BasicHttpParams();
    	HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
       SchemeRegistry schemeRegistry1 = new SchemeRegistry();
       schemeRegistry1.register(
	   new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
       ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(httpParameters, schemeRegistry1);
       client=new DefaultHttpClient(ccm1,httpParameters);
		staturl=getString(R.string.checkTransfer);
		httppost = new HttpPost(staturl);
		JSONObject object1=new JSONObject();
		try{
			
			// userid and squadid arrive as strings and are sent as JSON numbers. A missing or
			// non-numeric value throws NumberFormatException, which the empty catch swallows, so
			// the object keeps only the keys put before the failure: with userid "abc" the body is
			// "{}".
			object1.put("User_ID",  Integer.parseInt(getIntent().getExtras().getString("userid")));
			object1.put("Squad_ID", Integer.parseInt(getIntent().getExtras().getString("squadid")));
			// Tournament_ID and Vender_ID are fixed at 1 in all three requests.
			object1.put("Tournament_ID", 1);
			// inOutPlayer is passed through from the intent unchanged, as a string.
			object1.put("InOutPlayer", getIntent().getExtras().getString("inOutPlayer"));
			object1.put("Vender_ID", 1);
			object1.put("Language",  getIntent().getExtras().getString("language"));
		}catch(Exception e)
		{
			
		}
		message= object1.toString();
		
		try
		{
			// The catch only covers the encoding exception that StringEntity declares; if it
			// fires, httppost has no entity and is sent without a body.
			StringEntity se1 = new StringEntity(message);
		    se1.setContentType("application/json");
			se1.getContentLength();
	        httppost.setEntity(se1);
		}
		
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// doInBackground never reads the string argument; execute only starts the task.
		checkTransferAsync transferStatus=new checkTransferAsync();
		transferStatus.execute("Ok");
	}
	/**
	 * Sends the same JSON body as checkTransferConfirm, built the same way, to the
	 * saveConfirmTransfer endpoint; confirmTransferAsync opens MyTeamActivity when the server
	 * answers with success code 0.
	 */
	private void transferConfirm()
	{   
		String staturl = "";
	    if (!haveNetworkConnection()) 
	    {  
	      createNetErrorDialog();
	    }
	    HttpParams httpParameters = new BasicHttpParams();
    	HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
       SchemeRegistry schemeRegistry1 = new SchemeRegistry();
       schemeRegistry1.register(
	   new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
       ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(httpParameters, schemeRegistry1);
       client=new DefaultHttpClient(ccm1,httpParameters);
		staturl=getString(R.string.saveConfirmTransfer);
		httppost = new HttpPost(staturl);
		JSONObject object1=new JSONObject();
		try{
			
			object1.put("User_ID", Integer.parseInt(getIntent().getExtras().getString("userid")));
			object1.put("Squad_ID", Integer.parseInt(getIntent().getExtras().getString("squadid")));
			object1.put("Tournament_ID", 1);
			object1.put("InOutPlayer",  getIntent().getExtras().getString("inOutPlayer"));
			object1.put("Vender_ID", 1);
			object1.put("Language",  getIntent().getExtras().getString("language"));
		}catch(Exception e)
		{
			
		}
		message= object1.toString();
		
		try
		{
			StringEntity se1 = new StringEntity(message);
		    se1.setContentType("application/json");
			se1.getContentLength();
	        httppost.setEntity(se1);
		}
		
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		confirmTransferAsync transferStatus=new confirmTransferAsync();
		transferStatus.execute("Ok");
	}
	/**
	 * Sends the same body again to SaveWildCardTransfer. Unlike the other two methods, it logs a
	 * failure while building the JSON instead of ignoring it.
	 */
	private void transferWildCard()
	{   
		String staturl = "";
	    if (!haveNetworkConnection()) 
	    {  
	      createNetErrorDialog();
	    }
	    HttpParams httpParameters = new BasicHttpParams();
    	HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
       SchemeRegistry schemeRegistry1 = new SchemeRegistry();
       schemeRegistry1.register(
	   new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
       ClientConnectionManager ccm1 = new ThreadSafeClientConnManager(httpParameters, schemeRegistry1);
       client=new DefaultHttpClient(ccm1,httpParameters);
		staturl=getString(R.string.SaveWildCardTransfer);
		httppost = new HttpPost(staturl);
		JSONObject object1=new JSONObject();
		try{
			
			object1.put("User_ID", Integer.parseInt(getIntent().getExtras().getString("userid")));
			object1.put("Squad_ID", Integer.parseInt(getIntent().getExtras().getString("squadid")));
			object1.put("Tournament_ID", 1);
			object1.put("InOutPlayer",  getIntent().getExtras().getString("inOutPlayer"));
			object1.put("Vender_ID", 1);
			object1.put("Language",  getIntent().getExtras().getString("language"));
		}catch(Exception e)
		{
			Log.d("at playerstat",e.toString());
		}
		message= object1.toString();
		
		try
		{
			StringEntity se1 = new StringEntity(message);
		    se1.setContentType("application/json");
			se1.getContentLength();
	        httppost.setEntity(se1);
		}
		
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		wildCardTransferAsync transferStatus=new wildCardTransferAsync();
		transferStatus.execute("Ok");
	}
	/**
	 * The dialog cannot be cancelled by Back or an outside tap: Settings opens the system wireless
	 * settings and leaves this activity running, and Cancel finishes it.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You need a network connection to use this application. Please turn on mobile network"
	       + " or Wi-Fi in Settings.").setTitle("Unable to connect")
	       .setCancelable(false)
	       .setPositiveButton("Settings",
	    		   new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	               startActivity(i);
			   }
			}
	              )
	       .setNegativeButton("Cancel",
	    		   new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
			        ConfirmTransfer.this.finish();
			   }
			}
	              );
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Scans every network the ConnectivityManager reports and returns true if any network of type
	 * WIFI or MOBILE is connected. Other types never count, and an empty array gives false.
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
	 * Adapter with one row per player: row pos shows menu.get(pos) and cost.get(pos). getItem
	 * returns null and getItemId returns 0 for every row, so nothing can identify a row through
	 * them.
	 */
	public class ListViewBinder extends BaseAdapter { 
		ArrayList<String> menu;
		ArrayList<String> cost;
		LayoutInflater inflater;
		public ListViewBinder(Activity act, ArrayList<String> map,ArrayList<String> price) {
		this.menu = map;
		this.cost = price;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }
		public int getCount() {

		return menu.size();
		}
		public Object getItem(int position) {
		return null;
		}
		public long getItemId(int position) {
		return 0;
		}
		/**
		 * Recycles rows through ViewHolder. A row is inflated and its two TextViews cached in the
		 * tag only when convertView is null; otherwise the cached holder is reused. Text, typeface
		 * and colour are set on every call because a recycled row still carries the previous row's
		 * values.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View vi = convertView;
		if(convertView == null){
		vi = inflater.inflate(R.layout.confirmtransferlistview,null);
		holder = new ViewHolder();
		holder.tvMenuName = (TextView)vi.findViewById(R.id.inoutlistviewtext);
		holder.tvPrice=(TextView)vi.findViewById(R.id.inoutlistviewprice);
		vi.setTag(holder);
		} else{
		holder = (ViewHolder)vi.getTag(); }
		
			holder.tvMenuName.setText(menu.get(pos)); holder.tvMenuName.setTypeface(t);holder.tvPrice.setText(cost.get(pos));
			holder.tvPrice.setTypeface(t);
			// odd rows are green, even rows red
			if(pos%2!=0)
			{
				holder.tvMenuName.setTextColor(Color.parseColor("#00AA00"));holder.tvPrice.setTextColor(Color.parseColor("#00AA00"));
			}
			else
			{holder.tvMenuName.setTextColor(Color.parseColor("#FF6666"));holder.tvPrice.setTextColor(Color.parseColor("#FF6666"));
		}
	
		return vi;
	}
	/**
	 * Caches the name and price views of one inflated row so getView skips findViewById when a row
	 * is recycled.
	 */
	class ViewHolder {
		TextView tvMenuName,tvPrice;
	}
	} 
	/**
	 * Sends the prepared checkTransfer post and updates the screen from the reply's success code.
	 * Code 0 can reveal the Confirm and/or Wildcard button with a message, and codes -1 to -4 each
	 * show a toast plus the server's message. Any other code, a non-200 status or an exception
	 * leaves the screen unchanged, and onPostExecute dismisses the loading dialog in every case.
	 */
	class checkTransferAsync extends AsyncTask<String, Void, String> {
		String Item1,Item2,Item3;
		@Override
		protected void onPostExecute(String result) {
		pDialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			builder.setMessage("Loading");	
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);
				}
		/**
		 * Runs off the UI thread, so every view change below is posted through runOnUiThread. The
		 * parsed objects are final locals so those Runnables can read them later.
		 */
		protected String doInBackground(final String... u) {
			try
			{
			
			final HttpResponse httpresponse = client.execute(httppost);
				
					// Only a 200 reply is parsed; any other status skips all handling and the task
					// returns null.
					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						resultU = EntityUtils.toString(httpresponse.getEntity());
						JSONObject oneObject = new JSONObject(resultU);
						// The outer object carries the real payload as a JSON string under "d",
						// for example {"d":"{\"success\":\"0\"}"}, so that string is parsed a
						// second time.
						Item1 = oneObject.getString("d");Log.d("Item1",Item1);
						final JSONObject twoObject = new JSONObject(Item1);

						Log.d("two object",twoObject.toString());
						// success is read with getString and compared as text, so a numeric 0 in
						// the reply still becomes "0" and matches.
						Item3 = twoObject.getString("success");
						if(Item3.equals("0")) 
						{
								Item2=twoObject.getString("responseobject");
								// the response object arrives without its enclosing braces
								Item2="{"+Item2+"}";
								Log.d("ITem3",Item3);
								final JSONObject threeObject = new JSONObject(Item2);
								if(threeObject.getString("ConfirmButton_Visible").equals("true"))
						        {
									runOnUiThread(new Runnable() 
						           {
						               public void run() 
						               {
											Button b=(Button)findViewById(R.id.confirmtransfer_confirmbutton);
											b.setVisibility(View.VISIBLE);
											TextView messageTextView = (TextView)findViewById(R.id.confirmtransfer_message);
											try {
												// The server text uses HTML line breaks and
												// non-breaking spaces. These become newlines and
												// plain spaces because setText shows plain text, so
												// "A<br />B" appears as two lines.
												messageTextView.setText(threeObject.getString("ConfirmTransferMessage").replaceAll("<br />", "\n").replaceAll("&nbsp;", " "));
											} catch (JSONException e) {
												e.printStackTrace();
											}
						               }
						           });
								}
								// When both flags are "true", both Runnables run in order and the
								// wildcard message replaces the confirm message in the same label.
								if(threeObject.getString("WildCardButton_Visible").equals("true"))
						        {
									runOnUiThread(new Runnable() 
						           {
						               public void run() 
						               {
						            	   findViewById(R.id.confirmtransfer_wildcardbutton).setVisibility(View.VISIBLE);
											Button b=(Button)findViewById(R.id.confirmtransfer_wildcardbutton);
											b.setVisibility(View.VISIBLE);
											TextView messageTextView = (TextView)findViewById(R.id.confirmtransfer_message);
											try {
												messageTextView.setText(threeObject.getString("TransferWildCardMessage"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											
											
						               }
						           });
								}
							
							
						}
						else if(Item3.equals("-1")) 
						{
							// Codes -1 to -4 each pair a fixed toast with the server's own
							// "message" text in the message label.
							runOnUiThread(new Runnable() 
					           {
					               public void run() 
					               {
					            	   Toast.makeText(getApplicationContext(), "Squad Transfer Data Not Available for Current GameWeek.", Toast.LENGTH_SHORT).show();
										TextView messageTextView = (TextView)findViewById(R.id.confirmtransfer_message);
										
									 	try {
									 		messageTextView.setText(twoObject.getString("message"));
									 	} catch (JSONException e) 
									 	{
									 		e.printStackTrace();
									 	}
									 
									 
					               }
					           });
						}
						else if(Item3.equals("-2")) {
							runOnUiThread(new Runnable() 
					           {
					               public void run() 
					               {
					            	   Toast.makeText(getApplicationContext(), "You do not have money to buy your current set of players. Please remove some and add different players within your allocated budget", Toast.LENGTH_SHORT).show();
					            	   TextView messageTextView = (TextView)findViewById(R.id.confirmtransfer_message);
										
									 	try {
									 		messageTextView.setText(twoObject.getString("message"));
									 	} catch (JSONException e) 
									 	{
									 		e.printStackTrace();
									 	}
									 
									 
					               }
					           });
						}
						else if(Item3.equals("-3")) {
							
							runOnUiThread(new Runnable() 
				           {
				               public void run() 
				               {
				            	   Toast.makeText(getApplicationContext(), "Player Already Present in the team", Toast.LENGTH_SHORT).show();
				            	   
				            	   TextView messageTextView = (TextView)findViewById(R.id.confirmtransfer_message);
									
								 	try {
								 		messageTextView.setText(twoObject.getString("message"));
								 	} catch (JSONException e) 
								 	{
								 		e.printStackTrace();
								 	}
								 
								 
				               }
				           });
							
						}else if(Item3.equals("-4")) {
							
							runOnUiThread(new Runnable() 
				           {
				               public void run() 
				               {
				            	   Toast.makeText(getApplicationContext(), "Select Maximum 4 players from a team", Toast.LENGTH_SHORT).show();
				            	   TextView messageTextView = (TextView)findViewById(R.id.confirmtransfer_message);
								 	try {
								 		messageTextView.setText(twoObject.getString("message"));
								 	} catch (JSONException e) 
								 	{
								 		e.printStackTrace();
								 	}
								 
								 
				               }
				           });
							
						}
				
				
					}
				} 
				
			catch (Exception e) {
				// Network, HTTP and JSON failures are only printed; onPostExecute still dismisses
				// the dialog and the screen stays as it was.
				e.printStackTrace();
			}
			return null;
				}
		}
	/**
	 * Posts the saveConfirmTransfer request and keeps only the success code in Item3. Navigation
	 * happens afterwards in onPostExecute, on the UI thread.
	 */
	class confirmTransferAsync extends AsyncTask<String, Void, String> {
		String Item1,Item2,Item3;
		@Override
		protected void onPreExecute() {
			builder.setMessage("Loading");	
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);
				}
		protected String doInBackground(final String... u) {
			try {
			
			final HttpResponse httpresponse = client.execute(httppost);
				
					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						resultU = EntityUtils.toString(httpresponse.getEntity());
						JSONObject oneObject = new JSONObject(resultU);
						Item1 = oneObject.getString("d");Log.d("Item1",Item1);
						JSONObject twoObject = new JSONObject(Item1);

						Log.d("two object",twoObject.toString());
						Item3 = twoObject.getString("success");
				
				
					}
				} 
				
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
				}
		@Override
		protected void onPostExecute(String result)
		{
			// Item3 stays null when the status is not 200 or parsing fails. Calling equals on the
			// constant keeps that case on the else branch instead of throwing.
			if("0".equals(Item3)) {
				// On success, opens MyTeamActivity with the same user, squad and language. This
				// activity is not finished here, so it stays on the back stack.
				Intent i=new Intent(ConfirmTransfer.this,MyTeamActivity.class);
				Bundle b=new Bundle();
				b.putString("userid", getIntent().getExtras().getString("userid"));
				b.putString("squadid", getIntent().getExtras().getString("squadid"));
				b.putString("language", getIntent().getExtras().getString("language"));
				i.putExtras(b);
				startActivity(i);
				pDialog.dismiss();
				
			}
			else
			{
				pDialog.dismiss();
			}
		}
	}
	/**
	 * Posts the wildcard request and returns Item3 as the task result; onPostExecute reads the
	 * field directly rather than its parameter.
	 */
	class wildCardTransferAsync extends AsyncTask<String, Void, String> {
		String Item1,Item2,Item3;
		
		@Override
		protected void onPreExecute() {
			builder.setMessage("Loading");	
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);
				}
		
		protected String doInBackground(final String... u) {
			try {
			
			final HttpResponse httpresponse = client.execute(httppost);
				
					if (httpresponse.getStatusLine().getStatusCode() == 200) {
						resultU = EntityUtils.toString(httpresponse.getEntity());
						JSONObject oneObject = new JSONObject(resultU);
						Item1 = oneObject.getString("d");Log.d("Item1",Item1);
						JSONObject twoObject = new JSONObject(Item1);

						Log.d("two object",twoObject.toString());
						Item3 = twoObject.getString("success");
						if(Item3.equals("0"))
						{
							builder.setMessage("Loading");	
							pDialog = builder.create();
					        pDialog.show();
					        pDialog.setCancelable(false);
					        pDialog.setCanceledOnTouchOutside(false);
							Intent i=new Intent(ConfirmTransfer.this,MyTeamActivity.class);
							Bundle b=new Bundle();
							b.putString("userid", getIntent().getExtras().getString("userid"));
							b.putString("squadid", getIntent().getExtras().getString("squadid"));
							b.putString("language", getIntent().getExtras().getString("language"));
							i.putExtras(b);
							startActivity(i);
						}
						
					}
				} 
				
			catch (Exception e) {
				e.printStackTrace();
			}
			// Item3 is null here when no 200 reply was parsed, and that value is what
			// onPostExecute receives.
			return Item3;
				}
		@Override
		protected void onPostExecute(String result)
		{
			// Uses the same success test and the same extras for MyTeamActivity as
			// confirmTransferAsync, and the dialog is dismissed on both branches.
			if("0".equals(Item3)) {
				Intent i=new Intent(ConfirmTransfer.this,MyTeamActivity.class);
				Bundle b=new Bundle();
				b.putString("userid", getIntent().getExtras().getString("userid"));
				b.putString("squadid", getIntent().getExtras().getString("squadid"));
				b.putString("language", getIntent().getExtras().getString("language"));
				i.putExtras(b);
				startActivity(i);
				pDialog.dismiss();
			}
			else
			{
				pDialog.dismiss();
			}
		}
	}
	
		
}
