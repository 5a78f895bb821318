package facescan;

import android.app.Activity;

/** The face scan that enrols the employee's face. */
public class FaceEnrollSession extends FaceSession {
    public FaceEnrollSession(Activity activity) {
        super(activity);
    }
}
