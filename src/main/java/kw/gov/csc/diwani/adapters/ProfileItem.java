/*
 * Holds one entry of a profile list: either a title and value, or a details map when expandable,
 * plus a weight that the adapter checks only for null.
 */
package kw.gov.csc.diwani.adapters;

import java.util.HashMap;

public class ProfileItem{
    public String title;
    public String value;
    public boolean expandable;
    public HashMap<String, String> details;
    public Integer weight;

    // flag and extra are accepted but not stored
    public ProfileItem(String title, boolean flag, boolean expandable, String value, String extra,
                       HashMap<String, String> details, Integer weight) {
        this.title = title;
        this.value = value;
        this.expandable = expandable;
        this.details = details;
        this.weight = weight;
    }
}
