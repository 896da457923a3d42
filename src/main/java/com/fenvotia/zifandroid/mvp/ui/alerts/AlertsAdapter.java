/*
 * Binds a list of alert records into cards in a RecyclerView, one card per list element, and opens
 * a bottom sheet for detail text. The holder looks up each card's views once. onBindViewHolder
 * resets them to placeholders, then fills device name and number, type, tool, description, case
 * ID, time, and a severity colour and icon. It also attaches click listeners that receive both
 * this adapter and the holder. The adapter reads the list given to its constructor at call time,
 * so whoever changes that list must then call a notify method.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.model.AlertItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.AlertViewHolder> {
    /**
     * Holds view references found once per inflated card, so binding doesn't search the view tree
     * again. The same holder is reused for different positions as the list scrolls.
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public TextView alertDate;
        public TextView deviceName;
        public TextView deviceNumber;
        public TextView type;
        public TextView toolName;
        public TextView description;
        public TextView caseId;
        public ImageView otherDetailsButton;
        public ImageView severityIndicator;
        public RelativeLayout severityLayout;

        /**
         * Newline-separated extra details for the alert currently bound, replaced on every bind.
         */
        public String otherDetailsText;

        public Boolean selected = false;

        public AlertViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            deviceName = v.findViewById(R.id.device_name);
            deviceNumber = v.findViewById(R.id.device_number);
            type = v.findViewById(R.id.type);
            toolName = v.findViewById(R.id.tool_name);
            description = v.findViewById(R.id.description);
            caseId = v.findViewById(R.id.case_id);
            otherDetailsButton = v.findViewById(R.id.other_details);
            severityLayout = v.findViewById(R.id.severity_layout);
            severityIndicator = v.findViewById(R.id.severity_indicator);
            alertDate = v.findViewById(R.id.alert_date);
        }
    }

    /**
     * Kept by reference, not copied, so getItemCount and onBindViewHolder see later changes made
     * by the list's owner.
     */
    private ArrayList<AlertItem> alerts;
    Context context;

    public AlertsAdapter(ArrayList<AlertItem> alerts, Context context) {
        this.alerts = alerts;
        this.context = context;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // Inflated against the parent for layout parameters but not attached (false), because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_alerts_item, parent, false);
        return new AlertViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        AlertItem alertItem = alerts.get(position);

        // Holders are recycled, so the fields are reset first. Device name and number keep "--"
        // unless the parsing below sets them; the other fields are overwritten further down.
        holder.deviceName.setText("--");
        holder.deviceNumber.setText("--");
        holder.type.setText("--");
        holder.toolName.setText("--");
        holder.description.setText("");
        holder.caseId.setText("--");
        holder.alertDate.setText("--");

        // Device name and device number arrive joined by '|'
        if(!alertItem.deviceName.equals(""))
        {
            // Trimmed first, so " Router| " still counts as ending with '|'.
            String deviceName = alertItem.deviceName.trim();
            // A bare "|" carries neither part, so both device fields stay "--".
            if(!deviceName.equals("|"))
            {
                // A leading bar means only a number: "|555" shows 555 as the number and leaves the
                // name "--".
                if(deviceName.startsWith("|")) {
                    deviceName = deviceName.replaceFirst("\\|", "");
                    holder.deviceNumber.setText(deviceName);
                }
                else if(deviceName.endsWith("|")) {
                    // A trailing bar means only a name: "Router|" shows Router as the name and
                    // leaves the number "--".
                    deviceName = deviceName.replaceFirst("\\|", "");
                    holder.deviceName.setText(deviceName);
                }

                else if(deviceName.contains("|")){
                    // With "Router|555" this gives the name Router and the number 555; any third
                    // part is ignored.
                    String devices[] = deviceName.split("\\|");
                    holder.deviceName.setText(devices[0]);
                    if(devices.length > 1){
                        holder.deviceNumber.setText(devices[1]);
                    }
                }
                else if(!deviceName.equals("")) {
                    // With no bar at all, the whole text is the name.
                    holder.deviceName.setText(deviceName);
                }
            }
        }

        holder.type.setText(alertItem.deviceType);
        holder.toolName.setText(alertItem.toolName);
        holder.description.setText(alertItem.description.trim());
        holder.caseId.setText(alertItem.caseId);
        holder.alertDate.setText(alertItem.alertTime);
        // The raw severity string is stored as the icon's tag, so anything holding the view can
        // read it back.
        holder.severityIndicator.setTag(alertItem.severity);

        // Matching ignores case and accepts words or digits: low/4/minor, medium/3/major, high/2,
        // INFORMATION, WARNING, and CRITICAL/1. Each matching branch sets the icon VISIBLE again,
        // because a recycled holder may have hidden it in the fallback branch.
        if(alertItem.severity.equalsIgnoreCase("low") || alertItem.severity.equalsIgnoreCase("4") || alertItem.severity.equalsIgnoreCase("minor")){
            holder.severityLayout.setBackgroundResource(R.drawable.bg_severity_low);
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_low));
        }
        else if(alertItem.severity.equalsIgnoreCase("medium") || alertItem.severity.equalsIgnoreCase("3") || alertItem.severity.equalsIgnoreCase("major")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_medium));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_medium));
        }
        else if(alertItem.severity.equalsIgnoreCase("high") || alertItem.severity.equalsIgnoreCase("2")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_high));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_high));
        }
        else if(alertItem.severity.equalsIgnoreCase("INFORMATION")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_info));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_info));
        }
        else if(alertItem.severity.equalsIgnoreCase("WARNING")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_warning));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_warning));
        }
        else if(alertItem.severity.equalsIgnoreCase("CRITICAL") || alertItem.severity.equalsIgnoreCase("1")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_critical));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_critical));
        }
        else {
            // Any other value, such as "--" or "5", gets the default background and no icon.
            holder.severityIndicator.setVisibility(View.GONE);
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_default));
        }

        // "||" in the others text marks a line break, so "a||b" becomes the two lines "a" and "b".
        String otherDetails = alertItem.others.replace("||", "\n");
        holder.otherDetailsText = otherDetails;

        // New listeners are set on every bind and replace those from the holder's previous
        // position, so each one holds the holder as it is now bound.
        holder.otherDetailsButton.setOnClickListener(new SearchClickListener(this, holder));
        holder.description.setOnClickListener(new ExpandToggleListener(this, holder));

        holder.alertDate.setOnClickListener(new CreatedDateClickListener(this, holder));
        holder.severityIndicator.setOnClickListener(new SeverityClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    /**
     * Shows the header and body in a new bottom sheet whose text can be selected. The close button
     * gets a listener holding this adapter and the dialog.
     */
    public void showAlertDetails(String headerText, String bodyText)
    {
        // Inflated with no parent because the dialog supplies its own container through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.alerts_bottom_sheet, null);
        TextView header = view.findViewById(R.id.header_text);
        TextView body = view.findViewById(R.id.body_text);
        Button close = view.findViewById(R.id.dismiss_button);

        header.setText(headerText);
        body.setText(bodyText);

        header.setSelectAllOnFocus(true);
        body.setSelectAllOnFocus(true);

        header.setTextIsSelectable(true);
        body.setTextIsSelectable(true);

        BottomSheetDialog dialog =  new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();

        close.setOnClickListener(new DismissClickListener(this, dialog));
    }
}
