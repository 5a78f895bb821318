/*
 * Pairs a display string with an arbitrary payload.
 */
package kw.gov.csc.diwani.utils;

//This class creates representative items for spinner type controls. Label is what appears in the drop-down form and value holds the actual data
public class LabeledValue {

    public String label;
    public Object value;

    public LabeledValue(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Adapters such as ArrayAdapter display items through toString, so only the label is shown.
     */
    @Override
    public String toString() {
        return label;
    }

}
