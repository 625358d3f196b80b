/*
 * Slides a LinearLayout for 600 ms with an accelerate-decelerate curve, starting as soon as the
 * object is constructed. Before starting, the constructor sets the layout's left and right margins
 * to zero and requests a layout. Fill-after is off, so when the animation ends and clears itself
 * the view is drawn at that margin-free position.
 */
package com.pelvadex;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CollapseAnimation extends TranslateAnimation implements
		Animation.AnimationListener {
	private LinearLayout slidingLayout;
	int flag, panelWidth;
	FrameLayout.LayoutParams params;

	public CollapseAnimation(LinearLayout slidingLayout, int width,
			int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue,
			int flag) {

		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
		this.slidingLayout = slidingLayout;
		panelWidth = width;
		this.setDuration(600);
		this.setFillAfter(false);
		this.setInterpolator(new AccelerateDecelerateInterpolator());
		this.setAnimationListener(this);
		slidingLayout.setDrawingCacheEnabled(true);
		slidingLayout.buildDrawingCache();
		slidingLayout.setAnimationCacheEnabled(true);
		// The sliding layout must sit in a FrameLayout, since its layout params are cast to
		// FrameLayout.LayoutParams.
		params = (FrameLayout.LayoutParams) slidingLayout.getLayoutParams();
		params.rightMargin = 0;
		params.leftMargin = 0;
		slidingLayout.requestLayout();
		slidingLayout.startAnimation(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		slidingLayout.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
