package com.obvenor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvenor.news.config.Config;
import com.obvenor.news.services.JSONService;
import com.obvenor.news.sqlite.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);
    int port;

    @Before
    public void startStandIn() throws Exception {
        port = App.standIn();
    }

    @Test
    public void anEmptyCacheInDemoModeOpensTheSetup() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        assertEquals("com.obvenor.news.SETUPACTIVITY", App.nextStarted().getAction());
    }

    @Test
    public void cachedPostsScheduleTheSyncAndOpenTheHomePageAfterTwoSeconds() throws Exception {
        App.fetch(App.REST_SITE, 2);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(15 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(JSONService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNull(App.nextStarted());
        Intent home = null;
        for (long end = System.currentTimeMillis() + 10000; home == null && System.currentTimeMillis() < end; Thread.sleep(100))
            home = App.nextStarted();
        assertEquals(Config.NAVIGATION_DRAWER, home.getAction());
    }

    @Test
    public void outsideDemoModeAnEmptyCacheIsFilledBeforeTheHomePage() {
        Config.DEMO_MODE = false;
        try {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            App.settle();
        } finally {
            Config.DEMO_MODE = true;
        }
        assertEquals(Config.NAVIGATION_DRAWER, App.nextStarted().getAction());
        assertEquals(3, db.getRowCount());
    }

    @Test
    public void typingASiteAndTickingTheJsonApiBoxChangeThePreview() {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();

        setUp.etURL.setText("site.com");
        assertEquals("public-api.wordpress.com/rest/v1/sites/site.com", setUp.tvUrl.getText().toString());
        setUp.cbJSON.setChecked(true);
        assertEquals("http://site.com/wp-json", setUp.tvUrl.getText().toString());
    }

    @Test
    public void checkSavesTheSiteCachesItsPostsAndOpensTheHomePageByEitherPath() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String site : new String[] {"site.com", "127.0.0.1:" + port}) {
            db.resetTables();
            SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
            boolean selfHosted = site.startsWith("127.");
            setUp.etURL.setText(site);
            setUp.cbJSON.setChecked(selfHosted);
            setUp.bCheck.performClick();
            App.settle();

            assertEquals(site, prefs.getString("URL", null));
            assertEquals(selfHosted ? "http://" + site + "/wp-json" : App.REST_SITE, prefs.getString("full_URL", null));
            assertEquals(selfHosted, prefs.getBoolean("self_hosted", !selfHosted));
            assertEquals(3, db.getRowCount());
            assertEquals(Config.NAVIGATION_DRAWER, App.nextStarted().getAction());
            assertTrue(setUp.isFinishing());
        }
    }

    @Test
    public void checkWithASiteThatHasNoPostsSaysSoAndStays() {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setUp.etURL.setText("nosuch.com");
        setUp.bCheck.performClick();
        App.settle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not retrieve posts"));
        assertNull(App.nextStarted());
        assertFalse(setUp.isFinishing());
    }

    @Test
    public void theSyncNotifiesSeveralNewPostsByCountOneByItsTitleAndNoneNotAtAllAndStopsEachTime() throws Exception {
        for (String site : new String[] {App.REST_SITE, "http://site.com/wp-json"}) {
            // the site is set up and the cache empty
            db.resetTables();
            App.standIn();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("self_hosted", site.endsWith("/wp-json")).commit();
            App.fetch(site, 0);
            assertEquals("There are 3 posts", titleOfSyncNotification());
            assertNull(titleOfSyncNotification());
            App.publish("Snow closes hill road", "2026-12-04T09:00:00+00:00");
            assertEquals("Snow closes hill road", titleOfSyncNotification());
        }
    }

    String titleOfSyncNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        JSONService sync = Robolectric.buildService(JSONService.class).create().get();
        App.settle();
        // stopped, so that the next alarm fetches again
        assertTrue(shadowOf(sync).isStoppedBySelf());
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        if (notifications.isEmpty())
            return null;
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(NavigationDrawerActivity.class.getName(), tap.getComponent().getClassName());
        return shadowOf(notifications.get(0)).getContentTitle().toString();
    }
}
