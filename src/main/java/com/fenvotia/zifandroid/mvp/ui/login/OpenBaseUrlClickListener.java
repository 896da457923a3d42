/*
 * On click, opens BaseUrlActivity and closes the login screen.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.content.Intent;
import android.view.View;

class OpenBaseUrlClickListener implements View.OnClickListener {
    final LoginActivityNew activity;

    OpenBaseUrlClickListener(LoginActivityNew adapter) {
        activity = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BaseUrlActivity.class);
        activity.startActivity(intent);
        // Finishing here removes the login screen from the back stack, so going back from
        // BaseUrlActivity does not return to it.
        activity.finish();
    }
}
