/*
 * Downloads posts as a bare JSON array from the self-hosted endpoint, turns each element into a
 * Post, and builds its Attachment records by scanning the HTML content for src="..." values. Posts
 * and attachments are written to the local database while parsing. A JSONListener must be set
 * before execute(): onPreExecute notifies it on the UI thread, doInBackground fills the posts list
 * off that thread, and onPostExecute hands the whole list to onComplete.
 */
package com.obvenor.news.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.json.JSONParser;
import com.obvenor.news.models.Attachment;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;
import com.obvenor.news.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostGetterSelfHosted  extends AsyncTask<Void, Void, Void>{

	List<NameValuePair> params;
	String URL = "";
	ArrayList<Post> posts = new ArrayList<Post>();
	JSONListener JSONListener;
	DatabaseHandler db;
	Context context;

	public PostGetterSelfHosted(
			List<NameValuePair> params,
			Context context) {
		this.params = params;
		this.context = context;
		// The handler is created once here and is used by both doInBackground and
		// getAttachementsFromPost.
		db = new DatabaseHandler(context);
		// The base address is fixed at construction, so changing the preference later does not
		// affect a task that already exists.
		if(Config.DEMO_MODE){
			URL = PreferenceManager.getDefaultSharedPreferences(context).getString("full_URL", "site.com");
		}else{
			URL = Config.URL_FROM_PLUGIN;
		}
	}

	public void setJSONListener(JSONListener JSONListener){
		this.JSONListener = JSONListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		JSONListener.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... args) {
		Log.d("url" , URL+"/posts");
		JSONParser jParser = new JSONParser();
		JSONArray json = jParser.makeHttpRequestForArray(
				URL + "/posts", "GET", params);

		try {
			// A null response skips parsing, so the listener gets an empty list. A missing key
			// makes getString throw, and the catch below ends the loop, keeping the posts already
			// added and stored.
			if(json != null){
				Logger.writeToFile("json posts", json.toString());
				for (int i = 0; i < json.length(); i++) {
					JSONObject postObject = json.getJSONObject(i);
					Log.d("title" , postObject.getString("title"));
					Post post = new Post();
					post.setID(postObject.getString("ID"));
					post.setTitle(postObject.getString("title"));
					post.setContent(postObject.getString("content"));
					post.setDate(postObject.getString("date"));
					post.setModified(postObject.getString("modified"));
					post.setURL(postObject.getString("link"));
					post.setExcerpt(postObject.getString("excerpt"));

					// Attachments are stored by getAttachementsFromPost before the post itself
					// goes through addPost.
					ArrayList<Attachment> attachments = getAttachementsFromPost(post.getContent(), post.getID());
					post.setAttachements(attachments);
					posts.add(post);
					db.addPost(post);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		JSONListener.onComplete(posts);
	}
	
	// collects the src="..." values in the post content as attachments
	public ArrayList<Attachment> getAttachementsFromPost(String postContent, String postID){
		// Each pass cuts toParse to just after the next src=" and takes the text up to the
		// following quote. For <img src="a.jpg"><img src="b.png"> the first pass yields a.jpg and
		// leaves a.jpg"><img src="b.png">, and the second pass yields b.png. The URL doubles as
		// the attachment ID, and a repeated src appears twice in the returned list.
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		String toParse = postContent;
		while(toParse.contains("src=\""))	{
			String prefix = "src=\"";
			toParse = toParse.substring(toParse.indexOf(prefix));
			toParse = toParse.substring(prefix.length());
			String attachmentURL = toParse.substring(0, toParse.indexOf("\""));
			Attachment attachment = new Attachment();
			attachment.setURL(attachmentURL);
			attachment.setPost_ID(postID);
			attachment.setID(attachmentURL);
			db.addAttachment(attachment);
			attachments.add(attachment);
		}
		return attachments;
	}
}
