package com.fenvotia.zifandroid.mvp.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.fenvotia.zifandroid.R;

/**
 * Click handler for the reset form. It validates the email and sends the reset request only when
 * the check passes.
 */
class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Reset errors.
        activity.emailInput.setError(null);

        // Store the value at the time of the request.
        final String email = activity.emailInput.getText().toString();

        View focusView = null;
        boolean cancel = false;


        // The empty and malformed checks are exclusive, so only one error shows on the field.
        // isEmailValid is only called with non-empty text.
        if (TextUtils.isEmpty(email)) {
            activity.emailInput.setError(activity.getString(R.string.email_is_required));
            focusView = activity.emailInput;
            cancel = true;
        }else if (!activity.isEmailValid(email)) {
            activity.emailInput.setError(activity.getString(R.string.error_invalid_email));
            focusView = activity.emailInput;
            cancel = true;
        }


        // focusView is set on every path that sets cancel, so it is never null here.
        if (cancel) {
            // There was an error; don't send the request and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {

            // perform the password reset request.

            activity.resetTask = activity.new SendResetEmailTask(email);
            activity.resetTask.execute((Void) null);
        }
    }
}
