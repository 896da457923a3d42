/*
 * On a long press of the logo, shows a dialog with the app_version string resource, and its OK
 * button is handled by VersionDialogDismissListener.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.app.AlertDialog;
import android.view.View;

import com.fenvotia.zifandroid.R;

class VersionInfoLongClickListener implements View.OnLongClickListener {

    final UserHomeActivity activity;

    VersionInfoLongClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        new AlertDialog.Builder(activity)
                .setTitle("Zif Version")
                .setMessage("App Version : " + activity.getString(R.string.app_version))
                .setPositiveButton("Ok", new VersionDialogDismissListener(this))
                .setIcon(R.drawable.zif_logo).show();

        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
