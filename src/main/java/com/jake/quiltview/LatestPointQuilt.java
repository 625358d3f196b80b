/*
 * Keeps per-slot player data in public parallel arrays that the caller fills. addPatchImages turns
 * each supplied image into a tile labelled with that slot's name and points, and passes the tiles
 * to QuiltGrid, which places them on the pitch and the bench. The same pass swaps the captain's
 * and vice-captain's images for badge drawables. Labels are read only while the tiles are built,
 * so the arrays must be filled before addPatchImages, and a later change appears only after the
 * next call.
 */
package com.jake.quiltview;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 * The gameweek points squad (LatestPoints): 11 starters laid out by formation on a 5 x 4 grid
 * and the 4 substitutes on a bench row below.
 *
 * Slot i (0-14) is tile id i + 1. Each tile shows name[i] + "\n(" + playerPoints[i] + ")"; the
 * captain and vice-captain (matched by name) get their badge on the image.
 */
public class LatestPointQuilt extends FrameLayout {

	/**
	 * Each entry starts as "", so an unset slot has an empty name, which the badge check skips.
	 */
	public String[] name;
	/**
	 * Entries start null and are shown as "" through QuiltGrid.at: name "A" with points "7" gives
	 * "A\n(7)", and with null points it gives "A\n()".
	 */
	public String[] playerPoints;
	/** Jersey URL per slot. Starts null, which Picasso accepts (an empty path it rejects). */
	public String[] playerJersey;
	/**
	 * playingPosition and playerId start as "" per slot, and the arrays below start null; none of
	 * them is read when the tiles are built.
	 */
	public String[] playingPosition;
	public String[] playerId;
	public String[] playerImage;
	public String[] clubName;
	public String[] clubIds;
	public String[] isCaptain;
	public String[] isViceCaptain;
	/** Points breakdown per slot, added by the caller in slot order. */
	public ArrayList<HashMap<String, HashMap<String, String>>> playerPointsDetails;
	/** The tiles in slot order. */
	public ArrayList<LinearLayout> quiltlayout;

	/**
	 * Used both to shrink the tile image and as the cell padding, so it must be set before
	 * addPatchImages to change the layout.
	 */
	private int childPadding = 5;

	public LatestPointQuilt(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	/** isVertical is accepted for the callers; the pitch always reads top to bottom. */
	public LatestPointQuilt(Context context, boolean isVertical) {
		super(context);
		setup();
	}

	private void setup() {
		name = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playerPoints = new String[QuiltGrid.SLOTS];
		playerJersey = new String[QuiltGrid.SLOTS];
		playingPosition = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playerId = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playerImage = new String[QuiltGrid.SLOTS];
		clubName = new String[QuiltGrid.SLOTS];
		clubIds = new String[QuiltGrid.SLOTS];
		isCaptain = new String[QuiltGrid.SLOTS];
		isViceCaptain = new String[QuiltGrid.SLOTS];
		playerPointsDetails = new ArrayList<HashMap<String, HashMap<String, String>>>();
		quiltlayout = new ArrayList<LinearLayout>();
		setBackgroundColor(QuiltGrid.PITCH_COLOR);
	}

	/** Padding in pixels around each tile inside its cell. */
	public void setChildPadding(int padding) {
		childPadding = padding;
	}

	/**
	 * Builds one tile per image (at most 15) and lays them out, replacing any earlier tiles.
	 *
	 * @param images jersey image of each slot, in slot order
	 * @param al empty cells of the 5 x 4 pitch grid (0-19, row by row)
	 * @param cap name of the captain, whose image gets the captain badge
	 * @param vcap name of the vice-captain, whose image gets the vice-captain badge
	 * @param metrics screen size, for the tile size
	 * @param assets for the tile font
	 * @param language the screen language ("en" or "ar"); the pitch looks the same in both
	 */
	public void addPatchImages(ArrayList<ImageView> images, ArrayList<Integer> al, String cap,
			String vcap, DisplayMetrics metrics, AssetManager assets, String language) {
		// Clearing first stops a rebuild from stacking a second grid or keeping stale tiles in
		// quiltlayout.
		removeAllViews();
		quiltlayout.clear();

		Context context = getContext();
		Typeface font = QuiltGrid.font(assets);
		float textSize = QuiltGrid.textSize(context);
		int imageSize = QuiltGrid.imageSize(metrics, childPadding);
		// Images past the 15th are ignored; with fewer images, the later free cells stay blank.
		int count = Math.min(images.size(), QuiltGrid.SLOTS);
		// These flags give each badge to the first matching slot only, so a name that appears
		// twice is badged once.
		boolean captainSet = false, viceCaptainSet = false;

		for (int i = 0; i < count; i++) {
			ImageView image = images.get(i);
			String player = QuiltGrid.at(name, i);
			String label = player + "\n(" + QuiltGrid.at(playerPoints, i) + ")";

			// Unnamed slots are skipped, so an empty cap or vcap never badges the empty slots.
			if (player.length() > 0) {
				// If cap and vcap are the same name, the first slot with that name gets the
				// captain badge and a second slot with it gets the vice-captain badge.
				if (!captainSet && player.equals(cap)) {
					// The badge replaces the image's current drawable, and CENTER draws it
					// unscaled in the middle of the square.
					image.setImageResource(com.pelvadex.R.drawable.captain_logo);
					image.setScaleType(ScaleType.CENTER);
					captainSet = true;
				} else if (!viceCaptainSet && player.equals(vcap)) {
					image.setImageResource(com.pelvadex.R.drawable.vicecaptain_logo);
					image.setScaleType(ScaleType.CENTER);
					viceCaptainSet = true;
				}
			}

			// makeTile takes the image out of any earlier parent, so the same ImageView list can
			// be passed in again on a rebuild.
			quiltlayout.add(QuiltGrid.makeTile(context, i, image, imageSize, label, font,
					textSize));
		}

		// With 9 cells in al, tiles 0-10 fill the 11 free pitch cells and tiles 11-14 go to the
		// bench row.
		addView(QuiltGrid.buildGrid(context, quiltlayout, al, childPadding),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
