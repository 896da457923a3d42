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

    final Boolean clearExisting;

    RawAlertsListResponseListener(RawAlertsFragment rawAlertsFragment, Boolean bool) {
        this.fragment = rawAlertsFragment;
        this.clearExisting = bool;
    }

    @Override
    public void onResponse(String str) {
        Log.d("RawAlertsFragment", str.toString());
        try {
            // The response body is a quoted, encoded string holding the JSON array
            JSONArray jSONArray = new JSONArray(this.fragment.caseHelper.decrypt(str.replaceAll("\"", "")));
            if (this.clearExisting) {
                this.fragment.alerts.clear();
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                AlertItem alertItem = new AlertItem();
                if (jSONObject.has("GavelDeviceName")) {
                    alertItem.deviceName = jSONObject.getString("GavelDeviceName");
                } else {
                    alertItem.deviceName = "";
                }
                if (jSONObject.has("GavelDeviceType")) {
                    alertItem.deviceType = jSONObject.getString("GavelDeviceType");
                } else {
                    alertItem.deviceType = "--";
                }
                if (jSONObject.has("GavelToolName")) {
                    alertItem.toolName = jSONObject.getString("GavelToolName");
                } else {
                    alertItem.toolName = "--";
                }
                if (jSONObject.has("GavelDescription")) {
                    alertItem.description = jSONObject.getString("GavelDescription");
                } else {
                    alertItem.description = "--";
                }
                if (jSONObject.has("id")) {
                    alertItem.id = jSONObject.getString("id");
                } else {
                    alertItem.id = "--";
                }
                if (jSONObject.has("GavelAlert")) {
                    alertItem.alert = jSONObject.getString("GavelAlert");
                } else {
                    alertItem.alert = "--";
                }
                if (jSONObject.has("GavelAlertTime")) {
                    alertItem.alertTime = jSONObject.getString("GavelAlertTime");
                } else {
                    alertItem.alertTime = "--";
                }
                if (jSONObject.has("GavelSeverity")) {
                    alertItem.severity = jSONObject.getString("GavelSeverity");
                } else {
                    alertItem.severity = "--";
                }
                if (jSONObject.has("GavelOthers")) {
                    alertItem.others = jSONObject.getString("GavelOthers");
                } else {
                    alertItem.others = "--";
                }
                String str2 = "";
                if (jSONObject.has("GavelCaseID")) {
                    String string = jSONObject.getString("GavelCaseID");
                    if (string.contains("GAVEL")) {
                        // Strip leading zeros from the numeric part of the case id
                        str2 = str2 + "GAVEL" + Integer.parseInt(string.substring(5));
                    } else {
                        str2 = "--";
                    }
                } else {
                    str2 = "--";
                }
                alertItem.caseId = str2;
                this.fragment.alerts.add(alertItem);
            }
            int size = this.fragment.alerts.size();
            if (size > 0) {
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.fragment.noDataLayout.setVisibility(View.GONE);
            } else {
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
            this.fragment.alertsAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e2) {
            e2.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e2.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e3) {
            e3.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e3.getMessage(), Toast.LENGTH_SHORT).show();
        }
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
