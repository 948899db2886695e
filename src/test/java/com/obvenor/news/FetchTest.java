package com.obvenor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvenor.news.json.JSONParser;
import com.obvenor.news.models.Category;
import com.obvenor.news.models.Post;
import com.obvenor.news.sqlite.DatabaseHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    int port;

    @Before
    public void startStandIn() throws Exception {
        port = App.standIn();
    }

    @Test
    public void restApiPostsComeWithAttachmentsCategoriesAndAuthorAndAreCached() {
        ArrayList<Post> posts = App.fetch(App.REST_SITE, 20);

        assertEquals(3, posts.size());
        // newest first, as WordPress answers
        Post harbour = posts.get(2);
        assertEquals("Harbour opens again", harbour.getTitle());
        assertEquals("http://site.com/wp-content/uploads/ferry.png", harbour.getAttachements().get(1).getURL());
        assertEquals("11", harbour.getAttachements().get(1).getPost_ID());
        Category transport = harbour.getCategories().get(1);
        assertEquals("Transport", transport.getName());
        assertEquals("transport", transport.getSlug());
        assertEquals("3", transport.getParent());
        assertEquals("2", transport.getPostCount());
        assertEquals("Ada Writer", harbour.getAuthor().getname());
        assertEquals(3, db.getRowCount());
        assertEquals(3, db.getAttachmentCount());
    }

    @Test
    public void pluginPostsTakeTheirAttachmentsFromSrc() {
        ArrayList<Post> posts = App.fetch("http://127.0.0.1:" + port + "/wp-json", 3);

        assertEquals(3, posts.size());
        assertEquals("http://site.com/11/harbour-opens-again/", posts.get(2).getURL());
        assertEquals("http://site.com/wp-content/uploads/ferry.png", posts.get(2).getAttachements().get(1).getURL());
        assertEquals(3, db.getRowCount());
        assertEquals(2, db.getAllPosts().get(0).getAttachements().size());
    }

    @Test
    public void aReplyWithoutPostsOrNoReplyGivesNoPosts() {
        assertTrue(App.fetch("http://public-api.wordpress.com/rest/v1/sites/nosuch.com", 20).isEmpty());
        assertTrue(App.fetch("http://127.0.0.1:1/rest/v1/sites/site.com", 20).isEmpty());
        assertTrue(App.fetch("http://127.0.0.1:1/wp-json", 20).isEmpty());
        assertEquals(0, db.getRowCount());
    }

    @Test
    public void aParamWithoutValueIsLeftOutOfTheRequest() throws Exception {
        JSONObject reply = new JSONParser().makeHttpRequest(App.REST_SITE + "/posts", "GET", Arrays.<NameValuePair>asList(
                new BasicNameValuePair("category", null), new BasicNameValuePair("number", "1")));

        assertEquals(3, reply.getInt("found"));
        assertEquals(1, reply.getJSONArray("posts").length());
    }

    @Test
    public void theCacheKeepsOneOfEachAndJoinsAttachmentsToTheirPost() {
        App.fetch(App.REST_SITE, 20);
        App.fetch(App.REST_SITE, 20);
        Category culture = App.fetch(App.REST_SITE, 1).get(0).getCategories().get(0);
        db.addCategory(culture);
        db.addCategory(culture);
        // each lookup's cursor is closed
        for (Throwable open : ShadowCloseGuard.getErrors())
            assertFalse(Arrays.toString(open.getStackTrace()).contains("DatabaseHandler.add"));

        assertEquals(3, db.getRowCount());
        assertEquals(3, db.getAttachmentCount());
        assertEquals("culture", db.getCategories().get(0).getSlug());
        assertEquals(1, db.getCategories().size());
        ArrayList<Post> cached = db.getAllPosts();
        assertEquals("Winter market", cached.get(1).getTitle());
        assertEquals("http://site.com/wp-content/uploads/market.png", cached.get(1).getAttachements().get(0).getURL());
        assertEquals(1, cached.get(1).getAttachements().size());
        assertEquals(0, cached.get(2).getAttachements().size());
        // the cache drops the excerpt's last 62 characters
        assertEquals("<p>Forty stalls fill the square for the winter market, which opens at ten every day.",
                cached.get(1).getExcerpt());

        db.resetTables();
        assertEquals(0, db.getRowCount());
        assertEquals(3, db.getAttachmentCount());
    }
}
