package com.obvenor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.obvenor.news.config.Config;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Before
    public void cachePosts() throws Exception {
        App.standIn();
        App.fetch(App.REST_SITE, 20);
    }

    @Test
    public void theHomePageListsTheCachedPostsAndItsDrawerOpensEachLayout() {
        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        App.settle();

        View hosted = home.getSupportFragmentManager().findFragmentById(R.id.fMain).getView();
        assertEquals(3, ((ListView) hosted.findViewById(R.id.lvAllPosts)).getAdapter().getCount());
        assertTrue(App.texts(hosted).contains("Winter market"));
        String[] screens = {"TextOverImage", "StaggeredActivity", "FlipActivity", "Home2Activity"};
        for (int i = 0; i < screens.length; i++) {
            home.lvDrawer.performItemClick(null, i, i);
            Intent layout = App.nextStarted();
            assertEquals("com.obvenor.news." + screens[i],
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(layout, 0).activityInfo.name);
        }
    }

    @Test
    public void eachListScreenShowsTheCachedPostsAndATapOpensThatPost() {
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, TextOverImage.class,
                StaggeredActivity.class, Home2Activity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            App.settle();

            View title = App.find(activity.getWindow().getDecorView(), "Winter market");
            assertNotNull(screen + " shows the post", title);
            App.tap(title);
            Intent article = App.nextStarted();
            assertEquals(Config.ARTICLE_PAGE_ACTIVITY, article.getAction());
            assertEquals("Winter market", ((Post) article.getSerializableExtra("post")).getTitle());
        }
    }

    @Test
    public void theListAndTheGridFetchTheSitesPostsIntoTheCache() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.resetTables();
        Robolectric.buildActivity(MainActivity.class).setup();
        App.settle();
        // the list asks for two posts
        assertEquals(2, db.getRowCount());
        db.resetTables();
        Robolectric.buildActivity(StaggeredActivity.class).setup();
        App.settle();
        assertEquals(3, db.getRowCount());
    }

    @Test
    public void aRecycledHome2CardHidesTheImageForAPostWithoutOne() {
        Home2Activity home2 = Robolectric.buildActivity(Home2Activity.class).setup().get();
        App.settle();

        SpinnerAdapter latest = home2.hlvLatest.getAdapter();
        View card = latest.getView(0, null, home2.hlvLatest);
        assertEquals(View.GONE, latest.getView(2, card, home2.hlvLatest).findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.VISIBLE, latest.getView(1, card, home2.hlvLatest).findViewById(R.id.ivImage).getVisibility());
    }

    @Test
    public void withABusyMainThreadTheHomePageAndTheGridStillEndOnEveryCachedPost() {
        // a self-hosted site, whose /wp-json/posts these two screens' REST fetch reads as no posts
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("full_URL", "http://site.com/wp-json").putBoolean("self_hosted", true).commit();
        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        App.settle(true);
        StaggeredActivity staggered = Robolectric.buildActivity(StaggeredActivity.class).setup().get();
        App.settle(true);

        View hosted = home.getSupportFragmentManager().findFragmentById(R.id.fMain).getView();
        assertEquals(3, ((ListView) hosted.findViewById(R.id.lvAllPosts)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) staggered.lvallPosts.getChildAt(0)).getChildCount());
    }

    @Test
    public void theStaggeredGridPutsEachItemUnderItsShortestColumn() {
        StaggeredActivity staggered = Robolectric.buildActivity(StaggeredActivity.class).setup().get();
        App.settle();

        ViewGroup items = (ViewGroup) staggered.lvallPosts.getChildAt(0);
        View first = items.getChildAt(0), second = items.getChildAt(1), third = items.getChildAt(2);
        assertEquals(staggered.lvallPosts.getWidth() / 2, second.getLeft());
        View shorter = second.getHeight() < first.getHeight() ? second : first;
        assertEquals(shorter.getLeft(), third.getLeft());
        assertEquals(shorter.getBottom(), third.getTop());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1400dp")
    public void aWideScreenGivesTheStaggeredGridFourColumns() {
        StaggeredActivity staggered = Robolectric.buildActivity(StaggeredActivity.class).setup().get();
        App.settle();

        View item = ((ViewGroup) staggered.lvallPosts.getChildAt(0)).getChildAt(0);
        assertEquals(staggered.lvallPosts.getWidth() / 4, item.getWidth());
    }
}
