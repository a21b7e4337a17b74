/*
 * Stand-in for the com.rd PageIndicatorView library (not served by Maven Central): the animation
 * kinds, with only the value this app uses.
 */
package com.rd.animation;

/** How the selected dot travels from one page to the next. */
public enum AnimationType {
    /** The selected dot and the dot of the page being reached trade places as the pager scrolls. */
    SWAP
}
