/*
 * Builds a popup menu whose rows are TextViews stacked in a LinearLayout inside a ScrollView,
 * shown by a focusable PopupWindow dropped below an anchor. addActionItem appends rows in call
 * order and numbers them from 0. The listener is read at click time, so it may be set after the
 * rows are added.
 */
package com.pelvadex;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A popup list shown under a view. A row added with type 1 is a caption; a row added with
 * type 0 can be picked, and its id goes to the listener: to the int form for an int id, to the
 * String form (with the row's title) for a String id.
 */
public class QuickAction {
	private Context context;
	private PopupWindow window;
	private LinearLayout tracks;
	private OnActionItemClickListener listener;
	/**
	 * Next row position; caption rows take a number too, so a position always equals the row's
	 * child index in tracks.
	 */
	private int count;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);

		void onItemClick(QuickAction source, int pos, String actionId, String title);
	}

	public QuickAction(Context context, int orientation) {
		this.context = context;
		tracks = new LinearLayout(context);
		// Only 1 gives a vertical list; any other value lays the rows out side by side.
		tracks.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		tracks.setBackgroundColor(Color.WHITE);
		ScrollView scroller = new ScrollView(context);
		scroller.addView(tracks);
		window = new PopupWindow(scroller, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem item, int type, AssetManager assets) {
		// Example: a caption followed by two actions gets positions 0, 1 and 2, so the first row
		// that can be picked reports pos 1.
		final int pos = count++;
		TextView row = new TextView(context);
		row.setText(item.title);
		row.setTypeface(Typeface.createFromAsset(assets, "fonts/ARIAL.ttf"), type == 1 ? Typeface.BOLD : Typeface.NORMAL);
		row.setTextColor(type == 1 ? Color.GRAY : Color.BLACK);
		row.setPadding(20, 15, 20, 15);
		if (type == 0) {
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// A null stringActionId selects the int callback; any non-null string,
						// even an empty one, goes to the String callback together with the title.
						if (item.stringActionId == null)
							listener.onItemClick(QuickAction.this, pos, item.actionId);
						else
							listener.onItemClick(QuickAction.this, pos, item.stringActionId, item.title);
					}
					// Runs after notifying and even when no listener is set, so any pick closes
					// the popup.
					dismiss();
				}
			});
		}
		tracks.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
