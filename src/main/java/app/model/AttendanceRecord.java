package app.model;

import io.realm.RealmObject;

/**
 * One day of an employee's attendance, as the attendance resultList sends it. dayDateSql is the day as
 * dd-MM-yyyy: the screen finds a month's days by its "MM-yyyy" end and a day by its date.
 */
public class AttendanceRecord extends RealmObject {
    private String day;
    private String dayDateSql;
    private String checkIn;
    private String checkOut;
    private String officialCheckIn;
    private String officialCheckOut;
    private String delay;
    private String dayStatus;

    public String getDay() {
        return day;
    }

    public String getDate() {
        return dayDateSql;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getOfficialCheckIn() {
        return officialCheckIn;
    }

    public String getOfficialCheckOut() {
        return officialCheckOut;
    }

    public String getDelay() {
        return delay;
    }

    public String getDayStatus() {
        return dayStatus;
    }
}
