/*
 * Builds an untitled dialog with a transparent window background, plus a Builder that fills such a
 * dialog with a loading layout. The Builder keeps a context and a message. create() inflates
 * custom_dialogue, starts the frame animation of the loaddot image, and gives the hidden loading
 * image an endlessly repeating rotation. It then writes the message in 13sp black text. Call
 * setMessage before create, because create copies the message into the view at that moment and
 * later changes are not seen.
 */
package com.pelvadex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Custom extends Dialog {@SuppressWarnings("deprecation")

public Custom(Context context, int theme) {
		
		// The theme argument is not passed on; Dialog receives 0 instead. requestFeature must run
		// before any content is set on the window, or the window throws.
		super(context, 0); 
		 getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 LayoutParams params1 = getWindow().getAttributes();
		 // Stretches the dialog window to the full width of its parent.
		 params1.width = LayoutParams.FILL_PARENT;
		 getWindow().setAttributes((android.view.WindowManager.LayoutParams) params1);
		 getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
	
		
}

public Custom(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
	}

public static class Builder {
	private Context context;
	private String message;

	public Builder(Context context) {
		this.context = context;
		new Custom(context);
	}

	
	public void setMessage(String message)
	{
		// Only stored here; create() reads it, and a null message leaves the text view empty.
		this.message=message;
	}
	

	@SuppressWarnings("deprecation")
	public Custom create() {
		 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Custom dialog = new Custom(context);
		View layout = inflater.inflate(R.layout.custom_dialogue, null);
		dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		 ImageView loadDot = (ImageView) layout.findViewById(R.id.loaddot);
		 loadDot.setVisibility(View.VISIBLE);
		    // The cast holds only if the loaddot image's drawable is an AnimationDrawable.
		    AnimationDrawable loadDotAnimation = (AnimationDrawable) loadDot.getDrawable()  ;
		    loadDotAnimation.setCallback(loadDot);
		    // The second true restarts the frame sequence from its first frame.
		    loadDotAnimation.setVisible(true, true);
		
		                //Create an animation instance
		                Animation an = AnimationUtils.loadAnimation(context, R.anim.rotate);

		                //Get a reference to the ImageView in the xml layout file
		                final ImageView iv = (ImageView) layout.findViewById(R.id.loading);

		                iv.setVisibility(View.GONE);
		                
		    			TextView tv = (TextView)layout.findViewById(R.id.textView1);
		    			
		                tv.setText(this.message);
		                tv.setTextSize(13);
		                tv.setTextColor(Color.BLACK);
		                //Assign the animation to the ImageView
		                an.setRepeatCount(Animation.INFINITE);
		                iv.startAnimation(an);

		          

		                dialog.setContentView(layout);
		                return dialog;
		        }
}
}
