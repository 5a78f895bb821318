package com.jalvolia.zoom.sdk;

import java.util.ArrayList;

/**
 * The report of a session sent to the SDK's server.
 */
class SessionReport {
    String type;
    ArrayList<String> signals;
    String result;
    String reason;
    String details;
    String cropBase64;
}
