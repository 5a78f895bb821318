/*
 * Callbacks through which ApiRequestService hands back each request's outcome, keyed by the
 * caller's reqId.
 */
package app.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ResponseListener {
    public void onResponse(String reqId, boolean success, JSONObject response);

    public void onError(String reqId, VolleyError error);
}
