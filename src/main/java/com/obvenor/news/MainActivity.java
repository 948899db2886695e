/*
 * Lists posts for the category given in the "category" extra. It shows a progress bar and fetches
 * posts with PostsGetter. When the fetch finishes, it shows those posts, then runs
 * getPostsFromSQLite, which replaces them with every post in DatabaseHandler and rebinds the list.
 * The posts field is shared by both callbacks and the click handler. A tap therefore opens
 * whichever list was bound last, passed to the article page as the "post" extra.
 */
package com.obvenor.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obvenor.news.AsyncTask.PostsGetter;
import com.obvenor.news.adapters.PostListAdapter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends ActionBarActivity {

    String category;
    ArrayList<Post> posts = new ArrayList<Post>();
    ProgressBar pbLoading;
    ListView lvallPosts;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_posts);

        category = getIntent().getStringExtra("category");

        AdView adView = (AdView) this.findViewById(R.id.adView);
        if (Config.SHOW_ADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        db = new DatabaseHandler(getApplicationContext());
        lvallPosts = (ListView) findViewById(R.id.lvAllPosts);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        pbLoading.setVisibility(View.VISIBLE);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("category", category));
        // Both parameters go to PostsGetter as name/value pairs; the category may be null if the
        // extra is absent.
        params.add(new BasicNameValuePair("number", "2"));
        PostsGetter postsGetter = new PostsGetter(params, getApplicationContext());

        postsGetter.setJSONListener(new JSONListener() {
            ProgressDialog dialog;

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(ArrayList<Post> all_posts) {

                // Shows the fetched posts at once, while the progress bar stays visible until the
                // database read finishes.
                posts = all_posts;
                lvallPosts.setAdapter(new PostListAdapter(MainActivity.this, posts));
                // The database read starts only after the fetch completes, so the list switches
                // from fetched posts to stored posts.
                new getPostsFromSQLite().execute();
            }
        });
        postsGetter.execute();

        lvallPosts
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(Config.ARTICLE_PAGE);
                        // Reads the field at tap time, so the position indexes whichever list the
                        // current adapter was built from.
                        i.putExtra("post", posts.get(position));
                        startActivity(i);
                    }

                });

    }

    /**
     * Reloads every stored post in the background, then hides the progress bar and rebinds the
     * list on the UI thread.
     */
    public class getPostsFromSQLite extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread; the adapter is only rebuilt in onPostExecute.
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
            pbLoading.setVisibility(View.GONE);
            lvallPosts.setAdapter(new PostListAdapter(MainActivity.this, posts));
        }
    }


}
