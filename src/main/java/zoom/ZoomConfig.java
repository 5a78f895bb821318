package zoom;

/** Settings of the attendance check-in's face scan. */
public class ZoomConfig {
    /** The SDK licence key of the app: not in the code at hand, so none is given. */
    public static String deviceKeyIdentifier = "";
    /** The civil ID of the employee whose face is checked, set before the session starts. */
    public static String civilId;
}
