/*
 * Asks for the contacts-read runtime permission when the attached view on the forgot-password
 * screen is clicked.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.annotation.TargetApi;
import android.view.View;

import static android.Manifest.permission.READ_CONTACTS;

class ForgotPasswordPermissionListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordPermissionListener(ForgotPasswordActivity adapter) {
        activity = adapter;
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void onClick(View view) {
        // The request code 0 comes back to the activity's permission result callback;
        // requestPermissions exists only from API 23.
        activity. requestPermissions(new String[]{READ_CONTACTS}, 0);
    }
}
