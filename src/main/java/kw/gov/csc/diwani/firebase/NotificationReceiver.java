/*
 * Plays the device's default notification sound each time it receives a broadcast. Any failure
 * while looking up or playing the ringtone is printed and swallowed, so onReceive does not throw.
 */
package kw.gov.csc.diwani.firebase;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class NotificationReceiver extends WakefulBroadcastReceiver {
    public void playNotificationSound(Context context) {

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getRingtone can return null; the exception from play() is then caught below.
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        playNotificationSound(context);
    }
}
