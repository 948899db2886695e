/*
 * Fills the home screen's drawer with the names in R.array.home_layouts. A tap closes the drawer
 * and starts the activity whose action sits at the same index in HOME_LAYOUTS. The two arrays are
 * matched only by position, so they must keep the same length and order.
 */
package com.obvenor.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvenor.news.config.Config;

/**
 * Home page: the post list of MainFragment, with a drawer that opens the other home layouts.
 */
public class NavigationDrawerActivity extends ActionBarActivity {

	// the actions of the home layouts, in the order of R.array.home_layouts
	static final String[] HOME_LAYOUTS = { Config.HOME_PAGE_TEXT_OVER_IMAGE,
			Config.STAGGERED_ACTIVITY, Config.FLIP_ACTIVITY, Config.HOME2_ACTIVITY };

	DrawerLayout dlDrawer;
	ListView lvDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_drawer);

		dlDrawer = (DrawerLayout) findViewById(R.id.dlDrawer);
		lvDrawer = (ListView) findViewById(R.id.lvDrawer);
		lvDrawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.home_layouts)));
		lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dlDrawer.closeDrawer(lvDrawer);
				// Position 2, the third name, starts Config.FLIP_ACTIVITY; a name with no action
				// at its index throws ArrayIndexOutOfBoundsException here.
				startActivity(new Intent(HOME_LAYOUTS[position]));
			}
		});
	}
}
