/*
 * Turns the case-list response into CaseItem rows on the owning fragment. The body has every
 * double quote stripped, is decrypted through the fragment's caseHelper and is parsed as a JSON
 * array. Each element becomes one CaseItem appended to fragment.caseList, optionally after
 * clearing it. The fragment then shows either the list or its empty-state layout and refreshes the
 * adapter. Any failure shows a toast instead, and every path ends by stopping the pull-to-refresh
 * indicator.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import com.fenvotia.zifandroid.mvp.data.local.model.CaseItem;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller builds one listener per request and passes the fragment whose caseList, recyclerView,
 * noDataLayout, adapter and swipeRefreshLayout it writes to.
 */
class CaseListResponseListener implements Response.Listener<String> {
    /**
     * True replaces the current rows with this response, false appends to them; it is a boxed
     * Boolean, so a null value would throw when unboxed at the clear check.
     */
    final Boolean clearExisting;
    final CaseMgmtFragment fragment;

    CaseListResponseListener(CaseMgmtFragment fragment, Boolean clearExisting) {
        this.fragment = fragment;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onResponse(String response) {
        // Logs the raw, still encrypted body before any processing.
        Log.d("CaseMgmtFragment", response.toString());
        try {
            // Removes every double quote anywhere in the body, not just at the ends, so decrypt
            // receives the text with no quote characters.
            String json = response.replaceAll("\"", "");
            // decrypt is the only step in this block that can raise the checked IOException
            // handled below.
            json = this.fragment.caseHelper.decrypt(json);
            // Parsing happens before the clear, so a body that fails to decrypt or parse leaves
            // the existing rows in place.
            JSONArray array = new JSONArray(json);
            // Once cleared, rows built before a mid-loop failure stay in the list. For example, if
            // element 3 throws, items 0 to 2 remain and the toast path runs.
            if (this.clearExisting) {
                this.fragment.caseList.clear();
            }
            // Every field gets either the server value or the placeholder "--" when its key is
            // absent. getString coerces non-string values, so a numeric CorrelatedAlertsCount of 5
            // is stored as "5".
            int i = 0;
            while (i < array.length()) {
                JSONObject jsonObject = array.getJSONObject(i);
                CaseItem caseItem = new CaseItem();
                if (jsonObject.has("AcknowledgedBy")) {
                    caseItem.acknowledgedBy = jsonObject.getString("AcknowledgedBy");
                } else {
                    caseItem.acknowledgedBy = "--";
                }
                if (jsonObject.has("ServiceNowID")) {
                    caseItem.serviceNowId = jsonObject.getString("ServiceNowID");
                } else {
                    caseItem.serviceNowId = "--";
                }
                if (jsonObject.has("PotentialBusinessImpact")) {
                    caseItem.potentialBusinessImpact = jsonObject.getString("PotentialBusinessImpact");
                } else {
                    caseItem.potentialBusinessImpact = "--";
                }
                if (jsonObject.has("GavelDescription")) {
                    caseItem.description = jsonObject.getString("GavelDescription");
                } else {
                    caseItem.description = "--";
                }
                if (jsonObject.has("GavelToolID")) {
                    caseItem.gavelToolId = jsonObject.getString("GavelToolID");
                } else {
                    caseItem.gavelToolId = "--";
                }
                // The key spellings here and below (AccepttedOrDeclinedBy, GavelCaseCreatedby,
                // PotentialRootCasue) are matched exactly as written, so they must match the
                // server's field names character for character.
                if (jsonObject.has("AccepttedOrDeclinedBy")) {
                    caseItem.acceptedOrDeclinedBy = jsonObject.getString("AccepttedOrDeclinedBy");
                } else {
                    caseItem.acceptedOrDeclinedBy = "--";
                }
                if (jsonObject.has("GavelCaseCreatedby")) {
                    caseItem.gavelCaseCreatedBy = jsonObject.getString("GavelCaseCreatedby");
                } else {
                    caseItem.gavelCaseCreatedBy = "--";
                }
                if (jsonObject.has("GavelCaseLastModifiedBy")) {
                    caseItem.gavelCaseLastModifiedBy = jsonObject.getString("GavelCaseLastModifiedBy");
                } else {
                    caseItem.gavelCaseLastModifiedBy = "--";
                }
                if (jsonObject.has("GavelCaseID")) {
                    caseItem.caseId = jsonObject.getString("GavelCaseID");
                } else {
                    caseItem.caseId = "--";
                }
                if (jsonObject.has("CaseAction")) {
                    caseItem.caseAction = jsonObject.getString("CaseAction");
                } else {
                    caseItem.caseAction = "--";
                }
                if (jsonObject.has("GavelFlag")) {
                    caseItem.gavelFlag = jsonObject.getString("GavelFlag");
                } else {
                    caseItem.gavelFlag = "--";
                }
                if (jsonObject.has("Acknowledgement")) {
                    caseItem.acknowledged = jsonObject.getString("Acknowledgement");
                } else {
                    caseItem.acknowledged = "--";
                }
                if (jsonObject.has("RecommendedSolution")) {
                    caseItem.recommendedSolution = jsonObject.getString("RecommendedSolution");
                } else {
                    caseItem.recommendedSolution = "--";
                }
                if (jsonObject.has("GavelCaseSeverity")) {
                    caseItem.severity = jsonObject.getString("GavelCaseSeverity");
                } else {
                    caseItem.severity = "--";
                }
                if (jsonObject.has("GavelCaseAssignedTo")) {
                    caseItem.gavelCaseAssignedTo = jsonObject.getString("GavelCaseAssignedTo");
                } else {
                    caseItem.gavelCaseAssignedTo = "--";
                }
                if (jsonObject.has("GavelCaseCreatedDate")) {
                    caseItem.createdDate = jsonObject.getString("GavelCaseCreatedDate");
                } else {
                    caseItem.createdDate = "--";
                }
                if (jsonObject.has("GavelFalseProbability")) {
                    caseItem.gavelFalseProbability = jsonObject.getString("GavelFalseProbability");
                } else {
                    caseItem.gavelFalseProbability = "--";
                }
                if (jsonObject.has("AcknowledgedDate")) {
                    caseItem.acknowledgedDate = jsonObject.getString("AcknowledgedDate");
                } else {
                    caseItem.acknowledgedDate = "--";
                }
                if (jsonObject.has("PotentialRootCasue")) {
                    caseItem.potentialRootCause = jsonObject.getString("PotentialRootCasue");
                } else {
                    caseItem.potentialRootCause = "--";
                }
                if (jsonObject.has("GavelCaseLastModifiedDate")) {
                    caseItem.updatedDate = jsonObject.getString("GavelCaseLastModifiedDate");
                } else {
                    caseItem.updatedDate = "--";
                }
                if (jsonObject.has("Notes")) {
                    caseItem.notes = jsonObject.getString("Notes");
                } else {
                    caseItem.notes = "--";
                }
                if (jsonObject.has("TicketStatus")) {
                    caseItem.ticketStatus = jsonObject.getString("TicketStatus");
                } else {
                    caseItem.ticketStatus = "--";
                }
                if (jsonObject.has("CorrelatedAlertsCount")) {
                    caseItem.alerts = jsonObject.getString("CorrelatedAlertsCount");
                } else {
                    caseItem.alerts = "--";
                }
                // The device count is derived from the list rather than sent by the server. If
                // tokenize splits "d1,d2,d3" on commas into three pieces, deviceCount becomes "3".
                // An empty token array gives "--".
                if (jsonObject.has("GavelDeviceList")) {
                    caseItem.gavelDeviceList = jsonObject.getString("GavelDeviceList");
                    String[] stringArray = CaseMgmtFragment.tokenize(caseItem.gavelDeviceList, ",");
                    if (stringArray.length != 0) {
                        caseItem.deviceCount = String.valueOf(stringArray.length);
                    } else {
                        caseItem.deviceCount = "--";
                    }
                } else {
                    caseItem.gavelDeviceList = "--";
                    caseItem.deviceCount = "--";
                }
                // Same derivation as the device list: the number of comma-separated tokens becomes
                // toolCount, with "--" when there are none or the key is missing.
                if (jsonObject.has("GavelToolList")) {
                    caseItem.gavelToolList = jsonObject.getString("GavelToolList");
                    String[] stringArray = CaseMgmtFragment.tokenize(caseItem.gavelToolList, ",");
                    if (stringArray.length != 0) {
                        caseItem.toolCount = String.valueOf(stringArray.length);
                    } else {
                        caseItem.toolCount = "--";
                    }
                } else {
                    caseItem.gavelToolList = "--";
                    caseItem.toolCount = "--";
                }
                if (jsonObject.has("GavelCaseStatus")) {
                    caseItem.status = jsonObject.getString("GavelCaseStatus");
                } else {
                    caseItem.status = "--";
                }
                if (jsonObject.has("ReferenceNumber")) {
                    caseItem.reference = jsonObject.getString("ReferenceNumber");
                } else {
                    caseItem.reference = "--";
                }
                if (jsonObject.has("SuggestedTechnician")) {
                    caseItem.suggestedTechnician = jsonObject.getString("SuggestedTechnician");
                } else {
                    caseItem.suggestedTechnician = "--";
                }
                // Items are appended in array order, after any rows kept from earlier pages when
                // clearExisting is false.
                this.fragment.caseList.add(caseItem);
                ++i;
            }
            // Visibility is decided on the whole list, not on this response, so an empty page that
            // is appended to earlier rows still shows the list.
            if (this.fragment.caseList.size() > 0) {
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.fragment.noDataLayout.setVisibility(View.GONE);
            } else {
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
            // Tells the adapter the backing list changed so the RecyclerView redraws every row.
            this.fragment.adapter.notifyDataSetChanged();
        }
        catch (IOException e) {
            // Each handler leaves visibility as it was and only refreshes the adapter, so any rows
            // added before the failure still appear.
            e.printStackTrace();
            // The empty-string prefix forces string concatenation, so a null message shows as the
            // text "null" instead of throwing.
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            this.fragment.adapter.notifyDataSetChanged();
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            this.fragment.adapter.notifyDataSetChanged();
        }
        catch (Exception e) {
            // This catch-all also takes runtime errors such as a null clearExisting or a missing
            // view on the fragment.
            e.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            this.fragment.adapter.notifyDataSetChanged();
        }
        // Runs on success and on every handled failure, so the refresh spinner never stays on
        // after a response arrives.
        if (this.fragment.swipeRefreshLayout.isRefreshing()) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
