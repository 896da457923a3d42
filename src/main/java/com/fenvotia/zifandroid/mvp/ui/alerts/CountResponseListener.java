package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import java.io.IOException;

class CountResponseListener implements Response.Listener<String> {
    final OpportunitiesFragment owner;
    final String category;

    CountResponseListener(OpportunitiesFragment paramOpportunitiesFragment, String paramString) {
        this.owner = paramOpportunitiesFragment;
        this.category = paramString;
    }

    @Override
    public void onResponse(String paramString) {
        Log.d("OpportunitiesFragment", paramString.toString());
        try {
            String str = paramString.replaceAll("\"", "");
            str = this.owner.responseParser.decrypt(str);
            if (this.category.equalsIgnoreCase("Warning")) {
                this.owner.totalText.setText("Predicted Risk (Warning) - " + str.replaceAll("\"", ""));
            } else if (this.category.equalsIgnoreCase("Critical")) {
                this.owner.totalText.setText("Currently at Risk (Critical) - " + str.replaceAll("\"", ""));
            } else if (this.category.equalsIgnoreCase("Processed")) {
                OpportunitiesFragment.processedCount = str.replaceAll("\"", "");
                this.owner.loadCounts("Lost");
            } else if (this.category.equalsIgnoreCase("Lost")) {
                TextView localTextView = this.owner.totalText;
                StringBuilder localStringBuilder = new StringBuilder().append("Processed - ").append(OpportunitiesFragment.processedCount).append(" | ").append("Lost - ");
                String str2 = str.replaceAll("\"", "");
                localTextView.setText(localStringBuilder.append(str2).toString());

            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.owner.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.owner.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        this.owner.refreshLayout.setRefreshing(false);
    }
}
