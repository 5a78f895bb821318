package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalvolia.zoom.sdk.libs.ae;
import com.jalvolia.zoom.sdk.libs.ag;
import com.jalvolia.zoom.sdk.libs.aj;
import com.jalvolia.zoom.sdk.libs.an;
import com.jalvolia.zoom.sdk.libs.ao;
import com.jalvolia.zoom.sdk.libs.ar;
import com.jalvolia.zoom.sdk.libs.bi;
import com.jalvolia.zoom.sdk.libs.bq;
import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.cf;
import com.jalvolia.zoom.sdk.libs.cg;
import com.jalvolia.zoom.sdk.libs.cj;
import com.jalvolia.zoom.sdk.libs.cn;
import com.jalvolia.zoom.sdk.libs.cq;
import com.jalvolia.zoom.sdk.libs.cv;
import com.jalvolia.zoom.sdk.libs.cw;
import com.jalvolia.zoom.sdk.libs.db;
import com.jalvolia.zoom.sdk.libs.do_;
import com.jalvolia.zoom.sdk.libs.dt;
import com.jalvolia.zoom.sdk.libs.du;
import com.jalvolia.zoom.sdk.libs.dw;
import com.jalvolia.zoom.sdk.libs.dy;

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
  private du cachedClient;
  private final du tlsClient;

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
            + Build.MODEL + separator + ZoomSDK.versionString() + separator + locale.toString() + separator
            + locale.getLanguage() + separator + FrameSource.sourceInfo;
  }

  static du getClient(Context context) {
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
              HmacUtils.hash(SettingsStore.getKeyBytes(context), decryptString(5, '\u0000',20).intern()).substring(0, 16);
    } catch (Exception e) {
      Logger.error(e);
      return decryptString(25, '\u0000',7).intern();
    }
    return token;
  }

  private static du createTlsClient() {
    try {
      final X509TrustManager trustManager = SdkTrustManager.create();
      final SSLContext sslContext = SSLContext.getInstance(decryptString(32, '\u0000',3).intern());
      sslContext.init(null, new TrustManager[]{trustManager}, null);
      final TlsProtocolSocketFactory socketFactory = new TlsProtocolSocketFactory(sslContext.getSocketFactory());
      final du.Z builder = new du.Z();
      builder.c(socketFactory, trustManager);
      final du built = builder.a();
      built.s().a();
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

  synchronized du getSecureClient() {
    if (cachedClient == null) {
      final du.Z builder = new du.Z();
      builder.b(Collections.singletonList(db.f));
      cachedClient = builder.a();
      cachedClient.s().a();
    }
    return cachedClient;
  }

  synchronized void fetchConfig(final Context context, final ResultCallback callback) {
    final Context appContext = context.getApplicationContext();
    try {
      final dt.B builder = RequestFactory.createRequest(decryptString(72, '\u0932',44).intern(), false);
      builder.g(new do_.V().b());
      final dt request = builder.b();
      tlsClient.t(request)
              .f0(
                      new cw() {
                        @Override
                        public void a(final dw response) {
                          if (response.f()) {
                            final dy body = response.d();
                            final String raw = body != null ? body.a() : "";
                            boolean success = false;
                            boolean verbose = false;
                            try {
                              final Object parsed = new ag().a(raw, ConfigResponse.class);
                              final ConfigResponse result = (ConfigResponse) bi.a(ConfigResponse.class).cast(parsed);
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

                          int errorCode = response.g();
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
                        public void ˎ() {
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
    } catch (RequestFactory.DecodeException e) {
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
    final ae mapperBuilder = new ae();
    mapperBuilder.a();
    final ag mapper = mapperBuilder.b();
    final ao body = new ao();
    body.m(decryptString(165, '\u9aaf',14).intern(), pending.type);
    final ArrayList<String> signals = pending.signals;
    final aj signalsJson;
    if (signals == null) {
      signalsJson = ar.a;
    } else {
      final bq treeWriter = new bq();
      mapper.c(signals, signals.getClass(), treeWriter);
      signalsJson = treeWriter.V();
    }
    body.n(decryptString(179, '\u574a',2).intern(), signalsJson);

    if (includeQuality) {
      final an qualityFlags = new an();
      qualityFlags.n(decryptString(181, '\u5614',13).intern());
      body.n(decryptString(194, '\u0000',4).intern(), qualityFlags);
    }

    body.m(decryptString(198, '\u5c1d',19).intern(), pending.result);
    body.m(decryptString(217, '\u6296',19).intern(), pending.reason);
    body.m(decryptString(236, '\u0000',12).intern(), pending.details);
    body.m(decryptString(248, '\u0000',8).intern(), deviceToken);
    body.m(decryptString(256, '\u0000',10).intern(), Build.MANUFACTURER);
    body.m(decryptString(266, '\u3a08',11).intern(), Build.MODEL);
    body.m(decryptString(277, '\u1a85',15).intern(), Build.VERSION.RELEASE);
    body.m(decryptString(292, '\u0000',12).intern(),
            decryptString(304, '\uc0e9',7).intern());
    body.m(decryptString(311, '\u3bff',13).intern(), packageName);
    body.m(decryptString(324, '\u0000',11).intern(), ZoomSDK.versionString());
    body.o(decryptString(335, '\u0000',13).intern(), CryptoKeys.timeout);
    body.m(decryptString(348, '\u0000',32).intern(),
            ZoomPreviewView.label);

    final String cropB64 = pending.cropBase64;

    final String endpoint;
    if ((cropB64 != null ? 0 : 1) != 1 && !cropB64.isEmpty()) {
      body.m(decryptString(380, '\u0000', 15).intern(), cropB64);
      endpoint = decryptString(395, '\u9f08',53).intern();
    } else {
      endpoint = decryptString(448, '\u0000',46).intern();
    }

    try {
      final dt request = RequestFactory.encryptPayload(endpoint, body);
      tlsClient.t(request).f0(
          new cw() {
            @Override
            public void a(dw r) {
              if (r.f()) {
                sessionCount = sessionCount + 1;
                callback.onSuccess();
                return;
              }
              callback.onFailure();
            }

            @Override
            public void ˎ() {
              callback.onFailure();
            }
          });
    } catch (RequestFactory.DecodeException e) {
      e.printStackTrace();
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


    public final void readFields(ag mapper, cc reader, cq options) {
      for (reader.s(); reader.l(); ) {
        final int index = options.a(reader);
        final boolean present = reader.a() != cf.NULL;
        // A null value is consumed explicitly; unknown fields are skipped.
        switch (index) {
          case 1:
            if (present) {
              scoreThreshold = (Double) mapper.h(cg.a(Double.class)).a(reader);
            } else {
              scoreThreshold = null;
              reader.e();
            }
            continue;
          case 11:
            if (present) {
              serverUrl = ((reader.a() != cf.BOOLEAN) ? reader.d() : Boolean.toString(reader.j0()));
            } else {
              serverUrl = null;
              reader.e();
            }
            continue;
          case 12:
            if (present) {
              scoreLimit = (Double) mapper.h(cg.a(Double.class)).a(reader);
            } else {
              scoreLimit = null;
              reader.e();
            }
            continue;
          case 13:
            if (present) {
              frameCount = (Integer) mapper.h(cg.a(Integer.class)).a(reader);
            } else {
              frameCount = null;
              reader.e();
            }
            continue;
          case 7:
            if (present) {
              ratio = (Double) mapper.h(cg.a(Double.class)).a(reader);
            } else {
              ratio = null;
              reader.e();
            }
            continue;
          case 14:
            if (present) {
              logging = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              logging = null;
              reader.e();
            }
            continue;
          case 18:
            if (present) {
              trackUsage = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              trackUsage = null;
              reader.e();
            }
            continue;
          case 22:
            if (present) {
              maxRetries = (Integer) mapper.h(cg.a(Integer.class)).a(reader);
            } else {
              maxRetries = null;
              reader.e();
            }
            continue;
          case 16:
            if (present) {
              sampleCount = (Integer) mapper.h(cg.a(Integer.class)).a(reader);
            } else {
              sampleCount = null;
              reader.e();
            }
            continue;
          case 25:
            if (present) {
              collectSensors = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              collectSensors = null;
              reader.e();
            }
            continue;
          case 20:
            if (present) {
              timeout = (Integer) mapper.h(cg.a(Integer.class)).a(reader);
            } else {
              timeout = null;
              reader.e();
            }
            continue;
          case 6:
            if (present) {
              verbose = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              verbose = null;
              reader.e();
            }
            continue;
          case 26:
            if (present) {
              token = ((reader.a() != cf.BOOLEAN) ? reader.d() : Boolean.toString(reader.j0()));
            } else {
              token = null;
              reader.e();
            }
            continue;
          case 24:
            if (present) {
              debugMode = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              debugMode = null;
              reader.e();
            }
            continue;
          case 2:
            if (present) {
              enabled = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              enabled = null;
              reader.e();
            }
            continue;
          case 4:
            if (present) {
              active = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
            } else {
              active = null;
              reader.e();
            }
            continue;
        }
        reader.E();
      }
      reader.j();
    }

    public final void writeFields(ag mapper, cj writer, cv options) {
      writer.k();
      if (null != serverUrl) {
        options.a(writer, 24);
        writer.n(serverUrl);
      }
      if (null != enabled) {
        options.a(writer, 8);
        writer.N(enabled);
      }
      if (null != debugMode) {
        options.a(writer, 2);
        writer.N(debugMode);
      }
      if (null != frameCount) {
        options.a(writer, 4);
        cn.c(mapper, Integer.class, frameCount).c(writer, frameCount);
      }
      if (null != sampleCount) {
        options.a(writer, 26);
        cn.c(mapper, Integer.class, sampleCount).c(writer, sampleCount);
      }
      if (null != active) {
        options.a(writer, 7);
        writer.N(active);
      }
      if (null != ratio) {
        options.a(writer, 0);
        cn.c(mapper, Double.class, ratio).c(writer, ratio);
      }
      if (null != scoreThreshold) {
        options.a(writer, 15);
        cn.c(mapper, Double.class, scoreThreshold).c(writer, scoreThreshold);
      }
      if (null != scoreLimit) {
        options.a(writer, 20);
        cn.c(mapper, Double.class, scoreLimit).c(writer, scoreLimit);
      }
      if (null != token) {
        options.a(writer, 5);
        writer.n(token);
      }
      if (null != verbose) {
        options.a(writer, 21);
        writer.N(verbose);
      }
      if (null != trackUsage) {
        options.a(writer, 12);
        writer.N(trackUsage);
      }
      if (null != maxRetries) {
        options.a(writer, 19);
        cn.c(mapper, Integer.class, maxRetries).c(writer, maxRetries);
      }
      if (null != timeout) {
        options.a(writer, 6);
        cn.c(mapper, Integer.class, timeout).c(writer, timeout);
      }
      if (null != logging) {
        options.a(writer, 10);
        writer.N(logging);
      }
      if (null != collectSensors) {
        options.a(writer, 25);
        writer.N(collectSensors);
      }
      writer.h();
    }
  }

  public static class ConfigResponse {
    Status status;
    SettingsData config;
    public final void writeFields(ag mapper, cj writer, cv options) {
      writer.k();
      if (null != status) {
        options.a(writer, 14);
        cn.c(mapper, Status.class, status).c(writer, status);
      }
      if (null != config) {
        options.a(writer, 22);
        cn.c(mapper, SettingsData.class, config).c(writer, config);
      }
      writer.h();
    }

    public final void readFields(ag mapper, cc reader, cq options) {
      for (reader.s(); reader.l(); ) {
        int index = options.a(reader);
        boolean present = reader.a() != cf.NULL;
        switch (index) {
          case 21:
            if (present) {
              status = (Status) mapper.h(cg.a(Status.class)).a(reader);
            } else {
              status = null;
              reader.e();
            }
            continue;
          case 23:
            if (present) {
              config = (SettingsData) mapper.h(cg.a(SettingsData.class)).a(reader);
            } else {
              config = null;
              reader.e();
            }
            continue;
        }
        reader.E();
      }
      reader.j();
    }


    public static class Status {
      Boolean success;
      private Integer errorCode;
      String message;

      public final void readFields(ag mapper, cc reader, cq options) {
        for (reader.s(); reader.l(); ) {
          int index = options.a(reader);
          boolean present = reader.a() != cf.NULL;
          switch (index) {
            case 17:
              if (present) {
                message = ((reader.a() != cf.BOOLEAN) ? reader.d() : Boolean.toString(reader.j0()));
              } else {
                message = null;
                reader.e();
              }
              continue;
            case 3:
              if (present) {
                errorCode = (Integer) mapper.h(cg.a(Integer.class)).a(reader);
              } else {
                errorCode = null;
                reader.e();
              }
              continue;
            case 15:
              if (present) {
                success = (Boolean) mapper.h(cg.a(Boolean.class)).a(reader);
              } else {
                success = null;
                reader.e();
              }
              continue;
          }
          reader.E();
        }
        reader.j();
      }

      public final void writeFields(ag mapper, cj writer, cv options) {
        writer.k();
        if (null != success) {
          options.a(writer, 16);
          writer.N(success);
        }
        if (null != errorCode) {
          options.a(writer, 13);
          cn.c(mapper, Integer.class, errorCode).c(writer, errorCode);
        }
        if (null != message) {
          options.a(writer, 1);
          writer.n(message);
        }
        writer.h();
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
