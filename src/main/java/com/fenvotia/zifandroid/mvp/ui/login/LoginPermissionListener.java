/*
 * Asks for the contacts-read runtime permission when the attached view on the login screen is
 * clicked.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.annotation.TargetApi;
import android.view.View;

import static android.Manifest.permission.READ_CONTACTS;

class LoginPermissionListener implements View.OnClickListener {
    final LoginActivityNew activity;

    LoginPermissionListener(LoginActivityNew adapter) {
        activity = adapter;
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void onClick(View view) {
        // REQUEST_READ_CONTACTS comes back in the activity's permission result callback; the call
        // exists only from API 23.
        activity. requestPermissions(new String[]{READ_CONTACTS}, LoginActivityNew.REQUEST_READ_CONTACTS);
    }
}
