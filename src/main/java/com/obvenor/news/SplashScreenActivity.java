/*
 * Decides at launch where to go. If the database already has rows, it schedules the repeating
 * JSONService alarm and opens the HOMEPAGE_LAYOUT activity after a two-second pause. If the
 * database is empty, it downloads an initial batch of 20 posts (self-hosted or not, as Config
 * says), or in demo mode starts the com.obvenor.news.SETUPACTIVITY action. Each download path
 * shows a non-cancelable dialog that only the task's onComplete dismisses.
 */
package com.obvenor.news;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.obvenor.news.AsyncTask.PostGetterSelfHosted;
import com.obvenor.news.AsyncTask.PostsGetter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.models.Post;
import com.obvenor.news.services.JSONService;
import com.obvenor.news.sqlite.DatabaseHandler;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashScreenActivity extends Activity {
	PostsGetter postsGetter;
	DatabaseHandler db;
	ProgressDialog dialog;
	SharedPreferences prefs;
	String url = "";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash_screen);

		dialog = new ProgressDialog(this);
		dialog.setMessage("Setting up blog content for the first time");
		dialog.setCancelable(false);

		Thread timer = new Thread() {
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// This sits in finally, so an interrupted sleep still moves on and closes the
					// splash.
					startActivity(Config.HOMEPAGE_LAYOUT);
					finish();
				}
			}
		};

		db = new DatabaseHandler(this);

		// A non-zero getRowCount() is taken as setup already done, and only then is the alarm
		// scheduled.
		if (db.getRowCount() != 0) {
			startService();
			timer.start();
		} else {
			if (!Config.DEMO_MODE) {
				dialog.show();
				if (Config.SELF_HOSTED) {
					executeTaskSelfHosted();
				} else {
					executeTask();
				}
			} else {
				startActivity(new Intent("com.obvenor.news.SETUPACTIVITY"));
				finish();
			}
		}
	}

	// method to start service
	public void startService() {

		Intent intent = new Intent(SplashScreenActivity.this, JSONService.class);
		// A PendingIntent with the same request code and intent matches the earlier one, so each
		// launch replaces the existing alarm rather than adding another.
		PendingIntent pintent = PendingIntent.getService(
				SplashScreenActivity.this, 2, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		long startTime = new Date().getTime();
		// This is true only if the clock advanced between the two reads, which moves the first run
		// one minute later; otherwise the first alarm fires at once.
		if (startTime < new Date().getTime()) {
			startTime += 60 * 1000;
		}
		// repeat every 15 minutes
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, startTime,
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, pintent);
	}

	// method to get and add posts to the database
	public void executeTask() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("number", "20"));
		postsGetter = new PostsGetter(params, getApplicationContext());
		postsGetter.setJSONListener(new JSONListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				dialog.dismiss();
				// An empty list, which is also what a failed or unparsable download yields, keeps
				// the user on this screen with a message. The dialog is already gone and the shown
				// code starts no further attempt.
				if (all_posts.size() == 0) {
					Toast.makeText(
							getApplicationContext(),
							"Could not retrieve posts. Check that you have entered a valid wordpress site",
							Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(Config.HOMEPAGE_LAYOUT));
					finish();
				}
			}
		});
		postsGetter.execute();
	}

	// Retrieve our posts from self hosted site
	public void executeTaskSelfHosted() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("number", "20"));
		PostGetterSelfHosted postsGetter = new PostGetterSelfHosted(params,
				getApplicationContext());
		postsGetter.setJSONListener(new JSONListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				dialog.dismiss();
				// Same handling as executeTask; only the task class differs, and with it the
				// endpoint and response format.
				if (all_posts.size() == 0) {
					Toast.makeText(
							getApplicationContext(),
							"Could not retrieve posts. Check that you have entered a valid wordpress site",
							Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(Config.HOMEPAGE_LAYOUT));
					finish();
				}
			}
		});
		postsGetter.execute();
	}
}
