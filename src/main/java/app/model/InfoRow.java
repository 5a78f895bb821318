package app.model;

import io.realm.RealmObject;

/** One title/value row of the attendance registration screen (the infoList of checkUserData and insertAttendance). */
public class InfoRow extends RealmObject {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
