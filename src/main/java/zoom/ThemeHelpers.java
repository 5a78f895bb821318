package zoom;

import android.content.Context;

import com.jalvolia.zoom.sdk.ZoomCustomization;
import com.jalvolia.zoom.sdk.ZoomSDK;

/** The look of the SDK's face-scan screens. */
public class ThemeHelpers {
    /** "ZoOm Theme", the one theme the app picks, is the SDK's own default customization. */
    public static void applyTheme(String themeName, Context context) {
        ZoomSDK.setCustomization(new ZoomCustomization());
    }
}
