/*
 * Turns a page of raw alerts from the server into AlertItem objects in the fragment's shared
 * alerts list. The body is decrypted through the fragment's case helper and parsed as a JSON
 * array. Each object is mapped field by field, with fixed defaults for missing keys, and appended
 * to the list, after which the adapter is told to redraw. The clearExisting flag decides whether
 * the page replaces the list or extends it. The recycler and the empty-state layout are swapped by
 * whether the list holds anything, and the refresh indicator is stopped at the end.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenvotia.zifandroid.mvp.data.local.model.AlertItem;

class RawAlertsListResponseListener implements com.android.volley.Response.Listener<String> {

    final RawAlertsFragment fragment;

    /**
     * True replaces the shown list with this page; false appends the page after the items already
     * shown.
     */
    final Boolean clearExisting;

    RawAlertsListResponseListener(RawAlertsFragment fragment, Boolean clearExisting) {
        this.fragment = fragment;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onResponse(String response) {
        Log.d("RawAlertsFragment", response.toString());
        try {
            // The response body is a quoted, encoded string holding the JSON array
            JSONArray jsonArray = new JSONArray(this.fragment.caseHelper.decrypt(response.replaceAll("\"", "")));
            // The list is cleared only after the array has parsed, so a body that fails to decrypt
            // or parse leaves the existing list untouched.
            if (this.clearExisting) {
                this.fragment.alerts.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AlertItem alertItem = new AlertItem();
                // A missing device name becomes the empty string, while each other missing text
                // field below becomes "--".
                if (jsonObject.has("GavelDeviceName")) {
                    alertItem.deviceName = jsonObject.getString("GavelDeviceName");
                } else {
                    alertItem.deviceName = "";
                }
                if (jsonObject.has("GavelDeviceType")) {
                    alertItem.deviceType = jsonObject.getString("GavelDeviceType");
                } else {
                    alertItem.deviceType = "--";
                }
                if (jsonObject.has("GavelToolName")) {
                    alertItem.toolName = jsonObject.getString("GavelToolName");
                } else {
                    alertItem.toolName = "--";
                }
                if (jsonObject.has("GavelDescription")) {
                    alertItem.description = jsonObject.getString("GavelDescription");
                } else {
                    alertItem.description = "--";
                }
                if (jsonObject.has("id")) {
                    alertItem.id = jsonObject.getString("id");
                } else {
                    alertItem.id = "--";
                }
                if (jsonObject.has("GavelAlert")) {
                    alertItem.alert = jsonObject.getString("GavelAlert");
                } else {
                    alertItem.alert = "--";
                }
                if (jsonObject.has("GavelAlertTime")) {
                    alertItem.alertTime = jsonObject.getString("GavelAlertTime");
                } else {
                    alertItem.alertTime = "--";
                }
                if (jsonObject.has("GavelSeverity")) {
                    alertItem.severity = jsonObject.getString("GavelSeverity");
                } else {
                    alertItem.severity = "--";
                }
                if (jsonObject.has("GavelOthers")) {
                    alertItem.others = jsonObject.getString("GavelOthers");
                } else {
                    alertItem.others = "--";
                }
                // The case id starts empty and ends as "GAVEL" followed by the number without
                // leading zeros, or as "--".
                String caseId = "";
                if (jsonObject.has("GavelCaseID")) {
                    String gavelCaseId = jsonObject.getString("GavelCaseID");
                    // Any id containing GAVEL is read as that prefix followed by digits:
                    // "GAVEL00042" gives the substring "00042", parsed to 42 and stored as
                    // "GAVEL42". A non-numeric tail throws NumberFormatException, which the last
                    // handler turns into a toast, and the items added before it stay in the list.
                    if (gavelCaseId.contains("GAVEL")) {
                        // Strip leading zeros from the numeric part of the case id
                        caseId = caseId + "GAVEL" + Integer.parseInt(gavelCaseId.substring(5));
                    } else {
                        caseId = "--";
                    }
                } else {
                    caseId = "--";
                }
                alertItem.caseId = caseId;
                this.fragment.alerts.add(alertItem);
            }
            // The size is that of the whole list, not this page, so an empty page appended to
            // earlier items still shows the recycler.
            int size = this.fragment.alerts.size();
            if (size > 0) {
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.fragment.noDataLayout.setVisibility(View.GONE);
            } else {
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
            // Every row is redrawn because clearing and appending can both change any position in
            // the list.
            this.fragment.alertsAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Runs after success and after each caught exception, so the refresh indicator stops
        // either way.
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
