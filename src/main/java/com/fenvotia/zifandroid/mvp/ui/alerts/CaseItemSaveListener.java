/*
 * Save button handler for the case item edit screen that copies the form into the activity and
 * starts an update task with the new values.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

final class CaseItemSaveListener implements View.OnClickListener {
    final CaseItemEditActivity activity;

    CaseItemSaveListener(CaseItemEditActivity caseItemEditActivity) {
        this.activity = caseItemEditActivity;
    }

    @Override
    public final void onClick(View view) {
        // The notes, reference and selected status are stored on the activity first, so the task
        // arguments match what the form shows at the moment of the click.
        activity.setNotes(activity.getNotesText().getText().toString());
        activity.setReference(activity.getReferenceText().getText().toString());
        activity.setStatus(activity.getStatusSpinner().getSelectedItem().toString());
        // UpdateCaseTask is an inner class of the activity, so it is created through the activity
        // instance; its arguments are in the order notes, reference, status.
        this.activity.new UpdateCaseTask().execute(new String[]{this.activity.getNotes(), this.activity.getReference(), this.activity.getStatus()});
    }
}
