/*
 * Sets up the site source. The user types a site address and uses the checkbox to choose the
 * self-hosted JSON API or the hosted REST API. tvUrl previews the resulting endpoint on every
 * keystroke or toggle. Check saves "URL", "full_URL" and "self_hosted" to default
 * SharedPreferences, shows a non-cancelable dialog, and runs the matching getter asking for 20
 * posts. A non-empty result opens Config.HOMEPAGE_LAYOUT and finishes this screen; an empty one
 * shows a toast and leaves the user here to retry.
 */
package com.obvenor.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvenor.news.AsyncTask.PostGetterSelfHosted;
import com.obvenor.news.AsyncTask.PostsGetter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.models.Post;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetUpActivity extends Activity {

	EditText etURL;
	Button bCheck;
	CheckBox cbJSON;
	TextView tvUrl;
	ProgressDialog dialog;
	SharedPreferences prefs;
	PostsGetter postsGetter;
	PostGetterSelfHosted postGetterSelfHosted;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.set_url);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		if (Config.SHOW_ADS) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		etURL = (EditText) findViewById(R.id.etURL);
		bCheck = (Button) findViewById(R.id.bCheck);

		cbJSON = (CheckBox) findViewById(R.id.cbJSONAPI);
		tvUrl = (TextView) findViewById(R.id.tvUrl);
		// The watcher is added before the saved URL is restored below, so restoring it also fills
		// the preview.
		etURL.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String url = s.toString();
				if(cbJSON.isChecked())
					tvUrl.setText("http://"+url+"/wp-json");
				else
					tvUrl.setText("public-api.wordpress.com/rest/v1/sites/"
							+ url);
			}
		});
		dialog = new ProgressDialog(this);
		// This message uses the field's text before prefs are restored; onClick sets the real
		// message before showing.
		dialog.setMessage("Checking " + etURL.getText().toString());
		dialog.setCancelable(false);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// An empty default leaves the field blank on first launch.
		String url = prefs.getString("URL", "");
		etURL.setText(url);
		

		// Toggling rebuilds the preview from the current text, because the text watcher only fires
		// on edits.
		cbJSON.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String url = etURL.getText().toString();
				if (cbJSON.isChecked())
					tvUrl.setText("http://"+url+"/wp-json");
				else
					tvUrl.setText("public-api.wordpress.com/rest/v1/sites/"
							+ url);
				
			}
		});
		
		bCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = etURL.getText().toString();
				
				prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("URL", url);

				// The same checkbox state picks the saved full_URL form, the self_hosted flag and
				// which getter runs.
				if (cbJSON.isChecked()) {
					editor.putString("full_URL", "http://"+url+"/wp-json");
					editor.putBoolean("self_hosted", true);
					// Preferences are committed synchronously before the request is started.
					editor.commit();
					executeTaskSelfHosted();
				} else {
					editor.putString("full_URL",
							"http://public-api.wordpress.com/rest/v1/sites/"
									+ url);
					editor.putBoolean("self_hosted", false);
					editor.commit();
					executeTask();
				}

				dialog.setMessage("Checking " + url);
				// The dialog cannot be cancelled, so only the getter's onComplete dismisses it.
				dialog.show();

			}
		});

	}

	/**
	 * Hosted path: PostsGetter with number=20. The listener is set before execute so the callback
	 * is in place.
	 */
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
				// An empty result counts as failure; any non-empty list accepts the site.
				if (all_posts.size() == 0) {
					Toast.makeText(
							getApplicationContext(),
							"Could not retrieve posts. Check that you have entered a valid wordpress site",
							Toast.LENGTH_LONG).show();
				} else {

					startActivity(new Intent(Config.HOMEPAGE_LAYOUT));
					// Finishing removes this screen from the back stack after a successful check.
					finish();
				}

			}
		});

		postsGetter.execute();
	}

	/**
	 * Self-hosted path: the same flow as executeTask, using PostGetterSelfHosted.
	 */
	public void executeTaskSelfHosted() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("number", "20"));
		postGetterSelfHosted = new PostGetterSelfHosted(params, getApplicationContext());

		postGetterSelfHosted.setJSONListener(new JSONListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(ArrayList<Post> all_posts) {
				dialog.dismiss();
				// Empty means failure here too, with the same toast.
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

		postGetterSelfHosted.execute();
	}

}
