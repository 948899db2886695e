/*
 * Keeps the scroll position as flipDistance in pixels and holds at most three child views: the
 * nearest page and its neighbours, rebuilt only when the nearest page changes. onTouchEvent turns
 * finger moves into drag(), which clamps flipDistance to the pages and passes the rest to the
 * OverFlipper. release() then fires a tap, picks a target page and animates flipDistance and
 * overFlipShift there. The adapter must be set before touches count, and the view's height is the
 * page size.
 */
package com.obvenor.news.lib.flipview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows one page of its adapter at a time. A vertical drag moves between the pages, and on release
 * they settle on the nearest page, or on the next one in the direction of a fling. A drag past the
 * first or the last page goes to the OverFlipper of the OverFlipMode, GLOW unless set otherwise.
 */
public class FlipView extends FrameLayout {

	ListAdapter adapter;
	OverFlipper overFlipper;
	AdapterView.OnItemClickListener onItemClickListener;
	// how far the pages are moved, in pixels: page p shows when it is p page heights
	float flipDistance;
	// how far the over-flipper moves the pages past the end
	float overFlipShift;
	// the page nearest to flipDistance; the children are it and its neighbours from firstShown on
	int currentPage = -1;
	/**
	 * The adapter position of child 0; child i shows page firstShown + i.
	 */
	int firstShown;
	/**
	 * lastY is the last touch y. dragged adds up the absolute movement of the gesture, to tell a
	 * tap from a drag.
	 */
	float lastY, dragged;
	VelocityTracker velocityTracker;
	/**
	 * The running settle animation, cancelled by a new touch so the finger takes over from it.
	 */
	ValueAnimator settle;
	/**
	 * Read once from ViewConfiguration, in pixels for this screen's density.
	 */
	final int touchSlop, minimumFlingVelocity;

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		setOverFlipMode(OverFlipMode.GLOW);
	}

	public void setOverFlipMode(OverFlipMode overFlipMode) {
		overFlipper = OverFlipperFactory.create(this, overFlipMode);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		flipDistance = 0;
		currentPage = -1;
		showPages();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * At least 1, so dividing by it before layout, while getHeight() is 0, still gives a finite
	 * page number.
	 */
	int pageHeight() {
		return Math.max(getHeight(), 1);
	}

	// makes the nearest page and its neighbours the children, and moves each to its place
	void showPages() {
		// Rounding picks the nearest page. With a page height of 800, a flipDistance of 1300 is
		// 1.625 pages and gives page 2, so the children are pages 1 to 3.
		int page = Math.round(flipDistance / pageHeight());
		if (page != currentPage) {
			currentPage = page;
			firstShown = Math.max(0, page - 1);
			// Rebuilding only on a page change keeps the same views through a drag; getView gets
			// null each time, so no old view is reused.
			removeAllViews();
			// The upper bound stops at the last page; an empty adapter adds no children.
			for (int p = firstShown; p <= Math.min(adapter.getCount() - 1, page + 1); p++)
				addView(adapter.getView(p, null, this));
		}
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setTranslationY((firstShown + i) * pageHeight() - flipDistance - overFlipShift);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before an adapter is set, currentPage is -1 and showPages would need the adapter.
		if (adapter != null) {
			// Keeps the same page in view at the new height: page 2 at a height of 1000 becomes
			// 2000.
			flipDistance = currentPage * pageHeight();
			showPages();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// the pages only show: every touch is a drag or a tap on this view
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an adapter the touch is refused, so drag and release never run without one.
		if (adapter == null)
			return false;
		// One tracker per gesture: obtained on its first event and recycled at up or cancel.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during the settle stops the animation where it is, so the drag continues
			// from the current flipDistance.
			if (settle != null)
				settle.cancel();
			lastY = event.getY();
			dragged = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive delta, towards the next page.
			drag(lastY - event.getY());
			// The whole path is summed, so a finger that goes out and back still counts as a drag.
			dragged += Math.abs(lastY - event.getY());
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit of minimumFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000);
			release(velocityTracker.getYVelocity(),
					event.getActionMasked() == MotionEvent.ACTION_UP && dragged < touchSlop);
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	// moves the pages by delta pixels, a positive delta towards the next page
	void drag(float delta) {
		// While an over-flip is under way, every delta goes to the over-flipper, so dragging back
		// first unwinds it until its total is 0, and only then do the pages move again.
		if (overFlipper.getTotalOverFlip() == 0) {
			float next = flipDistance + delta;
			// Clamps between page 0 and the last page. With 5 pages of 800, a next of 3500 becomes
			// 3200, and the 300 left over goes to the over-flipper.
			flipDistance = Math.max(0, Math.min((adapter.getCount() - 1) * pageHeight(), next));
			// what is left of the drag goes past the first or the last page
			delta = next - flipDistance;
		}
		// A drag that stays inside the pages leaves delta at 0 and the over-flip untouched.
		if (delta != 0)
			overFlipShift = overFlipper.calculate(overFlipShift, delta, pageHeight());
		showPages();
	}

	void release(float velocity, boolean tap) {
		// Releasing an over-flip ends it and never counts as a tap. Otherwise a tap clicks the
		// current page with its child view, and the parent passed is null.
		if (overFlipper.getTotalOverFlip() != 0)
			overFlipper.overFlipEnded();
		else if (tap && onItemClickListener != null && currentPage < adapter.getCount())
			onItemClickListener.onItemClick(null, getChildAt(currentPage - firstShown), currentPage,
					adapter.getItemId(currentPage));

		float pages = flipDistance / pageHeight();
		// A fast upward fling (negative velocity) rounds up, a fast downward one rounds down, and
		// a slow release rounds to the nearest page. At 1.3 pages the pages settle on 2 after an
		// upward fling and on 1 otherwise.
		int page = velocity < -minimumFlingVelocity ? (int) Math.ceil(pages)
				: velocity > minimumFlingVelocity ? (int) Math.floor(pages) : Math.round(pages);
		// The start values are kept as finals, so each frame works from where the release happened
		// and not from the values the frames themselves write.
		final float fromDistance = flipDistance, toDistance = page * pageHeight(), fromShift = overFlipShift;
		// the pages settle on that page, and spring back from an over-flip
		settle = ValueAnimator.ofFloat(1, 0);
		settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// left runs from 1 to 0, so flipDistance moves to the target and overFlipShift
				// shrinks to 0 at the same pace.
				float left = (Float) animation.getAnimatedValue();
				flipDistance = toDistance + (fromDistance - toDistance) * left;
				overFlipShift = fromShift * left;
				showPages();
			}
		});
		settle.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the effect above the pages; a true result means it is
		// still animating, so another frame is asked for.
		super.dispatchDraw(canvas);
		// the over-flip is drawn over the pages
		if (overFlipper.draw(canvas))
			invalidate();
	}
}
