// Stand-in for MPAndroidChart's Highlight (v3.1.0): not served from Maven Central (see data/PieEntry.java).
package com.github.mikephil.charting.highlight;

/** A highlighted value: for a pie, x is the index of the slice. */
public class Highlight {

    private final float x;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }
}
