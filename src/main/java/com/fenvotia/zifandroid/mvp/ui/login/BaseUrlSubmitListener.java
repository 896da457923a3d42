/*
 * Handles the submit click on BaseUrlActivity. It reads the entered URL into activity.lastUrl and
 * normalises it. It then starts a ValidateUrlTask when the network is available, and otherwise
 * shows the activity's network error. Empty input only shows a toast.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.view.View;
import android.widget.Toast;

class BaseUrlSubmitListener implements View.OnClickListener {
    final BaseUrlActivity activity;

    BaseUrlSubmitListener(BaseUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.lastUrl = activity.baseUrlInput.getText().toString();

        if(!activity.lastUrl.equals("")){

            if (!activity.lastUrl.endsWith("/")) {
                activity.lastUrl = activity.lastUrl + "/";
            }

            if (!activity.lastUrl.startsWith("http")) {
                activity.lastUrl = "http://" + activity.lastUrl;
            }

            if(activity.isNetworkAvailable()){

                activity.validateTask = activity.new ValidateUrlTask(activity.lastUrl);
                activity.validateTask.execute();
            }else {
                activity.showNetworkErrorMsg();
            }

        }else {
            Toast.makeText(activity.getApplicationContext(), "URL should not be empty", Toast.LENGTH_SHORT).show();
        }
    }
}
