/*
 * Two over-flip modes; OverFlipperFactory maps each to its own OverFlipper implementation.
 */
package com.obvenor.news.lib.flipview;

public enum OverFlipMode {
    GLOW,
    RUBBER_BAND,
}
