/*
 * Holds names, positions and statuses per slot, then addPatchImages builds one tile per image
 * through QuiltGrid, labels it with the slot number and name (and the position for substitutes),
 * badges the captain and vice-captain, colours the label by status, and has QuiltGrid place the
 * tiles. The getters and setters swap whole arrays by reference, so changes made to the arrays
 * appear only after the next addPatchImages.
 */
package com.jake.quiltview;

import java.util.ArrayList;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "My Team" pitch: 15 player tiles, 11 starters laid out by formation on a 5 x 4 grid and
 * the 4 substitutes on a bench row below.
 *
 * Slot i (0-14) is tile id i + 1; its player is name[i], playingPosition[i] and
 * playerStatus[i]. Starters are slots 0-10, substitutes 11-14. MyTeamActivity moves tiles and
 * array entries itself and rebuilds the quilt when the formation changes.
 */
public class QuiltView extends FrameLayout {

	/**
	 * name and playingPosition start as "" per slot, and playerStatus starts null, which
	 * applyStatus shows as white text.
	 */
	public String[] name;
	public String[] playingPosition;
	public String[] playerStatus;
	/** The tiles in slot order. */
	public ArrayList<LinearLayout> quiltlayout;
	/** The tile images in slot order. */
	public ArrayList<ImageView> qimages;

	/**
	 * Used both to size the tile image and as the cell padding, so it must be set before
	 * addPatchImages.
	 */
	private int childPadding = 5;

	public QuiltView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	/** isVertical is accepted for the callers; the pitch always reads top to bottom. */
	public QuiltView(Context context, boolean isVertical) {
		super(context);
		setup();
	}

	private void setup() {
		name = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playingPosition = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playerStatus = new String[QuiltGrid.SLOTS];
		quiltlayout = new ArrayList<LinearLayout>();
		qimages = new ArrayList<ImageView>();
		setBackgroundColor(QuiltGrid.PITCH_COLOR);
	}

	/** Padding in pixels around each tile inside its cell. */
	public void setChildPadding(int padding) {
		childPadding = padding;
	}

	/**
	 * Returns the live array, not a copy, so writes to it change the labels of the next build.
	 */
	public String[] getPlayingPositions() {
		return playingPosition;
	}

	public String[] getPlayerNames() {
		return name;
	}

	public String[] getPlayerStatus() {
		return playerStatus;
	}

	/**
	 * Stores the caller's array itself, which later edits by the caller still reach.
	 */
	public void setPlayingPositions(String[] positions) {
		playingPosition = positions;
	}

	public void setPlayerNames(String[] names) {
		name = names;
	}

	public void setPlayerStatus(String[] status) {
		playerStatus = status;
	}

	/**
	 * Builds one tile per image (at most 15) and lays them out, replacing any earlier tiles.
	 *
	 * @param images jersey image of each slot, in slot order
	 * @param al empty cells of the 5 x 4 pitch grid (0-19, row by row)
	 * @param captainName name of the captain, whose image gets the captain badge
	 * @param viceCaptainName name of the vice-captain, whose image gets the vice-captain badge
	 * @param metrics screen size, for the tile size
	 * @param assets for the tile font
	 */
	public void addPatchImages(ArrayList<ImageView> images, ArrayList<Integer> al,
			String captainName, String viceCaptainName, DisplayMetrics metrics,
			AssetManager assets) {
		// Clearing first stops a rebuild from keeping stale tiles or images.
		removeAllViews();
		quiltlayout.clear();
		qimages.clear();

		Context context = getContext();
		Typeface font = QuiltGrid.font(assets);
		float textSize = QuiltGrid.textSize(context);
		int imageSize = QuiltGrid.imageSize(metrics, childPadding);
		int count = Math.min(images.size(), QuiltGrid.SLOTS);
		// Each badge goes to the first slot with the matching name only.
		boolean captainSet = false, viceCaptainSet = false;

		for (int i = 0; i < count; i++) {
			ImageView image = images.get(i);
			String player = QuiltGrid.at(name, i);
			// Slot 0 with name "A" gives "1:A"; slot 12 with position "P" gives "13:A\n(P)".
			String label = (i + 1) + ":" + player;
			if (i >= 11)
				label = label + "\n(" + QuiltGrid.at(playingPosition, i) + ")";

			// Unnamed slots are skipped, so an empty captain or vice-captain name badges nothing.
			if (player.length() > 0) {
				if (!captainSet && player.equals(captainName)) {
					image.setImageResource(com.pelvadex.R.drawable.captain_logo);
					image.setScaleType(ScaleType.CENTER);
					captainSet = true;
				} else if (!viceCaptainSet && player.equals(viceCaptainName)) {
					image.setImageResource(com.pelvadex.R.drawable.vicecaptain_logo);
					image.setScaleType(ScaleType.CENTER);
					viceCaptainSet = true;
				}
			}

			LinearLayout tile = QuiltGrid.makeTile(context, i, image, imageSize, label, font,
					textSize);
			// Child 1 of the tile is its TextView.
			QuiltGrid.applyStatus((TextView) tile.getChildAt(1), QuiltGrid.at(playerStatus, i));
			quiltlayout.add(tile);
			qimages.add(image);
		}

		// The al list decides which tiles reach the bench: with 9 empty cells, slots 11-14 go
		// there.
		addView(QuiltGrid.buildGrid(context, quiltlayout, al, childPadding),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
