/*
 * Over-flip effect contract: compute a value from current, delta and scale, draw, end, report
 * total.
 */
package com.obvenor.news.lib.flipview;

import android.graphics.Canvas;

public interface OverFlipper {
    float calculate(float currValue, float deltaValue, float scale);
    boolean draw(Canvas canvas);
    void overFlipEnded();
    float getTotalOverFlip();
}
