/*
 * Lists stored posts. PostsGetterSQLite loads them from the local database, and its listener, on
 * the UI thread, hides the progress bar, binds the posts through a TextOverImageAdapter and opens
 * the article page for the tapped post. The list view and its click handler are set up only when
 * loading completes, so taps before then have nothing to act on.
 */
package com.obvenor.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obvenor.news.AsyncTask.PostsGetterSQLite;
import com.obvenor.news.adapters.TextOverImageAdapter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.PostRetriverSQLiteListener;
import com.obvenor.news.models.Post;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TextOverImage extends ActionBarActivity{
	
	ArrayList<Post> posts = new ArrayList<Post>();
	ListView lvallPosts;
	ProgressBar pbLoading;
	String category;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.all_posts);

		AdView adView = (AdView) findViewById(R.id.adView);
		if(Config.SHOW_ADS){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		category = getIntent().getStringExtra("category");
		PostsGetterSQLite postGetter = new PostsGetterSQLite(getApplicationContext());
		postGetter.setPostRetriverSQLiteListener(new PostRetriverSQLiteListener() {

			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				// The field is replaced before the adapter and click handler are built, so
				// positions index the same list the adapter shows.
				posts = all_posts;
				pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
				pbLoading.setVisibility(View.GONE);
				lvallPosts = (ListView) findViewById(R.id.lvAllPosts);
				lvallPosts.setAdapter(new TextOverImageAdapter(getApplicationContext(), posts));
				lvallPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Intent intent = new Intent(Config.ARTICLE_PAGE);
						intent.putExtra("post", posts.get(position));
						startActivity(intent);
					}
				});
			}
		});
		postGetter.execute();
	}
}
