/*
 * Builds a fantasy-squad screen where the user fills fifteen slots in a quilt view with players
 * picked from a sliding list, within a budget that starts at 100 and a cap of four players per
 * club. A touch on a slot is stored in v and fed to a GestureDetector. A single tap sets the
 * position filter from the slot id, makes that slot the exchange target and opens the panel. A
 * list pick then runs exchangePlayers on that slot, and a double tap empties it. The player list
 * comes from a content provider filtered by club, position and max price, sorted by the chosen
 * stat. The club spinner is filled by GetClubs at start-up, and CreateUserSquad posts the finished
 * squad's ids as JSON.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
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

import com.jake.quiltview.Clubs;
import com.jake.quiltview.ManageTransferQuilt;
import com.jake.quiltview.Players;
import com.jake.quiltview.Positions;
import com.squareup.picasso.Picasso;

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

/**
 * Implements OnTouchListener so every slot's raw touches reach this activity, OnGestureListener as
 * the GestureDetector's listener, and OnItemClickListener for the player list.
 */
public class CreateNewTeam extends Activity implements OnItemClickListener,OnGestureListener,
OnTouchListener{
	ListView lv;
	Typeface t;
	/**
	 * Index list handed to the quilt together with the placeholder images in addTestQuilts.
	 */
	public ArrayList<Integer> al;
	HttpClient client;
	Button reset,apply;
	String message="";
	HttpPost httppost;
	String result1="";
	private DisplayMetrics metrics;
	List<String> listClub;
	ArrayList<Clubs> club;
	/**
	 * List of PlayerState objects, created empty when the activity is constructed.
	 */
	ArrayList<PlayerState> plyst=new ArrayList<PlayerState>();
	ArrayList<Positions> position;
	ManageTransferListBinder b1;
	ArrayList<Players> ply;
	public ManageTransferQuilt quiltView;
	List<HashMap<String, String>> playerpointsdata;
	HashMap<String, String> map;
	Spinner SpinnerClub;
	ArrayAdapter<String> adapterClub;
	TextView moneyRemains;
	/**
	 * Scratch value for budget arithmetic, reread from the money TextView before each use.
	 */
	double tempmoney=0;
	/**
	 * The slot view last touched, written by onTouch and by the reset loop; the gesture callbacks
	 * read their slot index from its id.
	 */
	View v;
	/**
	 * Slot chosen by the last single tap; exchangePlayers writes the picked player into it, so a
	 * single tap must come before a list pick.
	 */
	LinearLayout outPlayerLayout;
	String inOutPlayer="";
	/**
	 * Counts successful exchanges; incremented in exchangePlayers.
	 */
	int c=0;	
	GestureDetector gd;
	/**
	 * True while the sliding player panel is open; touch handling, back and list clicks all branch
	 * on it.
	 */
	private boolean isExpanded;
	FrameLayout.LayoutParams slidingPanelParameters;
	private LinearLayout slidingPanel;
	/**
	 * 90% of the screen width, computed in onCreate.
	 */
	private int panelWidth;
	/**
	 * 70% of the screen width; passed to every Expand and Collapse animation.
	 */
	private int rightWidth;
	/**
	 * SQL LIKE pattern for Club_Name; "%" matches every club.
	 */
	String teamSelect="%";
	/**
	 * Provider column used both as the stat shown in each row and as the descending sort key.
	 */
	String specSelect = "Points";
	/**
	 * Upper price limit for the query; 12.5 is the value used for the price spinner's first entry.
	 */
	float valueSelect=(float) 12.5;
	/**
	 * LIKE pattern for Position_Abbreviation; set to GK, DF, MF or FW by a single tap on a slot.
	 */
	String positionSelect="%";
	/**
	 * Row of playerpointsdata that was clicked last; exchangePlayers reads the incoming player
	 * from this row.
	 */
	int posInPlayer;
	int teamSpinnerIndex=0;
	/**
	 * Players per club in the squad, indexed by club id, so ids 0 to 20 fit.
	 */
	private int[] teamCount=new int[21];
	private boolean isStatsLoaded;
	JSONArray teamdetails,playersStats,players_4_u,players_3_u,players_2_u,players_1_u;
	/**
	 * Comma-separated player ids in slot order, rebuilt on each apply click and sent as
	 * Player_IDs.
	 */
	String PlyerIDs="";
	public ImageLoader imageLoader;
	Custom.Builder builder;
	Custom pDialog;
	
	/**
	 * Shows message in the custom toast layout for a long duration; the no-money icon is added
	 * only when the text matches the budget message exactly, ignoring case, so callers must pass
	 * that same wording.
	 */
	protected void getCustomToast(String getMessage) {
		LayoutInflater li = getLayoutInflater();
		  View view = li.inflate(R.layout.custom_toast,
		          (ViewGroup) findViewById(R.id.toast_custom));
		  TextView tv=(TextView)view.findViewById(R.id.tvtoast);
		  tv.setText(getMessage);
		  Toast toast = new Toast(this);
		  toast.setDuration(Toast.LENGTH_LONG);
		  toast.setView(view);
			if(getMessage.equalsIgnoreCase("You Do not have enough Money Remaining"))
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_money, 0, 0, 0);
		toast.show();
		
	}
	
	@Override
	public void onBackPressed() {
		// An open panel is collapsed first, so back closes the panel before it leaves the screen.
		if (isExpanded) {
			isExpanded = false;
			CollapseAnimation collapseAnimation = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f, 0);
		}else{
			// Leaving goes to LoginActivity with the language and gcmdevicekey extras this
			// activity received; getExtras must be non-null here, so the activity must be started
			// with extras.
			Intent home2=new Intent(CreateNewTeam.this,LoginActivity.class);
			Bundle b = new Bundle();
			b.putString("language",getIntent().getExtras().getString("language"));
			b.putString("gcmdevicekey", getIntent().getExtras().getString("gcmdevicekey"));
			home2.putExtras(b);
			startActivity(home2);
			finish();
		}
	}
  
  /**
   * Loads Arial from assets into t and applies it to the header, budget, button and panel labels;
   * it uses findViewById, so it must run after setContentView.
   */
  private void init() {
	  t=Typeface.createFromAsset(getAssets(),"fonts/ARIAL.ttf");
	  TextView tv_createteamtitle=(TextView)findViewById(R.id.createteamtitle);
	  TextView tv_mRemaining=(TextView)findViewById(R.id.mRemaining);
	  TextView cnt_transfermoneyremaining=(TextView)findViewById(R.id.cnt_transfermoneyremaining);
	  Button tv_applybutton=(Button)findViewById(R.id.applybutton);
	  Button tv_createteambutton=(Button)findViewById(R.id.createteambutton);
	
	  tv_createteamtitle.setTypeface(t);
	  tv_mRemaining.setTypeface(t);
	  cnt_transfermoneyremaining.setTypeface(t);
	  tv_applybutton.setTypeface(t);
	  tv_createteambutton.setTypeface(t);
	  	  
	  TextView tv_moneyremain=(TextView)findViewById(R.id.moneyremain);
	  TextView tv_priceremain=(TextView)findViewById(R.id.priceremain);
	  TextView tv_managetransfergoesoutplayer=(TextView)findViewById(R.id.managetransfergoesoutplayer);
	  TextView tv_managetransferteams=(TextView)findViewById(R.id.managetransferteams);
	  
	  tv_moneyremain.setTypeface(t);
	  tv_priceremain.setTypeface(t);
	  tv_managetransfergoesoutplayer.setTypeface(t);
	  tv_managetransferteams.setTypeface(t);
  }
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newusercreateteam);
        
        init();
              
        reset=(Button)findViewById(R.id.createteambutton);
        apply=(Button)findViewById(R.id.applybutton);
    	// Both buttons stay hidden until slots hold players; onItemClick and the tap handlers turn
    	// them on.
    	reset.setVisibility(View.INVISIBLE);
        apply.setVisibility(View.INVISIBLE);
        // Builder for the progress dialog that CreateUserSquad shows while posting.
        builder = new Custom.Builder(this);
        playerpointsdata=new ArrayList<HashMap<String,String>> ();
        ply=new ArrayList<Players>();
        club = new ArrayList<Clubs>();
        listClub=new ArrayList<String>();
        position= new ArrayList<Positions>();
       	SpinnerClub=(Spinner)findViewById(R.id.managetransferteamsspinner);
        lv=(ListView)findViewById(R.id.managetransferpointslistView);
       
        // The loop clears ids 0 to 19.
        for(int i=0;i<20;i++)
        	teamCount[i]=0;
       
        lv.setOnItemClickListener(this);
              
        quiltView=(ManageTransferQuilt)findViewById(R.id.createteamquilt);
        metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams param=quiltView.getLayoutParams();
        // The quilt takes 75% of the screen height, e.g. 1920 px gives 1440 px.
        param.height=(int) (0.75*metrics.heightPixels);
        quiltView.setLayoutParams(param);
        // With a 1080 px wide screen, panelWidth is 972 and rightWidth is 756.
        panelWidth = (int) (metrics.widthPixels * 0.9);
        rightWidth = (int) (metrics.widthPixels * .7);
        // Creates the fifteen placeholder slot images before the slots get their touch listeners
        // below.
        addTestQuilts(19);
      
	    slidingPanel = (LinearLayout) findViewById(R.id.newteampanel);
	    slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
	    // The panel is as wide as the screen; the animations slide it by 70% of its own width.
	    slidingPanelParameters.width = metrics.widthPixels;
	    slidingPanel.setLayoutParams(slidingPanelParameters);
	    
	    // Each slot forwards its touches to onTouch, which records the slot before the gesture
	    // detector handles the event.
	    for (android.widget.LinearLayout image : quiltView.quiltlayout)
	    	image.setOnTouchListener(this);
	    
	    RelativeLayout r=(RelativeLayout)findViewById(R.id.createnewteamheader);
        r.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				
			}
		});
        RelativeLayout layout=(RelativeLayout)findViewById(R.id.createteamlayout);
        // A tap on the main layout closes an open panel; nothing happens while it is closed.
        layout.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (isExpanded) {
					isExpanded = false;
					CollapseAnimation collapseAnimation = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.0f, 
							Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f, 0);
					
				}
			}
		});
        
	    moneyRemains=(TextView)findViewById(R.id.cnt_transfermoneyremaining);
	    // Budget starts at 100; all budget arithmetic parses this text back into a double.
	    moneyRemains.setText("100");
	    // This activity is the detector's gesture listener; the double-tap listener set next does
	    // the slot work.
	    gd = new GestureDetector(this);
    	
    	gd.setOnDoubleTapListener(new OnDoubleTapListener() {
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Shows what the budget would be if the tapped slot's player were sold: current
				// money plus the slot value, rounded to two decimals, e.g. 3.5 + 6.0 gives 9.5.
				TextView type=(TextView)findViewById(R.id.managetransferteams);
				
				TextView transferMoney=(TextView)findViewById(R.id.priceremain);
				transferMoney.setText(""+ Math.round(
						((Double.parseDouble(""+moneyRemains.getText())
						+ quiltView.playerValue[v.getId()-1])*100))/100.0d);

				TextView createteamgoesoutplayer=(TextView)findViewById(R.id.managetransfergoesoutplayer);
				LinearLayout playerLayout=(LinearLayout)v;
		    
						// Slot ids map to positions: 1-2 GK, 3-7 DF, 8-12 MF, 13-15 FW, a 2-5-5-3
						// squad; any other id keeps the previous positionSelect.
						switch (playerLayout.getId()) {
						case 1:
						case 2:
							positionSelect="GK";
							type.setText(getString(R.string.goalkeeperslabel));
							break;

						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
							positionSelect="DF";
							type.setText(getString(R.string.defenderslabel));
							break;

						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
							positionSelect="MF";
							type.setText(getString(R.string.midfielderslabel));
							break;

						case 13:
						case 14:
						case 15:
							positionSelect="FW";
							type.setText(getString(R.string.forwardslabel));
							break;
						}

						// On opening, the list is requeried so it shows only players of the tapped
						// slot's position.
						if (!isExpanded) {
							isExpanded = true;		
							retrievePlayers();
							ExpandAnimation expandAnimation = new ExpandAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,
									Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,0.0f);

						} else {
							isExpanded = false;
	
							CollapseAnimation collapseAnimation = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.0f, 
									Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f, 0);
						}
						
						LinearLayout playerGo=(LinearLayout)v;
						// Child 1 is the slot label, written by exchangePlayers as name, newline,
						// then the value in parentheses.
						TextView newPlayer=(TextView) playerGo.getChildAt(1);
						// An empty name marks an empty slot, so the out line is cleared.
						if(quiltView.name[v.getId()-1].equalsIgnoreCase(""))
							createteamgoesoutplayer.setText("");
						else{
							String temp="";
							// The label ends in "\n(6.5)", six characters for a value below 10, or
							// "\n(10.5)", seven characters for 10 and above, so cutting that many
							// leaves the name alone.
							if(quiltView.playerValue[v.getId()-1]<10)
								temp="Out : "+newPlayer.getText().subSequence(0, newPlayer.getText().length()-6);
							else
								temp="Out : "+newPlayer.getText().subSequence(0, newPlayer.getText().length()-7);
							// Adds a two-letter code chosen by the slot's club id, then the price
							// and position; club ids with no case add nothing after the name.
							switch (quiltView.ClubId[v.getId()-1]) {
							case 1:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AN    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AN    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;
								break;
							case 2:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AI    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AI    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;
								break;
							case 3:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AH    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AH    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;	
								break;
							case 5:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AE    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AE    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 6:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AS    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AS    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 8:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AR    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AR    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 9:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AH    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AH    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 11:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    NA    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    NA    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;	
								break;
							case 12:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AF    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AF    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 13:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    FA    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    FA    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 14:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    AT    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    AT    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 17:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    SH    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    SH    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 18:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    ND    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    ND    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							case 19:
								if(quiltView.playerValue[v.getId()-1]<10)
									temp+="    OB    "+newPlayer.getText().subSequence(newPlayer.getText().length()-4, newPlayer.getText().length()-1)+"    "+positionSelect;
								else
									temp+="    OB    "+newPlayer.getText().subSequence(newPlayer.getText().length()-5, newPlayer.getText().length()-1)+"    "+positionSelect;		
								break;
							default:
								break;
							}
							createteamgoesoutplayer.setText(temp);
						}
					
									// Makes the tapped slot the target of the next list pick.
									outPlayerLayout=(LinearLayout)v;
									return true;
							   }
			
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
					// Refunds the slot's value to the budget and rounds to two decimals, e.g. 2.5
					// + 7.0 gives 9.5.
					tempmoney=Double.parseDouble(""+moneyRemains.getText());
					tempmoney+=quiltView.playerValue[v.getId()-1];
					tempmoney=Math.round(tempmoney*100d)/100d;
					moneyRemains.setText(tempmoney+"");
					LinearLayout resetLayout=(LinearLayout)v;
					// Rebuilds the slot as the placeholder jersey with a "(0.0)" label, the same
					// look addTestQuilts starts with.
					resetLayout.removeAllViews();
					quiltView.qimages.get(v.getId()-1).setImageResource(R.drawable.jersey_loader);
					resetLayout.addView(quiltView.qimages.get(v.getId()-1));
					TextView t = new TextView(CreateNewTeam.this);
					// Screens wider than 480 px get 10 sp text, others 8 sp.
					if(metrics.widthPixels>480)
						t.setTextSize(10f);
					else
						t.setTextSize(8f);
					t.setGravity(Gravity.CENTER_HORIZONTAL);
					t.setTypeface(CreateNewTeam.this.t);
					t.setTextColor(Color.WHITE);
					t.setText("\n(0.0)");
					resetLayout.addView(t);
					
					quiltView.name[v.getId()-1]="";
					quiltView.playerValue[v.getId()-1]=0.0;
					quiltView.playerId[v.getId()-1] = "";
					// The emptied slot releases its player's club.
					teamCount[quiltView.ClubId[v.getId()-1]]--;
					quiltView.ClubId[v.getId()-1]=0;
					// A slot is now empty, so the squad cannot be applied.
					apply.setVisibility(View.INVISIBLE);
					int i=0;
					// Reset stays visible if any slot still holds a name; the loop ends at 15 only
					// when all are empty.
					for(i=0;i<15;i++)
					{
						if(!quiltView.name[i].equals(""))
						{
							reset.setVisibility(View.VISIBLE);
							break;
						}
					}
					if(i==15)
					{
						reset.setVisibility(View.INVISIBLE);
					}
					return true;
		}
	});
    	
    	SpinnerClub.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
						// Position 0 is "All Teams", which GetClubs adds first, so it maps to the
						// "%" wildcard; other positions use the club name text as the LIKE
						// pattern.
						if(pos==0)
						{
							teamSelect="%";
						}
						else
						{
							retreiveTeamPlayer ((String)parent.getItemAtPosition(pos));
						}
						retrievePlayers();
						teamSpinnerIndex=pos;
						
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
		
			}

			private void retreiveTeamPlayer(String s) {
					teamSelect = s;
					}
			});
    	
    	Spinner specSpinner = (Spinner) findViewById(R.id.managetransferpointsspinner);
    	specSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
							// Maps the spinner position to a provider column name; position 0 and
							// any unlisted position fall back to Points.
							setSpec(pos);
							retrievePlayers();
		}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
		
			}

			private void setSpec(int pos) {
						switch (pos) {
							case 1:
								specSelect="Points";
								break;
							case 2:
								specSelect="Goal";
								break;
							case 3:
								specSelect="Points_Per_Gameweek";
								break;
							case 4:
								specSelect="Yellow_Card";
								break;
							case 5:
								specSelect="Red_Card";
								break;
							case 6:
								specSelect="Save";
								break;
							case 7:
								specSelect="Best_Player";
								break;
							case 8:
								specSelect="Own_Goal";
								break;
							case 9:
								specSelect="Price_Rise";
								break;
							case 10:
								specSelect="Price_Fall";
								break;	
							case 11:
								specSelect="Points_Per_Game";
								break;	
							case 12:
								specSelect="Transfers_In";
								break;	
							case 13:
								specSelect="Transfers_Out";
								break;	
							case 14:
								specSelect="Minutes_Played";
								break;	
							case 15:
								specSelect="Goals_Conceded";
								break;	
							case 16:
								specSelect="Clean_Sheet";
								break;	
							case 17:
								specSelect="Penalty_Missed";
								break;	
							case 18:
								specSelect="Penalty_Saved";
								break;
							case 19:
								specSelect="Transfers_In_Gameweek";
								break;
							case 20:
								specSelect="Transfers_Out_Gameweek";
								break;	
							default:
								specSelect="Points";
							}	
				}
		});
    	
    	
    	Spinner valueSpinner = (Spinner) findViewById(R.id.managetransferpricerangespinner);
    	valueSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Position 0 means the 12.5 cap; other entries are parsed as floats, so their text
				// must be numeric or parseFloat throws.
				if(pos==0)
				{
					valueSelect=(float) 12.5;
				}
				else
				{
					retreiveValuePlayer((String)parent.getItemAtPosition(pos));
				}
				retrievePlayers();
		}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			private void retreiveValuePlayer(String s) {
				valueSelect=Float.parseFloat(s);
				}
		});
    	// Both views use the custom typeface; getDropDownView also calls super.getView, so
    	// drop-down rows use the same item layout as the closed spinner.
    	ArrayAdapter<String> adapterSpecValue = new ArrayAdapter<String>(getApplicationContext(),
    			 R.layout.textcolorspinneritem,getResources().getStringArray(R.array.PlayerPriceValue)) {
    		 
    	    public View getView(int position, View convertView, ViewGroup parent) {
    	        // Cast the spinner collapsed item (non-popup item) as a text view 
    	        View v = super.getView(position, convertView, parent);
    	        			((TextView) v).setTypeface(t);
    	        return v;
    	    }
    	 
    	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	        View v =super.getView(position, convertView, parent);
    	        			((TextView) v).setTypeface(t);
    	        return v;
    	    }   
    	};
    	valueSpinner.setAdapter(adapterSpecValue);
    	
    	ArrayAdapter<String> adapterSpec = new ArrayAdapter<String>(getApplicationContext(),
    			 R.layout.textcolorspinneritem,getResources().getStringArray(R.array.PlayerStats)) {
    	    public View getView(int position, View convertView, ViewGroup parent) {
    	        // Cast the spinner collapsed item (non-popup item) as a text view 
    	        View v = super.getView(position, convertView, parent);
    	        			((TextView) v).setTypeface(t);
    	        return v;
    	    }
    	 
    	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	        View v =super.getView(position, convertView, parent);
    	        		((TextView) v).setTypeface(t);
    	        return v;
    	    }   
    	};
    	specSpinner.setAdapter(adapterSpec);
    	   	
    	
    	// Starts the asynchronous club load; the club spinner gets its adapter only in
    	// GetClubs.onPostExecute.
    	getAllClubs();    	

    	apply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// start from an empty list so repeated clicks do not duplicate ids
				PlyerIDs="";
				// added becomes 1 when an empty slot stops the loop, which blocks the request
				// below.
				int added=0;
				// Ids are joined in slot order, e.g. "12", "7" and "30" become "12,7,30".
				for(int i=0;i<15;i++)
				{
					if(quiltView.playerId[i].equals(""))
					{
						Toast.makeText(getApplicationContext(), "Incomplete Team", Toast.LENGTH_SHORT).show();
						added=1;
						break;
					}
					else
					{
						if(PlyerIDs.length()>0)
							PlyerIDs=PlyerIDs+","+quiltView.playerId[i];
						else 
							PlyerIDs=quiltView.playerId[i];
					}
				}
				if(added==0)
				{
					// Without network, a dialog is shown and nothing is posted.
					if(!haveNetworkConnection())
					{
						createNetErrorDialog();
						return;
					}
					// Builds a plain HTTP client on port 80 with HTTP/1.1 and UTF-8 content
					// charset; client and httppost are fields that CreateUserSquad reads on its
					// background thread, so they must be set before execute.
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	
					SchemeRegistry schemeRegistry = new SchemeRegistry();
					schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    
					ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
					client = new DefaultHttpClient(ccm, params);
					String url=getString(R.string.createusersquad);					
					httppost=new HttpPost(url);
					JSONObject object = new JSONObject();
					  try {
							// userid and squadid extras are parsed as ints; if one is missing or
							// not numeric, the exception is swallowed and the remaining puts in
							// this block are skipped.
							object.put("User_ID",Integer.parseInt(getIntent().getExtras().getString("userid")));
							object.put("Squad_ID", Integer.parseInt(getIntent().getExtras().getString("squadid")));
							object.put("Player_IDs", PlyerIDs);
							object.put("Vender_ID", 1);
							object.put("Language", getIntent().getExtras().getString("language"));
					  }
					  catch (Exception ex) {
					  }
					  message = object.toString();
					  try {
								StringEntity se = new StringEntity(message);
								se.setContentType("application/json");
								se.getContentLength();
								httppost.setEntity(se);
								
					  }catch(UnsupportedEncodingException e){
								e.printStackTrace();
					  }
							 
					  // The task posts the request built above and opens MyTeamActivity on
					  // success.
					  CreateUserSquad createUserSquadStatus=new CreateUserSquad();
					  createUserSquadStatus.execute(new String[]{"Ok"});	
				}
			}
		});
    	
    	reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
	
				// Clears ids 0 to 19, then each slot refunds its value, so the budget returns to
				// its total, e.g. 2.5 left plus 97.5 in slots gives 100.0.
				for(int i=0;i<20;i++)
		        	teamCount[i]=0;
				for(int k=0;k<15;k++)
				{
					// Writes the shared field v, so after the loop v points at the last slot.
					v=quiltView.quiltlayout.get(k);
					
					tempmoney=Double.parseDouble(""+moneyRemains.getText());
					tempmoney+=quiltView.playerValue[v.getId()-1];
					tempmoney=Math.round(tempmoney*100d)/100d;
					moneyRemains.setText(tempmoney+"");
					LinearLayout resetLayout=(LinearLayout)v;
					resetLayout.removeAllViews();
					quiltView.qimages.get(v.getId()-1).setImageResource(R.drawable.jersey_loader);
					resetLayout.addView(quiltView.qimages.get(v.getId()-1));
					TextView t = new TextView(CreateNewTeam.this);
					// Large screens get 13 sp, normal screens 10.5 sp at xxhigh density and 8.5 sp
					// otherwise; other sizes keep the default size.
					if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
						t.setTextSize(13f);
					else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
						if(metrics.densityDpi==DisplayMetrics.DENSITY_XXHIGH)
							t.setTextSize(10.5f);
						else
							t.setTextSize(8.5f);
							
					}
					t.setGravity(Gravity.CENTER_HORIZONTAL);
					t.setTypeface(CreateNewTeam.this.t);
					t.setTextColor(Color.WHITE);
					t.setText("\n(0.0)");
					resetLayout.addView(t);
					
					quiltView.name[v.getId()-1]="";
					quiltView.playerValue[v.getId()-1]=0.0;
					quiltView.playerId[v.getId()-1]="";
					quiltView.ClubId[v.getId()-1]=0;
				}
				
				// Every slot is now empty, so both buttons are hidden.
				reset.setVisibility(View.INVISIBLE);
				apply.setVisibility(View.INVISIBLE);
					}
			});
    }
    
    /**
     * Creates fifteen semi-transparent placeholder jerseys and hands them, an empty player list,
     * the index list and the screen metrics to the quilt.
     */
    public void addTestQuilts(int num) {
    	this.al=new ArrayList<Integer>();
            al.add(0);
            al.add(2);
            al.add(4);
            al.add(15);
            al.add(19);
  
    	ArrayList<ImageView> images = new ArrayList<ImageView>();
    	ply=new ArrayList<Players>();
        for (int i = 0; i < 15; ++i) {

            ImageView image = new ImageView(this);
            image.setScaleType(ScaleType.CENTER_CROP);
            image.setAlpha(.4f);
            image.setImageResource(R.drawable.jersey_loader);
            images.add(image);
        }
        quiltView.addPatchImages(images,ply,al,metrics,getAssets());
    }
    
    void setTransferPlayers()
    {
	    // Rebinds the list to the current query results; the binder also receives the position
	    // filter.
	    ManageTransferListBinder b1=new ManageTransferListBinder(this,playerpointsdata,positionSelect,getAssets());
	    b1.notifyDataSetChanged();
		lv.setAdapter(b1);
    }
    
    /**
     * Replaces playerpointsdata with the provider rows that match the club, position and price
     * filters, sorted by the chosen stat in descending order, then rebinds the list.
     */
    public void retrievePlayers(){
		
		 ContentResolver contentProvider = getContentResolver();
		 Uri u=Uri.parse("content://com.pelvadex/Player");
		 playerpointsdata=new ArrayList<HashMap<String,String>>();
		 int i=0;
		 // Example: "%", 12.5, "GK" and "Goal" give the filter Club_Name like '%' and Value<=12.5
		 // and Position_Abbreviation like 'GK', ordered by Goal desc; the club name is escaped,
		 // while the position is quoted directly.
		 Cursor c = contentProvider.query(u,new String[]{"Player_Name","Club_Abbreviation","Value","Game_Jersey","Player_ID","Game_GK_Jersey",specSelect,"Club_ID"},"Club_Name like "+DatabaseUtils.sqlEscapeString(teamSelect)+" and Value<="+valueSelect+" and Position_Abbreviation like '"+positionSelect+"'",null,specSelect+" desc");
		 if(c!=null)
		 {
			// moveToNext drives the loop and returns false after the last row or on an empty
			// result.
			for(c.isBeforeFirst();c.moveToNext();){
				
				map=new HashMap<String, String>();
				map.put("Player_Name",c.getString(0));
				map.put("Club_Abbreviation",c.getString(1) );
				map.put("Value",c.getString(2) );
				map.put("Game_Jersey",c.getString(3) );
				map.put("id",c.getString(4) );
				map.put("gk",c.getString(5));
				// The chosen stat's value is stored under "spec" whatever column it is.
				map.put("spec",c.getString(6) );
				map.put("clubid",c.getString(7) );
				i++;
				playerpointsdata.add(map);
			}
		}
		 c.close();
		 setTransferPlayers();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		Object o=lv.getItemAtPosition(pos);
		RelativeLayout layout=(RelativeLayout)view;
		posInPlayer=pos;
		
		if (!isExpanded) {
			isExpanded = true;
		    setTransferPlayers();
			ExpandAnimation expandAnimation = new ExpandAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,0.0f);

		} else {
			isExpanded = false;
			// The clicked row's Value is the incoming price; exchangePlayers reads the rest of the
			// row through posInPlayer, set above.
			exchangePlayers(playerpointsdata.get(pos).get("Value"));
			CollapseAnimation collapseAnimation = new CollapseAnimation(slidingPanel,rightWidth, Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f, 0);
		}
		int i=0;
		// Stops at the first empty slot; i reaches 15 only when all fifteen are filled, which is
		// the only case that shows apply.
		for(i=0;i<15;i++)
		{
			if(!quiltView.name[i].equals(""))
				continue;
			else
				break;
		}
		if(i==15)
		{
			apply.setVisibility(View.VISIBLE);
		}
		else
			apply.setVisibility(View.INVISIBLE);
		
		for(i=0;i<15;i++)
		{
			if(!quiltView.name[i].equals(""))
			{
				reset.setVisibility(View.VISIBLE);
				break;
			}
		}
		if(i==15)
		{
			reset.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	/**
	 * Checks three rules: the club has fewer than four players, the budget after the swap is not
	 * negative, and the name is not already in the squad. Each failure shows a toast, and the swap
	 * runs only when all three pass.
	 */
	private void exchangePlayers(String s) {
		TextView moneyRemains=(TextView)findViewById(R.id.cnt_transfermoneyremaining);
		tempmoney=Double.parseDouble(""+moneyRemains.getText());
		int confirm=0;
		// The club id indexes teamCount directly, so it must lie between 0 and 20.
		int clubId=Integer.parseInt(playerpointsdata.get(posInPlayer).get("clubid"));
		if(teamCount[clubId]>3)
		{
			getCustomToast("Maximum 4 Players from a Team can be selected");
		}
		
		// Budget after the swap is money plus the outgoing value minus the incoming price, e.g.
		// 1.5 + 5.0 - 6.0 = 0.5 passes, while 1.5 + 5.0 - 7.0 = -0.5 fails.
		if(tempmoney+quiltView.playerValue[outPlayerLayout.getId()-1]-Double.parseDouble(playerpointsdata.get(posInPlayer).get("Value"))<0)
		{
			getCustomToast("You Do not have enough Money Remaining");
		}
		for(int i=0;i<15;i++)
		{
			// Duplicates are detected by player name, not id.
			if(quiltView.name[i].equals(playerpointsdata.get(posInPlayer).get("Player_Name")))
			{
				confirm=1;
				break;
			}
		}
		
		if(confirm==1)
		{
			getCustomToast("Player Already in Team");
		}
		if(confirm==0 && teamCount[clubId]<4 && tempmoney+quiltView.playerValue[outPlayerLayout.getId()-1]-Double.parseDouble(playerpointsdata.get(posInPlayer).get("Value"))>=0)
		{
	
			// The image is 75% of a fifth of the width by 40% of a fifth of the height, e.g. 162
			// by 153 px on a 1080 by 1920 screen.
			FrameLayout.LayoutParams param =new FrameLayout.LayoutParams((int) ((metrics.widthPixels/5)*0.75), (int) ((metrics.heightPixels/5)*0.4)); 
			outPlayerLayout.removeAllViews();
			ImageView image=new ImageView(this);
			image.setScaleType(ScaleType.CENTER_CROP);
			image.setLayoutParams(param);
			imageLoader = new ImageLoader(this);
			// Slots 1 and 2 are goalkeeper slots, so they load the goalkeeper jersey URL.
			if(outPlayerLayout.getId()==1 || outPlayerLayout.getId()==2 )
				Picasso.with(this).load(playerpointsdata.get(posInPlayer).get("gk")).into(image);
			else
				Picasso.with(this).load(playerpointsdata.get(posInPlayer).get("Game_Jersey")).into(image);
			image.setLayoutParams(param);
			outPlayerLayout.addView(image);
			outPlayerLayout.setOrientation(LinearLayout.VERTICAL);
			TextView et = new TextView(this);
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				et.setTextSize(12f);
			else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
				if(metrics.densityDpi==DisplayMetrics.DENSITY_XXHIGH)
					et.setTextSize(10.5f);
				else
					et.setTextSize(8.5f);
					
			}
			et.setGravity(Gravity.CENTER_HORIZONTAL);
			et.setEms(0);
			et.setTextColor(Color.WHITE);
			et.setTypeface(t);
			outPlayerLayout.addView(et);
			
			tempmoney=Double.parseDouble(""+moneyRemains.getText());
			// s is the incoming price passed in by onItemClick.
			tempmoney+=quiltView.playerValue[outPlayerLayout.getId()-1]-Double.parseDouble(s);
			c++;
			quiltView.name[outPlayerLayout.getId()-1]=playerpointsdata.get(posInPlayer).get("Player_Name");
			quiltView.playerValue[outPlayerLayout.getId()-1]=Double.parseDouble(s);
			// This label format is what the single-tap handler cuts apart by character count.
			et.setText(playerpointsdata.get(posInPlayer).get("Player_Name")+"\n"+"("+quiltView.playerValue[outPlayerLayout.getId()-1]+")");			
			// Removes the outgoing player's club from the counts before the switch adds the
			// incoming club; club ids without a case leave the slot's ClubId unchanged.
			teamCount[quiltView.ClubId[outPlayerLayout.getId()-1]]=teamCount[quiltView.ClubId[outPlayerLayout.getId()-1]]-1;
			switch (clubId) {
	    		case 1:
	    			teamCount[1]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=1;
	    			break;
	    		
	    		case 2:
	    			teamCount[2]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=2;
	    			break;
		    	
	    		case 3:
	    			teamCount[3]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=3;
		    		break;
		    	
	    		case 5:
	    			teamCount[5]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=5;
	    			break;
		    	
	    		case 6:
	    			teamCount[6]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=6;
	    			break;
		    	
	    		case 8:
	    			teamCount[8]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=8;
	    			break;
		    	
	    		case 9:
	    			teamCount[9]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=9;
		    		break;
		    	
	    		case 11:
	    			teamCount[11]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=11;
	    			break;
		    	
	    		case 12:
	    			teamCount[12]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=12;
	    			break;
		    	
	    		case 13:
	    			teamCount[13]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=13;
	    			break;
		    	
	    		case 14:
	    			teamCount[14]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=14;
		    		break;
		    	
	    		case 17:
	    			teamCount[17]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=17;
	    			break;
		    	
	    		case 18:
	    			teamCount[18]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=18;
	    			break;
		    	
	    		case 19:
	    			teamCount[19]+=1;
	    			quiltView.ClubId[outPlayerLayout.getId()-1]=19;
	    			break;		    	
	    		}
			
			quiltView.playerId[outPlayerLayout.getId()-1] = playerpointsdata.get(posInPlayer).get("id");
			// Rounds to two decimals, e.g. 0.30000000000000004 becomes 0.3.
			tempmoney=Math.round(tempmoney*100d)/100d;
			moneyRemains.setText(tempmoney+"");
		
		}
	}
    
    /**
     * Returns 13 for large screens, 10 for normal, 8 for small and 15 for any other size; the
     * density checks inside each branch return the same value.
     */
    float textSizeFromScreenSize(){
		DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int densityDpi=metrics.densityDpi;
    	if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    		return 13f;
    	else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
    		return 10.0f;
    	}
    	else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
    		if (densityDpi==DisplayMetrics.DENSITY_HIGH)
				return 8f;
		    else if (densityDpi==DisplayMetrics.DENSITY_MEDIUM)
    			return 8f;
		    else if (densityDpi==DisplayMetrics.DENSITY_LOW)
    			return 8f;
    		else
    			return 8f;
    	}
    	else{
    		if (densityDpi==DisplayMetrics.DENSITY_HIGH)
    			return 15f;
		    else if (densityDpi==DisplayMetrics.DENSITY_MEDIUM)
    			return 15f;
		    else if (densityDpi==DisplayMetrics.DENSITY_LOW)
    			return 15f;
    		else
    			return 15f;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records which slot was touched before the detector runs, because the gesture callbacks
		// read the slot only from v.
		this.v=v;
		onTouchEvent(event);
		// Returning true keeps the slot receiving the rest of the gesture, even though onDown
		// returns false.
		return true;
	}
	
	   @Override
	public boolean onTouchEvent(MotionEvent event) {
		   // Gestures are handled only while the panel is closed; while it is open, slot touches
		   // are consumed without changing the target slot.
		   if(!isExpanded)
			    return gd.onTouchEvent(event);
		   else
			   return true;
	}
	
	/**
	 * The OnGestureListener callbacks here do nothing; taps are handled by the double-tap listener
	 * set in onCreate.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Builds a request carrying Vender_ID and Language and runs GetClubs; it shares the client and
	 * httppost fields with the apply path.
	 */
	public void getAllClubs(){
  	if(!haveNetworkConnection())
		{
			createNetErrorDialog();
		}
		// Execution reaches this point even when the network dialog has just been shown.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		String url=getString(R.string.getallclubs);
		httppost=new HttpPost(url);
		JSONObject object = new JSONObject();
		  try {
			object.put("Vender_ID", 1);
			object.put("Language", getIntent().getExtras().getString("language"));
		  }
		  catch (Exception ex) {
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
		 
		GetClubs Status=new GetClubs();
		Status.execute(new String[]{"Ok"});
	}
	
	/**
	 * The dialog cannot be dismissed by back; Settings opens the wireless settings, while Cancel
	 * finishes this activity.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
							}
						}
				)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}
				);
		AlertDialog alert = builder.create();
		alert.show();
	}
	

	/**
	 * True when any network whose type name is WIFI or MOBILE, ignoring case, reports connected.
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
	 * Posts the club request off the UI thread. The body's "d" field is itself a JSON string
	 * holding success and responseobject, and responseobject is parsed as an array of clubs.
	 */
	public class GetClubs extends AsyncTask<String, Void, String>{
		
		String Item1,Item2,Item3;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			 try{
			 HttpResponse httpresponse=client.execute(httppost);
			 if(httpresponse.getStatusLine().getStatusCode() == 200){    
				 result1=EntityUtils.toString(httpresponse.getEntity());
			
					// The response is nested: "d" holds JSON text that has to be parsed a second
					// time.
					Item1 = new JSONObject(result1).getString("d");
					JSONObject twoObject=new JSONObject(Item1);
					Item2=twoObject.getString("success");
					Item3=twoObject.getString("responseobject");
					Item3.substring(1,Item3.length()-1);
					JSONArray ar=new JSONArray(Item3); 
					// "All Teams" goes first, so spinner position 0 matches the wildcard case in
					// the club listener.
					listClub.add("All Teams");
				 for(int i=0;i< ar.length(); i++) 
				 {
					 Clubs c1=new Clubs();
					 c1.setClub_ID(ar.getJSONObject(i).getString("Club_ID"));
					 c1.setClub_NAME(ar.getJSONObject(i).getString("Club_Name"));
					 club.add(c1);
					 listClub.add(c1.getClub_NAME());
					
				 }}
				 else
					 runOnUiThread(new Runnable() {
						 public void run() {
							 new AlertDialog.Builder(CreateNewTeam.this).setTitle("Alert")
								.setMessage( "No data received from server")
								.setPositiveButton("OK",null).show();
						 }
					 });
		  	}
			catch(ClientProtocolException e){
						e.printStackTrace();
			}
			catch(IOException e){
				e.printStackTrace();
			}catch(JSONException e){
				e.printStackTrace();
			}
			// Returns the success string, or null if the status was not 200 or parsing failed.
			return Item2;
		}

		@Override
		protected void onPostExecute(String result) {
			 		// The adapter is built whatever the result, so after a failure the spinner
			 		// shows only the entries added before the failure.
			 		adapterClub = new ArrayAdapter<String>(getApplicationContext(),
						 R.layout.textcolorspinneritem,listClub) {
						 
				    	    public View getView(int position, View convertView, ViewGroup parent) {
				    	        View v = super.getView(position, convertView, parent);
				    	        			((TextView) v).setTypeface(t);
				    	        return v;
				    	    }
				    	 
				    	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
				    	        View v =super.getView(position, convertView, parent);
				    	        			((TextView) v).setTypeface(t);
				    	        return v;
				    	    }   
				    	};
					 adapterClub.setDropDownViewResource(R.layout.spinneritem);
					 // Setting the adapter lets the spinner report its initial selection, which
					 // runs the club listener and loads the player list.
					 SpinnerClub.setAdapter(adapterClub);
  		}
	 }
	/**
	 * Shows a non-cancelable progress dialog, posts the squad prepared by the apply click and
	 * reads the success field.
	 */
	class CreateUserSquad extends AsyncTask<String, Void, String>{
	String Item1,Item2,Item3;
	@Override
	protected void onPreExecute() {
		builder.setMessage("Creating Team");			
		pDialog=builder.create();
		pDialog.show();
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected String doInBackground(String... urls) {
		 // The request goes through the client and httppost fields, so this must run after the
		 // apply click has filled them.
		 try{
		 HttpResponse httpresponse=client.execute(httppost);
		 if(httpresponse.getStatusLine().getStatusCode() == 200){    
			 result1=EntityUtils.toString(httpresponse.getEntity());
			 
				Item1 = new JSONObject(result1).getString("d");
				JSONObject twoObject=new JSONObject(Item1);
				Item2=twoObject.getString("success");
		  }
		 else
				runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(CreateNewTeam.this).setTitle("Alert")
								.setMessage( "No data received from server")
								.setPositiveButton("OK",null).show();
					}
				});
		
	  	}
		catch(ClientProtocolException e){
					e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Returns the success string, or null on a non-200 reply or any caught exception.
		return Item2;
	}

	@Override
	protected void onPostExecute(String result) {
			// "0" counts as success; comparing from the literal also treats a null Item2 as
			// failure.
			if("0".equals(Item2)){
				pDialog.dismiss();
				String str=getIntent().getExtras().getString("userid");
				String str1=getIntent().getExtras().getString("squadid");
				// Passes language, userid and squadid on to MyTeamActivity; this activity is not
				// finished here.
				Intent i=new Intent(CreateNewTeam.this,MyTeamActivity.class);
				Bundle b = new Bundle();
				b.putString("language",getIntent().getExtras().getString("language"));
				b.putString("userid",str);
				b.putString("squadid",str1);
				i.putExtras(b);
				startActivity(i);
			} 
			else
				pDialog.dismiss();
	}
 }
}
