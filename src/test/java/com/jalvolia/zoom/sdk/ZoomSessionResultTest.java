package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomSessionResultTest {
    /** The app side: starts the session and reads the result the SDK hands back. */
    public static class Starter extends Activity implements ZoomFaceMapProcessor {
        ZoomSessionResult processed;
        ZoomSessionResult returned;

        @Override
        public void process(ZoomSessionResult result, ZoomFaceMapResultCallback callback) {
            processed = result;
            callback.onProgress(0.5f);
            callback.onSuccess();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            returned = ZoomSessionActivity.getSessionResult(data);
        }
    }

    @Test
    public void faceMapSessionResultReachesItsStarter() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Starter starter = Robolectric.buildActivity(Starter.class).setup().get();

        ZoomSessionActivity.startFaceMapSession(starter, starter);
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNotNull("the processor got the face map", starter.processed);
        assertTrue(session.isFinishing());
        ShadowActivity shadow = shadowOf(session);
        shadowOf(starter).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, starter.returned.getStatus());
        String[] faceMap = starter.returned.getFaceBiometricMetrics().getFaceTemplatesBase64();
        assertEquals(1, faceMap.length);
        byte[] jpeg = Base64.decode(faceMap[0], Base64.NO_WRAP);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(starter.processed.getFaceBiometricMetrics().getFaceTemplatesBase64()[0], faceMap[0]);
    }
}
