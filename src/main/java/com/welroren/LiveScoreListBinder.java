/*
 * Adapter over a list of commentary maps. getCount is the list size, and getView inflates
 * scoringlist once per recycled row, caches its three TextViews in a ViewHolder tag and fills them
 * from the map at that position.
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
 * Binds one commentary row per map in scoring, reading the keys time, extratime and comentry.
 * eventid is carried in the map but not shown.
 */
public class LiveScoreListBinder extends BaseAdapter {
	List<HashMap<String, String>> scoring;
	Typeface typeface;
	/**
	 * Shared field reused on every getView call, so it is valid only for the row being bound at
	 * that moment.
	 */
	ViewHolder holder;
	LayoutInflater inflater;

	public LiveScoreListBinder(Activity act,
			List<HashMap<String, String>> json_array, AssetManager assets) {
		scoring = json_array;
		typeface = Typeface.createFromAsset(assets, "fonts/ARIAL.ttf");
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return scoring.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered, so positions are the only handle on a row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView time;
		TextView extraTime;
		TextView comentry;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.scoringlist, null);
			holder = new ViewHolder();
			holder.time = (TextView) vi.findViewById(R.id.scoring_time);
			holder.extraTime = (TextView) vi
					.findViewById(R.id.scoring_extratime);
			holder.comentry = (TextView) vi.findViewById(R.id.scoring_comentry);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Typefaces are set on every bind, not only at inflation, so a recycled row always carries
		// Arial.
		holder.time.setTypeface(typeface);
		holder.extraTime.setTypeface(typeface);
		holder.comentry.setTypeface(typeface);
		// A key absent from the map yields null, which setText shows as empty text.
		holder.time.setText(scoring.get(pos).get("time"));
		holder.extraTime.setText(scoring.get(pos).get("extratime"));
		holder.comentry.setText(scoring.get(pos).get("comentry"));
		return vi;
	}
}
