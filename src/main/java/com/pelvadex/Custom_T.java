/*
 * Activity base that gives subclasses a long-duration toast showing a message in a custom layout;
 * onCreate only defers to Activity.
 */
package com.pelvadex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

class Custom_T extends Activity{
	
	protected void getCustomToast(String message)
	{
		LayoutInflater layoutInflater=getLayoutInflater();
		
		// The parent is looked up in this activity's content; when no toast_custom view is found,
		// null is passed and the layout is inflated on its own.
		View layout=layoutInflater.inflate(R.layout.custom_toast,(ViewGroup)findViewById(R.id.toast_custom));
		
		TextView texttoast=(TextView)layout.findViewById(R.id.tvtoast);
		
		texttoast.setText(message);
		texttoast.setTextColor(Color.rgb(40,74,41));
		
		// A Toast created with the constructor has no view, so setView must come before show.
		Toast toast=new Toast(this);
		
		toast.setDuration(Toast.LENGTH_LONG);
	  
		toast.setView(layout);
			
		toast.show();
		
						
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	  {
	     super.onCreate(savedInstanceState);
	  }
}
