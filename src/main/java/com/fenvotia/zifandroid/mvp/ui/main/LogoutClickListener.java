/*
 * Handles a click on the logout icon by asking for confirmation in a dialog. Only the "Logout"
 * button acts, through LogoutConfirmListener; cancel just closes the dialog.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.app.AlertDialog;
import android.view.View;

import com.fenvotia.zifandroid.R;

class LogoutClickListener implements View.OnClickListener {

    /**
     * The home activity, kept so the confirm listener can reach its session and finish it.
     */
    final UserHomeActivity activity;

    LogoutClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout", new LogoutConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .setIcon(R.drawable.zif_logo).show();
    }

}
