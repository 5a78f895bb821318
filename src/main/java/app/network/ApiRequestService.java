/*
 * Sends the app's JSON requests through one shared Volley queue whose HTTPS connections get a
 * certificate-transparency check, and reports each outcome to a ResponseListener under the
 * caller's reqId. sendRequest first makes sure Firebase Remote Config has a runtime_key, fetching
 * it when empty. Every request's headers are built from that key, the device id and the static
 * sessionData. A 401 on a non-login call starts refreshToken, which falls back to login when the
 * refresh answers 400, 401 or 500. Either path saves new tokens, reloads sessionData and sends the
 * original request once more.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.model.LoginResult;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.babylon.certificatetransparency.CTHostnameVerifierBuilder;
import com.babylon.certificatetransparency.cache.AndroidDiskCache;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import com.android.volley.ClientError;
import com.android.volley.RetryPolicy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import kw.gov.csc.diwani.DiwaniApplication;
import kw.gov.csc.diwani.utils.NetworkUtils;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestService {

    /**
     * Logs under the application class's simple name, so this class's messages share the app's
     * tag.
     */
    private static final String TAG = DiwaniApplication.class
            .getSimpleName();

    /**
     * Static, so every instance shares it. Each constructor reloads it from its SessionManager,
     * and refreshToken and login replace it after saving new tokens. Headers and the login and
     * refresh bodies read the token, civil ids and password from it.
     */
    public static HashMap<String, String> sessionData;
    /**
     * Cached by getUniqueId after the first read or creation; it is null only until then.
     */
    private static String deviceUniqueId = null;
    /** The one queue (and so one set of dispatcher threads) of all requests, built on first use. */
    private static RequestQueue requestQueue;
    ResponseListener listener = null;
    Context context;
    /**
     * Shared by every retry policy this instance creates and only ever incremented. The first
     * retry makes it 1, which passes retryCount <= maxRetries, and the next makes it 2, which
     * fails. So one retry in total is granted across all of the instance's requests.
     */
    int retryCount = 0;
    int maxRetries = 1;
    /**
     * Counts failed Remote Config fetches for fetchRemoteConfigAndRetry. It is reset to 0 on a
     * successful fetch and whenever sendRequest finds the key present.
     */
    int fetchRetryCount=0;
    SessionManager sessionManager;
    /** Requests (by reqId) sent again after a token refresh or re-login: a second 401 goes to the listener. */
    private final Set<String> resent = new HashSet<>();
    /**
     * Loading sessionData here overwrites the shared static copy, so constructing any instance
     * refreshes the session seen by all of them.
     */
    public ApiRequestService(ResponseListener listener, Context context,SessionManager manager) {

        this.listener = listener;
        this.context = context;
        this.sessionManager = manager;
        sessionData = this.sessionManager.getUserData();
       fetchRetryCount=0;
    }

    /**
     * Builds the queue only on the first call; the context and failOnError of that call stay with
     * the queue for the app's life, and later arguments are ignored. Every caller here passes the
     * application context and true. The HurlStack override runs applyCertificateTransparency on
     * each connection before Volley uses it.
     */
    private synchronized static RequestQueue createRequestQueue(final Context context, final boolean failOnError) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context, new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    HttpURLConnection connection = super.createConnection(url);
                    applyCertificateTransparency(connection,failOnError,context);
                    return connection;
                }
            });
        return requestQueue;
    }

    /**
     * Wraps the connection's existing hostname verifier, so the usual hostname check still runs,
     * and adds certificate-transparency checks for the host included below. With failOnError true,
     * a failed transparency check fails the connection. The library's disk cache is kept under the
     * given context.
     */
    private static void applyCertificateTransparency(HttpURLConnection connection,boolean failOnError,Context context) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            CTHostnameVerifierBuilder ctHostnameVerifierBuilder  = new CTHostnameVerifierBuilder(httpsConnection.getHostnameVerifier());
            ctHostnameVerifierBuilder.setFailOnError(failOnError);
            ctHostnameVerifierBuilder.setDiskCache(new AndroidDiskCache(context));

            String host=null;
            try {
                // The host comes from a fixed API URL, so only that host is named to the verifier;
                // the URL is parsed again on every connection.
                URL url = new URL("https://mobile-api.example/api/");
                host = url.getHost();
                Log.i("MPAndroidChart", "Server Hostname: " + host);
            } catch (MalformedURLException e) {
                Log.e("MPAndroidChart", e.getMessage());
            }
            ctHostnameVerifierBuilder.includeHost(host);
            httpsConnection
                    .setHostnameVerifier(ctHostnameVerifierBuilder.build());
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one id. The id comes from memory, else
     * from the PREF_UNIQUE_ID preferences, else from a new random UUID that commit writes
     * synchronously before returning. It then stays the same across launches and is sent as the
     * DeviceSN header.
     */
    public synchronized static String getUniqueId(Context context) {
        if (deviceUniqueId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            deviceUniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (deviceUniqueId == null) {

                deviceUniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", deviceUniqueId);
                editor.commit();
            }
        }
        return deviceUniqueId;
    }

    /**
     * fetch(0L) allows no cached age, so each call goes to the network. On success the values are
     * activated, the counter is reset and sendRequest is tried again. On failure it calls itself
     * while fetchRetryCount <= 5, which gives seven fetches in all. The seventh failure reports
     * onError with a null error, so listeners must accept null.
     */
    public void fetchRemoteConfigAndRetry(final String reqId,final String uri,final JSONObject jsonBody, final Context context) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "remote config is fetched IN VolleyService. ");
                    remoteConfig.activate();
                    fetchRetryCount=0;
                    sendRequest(reqId,uri,jsonBody,context);
                } else {
                    if(fetchRetryCount<=5)
                    {
                        fetchRetryCount=fetchRetryCount+1;
                        fetchRemoteConfigAndRetry(reqId,uri,jsonBody,context);
                    }else {

                        listener.onError(reqId,null);
                    }
                }
            }
        });
    }


    /**
     * Builds the headers afresh each time Volley asks for them. Any uri containing Auth/login gets
     * an empty LastToken and, on a relogin, relogin=true; every other uri sends the stored FCM
     * token. The civilId header carries sessionData's realCivilId entry, and empCode carries its
     * civilId entry.
     */
    public HashMap<String, String> buildHeaders(Context context,String uri,boolean fromRelogin) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String runtimeKey = remoteConfig.getString("runtime_key");
        String ws_api = remoteConfig.getString("ws_apis");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("DeviceSN",  "" + getUniqueId(context));
        if(uri.contains("Auth/login")) {
            headers.put("LastToken", "");
            if (fromRelogin) {

                headers.put("relogin", "true");
            }
        }
        else {
            headers.put("LastToken",""+sessionManager.getFcmToken());

        }
        headers.put("IP", NetworkUtils.getIPAddress(true));
        headers.put("OS", "android");
        headers.put("AppVersion", "1.1.9");
        headers.put("civilId", sessionData.get("realCivilId"));
        headers.put("empCode",sessionData.get("civilId"));
        headers.put("Authorization", "Bearer " + sessionData.get("token"));
        headers.put("runtimeKey", runtimeKey);
        return headers;
    }

    /**
     * With no runtime_key yet, the request is deferred to fetchRemoteConfigAndRetry, which calls
     * back here once Remote Config is fetched. Otherwise the request is queued. Volley's default
     * delivery runs its callbacks on the main thread, so the Toasts and listener calls run there.
     */
    public void sendRequest(final String reqId,final String uri, final JSONObject jsonBody, final Context context) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String runtimeKey = remoteConfig.getString("runtime_key");
        if (runtimeKey == null || runtimeKey.equals("")) {
            fetchRemoteConfigAndRetry(reqId,uri,jsonBody,context);
        } else {
            fetchRetryCount=0;
            // The queue is built from this instance's context, not from the context argument,
            // which is only used for headers and Toasts.
            RequestQueue mRequestQueue=createRequestQueue(this.context.getApplicationContext(),true);
            try {
                // With a non-null body, Volley's JsonObjectRequest sends a POST; with a null body
                // it sends a GET.
                Request<JSONObject> jsonRequest = new JsonObjectRequest(uri, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clears any resend mark, so a later 401 for the same reqId may start a
                        // refresh again.
                        resent.remove(reqId);
                        if (listener != null && response != null) {
                            try {
                                // getBoolean throws when success is missing or not a boolean, and
                                // getString throws when message is missing. Either way the catch
                                // below reports onResponse(reqId, false, null) and shows an error
                                // Toast.
                                Boolean success = response.getBoolean("success");
                                String message = response.getString("message");
                                if (success != null) {
                                    listener.onResponse(reqId ,success,response);

                                } else {
                                    listener.onResponse(reqId,success, null);
                                    Toast.makeText(context, "حدث خطأ بالاتصال", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                listener.onResponse(reqId,false, null);
                                e.printStackTrace();
                                Toast.makeText(context, "حدث خطأ فى نقل البيانات", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // remove returns true only when this reqId had been re-sent after a
                        // refresh or re-login, and it also clears that mark.
                        boolean sentAgain = resent.remove(reqId);
                        if (error.networkResponse != null) {
                            try {
                                Log.e("LOG", new String(error.networkResponse.data, "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Only a first-time 401 on a non-login call is handled here: it starts
                            // refreshToken when the session is logged in and returns without
                            // calling the listener. A 401 on a login call or on a re-sent request,
                            // and every other status, falls through to onError.
                            if (error.networkResponse.statusCode == 401&& !uri.contains("Auth/login") && !sentAgain) {

                                // refresh token
                                if(sessionManager.isLoggedIn())
                                {
                                    refreshToken(reqId,uri,jsonBody,context);
                                }
                                return;

                            }else {
                                error.printStackTrace();
                            }
                        } else {
                            Log.e("LOG", error.toString());
                            error.printStackTrace();
                        }

                        listener.onError(reqId,error);
                    }
                })
                {
                    // Volley calls getHeaders when it performs the request, so the headers reflect
                    // sessionData at send time, including a token saved by a refresh.
                    @Override
                    public Map<String, String> getHeaders() {
                        return buildHeaders(context,uri,false);

                    }

                };
                // The timeout is 50000 ms per attempt. getCurrentRetryCount always reports 5, and
                // retry drops its result; the real limit is the shared retryCount. Throwing the
                // error ends retrying and hands the error to the error listener.
                jsonRequest.setRetryPolicy(new RetryPolicy() {

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        getCurrentRetryCount();
                        retryCount++;
                        if (!hasAttemptRemaining()) {
                            throw error;
                        }

                    }

                    protected boolean hasAttemptRemaining() {
                        return retryCount <= maxRetries;
                    }

                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 5;
                    }
                });
                mRequestQueue.add(jsonRequest);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Logs in again with the civil id and password held in sessionData, posting to
     * SessionManager.LOGIN_URL rather than uri; uri and jsonBody are kept only to re-send the
     * original request. On success it saves the full user data with the new tokens, reloads
     * sessionData and re-sends once. A success of false reports onError with a null error.
     */
    public  void login(final String reqId,final String uri,final JSONObject jsonBody,final Context context) {
        RequestQueue mRequestQueue=createRequestQueue(this.context.getApplicationContext(),true);

        try {
            // realCivilId is spliced into the JSON text unquoted, so a numeric id is sent as a
            // JSON number, not a string.
            JSONObject jsonLogin = new JSONObject("{\"civilId\":" + sessionData.get("realCivilId") + "}");
            jsonLogin.put("password", String.valueOf(sessionData.get("pw")));
            Request<JSONObject> jsonRequest = new JsonObjectRequest(SessionManager.LOGIN_URL, jsonLogin, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (listener != null && response != null) {
                        try {
                            Boolean success = response.getBoolean("success");
                            String message = response.getString("message");
                            if (success != null) {
                                if (success) {
                                    Gson jsonMapper = new Gson();
                                    final String token = response.getJSONObject("accessToken").getString("token");
                                    final Integer expiresIn = response.getJSONObject("accessToken").getInt("expiresIn");
                                    final String refreshToken = response.getString("refreshToken");
                                    LoginResult result = jsonMapper.fromJson(response.getJSONObject("result").toString(), LoginResult.class);

                                    sessionManager.saveUserData(result.getEmpName(), result.getEmail(), result.getUserId(), result.getCivilId(), result.getJobDesc(), result.getMinistryName(), result.getMinCode(),
                                            token, expiresIn, refreshToken, sessionData.get("pw"), result.getWorkCenter(),"1.1.9", new Date(), result.getEmpIndex());
                                    // Reloaded before re-sending so the new request's headers
                                    // carry the new token.
                                    sessionData = sessionManager.getUserData();
                                    // request again, once
                                    resent.add(reqId);
                                    // This goes through sendRequest again, so runtime_key is
                                    // re-checked and the headers are rebuilt from the reloaded
                                    // sessionData.
                                    sendRequest(reqId,uri,jsonBody,context);
                                } else {
                                    listener.onError(reqId, null);
                                }

                            } else {
                                Toast.makeText(context, "حدث خطأ بالاتصال", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(context, "حدث خطأ فى نقل البيانات", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        // A ClientError carries a 4xx response, and its body is parsed for a
                        // message; a body that isn't JSON only adds a Toast. Every error, of
                        // either kind, ends in onError when a listener is set.
                        if (error instanceof ClientError) {
                            try {
                                JSONObject jObject = new JSONObject(new String(error.networkResponse.data, "utf-8"));
                                String errorMessage = jObject.getString("message");

                            } catch (JSONException | UnsupportedEncodingException e) {
                                Toast.makeText(context, "حدث خطأ فى نقل البيانات", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Log.e("LOG", error.toString());
                            error.printStackTrace();
                            Toast.makeText(context, "حدث خطأ بالاتصال", Toast.LENGTH_LONG).show();
                        }
                        listener.onError(reqId, error);
                    }
                }
            }) {

                // fromRelogin is true here, so a login URL's headers include relogin=true.
                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders(context,SessionManager.LOGIN_URL,true);
                }
            };
            jsonRequest.setRetryPolicy(new RetryPolicy() {

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    getCurrentRetryCount();
                    retryCount++;
                    if (!hasAttemptRemaining()) {
                        throw error;
                    }

                }

                protected boolean hasAttemptRemaining() {
                    return retryCount <= maxRetries;
                }

                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 5;
                }
            });
            mRequestQueue.add(jsonRequest);

        }catch (JSONException ee)
        {
            Toast.makeText(context, "حدث خطأ بالاتصال", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Exchanges the current access and refresh tokens from sessionData at
     * SessionManager.REFRESH_TOKEN_URL. On success, saveToken stores the new pair, sessionData is
     * reloaded and the original request is re-sent once. A 400, 401 or 500 falls back to login
     * unless the original uri is itself a refresh-token call. Other statuses, and failures with no
     * response, go to onError.
     */
    public  void refreshToken(final String reqId,final String uri,final JSONObject jsonBody,final Context context) {
        RequestQueue mRequestQueue=createRequestQueue(this.context.getApplicationContext(),true);

        try {
            JSONObject jsonLogin = new JSONObject("{\"accessToken\":\"" + sessionData.get("token") + "\",\"refreshToken\":\"" + sessionData.get("refreshToken") + "\"}");
            Request<JSONObject> jsonRequest = new JsonObjectRequest(SessionManager.REFRESH_TOKEN_URL, jsonLogin, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (listener != null && response != null) {
                        try {
                            final String refreshToken = response.getString("refreshToken");
                            if (refreshToken != null) {

                                // The new access token and its expiresIn come from the nested
                                // accessToken object; if either is missing, the call throws into
                                // the catch below.
                                final String token = response.getJSONObject("accessToken").getString("token");
                                final Integer expiresIn = response.getJSONObject("accessToken").getInt("expiresIn");

                                sessionManager.saveToken(token, expiresIn, refreshToken);
                                sessionData = sessionManager.getUserData();
                                // request again, once
                                resent.add(reqId);
                                sendRequest(reqId,uri,jsonBody,context);

                            } else {
                                Toast.makeText(context, "حدث خطأ بالاتصال", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(context, "حدث خطأ فى نقل البيانات", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;

                    if (networkResponse != null) {
                        if (networkResponse.statusCode == 400 || networkResponse.statusCode == 401 || networkResponse.statusCode == 500) {
                            if (!uri.contains("Auth/refreshtoken")) {
                                // return again with login in case error from refresh token
                                login(reqId,uri,jsonBody,context);

                            }

                        } else {
                            listener.onError(reqId, error);
                        }

                        if (error.networkResponse.data != null) {
                            try {
                                String errString = new String(error.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        Log.e("LOG", error.toString());
                        error.printStackTrace();
                        listener.onError(reqId, error);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers are built for the original non-login uri rather than the refresh
                    // URL, so they carry the stored FCM token as LastToken.
                    return buildHeaders(context,uri,false);
                }
            };
            jsonRequest.setRetryPolicy(new RetryPolicy() {

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    getCurrentRetryCount();
                    retryCount++;
                    if (!hasAttemptRemaining()) {
                        throw error;
                    }

                }

                protected boolean hasAttemptRemaining() {
                    return retryCount <= maxRetries;
                }

                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 5;
                }
            });
            mRequestQueue.add(jsonRequest);

        }catch (JSONException ee)
        {
            Toast.makeText(context, "حدث خطأ فى نقل البيانات", Toast.LENGTH_LONG).show();

        }
    }
}
