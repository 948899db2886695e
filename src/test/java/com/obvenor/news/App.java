/*
 * Gives the tests a shared setup and a way to drive the app. standIn points the JVM's HTTP proxy
 * at a local HttpServer and captures every AsyncTask the app submits in tasks; settle runs those
 * tasks and drains the main looper. fetch saves an address in the default preferences and runs the
 * matching post getter to completion. The view helpers walk the view tree recursively, and standIn
 * must run before fetch or settle, since it installs the executor that fills tasks.
 */
package com.obvenor.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvenor.news.AsyncTask.PostGetterSelfHosted;
import com.obvenor.news.AsyncTask.PostsGetter;
import com.obvenor.news.interfaces.JSONListener;
import com.obvenor.news.models.Post;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.WordPressStandIn;

/** The tests' hold on the app: the WordPress stand-in, the app's background tasks, and its screens. */
public class App {
    public static final String REST_SITE = "http://public-api.wordpress.com/rest/v1/sites/site.com";
    /**
     * Static, so it is started once and kept for every later test in the JVM.
     */
    static HttpServer standIn;
    /**
     * Filled by the overridden executor instead of running tasks on their own threads; settle
     * empties it in order.
     */
    static final List<Runnable> tasks = new ArrayList<>();

    /** Serves stubs/posts.json as site.com, the WordPress.com host included, and holds the app's tasks for settle(). */
    public static int standIn() throws IOException {
        if (standIn == null)
            standIn = WordPressStandIn.start("site.com", Paths.get("stubs/posts.json"), 0);
        // Sending plain HTTP through the server's port as a proxy lets requests for any host reach
        // it without changing the app's addresses.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getAddress().getPort()));
        // Tasks left from an earlier test are dropped so they cannot run in this one.
        tasks.clear();
        // Each submitted task is only recorded, so nothing runs until settle.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return standIn.getAddress().getPort();
    }

    /** Serves stubs/posts.json with one more post, the newest, from a second stand-in that the proxy then points at. */
    public static void publish(String title, String date) throws Exception {
        // The first post is copied through its JSON text so the new one has the same fields; then
        // ID, title and date are replaced, and the copy is appended after the existing posts.
        JSONArray posts = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/posts.json")), StandardCharsets.UTF_8));
        posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("ID", 99).put("title", title).put("date", date));
        Path file = Files.createTempFile("posts", ".json");
        Files.write(file, posts.toString().getBytes(StandardCharsets.UTF_8));
        // Only the proxy port changes, so the app's next request goes to the new server.
        System.setProperty("http.proxyPort", String.valueOf(WordPressStandIn.start("site.com", file, 0).getAddress().getPort()));
    }

    /** Runs the app's background tasks one at a time, as its serial executor does, each result on the idle main looper. */
    public static void settle() {
        settle(false);
    }

    /** With a busy main thread, every queued task finishes before the main looper handles any result. */
    public static void settle(boolean busyMainThread) {
        // Results already waiting on the main looper are handled before the first task runs.
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            // A task can queue more, so the outer loop repeats until a looper drain leaves none.
            // With A and B queued, the default runs A, idles, runs B and idles; busyMainThread
            // runs A then B, then idles once.
            do
                tasks.remove(0).run();
            while (busyMainThread && !tasks.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fetches as the app does once a site is set up: the self-hosted getter for a /wp-json address. */
    public static ArrayList<Post> fetch(String fullUrl, int number) {
        Context context = RuntimeEnvironment.getApplication();
        // commit is synchronous, so the address is stored before the getter is made.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("full_URL", fullUrl).commit();
        // The count goes as text, so 20 becomes the param number=20.
        List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("number", "" + number));
        final ArrayList<Post> fetched = new ArrayList<>();
        JSONListener listener = new JSONListener() {
            public void onPreExecute() {
            }

            public void onComplete(ArrayList<Post> items) {
                fetched.addAll(items);
            }
        };
        AsyncTask<Void, Void, Void> getter;
        // Only an address ending in /wp-json picks the self-hosted getter; anything else,
        // REST_SITE included, goes to PostsGetter.
        if (fullUrl.endsWith("/wp-json")) {
            getter = new PostGetterSelfHosted(params, context);
            ((PostGetterSelfHosted) getter).setJSONListener(listener);
        } else {
            getter = new PostsGetter(params, context);
            ((PostsGetter) getter).setJSONListener(listener);
        }
        getter.execute();
        // Relies on standIn having set the executor; otherwise the task is not in tasks, and
        // fetched may still be empty when returned.
        settle();
        return fetched;
    }

    public static Intent nextStarted() {
        // Each call takes the next started intent off the queue, so a second call after a single
        // start gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts on screen under root, in order: an empty field shows its hint. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown skips a view hidden itself or by any ancestor.
        if (root instanceof TextView && root.isShown()) {
            TextView view = (TextView) root;
            // The hint is used only for an empty text; texts are trimmed and blank ones left out,
            // so "  Home " is listed as "Home".
            CharSequence shown = view.getText().length() > 0 ? view.getText() : view.getHint();
            if (shown != null && shown.length() > 0)
                texts.add(shown.toString().trim());
        }
        // Depth first: a parent's text comes before its children's, in child order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return texts;
    }

    /** The first view on screen under root that shows text. */
    public static View find(View root, String text) {
        // Matches the whole text exactly, untrimmed, and ignores hints.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the list item or the clickable view that holds view. */
    public static void tap(View view) {
        // Climbs from view towards the root and stops at the first view that is a list item or has
        // its own click listener, whichever comes first.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The position is looked up from the item's view, and the id passed is 0.
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Reaching the root with neither found fails the test.
        throw new AssertionError("nothing to tap under " + view);
    }
}
