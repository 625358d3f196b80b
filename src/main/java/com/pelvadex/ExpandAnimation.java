/*
 * A TranslateAnimation that listens to itself: the constructor configures the slide and starts it
 * on the panel, and at the end it moves the panel with layout margins, because fillAfter is false
 * and the translation would otherwise snap back.
 */
package com.pelvadex;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Creating an instance starts the animation at once on slidingLayout. At its end the panel is
 * laid out shifted by -width, so that what it uncovers can be touched; CollapseAnimation brings
 * it back.
 */
public class ExpandAnimation extends TranslateAnimation implements
		Animation.AnimationListener {
	private LinearLayout slidingLayout;
	int panelWidth;
	FrameLayout.LayoutParams params;

	public ExpandAnimation(LinearLayout slidingLayout, int width,
			int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue) {

		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
		this.slidingLayout = slidingLayout;
		panelWidth = width;
		// A 600 ms slide that eases in and out.
		this.setDuration(600);
		this.setFillAfter(false);
		this.setInterpolator(new AccelerateDecelerateInterpolator());
		this.setAnimationListener(this);
		// The panel's parent must give it FrameLayout params, or this cast throws; the same params
		// object is changed when the slide ends.
		params = (FrameLayout.LayoutParams) slidingLayout.getLayoutParams();
		slidingLayout.startAnimation(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// With width 300 the margins become -300 and 300, which shifts the panel left by its width
		// without resizing it; clearAnimation stops the translation from being applied on top of
		// the new margins.
		params.leftMargin = -panelWidth;
		params.rightMargin = panelWidth;
		slidingLayout.setLayoutParams(params);
		slidingLayout.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
