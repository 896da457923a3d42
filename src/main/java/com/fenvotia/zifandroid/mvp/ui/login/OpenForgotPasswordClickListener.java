/*
 * When the view it is attached to is clicked, it starts the forgot-password screen from the login
 * activity given to its constructor.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.content.Intent;
import android.view.View;

class OpenForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivityNew activity;

    OpenForgotPasswordClickListener(LoginActivityNew adapter) {
        activity = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(intent);
    }
}
