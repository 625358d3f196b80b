/*
 * Adapter that turns each map into one row with a name text and a points text, the name being
 * playername followed directly by playerabv. row and side are set here and may be replaced by a
 * subclass constructor, so getView uses whatever layout and key prefix were in place at
 * construction.
 */
package com.welroren;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvadex.R;

import java.util.HashMap;
import java.util.List;

/**
 * Binds one home player per map, in list order, reading the keys playername, playerabv and
 * playerpt (Fantasyptsbinderright: the away side). The rows have no click listeners, so
 * ScoreActivity's item click gets every tap.
 */
public class Fantasyptsbinderleft extends BaseAdapter {
	List<HashMap<String, String>> matchDetails;
	Typeface typeface;
	ViewHolder holder;
	LayoutInflater inflater;
	int row = R.layout.fantasyptsleft;
	/**
	 * An empty side uses the keys bare; a prefix is prepended, so "away" + "playername" gives
	 * "awayplayername".
	 */
	String side = "";

	public Fantasyptsbinderleft(Activity act,
			List<HashMap<String, String>> json_array, AssetManager assets) {
		matchDetails = json_array;
		typeface = Typeface.createFromAsset(assets, "fonts/ARIAL.ttf");
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return matchDetails.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is offered, so a click handler has to index the list by position
		// itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView name;
		TextView points;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			// A recycled convertView keeps its holder in the tag, so findViewById runs only when a
			// row is first inflated.
			vi = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.fantasy_name);
			holder.points = (TextView) vi.findViewById(R.id.fantasy_points);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.name.setTypeface(typeface);
		holder.points.setTypeface(typeface);
		// The two parts are joined with no separator, and a missing key appears as "null" through
		// string concatenation.
		holder.name.setText(matchDetails.get(pos).get(side + "playername")
				+ matchDetails.get(pos).get(side + "playerabv"));
		// Points always read the bare playerpt key, with no side prefix, on both sides.
		holder.points.setText(matchDetails.get(pos).get("playerpt"));
		return vi;
	}
}
