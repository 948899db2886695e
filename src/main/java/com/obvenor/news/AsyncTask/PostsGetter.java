/*
 * Downloads posts from the configured site, where the response is an object whose "posts" array
 * holds full post records, and maps each record to a Post with its author, attachments and
 * categories. Attachments and posts are written to the local database while parsing; categories
 * are only set on the Post object. The listener set with setJSONListener is called on the UI
 * thread before the download and again afterwards with the collected list, so it must be set
 * before execute().
 */
package com.obvenor.news.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.json.JSONParser;
import com.obvenor.news.models.Attachment;
import com.obvenor.news.models.Author;
import com.obvenor.news.models.Category;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;
import com.obvenor.news.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostsGetter  extends AsyncTask<Void, Void, Void>{

	List<NameValuePair> params;
	String URL = "";
	ArrayList<Post> posts = new ArrayList<Post>();
	JSONListener JSONListener;
	DatabaseHandler db;
	ProgressDialog pDialog;
	Context context;

	public PostsGetter(
			List<NameValuePair> params,
			Context context) {
		this.params = params;
		this.context = context;
		db = new DatabaseHandler(context);
		// The base address is chosen once here: the "full_URL" preference in demo mode, Config.URL
		// otherwise.
		if(Config.DEMO_MODE){
			URL = PreferenceManager.getDefaultSharedPreferences(context).getString("full_URL", "site.com");
		}else{
			URL = Config.URL;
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
		// params go with the GET request; the callers shown pass either a "number" limit or a
		// "category" filter.
		JSONObject json = jParser.makeHttpRequest(
				URL + "/posts", "GET", params);

		try {
			// A null response, or any JSONException such as a missing field, leaves posts holding
			// only the entries parsed before the failure, and onComplete still runs with that
			// list.
			if(json != null){
				Logger.writeToFile("json posts", json.toString());
				JSONArray postsArray = json.getJSONArray("posts");
				for (int i = 0; i < postsArray.length(); i++) {
					JSONObject postObject = postsArray.getJSONObject(i);
					Post post = new Post();
					post.setID(postObject.getString("ID"));
					post.setTitle(postObject.getString("title"));
					post.setContent(postObject.getString("content"));
					post.setDate(postObject.getString("date"));
					post.setModified(postObject.getString("modified"));
					post.setURL(postObject.getString("URL"));
					post.setshort_URL(postObject.getString("short_URL"));
					post.setslug(postObject.getString("slug"));
					post.setStatus(postObject.getString("status"));
					post.setPassword(postObject.getString("password"));
					post.setParent(postObject.getString("parent"));
					post.setType(postObject.getString("type"));
					post.setComments_open(postObject.getString("comments_open"));
					post.setPingsOpen(postObject.getString("pings_open"));
					post.setCommentCount(postObject.getString("comment_count"));
					post.setLikeCount(postObject.getString("like_count"));
					post.setILike(postObject.getString("i_like"));
					post.setIsReblogged(postObject.getString("is_reblogged"));
					post.setIsFollowing(postObject.getString("is_following"));
					post.setFeaturedImage(postObject.getString("featured_image"));
					post.setFormat(postObject.getString("format"));
					post.setGeo(postObject.getString("geo"));
					post.setExcerpt(postObject.getString("excerpt"));
					// Only values of the attachments object that are themselves JSON objects
					// become Attachments, and the keys are ignored. Each attachment is tied to the
					// post through the post's ID. A missing field here aborts the whole remaining
					// parse, unlike in the categories loop.
					ArrayList<Attachment> attachments = new ArrayList<Attachment>();
					JSONObject attachmentObject = postObject.getJSONObject("attachments");
					Iterator<String> keys = attachmentObject.keys();
					while (keys.hasNext()) {
						String currentKey = keys.next();
						if (attachmentObject.get(currentKey) instanceof JSONObject) {
							JSONObject singleAttachment = attachmentObject.getJSONObject(currentKey);
							Attachment attachment = new Attachment();
							attachment.setID(singleAttachment.getString("ID"));
							attachment.setURL(singleAttachment.getString("URL"));
							attachment.setguid(singleAttachment.getString("guid"));
							attachment.setMime_type(singleAttachment.getString("mime_type"));
							attachment.setWidth(singleAttachment.getString("width"));
							attachment.setHeight(singleAttachment.getString("height"));
							attachment.setPost_ID(post.getID());
							attachments.add(attachment);
							db.addAttachment(attachment);
						}
					}
					ArrayList<Category> categories = new ArrayList<Category>();
					JSONObject categoryObject = postObject.getJSONObject("categories");
					keys = categoryObject.keys();
					while (keys.hasNext()) {
						String currentKey = keys.next();
						if (categoryObject.get(currentKey) instanceof JSONObject) {
							// This inner catch drops only the malformed category and keeps parsing
							// the post.
							try{
								JSONObject singleCategory = categoryObject.getJSONObject(currentKey);
								Category category = new Category();
								category.setName(singleCategory.getString("name"));
								category.setSlug(singleCategory.getString("slug"));
								category.setDescription(singleCategory.getString("description"));
								category.setPostCount(singleCategory.getString("post_count"));
								category.setParent(singleCategory.getString("parent"));
								categories.add(category);
								Log.d("category" , singleCategory.getString("name"));
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
					}
					// The author is read last. A missing author object or field throws to the
					// outer catch, and by then this post's attachments are already stored but the
					// post is not.
					Author author = new Author();
					JSONObject authorObject = postObject.getJSONObject("author");
					author.setavatarURL(authorObject.getString("avatar_URL"));
					author.setemail(authorObject.getString("email"));
					author.setID(authorObject.getString("ID"));
					author.setname(authorObject.getString("name"));
					author.setprofileURL(authorObject.getString("profile_URL"));
					author.setURL(authorObject.getString("URL"));
					post.setAuthor(author);
					post.setAttachements(attachments);
					post.setCategories(categories);
					posts.add(post);
					// The post is stored only after its author, attachments and categories have
					// all been parsed.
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
		// Runs on the UI thread and passes the same list instance this task filled.
		JSONListener.onComplete(posts);
	}
}
