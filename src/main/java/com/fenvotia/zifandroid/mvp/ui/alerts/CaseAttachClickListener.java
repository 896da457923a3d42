/*
 * Handles a tap on a case card's acknowledge control. If the case is already acknowledged and has
 * a summary, the owning adapter's bottom sheet opens with the card's case id and that summary.
 * Otherwise the button icon switches to the acknowledged drawable, and an AcknowledgeTask is
 * started on the adapter with the case id, the stored user email and the row position.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.fenvotia.zifandroid.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class CaseAttachClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;
    final int position;

    CaseAttachClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder,
                            int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The test ignores case, so "TRUE" also counts as acknowledged. Any other value, including
        // an empty string, takes the acknowledge path.
        if(holder.acknowledged.equalsIgnoreCase("true")) {
            // An acknowledged case with an empty summary does nothing on tap.
            if(!holder.summary.equals("")) {
                owner.showBottomSheet(
                        holder.caseIdView.getText().toString(),
                        holder.summary);
            }
        }else {
            holder.acknowledgeButton.setImageDrawable(owner.context.getDrawable(R.drawable.ic_acknowledged));
            SharedPreferences prefs = owner.context.getSharedPreferences(
                    "USER_INFO_PREFS", Context.MODE_PRIVATE);
            // If no email has been stored, the task is given an empty string.
            String email = prefs.getString("current_user_email","");

            owner.ackTask = owner.new AcknowledgeTask(
                    holder.caseIdText,
                    email,
                    position
            );
            owner.ackTask.execute((Void) null);
        }
    }
}
