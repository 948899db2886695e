/*
 * Shows posts for the category passed in the intent. PostsGetter fetches them with a "category"
 * parameter, they appear first in a PostListAdapter, and they are saved with their attachments.
 * Then getPostsFromSQLite reloads db.getAllPosts() into the posts field and swaps in a
 * StaggeredListAdapter sized to the screen width. The posts field is shared by both steps and by
 * the click handler, which opens the article for posts.get(position).
 */
package com.obvenor.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import com.obvenor.news.AsyncTask.PostsGetter;
import com.obvenor.news.adapters.PostListAdapter;
import com.obvenor.news.adapters.StaggeredListAdapter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.lib.grid.StaggeredGridView;
import com.obvenor.news.models.Attachment;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StaggeredActivity extends ActionBarActivity{
	
	DatabaseHandler db;
	String category;
	ArrayList<Post> posts = new ArrayList<Post>();
	StaggeredGridView lvallPosts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staggered);

		category = getIntent().getStringExtra("category");
        db = new DatabaseHandler(getApplicationContext());		
		lvallPosts = (StaggeredGridView) findViewById(R.id.grid_view);
		
		AdView adView = (AdView) findViewById(R.id.adView);
		if(Config.SHOW_ADS){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Retrieving posts....");
		dialog.setCancelable(false);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("category" , category));
		PostsGetter postsGetter = new PostsGetter(params, getApplicationContext());
		postsGetter.setJSONListener(new JSONListener(){
			
			@Override
			public void onPreExecute() {
				
			}
			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				posts = all_posts;
				// The network result is shown at once, before the database round trip.
				lvallPosts.setAdapter(new PostListAdapter(StaggeredActivity.this, posts));
				dialog.dismiss();
				for(Post post : posts){
					// Each attachment gets the post's ID before it is stored, which links it to
					// the post in the database.
					db.addPost(post);
					for(Attachment attachment : post.getAttachements()){
						attachment.setPost_ID(post.getID());
						db.addAttachment(attachment);
					}
				}
				// Started only after the saves above finish, so the reload sees this batch.
				new getPostsFromSQLite().execute();
			}
			
		});
		postsGetter.execute();
		
		lvallPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent(Config.ARTICLE_PAGE);
				// This relies on posts matching the adapter currently shown; after the reload,
				// both hold the list from getAllPosts.
				i.putExtra("post", posts.get(position));
				startActivity(i);
			}
		});
	}
	
	public class getPostsFromSQLite extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and replaces the field that the click handler reads.
			posts = db.getAllPosts();
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			// Column count follows pixel width: 1440 gives 4, 1080 gives 3, and 720 leaves the
			// grid's existing count.
			if (width > 1300) {
				lvallPosts.setColumnCount(4);
			} else if(width > 1000){
				lvallPosts.setColumnCount(3);
			}
			lvallPosts.setAdapter(new StaggeredListAdapter(StaggeredActivity.this, posts));
		}
	}
}
