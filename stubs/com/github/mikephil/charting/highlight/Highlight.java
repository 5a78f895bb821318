// Stand-in for MPAndroidChart's Highlight (v3.1.0): not served from Maven Central (see data/PieEntry.java).
package com.github.mikephil.charting.highlight;

/** A highlighted value: for a pie, x is the index of the slice. */
public class Highlight {

    private final float x;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
