// Stand-in for MPAndroidChart's Description (v3.1.0): not served from Maven Central (see data/PieEntry.java).
// The app only ever passes null (no description), so the class carries no members of its own.
package com.github.mikephil.charting.components;

/** The description text of a chart. */
public class Description extends ComponentBase {
}
