/*
 * Runs a sign-up screen. It loads countries and clubs from a server into spinners, loads cities
 * whenever a real country is chosen, and on proceed checks the form, maps the chosen names back to
 * server IDs and posts the new account as JSON. Every request follows one pattern: a getAll method
 * or the proceed handler builds a fresh client and stores a POST with a JSON body in the shared
 * client and httppost fields, then starts an AsyncTask whose doInBackground executes whatever
 * httppost holds and whose onPostExecute refreshes the UI. Loading is chained: onCreate asks for
 * countries, the countries task asks for clubs once it has finished, and the country spinner asks
 * for cities. All tasks share one progress dialog builder and the pDialog field, and they parse
 * the same reply shape: an outer object whose "d" string holds an inner object with "success" and
 * a "responseobject" string holding a JSON array.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jake.quiltview.Cities;
import com.jake.quiltview.Clubs;
import com.jake.quiltview.Countries;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
import org.apache.http.conn.ssl.SSLSocketFactory;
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
 * Registration activity. It implements OnClickListener, but its onClick body is empty, and every
 * control gets its own anonymous listener instead.
 */
public class NewUser extends Activity implements View.OnClickListener 
{	

	/**
	 * Shows the chosen date of birth as yyyy-MM-dd. Only the date picker dialog fills it, and its
	 * text is sent as typed, so it is empty if no date was picked.
	 */
	TextView dateofbirth;
	EditText email , password , firstname , lastname , mobileno , squadname;
	
	/**
	 * Sets checked to 1 when on and 0 when off; that number is sent as Gender.
	 */
	ToggleButton toggle;
	/**
	 * The country, club and operator lists start with a placeholder item, which the proceed
	 * handler treats as nothing chosen; the city list starts with a no-cities or select-city
	 * entry.
	 */
	Spinner SpinnerCountry , SpinnerCity , SpinnerClub, SpinnerMobOp;
	/**
	 * message holds the last JSON body built for a request and result1 the last raw reply body.
	 * countrySelected is written by the country spinner listener and read by getAllCities to find
	 * the country ID.
	 */
	String message = "" , result1 = "" , countrySelected , SelCountry_ID , SelCountry_NAME;
	/**
	 * Shared by every request: the builder methods overwrite both fields, and the next task to run
	 * executes httppost, so a request is built just before its task starts.
	 */
	HttpClient client;
	HttpPost httppost;
	/**
	 * Gender value sent at registration, kept in step with the toggle; it is 0 until the toggle is
	 * first switched on.
	 */
	int checked = 0;
	private int year;
	private int month;
	private int day;
	/**
	 * One builder creates a new progress dialog for each task. pDialog points at the latest one,
	 * and each onPostExecute dismisses whatever pDialog holds at that moment.
	 */
	Custom pDialog;
	Custom.Builder builder;
	/**
	 * Parsed server records used to turn a spinner's display text back into an ID. Names are
	 * stored exactly as shown in the spinners, including any line break added to long country
	 * names.
	 */
	ArrayList<Countries> country; 
	ArrayList<Cities> city;
	ArrayList<Clubs> club;
	/**
	 * Display strings backing the spinners; index 0 is a placeholder, and the tasks add server
	 * names after it.
	 */
	List<String> ListCountry, ListCity, ListClub, ListMoOp;
	JSONArray arrayCountry;
	
	ArrayAdapter<String> adapterCountry, adapterCity, adapterClub, adapterMoOp;
	/**
	 * Loaded in onCreate after the operator and city adapters are made. Those adapters read this
	 * field each time a row is drawn, so the later assignment still reaches them.
	 */
	Typeface typeface;
	/**
	 * Sets up placeholder lists, spinners, fonts and listeners, then starts the countries request.
	 * The activity expects a "language" string in its intent extras, which every request body
	 * reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newuser);
		
		country = new ArrayList<Countries>();
		city = new ArrayList<Cities>();
		club = new ArrayList<Clubs>();
		
		builder = new Custom.Builder(NewUser.this);
		ListCountry = new ArrayList<String>();
		// This placeholder text is what proceed compares against to reject an unchosen country.
		ListCountry.add(getResources().getString(R.string.selectcountry));
		
		ListCity = new ArrayList<String>();
		// The city spinner starts with a no-cities entry and disabled; GetCities replaces the list
		// and enables the spinner only when the chosen country has cities.
		ListCity.add(getResources().getString(R.string.nocities));
		
		ListClub = new ArrayList<String>();
		ListClub.add(getResources().getString(R.string.selectfavclub));
		
		ListMoOp = new ArrayList<String>();
		ListMoOp.add(getResources().getString(R.string.selectmobilenetwork));
		// Fixed operator names; the chosen one is sent as its display text, not as an ID.
		ListMoOp.add("STC");
		ListMoOp.add("ZAIN");
		ListMoOp.add("Mobily");
		
		SpinnerCountry = (Spinner) findViewById(R.id.countryspinner);
		SpinnerCity = (Spinner) findViewById(R.id.cityspinner);
		SpinnerClub = (Spinner) findViewById(R.id.favclub);
		SpinnerMobOp = (Spinner) findViewById(R.id.spinnermobile);
		
		// The overrides set the font on each row. getDropDownView calls super.getView, so open
		// dropdown rows use the same spinneritem layout as the closed spinner.
		adapterMoOp = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, ListMoOp)
        {
           public View getView(int position, View convertView,ViewGroup parent) 
           {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(typeface);
                return v;
            }
           
           public View getDropDownView(int position, View convertView,ViewGroup parent) 
           {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(typeface);
                return v;
            }
        };
        
        SpinnerMobOp.setAdapter(adapterMoOp);
		
        adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, ListCity)
        {
           public View getView(int position, View convertView,ViewGroup parent) 
           {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(typeface);
                return v;
            }
           
           public View getDropDownView(int position, View convertView,ViewGroup parent) 
           {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(typeface);
                return v;
            }
        };
        
        adapterCity.setDropDownViewResource(R.layout.spinneritem);
	    SpinnerCity.setAdapter(adapterCity);
				
	    // While the spinner is disabled, proceed skips reading the city, so City_ID is sent as 0.
	    SpinnerCity.setEnabled(false);
	    
	    typeface=Typeface.createFromAsset(getAssets(), "fonts/ARIAL.ttf"); 
	    TextView NewUserTitle = (TextView) findViewById(R.id.newusertitle) , 
				 LoginDetailsLabel = (TextView) findViewById(R.id.logindetailslabel) , 
				 PersonalDetailsLabel = (TextView) findViewById(R.id.personaldetailslabel) , 
				 NationalityLabel = (TextView) findViewById(R.id.nationalitylabel) , 
				 MobileOperatorLabel = (TextView) findViewById(R.id.mobileoperatorlabel) ,
				 ClubInterestLabel = (TextView) findViewById(R.id.clubinterestlabel),
				 SquadDetailsLabel = (TextView) findViewById(R.id.squadnamelabel);
	    
	    NewUserTitle.setTypeface(typeface);
	    LoginDetailsLabel.setTypeface(typeface);
	    PersonalDetailsLabel.setTypeface(typeface);
	    NationalityLabel.setTypeface(typeface);
	    MobileOperatorLabel.setTypeface(typeface);
	    ClubInterestLabel.setTypeface(typeface);
	    SquadDetailsLabel.setTypeface(typeface);
	    
	    dateofbirth = (TextView) findViewById(R.id.dob);
	    email = (EditText) findViewById(R.id.emailideditText);
	    password = (EditText) findViewById(R.id.passeditText);
	    firstname = (EditText) findViewById(R.id.fnameeditText);
	    lastname = (EditText) findViewById(R.id.lnameeditText);
	    
	    dateofbirth.setTypeface(typeface);
	    email.setTypeface(typeface);
	    password.setTypeface(typeface);
	    firstname.setTypeface(typeface);
	    lastname.setTypeface(typeface);
	    
	    mobileno = (EditText) findViewById(R.id.mobilenumber);
	    squadname = (EditText) findViewById(R.id.squadname);
	    
	    mobileno.setTypeface(typeface);
	    squadname.setTypeface(typeface);

	    toggle = (ToggleButton) findViewById(R.id.toggleButton1);
	    
		// Starts the load chain: countries first, then clubs from the countries task, then cities
		// once a country is picked.
		getAllCountries();
		
		// Tapping the layout background hides the soft keyboard.
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.main);
		 rl.setOnClickListener(new View.OnClickListener() 
		 {	
		   public void onClick(View v) 
		    {  
		     InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		     imm.hideSoftInputFromWindow(rl.getWindowToken(),0);
			}
		});
		
		ImageView im = (ImageView) findViewById(R.id.newuserbackbutton);

		im.setOnClickListener(new View.OnClickListener() 
		{
		     public void onClick(View arg0)
		     {
		    	NewUser.this.finish(); 
			}
		});
		
		// Opens the date picker when the view is first touched. Returning false leaves the event
		// unconsumed, so the view still handles it normally.
		dateofbirth.setOnTouchListener(new View.OnTouchListener() 
		{
		    @Override
		    public boolean onTouch(View v, android.view.MotionEvent event) 
		    {
		        switch (event.getAction()) 
		        {
		            case MotionEvent.ACTION_DOWN: 
		            {
		            	showDatePicker();
		            }
		          }
		        return false;
		    }
		});
		
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {       
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		    {
		        if (isChecked) 
		        {
		        	checked = 1;
		        } 
		        
		        else 
		        {
		        	checked = 0;
		        }
		    }
		});
		
		Button btnProceed = (Button) findViewById(R.id.newuserproceed);
		btnProceed.setTypeface(typeface);

		// Collects and checks the form, then starts registration; every failed check shows a toast
		// and returns before any network work.
		btnProceed.setOnClickListener(new View.OnClickListener() 
		{
		     public void onClick(View v) 
		     {
		    	 // Display texts are read and the ID lookups below run before validation, so they
		    	 // also run for a form that a check later rejects.
		    	 String selectedCountry = SpinnerCountry.getSelectedItem().toString() , Country_Id = "";
		    	 // A single space stands for no city. When the spinner is disabled it is compared
		    	 // against city names and matches none, so City_Id keeps its default of "0".
		    	 String selecteditem = " "; 
		    	 	if(SpinnerCity.isEnabled())
		    	 		selecteditem = SpinnerCity.getSelectedItem().toString();
		    	 
			    	 String City_Id = "0";
			    	 String cub = SpinnerClub.getSelectedItem().toString() , Club_Id = "" , MobileOperator = "";
			    	 // Case-insensitive linear search that stops at the first record whose name
			    	 // matches; Country_Id stays empty if none does. Example: spinner text
			    	 // "Jordan" matches a record named "JORDAN" and takes its ID.
			    	 for(int i = 0 ; i < country.size() ; i++)
					 {
						 if(selectedCountry.equalsIgnoreCase(country.get(i).getCountry_NAME()))
						 {
							 Country_Id = country.get(i).getCountry_ID();
							 break;
						 }
					 }
					 	
			    	 // The city list holds every city record loaded so far in this activity, and
			    	 // the first name match wins.
			    	 for(int i = 0 ; i < city.size() ; i++)
					 {
						 if(selecteditem.equalsIgnoreCase(city.get(i).getCity_NAME()))
						 {
							 City_Id = city.get(i).getCity_ID();
							 break;
						 }
					}  
				    	   
					 for(int i = 0 ; i < club.size() ; i++)
					 {
						 if(cub.equalsIgnoreCase(club.get(i).getClub_NAME()))
						 {
							 Club_Id = club.get(i).getClub_ID();
							 break;
						 }
					}  
					 
		    		// Checks run in this order and report only the first failure: email, password,
		    		// first name, last name, country, club, squad name. Date of birth, city,
		    		// operator and mobile number are not required here.
		    		if(email.getText().toString().equals(""))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.emailvalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		if(password.getText().toString().equals(""))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.passwordvalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		if(firstname.getText().toString().equals(""))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.firstnamevalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		if(lastname.getText().toString().equals(""))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.lastnamevalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		if(selectedCountry.equalsIgnoreCase(getResources().getString(R.string.selectcountry)))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.countryvalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		// getSelectedItem returns the String from ListClub, so equals compares the
		    		// item with the placeholder text directly.
		    		if(SpinnerClub.getSelectedItem().equals(getResources().getString(R.string.selectfavclub)))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.clubvalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		if(squadname.getText().toString().equals(""))
		    		{
		    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.squadnamevalidationmessage), Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
					// The operator is optional; the placeholder maps to an empty string.
					if(SpinnerMobOp.getSelectedItem().equals(getResources().getString(R.string.selectmobilenetwork)))
					{
						MobileOperator = "";
					}
						
				    else
				    {
				    	MobileOperator = SpinnerMobOp.getSelectedItem().toString();
				    }
					
		    		// Without a connected Wi-Fi or mobile network, the settings dialog is shown
		    		// and nothing is sent.
		    		if(!haveNetworkConnection())
		    		{
		    			createNetErrorDialog();
		    			return;
		    		}
		    		
					// Unlike the loaders, this client registers both http on port 80 and https on
					// port 443, so the registration URL may use either scheme.
					HttpParams params = new BasicHttpParams(); 
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
					HttpProtocolParams.setContentCharset(params, "UTF-8"); 
					
					SchemeRegistry schemeRegistry = new SchemeRegistry(); 
					schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
					schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 
					
					ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry); 
					client = new DefaultHttpClient(ccm, params);
					
					String url = getString(R.string.doregistration);	
					
					httppost = new HttpPost(url); 
			
					// The field names and fixed values (Vender_ID 1, Email_Language 1, Call_From
					// "1", User_ID "0") form the body the registration service reads; numeric IDs
					// are parsed to int first.
					JSONObject object = new JSONObject();
					
					try
					{
						object.put("EmailID", email.getText().toString());
						object.put("Password", password.getText().toString());
						object.put("First_Name", firstname.getText().toString());
						object.put("Last_Name", lastname.getText().toString());
						object.put("Date_Of_Birth", dateofbirth.getText().toString());
						object.put("Gender", checked);
						// Country and club IDs come from the lookups above; City_Id is "0" unless
						// a city name was matched.
						object.put("Country_ID", Integer.parseInt(Country_Id));
						object.put("Mobile_Operator", MobileOperator);
						object.put("Mobile_Number", mobileno.getText().toString());
						object.put("Email_Language", 1);
						object.put("Club_ID", Integer.parseInt(Club_Id));
						object.put("City_ID", Integer.parseInt(City_Id));
						object.put("Vender_ID", 1);
						// Reads the language passed in by the starting activity; getExtras must
						// return a bundle here.
						object.put("Language", getIntent().getExtras().getString("language"));
						object.put("Call_From", "1");
						object.put("User_ID", "0");
						object.put("Squad_Name", squadname.getText().toString());
						
					} 
					
					catch (Exception e) 
					{
						
					}
					
					message = object.toString(); 
					
					try 
					{
						StringEntity se = new StringEntity(message);  
						se.setContentType("application/json"); 
						se.getContentLength(); 
						
						httppost.setEntity(se);
					} 
					
					catch (UnsupportedEncodingException e) 
					{ 
						e.printStackTrace(); 
					}
					
					// The task does not read its string argument; it posts the request built above
					// and handles the reply.
					DoRegistration RegistrationStatus = new DoRegistration();
					RegistrationStatus.execute(new String[] { "Ok" }); 
					 }
		});
	}
	
	/**
	 * Shows a dialog with a DatePicker. OK writes the date into dateofbirth as zero-padded
	 * yyyy-MM-dd, and Cancel leaves the field as it was.
	 */
	public void showDatePicker()
	{
		View customView = getLayoutInflater().inflate(R.layout.custom_date_picker, null);         
        final DatePicker dpStartDate = (DatePicker) customView.findViewById(R.id.dpStartDate);

        AlertDialog.Builder builder = new AlertDialog.Builder(NewUser.this);
        builder.setView(customView);
        builder.setTitle(getResources().getString(R.string.selectdob));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
            	startYear = dpStartDate.getYear();
            	// DatePicker months run from 0 to 11, hence the increment. Example: 5 March 2001
            	// gives month 2, then 3, padded to "03", and day 5 padded to "05", so the field
            	// reads "2001-03-05".
            	startMonth = dpStartDate.getMonth();
            	startMonth++;
            	String s = String.valueOf(startMonth);
            	if(startMonth < 10 )
            	{
            		s = "0"+s; 
            	}
            	
            	startDay = dpStartDate.getDayOfMonth();
            	String e = String.valueOf(startDay);
            	if(startDay < 10)
            	{
            		e = "0"+e;
            	}
            	
            	dateofbirth.setText(String.valueOf(startYear)+"-"+s+"-"+e);
            	
                dialog.dismiss();
            }
        });
        
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
        
        final AlertDialog dialog = builder.create();      
        dialog.show();                                               
	}
	
	/**
	 * Last date confirmed in the picker, used only to build the date text.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;
	
	/**
	 * Builds the countries request and starts GetCountries, which fills the country spinner and
	 * then asks for clubs.
	 */
	public void getAllCountries()
	{
		// The network check only shows the dialog; the request below is still built and started.
		if(!haveNetworkConnection())
			createNetErrorDialog();
		
		HttpParams params = new BasicHttpParams();  
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
		HttpProtocolParams.setContentCharset(params, "UTF-8"); 
		
		// Only the http scheme is registered for this client.
		SchemeRegistry schemeRegistry = new SchemeRegistry(); 
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
		
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry); 
		client = new DefaultHttpClient(ccm, params);
		
		String url = getString(R.string.getallcountries);	
		
		httppost = new HttpPost(url); 

		JSONObject object = new JSONObject();
		
		try
		{
			// The body is the vendor number and the language from the intent extras.
			object.put("Vender_ID", 1);
			object.put("Language", getIntent().getExtras().getString("language"));
		} 
		
		catch (Exception e) 
		{
			
		}
		message = object.toString(); 
		
		try 
		{
			StringEntity se = new StringEntity(message);  
			se.setContentType("application/json"); 
			se.getContentLength(); 
			
			httppost.setEntity(se);
		} 
		
		catch (UnsupportedEncodingException e) 
		{ 
			e.printStackTrace(); 
		}
		
		GetCountries CountryStatus = new GetCountries();
		CountryStatus.execute(new String[] { "Ok" }); 
	}
	
	/**
	 * Finds the ID for countrySelected and starts GetCities; the country spinner listener calls it
	 * only for a real country.
	 */
	public void getAllCities()
	{
		String Country_Id = "";
		// This loop has no break, so when two records share a name ignoring case, the last one's
		// ID is used; with no match, Country_Id stays empty.
		for(int i = 0 ; i < country.size() ; i++)
		 {
			 if(countrySelected.equalsIgnoreCase(country.get(i).getCountry_NAME()))
			 {
				 Country_Id = country.get(i).getCountry_ID();
			 }
		 }
		
		if(!haveNetworkConnection())
    		createNetErrorDialog();
		
		HttpParams params = new BasicHttpParams();  
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
		HttpProtocolParams.setContentCharset(params, "UTF-8"); 
		
		SchemeRegistry schemeRegistry = new SchemeRegistry(); 
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
		
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry); 
		client = new DefaultHttpClient(ccm, params);
		
		String url = getString(R.string.getallcities);	
		
		httppost = new HttpPost(url); 

		JSONObject object = new JSONObject();
		
		try
		{
			object.put("Vender_ID", 1);
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Country_ID", Integer.parseInt(Country_Id));
		} 
		
		catch (Exception e) 
		{
			
		}
		message = object.toString(); 
		
		try 
		{
			StringEntity se = new StringEntity(message);  
			se.setContentType("application/json"); 
			se.getContentLength(); 
			
			httppost.setEntity(se);
		} 
		
		catch (UnsupportedEncodingException e) 
		{ 
			e.printStackTrace(); 
		}
		
		GetCities Status = new GetCities();
		Status.execute(new String[] { "Ok" }); 
	}
	
	/**
	 * Builds the clubs request and starts GetClubs; it is called from GetCountries.onPostExecute.
	 */
	public void getAllClubs()
	{
		if(!haveNetworkConnection())
    		createNetErrorDialog();
		
		HttpParams params = new BasicHttpParams();  
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
		HttpProtocolParams.setContentCharset(params, "UTF-8"); 
		
		SchemeRegistry schemeRegistry = new SchemeRegistry(); 
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
		
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry); 
		client = new DefaultHttpClient(ccm, params);
		
		String url = getString(R.string.getallclubs);	
		
		httppost = new HttpPost(url); 

		JSONObject object = new JSONObject();
		
		try
		{
			object.put("Vender_ID", 1);
			object.put("Language", getIntent().getExtras().getString("language"));
		} 
		
		catch (Exception e) 
		{
			
		}
		message = object.toString(); 
		
		try 
		{
			StringEntity se = new StringEntity(message);  
			se.setContentType("application/json"); 
			se.getContentLength(); 
			
			httppost.setEntity(se);
		} 
		
		catch (UnsupportedEncodingException e) 
		{ 
			e.printStackTrace(); 
		}
		
		GetClubs Status = new GetClubs();
		Status.execute(new String[] { "Ok" }); 
	}

	/**
	 * Body is empty; the controls use their own anonymous listeners.
	 */
	@Override
	public void onClick(View v)
	{

	}
	
	/**
	 * Blocking dialog that back and outside touches cannot dismiss. Settings opens the wireless
	 * settings screen, and Cancel finishes this activity.
	 */
	protected void createNetErrorDialog()
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need a network connection to use this application. Please turn" +
                		" on mobile network or Wi-Fi in Settings.")
               .setTitle("Unable to connect")
               .setCancelable(false)
               .setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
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
     * Returns true when any network reported by getAllNetworkInfo has type name WIFI or MOBILE and
     * is connected; other network types are ignored.
     */
    private boolean haveNetworkConnection() 
    {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) 
        {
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
	 * Posts the registration built by the proceed handler. Success sends the new IDs back to the
	 * caller; failure shows the server's message.
	 */
	class DoRegistration extends AsyncTask<String, Void, String>
	{
		/**
		 * Item1 first holds the inner reply text and, on success, is overwritten with next_action.
		 * Item2 holds success, and Item3 holds either the response array text or the failure
		 * message.
		 */
		String Item1, Item2, Item3, user_VID, squad_VID;
		
		/**
		 * Shows a non-cancelable registering dialog while the request runs.
		 */
		protected void onPreExecute() 
		{
			super.onPreExecute();
			builder.setMessage(getResources().getString(R.string.registering));
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);	
		}

		protected String doInBackground(String... arg0) 
		{
			try {

				HttpResponse httpresponse = client.execute(httppost);
				
				// Any status other than 200, or an IO or JSON error before success is read, leaves
				// Item2 null.
				if (httpresponse.getStatusLine().getStatusCode() == 200) 
				{
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject jObject = new JSONObject(result1);
					Item1 = jObject.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("success");	
					
					// A success value of "0" means the account was created; any other value
					// carries a message for the user.
					if(Item2.equals("0"))
					{
						Item3 = twoObject.getString("responseobject");	
						
						Item3.substring(1, Item3.length() - 1);
						// The response object is itself a JSON array in string form; only its
						// first element is read.
						JSONArray array = new JSONArray(Item3);	
						
						user_VID = array.getJSONObject(0).getString("User_ID");
						squad_VID = array.getJSONObject(0).getString("Squad_ID");
						String RegistrationStatus = array.getJSONObject(0).getString("next_action");							
						Item1 = RegistrationStatus;
					}
					
					else
					{
						Item3 = twoObject.getString("message");	
					}
				}	
			}	

			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// onPostExecute works from the fields set here, not from this return value.
			return Item2;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
             try
			 {
            	 // When the request failed, Item2 is null and equals throws; the catch below
            	 // reports it, and pDialog is still dismissed after it.
            	 if(Item2.equals("0"))
					{ 
						// Only next_action "3" closes this screen; any other successful action
						// leaves the user here with the dialog dismissed.
						if(Item1.equalsIgnoreCase("3"))
						{
							// The intent is returned through setResult, not started. It carries
							// the new squad and user IDs, the language and device key from this
							// activity's extras, and the entered email and password.
							Intent i = new Intent(NewUser.this, CreateNewTeam.class);
							Bundle bundle = new Bundle();
							bundle.putString("squadid", squad_VID);
							bundle.putString("userid", user_VID);
							bundle.putString("language",  getIntent().getExtras().getString("language"));
							bundle.putString("gcmdevicekey",  getIntent().getExtras().getString("gcmdevicekey"));
							bundle.putString("email", email.getText().toString());
							bundle.putString("password", password.getText().toString());
							i.putExtras(bundle);
							// the login screen logs in with the new account: it downloads the player list, then opens CreateNewTeam
							setResult(RESULT_OK, i);
							finish();
						}
					}
					
					else
					{
						// On failure, shows the server's message in a custom dialog that an
						// outside touch cannot close; its OK button dismisses it.
						final Dialog dialog = new Dialog(NewUser.this, R.style.NewDialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.customokdialog);
						dialog.setTitle("Custom Dialog");
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						TextView messageText = (TextView) dialog.findViewById(R.id.message);
						messageText.setText(Item3);
						Button okButton = (Button) dialog.findViewById(R.id.ok);
						// if button is clicked, close the custom dialog
						okButton.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View arg0)
							{
								dialog.dismiss();
							}
						});				
					}
             }
          
             catch (Exception e) 
             {
            	e.printStackTrace();
             }
             // Runs after both branches and after any caught exception, so the registering dialog
             // is closed in every case handled above.
             pDialog.dismiss();	
         }  
	}
	
	/**
	 * Loads the cities of the chosen country; the reply decides whether the city spinner is filled
	 * and enabled, or reset and disabled.
	 */
	class GetCities extends AsyncTask<String, Void, String>
	{
		String Item1 , Item2 , Item3;
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			builder.setMessage(getResources().getString(R.string.loadingcities));
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);	
		}

		

		protected String doInBackground(String... arg0) 
		{
			try 
			{

				HttpResponse httpresponse = client.execute(httppost);
				
				if (httpresponse.getStatusLine().getStatusCode() == 200) 
				{
					// result1 is shared by all tasks and holds the most recent reply body.
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject jObject = new JSONObject(result1);
					Item1 = jObject.getString("d");
					// ListCity is rebuilt with a select-city placeholder, while the city records
					// are added to the shared city list.
					ListCity = new ArrayList<String>();
					ListCity.add(getResources().getString(R.string.selectcity));
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("success");	
					Item3 = twoObject.getString("responseobject");	
					
					Item3.substring(1, Item3.length() - 1);
					JSONArray array = new JSONArray(Item3);							
					for (int i = 0; i < array.length(); i++) 
					{
						 Cities Get_City = new Cities();
						 Get_City.setCity_ID(array.getJSONObject(i).getString("City_ID"));
						 Get_City.setCity_NAME(array.getJSONObject(i).getString("City_Name"));
						 city.add(Get_City);
						 ListCity.add(Get_City.getCity_NAME());
					}
				}	
				
				else
				{
					// doInBackground runs off the UI thread, so the alert is posted with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							new AlertDialog.Builder(NewUser.this)
							.setTitle("Alert")
							.setMessage("No data received from server")
							.setPositiveButton("OK", null).show();
						}
					});
				}
			}
      	
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			return Item2;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{ 
			// Item3 stays null when the request or parsing failed before the response object was
			// read; the spinner then keeps its previous list.
			if(Item3 == null)
			{
				pDialog.dismiss();
				return;
			}
			// An empty array means the country has no cities. The list is reset to the no-cities
			// entry and the spinner disabled, so proceed sends City_ID 0.
			if(Item3.equals("[]"))
			{
				ListCity.clear();
				ListCity.add(getResources().getString(R.string.nocities));
				adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, ListCity)
                {
                   public View getView(int position, View convertView,ViewGroup parent) 
                   {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(typeface);
                        return v;
                    }
                   
                   public View getDropDownView(int position, View convertView,ViewGroup parent) 
                   {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(typeface);
                        return v;
                    }
                };
                
                adapterCity.setDropDownViewResource(R.layout.spinneritem);
			    SpinnerCity.setAdapter(adapterCity);
						
			    SpinnerCity.setEnabled(false);
			}
			
			else
			{
				// Otherwise the rebuilt list, placeholder first, gets a new adapter, and the
				// spinner is enabled so that proceed reads its choice.
				adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, ListCity)
                {
                   public View getView(int position, View convertView,ViewGroup parent) 
                   {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(typeface);
                        return v;
                    }
                   
                   public View getDropDownView(int position, View convertView,ViewGroup parent) 
                   {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(typeface);
                        return v;
                    }
                };
                
			    SpinnerCity.setAdapter(adapterCity);
				
			    SpinnerCity.setEnabled(true);
			}
	        pDialog.dismiss();
		}
	}
	
	/**
	 * Adds the server's clubs after the club placeholder and binds them to the club spinner.
	 */
	public class GetClubs extends AsyncTask<String, Void, String>
	{
		String Item1 , Item2 , Item3;
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			builder.setMessage(getResources().getString(R.string.loadingclubs));
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);	
		}

		protected String doInBackground(String... arg0) 
		{
			try 
			{
				HttpResponse httpresponse = client.execute(httppost);
				
				if (httpresponse.getStatusLine().getStatusCode() == 200) 
				{
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject jObject = new JSONObject(result1);
					Item1 = jObject.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("success");	
					Item3 = twoObject.getString("responseobject");

					Item3.substring(1, Item3.length() - 1);
					JSONArray array = new JSONArray(Item3);
							
					// Each club is kept both as a record for the ID lookup on proceed and as
					// display text in ListClub.
					for (int i = 0; i < array.length(); i++) 
					{
						 Clubs Get_Club = new Clubs();
						 Get_Club.setClub_ID(array.getJSONObject(i).getString("Club_ID"));
						 Get_Club.setClub_NAME(array.getJSONObject(i).getString("Club_Name"));
						 club.add(Get_Club);
						 ListClub.add(Get_Club.getClub_NAME());
						}
				}	
				else
				{
					runOnUiThread(new Runnable() {
						public void run() {
							new AlertDialog.Builder(NewUser.this)
							.setTitle("Alert")
							.setMessage("No data received from server")
							.setPositiveButton("OK", null).show();
						}
					});
				}
			}

			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}

			catch (IOException e) 
			{
				e.printStackTrace();
			} 

			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return Item2;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{ 	
			// A new adapter is bound whether or not the request succeeded; after a failure the
			// spinner shows the placeholder plus whatever ListClub already held.
			adapterClub = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, ListClub)
	            {
	               public View getView(int position, View convertView,ViewGroup parent) 
	               {
	                    View v = super.getView(position, convertView, parent);
	                    ((TextView) v).setTypeface(typeface);
	                    return v;
	                }
	               
	               public View getDropDownView(int position, View convertView,ViewGroup parent) 
	               {
	                    View v = super.getView(position, convertView, parent);
	                    ((TextView) v).setTypeface(typeface);
	                    return v;
	                }
	            };
	            
	            adapterClub.setDropDownViewResource(R.layout.spinneritem);
			    SpinnerClub.setAdapter(adapterClub);		
				pDialog.dismiss();
		}
			
	}
	
	/**
	 * Loads the country list, binds it to the country spinner, wires the spinner to the cities
	 * request, then starts the clubs request.
	 */
	class GetCountries extends AsyncTask<String, Void, String>
	{
		String Item1 , Item2 , Item3;
		
		protected void onPreExecute() 
		{
			builder.setMessage(getResources().getString(R.string.loadingcountries));
			pDialog = builder.create();
	        pDialog.show();
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);
		}

		protected String doInBackground(String... arg0) 
		{
			String temp;
			try {

				HttpResponse httpresponse = client.execute(httppost);
				
				if (httpresponse.getStatusLine().getStatusCode() == 200) 
				{
					result1 = EntityUtils.toString(httpresponse.getEntity());
					JSONObject jObject = new JSONObject(result1);
					Item1 = jObject.getString("d");
					JSONObject twoObject = new JSONObject(Item1);
					Item2 = twoObject.getString("success");	
					Item3 = twoObject.getString("responseobject");

					Item3.substring(1, Item3.length() - 1);
					// The array is kept in the arrayCountry field as well as being parsed into
					// Countries records.
					arrayCountry = new JSONArray(Item3);
					
						for (int i = 0; i < arrayCountry.length(); i++) 
						{
							 Countries Get_Country = new Countries();
							 Get_Country.setCountry_ID(arrayCountry.getJSONObject(i).getString("Country_ID"));
							 temp = arrayCountry.getJSONObject(i).getString("Country_Name");
							 // long names are wrapped onto two lines at the last space before position 29
							 if(temp.length() > 30)
							 {
								 // Example: a 40-character name whose last space among its first
								 // 29 characters is at index 22 becomes characters 0 to 21, a
								 // newline, then characters 23 to 39; the space itself is dropped.
								 // The wrapped text is what the spinner shows and what the ID
								 // lookups compare.
								 temp = (temp.substring(0, temp.substring(0, 29).lastIndexOf(" "))) +"\n"+ (temp.substring(temp.substring(0, 29).lastIndexOf(" ") + 1 , temp.length()));
							 }
							 Get_Country.setCountry_NAME(temp);
							 country.add(Get_Country);
							 ListCountry.add(Get_Country.getCountry_NAME());
						}
				}						
			}
				
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
	
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
	
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return Item2;
		}
			
		@Override
		protected void onPostExecute(String result)
		{
			// The loading dialog is closed before the spinner is bound.
			pDialog.dismiss();
			adapterCountry = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinneritem, ListCountry)
            {
               public View getView(int position, View convertView,ViewGroup parent) 
               {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(typeface);
                    return v;
                }
               
               public View getDropDownView(int position, View convertView,ViewGroup parent) 
               {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(typeface);
                    return v;
                }
            };
            
            SpinnerCountry.setAdapter(adapterCountry);
            
            // Registered after the adapter is set. A selection of the placeholder, such as the
            // initial one, is ignored below, so cities load only for a real choice.
            SpinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
            {
			    @Override
			    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			    {
			    	 // Each real choice starts a new cities request and replaces the city
			    	 // spinner's list.
			    	 countrySelected = SpinnerCountry.getSelectedItem().toString();
			    	 if(!countrySelected.equals(getResources().getString(R.string.selectcountry)))
					 {
			    		 getAllCities();
					 }
			    } 
			    
				@Override
				public void onNothingSelected(AdapterView<?> arg0) 
				{
					
				} 
			});  
            
       	 // Clubs are requested only now, after the countries reply has been handled, so the two
       	 // requests never replace each other's shared httppost.
       	 getAllClubs();
       }
	}
}
