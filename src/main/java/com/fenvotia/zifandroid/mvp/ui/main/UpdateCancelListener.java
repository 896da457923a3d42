/*
 * Dialog button handler whose click callback takes no action; it holds the UserHomeActivity passed
 * in at construction.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final UserHomeActivity activity;

    UpdateCancelListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog and the button index are both ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }

}
