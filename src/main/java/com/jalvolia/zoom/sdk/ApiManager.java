package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalvolia.zoom.sdk.libs.FieldNameReader;
import com.jalvolia.zoom.sdk.libs.FieldNameWriter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class ApiManager implements ZoomEncryptStrings {
  private static ApiManager instance;
  private static long xorKey;
  private static char[] stringKeys;
  final TelephonyManager telephonyManager;
  static int sessionCount = 0;
  private OkHttpClient cachedClient;
  private final OkHttpClient tlsClient;

  static String deviceToken;
  static String deviceHash;
  static String packageName;
  static String sessionId;

  static {
    initKeys();
  }

  private ApiManager(Context context) {
    tlsClient = createTlsClient();
    telephonyManager = (TelephonyManager) context.getSystemService(decryptString(0, '\u0000',5).intern());
    if (deviceToken == null) {
      deviceToken = computeDeviceToken(context);
    }
    if (packageName == null) {
      packageName = context.getPackageName();
    }
    if (deviceHash == null) {
      deviceHash = ByteParser.parse(context);
    }
  }

  synchronized static ApiManager getInstance(Context context) {
    if (instance == null) {
      instance = new ApiManager(context);
    }
    return instance;
  }

  static String buildUserInfo(String frameCount) {
    final String separator = decryptString(59, '\u0000',1).intern();
    final Locale locale = Locale.getDefault();

    return decryptString(35, '\u833d',24).intern() + packageName + separator + frameCount + separator + deviceToken + separator
            + Build.MODEL + separator + ZoomSDK.getSdkVersion() + separator + locale.toString() + separator
            + locale.getLanguage() + separator + FrameSource.sourceInfo;
  }

  static OkHttpClient getClient(Context context) {
    return getInstance(context).tlsClient;
  }

  static String getDeviceToken(Context context) {
    if (deviceToken == null) {
      deviceToken = computeDeviceToken(context);
    }
    return deviceToken;
  }

  synchronized static void resetInstance() {
    instance = null;
  }

  synchronized static ApiManager getCachedInstance() {
    return instance;
  }

  private static String computeDeviceToken(Context context) {
    String token;
    try {
      token =
              HmacUtils.hash(SettingsStore.getDeviceKey(context), decryptString(5, '\u0000',20).intern()).substring(0, 16);
    } catch (Exception e) {
      ErrorLogger.log(e);
      return decryptString(25, '\u0000',7).intern();
    }
    return token;
  }

  private static OkHttpClient createTlsClient() {
    try {
      final X509TrustManager trustManager = SdkTrustManager.create();
      final SSLContext sslContext = SSLContext.getInstance(decryptString(32, '\u0000',3).intern());
      sslContext.init(null, new TrustManager[]{trustManager}, null);
      final TlsProtocolSocketFactory socketFactory = new TlsProtocolSocketFactory(sslContext.getSocketFactory());
      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.sslSocketFactory(socketFactory, trustManager);
      final OkHttpClient built = builder.build();
      built.connectionPool().evictAll();
      return built;
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
      throw new RuntimeException();
    }
  }

  // Decodes an entry of the obfuscated string table.
  static String decryptString(final int offset, final char salt, final int length) {
    final char[] result = new char[length];
    for (int i = 0; i < length; i++) {
      result[i] = (char) (stringKeys[offset + i] ^ ((long) i * xorKey) ^ salt);
    }
    return new String(result);
  }

  static boolean isWifiConnected(final Context context) {
    final ConnectivityManager connectivityManager =
            (ConnectivityManager)context.getSystemService(decryptString(60, '\u0000',12).intern());
    final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null) {
      return false;
    }
    final boolean wifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    return networkInfo.isConnected() & wifi;
  }

  synchronized OkHttpClient getSecureClient() {
    if (cachedClient == null) {
      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS));
      cachedClient = builder.build();
      cachedClient.connectionPool().evictAll();
    }
    return cachedClient;
  }

  synchronized void fetchConfig(final Context context, final ResultCallback callback) {
    final Context appContext = context.getApplicationContext();
    try {
      final Request.Builder builder = Code.createRequest(decryptString(72, '\u0932',44).intern(), false);
      builder.post(new FormBody.Builder().build());
      final Request request = builder.build();
      tlsClient.newCall(request)
              .enqueue(
                      new Callback() {
                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                          if (response.isSuccessful()) {
                            final ResponseBody body = response.body();
                            final String raw = body != null ? body.string() : "";
                            boolean success = false;
                            boolean verbose = false;
                            try {
                              final Object parsed = new Gson().fromJson(raw, ConfigResponse.class);
                              final ConfigResponse result = (ConfigResponse) Primitives.wrap(ConfigResponse.class).cast(parsed);
                              if (result.status.success) {
                                success = true;
                                SettingsStore.save(
                                        appContext,
                                        result.status.message.equals(decryptString(116, '\u90c6',3).intern()),
                                        result.config);
                                CryptoKeys.serverUrl = result.config.serverUrl;
                                sessionId = result.config.token;
                                verbose = result.config.verbose;
                                CryptoKeys.timeout = result.config.timeout;
                                if(result.config.maxRetries > 0) {
                                  LockoutTracker.recordFailures(appContext, result.config.maxRetries);
                                }
                              }
                            } catch (Throwable t) {
                              try {
                                decryptString(119, '\u0000',7).intern();
                                decryptString(126, '\u3646',39).intern();
                                t.getMessage();
                              } catch (Throwable logFailure) {
                                logFailure.printStackTrace();
                              }
                            } finally {
                              final FetchResult finalResult = new FetchResult(success, verbose);
                              if (callback != null) {
                                AsyncTask.execute(
                                        new Runnable() {
                                          public void run() {
                                            callback.onResult(finalResult);
                                          }
                                        });
                              }
                            }
                            new CacheHelper.CacheLoadTask(appContext).execute();
                            OfflineEventCache.flushPending(appContext);
                            return;
                          }

                          int errorCode = response.code();
                          if(errorCode == 401)
                          {
                            final FetchResult fr = new FetchResult(false, false);
                            if((callback == null ? 1 : 0) != 1)
                            {
                              AsyncTask.execute(
                                new Runnable() {
                                  public void run() {
                                    callback.onResult(fr);
                                  }
                                });
                            }
                          }
                          else
                          {
                            final FetchResult fr = null;
                            if((callback == null ? 1 : 0) != 1)
                            {
                              AsyncTask.execute(
                                new Runnable() {
                                  public void run() {
                                    callback.onResult(fr);
                                  }
                                });
                            }
                          }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                          final FetchResult fr = null;
                          if((callback == null ? 1 : 0) != 1)
                          {
                            AsyncTask.execute(
                              new Runnable() {
                                public void run() {
                                  callback.onResult(fr);
                                }
                              });
                          }
                        }
                      });
    } catch (Code.DecodeException e) {
      if((callback == null ? 1 : 0) != 1)
      {
        AsyncTask.execute(
          new Runnable() {
            public void run() {
              callback.onResult(null);
            }
          });
      }
    }
  }

  void sendRequest(final SessionReport pending, final boolean includeQuality, final FetchListener callback) {
    final GsonBuilder mapperBuilder = new GsonBuilder();
    mapperBuilder.disableHtmlEscaping();
    final Gson mapper = mapperBuilder.create();
    final JsonObject body = new JsonObject();
    body.addProperty(decryptString(165, '\u9aaf',14).intern(), pending.type);
    final ArrayList<String> signals = pending.signals;
    final JsonElement signalsJson;
    if (signals == null) {
      signalsJson = JsonNull.INSTANCE;
    } else {
      final JsonTreeWriter treeWriter = new JsonTreeWriter();
      mapper.toJson(signals, signals.getClass(), treeWriter);
      signalsJson = treeWriter.get();
    }
    body.add(decryptString(179, '\u574a',2).intern(), signalsJson);

    if (includeQuality) {
      final JsonArray qualityFlags = new JsonArray();
      qualityFlags.add(decryptString(181, '\u5614',13).intern());
      body.add(decryptString(194, '\u0000',4).intern(), qualityFlags);
    }

    body.addProperty(decryptString(198, '\u5c1d',19).intern(), pending.result);
    body.addProperty(decryptString(217, '\u6296',19).intern(), pending.reason);
    body.addProperty(decryptString(236, '\u0000',12).intern(), pending.details);
    body.addProperty(decryptString(248, '\u0000',8).intern(), deviceToken);
    body.addProperty(decryptString(256, '\u0000',10).intern(), Build.MANUFACTURER);
    body.addProperty(decryptString(266, '\u3a08',11).intern(), Build.MODEL);
    body.addProperty(decryptString(277, '\u1a85',15).intern(), Build.VERSION.RELEASE);
    body.addProperty(decryptString(292, '\u0000',12).intern(),
            decryptString(304, '\uc0e9',7).intern());
    body.addProperty(decryptString(311, '\u3bff',13).intern(), packageName);
    body.addProperty(decryptString(324, '\u0000',11).intern(), ZoomSDK.getSdkVersion());
    body.addProperty(decryptString(335, '\u0000',13).intern(), CryptoKeys.timeout);
    body.addProperty(decryptString(348, '\u0000',32).intern(),
            ZoomPreviewView.label);

    final String cropB64 = pending.cropBase64;

    final String endpoint;
    if ((cropB64 != null ? 0 : 1) != 1 && !cropB64.isEmpty()) {
      body.addProperty(decryptString(380, '\u0000', 15).intern(), cropB64);
      endpoint = decryptString(395, '\u9f08',53).intern();
    } else {
      endpoint = decryptString(448, '\u0000',46).intern();
    }

    try {
      final Request request = Code.encryptPayload(endpoint, body);
      tlsClient.newCall(request).enqueue(
          new Callback() {
            @Override
            public void onResponse(Call call, Response r) {
              if (r.isSuccessful()) {
                sessionCount = sessionCount + 1;
                callback.onSuccess();
                return;
              }
              callback.onFailure();
            }

            @Override
            public void onFailure(Call call, IOException e) {
              callback.onFailure();
            }
          });
    } catch (Code.DecodeException e) {
      e.printStackTrace();
      callback.onFailure();
    }
  }

  abstract static class FetchListener {
    
    void onSuccess() {}

    
    void onFailure() {}
  }

  public static class SettingsData {
    private Double scoreThreshold;
    String serverUrl;
    private Double scoreLimit;
    String token;
    Boolean enabled = false;
    Integer timeout;
    Boolean debugMode = false;
    Integer frameCount = 10;
    Integer sampleCount = 0;
    Boolean active = true;
    Double ratio = 0.0;
    Boolean verbose = false;
    Boolean trackUsage = false;
    Integer maxRetries;

    private Boolean logging = true;
    Boolean collectSensors = false;


    public final void readFields(Gson mapper, JsonReader reader, FieldNameReader names) throws IOException {
      for (reader.beginObject(); reader.hasNext(); ) {
        final int index = names.readIndex(reader);
        final boolean present = reader.peek() != JsonToken.NULL;
        // A null value is consumed explicitly; unknown fields are skipped.
        switch (index) {
          case 1:
            if (present) {
              scoreThreshold = (Double) mapper.getAdapter(TypeToken.get(Double.class)).read(reader);
            } else {
              scoreThreshold = null;
              reader.nextNull();
            }
            continue;
          case 11:
            if (present) {
              serverUrl = ((reader.peek() != JsonToken.BOOLEAN) ? reader.nextString() : Boolean.toString(reader.nextBoolean()));
            } else {
              serverUrl = null;
              reader.nextNull();
            }
            continue;
          case 12:
            if (present) {
              scoreLimit = (Double) mapper.getAdapter(TypeToken.get(Double.class)).read(reader);
            } else {
              scoreLimit = null;
              reader.nextNull();
            }
            continue;
          case 13:
            if (present) {
              frameCount = (Integer) mapper.getAdapter(TypeToken.get(Integer.class)).read(reader);
            } else {
              frameCount = null;
              reader.nextNull();
            }
            continue;
          case 7:
            if (present) {
              ratio = (Double) mapper.getAdapter(TypeToken.get(Double.class)).read(reader);
            } else {
              ratio = null;
              reader.nextNull();
            }
            continue;
          case 14:
            if (present) {
              logging = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              logging = null;
              reader.nextNull();
            }
            continue;
          case 18:
            if (present) {
              trackUsage = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              trackUsage = null;
              reader.nextNull();
            }
            continue;
          case 22:
            if (present) {
              maxRetries = (Integer) mapper.getAdapter(TypeToken.get(Integer.class)).read(reader);
            } else {
              maxRetries = null;
              reader.nextNull();
            }
            continue;
          case 16:
            if (present) {
              sampleCount = (Integer) mapper.getAdapter(TypeToken.get(Integer.class)).read(reader);
            } else {
              sampleCount = null;
              reader.nextNull();
            }
            continue;
          case 25:
            if (present) {
              collectSensors = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              collectSensors = null;
              reader.nextNull();
            }
            continue;
          case 20:
            if (present) {
              timeout = (Integer) mapper.getAdapter(TypeToken.get(Integer.class)).read(reader);
            } else {
              timeout = null;
              reader.nextNull();
            }
            continue;
          case 6:
            if (present) {
              verbose = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              verbose = null;
              reader.nextNull();
            }
            continue;
          case 26:
            if (present) {
              token = ((reader.peek() != JsonToken.BOOLEAN) ? reader.nextString() : Boolean.toString(reader.nextBoolean()));
            } else {
              token = null;
              reader.nextNull();
            }
            continue;
          case 24:
            if (present) {
              debugMode = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              debugMode = null;
              reader.nextNull();
            }
            continue;
          case 2:
            if (present) {
              enabled = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              enabled = null;
              reader.nextNull();
            }
            continue;
          case 4:
            if (present) {
              active = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
            } else {
              active = null;
              reader.nextNull();
            }
            continue;
        }
        reader.skipValue();
      }
      reader.endObject();
    }

    public final void writeFields(Gson mapper, JsonWriter writer, FieldNameWriter names) throws IOException {
      writer.beginObject();
      if (null != serverUrl) {
        names.write(writer, 24);
        writer.value(serverUrl);
      }
      if (null != enabled) {
        names.write(writer, 8);
        writer.value(enabled);
      }
      if (null != debugMode) {
        names.write(writer, 2);
        writer.value(debugMode);
      }
      if (null != frameCount) {
        names.write(writer, 4);
        mapper.getAdapter(Integer.class).write(writer, frameCount);
      }
      if (null != sampleCount) {
        names.write(writer, 26);
        mapper.getAdapter(Integer.class).write(writer, sampleCount);
      }
      if (null != active) {
        names.write(writer, 7);
        writer.value(active);
      }
      if (null != ratio) {
        names.write(writer, 0);
        mapper.getAdapter(Double.class).write(writer, ratio);
      }
      if (null != scoreThreshold) {
        names.write(writer, 15);
        mapper.getAdapter(Double.class).write(writer, scoreThreshold);
      }
      if (null != scoreLimit) {
        names.write(writer, 20);
        mapper.getAdapter(Double.class).write(writer, scoreLimit);
      }
      if (null != token) {
        names.write(writer, 5);
        writer.value(token);
      }
      if (null != verbose) {
        names.write(writer, 21);
        writer.value(verbose);
      }
      if (null != trackUsage) {
        names.write(writer, 12);
        writer.value(trackUsage);
      }
      if (null != maxRetries) {
        names.write(writer, 19);
        mapper.getAdapter(Integer.class).write(writer, maxRetries);
      }
      if (null != timeout) {
        names.write(writer, 6);
        mapper.getAdapter(Integer.class).write(writer, timeout);
      }
      if (null != logging) {
        names.write(writer, 10);
        writer.value(logging);
      }
      if (null != collectSensors) {
        names.write(writer, 25);
        writer.value(collectSensors);
      }
      writer.endObject();
    }
  }

  public static class ConfigResponse {
    Status status;
    SettingsData config;
    public final void writeFields(Gson mapper, JsonWriter writer, FieldNameWriter names) throws IOException {
      writer.beginObject();
      if (null != status) {
        names.write(writer, 14);
        mapper.getAdapter(Status.class).write(writer, status);
      }
      if (null != config) {
        names.write(writer, 22);
        mapper.getAdapter(SettingsData.class).write(writer, config);
      }
      writer.endObject();
    }

    public final void readFields(Gson mapper, JsonReader reader, FieldNameReader names) throws IOException {
      for (reader.beginObject(); reader.hasNext(); ) {
        int index = names.readIndex(reader);
        boolean present = reader.peek() != JsonToken.NULL;
        switch (index) {
          case 21:
            if (present) {
              status = (Status) mapper.getAdapter(TypeToken.get(Status.class)).read(reader);
            } else {
              status = null;
              reader.nextNull();
            }
            continue;
          case 23:
            if (present) {
              config = (SettingsData) mapper.getAdapter(TypeToken.get(SettingsData.class)).read(reader);
            } else {
              config = null;
              reader.nextNull();
            }
            continue;
        }
        reader.skipValue();
      }
      reader.endObject();
    }


    public static class Status {
      Boolean success;
      private Integer errorCode;
      String message;

      public final void readFields(Gson mapper, JsonReader reader, FieldNameReader names) throws IOException {
        for (reader.beginObject(); reader.hasNext(); ) {
          int index = names.readIndex(reader);
          boolean present = reader.peek() != JsonToken.NULL;
          switch (index) {
            case 17:
              if (present) {
                message = ((reader.peek() != JsonToken.BOOLEAN) ? reader.nextString() : Boolean.toString(reader.nextBoolean()));
              } else {
                message = null;
                reader.nextNull();
              }
              continue;
            case 3:
              if (present) {
                errorCode = (Integer) mapper.getAdapter(TypeToken.get(Integer.class)).read(reader);
              } else {
                errorCode = null;
                reader.nextNull();
              }
              continue;
            case 15:
              if (present) {
                success = (Boolean) mapper.getAdapter(TypeToken.get(Boolean.class)).read(reader);
              } else {
                success = null;
                reader.nextNull();
              }
              continue;
          }
          reader.skipValue();
        }
        reader.endObject();
      }

      public final void writeFields(Gson mapper, JsonWriter writer, FieldNameWriter names) throws IOException {
        writer.beginObject();
        if (null != success) {
          names.write(writer, 16);
          writer.value(success);
        }
        if (null != errorCode) {
          names.write(writer, 13);
          mapper.getAdapter(Integer.class).write(writer, errorCode);
        }
        if (null != message) {
          names.write(writer, 1);
          writer.value(message);
        }
        writer.endObject();
      }
    }
  }

  static final class FetchResult {
    boolean cached;
    boolean success;

    FetchResult(boolean success, boolean cached) {
      this.success = success;
      this.cached = cached;
    }
  }

  static void initKeys() {
    long key;
    char[] keys;
    key = 6078331411756941983L;
    keys = new char[]{};
    xorKey = key;
    stringKeys = keys;
  }

  abstract static class ResultCallback {
    
    public abstract void onResult(FetchResult result);
  }
}
