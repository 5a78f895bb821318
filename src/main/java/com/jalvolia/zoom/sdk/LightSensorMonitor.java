/*
 * Watches for a dark scene and, once darkness has lasted 200 ms, calls a DarkListener and then
 * stops itself. Two sources feed it: light sensor readings below 3, and, every second, a mean
 * below 75 over sampled bytes of the latest frame from a FrameSource. Either source schedules the
 * single delayed callback through scheduleCallback, and a bright reading from either cancels it.
 * While the sensor keeps reporting, frame checks are skipped by way of lowLightCount, which each
 * timer tick raises and each sensor event resets. The listener and frame source are held weakly,
 * and stop tears down the sensor listener and both timers.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

final class LightSensorMonitor implements SensorEventListener {

    /**
     * Called on the Timer's thread, not the UI thread.
     */
    interface DarkListener {
        public void onDark();
    }
    /**
     * Weak, so the monitor does not keep the listener alive; once the listener is collected, the
     * dark callback does nothing.
     */
    private WeakReference<DarkListener> callbackRef = new WeakReference<DarkListener>(null);
    private WeakReference<FrameSource> frameSourceRef = new WeakReference<FrameSource>(null);
    private SensorManager sensorManager;
    private Sensor lightSensor;
    /**
     * Pending dark callback; non-null means one is already scheduled. It is guarded by the monitor
     * lock because sensor callbacks, the sample timer and stop all touch it.
     */
    private Timer previewDelay;
    private boolean stopped;
    private boolean registered;
    /**
     * Number of sample timer ticks since the last sensor event.
     */
    private int lowLightCount;

    LightSensorMonitor(Context applicationContext) {
        sensorManager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without a light sensor; in that case only frame sampling runs.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        this.stopped = false;
        this.registered = false;
        this.lowLightCount = 0;
    }

    private synchronized void scheduleCallback() {
        // At most one callback is pending; more dark readings while it waits do not push it back.
        if (previewDelay != null) return;
        final LightSensorMonitor self = this;
        previewDelay = new Timer();
        previewDelay.schedule(new TimerTask() {
            // Notify after a short delay unless the light level recovers first
            @Override
            public void run() {
                DarkListener callback = self.callbackRef.get();
                if (callback != null) {
                    callback.onDark();
                    // Stops monitoring after notifying, so the listener is called at most once per
                    // start.
                    stop();
                }
            }
        }, 200);
    }

    final void start(DarkListener callback, FrameSource frameSource) {
        this.callbackRef = new WeakReference<DarkListener>(callback);
        this.frameSourceRef = new WeakReference<FrameSource>(frameSource);

        if (lightSensor != null) {
            final LightSensorMonitor self = this;
            // new Handler() binds to the calling thread's Looper, so start must run on a Looper
            // thread; registration waits 50 ms, but registered is set at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    sensorManager.registerListener(self, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }, 50);
            this.registered = true;
        }

        final LightSensorMonitor monitor = this;
        sampleTimer = new Timer();
        // First sample after 500 ms, then every 1000 ms, on the Timer's own thread.
        sampleTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public final void run() {
                monitor.lowLightCount++;

                FrameSource frameSource = frameSourceRef.get();
                if (frameSource == null) return;


                // with a registered sensor, only check frames once a tick has passed without a sensor event
                if (registered && (!registered || (registered && monitor.lowLightCount <= 1))) {
                    return;
                }

                FrameSource.Frame frame = frameSource.getLatestFrame();
                if (frame == null) return;

                byte[] data = frame.data;

                // sample every fourth luma byte to speed up processing
                final int nbrOfPixelToSample = (frame.width * frame.height) / 4;
                float total = 0;
                int sample = 0;
                for (int i = 1; i <= (frame.width * frame.height); i += 4) {
                    sample += (data[i - 1] & 0xFF);
                    // Partial sums are folded into total as they grow, each divided by the sample
                    // count, so the result is still the mean of all sampled bytes.
                    if (i % 8421504 == 0) {
                        total += sample / (float) nbrOfPixelToSample;
                        sample = 0;
                    }
                }

                total += sample / (float) nbrOfPixelToSample;
                float average = total;

                // A mean of 74.9 truncates to 74 and counts as dark; 75 and above count as bright.
                if ((int) average < 75) {
                    scheduleCallback();
                    return;
                }
                // cancel a pending dark callback
                synchronized (LightSensorMonitor.this) {
                    if (previewDelay != null) {
                        previewDelay.cancel();
                        previewDelay = null;
                    }
                }
            }
        }, 500, 1000);
    }

    private Timer sampleTimer;

    final void stop() {
        this.stopped = true;

        // lightSensor is nulled first, so a repeated stop skips unregistering and a later start
        // relies on frame sampling only.
        if (lightSensor != null) {
            final Sensor sensor = this.lightSensor;
            this.lightSensor = null;
            final LightSensorMonitor monitor = this;
            // Unregistering is queued on AsyncTask.THREAD_POOL_EXECUTOR instead of running on the
            // caller's thread.
            new RunnableAsyncTask(new Runnable() {
                @Override
                public final void run() {
                    sensorManager.unregisterListener(monitor, sensor);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        synchronized (this) {
            if (previewDelay != null) {
                previewDelay.cancel();
                previewDelay = null;
            }
        }

        if (sampleTimer != null) {
            sampleTimer.cancel();
            sampleTimer = null;
        }
        // After clearing, a dark timer that has already fired finds no listener.
        if (callbackRef != null) {
            callbackRef.clear();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int callReason) {
        // not used.
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // stopped is only cleared in the constructor, so events after stop, including any that
        // arrive before the queued unregister runs, are ignored.
        if (stopped) return;
        this.lowLightCount = 0; // sensor events reset the frame tick counter
        float light = event.values[0];

        // A TYPE_LIGHT sensor reports illuminance in lux in values[0]; readings below 3 lux count
        // as dark.
        float lowLightThreshold = 3f;

        if (light < lowLightThreshold) {
            scheduleCallback();
        } else {
            synchronized (this) {
                if (previewDelay != null) {
                    previewDelay.cancel();
                    previewDelay = null;
                }
            }
        }
    }
}
