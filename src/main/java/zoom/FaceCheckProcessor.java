package zoom;

import android.content.Context;

/** The attendance check-in's face scan (ZoomConfig.civilId is the employee's). */
public class FaceCheckProcessor extends ZoomProcessor {
    public FaceCheckProcessor(Context context) {
        super(context);
    }
}
