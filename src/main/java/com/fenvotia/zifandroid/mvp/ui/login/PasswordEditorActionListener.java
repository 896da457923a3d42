/*
 * Handles the keyboard's Done or Enter action on the login screen's password field. A non-empty
 * password that fails isPasswordValid gets an error; otherwise login is attempted.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenvotia.zifandroid.R;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivityNew activity;

    PasswordEditorActionListener(LoginActivityNew adapter) {
        activity = adapter;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // IME_NULL is the Enter-key case. Any other action returns false, so the system applies
        // its default handling.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            final String password = activity.passwordInput.getText().toString();

            // An empty password is not flagged here; it goes on to attemptLogin.
            if (!TextUtils.isEmpty(password) &&
                    !activity.isPasswordValid(password)) {
                activity.passwordInput.setError(activity.getString(R.string.error_invalid_password));
            } else {
                activity.attemptLogin();
            }
            return true;
        }
        return false;
    }
}
