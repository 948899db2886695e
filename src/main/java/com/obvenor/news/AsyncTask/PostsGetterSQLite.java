/*
 * Loads the posts returned by db.getAllPosts() on a background thread and passes them to the
 * PostRetriverSQLiteListener on the UI thread. The listener must be set before execute(), because
 * onPostExecute calls it without a check.
 */
package com.obvenor.news.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obvenor.news.interfaces.PostRetriverSQLiteListener;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;

import java.util.ArrayList;

public class PostsGetterSQLite  extends AsyncTask<Void, Void, Void>{

	ArrayList<Post> posts = new ArrayList<Post>();
	PostRetriverSQLiteListener postRetriver;
	ProgressDialog pDialog;
	Context context;

	public PostsGetterSQLite(Context context) {
		this.context = context;
	}

	public void setPostRetriverSQLiteListener(PostRetriverSQLiteListener postRetriver){
		this.postRetriver = postRetriver;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... args) {
		// The handler is opened in doInBackground, which keeps the database read off the UI
		// thread.
		DatabaseHandler db = new DatabaseHandler(context);
		posts = db.getAllPosts();
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		postRetriver.onComplete(posts);
	}
}
