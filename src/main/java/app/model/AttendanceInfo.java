package app.model;

import io.realm.RealmObject;

/**
 * One title/value line of a month's attendance summary (the attendance infoList). uniqueId is set by the
 * screen: index "_" month "-" year.
 */
public class AttendanceInfo extends RealmObject {
    private String uniqueId;
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
