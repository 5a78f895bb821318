// Stand-in for MPAndroidChart's IPieDataSet (v3.1.0): not served from Maven Central (see data/PieEntry.java).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/** What the pie chart reads of a data set. */
public interface IPieDataSet {

    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    /** The colour of the slice at this index; colours repeat when there are fewer colours than slices. */
    int getColor(int index);

    String getLabel();

    float getSliceSpace();

    boolean isDrawValuesEnabled();

    float getValueTextSize();
}
