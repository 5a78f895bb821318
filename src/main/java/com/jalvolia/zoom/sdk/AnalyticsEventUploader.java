package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalvolia.zoom.sdk.libs.cw;
import com.jalvolia.zoom.sdk.libs.do_;
import com.jalvolia.zoom.sdk.libs.dt;
import com.jalvolia.zoom.sdk.libs.du;
import com.jalvolia.zoom.sdk.libs.dw;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

final class AnalyticsEventUploader implements cw, Runnable {
    private ApiManager apiManager;
    private String debugMessage;
    private String eventType;
    private long eventTime;
    private String sessionId;
    private String timestamp;

    static byte[] decryptAppFile(Context context, String fileName, byte[] key) throws FileNotFoundException {
        byte[] data = readAppFile(context, fileName);
        return new AesCipher(key).decrypt(data);
    }

    private static byte[] readFile(File file) throws FileNotFoundException {
        return readStream(new FileInputStream(file));
    }

    static byte[] decryptFile(File file, byte[] key) throws FileNotFoundException {
        byte[] data = readFile(file);
        return new AesCipher(key).decrypt(data);
    }

    static byte[] readAppFile(Context context, String fileName) throws FileNotFoundException {
        return readStream(context.openFileInput(fileName));
    }

    static void encryptToFile(File file, byte[] key, byte[] data) {
        try {
            byte[] encrypted = new AesCipher(key).encrypt(data);
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(encrypted);
            } catch (IOException error) {
                throw error;
            } finally {
                fileOutputStream.close();
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private static byte[] readStream(FileInputStream fileInputStream) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[((int) fileInputStream.getChannel().size())];
            while (fileInputStream.available() > 0) {
                byteArrayOutputStream.write(buffer, 0, fileInputStream.read(buffer));
            }
            fileInputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void a(dw response) {
        response.f();
    }

    @Override
    public final void ˎ() {
    }

    AnalyticsEventUploader(ApiManager apiManager, String debugMessage, String eventType, long eventTime, String sessionId, String timestamp) {
        this.apiManager = apiManager;
        this.debugMessage = debugMessage;
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    AnalyticsEventUploader() {
    }

    @Override
    public final void run() {
        du httpClient = this.apiManager.getHttpClient();
        com.jalvolia.zoom.sdk.libs.ao userProperties = new com.jalvolia.zoom.sdk.libs.ao();
        userProperties.m("deviceName", Build.PRODUCT);
        userProperties.m("deviceModel", Build.MODEL);
        userProperties.m("deviceOsVersion", Build.VERSION.RELEASE);
        userProperties.m("deviceOsType", "Android");
        String message = this.debugMessage;
        if (message == null) {
            message = "(none)";
        }
        userProperties.m("debugMessage", message);
        userProperties.m("zoomAppToken", CryptoKeys.appToken);
        userProperties.m("zoomAppNamespace", ApiManager.packageName);
        userProperties.m("zoomAppName", ApiManager.deviceHash);
        com.jalvolia.zoom.sdk.libs.ao event = new com.jalvolia.zoom.sdk.libs.ao();
        event.m("device_id", ApiManager.deviceToken);
        event.m("event_type", this.eventType);
        event.o("time", this.eventTime);
        event.m("platform", "Android");
        event.m("os_version", Build.VERSION.RELEASE);
        event.m("session_id", this.sessionId);
        event.m("timestamp", this.timestamp);
        event.m("app_version", ZoomSDK.getVersion());
        event.m("device_brand", Build.BRAND);
        event.m("device_type", Build.MODEL);
        TelephonyManager telephonyManager = this.apiManager.telephonyManager;
        if (telephonyManager != null) {
            event.m("carrier", telephonyManager.getNetworkOperatorName());
        }
        event.m("language", Locale.getDefault().toString());
        event.n("user_properties", userProperties);
        do_.V formBodyBuilder = new do_.V();
        formBodyBuilder.c("api_key", "");
        formBodyBuilder.a("event", event.toString());
        do_ formBody = formBodyBuilder.b();
        dt.B requestBuilder = new dt.B();
        requestBuilder.d("https://api.amplitude.com/httpapi");
        requestBuilder.g(formBody);
        httpClient.t(requestBuilder.b()).f0(this);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
