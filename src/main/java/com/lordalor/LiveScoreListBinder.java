/*
 * Binds a list of match records, each a map of string fields, to the rows of a list view, showing
 * team logos, names, scores, a status line and a fixture date. getView inflates the row layout
 * only when no recycled row is given and caches the row's child views in a ViewHolder stored as
 * the view tag. It then fills every field from the map at that position. Tapping the status of a
 * finished or live match, or the fantasy label, opens ScoreActivity with the match id, the
 * language and a fantasy code saying which case was tapped.
 */
package com.lordalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.welroren.ScoreActivity;
import com.pelvadex.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class LiveScoreListBinder extends BaseAdapter {
	Activity activity;
	/**
	 * One map per row; getCount reports its size, and getView reads the keys homelogo, awaylogo,
	 * homeclub, awayclub, homescore, awayscore, status, minutesplayed, schedule and matchid.
	 */
	List<HashMap<String, String>> matchDetails;
	Typeface typeface;
	String languageToLoad;
	/**
	 * Reassigned on each getView call to the holder of the row being bound, so it refers to the
	 * current row only during that call.
	 */
	ViewHolder holder;
	LayoutInflater inflater;

	public LiveScoreListBinder(Activity act,
			List<HashMap<String, String>> json_array, AssetManager assets,
			String languageToLoad) {
		this.languageToLoad = languageToLoad;
		matchDetails = json_array;
		this.activity = act;
		// Loaded once here and applied to every text view of each row in getView.
		typeface = Typeface.createFromAsset(assets, "fonts/ARIAL.ttf");
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return matchDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the nine child views of one row so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {

		ImageView home;
		ImageView away;
		TextView homeTeam;
		TextView awayTeam;
		TextView awayScore;
		TextView homeScore;
		TextView schedule;
		TextView fantasy;
		TextView date;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; a recycled row finds them again through the tag set below.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.livescorebinder, null);
			holder = new ViewHolder();
			holder.home = (ImageView) vi.findViewById(R.id.livescorehomeimage);
			holder.away = (ImageView) vi.findViewById(R.id.livescoreawayimage);
			holder.homeTeam = (TextView) vi
					.findViewById(R.id.livescorehometeam);
			holder.awayTeam = (TextView) vi
					.findViewById(R.id.livescoreawayteam);
			holder.awayScore = (TextView) vi
					.findViewById(R.id.livescoreawayscore);
			holder.homeScore = (TextView) vi
					.findViewById(R.id.livescorehomescore);
			holder.schedule = (TextView) vi
					.findViewById(R.id.livescorematchstatus);
			holder.fantasy = (TextView) vi.findViewById(R.id.livescorefantasy);
			holder.date = (TextView) vi.findViewById(R.id.livescoreschedule);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.homeTeam.setTypeface(typeface);
		holder.awayTeam.setTypeface(typeface);
		holder.awayScore.setTypeface(typeface);
		holder.homeScore.setTypeface(typeface);
		holder.schedule.setTypeface(typeface);
		holder.fantasy.setTypeface(typeface);
		holder.date.setTypeface(typeface);
		Picasso.with(activity)
				.load(matchDetails.get(pos).get("homelogo"))
				.into(holder.home);

		Picasso.with(activity)
				.load(matchDetails.get(pos).get("awaylogo"))
				.into(holder.away);
		holder.homeTeam.setText(matchDetails.get(pos).get("homeclub"));
		// An empty score string, as for a match not yet started, is shown as a dash.
		if (matchDetails.get(pos).get("homescore").equals("")) {
			holder.homeScore.setText("-");
		} else {
			holder.homeScore.setText(matchDetails.get(pos).get("homescore"));
		}
		holder.awayTeam.setText(matchDetails.get(pos).get("awayclub"));
		if (matchDetails.get(pos).get("awayscore").equals("")) {
			holder.awayScore.setText("-");
		} else {
			holder.awayScore.setText(matchDetails.get(pos).get("awayscore"));
		}
		holder.fantasy
				.setText(activity.getResources().getString(R.string.fantasypoints));
		// Status 1 counts as scheduled: the status has no click target and the fantasy label is
		// hidden. Status 3 shows the final-score label. Any other value is shown as live, e.g.
		// minutesplayed 67 gives the live label followed by 67 and a quote and closing
		// parenthesis.
		if (matchDetails.get(pos).get("status").equals("1")) {
			holder.schedule
					.setText(activity.getResources().getString(R.string.scheduled));
			// A recycled row may hold the listener of a final or live match; a scheduled one opens
			// nothing.
			holder.schedule.setOnClickListener(null);
			holder.fantasy.setVisibility(View.INVISIBLE);
		} else if (matchDetails.get(pos).get("status").equals("3")) {
			holder.schedule.setText(activity.getResources().getString(R.string.matchscore));
			holder.fantasy.setVisibility(View.VISIBLE);
		} else {
			holder.schedule.setText(activity.getResources().getString(R.string.live)
					+ matchDetails.get(pos).get("minutesplayed") + "')");
			holder.fantasy.setVisibility(View.VISIBLE);
		}
		// Drops the six characters before the last two of the schedule text
		holder.date.setText(matchDetails.get(pos).get("schedule")
				.substring(0, matchDetails.get(pos).get("schedule").length() - 6)
				+ " "
				+ matchDetails.get(pos).get("schedule")
						.substring(matchDetails.get(pos).get("schedule").length() - 2, matchDetails.get(pos).get("schedule").length()));

		// The listener is chosen by comparing the text just set with the same resource strings, so
		// the branches above and these checks must build identical text; fantasy code 0 marks a
		// tap on a final score.
		if(holder.schedule.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.matchscore))){
			holder.schedule.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent score = new Intent(activity, ScoreActivity.class);
					score.putExtra("Match_ID", matchDetails.get(pos).get("matchid"));
					score.putExtra("language", languageToLoad);
					score.putExtra("fantasy", "0");
					activity.startActivity(score);
				}
			});
		}

		// Rebuilds the live label exactly as the last branch did, so only a status other than 1 or
		// 3 matches here; the tap sends fantasy code 2.
		if(holder.schedule.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.live)
						+ matchDetails.get(pos).get("minutesplayed") + "')")){
			holder.schedule.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent score = new Intent(activity, ScoreActivity.class);
					score.putExtra("Match_ID", matchDetails.get(pos).get("matchid"));
					score.putExtra("language", languageToLoad);
					score.putExtra("fantasy", "2");
					activity.startActivity(score);
				}
			});
		}


		// Set on every row whatever the status, sending fantasy code 1; for scheduled matches the
		// label is invisible and so takes no taps.
		holder.fantasy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent score = new Intent(activity, ScoreActivity.class);
				score.putExtra("Match_ID", matchDetails.get(pos).get("matchid"));
				score.putExtra("language", languageToLoad);
				score.putExtra("fantasy", "1");
				activity.startActivity(score);
			}
		});
		return vi;
	}

	private Bitmap getBitmapFromAsset(String strName) {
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
}
