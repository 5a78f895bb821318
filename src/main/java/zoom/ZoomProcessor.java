package zoom;

import android.content.Context;

import com.jalvolia.zoom.sdk.ZoomFaceMapProcessor;
import com.jalvolia.zoom.sdk.ZoomFaceMapResultCallback;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
import com.jalvolia.zoom.sdk.ZoomSessionResult;
import com.jalvolia.zoom.sdk.ZoomSessionStatus;

/**
 * A face-map session of the SDK, started on construction from an Activity (its result comes back to that activity
 * under request code 1002), and the session's processor: the session succeeds when it completed with a face map,
 * which the screen then sends on to the server.
 */
public abstract class ZoomProcessor implements ZoomFaceMapProcessor {
    private boolean success = false;

    protected ZoomProcessor(Context context) {
        ZoomSessionActivity.startFaceMapSession(context, this);
    }

    /** Whether the session completed with a face map; set before the session's result reaches the activity. */
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void process(ZoomSessionResult result, ZoomFaceMapResultCallback callback) {
        success = result.getStatus() == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY
                && result.getFaceBiometricMetrics() != null
                && result.getFaceBiometricMetrics().getFaceTemplatesBase64().length > 0;
        if (success) {
            callback.onSuccess();
        } else {
            callback.cancel();
        }
    }
}
