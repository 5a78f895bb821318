/*
 * Handles network results for the late-attendance request and drives the views held by
 * LateFragment. Errors and failed responses hide both progress indicators and show a message. A
 * successful "late" response has its infoList written to Realm through LateSyncTransaction, which
 * also redraws the rows. The fragment and root view are kept so that the transaction can reach
 * them.
 */
package kw.gov.csc.diwani.fragments;

import android.view.View;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kw.gov.csc.diwani.utils.SessionManager;

class LateCallback implements ResponseListener {
    final LateFragment fragment;
    final View view;

    LateCallback(LateFragment fragment, View view){
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onError(String type, VolleyError error) {
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
        // The error text always comes from SessionManager, whatever the VolleyError holds.
        fragment.emptyMessage.setText(SessionManager.getConnectionErrorMessage());
        fragment.emptyMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(String type, boolean success, JSONObject response) {
        // Defaults to empty, so a response without "message" shows blank failure text, and
        // LateSyncTransaction falls back to its own no-data text.
        String message = "";
        try {
            if (response != null) message = response.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null response only stops the spinners, and emptyMessage stays hidden.
        if (response == null) {
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
        } else if (!success) {
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
            fragment.emptyMessage.setText(message);
            fragment.emptyMessage.setVisibility(View.VISIBLE);
        } else if (type.equals("late")) {
            try {
                JSONArray infoList = response.getJSONArray("infoList");
                Realm realm = Realm.getDefaultInstance();
                // executeTransaction runs synchronously on this thread, so the rows are already
                // drawn before the spinners are hidden below.
                realm.executeTransaction(new LateSyncTransaction(this, infoList, message));
                realm.close();
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshing(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
