package app.model;

import io.realm.RealmObject;

/**
 * An element of LeaveBalance.emergencyHolidays. No code reads its members, so it has none.
 */
public class EmergencyHoliday extends RealmObject {
}
