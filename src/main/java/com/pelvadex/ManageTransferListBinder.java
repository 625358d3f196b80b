/*
 * Binds a list of player maps to transfer-list rows that show name, club abbreviation, value and a
 * spec field, along with a jersey image loaded by Picasso. The position string passed at
 * construction decides, for every row, whether the gk URL or the Game_Jersey URL is loaded, each
 * with its own placeholder drawable. The font is loaded once in the constructor and reused for
 * each row. A ViewHolder kept in each row's tag lets recycled rows skip the view lookups.
 */
package com.pelvadex;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ManageTransferListBinder extends BaseAdapter {

	Activity activity;
	List<HashMap<String, String>> playerpoints;
	ViewHolder holder;
	Typeface typeface;
	LayoutInflater inflater;
	String playingPos;
	/**
	 * posString is compared with GK case-sensitively, so "gk" gets the outfield jersey.
	 */
	public ManageTransferListBinder(Activity act, List<HashMap<String, String>> map, String posString, AssetManager asset) {
		playerpoints = map;
		activity = act;
		playingPos = posString;
		typeface = Typeface.createFromAsset(asset, "fonts/ARIAL.ttf");
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return playerpoints.size();

	}

	@Override
	public Object getItem(int position) {

		return null;

	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		// Each call rebinds every field, because a recycled view still holds the last player's
		// values.
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.managetransferlistlayout, null);

			holder = new ViewHolder();
			holder.tvname = (TextView) vi.findViewById(R.id.mt_listplayername);
			holder.tvTeam = (TextView) vi.findViewById(R.id.mt_listteam);
			holder.tvpoints = (TextView) vi.findViewById(R.id.mt_listpoints);
			holder.tvSpec = (TextView) vi.findViewById(R.id.mt_selectvalue);
			holder.jersey = (ImageView) vi.findViewById(R.id.listjersey);
			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}
		
		holder.tvname.setText(playerpoints.get(pos).get("Player_Name"));
		holder.tvname.setTypeface(typeface);
		holder.tvTeam.setText(playerpoints.get(pos).get("Club_Abbreviation"));
		holder.tvTeam.setTypeface(typeface);
		holder.tvpoints.setText(playerpoints.get(pos).get("Value"));
		holder.tvpoints.setTypeface(typeface);
		holder.tvSpec.setText(playerpoints.get(pos).get("spec"));
		holder.tvSpec.setTypeface(typeface);
		// CENTER_INSIDE scales the image down uniformly to fit the view and never scales it up.
		holder.jersey.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// goalkeepers get the keeper jersey, everyone else the outfield one
		if(playingPos.equals("GK")){
   		 System.out.println("GK Jersey Link: "+playerpoints.get(pos).get("gk"));
   		 // The placeholder shows in the row until Picasso finishes loading the URL into the view.
   		 Picasso.with(activity)
		    .load(playerpoints.get(pos).get("gk"))
		    .placeholder(R.drawable.gk)
		    .into(holder.jersey);
   	 }
   	 else{
   		 System.out.println("P Jersey Link: "+playerpoints.get(pos).get("p"));
   		 Picasso.with(activity)
		    .load(playerpoints.get(pos).get("Game_Jersey"))
		    .placeholder(R.drawable.p)
		    .into(holder.jersey);
   	 }

		return vi;

	}

	/**
	 * Opens the named file from the app's assets and decodes it; a failure to open is only logged,
	 * and the null stream goes on to the decoder.
	 */
	private Bitmap getBitmapFromAsset(String strName)
	{
	    AssetManager assetManager = activity.getAssets();

	    InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);

	    return bitmap;
	}
	
	/**
	 * Static, so it holds no reference to the adapter; one instance is made per inflated row.
	 */
	static class ViewHolder {

		ImageView jersey;
		TextView tvname;
		TextView tvTeam;
		TextView tvpoints;
		TextView tvSpec;
	}

}
