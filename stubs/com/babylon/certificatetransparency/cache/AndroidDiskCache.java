/*
 * Stand-in for the certificate-transparency library's Android log-list cache (see CTHostnameVerifierBuilder): it
 * keeps the app's cache folder that would hold the log list.
 */
package com.babylon.certificatetransparency.cache;

import android.content.Context;

import java.io.File;

public class AndroidDiskCache implements DiskCache {
    final File folder;

    public AndroidDiskCache(Context context) {
        folder = new File(context.getCacheDir(), "certificate-transparency");
    }
}
