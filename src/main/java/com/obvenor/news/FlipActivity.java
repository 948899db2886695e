/*
 * Loads the cached posts in the background through PostsGetterSQLite and, once they arrive, gives
 * them to the FlipView as a FlipAdapter. A tap on a page starts the article screen with that
 * page's post. Until onComplete runs, the FlipView has no adapter and shows nothing.
 */
package com.obvenor.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;

import com.obvenor.news.AsyncTask.PostsGetterSQLite;
import com.obvenor.news.adapters.FlipAdapter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.PostRetriverSQLiteListener;
import com.obvenor.news.lib.flipview.FlipView;
import com.obvenor.news.models.Post;

import java.util.ArrayList;

/**
 * Shows the cached posts one a page; a vertical drag flips between them.
 */
public class FlipActivity extends ActionBarActivity {

	ArrayList<Post> posts = new ArrayList<Post>();
	FlipView fvPosts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flip);
		fvPosts = (FlipView) findViewById(R.id.fvPosts);

		PostsGetterSQLite postGetter = new PostsGetterSQLite(getApplicationContext());
		postGetter.setPostRetriverSQLiteListener(new PostRetriverSQLiteListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				// The adapter and the click listener both use this same list, so a page's position
				// is also that post's index in posts.
				posts = all_posts;
				fvPosts.setAdapter(new FlipAdapter(getApplicationContext(), posts));
				fvPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(Config.ARTICLE_PAGE);
						intent.putExtra("post", posts.get(position));
						startActivity(intent);
					}
				});
			}
		});
		// The listener is set before execute, so the result has somewhere to go when the task
		// finishes.
		postGetter.execute();
	}
}
