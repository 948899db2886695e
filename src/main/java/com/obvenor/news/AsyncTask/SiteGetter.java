/*
 * Reads the posts returned by db.getAllPosts() in the background and delivers them to a
 * PostRetriverSQLiteListener on the UI thread, using the same steps as PostsGetterSQLite.
 */
package com.obvenor.news.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obvenor.news.interfaces.PostRetriverSQLiteListener;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SiteGetter  extends AsyncTask<Void, Void, Void>{

	ArrayList<Post> posts = new ArrayList<Post>();
	PostRetriverSQLiteListener postRetriver;
	ProgressDialog pDialog;
	Context context;

	public SiteGetter(Context context) {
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
		DatabaseHandler db = new DatabaseHandler(context);
		posts = db.getAllPosts();
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// setPostRetriverSQLiteListener must have been called before execute(), since the listener
		// is called here unconditionally.
		postRetriver.onComplete(posts);
	}
}
