/*
 * Handles the timeline response. It removes every double quote from the body, decrypts the rest
 * with the activity's caseHelper, and parses the result as a JSON array. It then rebuilds
 * timelineItems from the GavelAlertTime, GavelDeviceName, GavelDescription and GavelSeverity keys,
 * and installs a new TimelineAdapter and LinearLayoutManager on the activity's RecyclerView. Any
 * exception is printed and its message shown in a short toast, and the refresh spinner is switched
 * off on both paths.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenvotia.zifandroid.mvp.data.local.model.TimelineItem;

class TimeLineResponseListener implements com.android.volley.Response.Listener<String> {
    final TimeLineActivity activity;

    TimeLineResponseListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The spinner is turned on here and turned off at the end of this same call.
        activity.swipeRefreshLayout.setRefreshing(true);
        try {
            // All quote characters are removed, not only the outer ones. A body sent as a JSON
            // string literal therefore reaches decrypt as bare text, and any quotes inside it are
            // dropped as well.
            String astring = response.replaceAll("\"", "");
            String aresult = activity.caseHelper.decrypt(astring);
            JSONArray jsonArray = new JSONArray(aresult);
            // The old items are cleared only after decryption and array parsing succeed. If either
            // throws, the previous timeline stays in the list. If a later element fails, the list
            // is left partly filled.
            activity.timelineItems.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TimelineItem item = new TimelineItem();

                // An absent key becomes "--" rather than null, so the adapter's trim and
                // equalsIgnoreCase calls have a string to work on.
                if (jsonObject.has("GavelAlertTime")) {
                    item.alertTime = jsonObject.getString("GavelAlertTime");
                } else {
                    item.alertTime = "--";
                }

                if (jsonObject.has("GavelDeviceName")) {
                    item.deviceName = jsonObject.getString("GavelDeviceName");
                } else {
                    item.deviceName = "--";
                }

                if (jsonObject.has("GavelDescription")) {
                    item.description = jsonObject.getString("GavelDescription");
                } else {
                    item.description = "--";
                }

                if (jsonObject.has("GavelSeverity")) {
                    item.severity = jsonObject.getString("GavelSeverity");
                } else {
                    item.severity = "--";
                }

                activity.timelineItems.add(item);
            }

            // A new adapter and layout manager replace whatever the RecyclerView held before. The
            // adapter shares the timelineItems list rather than a copy.
            activity.timelineAdapter = new TimelineAdapter(activity.timelineItems, activity.getApplicationContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setItemAnimator(new DefaultItemAnimator());
            activity.recyclerView.setAdapter(activity.timelineAdapter);
            activity.timelineAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // This runs after success and after failure alike, because every exception is caught
        // above.
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
