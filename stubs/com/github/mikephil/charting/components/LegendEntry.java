// Stand-in for MPAndroidChart's LegendEntry (v3.1.0): not served from Maven Central (see data/PieEntry.java).
package com.github.mikephil.charting.components;

/** One row of a legend: a colour square and its label. */
public class LegendEntry {

    public String label;

    public int formColor;

    public LegendEntry() {
    }
}
