/*
 * Keeps a signed running total of the over-flip, negative before the first page and positive after
 * the last, and pulls the matching EdgeEffect by each delta as a fraction of the page height.
 * calculate hands the shift back unchanged, and draw paints both glows and reports whether they
 * still animate. overFlipEnded releases the glows so they fade.
 */
package com.obvenor.news.lib.flipview;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Leaves the pages where they are and lights an edge glow at the end that is dragged past: the top
 * before the first page, the bottom after the last.
 */
public class GlowOverFlipper implements OverFlipper {

    final FlipView flipView;
    final EdgeEffect topGlow, bottomGlow;
    float totalOverFlip;

    public GlowOverFlipper(FlipView flipView) {
        this.flipView = flipView;
        topGlow = new EdgeEffect(flipView.getContext());
        bottomGlow = new EdgeEffect(flipView.getContext());
    }

    @Override
    public float calculate(float currValue, float deltaValue, float scale) {
        // With a total of 50 and a delta of -80, the new total -30 has the other sign, so the
        // total becomes 0 and no glow is pulled.
        float total = totalOverFlip + deltaValue;
        // a drag back past the end only takes the over-flip back to none
        totalOverFlip = total * totalOverFlip < 0 ? 0 : total;
        if (totalOverFlip < 0)
            topGlow.onPull(-deltaValue / scale);
        else if (totalOverFlip > 0)
            bottomGlow.onPull(deltaValue / scale);
        return currValue;
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Both glows get the full view size each frame. The bottom one is drawn in a canvas turned
        // 180 degrees about the centre, so it shows upside down at the bottom edge.
        int width = flipView.getWidth(), height = flipView.getHeight();
        topGlow.setSize(width, height);
        bottomGlow.setSize(width, height);
        boolean more = topGlow.draw(canvas);
        // save and restore keep the rotation from reaching anything drawn afterwards.
        canvas.save();
        canvas.rotate(180, width / 2f, height / 2f);
        more |= bottomGlow.draw(canvas);
        canvas.restore();
        return more;
    }

    @Override
    public void overFlipEnded() {
        totalOverFlip = 0;
        topGlow.onRelease();
        bottomGlow.onRelease();
        // invalidate asks for a draw so the released glows can run their fade.
        flipView.invalidate();
    }

    @Override
    public float getTotalOverFlip() {
        return totalOverFlip;
    }
}
