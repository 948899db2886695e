/*
 * Tracks the same signed over-flip total as GlowOverFlipper and turns each delta into a shift that
 * grows less the larger it already is. It draws nothing, and leaves the spring back to FlipView's
 * settle animation.
 */
package com.obvenor.news.lib.flipview;

import android.graphics.Canvas;

/**
 * Lets the pages follow a drag past the end, the less the further they are already, so they never
 * go a whole page; FlipView springs them back on release.
 */
public class RubberBandOverFlipper implements OverFlipper {

    float totalOverFlip;

    @Override
    public float calculate(float currValue, float deltaValue, float scale) {
        float total = totalOverFlip + deltaValue;
        // a drag back past the end only takes the over-flip back to none
        totalOverFlip = total * totalOverFlip < 0 ? 0 : total;
        // With a page height of 800 and a shift of 400, a delta of 100 adds only 50, so each step
        // gets smaller as the shift nears a page.
        float shift = currValue + deltaValue * (1 - Math.abs(currValue) / scale);
        // A shift on the other side of the end from the total becomes 0, so unwinding never moves
        // the pages past their resting place.
        return shift * totalOverFlip > 0 ? shift : 0;
    }

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }

    @Override
    public void overFlipEnded() {
        totalOverFlip = 0;
    }

    @Override
    public float getTotalOverFlip() {
        return totalOverFlip;
    }
}
