/*
 * Flips a container between two child views in two animated halves: the front view turns from
 * startAngle to endAngle, then the back view is swapped in and turns from -90 to 0 degrees. flip
 * stores the views and pivot in fields that the inner listener and runnable read later, so calling
 * flip again before the first finishes points the pending steps at the new views.
 */
package com.videogo.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import com.videogo.widget.Rotate3dAnimation;

/**
 * 3D旋转动画类.
 *
 */
public class FlipAnimator {

	private int		duration	= 300;
	private float	pivotX		= 0;
	private float	pivotY		= 0;
	private float	depth		= 300;
	private View	container	= null;
	private View	frontView	= null;
	private View	backView	= null;

	public FlipAnimator() {
	}

	public void flip(View container, View frontView, View backView, float startAngle, float endAngle) {
		this.container = container;
		this.frontView = frontView;
		this.backView = backView;
		// The pivot is the container's centre, e.g. a 400x200 container gives (200, 100); before
		// layout both sizes are 0, and the pivot falls at the top-left corner.
		pivotX = this.container.getWidth() / 2.0f;
		pivotY = this.container.getHeight() / 2.0f;
		Rotate3dAnimation rotate = new Rotate3dAnimation(startAngle, endAngle, pivotX, pivotY, depth, true);
		rotate.setDuration(duration);
		// setFillAfter keeps the front view at its end angle until ClearAnimationListener clears
		// it.
		rotate.setFillAfter(true);
		rotate.setInterpolator(new AccelerateInterpolator());
		rotate.setAnimationListener(new FlipEndListener());
		this.frontView.startAnimation(rotate);
	}

	private final class FlipEndListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if (null != container) {
				// Posting defers the swap to the container's message queue, after this end
				// callback has returned.
				container.post(new ShowBackRunnable());
			}
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationStart(Animation animation) {
		}

	}

	private final class ShowBackRunnable implements Runnable {
		public void run() {
			frontView.setVisibility(View.GONE);
			backView.setVisibility(View.VISIBLE);
			backView.requestFocus();
			Rotate3dAnimation rotate = new Rotate3dAnimation(-90.0f, 0f, pivotX, pivotY, depth, false);
			rotate.setDuration(duration);
			rotate.setFillAfter(true);
			rotate.setInterpolator(new DecelerateInterpolator());
			rotate.setAnimationListener(new ClearAnimationListener());
			backView.startAnimation(rotate);
		}
	}

	private final class ClearAnimationListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			if (null != frontView) {
				// Resetting and clearing both animations drops the end transforms kept by
				// setFillAfter(true).
				frontView.getAnimation().reset();
				frontView.clearAnimation();
			}
			if (null != backView) {
				backView.getAnimation().reset();
				backView.clearAnimation();
			}
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationStart(Animation animation) {

		}

	}

}
