/*
 * Holds one inner ViewGroup in the ScrollView; setAdapter fills it with every adapter view at
 * once, with no recycling. The measure pass gives each item the column width and its own height,
 * then runs placeItems without layout to take the tallest column as the group's height. The layout
 * pass runs the same placement again and positions the items. The two passes agree because the
 * placement depends only on item order and measured heights.
 */
package com.obvenor.news.lib.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A vertical scroll of columns of equal width. Each next item goes into the column that is
 * shortest so far, so items of different heights fill the columns evenly.
 */
public class StaggeredGridView extends ScrollView {

	int columnCount = 2;
	AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * The only child of the ScrollView; every item lives in it.
	 */
	final ViewGroup items;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new ViewGroup(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = MeasureSpec.getSize(widthMeasureSpec);
				for (int i = 0; i < getChildCount(); i++) {
					// The width is exact and the height unspecified, so each item takes the height
					// its content needs.
					getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / columnCount, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				setMeasuredDimension(width, placeItems(width, false));
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				placeItems(r - l, true);
			}
		};
		addView(items);
	}

	// puts each measured item under the shortest column and returns the longest column's height
	int placeItems(int width, boolean layout) {
		int[] heights = new int[columnCount];
		// Integer division leaves any remainder unused on the right: 101 pixels in 2 columns gives
		// 50 each.
		int columnWidth = width / columnCount;
		int longest = 0;
		for (int i = 0; i < items.getChildCount(); i++) {
			// Ties go to the lowest column. With two columns of 300 and 200, an item of 150 goes
			// to column 1, which makes them 300 and 350.
			int column = 0;
			for (int c = 1; c < columnCount; c++) {
				if (heights[c] < heights[column])
					column = c;
			}
			View item = items.getChildAt(i);
			if (layout)
				item.layout(column * columnWidth, heights[column], (column + 1) * columnWidth,
						heights[column] + item.getMeasuredHeight());
			heights[column] += item.getMeasuredHeight();
			longest = Math.max(longest, heights[column]);
		}
		return longest;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		// The item views stay, so only a new layout is needed; the next measure gives them the new
		// width.
		items.requestLayout();
	}

	public void setAdapter(ListAdapter adapter) {
		// The old items go, and every position gets a fresh view, so a long adapter builds all its
		// views up front.
		items.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// position and id are copied into finals so each click reports its own item. The
			// listener field is read at click time, so a listener set later still gets the clicks.
			final int position = i;
			final long id = adapter.getItemId(i);
			View item = adapter.getView(i, null, items);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(null, view, position, id);
				}
			});
			items.addView(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}
}
