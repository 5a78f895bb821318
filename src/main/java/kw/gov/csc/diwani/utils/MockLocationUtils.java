package kw.gov.csc.diwani.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;

/** Tells mock locations apart: the location's own flag, and the installed apps that may set mock locations. */
public class MockLocationUtils {

    public static boolean isMockLocation(Context context, Location location) {
        return location.isFromMockProvider();
    }

    /** The names of the other installed apps that ask for the mock-location permission, one a line; "" if none. */
    public static String getMockLocationApps(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder names = new StringBuilder();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName.equals(context.getPackageName())) continue;
            try {
                PackageInfo info = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
                if (info.requestedPermissions == null) continue;
                for (String permission : info.requestedPermissions) {
                    if (permission.equals("android.permission.ACCESS_MOCK_LOCATION")) {
                        if (names.length() > 0) names.append("\n");
                        names.append(pm.getApplicationLabel(app));
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile
            }
        }
        return names.toString();
    }
}
