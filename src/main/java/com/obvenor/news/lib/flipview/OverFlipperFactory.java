package com.obvenor.news.lib.flipview;

/**
 * Factory class for FlipView, Creates proper {@link OverFlipper}
 * according to the setting set for it
 */
public class OverFlipperFactory {

    /**
     * Builds a new instance per call. A null overFlipMode throws NullPointerException, and a mode
     * without a case below yields null.
     */
    static OverFlipper create(FlipView parent, OverFlipMode overFlipMode) {
        OverFlipper overFlipper = null;
        switch (overFlipMode) {
            case GLOW:
                overFlipper = new GlowOverFlipper(parent);
                break;
            case RUBBER_BAND:
                overFlipper = new RubberBandOverFlipper();
                break;
        }
        return overFlipper;
    }
}
