/*
 * Stand-in for the com.crystal CrystalRangeSeekbar library (not served by Maven Central): the
 * listener told of every move of a thumb, as this app implements it.
 */
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the selected range each time a thumb moves. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
