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

class CaseListResponseListener implements Response.Listener<String> {
    final Boolean clearExisting;
    final CaseMgmtFragment fragment;

    CaseListResponseListener(CaseMgmtFragment fragment, Boolean bl) {
        this.fragment = fragment;
        this.clearExisting = bl;
    }

    @Override
    public void onResponse(String string) {
        Log.d("CaseMgmtFragment", string.toString());
        try {
            String object = string.replaceAll("\"", "");
            object = this.fragment.caseHelper.decrypt(object);
            JSONArray array = new JSONArray(object);
            if (this.clearExisting) {
                this.fragment.caseList.clear();
            }
            int n = 0;
            while (n < array.length()) {
                JSONObject jSONObject = array.getJSONObject(n);
                CaseItem caseItem = new CaseItem();
                if (jSONObject.has("AcknowledgedBy")) {
                    caseItem.acknowledgedBy = jSONObject.getString("AcknowledgedBy");
                } else {
                    caseItem.acknowledgedBy = "--";
                }
                if (jSONObject.has("ServiceNowID")) {
                    caseItem.serviceNowId = jSONObject.getString("ServiceNowID");
                } else {
                    caseItem.serviceNowId = "--";
                }
                if (jSONObject.has("PotentialBusinessImpact")) {
                    caseItem.potentialBusinessImpact = jSONObject.getString("PotentialBusinessImpact");
                } else {
                    caseItem.potentialBusinessImpact = "--";
                }
                if (jSONObject.has("GavelDescription")) {
                    caseItem.description = jSONObject.getString("GavelDescription");
                } else {
                    caseItem.description = "--";
                }
                if (jSONObject.has("GavelToolID")) {
                    caseItem.gavelToolId = jSONObject.getString("GavelToolID");
                } else {
                    caseItem.gavelToolId = "--";
                }
                if (jSONObject.has("AccepttedOrDeclinedBy")) {
                    caseItem.acceptedOrDeclinedBy = jSONObject.getString("AccepttedOrDeclinedBy");
                } else {
                    caseItem.acceptedOrDeclinedBy = "--";
                }
                if (jSONObject.has("GavelCaseCreatedby")) {
                    caseItem.gavelCaseCreatedBy = jSONObject.getString("GavelCaseCreatedby");
                } else {
                    caseItem.gavelCaseCreatedBy = "--";
                }
                if (jSONObject.has("GavelCaseLastModifiedBy")) {
                    caseItem.gavelCaseLastModifiedBy = jSONObject.getString("GavelCaseLastModifiedBy");
                } else {
                    caseItem.gavelCaseLastModifiedBy = "--";
                }
                if (jSONObject.has("GavelCaseID")) {
                    caseItem.caseId = jSONObject.getString("GavelCaseID");
                } else {
                    caseItem.caseId = "--";
                }
                if (jSONObject.has("CaseAction")) {
                    caseItem.caseAction = jSONObject.getString("CaseAction");
                } else {
                    caseItem.caseAction = "--";
                }
                if (jSONObject.has("GavelFlag")) {
                    caseItem.gavelFlag = jSONObject.getString("GavelFlag");
                } else {
                    caseItem.gavelFlag = "--";
                }
                if (jSONObject.has("Acknowledgement")) {
                    caseItem.acknowledged = jSONObject.getString("Acknowledgement");
                } else {
                    caseItem.acknowledged = "--";
                }
                if (jSONObject.has("RecommendedSolution")) {
                    caseItem.recommendedSolution = jSONObject.getString("RecommendedSolution");
                } else {
                    caseItem.recommendedSolution = "--";
                }
                if (jSONObject.has("GavelCaseSeverity")) {
                    caseItem.severity = jSONObject.getString("GavelCaseSeverity");
                } else {
                    caseItem.severity = "--";
                }
                if (jSONObject.has("GavelCaseAssignedTo")) {
                    caseItem.gavelCaseAssignedTo = jSONObject.getString("GavelCaseAssignedTo");
                } else {
                    caseItem.gavelCaseAssignedTo = "--";
                }
                if (jSONObject.has("GavelCaseCreatedDate")) {
                    caseItem.createdDate = jSONObject.getString("GavelCaseCreatedDate");
                } else {
                    caseItem.createdDate = "--";
                }
                if (jSONObject.has("GavelFalseProbability")) {
                    caseItem.gavelFalseProbability = jSONObject.getString("GavelFalseProbability");
                } else {
                    caseItem.gavelFalseProbability = "--";
                }
                if (jSONObject.has("AcknowledgedDate")) {
                    caseItem.acknowledgedDate = jSONObject.getString("AcknowledgedDate");
                } else {
                    caseItem.acknowledgedDate = "--";
                }
                if (jSONObject.has("PotentialRootCasue")) {
                    caseItem.potentialRootCause = jSONObject.getString("PotentialRootCasue");
                } else {
                    caseItem.potentialRootCause = "--";
                }
                if (jSONObject.has("GavelCaseLastModifiedDate")) {
                    caseItem.updatedDate = jSONObject.getString("GavelCaseLastModifiedDate");
                } else {
                    caseItem.updatedDate = "--";
                }
                if (jSONObject.has("Notes")) {
                    caseItem.notes = jSONObject.getString("Notes");
                } else {
                    caseItem.notes = "--";
                }
                if (jSONObject.has("TicketStatus")) {
                    caseItem.ticketStatus = jSONObject.getString("TicketStatus");
                } else {
                    caseItem.ticketStatus = "--";
                }
                if (jSONObject.has("CorrelatedAlertsCount")) {
                    caseItem.alerts = jSONObject.getString("CorrelatedAlertsCount");
                } else {
                    caseItem.alerts = "--";
                }
                if (jSONObject.has("GavelDeviceList")) {
                    caseItem.gavelDeviceList = jSONObject.getString("GavelDeviceList");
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
                if (jSONObject.has("GavelToolList")) {
                    caseItem.gavelToolList = jSONObject.getString("GavelToolList");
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
                if (jSONObject.has("GavelCaseStatus")) {
                    caseItem.status = jSONObject.getString("GavelCaseStatus");
                } else {
                    caseItem.status = "--";
                }
                if (jSONObject.has("ReferenceNumber")) {
                    caseItem.reference = jSONObject.getString("ReferenceNumber");
                } else {
                    caseItem.reference = "--";
                }
                if (jSONObject.has("SuggestedTechnician")) {
                    caseItem.suggestedTechnician = jSONObject.getString("SuggestedTechnician");
                } else {
                    caseItem.suggestedTechnician = "--";
                }
                this.fragment.caseList.add(caseItem);
                ++n;
            }
            if (this.fragment.caseList.size() > 0) {
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.fragment.noDataLayout.setVisibility(View.GONE);
            } else {
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + iOException.getMessage(), Toast.LENGTH_SHORT).show();
            this.fragment.adapter.notifyDataSetChanged();
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + jSONException.getMessage(), Toast.LENGTH_SHORT).show();
            this.fragment.adapter.notifyDataSetChanged();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this.fragment.getContext(), "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
            this.fragment.adapter.notifyDataSetChanged();
        }
        if (this.fragment.swipeRefreshLayout.isRefreshing()) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
