package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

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
    public void unlicensedSessionEndsAndItsResultReachesItsStarter() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Starter starter = Robolectric.buildActivity(Starter.class).setup().get();

        ZoomSessionActivity.startFaceMapSession(starter, starter);
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNull("no face map without the licence", starter.processed);
        assertTrue(session.isFinishing());
        ShadowActivity shadow = shadowOf(session);
        shadowOf(starter).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID, starter.returned.getStatus());
    }

    @Test
    public void aResultKeepsItsIdTemplatesThroughItsParcel() {
        ZoomFaceBiometricMetrics metrics = new ZoomFaceBiometricMetrics();
        metrics.setIdTemplates(new byte[][]{{1, 2, 3}});
        Parcel parcel = Parcel.obtain();
        new ZoomSessionResult(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, metrics).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ZoomSessionResult read = ZoomSessionResult.CREATOR.createFromParcel(parcel);
        assertArrayEquals(new String[]{"AQID"}, read.getFaceBiometricMetrics().getIdTemplatesBase64());
    }
}
