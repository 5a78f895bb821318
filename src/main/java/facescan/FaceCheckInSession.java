package facescan;

import android.app.Activity;

/** The face scan of a check-in. */
public class FaceCheckInSession extends FaceSession {
    public FaceCheckInSession(Activity activity) {
        super(activity);
    }
}
