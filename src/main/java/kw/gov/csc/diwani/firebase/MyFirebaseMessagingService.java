/*
 * Receives Firebase Cloud Messaging pushes and reacts only to those whose data carries a type of
 * "sms", "ads" or "publicAds". For each of these it posts a system notification that opens
 * MainActivity with the type as an extra. It then broadcasts SMS_FILTER or ADS_FILTER so that
 * registered receivers can react. Messages with any other type, or with no type, are only logged.
 * A refreshed registration token is saved through SessionManager before sendTokenToServer is
 * called.
 */
package kw.gov.csc.diwani.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Assigned only in onNewToken, so it stays null while the service only handles messages.
     */
    SessionManager prefs;

    /**
     * Builds and posts one notification; title and message may be null for data-only pushes, and
     * the tap target carries the push's "type" data so MainActivity can decide what to show.
     */
    private void sendNotification(RemoteMessage messageRemote, String title, String message) {

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished rather than
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", messageRemote.getData().get("type"));

        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE keeps receivers from
        // altering its extras; Android 12 and later require an explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt() /* Request code: one per notification, each with its own type */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

        NotificationManager notificationManager =(NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // Since Android 8 a notification is shown only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel ID does not create a duplicate, so repeating this
            // for every message is harmless; the same literal is also used as the channel ID
            // below.
            notificationManager.createNotificationChannel(new NotificationChannel("App Name",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            notificationBuilder.setChannelId("App Name");
        }


        // A random ID keeps each push as its own entry instead of replacing the last one with the
        // same tag and ID; two pushes replace each other only if the random values happen to
        // match.
        Random r = new Random();
        int randomNum = r.nextInt();
        notificationManager.notify("App Name", randomNum, notificationBuilder.build() );

    }

    @Override
    public void onMessageReceived(RemoteMessage messageRemote) {
        // A data-only message has no notification part: its notification shows no title or text.
        RemoteMessage.Notification notification = messageRemote.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        Log.e("CSC", "From: " + messageRemote.getFrom());
        Log.e("CSC", "Notification Message Body: " + body);
        String type = messageRemote.getData().get("type");
        // Guarding null first keeps the equals calls from throwing on pushes without a type.
        if(type!=null){
            if(type.equals("sms")){
                sendNotification(messageRemote,title
                        ,body);
                Intent intent = new Intent("SMS_FILTER");
                sendBroadcast(intent);
            }else if( type.equals("ads") ){
                sendNotification(messageRemote,title
                        ,body);
                Intent intent = new Intent("ADS_FILTER");
                sendBroadcast(intent);
            }else if( type.equals("publicAds") ){
                sendNotification(messageRemote,title
                        ,body);
                Intent intent = new Intent("ADS_FILTER");
                sendBroadcast(intent);
            }
        }


    }
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored on the device first, so it is kept even if sending it to a server
        // does nothing or fails.
        prefs = new SessionManager(getApplicationContext());
        prefs.setFcmToken(token);
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token){

    }


}
