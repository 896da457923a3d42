/*
 * Shows an error on the login screen's email field when it loses focus. Empty text gets a
 * required-field message, and text rejected by the activity's isEmailValid gets an invalid-format
 * message.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.fenvotia.zifandroid.R;

class EmailFocusListener implements View.OnFocusChangeListener {
    final LoginActivityNew activity;

    EmailFocusListener(LoginActivityNew adapter) {
        activity = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when focus leaves the field; a valid address sets no error here.
        if (!hasFocus) {
            String email = activity.emailInput.getText().toString();
            if (TextUtils.isEmpty(email)) {
                activity.emailInput.setError(activity.getString(R.string.email_is_required));
            } else if (!activity.isEmailValid(email)) {
                activity.emailInput.setError(activity.getString(R.string.error_invalid_email));
            }
        }
    }
}
