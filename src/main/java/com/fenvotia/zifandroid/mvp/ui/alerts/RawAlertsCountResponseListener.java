/*
 * Handles the raw alerts count response. The body has its double quotes removed, is decrypted
 * through the fragment's case helper, and is parsed as a JSON object. When a COUNT field is
 * present, the full and short counts are stored in the fragment's static fields and the short one
 * is shown. Any exception is printed and shown as a toast with its message, and the refresh
 * indicator is stopped in every case that is caught.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvotia.zifandroid.mvp.utils.CountFormatter;

class RawAlertsCountResponseListener implements com.android.volley.Response.Listener<String> {

    final RawAlertsFragment fragment;

    RawAlertsCountResponseListener(RawAlertsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d("RawAlertsFragment", response.toString());
        try {
            // Every double quote is stripped before decrypting, so a body that arrives wrapped in
            // quotes is decrypted as its bare text.
            JSONObject jsonObject = new JSONObject(this.fragment.caseHelper.decrypt(response.replaceAll("\"", "")));
            // Without a COUNT field, the label and the static counts keep their earlier values.
            if (jsonObject.has("COUNT")) {
                long count = jsonObject.getLong("COUNT");
                RawAlertsFragment.totalCount = String.valueOf(count);
                // Both forms are kept in statics so the count toggle can switch between them
                // later, for example "1234" as the full form next to whatever CountFormatter
                // returns for 1234.
                RawAlertsFragment.shortTotalCount = CountFormatter.format(count);
                this.fragment.totalValueText.setText("(" + RawAlertsFragment.shortTotalCount + ")");
                // Marks the short form as shown, so the toggle's next click switches to the full
                // count.
                this.fragment.shortCountShown = true;
            }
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
