package com.obvenor.news.lib.flipview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvenor.news.App;
import com.obvenor.news.FlipActivity;
import com.obvenor.news.R;
import com.obvenor.news.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlipTest {
    FlipView flip;

    @Before
    public void openTheFlipPages() throws Exception {
        App.standIn();
        App.fetch(App.REST_SITE, 20);
        flip = (FlipView) Robolectric.buildActivity(FlipActivity.class).setup().get().findViewById(R.id.fvPosts);
        App.settle();
    }

    @Test
    public void theFirstPostShowsAndADragFlipsToTheNext() {
        assertEquals(0, flip.getChildAt(0).getTranslationY(), 0);
        assertEquals("Harbour opens again", App.texts(flip.getChildAt(0)).get(0));

        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);

        assertEquals("Winter market", ((Post) App.nextStarted().getSerializableExtra("post")).getTitle());
    }

    @Test
    public void aDragPastEitherEndOverFlipsInBothModesUntilReleased() {
        for (OverFlipMode mode : OverFlipMode.values()) {
            flip.setOverFlipMode(mode);
            touch(MotionEvent.ACTION_DOWN, 100);
            touch(MotionEvent.ACTION_MOVE, 200);
            assertTrue(flip.overFlipper.getTotalOverFlip() < 0);
            assertEquals(mode == OverFlipMode.RUBBER_BAND, flip.overFlipShift < 0);
            touch(MotionEvent.ACTION_UP, 200);
            assertEquals(0, flip.overFlipper.getTotalOverFlip(), 0);

            // three pages up from the first goes one page past the last
            touch(MotionEvent.ACTION_DOWN, 3 * flip.getHeight());
            touch(MotionEvent.ACTION_MOVE, 0);
            assertEquals(flip.getHeight(), flip.overFlipper.getTotalOverFlip(), 0);
            assertEquals(mode == OverFlipMode.RUBBER_BAND, flip.overFlipShift > 0);
            touch(MotionEvent.ACTION_UP, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0, flip.overFlipper.getTotalOverFlip(), 0);
            assertEquals(0, flip.overFlipShift, 0);
            assertEquals("Library extends its hours", App.texts(flip.getChildAt(flip.currentPage - flip.firstShown)).get(0));
            flip.setAdapter(flip.adapter);
        }
    }

    void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        flip.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
