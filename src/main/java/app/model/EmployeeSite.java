package app.model;

import io.realm.RealmObject;

/** The work site that checkEmpSite matched to the device position (its "site"); radius and distance in metres. */
public class EmployeeSite extends RealmObject {
    private String siteCode;
    private String siteName;
    private double lat;
    private double lng;
    private int radius;
    private long distance;
}
