/*
 * Dialog button handler that closes the dialog it was clicked in; it holds its creating long-click
 * listener.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.content.DialogInterface;

class VersionDialogDismissListener implements DialogInterface.OnClickListener {

    final VersionInfoLongClickListener owner;

    VersionDialogDismissListener(VersionInfoLongClickListener owner) {
        this.owner = owner;
    }

    /**
     * The which argument is not checked, so every button wired to this listener dismisses the
     * dialog the same way.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
