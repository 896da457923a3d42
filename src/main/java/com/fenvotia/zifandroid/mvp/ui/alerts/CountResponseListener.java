/*
 * Shows a count for one category on the owning OpportunitiesFragment. The response body has its
 * double quotes stripped and is passed through the owner's responseParser.decrypt, and the
 * category then decides where the result goes. Warning and Critical each write one labelled line
 * to totalText. Processed stores its count in a static field and asks the owner to load the "Lost"
 * count, and Lost joins that stored value with its own, so Processed has to finish before Lost for
 * the combined line to be right.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import java.io.IOException;

class CountResponseListener implements Response.Listener<String> {
    final OpportunitiesFragment owner;
    final String category;

    CountResponseListener(OpportunitiesFragment fragment, String category) {
        this.owner = fragment;
        this.category = category;
    }

    @Override
    public void onResponse(String response) {
        Log.d("OpportunitiesFragment", response.toString());
        try {
            // Quotes are stripped from the raw body before decrypt, and again from the decrypted
            // value where it is shown.
            String count = response.replaceAll("\"", "");
            count = this.owner.responseParser.decrypt(count);
            if (this.category.equalsIgnoreCase("Warning")) {
                this.owner.totalText.setText("Predicted Risk (Warning) - " + count.replaceAll("\"", ""));
            } else if (this.category.equalsIgnoreCase("Critical")) {
                this.owner.totalText.setText("Currently at Risk (Critical) - " + count.replaceAll("\"", ""));
            } else if (this.category.equalsIgnoreCase("Processed")) {
                // Static, so it is kept until the Lost response started on the next line reads it
                // back.
                OpportunitiesFragment.processedCount = count.replaceAll("\"", "");
                this.owner.loadCounts("Lost");
            } else if (this.category.equalsIgnoreCase("Lost")) {
                this.owner.totalText.setText("Processed - " + OpportunitiesFragment.processedCount + " | " + "Lost - " + count.replaceAll("\"", ""));

            }

        } catch (IOException e) {
            e.printStackTrace();
            // Any failure is reported as a toast with the exception message; an empty message
            // still shows because of the "" prefix.
            Toast.makeText(this.owner.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.owner.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Reached on every path, including failures and unmatched categories, so the refresh
        // indicator is always cleared.
        this.owner.refreshLayout.setRefreshing(false);
    }
}
