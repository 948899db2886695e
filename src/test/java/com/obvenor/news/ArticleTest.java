/*
 * Caches posts from the local server before each test, keeps the first one the DatabaseHandler
 * returns, and opens ArticleActivity with it as the "post" extra. The tests check how the article
 * splits its content into a list of sections, that a link in the text starts the browser activity
 * with that link, and which url BrowserActivity loads. Every test that opens the article also
 * checks that the share action is set up and that the shared text starts with the article's
 * opening words.
 */
package com.obvenor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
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
public class ArticleTest {
    Post harbour;

    @Before
    public void cachePosts() throws Exception {
        App.standIn();
        // The tests rely on get(0) being the post titled "Harbour opens again".
        App.fetch(App.REST_SITE, 20);
        harbour = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllPosts().get(0);
    }

    ListView openArticle() {
        Intent intent = new Intent(Config.ARTICLE_PAGE_ACTIVITY).putExtra("post", harbour);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // PopupMenu serves only for its empty Menu, which onCreateOptionsMenu then fills.
        Menu menu = new PopupMenu(article, null).getMenu();
        article.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mnShare).getActionProvider() instanceof ShareActionProvider);
        assertTrue(article.doShare().getStringExtra(Intent.EXTRA_TEXT).startsWith("The harbour opened on Monday after a year"));
        return (ListView) article.findViewById(R.id.lvAllArticleSections);
    }

    @Test
    public void theArticleShowsItsTitleItsTextCutAtEachImageAndTheImagesBetween() {
        // an image tag closes with "/>" or with ">"
        for (String content : new String[] {harbour.getContent(), harbour.getContent().replace(" />", ">")}) {
            // setContent changes the shared harbour object, so the second round opens the article
            // with the rewritten tags.
            harbour.setContent(content);
            ListView sections = openArticle();
            ListAdapter adapter = sections.getAdapter();

            // Images sit at rows 0 and 2, and text at rows 1, 3 and 5, with row 1 also holding the
            // title.
            assertEquals(6, adapter.getCount());
            View first = adapter.getView(1, null, sections);
            assertEquals("Harbour opens again", ((TextView) first.findViewById(R.id.tvtitle)).getText().toString());
            assertEquals("The harbour opened on Monday.",
                    ((TextView) first.findViewById(R.id.tvarticle)).getText().toString().trim());
            assertEquals("Ferries run every hour.", text(adapter.getView(3, null, sections)));
            assertEquals("Tickets are sold on board.", text(adapter.getView(5, null, sections)));
            for (int image = 0; image < 2; image++) {
                ImageView view = (ImageView) adapter.getView(2 * image, null, sections).findViewById(R.id.ivImage);
                // The loading key can carry more after the URL, so only its start is compared;
                // image i must come from attachment i.
                assertTrue(ImageLoader.getInstance().getLoadingUriForView(view)
                        .startsWith(harbour.getAttachements().get(image).getURL()));
            }
        }
    }

    @Test
    public void aTappedLinkOpensTheBrowserWithIt() {
        ListView sections = openArticle();
        TextView text = (TextView) sections.getAdapter().getView(1, null, sections).findViewById(R.id.tvarticle);
        // Measuring and laying out at 600 pixels gives the TextView a Layout, which is null until
        // then and is needed to find the first line.
        text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, 600, text.getMeasuredHeight());
        // the text starts with the link
        Layout layout = text.getLayout();
        // The touch goes at the middle of the first line, one pixel in from the left padding.
        float y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f + text.getTotalPaddingTop();
        // Only an up is sent, straight to the movement method, as a link's click fires on up.
        text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, text.getTotalPaddingLeft() + 1, y, 0));

        Intent browser = App.nextStarted();
        assertEquals(Config.ARTICLE_ON_BROWSER_ACTIVITY, browser.getAction());
        assertEquals("http://site.com/harbour-map", browser.getStringExtra("url"));
    }

    @Test
    public void theBrowserLoadsTheUrlGivenElseThePostsUrl() {
        // Each case builds its own BrowserActivity through loaded(), so the two extras never meet
        // in one intent.
        assertEquals("http://site.com/harbour-map", loaded(new Intent().putExtra("url", "http://site.com/harbour-map")));
        assertEquals(harbour.getURL(), loaded(new Intent().putExtra("post", harbour)));
    }

    static String text(View view) {
        return ((TextView) view.findViewById(R.id.tvarticle)).getText().toString().trim();
    }

    static String loaded(Intent intent) {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The shadow records the last url given to loadUrl, so this reads what the activity asked
        // the WebView to load without any network.
        return shadowOf((WebView) browser.findViewById(R.id.wvBrowser)).getLastLoadedUrl();
    }
}
