/*
 * Handles the string body of a successful Volley request for the opportunities screen. It strips
 * quotes, runs the text through the fragment's responseParser.decrypt, parses the result as a JSON
 * array and builds one OpportunityItem per element. Items go into warningList, criticalList or
 * lostList, chosen by the fragment's static severityFilter. Then one recycler view or the no-data
 * layout is shown and all three adapters redraw. The listener works directly on the fragment's
 * fields, so those lists, views and adapters must already exist when the response arrives.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenvotia.zifandroid.mvp.data.local.model.OpportunityItem;

/**
 * Volley calls onResponse with the raw body. Failures are reported by toast inside onResponse
 * rather than thrown, and the refresh indicator is stopped on every path that reaches the end.
 */
class OpportunitiesListener implements com.android.volley.Response.Listener<String> {


    /**
     * Fragment whose lists, views, adapters, parser and refresh layout this listener reads and
     * writes.
     */
    final OpportunitiesFragment fragment;
    /**
     * When true, the three lists are emptied before new items are added; when false, new items are
     * appended to what the lists already hold.
     */
    final Boolean clearOnLoad;

    OpportunitiesListener(OpportunitiesFragment fragment, Boolean clearOnLoad){
        this.fragment = fragment;
        this.clearOnLoad = clearOnLoad;
    }

    @Override
    public void onResponse(String response) {

        // Logs the body exactly as received, before any quote stripping or decryption.
        Log.d("OpportunitiesFragment", response.toString());

        try {
            // Removes every double-quote character, not only the surrounding ones; for example
            // "\"abc\"" becomes abc before it is decrypted.
            response = response.replaceAll("\"", "");
            // The IOException catch below exists because this call can throw it; the JSONArray
            // constructor does not.
            String newString = fragment.responseParser.decrypt(response);
            JSONArray array = new JSONArray(newString);

            // Clearing happens only after decrypt and parsing succeed, so a response that fails at
            // those steps leaves the previous items in place. A null clearOnLoad throws a
            // NullPointerException when unboxed, which lands in the generic catch.
            if (clearOnLoad) {
                fragment.warningList.clear();
                fragment.criticalList.clear();
                fragment.lostList.clear();
            }

            for(int i=0; i<array.length(); i++) {

                // Throws JSONException if an element is not an object, leaving earlier items from
                // this response already added.
                JSONObject object = array.getJSONObject(i);
                OpportunityItem item = new OpportunityItem();

                // Every field follows the same rule: a missing key becomes the placeholder "--",
                // so the card never holds a null for an absent field.
                boolean updatedDate = object.has("PredictionUpdatedDate");
                if (updatedDate) {
                    item.predictionUpdatedDate = object.getString("PredictionUpdatedDate");
                } else {
                    item.predictionUpdatedDate = "--";
                }

                boolean status = object.has("IncidentStatus");

                if (status) {
                    item.incidentStatus = object.getString("IncidentStatus");
                } else {
                    item.incidentStatus = "--";
                }

                boolean issueType = object.has("IssueType");

                if (issueType) {
                    item.issueType = object.getString("IssueType");
                } else {
                    item.issueType = "--";
                }

                boolean ack = object.has("Ack_flag");

                if (ack) {
                    item.ackFlag = object.getString("Ack_flag");
                } else {
                    item.ackFlag = "--";
                }

                boolean incidentid = object.has("Incident_ID");

                if (incidentid) {
                    item.incidentId = object.getString("Incident_ID");
                } else {
                    item.incidentId = "--";
                }

                boolean opportunityId = object.has("OpportunityId");

                if (opportunityId) {
                    item.opportunityId = object.getString("OpportunityId");
                } else {
                    item.opportunityId = "--";
                }

                boolean eti = object.has("ETI");

                if (eti) {
                    item.eti = object.getString("ETI");
                } else {
                    item.eti = "--";
                }

                boolean counterlist = object.has("CounterList");

                if (counterlist) {
                    item.counterList = object.getString("CounterList");
                } else {
                    item.counterList = "--";
                }

                boolean incidentassignedto = object.has("IncidentAssignedTo");

                if (incidentassignedto) {
                    item.incidentAssignedTo = object.getString("IncidentAssignedTo");
                } else {
                    item.incidentAssignedTo = "--";
                }

                boolean predictioncd = object.has("PredictionCreatedDate");

                if (predictioncd) {
                    item.predictionCreatedDate = object.getString("PredictionCreatedDate");
                } else {
                    item.predictionCreatedDate = "--";
                }

                boolean forecast = object.has("ForecastValue");
                if (forecast) {
                    item.forecastValue = object.getString("ForecastValue");
                } else {
                    item.forecastValue = "--";
                }

                boolean ackdate = object.has("Ack_Date");
                if (ackdate) {
                    item.ackDate = object.getString("Ack_Date");
                } else {
                    item.ackDate = "--";
                }

                boolean expecteddate = object.has("ExpectedDate");
                if (expecteddate) {
                    item.expectedDate = object.getString("ExpectedDate");
                } else {
                    item.expectedDate = "--";
                }

                boolean exportby = object.has("ExportBy");
                if (exportby) {
                    item.exportBy = object.getString("ExportBy");
                } else {
                    item.exportBy = "--";
                }

                boolean exportdate = object.has("ExportDate");
                if (exportdate) {
                    item.exportDate = object.getString("ExportDate");
                } else {
                    item.exportDate = "--";
                }

                boolean countername = object.has("CounterName");
                if (countername) {
                    item.counterName = object.getString("CounterName");
                } else {
                    item.counterName = "--";
                }

                boolean ackby = object.has("Ack_by");
                if (ackby) {
                    item.ackBy = object.getString("Ack_by");
                } else {
                    item.ackBy = "--";
                }

                boolean etc = object.has("ETC");
                if (etc) {
                    item.etc = object.getString("ETC");
                } else {
                    item.etc = "--";
                }

                boolean deviceName = object.has("DeviceName");
                if (deviceName) {
                    item.deviceName = object.getString("DeviceName");
                } else {
                    item.deviceName = "--";
                }

                boolean severity = object.has("Severity");

                if (severity) {
                    item.severity = object.getString("Severity");
                } else {
                    item.severity = "--";
                }

                // The list is chosen from the fragment's static severityFilter, not from the
                // item's own severity, so all items in one response land in the same list.
                // "Warning" is tested first, so a filter containing both "Warning" and "Critical"
                // fills warningList. A filter containing none of the three words adds the item
                // nowhere.
                if (OpportunitiesFragment.severityFilter.contains("Warning")) {
                    fragment.warningList.add(item);
                } else if (OpportunitiesFragment.severityFilter.contains("Critical")) {
                    fragment.criticalList.add(item);
                } else if (OpportunitiesFragment.severityFilter.contains("Processed")) {
                    fragment.lostList.add(item);
                }
            }

            // Exactly one view is made visible, in priority order warning, critical, lost, then
            // the no-data layout. For example, with warningList empty and criticalList holding 3
            // items, only criticalRecyclerView shows.
            if (fragment.warningList.size() > 0) {
                fragment.warningRecyclerView.setVisibility(View.VISIBLE);
                fragment.criticalRecyclerView.setVisibility(View.GONE);
                fragment.lostRecyclerView.setVisibility(View.GONE);
                fragment.noDataLayout.setVisibility(View.GONE);
            } else {
                if (fragment.criticalList.size() > 0) {
                    fragment.warningRecyclerView.setVisibility(View.GONE);
                    fragment.criticalRecyclerView.setVisibility(View.VISIBLE);
                    fragment.lostRecyclerView.setVisibility(View.GONE);
                    fragment.noDataLayout.setVisibility(View.GONE);
                } else {
                    if (fragment.lostList.size() > 0) {
                        fragment.warningRecyclerView.setVisibility(View.GONE);
                        fragment.criticalRecyclerView.setVisibility(View.GONE);
                        fragment.lostRecyclerView.setVisibility(View.VISIBLE);
                        fragment.noDataLayout.setVisibility(View.GONE);
                    } else {
                        fragment.warningRecyclerView.setVisibility(View.GONE);
                        fragment.criticalRecyclerView.setVisibility(View.GONE);
                        fragment.lostRecyclerView.setVisibility(View.GONE);
                        fragment.noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Redraws all three adapters, since any list may have been cleared or appended to.
            fragment.warningAdapter.notifyDataSetChanged();
            fragment.criticalAdapter.notifyDataSetChanged();
            fragment.lostAdapter.notifyDataSetChanged();

        } catch (IOException e) {
            // Reached when decrypt fails. The lists and view visibility are left as they were, and
            // the message is shown in a toast, prefixed with "" so a null message still prints as
            // text.
            e.printStackTrace();
            Toast.makeText(fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            fragment.warningAdapter.notifyDataSetChanged();
            fragment.criticalAdapter.notifyDataSetChanged();
            fragment.lostAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Reached when the decrypted text is not a JSON array or an element is not an object.
            // Items added before the bad element stay in their list, but visibility is not
            // recalculated.
            e.printStackTrace();
            Toast.makeText(fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            fragment.warningAdapter.notifyDataSetChanged();
            fragment.criticalAdapter.notifyDataSetChanged();
            fragment.lostAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Catches any other runtime failure in the block, such as the unboxing case above,
            // with the same toast and redraw as the other handlers.
            e.printStackTrace();
            Toast.makeText(fragment.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            fragment.warningAdapter.notifyDataSetChanged();
            fragment.criticalAdapter.notifyDataSetChanged();
            fragment.lostAdapter.notifyDataSetChanged();
        }

        // Runs after both success and every handled failure, so the pull-to-refresh spinner always
        // stops once a response has been processed.
        fragment.refreshLayout.setRefreshing(false);
        fragment.warningAdapter.notifyDataSetChanged();
        fragment.criticalAdapter.notifyDataSetChanged();
        fragment.lostAdapter.notifyDataSetChanged();
    }
}
