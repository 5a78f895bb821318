package facescan;

/** Settings of the location screen's face scans: the same SDK licence key as the check-in's. */
public class ZoomConfig {
    public static final String DEVICE_KEY = zoom.ZoomConfig.deviceKeyIdentifier;
}
