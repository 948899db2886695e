/*
 * Adds nothing to Gallery but the two-argument constructor used when the view is inflated from
 * XML; the suppression covers Gallery being deprecated.
 */
package com.obvenor.news.lib.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling row of its adapter's views, with item clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
