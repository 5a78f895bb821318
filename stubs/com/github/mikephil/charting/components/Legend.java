// Stand-in for MPAndroidChart's Legend (v3.1.0): not served from Maven Central (see data/PieEntry.java).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** The legend of a chart. With custom entries set, they are drawn instead of the data set's. */
public class Legend extends ComponentBase {

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private final List<LegendEntry> custom = new ArrayList<>();
    private boolean isCustom = false;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;

    public void setCustom(List<LegendEntry> entries) {
        custom.clear();
        custom.addAll(entries);
        isCustom = true;
    }

    public boolean isLegendCustom() {
        return isCustom;
    }

    public LegendEntry[] getEntries() {
        return custom.toArray(new LegendEntry[0]);
    }

    public void setDirection(LegendDirection pos) {
        direction = pos;
    }

    public LegendDirection getDirection() {
        return direction;
    }
}
