/*
 * Home screen fed from the local database: PostsGetterSQLite loads posts in the background, and
 * its onComplete callback binds the same list to a horizontal strip (Home2Adapter) and a ListView
 * (TwoColumnAdapter). Tapping an item in the horizontal strip opens the article page with that
 * Post as the "post" extra. Until the load completes, posts is empty and neither list has an
 * adapter.
 */
package com.obvenor.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvenor.news.AsyncTask.PostsGetterSQLite;
import com.obvenor.news.adapters.Home2Adapter;
import com.obvenor.news.adapters.TwoColumnAdapter;
import com.obvenor.news.config.Config;
import com.obvenor.news.interfaces.PostRetriverSQLiteListener;
import com.obvenor.news.lib.horizontallistview.HorizontalListView;
import com.obvenor.news.models.Post;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Home2Activity extends Activity {

    String category;
    HorizontalListView hlvLatest;
    ListView lvTwoColumn;
    ArrayList<Post> posts = new ArrayList<Post>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home2);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        if (Config.SHOW_ADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        hlvLatest = (HorizontalListView) findViewById(R.id.hlvLatest);
        lvTwoColumn = (ListView) findViewById(R.id.lvTwoColumn);

        category = getIntent().getStringExtra("category");

        // The listener must be set before execute so that onComplete reaches it.
        PostsGetterSQLite postGetter = new PostsGetterSQLite(getApplicationContext());
        postGetter.setPostRetriverSQLiteListener(new PostRetriverSQLiteListener() {


            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(ArrayList<Post> all_posts) {

                // The click handler reads this field, so replacing it here keeps tapped positions
                // aligned with the adapter's list.
                posts = all_posts;

                Home2Adapter adapter = new Home2Adapter(getApplicationContext(), posts);
                hlvLatest.setAdapter(adapter);
                lvTwoColumn.setAdapter(new TwoColumnAdapter(getApplicationContext(), posts));
                // Only the horizontal strip gets a click handler here.
                hlvLatest
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent i = new Intent(Config.ARTICLE_PAGE);
                                // The Post goes into the intent as a Serializable, which
                                // ArticleActivity reads back with getSerializableExtra.
                                i.putExtra("post", posts.get(position));
                                startActivity(i);
                            }

                        });

            }
        });
        postGetter.execute();


    }
}
