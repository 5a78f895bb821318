/*
 * Builds one analytics event from device details and the values given at construction, and posts
 * it as a form to the Amplitude HTTP API when run. It also holds static helpers that read a whole
 * file into a byte array and decrypt it, or encrypt bytes into a file, through AesCipher. A caller
 * builds it with the six-argument constructor and then calls run. run takes the OkHttp client from
 * the ApiManager and enqueues the request with this object as its callback, so the upload finishes
 * on OkHttp's thread rather than the caller's. All file reads share readStream, which loads a
 * stream fully and closes it.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

final class AnalyticsEventUploader implements Callback, Runnable {
    private ApiManager apiManager;
    /**
     * Sent as debugMessage inside user_properties; run replaces null with "(none)".
     */
    private String debugMessage;
    private String eventType;
    private long eventTime;
    private String sessionId;
    private String timestamp;

    /**
     * Reads the app-private file in full through openFileInput and returns it decrypted with key;
     * a missing file surfaces as FileNotFoundException.
     */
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

    /**
     * Overwrites file with the encrypted form of data. Any failure, including an IOException from
     * write or close, is rethrown unchecked through sneakyThrow, so callers need no throws clause.
     */
    static void encryptToFile(File file, byte[] key, byte[] data) {
        try {
            byte[] encrypted = new AesCipher(key).encrypt(data);
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(encrypted);
            } catch (IOException error) {
                throw error;
            } finally {
                // Closing in finally releases the file even when write throws.
                fileOutputStream.close();
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private static byte[] readStream(FileInputStream fileInputStream) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The buffer is sized to the whole file from the channel size, and the loop appends
            // whatever each read returns until available reports no bytes left.
            byte[] buffer = new byte[((int) fileInputStream.getChannel().size())];
            while (fileInputStream.available() > 0) {
                byteArrayOutputStream.write(buffer, 0, fileInputStream.read(buffer));
            }
            // This method owns the stream passed in and closes it before returning the collected
            // bytes.
            fileInputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        response.isSuccessful();
    }

    /**
     * Upload failures are dropped here, so a failed event is not sent again.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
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
        // apiManager must be set, since its secure client sends the request.
        OkHttpClient httpClient = this.apiManager.getSecureClient();
        JsonObject userProperties = new JsonObject();
        userProperties.addProperty("deviceName", Build.PRODUCT);
        userProperties.addProperty("deviceModel", Build.MODEL);
        userProperties.addProperty("deviceOsVersion", Build.VERSION.RELEASE);
        userProperties.addProperty("deviceOsType", "Android");
        String message = this.debugMessage;
        if (message == null) {
            message = "(none)";
        }
        userProperties.addProperty("debugMessage", message);
        // The app token, package name and device hash identify the host app inside
        // user_properties.
        userProperties.addProperty("zoomAppToken", CryptoKeys.appToken);
        userProperties.addProperty("zoomAppNamespace", ApiManager.packageName);
        userProperties.addProperty("zoomAppName", ApiManager.deviceHash);
        JsonObject event = new JsonObject();
        event.addProperty("device_id", ApiManager.deviceToken);
        event.addProperty("event_type", this.eventType);
        event.addProperty("time", this.eventTime);
        event.addProperty("platform", "Android");
        event.addProperty("os_version", Build.VERSION.RELEASE);
        event.addProperty("session_id", this.sessionId);
        event.addProperty("timestamp", this.timestamp);
        event.addProperty("app_version", ZoomSDK.getSdkVersion());
        event.addProperty("device_brand", Build.BRAND);
        event.addProperty("device_type", Build.MODEL);
        TelephonyManager telephonyManager = this.apiManager.telephonyManager;
        // carrier is added only when the ApiManager has a TelephonyManager; otherwise the key is
        // absent from the event.
        if (telephonyManager != null) {
            event.addProperty("carrier", telephonyManager.getNetworkOperatorName());
        }
        event.addProperty("language", Locale.getDefault().toString());
        // user_properties is nested as a JSON object, not as a string.
        event.add("user_properties", userProperties);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("api_key", "");
        // addEncoded passes the JSON text through without form-encoding it, unlike api_key, which
        // goes through add.
        formBodyBuilder.addEncoded("event", event.toString());
        FormBody formBody = formBodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.amplitude.com/httpapi");
        requestBuilder.post(formBody);
        // enqueue returns at once; OkHttp later calls onResponse or onFailure on its own thread.
        httpClient.newCall(requestBuilder.build()).enqueue(this);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the erased cast lets the
        // original checked exception propagate unchanged; the method never returns normally, and
        // its RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
