/*
 * Holds per-slot names, values and statuses in public arrays, then addPatchImages builds one tile
 * per image through QuiltGrid, labels it with the name and value, colours the label by status, and
 * has QuiltGrid place the tiles. quiltlayout and qimages are rebuilt on each call and stay in slot
 * order. The arrays are read only while building, so they must be set before the call.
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
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The transfer squad (ManageTransfer, CreateNewTeam): 15 tiles on a 5 x 4 grid, with the empty
 * cells given by the caller ([0,2,4,15,19] puts ids 1-2 GK, 3-7 DF, 8-12 MF, 13-15 FW).
 *
 * Slot i (0-14) is tile id i + 1. Each tile shows name[i] + "\n(" + playerValue[i] + ")",
 * coloured by playerStatus[i].
 */
public class ManageTransferQuilt extends FrameLayout {

	/**
	 * name and playerId start as "" per slot, and playerStatus starts null, which applyStatus
	 * shows as white text.
	 */
	public String[] name;
	public String[] playerId;
	public String[] playerStatus;
	/**
	 * Starts at 0.0 per slot; the label uses Java's double text, so 6.5 shows as "6.5" and 7 as
	 * "7.0".
	 */
	public double[] playerValue;
	public int[] ClubId;
	/** The tiles in slot order. */
	public ArrayList<LinearLayout> quiltlayout;
	/** The tile images in slot order. */
	public ArrayList<ImageView> qimages;

	/**
	 * Used both to size the tile image and as the cell padding, so it must be set before
	 * addPatchImages.
	 */
	private int childPadding = 5;

	public ManageTransferQuilt(Context context, AttributeSet attrs) {
		super(context, attrs);
		name = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playerId = QuiltGrid.emptyStrings(QuiltGrid.SLOTS);
		playerStatus = new String[QuiltGrid.SLOTS];
		playerValue = new double[QuiltGrid.SLOTS];
		ClubId = new int[QuiltGrid.SLOTS];
		quiltlayout = new ArrayList<LinearLayout>();
		qimages = new ArrayList<ImageView>();
		setBackgroundColor(QuiltGrid.PITCH_COLOR);
	}

	/** Padding in pixels around each tile inside its cell. */
	public void setChildPadding(int padding) {
		childPadding = padding;
	}

	/**
	 * Stores the caller's array itself, so later edits to it show up at the next addPatchImages.
	 */
	public void setPlayerNames(String[] names) {
		name = names;
	}

	public void setPlayerIds(String[] ids) {
		playerId = ids;
	}

	/** The tile images in slot order (the same list as qimages). */
	public ArrayList<ImageView> getImages() {
		return qimages;
	}

	/**
	 * Builds one tile per image (at most 15) and lays them out, replacing any earlier tiles.
	 *
	 * @param images jersey image of each slot, in slot order
	 * @param ply the squad; the tiles are drawn from the quilt's own arrays
	 * @param al empty cells of the 5 x 4 grid (0-19, row by row)
	 * @param metrics screen size, for the tile size
	 * @param assets for the tile font
	 */
	public void addPatchImages(ArrayList<ImageView> images, ArrayList<Players> ply,
			ArrayList<Integer> al, DisplayMetrics metrics, AssetManager assets) {
		// Clearing first stops a rebuild from keeping stale tiles or images in the lists.
		removeAllViews();
		quiltlayout.clear();
		qimages.clear();

		Context context = getContext();
		Typeface font = QuiltGrid.font(assets);
		float textSize = QuiltGrid.textSize(context);
		int imageSize = QuiltGrid.imageSize(metrics, childPadding);
		int count = Math.min(images.size(), QuiltGrid.SLOTS);

		for (int i = 0; i < count; i++) {
			ImageView image = images.get(i);
			// Falls back to 0.0 when playerValue has been replaced by a shorter array.
			double value = i < playerValue.length ? playerValue[i] : 0.0;
			String label = QuiltGrid.at(name, i) + "\n(" + value + ")";
			LinearLayout tile = QuiltGrid.makeTile(context, i, image, imageSize, label, font,
					textSize);
			// Child 1 is the TextView that makeTile adds after the image.
			QuiltGrid.applyStatus((TextView) tile.getChildAt(1), QuiltGrid.at(playerStatus, i));
			quiltlayout.add(tile);
			// Kept in step with quiltlayout, so index i of both lists is slot i.
			qimages.add(image);
		}

		// With al [0,2,4,15,19], all 15 tiles fit on the pitch and no bench row is made.
		addView(QuiltGrid.buildGrid(context, quiltlayout, al, childPadding),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
