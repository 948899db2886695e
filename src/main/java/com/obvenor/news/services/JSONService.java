package com.obvenor.news.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;

import com.obvenor.news.AsyncTask.PostGetterSelfHosted;
import com.obvenor.news.AsyncTask.PostsGetter;
import com.obvenor.news.NavigationDrawerActivity;
import com.obvenor.news.R;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started service that fetches posts once when it is created, raises a notification if the
 * posts table grew during that fetch, and then stops itself. onBind returns null, so it cannot be
 * bound.
 */
public class JSONService extends Service {
	
	Context context;
	ArrayList<Post> posts = new ArrayList<Post>();
	int postsNo = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	  public void onCreate() {
	       super.onCreate();
	       Time now = new Time();
		   now.setToNow();
	       Log.d("service started at : ", now.toString());
	       context = this.getApplicationContext();
	       // In demo mode the "self_hosted" preference picks the source, and the hosted fetch is
	       // used when it is unset. Otherwise Config.SELF_HOSTED decides.
	       if(Config.DEMO_MODE){
    		// check if demo mode is self hosted
           	Boolean self_hosted = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("self_hosted", false);
           	if(self_hosted)
           		fetchAllPostsSelfHosted();
           	else
           		fetchAllPosts();
    		}else{
    		if (Config.SELF_HOSTED)
    			fetchAllPostsSelfHosted();
    		else
    			fetchAllPosts();
    		}
	       Log.d("Service" , "Service started successfully");
	       // postsNo is the baseline for the new-post count in onComplete. It is set after
	       // execute() was called, so it must still reflect the table before the fetched posts are
	       // stored.
	       postsNo = (new DatabaseHandler(context)).getRowCount();
	  }
	
	@Override
	  public int onStartCommand(Intent intent, int flags, int startId) {
	     return 0;
	  }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Requests posts with number=50, then on completion compares the posts table size with
	 * postsNo.
	 */
	public void fetchAllPosts(){
		// build request parameters
		 ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("number", "50"));
	        // getting all posts
		PostsGetter postsGetter = new PostsGetter(params, context);
	        postsGetter.setJSONListener(new JSONListener() {
	           

			@Override
			public void onPreExecute() {

			}

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				// keep the posts received from the server
				posts = all_posts;
				// Example: postsNo 40 and 43 rows now gives "There are 3 posts". 41 rows shows the
				// first, newest post's title and excerpt. 40 or fewer shows nothing.
				DatabaseHandler db = new DatabaseHandler(context);
				
				// get number of rows
				int no_posts = db.getRowCount();
				
				// check if new posts exists
				if ((no_posts-postsNo)==1){
					// In the single-new-post branch the title and excerpt come from the first,
					// newest element of all_posts, so this branch needs a non-empty list.
					Intent intent = new Intent(context, NavigationDrawerActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

					// The vibration pattern alternates off and on times in milliseconds: wait 1 s,
					// vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
					Notification noti = new Notification.Builder(context)
					        .setContentTitle(posts.get(0).getTitle())
					        .setContentText(Html.fromHtml(posts.get(0).getExcerpt()))
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
					        .setContentIntent(pIntent).build(); 
					        
					NotificationManager notificationManager = 
					  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					
					// Auto-cancel removes the notification once it is tapped and the drawer
					// activity opens.
					noti.flags |= Notification.FLAG_AUTO_CANCEL;

					// Both branches post under id 0, so a newer notification replaces an older one
					// instead of stacking.
					notificationManager.notify(0, noti); 
				}else if ((no_posts-postsNo)>1){
					Intent intent = new Intent(context, NavigationDrawerActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

					Notification noti = new Notification.Builder(context)
					        .setContentTitle("There are " + (no_posts-postsNo) + " posts")
					        .setContentText("")
					        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setContentIntent(pIntent).build(); 
					        
					NotificationManager notificationManager = 
					  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					
					noti.flags |= Notification.FLAG_AUTO_CANCEL;

					notificationManager.notify(0, noti); 
				}
				// one fetch a start: the next alarm creates the service anew
				stopSelf();
			}
	        });
	        postsGetter.execute();
	}
	
	/**
	 * Same flow as fetchAllPosts, but through the self-hosted getter. Keep the two notification
	 * blocks in step.
	 */
	public void fetchAllPostsSelfHosted(){
		// build request parameters
		 ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("number", "50"));
	        // getting all posts
		PostGetterSelfHosted postsGetter = new PostGetterSelfHosted(params, context);
	        postsGetter.setJSONListener(new JSONListener() {
	           

			@Override
			public void onPreExecute() {

			}

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				// keep the posts received from the server
				posts = all_posts;
				// Same count comparison as in fetchAllPosts. A difference of 1 names the first,
				// newest post, more than 1 shows a count, and 0 or less stays silent.
				DatabaseHandler db = new DatabaseHandler(context);
				
				// get number of rows it the database
				int no_posts = db.getRowCount();
				
				// check if there is any new posts
				if ((no_posts-postsNo)==1){
					Intent intent = new Intent(context, NavigationDrawerActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

					Notification noti = new Notification.Builder(context)
					        .setContentTitle(posts.get(0).getTitle())
					        .setContentText(Html.fromHtml(posts.get(0).getExcerpt()))
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
					        .setContentIntent(pIntent).build(); 
					        
					NotificationManager notificationManager = 
					  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					
					noti.flags |= Notification.FLAG_AUTO_CANCEL;

					notificationManager.notify(0, noti); 
				}else if ((no_posts-postsNo)>1){
					Intent intent = new Intent(context, NavigationDrawerActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

					Notification noti = new Notification.Builder(context)
					        .setContentTitle("There are " + (no_posts-postsNo) + " posts")
					        .setContentText("")
					        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setContentIntent(pIntent).build(); 
					        
					NotificationManager notificationManager = 
					  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					
					noti.flags |= Notification.FLAG_AUTO_CANCEL;

					notificationManager.notify(0, noti); 
				}
				// one fetch a start: the next alarm creates the service anew
				stopSelf();
			}
	        });
	        postsGetter.execute();
	}
	
	
}
