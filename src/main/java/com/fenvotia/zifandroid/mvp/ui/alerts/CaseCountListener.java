/*
 * Handles the string response of a Volley request for the case total on a CaseMgmtFragment. The
 * payload has its quotes stripped, is decrypted through the fragment's caseHelper and parsed as
 * JSON. When a COUNT key is present, the exact and shortened totals go into the fragment's static
 * fields and the short form is shown in brackets. Failures are printed and shown as a toast. The
 * swipe-refresh spinner is stopped last on every path.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvotia.zifandroid.mvp.utils.CountFormatter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CaseCountListener implements Response.Listener<String> {
    final CaseMgmtFragment caseFragment;

    CaseCountListener(CaseMgmtFragment fragment) {
        this.caseFragment = fragment;
    }

    @Override
    public void onResponse(String result) {
        Log.d("CaseMgmtFragment", result.toString());
        try {
            String jsonOutput;
            // Every double quote is removed before decryption, so a payload that arrives wrapped
            // in quotes reaches decrypt as bare text.
            result = result.replaceAll("\"", "");
            jsonOutput = this.caseFragment.caseHelper.decrypt(result);
            JSONObject countObject = new JSONObject(jsonOutput);

            // A response without COUNT is not an error: the view and the static totals keep their
            // previous values.
            if (countObject.has("COUNT")) {
                long totalCaseCount = countObject.getLong("COUNT");
                CaseMgmtFragment.totalCount = String.valueOf(totalCaseCount);
                // totalCount keeps every digit while shortTotalCount holds the CountFormatter form
                // that is displayed; both are static, so they are shared by all fragment
                // instances.
                CaseMgmtFragment.shortTotalCount = CountFormatter.format(totalCaseCount);
                this.caseFragment.totalValueView.setText("(" + CaseMgmtFragment.shortTotalCount + ")");
                this.caseFragment.shortCountShown = true;
            }
        } catch(IOException io) {
            io.printStackTrace();
            Toast.makeText(this.caseFragment.getContext(), "" + io.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(JSONException headline) {
            headline.printStackTrace();
            Toast.makeText(this.caseFragment.getContext(), "" + headline.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception ex) {
            ex.printStackTrace();
            // Prefixing with "" turns a null exception message into the text "null" rather than
            // failing inside the handler.
            Toast.makeText(this.caseFragment.getContext(), "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Placed after the try/catch so the spinner stops on success and on every caught failure
        // alike.
        this.caseFragment.swipeRefreshLayout.setRefreshing(false);
    }
}
