/*
 * Realm transaction that replaces the whole LeaveType table with one late response. Each row is
 * tagged with a uniqueId built from LateFragment's static month and year, and the tagged rows are
 * then queried back and drawn through the fragment. It runs inside executeTransaction on the
 * caller's thread, so the view updates happen on the thread that delivered the response.
 */
package kw.gov.csc.diwani.fragments;

import android.view.View;

import app.model.LeaveType;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LateSyncTransaction implements Realm.Transaction {
    final LateCallback callback;
    final JSONArray infoList;
    final String message;

    LateSyncTransaction(LateCallback callback, JSONArray infoList, String message) {
        this.callback = callback;
        this.infoList = infoList;
        this.message = message;
    }

    @Override
    public void execute(Realm realm) {
        // Deletes every LeaveType row, so only the month fetched last stays cached.
        realm.delete(LeaveType.class);
        for (int i = 0; i < infoList.length(); i++) {
            try {
                JSONObject jsonObject = infoList.getJSONObject(i);
                // Row index prefix, followed by the selected month and year
                jsonObject.put("uniqueId", i + "_" + (LateFragment.selectedMonth + 1) + "-" + LateFragment.selectedYear);
                realm.createObjectFromJson(LeaveType.class, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RealmQuery<LeaveType> query = realm.where(LeaveType.class);
        query.endsWith("uniqueId", "_" + (LateFragment.selectedMonth + 1) + "-" + LateFragment.selectedYear);
        RealmResults<LeaveType> records = query.findAll();
        callback.fragment.showRecords(callback.view, records);
        // An empty list leaves the table and the container empty and shows the response message,
        // or "لا يوجد بيانات" when the message is null or empty.
        if (infoList.length() == 0) {
            callback.fragment.emptyMessage.setText((message == null || message.equals("")) ? "لا يوجد بيانات" : message);
            callback.fragment.emptyMessage.setVisibility(View.VISIBLE);
        }
    }
}
