/*
 * Handles a successful network response for the case alert screen. The body is an encrypted string
 * that is unquoted, decrypted with the activity's crypto helper, and parsed as a JSON array of
 * alert objects. Each object becomes an AlertItem in the activity's alertsList, which is cleared
 * first, so the list is replaced rather than extended. It then switches between the list and the
 * empty layout and notifies the activity's adapter; on any exception it shows the message as a
 * toast.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenvotia.zifandroid.mvp.data.local.model.AlertItem;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CaseAlertResponseListener implements com.android.volley.Response.Listener<String> {
    final CaseAlertActivity activity;

    CaseAlertResponseListener(CaseAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(CaseAlertActivity.TAG, response.toString());
        try {
            JSONObject jRawAlert;
            AlertItem rawAlertsItem;
            // Every double quote is removed, not just the outer pair, before the text is
            // decrypted.
            String encrypted = response.replaceAll("\"", "");
            String decrypted = this.activity.cryptoHelper.decrypt(encrypted);
            JSONArray jsonArray = new JSONArray(decrypted);
            // Cleared only after decryption and parsing succeed, so a body that fails either step
            // leaves the previous items in place.
            this.activity.alertsList.clear();
            // If an object fails partway, the items added so far stay in the list and
            // notifyDataSetChanged is skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                jRawAlert = jsonArray.getJSONObject(i);
                rawAlertsItem = new AlertItem();
                // A missing device name becomes "" rather than "--". The adapter then skips its
                // '|' splitting and leaves both device fields at "--".
                if (jRawAlert.has("GavelDeviceName")) {
                    rawAlertsItem.deviceName = jRawAlert.getString("GavelDeviceName");
                } else {
                    rawAlertsItem.deviceName = "";
                }
                // Other missing fields default to "--", which the adapter shows as is. A missing
                // severity therefore falls into the adapter's fallback branch.
                if (jRawAlert.has("GavelDeviceType")) {
                    rawAlertsItem.deviceType = jRawAlert.getString("GavelDeviceType");
                } else {
                    rawAlertsItem.deviceType = "--";
                }
                if (jRawAlert.has("GavelToolName")) {
                    rawAlertsItem.toolName = jRawAlert.getString("GavelToolName");
                } else {
                    rawAlertsItem.toolName = "--";
                }
                if (jRawAlert.has("GavelDescription")) {
                    rawAlertsItem.description = jRawAlert.getString("GavelDescription");
                } else {
                    rawAlertsItem.description = "--";
                }
                if (jRawAlert.has("id")) {
                    rawAlertsItem.id = jRawAlert.getString("id");
                } else {
                    rawAlertsItem.id = "--";
                }
                if (jRawAlert.has("GavelAlert")) {
                    rawAlertsItem.alert = jRawAlert.getString("GavelAlert");
                } else {
                    rawAlertsItem.alert = "--";
                }
                if (jRawAlert.has("GavelAlertTime")) {
                    rawAlertsItem.alertTime = jRawAlert.getString("GavelAlertTime");
                } else {
                    rawAlertsItem.alertTime = "--";
                }
                if (jRawAlert.has("GavelSeverity")) {
                    rawAlertsItem.severity = jRawAlert.getString("GavelSeverity");
                } else {
                    rawAlertsItem.severity = "--";
                }
                if (jRawAlert.has("GavelOthers")) {
                    rawAlertsItem.others = jRawAlert.getString("GavelOthers");
                } else {
                    rawAlertsItem.others = "--";
                }
                // Only GAVEL case IDs are shown, with leading zeros of the number removed
                String caseId = "--";
                // Only IDs containing GAVEL are kept. The text after the first five characters
                // must be an integer, so "GAVEL000123" becomes "GAVEL123". A non-numeric tail
                // throws NumberFormatException, which the last catch turns into a toast.
                if(jRawAlert.has("GavelCaseID")){
                    String rawCaseId = jRawAlert.getString("GavelCaseID");
                    if(rawCaseId.contains("GAVEL")){
                        String temp = rawCaseId.substring("GAVEL".length());
                        caseId = "GAVEL" + Integer.parseInt(temp);
                    }
                }
                rawAlertsItem.caseId = caseId;
                this.activity.alertsList.add(rawAlertsItem);
            }
            // An empty array shows the empty layout instead of the list.
            if (this.activity.alertsList.size() > 0) {
                this.activity.alertsView.setVisibility(View.VISIBLE);
                this.activity.emptyLayout.setVisibility(View.GONE);
            } else {
                this.activity.alertsView.setVisibility(View.GONE);
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
            this.activity.adapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Outside the try, so the refresh indicator stops after both success and failure.
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
