/*
 * Shows a picture in an ImageView. A null or empty address sets the drawable p at once; any other
 * address is fetched by Picasso, with p shown until the picture arrives.
 */
package com.pelvadex;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from its address into a view, in the background (through Picasso).
 */
public class ImageLoader {
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || url.length() == 0)
			imageView.setImageResource(R.drawable.p);
		else
			Picasso.with(context).load(url).placeholder(R.drawable.p).into(imageView);
	}
}
