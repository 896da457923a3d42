package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvotia.zifandroid.mvp.utils.CountFormatter;

class RawAlertsCountResponseListener implements com.android.volley.Response.Listener<String> {

    final RawAlertsFragment fragment;

    RawAlertsCountResponseListener(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void onResponse(String str) {
        Log.d("RawAlertsFragment", str.toString());
        try {
            JSONObject jSONObject = new JSONObject(this.fragment.caseHelper.decrypt(str.replaceAll("\"", "")));
            if (jSONObject.has("COUNT")) {
                long j = jSONObject.getLong("COUNT");
                RawAlertsFragment.totalCount = String.valueOf(j);
                RawAlertsFragment.shortTotalCount = CountFormatter.format(j);
                this.fragment.totalValueText.setText("(" + RawAlertsFragment.shortTotalCount + ")");
                this.fragment.shortCountShown = true;
            }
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
