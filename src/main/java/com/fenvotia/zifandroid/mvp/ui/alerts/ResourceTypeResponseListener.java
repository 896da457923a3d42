/*
 * Volley listener for OpportunityFilterActivity. It decrypts the reply with the activity's
 * caseHelper and refills activity.resourceTypes with one unselected KeyPairBoolData per name, with
 * ids counting from 1. Any failure shows its message as a toast. The progress dialog is hidden in
 * either case.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;

class ResourceTypeResponseListener implements Response.Listener<String> {
    final OpportunityFilterActivity activity;

    ResourceTypeResponseListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("OppFilterActivity", response.toString());

        try {
            // Cleared first, so a reply that fails to decrypt leaves the list empty rather than
            // stale.
            activity.resourceTypes.clear();

            String responseString = response.replaceAll("\"", "");
            // With quotes and square brackets removed, a decrypted ["VM","Disk"] becomes VM,Disk
            // and gives names VM (id 1) and Disk (id 2).
            String[] objectTypes = activity.caseHelper.decrypt(responseString).replaceAll("\"", "").replaceAll("\\[","").replaceAll("\\]","").split(",");
            for(int i=0;i<objectTypes.length;i++){
                KeyPairBoolData data = new KeyPairBoolData();
                data.setId(i+1);
                data.setName(objectTypes[i]);
                data.setSelected(false);
                activity.resourceTypes.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        activity.progressDialog.hide();
    }
}
