/*
 * Shows a list of security cases as expandable cards and keeps each card in step with its CaseItem
 * in the shared list. onBindViewHolder copies an item's fields into a recycled holder, turns
 * status and severity strings into icons and backgrounds, and gives every clickable view a fresh
 * listener built from the adapter and holder. Those listeners can call back into showBottomSheet
 * and showMoreMenu to open dialogs. AcknowledgeTask sends a PUT for one case and, on success,
 * marks the matching item acknowledged and rebinds its row. onActivityResult writes edited values
 * back into the list the same way.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.CaseItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CaseCardAdapter extends RecyclerView.Adapter<CaseCardAdapter.CaseCardViewHolder> {
    /**
     * Held by reference, not copied: the caller's list and this adapter see the same CaseItem
     * objects, which onActivityResult and AcknowledgeTask change in place before asking for a
     * rebind.
     */
    private ArrayList<CaseItem> cases;
    Context context;
    Calendar calendar;
    Fragment callback;
    /**
     * Cleared to null when the task finishes in onPostExecute or when onCancelled runs.
     */
    AcknowledgeTask ackTask = null;
    /**
     * Set during binding to the position of the expanded card. -1 means none. Binding never resets
     * it when a card is not expanded.
     */
    int selectedPosition = -1;
    /**
     * Compared with each bound position to decide whether that card's expandable section shows. -1
     * matches no position because positions start at 0.
     */
    int expandedPosition = -1;
    SessionManager sessionPrefs;
    CaseHelper helper;
    /**
     * Static, so every adapter shares it, and each new adapter overwrites it from the session.
     * AcknowledgeTask puts it directly in front of "api/", so it must already end with its path
     * separator.
     */
    public static String baseUrl;


    /**
     * The base URL is read from the session once, here, not on each request.
     */
    public CaseCardAdapter(ArrayList<CaseItem> cases, Context context, CaseMgmtFragment callback) {
        this.cases = cases;
        this.context = context;
        this.callback = callback;
        sessionPrefs = new SessionManager(context);
        helper = new CaseHelper();
        baseUrl = sessionPrefs.getBaseUrl();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so any change to that list needs a
        // matching notify call for the cards to update.
        return this.cases.size();
    }

    // Applies the status, notes and reference returned for an edited case
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
        // Only RESULT_OK is applied, and data must then be non-null. If the "position" extra is
        // missing it falls back to 0, so the first item would take the edited status, notes and
        // reference.
        if (resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            String status = data.getStringExtra("status");
            String notes = data.getStringExtra("notes");
            String reference = data.getStringExtra("reference");
            CaseItem item = cases.get(position);
            item.status = status;
            item.notes = notes;
            item.reference = reference;
            notifyItemChanged(position);
            notifyItemChanged(position);

        }
    }

    // Bind view with item
    @Override
    public void onBindViewHolder(CaseCardViewHolder holder, int position) {
        CaseItem item = cases.get(position);
        String statusChar = "";

        // Holders are recycled, so the icon is reset to not-acknowledged first. Without this, a
        // card reused from an acknowledged item would keep the acknowledged icon.
        holder.acknowledgeButton.setImageDrawable(context.getDrawable(R.drawable.ic_not_acknowledged));

        // The holder keeps its own copy of the item's values so listeners built below can read
        // them without going back to the list.
        holder.caseIdValue = holder.caseIdText = item.caseId;
        holder.reference = item.reference;
        holder.notes = item.notes;
        holder.acknowledged = item.acknowledged;
        holder.status = item.status;
        holder.deviceList = holder.priority = item.gavelDeviceList;
        holder.toolList = item.gavelToolList;

        // Reads the id as a five-character prefix, one skipped character, then a number. For
        // "ABCDE-0042" this gives "ABCDE" and 42, shown as "ABCDE42" with leading zeros dropped.
        // An id shorter than six characters, or with a non-numeric tail, throws during binding.
        statusChar = String.valueOf(holder.caseIdText.substring(0, 5));
        String caseIdNum = String.valueOf(holder.caseIdText.substring(6));
        int caseId = Integer.parseInt(caseIdNum);
        boolean isExpanded = (position == expandedPosition);
        // Matching is case-insensitive, and both "in progress" and "inprogress" give the pending
        // icon. The tag holds the normalised status, so "In Progress" is tagged "inprogress". Any
        // other status makes the icon INVISIBLE, so it still keeps its space, and sets an empty
        // tag.
        switch (holder.status.toLowerCase()){
            case "closed":
                holder.caseStatusIcon.setVisibility(View.VISIBLE);
                holder.caseStatusIcon.setImageDrawable(context.getDrawable(R.drawable.img_ic_closed));
                holder.caseStatusIcon.setTag("closed");
                break;
            case "reopened":
                holder.caseStatusIcon.setImageDrawable(context.getDrawable(R.drawable.case_open));
                holder.caseStatusIcon.setVisibility(View.VISIBLE);
                holder.caseStatusIcon.setTag("reopened");
                break;
            case "in progress":
            case "inprogress":
                holder.caseStatusIcon.setImageDrawable(context.getDrawable(R.drawable.img_ic_pending));
                holder.caseStatusIcon.setVisibility(View.VISIBLE);
                holder.caseStatusIcon.setTag("inprogress");
                break;
            case "assigned":
                holder.caseStatusIcon.setImageDrawable(context.getDrawable(R.drawable.img_ic_assigned));
                holder.caseStatusIcon.setVisibility(View.VISIBLE);
                holder.caseStatusIcon.setTag("assigned");
                break;
            case "new":
                holder.caseStatusIcon.setImageDrawable(context.getDrawable(R.drawable.img_ic_new));
                holder.caseStatusIcon.setVisibility(View.VISIBLE);
                holder.caseStatusIcon.setTag("new");
                break;
            default:
                holder.caseStatusIcon.setVisibility(View.INVISIBLE);
                holder.caseStatusIcon.setTag("");
                break;
        }
        holder.caseIdView.setText(statusChar+String.valueOf(caseId));

        if(!item.alerts.equals(""))
            holder.alertsView.setText(item.alerts);
        else
            holder.alertsView.setText("");

        holder.devicesView.setText(item.deviceCount);

        holder.toolsView.setText(item.toolCount);

        // FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older devices show the trimmed
        // description as plain text, tags included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descriptionView.setText(Html.fromHtml(item.description.trim(), Html.FROM_HTML_MODE_COMPACT));
        }
        else
            holder.descriptionView.setText(item.description.trim());

        // These four fields always show the "--" placeholder; no item value is bound to them.
        holder.applicationsView.setText("--");

        holder.etResolveText.setText("--");

        holder.etCompleteText.setText("--");

        holder.falseProbabilityText.setText("--");

        holder.correlationAccuracyText.setText("--");

        // An empty date string is shown as "--" instead of a blank field.
        if(item.createdDate.equals(""))
            holder.createdDateView.setText("--");
        else
            holder.createdDateView.setText(item.createdDate);

        if(item.updatedDate.equals(""))
            holder.updatedDateView.setText("--");
        else
            holder.updatedDateView.setText(item.updatedDate);

        // Expansion is worked out afresh on every bind, so a recycled holder never keeps the open
        // or closed state of the item it showed before.
        holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);

        if(isExpanded)
            selectedPosition = position;

        holder.flipButton.setOnClickListener(new CaseSaveClickListener(this, holder));


        // Only an exact "true", in any case, counts as acknowledged. The summary then reads
        // "<acknowledgedBy> \n <acknowledgedDate>". Otherwise the holder's summary is left as it
        // was.
        if (holder.acknowledged.equalsIgnoreCase("true")) {
            holder.acknowledgeButton.setImageDrawable(context.getDrawable(R.drawable.ic_acknowledged));
           holder.summary = item.acknowledgedBy + " \n " + item.acknowledgedDate;
        }

        if(item.severity.equals(""))
            holder.severityIndicator.setTag("");
        else
            holder.severityIndicator.setTag(item.severity);
        // Textual and numeric severities share styles, compared without regard to case: "low",
        // "minor" or "4" is low; "medium", "major" or "3" is medium; "high" or "2" is high;
        // "critical" or "1" is critical; "information" and "warning" have their own. Anything
        // else, including an empty string, hides the indicator and uses the default background.
        if(item.severity.equalsIgnoreCase("low") || item.severity.equalsIgnoreCase("4") || item.severity.equalsIgnoreCase("minor")){

            holder.severityLayout.setBackgroundResource(R.drawable.bg_severity_low);

            holder.severityIndicator.setVisibility(View.VISIBLE);


            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_low));
        }
        else if(item.severity.equalsIgnoreCase("medium") || item.severity.equalsIgnoreCase("3") || item.severity.equalsIgnoreCase("major")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_medium));

            holder.severityIndicator.setVisibility(View.VISIBLE);


            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_medium));
        }
        else if(item.severity.equalsIgnoreCase("high") || item.severity.equalsIgnoreCase("2")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_high));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_high));
        }
        else if(item.severity.equalsIgnoreCase("INFORMATION")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_info));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_info));
        }
        else if(item.severity.equalsIgnoreCase("WARNING")){
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_warning));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_warning));
        }
        else if(item.severity.equalsIgnoreCase("CRITICAL") || item.severity.equalsIgnoreCase("1")) {
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_critical));
            holder.severityIndicator.setVisibility(View.VISIBLE);
            holder.severityIndicator.setImageDrawable(context.getDrawable(R.drawable.ic_severity_critical));
        }
        else{
            holder.severityIndicator.setVisibility(View.GONE);
            holder.severityLayout.setBackground(context.getDrawable(R.drawable.bg_severity_default));
        }

        // Listeners are rebuilt on every bind so each one points at the holder's current values.
        // Those taking a position capture it at bind time and depend on later notifyItemChanged
        // calls to stay current.
        holder.alertsLayout.setOnClickListener(new CaseDetailClickListener(this, holder));


        holder.descriptionView.setOnClickListener(new ToggleMaxLinesClickListener(this, holder));

        holder.acknowledgeButton.setOnClickListener(new CaseAttachClickListener(this, holder, position));


        holder.caseIdView.setOnClickListener(new CaseNoteClickListener(this, holder, item));

        holder.editButton.setOnClickListener(new CaseEditClickListener(this, holder, position));

        holder.severityIndicator.setOnClickListener(new SeverityFilterClickListener(this, holder));

        holder.caseStatusIcon.setOnClickListener(new CaseStatusFilterClickListener(this, holder));

        // The reference entry is shown only when the item has a non-empty reference.
        if(holder.reference.equals(""))
            holder.refLayout.setVisibility(View.GONE);
        else
            holder.refLayout.setVisibility(View.VISIBLE);

        holder.refLayout.setOnClickListener(new RowClickListener(this, holder));

        holder.devicesLayout .setOnClickListener(new DetailsFieldClickListener(this, holder));

        holder.toolsLayout.setOnClickListener(new DetailsSecondFieldClickListener(this, holder));

        holder.createdDateView.setOnClickListener(new CaseCreatedDateClickListener(this, holder));

        holder.updatedDateView.setOnClickListener(new UpdatedDateClickListener(this, holder));
    }


    /**
     * Opens a bottom sheet with the header text and body text selectable so the user can copy
     * them. The layout is inflated with no parent because the dialog supplies its own container.
     */
    public void showBottomSheet(String fieldName, String fieldValue) {

        View bottomSheetContentView = LayoutInflater.from(context).inflate(R.layout.alerts_bottom_sheet, null);
        TextView bodyText = bottomSheetContentView.findViewById(R.id.body_text);
        TextView headerText = bottomSheetContentView.findViewById(R.id.header_text);
        headerText.setText(fieldName);
        Button dismissButton = bottomSheetContentView.findViewById(R.id.dismiss_button);
        bodyText.setText(fieldValue);
        bodyText.setSelectAllOnFocus(true);
        headerText.setSelectAllOnFocus(true);
        bodyText.setTextIsSelectable(true);
        headerText.setTextIsSelectable(true);


        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(bottomSheetContentView);
        bottomSheetDialog.show();

        // The dismiss listener is attached after show(); it is handed the dialog it must close.
        dismissButton.setOnClickListener(new DetailsDismissClickListener(this, bottomSheetDialog));
    }

    // Create view holder
    @Override
    public CaseCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.case_mgmt_item, parent, false);
        return new CaseCardViewHolder(itemView);
    }



    /**
     * Builds a non-cancelable menu dialog pinned to the bottom of the window at full width. The
     * back button and touches outside do not close it; it closes only through the listener on the
     * done text. The timeline and notes entries get listeners carrying the case id.
     */
    public void showMoreMenu(String caseId, String notes) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.alerts_bottom_more_menu);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.x = 400;
        wlp.y = 100;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);

        TextView header_text = dialog.findViewById(R.id.header_text);
        // Appends the case id to whatever header text the layout already holds.
        header_text.setText(header_text.getText().toString() + caseId);
        TextView done_text = dialog.findViewById(R.id.done_text);
        done_text.setOnClickListener(new DetailsCloseClickListener(this, dialog));

        LinearLayout timeline = dialog.findViewById(R.id.ic_timeline);
        timeline.setOnClickListener(new TimelineClickListener(this, caseId));

        LinearLayout notesLayout = dialog.findViewById(R.id.ic_notes);
        notesLayout.setOnClickListener(new SheetOpenListener(this, notes, caseId));
        // The notes entry is hidden when there are no notes, so an empty string never opens a
        // notes sheet.
        if(notes.equals(""))
            notesLayout.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Acknowledges one case on the server. onPreExecute creates and shows the progress dialog on
     * the UI thread before doInBackground runs, and both onPostExecute and onCancelled dismiss it,
     * so they rely on that order.
     */
    public class AcknowledgeTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog;
        String acknowledgedBy;
        String caseId;
        int position;

        AcknowledgeTask(String caseId, String receivedUserId, int position) {
            this.acknowledgedBy = receivedUserId;
            this.caseId = caseId;
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try{
                String tenantId = sessionPrefs.getCustomerId();
                int userId = sessionPrefs.getUserId();
                // For tenant "t1", user 7 and case "C-1" this yields baseUrl +
                // "api/t1/user/7/alerts/cases/C-1".
                String url = baseUrl + "api/" + tenantId + "/user/" + userId + "/alerts/cases/" + caseId;
                // The user id is quoted and escaped so it cannot alter the JSON body
                String json = "{\n" +
                        "  \"acknowledgement\": \"true\",\n" +
                        "  \"acknowledgedBy\": " + JSONObject.quote(String.valueOf(acknowledgedBy)) + "\n" +
                        "}";
                // A new client is created for each acknowledgement instead of being shared.
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                Request request = new Request.Builder()
                        .url(url)
                        .put(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Session-Token", sessionPrefs.getSessionToken())
                        .addHeader("cache-control", "no-cache")
                        .build();

                try {
                    // execute() blocks, which is allowed only because this runs on the background
                    // thread. The status code can still be read after close(). Only 200 counts as
                    // success, so any other code, including 204, returns false.
                    Response responsePost = client.newCall(request).execute();
                    Log.e(VolleyLog.TAG, "Response code : " + responsePost.code() + " message : " + responsePost.message());
                    responsePost.close();
                    if(responsePost.code() == 200)
                        return true;
                    else
                        return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            ackTask = null;
            progressDialog.dismiss();
            if(success){
                // The list may have changed while the request ran, so the item at the saved
                // position is updated only if its case id still matches. Otherwise the row is only
                // redrawn.
                CaseItem item = cases.get(position);
                if(item.caseId.equals(caseId)) {
                    item.acknowledgedBy = acknowledgedBy;
                    item.acknowledged = "true";
                    // The acknowledgement time is formatted in the session's time zone. Because
                    // 'Z' is quoted, it is written as a literal letter whatever that zone is, for
                    // example "2020-01-02T13:04:05.000Z" for local time in any zone.
                    TimeZone zone=TimeZone.getTimeZone(sessionPrefs.getTimeZone());
                    Calendar.getInstance().setTimeZone(zone);
                    calendar = Calendar.getInstance();
                    calendar.setTimeZone(zone);
                    String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                    dateFormat.setTimeZone(zone);
                    item.acknowledgedDate = dateFormat.format(calendar.getTime());
                }
                CaseCardAdapter.this.notifyItemChanged(position);
                CaseCardAdapter.this.notifyItemChanged(position);
            }
            else
                CaseCardAdapter.this.notifyItemChanged(position);

        }

        @Override
        protected void onCancelled() {
            // A cancelled task gets no onPostExecute, so the reference and the dialog must be
            // cleaned up here too.
            ackTask = null;
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, so it stays until the task finishes or
            // is cancelled.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Acknowledging...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    // Define ViewHolder
    public class CaseCardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every bind overwrites each of these string fields except summary, which is set only for
         * acknowledged items. expanded is never set by this adapter.
         */
        public Boolean expanded = false;
        public String caseIdText = "";
        public String caseIdValue = "";
        public String reference = "";
        public String notes = "";
        public String status = "";
        public String acknowledged = "";
        public String summary = "";
        public String priority = "";
        public String deviceList = "";
        public String toolList = "";

        public TextView caseIdView,
                alertsView,
                toolsView,

                devicesView,
                applicationsView,
                priorityText,
                etResolveText,
                etCompleteText,
                falseProbabilityText,
                correlationAccuracyText,
                descriptionView;

        public TextView createdDateView;
        public TextView updatedDateView;
        public LinearLayout backLayout;
        public LinearLayout expandableLayout;
        public LinearLayout toolsLayout;
        public LinearLayout alertsLayout;
        public LinearLayout devicesLayout;
        public LinearLayout refLayout;
        public ImageView severityIndicator;
        public ImageView flipButton;
        public RelativeLayout severityLayout;
        public ImageView acknowledgeButton;
        public ImageView caseStatusIcon;
        public ImageView editButton;
        public RelativeLayout statusLayout;

        /**
         * Looks up each child view once per holder, so binding does not repeat the findViewById
         * searches. priorityText, backLayout and statusLayout are looked up here but not used in
         * onBindViewHolder.
         */
        public CaseCardViewHolder(View itemView) {
            super(itemView);
            this.caseIdView = itemView.findViewById(R.id.case_id);
            this.alertsView = itemView.findViewById(R.id.alerts);
            this.toolsView = itemView.findViewById(R.id.tools);
            this.devicesView = itemView.findViewById(R.id.devices);
            this.applicationsView = itemView.findViewById(R.id.applications);
            this.toolsLayout = itemView.findViewById(R.id.tools_layout);
            this.alertsLayout = itemView.findViewById(R.id.alerts_layout);
            this.devicesLayout = itemView.findViewById(R.id.devices_layout);
            this.backLayout = itemView.findViewById(R.id.back_layout);
            this.expandableLayout = itemView.findViewById(R.id.expandable_layout);
            this.priorityText = itemView.findViewById(R.id.priority_text);
            this.etResolveText = itemView.findViewById(R.id.et_resolve_text);
            this.etCompleteText = itemView.findViewById(R.id.et_complete_text);
            this.falseProbabilityText = itemView.findViewById(R.id.false_probability_text);
            this.correlationAccuracyText = itemView.findViewById(R.id.correalation_accuracy_text);
            this.descriptionView = itemView.findViewById(R.id.description);
            this.createdDateView = itemView.findViewById(R.id.created_date);
            this.updatedDateView = itemView.findViewById(R.id.updated_date);
            this.severityIndicator = itemView.findViewById(R.id.severity_indicator);
            this.severityLayout = itemView.findViewById(R.id.severity_layout);
            this.statusLayout = itemView.findViewById(R.id.status_layout);
            this.acknowledgeButton =  itemView.findViewById(R.id.case_acknowledge);
            this.flipButton = itemView.findViewById(R.id.flip_button);
            this.caseStatusIcon = itemView.findViewById(R.id.case_status);
            this.editButton = itemView.findViewById(R.id.ic_edit);
            this.refLayout = itemView.findViewById(R.id.ic_ref);

        }
    }
}
