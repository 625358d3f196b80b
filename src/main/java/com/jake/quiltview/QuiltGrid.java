/*
 * Stateless static helpers. Each quilt calls font, textSize and imageSize once per build, makeTile
 * once per slot, and buildGrid once with the finished tiles. Cells run from 0 to 19 (COLUMNS times
 * ROWS), so 15 slots leave exactly 5 cells that can be marked empty while every tile still fits on
 * the pitch.
 */
package com.jake.quiltview;

import java.util.List;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the tiles and the pitch grid shared by QuiltView, ManageTransferQuilt and
 * LatestPointQuilt.
 *
 * The pitch is a grid of 5 columns by 4 rows, cells numbered row by row: 0-4 goalkeeper row,
 * 5-9 defenders, 10-14 midfielders, 15-19 forwards. The cells listed as empty stay blank and
 * the tiles fill the other cells in slot order. Tiles left over (the substitutes when 11 cells
 * are free) go into a bench row under the pitch, centred, with cells of the same width.
 *
 * Every tile sits alone in its own cell container (a FrameLayout), so the screens can move a
 * tile to another cell with removeView/addView.
 */
final class QuiltGrid {

	static final int COLUMNS = 5;
	static final int ROWS = 4;
	static final int SLOTS = 15;
	static final int PITCH_COLOR = 0xff2e7d32;

	/**
	 * Private so the class is used only through its static methods.
	 */
	private QuiltGrid() {
	}

	/** Returns a String array of the given size with every entry set to "". */
	static String[] emptyStrings(int size) {
		String[] a = new String[size];
		for (int i = 0; i < size; i++)
			a[i] = "";
		return a;
	}

	/** The entry at i, or "" when the array is too short or the entry is null. */
	static String at(String[] a, int i) {
		// A negative index also returns "", so callers never need their own bounds or null checks.
		if (a == null || i < 0 || i >= a.length || a[i] == null)
			return "";
		return a[i];
	}

	/** fonts/ARIAL.ttf from the assets, or null (the default font) when it cannot be read. */
	static Typeface font(AssetManager assets) {
		if (assets == null)
			return null;
		try {
			// createFromAsset throws a RuntimeException when the asset is missing; catching it
			// leaves the tiles in the default font.
			return Typeface.createFromAsset(assets, "fonts/ARIAL.ttf");
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Tile text size in sp: 13 on large screens, 8.5 otherwise, as the screens use. */
	static float textSize(Context context) {
		// screenLayout packs several flags, so the size bits are masked out first; xlarge also
		// counts as large because of the >= test.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE)
			return 13f;
		return 8.5f;
	}

	/** Side of a tile image in pixels, so that five columns and five rows fit the screen. */
	static int imageSize(DisplayMetrics metrics, int padding) {
		// 64 pixels is used when there are no usable metrics.
		if (metrics == null || metrics.widthPixels <= 0 || metrics.heightPixels <= 0)
			return 64;
		// Example: 1080 x 1920 with padding 5 gives min(216, 192) - 10 = 182 pixels.
		int side = Math.min(metrics.widthPixels / COLUMNS, metrics.heightPixels / 10)
				- 2 * padding;
		// Never below 16 pixels, even on tiny screens or with large padding.
		return Math.max(side, 16);
	}

	/**
	 * Text colour by player status: "1" yellow on borderyellow, any other non-empty value but
	 * "0" red on borderred, otherwise white.
	 */
	static void applyStatus(TextView text, String status) {
		// A null, empty or "0" status only sets the text colour and leaves the background as it
		// is.
		if (status == null || status.length() == 0 || status.equals("0")) {
			text.setTextColor(Color.WHITE);
		} else if (status.equals("1")) {
			text.setTextColor(Color.YELLOW);
			text.setBackgroundResource(com.pelvadex.R.drawable.borderyellow);
		} else {
			text.setTextColor(Color.RED);
			text.setBackgroundResource(com.pelvadex.R.drawable.borderred);
		}
	}

	/**
	 * A tile: a vertical LinearLayout with id slot + 1, child 0 the image and child 1 a
	 * TextView with the given text.
	 */
	static LinearLayout makeTile(Context context, int slot, ImageView image, int imageSize,
			String label, Typeface font, float textSize) {
		LinearLayout tile = new LinearLayout(context);
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER_HORIZONTAL);
		// Slot 0 gets id 1 and slot 14 gets id 15.
		tile.setId(slot + 1);

		// addView fails on a view that still has a parent, so the image is detached first; this
		// lets an image be reused across rebuilds.
		ViewParent parent = image.getParent();
		if (parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(image);
		// The image is a square of imageSize on both sides.
		tile.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setTextColor(Color.WHITE);
		text.setTextSize(textSize);
		if (font != null)
			text.setTypeface(font);
		text.setText(label);
		tile.addView(text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tile;
	}

	/**
	 * Lays the tiles out in the pitch grid plus a bench row for any left over, and returns the
	 * grid (a vertical LinearLayout filling its parent).
	 */
	static LinearLayout buildGrid(Context context, List<LinearLayout> tiles,
			List<Integer> emptyCells, int padding) {
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);

		int next = 0;
		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = newRow(context, grid);
			for (int c = 0; c < COLUMNS; c++) {
				int cell = r * COLUMNS + c;
				LinearLayout tile = null;
				// A null emptyCells list leaves every cell free; once the tiles run out, the
				// remaining cells stay blank.
				if ((emptyCells == null || !emptyCells.contains(cell)) && next < tiles.size())
					tile = tiles.get(next++);
				// Blank cells are still added so every column keeps the same width.
				addCell(context, row, tile, padding, 1f);
			}
		}

		// Example: with emptyCells [0,2,4,15,19], cells 1 and 3 take tiles 0-1, rows 1 and 2 take
		// tiles 2-11, and cells 16-18 take tiles 12-14, leaving none for the bench.
		while (next < tiles.size()) {
			int count = Math.min(COLUMNS, tiles.size() - next);
			LinearLayout row = newRow(context, grid);
			// With 4 tiles left the side weight is 0.5, so the row weighs 0.5 + 4 + 0.5 = 5 and
			// each bench cell is as wide as a pitch cell.
			float side = (COLUMNS - count) / 2f;
			if (side > 0)
				addSpacer(context, row, side);
			for (int k = 0; k < count; k++)
				addCell(context, row, tiles.get(next++), padding, 1f);
			if (side > 0)
				addSpacer(context, row, side);
		}
		return grid;
	}

	private static LinearLayout newRow(Context context, LinearLayout grid) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Zero height with weight 1 splits the grid's height evenly over all rows, bench rows
		// included.
		grid.addView(row, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		return row;
	}

	private static void addCell(Context context, LinearLayout row, LinearLayout tile,
			int padding, float weight) {
		FrameLayout cell = new FrameLayout(context);
		cell.setPadding(padding, padding, padding, padding);
		if (tile != null)
			cell.addView(tile, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Zero width with an equal weight gives each cell the same width.
		row.addView(cell, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, weight));
	}

	private static void addSpacer(Context context, LinearLayout row, float weight) {
		FrameLayout spacer = new FrameLayout(context);
		row.addView(spacer, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, weight));
	}
}
