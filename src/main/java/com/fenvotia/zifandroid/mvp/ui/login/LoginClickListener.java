/*
 * Sends any click on the attached view straight to the login activity's attemptLogin, adding no
 * checks of its own.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivityNew activity;

    LoginClickListener(LoginActivityNew adapter) {
        activity = adapter;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
