/*
 * Stand-in for Firebase Instance ID, whose tokens come from Google's servers. One token per install until
 * deleteInstanceId(); getToken() never returns null.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public String getToken(String senderId, String scope) throws IOException {
        return getToken();
    }
}
