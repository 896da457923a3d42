/*
 * RecyclerView adapter that binds OpportunityItem rows into opportunity_item views and opens a
 * bottom sheet of details. Each bind resets the holder's per-row strings, writes the description
 * from the counter name and severity, and colours the severity strip from the severity text. It
 * also marks the row activated when its position matches activePosition and attaches fresh click
 * listeners that receive the adapter and the holder. showDetailsSheet builds a BottomSheetDialog
 * from alerts_bottom_sheet with selectable header and body text. The item list is stored as given,
 * so getItemCount reports whatever the caller's list holds.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.OpportunityItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class OpportunitiesAdapter extends RecyclerView.Adapter<OpportunitiesAdapter.OpportunityViewHolder> {
    private ArrayList<OpportunityItem> items;
    public OpportunitiesAdapter(ArrayList<OpportunityItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.prefs = new SessionManager(context);
        this.caseHelper = new CaseHelper();
        // baseUrl is static, so every new adapter overwrites the value that all instances and
        // other readers see.
        baseUrl = this.prefs.getBaseUrl();
    }
    public static String baseUrl;
    Context context;
    SessionManager prefs;
    CaseHelper caseHelper;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the view lookups once per inflated row; the string fields hold per-row values that
     * onBindViewHolder rewrites on every bind.
     */
    public class OpportunityViewHolder extends RecyclerView.ViewHolder {

        public OpportunityViewHolder(View view) {
            super(view);

            devicesText = view.findViewById(R.id.devices);
            applicationsText = view.findViewById(R.id.applications);
            servicesText = view.findViewById(R.id.services);
            // Looked up with the same id as applicationsText, so both fields refer to one view.
            applicationsTextAlt = view.findViewById(R.id.applications);
            businessProcessLayout = view.findViewById(R.id.business_process_layout);
            servicesLayout = view.findViewById(R.id.services_layout);
            devicesLayout = view.findViewById(R.id.devices_layout);
            applicationsLayout = view.findViewById(R.id.applications_layout);
            opportunityIdText = view.findViewById(R.id.opportunity_id);
            descriptionText = view.findViewById(R.id.description);
            etaText = view.findViewById(R.id.eta);
            severityLayout = view.findViewById(R.id.severity_layout);
            caseAcknowledgeIcon = view.findViewById(R.id.case_acknowledge);
            flipButton = view.findViewById(R.id.flip_button);

        }

        /**
         * Set to false only when the holder is created; onBindViewHolder does not assign it.
         */
        public
        Boolean expanded = false;
        public String opportunityId = "";
        public String etaValue = "";
        public String businessProcessCount = "";
        public String otherCount = "";
        public String devicesCount = "";
        public String applicationsCount = "";
        public String servicesCount = "";
        public TextView devicesText;
        public TextView applicationsText;
        public TextView servicesText;
        public TextView applicationsTextAlt;
        public LinearLayout businessProcessLayout;
        public LinearLayout servicesLayout;
        public LinearLayout devicesLayout;
        public LinearLayout applicationsLayout;
        public TextView opportunityIdText;
        public TextView descriptionText;
        public TextView etaText;
        public RelativeLayout severityLayout;
        public ImageView caseAcknowledgeIcon;
        public ImageView flipButton;
    }

    @Override
    public void onBindViewHolder(final OpportunityViewHolder vh, final int position) {
        OpportunityItem item = items.get(position);
        vh.caseAcknowledgeIcon.setImageDrawable(context.getDrawable(R.drawable.img_simple_calender_red));
        vh.opportunityId = item.opportunityId;
        vh.etaValue = item.eti;
        // All five counts start as the "--" placeholder on each bind, and only the applications
        // and devices counts are written to views here.
        vh.businessProcessCount = "--";
        vh.otherCount = "--";
        vh.devicesCount = "--";
        vh.applicationsCount = "--";
        vh.servicesCount = "--";

        // On API 24 and later the text goes through Html.fromHtml in compact mode, so markup in
        // the counter name or severity is rendered; older versions show the literal text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vh.descriptionText.setText(Html.fromHtml("RC - " + item.counterName +" is in " + item.severity + " state", Html.FROM_HTML_MODE_COMPACT));
        } else {
            vh.descriptionText.setText("RC - " + item.counterName +" is in " + item.severity + " state");
        }

        vh.applicationsText.setText(vh.applicationsCount);
        vh.devicesText.setText(vh.devicesCount);
        vh.opportunityIdText.setText("Opp ID - " + vh.opportunityId);
        vh.etaText.setText(vh.etaValue);

        // With the default activePosition of -1 no row is activated; lastActivePosition records
        // the most recent bound row that matched.
        Boolean isActive = position == activePosition;
        vh.itemView.setActivated(isActive);

        if (isActive) {
            lastActivePosition = position;
        }

        // A listener object is created on every bind, so a recycled holder always carries one tied
        // to this adapter.
        vh.flipButton.setOnClickListener(new NoOpClickListener(this));

        // Severity is matched without regard to case, and the first branch that matches wins. For
        // example, "minor" or "4" gives low, "major" or "3" medium, "2" high, and "1" or
        // "critical" critical, while an unmatched value such as "unknown" gets the default
        // background.
        if (item.severity.equalsIgnoreCase("low")||item.severity.equalsIgnoreCase("4")||item.severity.equalsIgnoreCase("minor")) {
            vh.severityLayout.setBackgroundResource(R.drawable.bg_severity_low);
        } else if (item.severity.equalsIgnoreCase("medium")||item.severity.equalsIgnoreCase("3")||item.severity.equalsIgnoreCase("major")) {
            vh.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_medium));
        } else if (item.severity.equalsIgnoreCase("high")||item.severity.equalsIgnoreCase("2")) {
            vh.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_high));
        } else if (item.severity.equalsIgnoreCase("INFORMATION")) {
            vh.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_info));
        } else if (item.severity.equalsIgnoreCase("WARNING")) {
            vh.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_warning));
        } else if (item.severity.equalsIgnoreCase("CRITICAL")||item.severity.equalsIgnoreCase("1")) {
            vh.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_critical));
        } else {
            vh.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_default));
        }

        // Listeners are rebuilt on every bind with the current holder, so a recycled view acts on
        // the row it now shows rather than an earlier one.
        vh.descriptionText.setOnClickListener(new OpportunityExpandToggleListener(this, vh));

        vh.businessProcessLayout.setOnClickListener(new BusinessProcessClickListener(this, vh));
        vh.servicesLayout.setOnClickListener(new ServicesClickListener(this, vh));
        vh.applicationsLayout.setOnClickListener(new ApplicationsClickListener(this, vh));
        vh.devicesLayout.setOnClickListener(new DevicesClickListener(this, vh));
    }

    /**
     * Both use -1 for no position.
     */
    int lastActivePosition = -1;
    int activePosition = -1;

    /**
     * Each call builds a new dialog. Header and body are selectable and select all on focus so the
     * user can copy them, and the dismiss listener is handed this particular sheet.
     */
    public void showDetailsSheet(String header, String body) {
        // Inflated with no parent because the dialog supplies the container through
        // setContentView.
        View parent = LayoutInflater.from(context).inflate(R.layout.alerts_bottom_sheet, null);

        TextView bodyText = parent.findViewById(R.id.body_text);
        TextView headerText = parent.findViewById(R.id.header_text);
        headerText.setText(header);
        Button dismiss = parent.findViewById(R.id.dismiss_button);
        bodyText.setText(body);
        bodyText.setSelectAllOnFocus(true);
        headerText.setSelectAllOnFocus(true);
        bodyText.setTextIsSelectable(true);
        headerText.setTextIsSelectable(true);

        BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(parent);
        sheet.show();
        dismiss.setOnClickListener(new AlertsDismissClickListener(this, sheet));
    }


    @Override
    public OpportunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching, so layout params come from the
        // RecyclerView and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.opportunity_item, parent, false);
        return new OpportunityViewHolder(view);
    }
}
