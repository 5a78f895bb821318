// Stand-in for MPAndroidChart's PieEntry (com.github.PhilJay:MPAndroidChart v3.1.0): the library is not served
// from Maven Central, so the pie chart the vacation balance screen draws is written here with its real names.
package com.github.mikephil.charting.data;

/** One slice of a pie: its value and the data object it carries. */
public class PieEntry {

    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }
}
