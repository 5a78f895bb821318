/*
 * Stand-in for Firebase In-App Messaging, whose campaigns come from Google's servers: it records the
 * events it is given; no campaign is configured here, so none is shown.
 */
package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    private final List<String> events = new ArrayList<>();

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void triggerEvent(String eventName) {
        events.add(eventName);
    }
}
