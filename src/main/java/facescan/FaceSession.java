package facescan;

import android.app.Activity;

import zoom.ZoomProcessor;

/** A face scan of the location screen (RegisterAttActivity): an SDK face-map session and its processor. */
public abstract class FaceSession extends ZoomProcessor {
    protected FaceSession(Activity activity) {
        super(activity);
    }
}
