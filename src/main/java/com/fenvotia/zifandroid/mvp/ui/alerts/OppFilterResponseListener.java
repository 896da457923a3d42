/*
 * Handles the string reply of a Volley request by rebuilding the activity's performanceCounters
 * list from it.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;

import java.io.IOException;

class OppFilterResponseListener implements Response.Listener<String> {
    final OpportunityFilterActivity activity;

    OppFilterResponseListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("OppFilterActivity", response.toString());

        try {
            activity.performanceCounters.clear();

            String responseString = response.replaceAll("\"", "");
            // Quotes are removed and the result is decrypted. Then quotes and square brackets are
            // removed again and the text is split on commas, so a decrypted ["cpu","mem"] gives
            // cpu and mem. An empty decrypted string still gives one item with an empty name.
            String[] perfCounters = activity.caseHelper.decrypt(responseString).replaceAll("\"", "").replaceAll("\\[","").replaceAll("\\]","").split(",");
            for(int i=0;i<perfCounters.length;i++){
                KeyPairBoolData data = new KeyPairBoolData();
                // Ids start at 1, and every item starts unselected.
                data.setId(i+1);
                data.setName(perfCounters[i]);
                data.setSelected(false);
                activity.performanceCounters.add(data);
            }
        }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Runs after the try in every case, so the dialog also closes on failure. After an error,
        // the list holds only the items added before it.
        activity.progressDialog.hide();
    }
}
