/*
 * Stand-in for the com.crystal CrystalRangeSeekbar library (not served by Maven Central): the
 * listener told of the range once a drag ends, as this app implements it.
 */
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the selected range when the user lets go of a thumb. */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
