/*
 * Passes four client details to t.p as key/value pairs when run: the SDK version, the package name
 * of the context given at construction, the app token held in CryptoKeys and the device model.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Build;

final class ClientInfoRunnable implements Runnable {

    private Context context;


    ClientInfoRunnable(Context applicationContext) {
        this.context = applicationContext;
    }


    @Override
    public final void run() {
        t.p("fnkey_ZOOMSDK_VERSION", ZoomSDK.getSdkVersion());
        t.p("fnkey_ZOOMSDK_CLIENT_PACKAGE", context.getPackageName());
        t.p("fnkey_ZOOMSDK_CLIENT_APPTOKEN", CryptoKeys.appToken);
        t.p("fnkey_ZOOMSDK_DEVICEMODEL", Build.MODEL);
    }
}
