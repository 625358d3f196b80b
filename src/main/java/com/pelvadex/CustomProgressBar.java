/*
 * Shows a progress dialog with no title bar on a transparent background. Its title and message use
 * a font loaded from the supplied assets. The constructor sets the layout, hides an image that
 * still gets an endless rotation, and moves the progress bar below the title. The setTitle
 * overrides and the setMessage methods write into the two TextViews found in the constructor, and
 * progressBar and okButton are public for callers to use directly.
 */
package com.pelvadex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomProgressBar extends Dialog {
	TextView mTitle = null;
	TextView mMessage = null;
	View v = null;
	Context mContext;
	public ProgressBar progressBar;
	public Button okButton;
	ImageView im;
	Typeface t;
	

	public CustomProgressBar(Context context,AssetManager asset) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout has to be set after requestWindowFeature and before the findViewById calls
		// below, which search it.
		setContentView(R.layout.iphone_progressdailog);
		v = getWindow().getDecorView();
		v.setBackgroundResource(android.R.color.transparent);
	   // The path is relative to the assets folder handed in by the caller.
	   t = Typeface.createFromAsset(asset, "fonts/ARIAL.ttf");
		

		mTitle = (TextView) findViewById(R.id.dialogTitle);
		mTitle.setTypeface(t);
		mMessage = (TextView) findViewById(R.id.dialogMessage);
		mMessage.setTypeface(t);
		im = (ImageView)findViewById(R.id.imageView1);
		im.setVisibility(View.GONE);
		 //Create an animation instance
        Animation an = AnimationUtils.loadAnimation(context, R.anim.rotate);

        //Assign the animation to the ImageView
        an.setRepeatCount(Animation.INFINITE);
        im.startAnimation(an);

        progressBar =(ProgressBar)findViewById(R.id.progressBar1);
    	
    	// The cast requires progressBar1 to sit directly inside a RelativeLayout; the BELOW rule
    	// points at the title view in that same layout.
    	RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) progressBar
    	.getLayoutParams();
    	rl.addRule(RelativeLayout.BELOW, R.id.dialogTitle);
    	// The 50 is in pixels, not density-independent units, so the gap looks different across
    	// screen densities.
    	rl.setMargins(0, 50, 0, 0);
    	progressBar.setLayoutParams(rl);
	}

	
	@Override
	public void setTitle(CharSequence title) {
		// super records the window title, which is not drawn because the title feature is off;
		// mTitle is what the user actually sees.
		super.setTitle(title);
		mTitle.setText(title);
	}

	/**
	 * @see android.app.Dialog#setTitle(int)
	 */
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		mTitle.setText(mContext.getResources().getString(titleId));
	}

	/**
	 * Set the message text for this dialog's window.
	 */
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
		// Lets a message longer than the view be scrolled inside it.
		mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Set the message text for this dialog's window. The text is retrieved from
	 * the resource system of the object's context.
	 * 
	 * @param messageId
	 *            The resource identifier of the text resource.
	 */
	public void setMessage(int messageId) {
		mMessage.setText(mContext.getResources().getString(messageId));
		mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

}
