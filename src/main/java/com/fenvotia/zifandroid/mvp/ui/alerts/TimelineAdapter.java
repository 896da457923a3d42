/*
 * RecyclerView adapter for timeline entries. Each row inflates timeline_item, shows the device
 * name, the alert time and the trimmed description, and chooses a marker drawable from the
 * severity text. It keeps the list it is given, so later changes to that list by the caller show
 * after a notify call.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.model.TimelineItem;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {
    /**
     * Held by reference and never copied; getItemCount and binding always read the caller's
     * current list.
     */
    private ArrayList<TimelineItem> items;

    Context context;

    public TimelineAdapter(ArrayList<TimelineItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        TimelineItem alertItem = items.get(position);
        holder.deviceNameView.setText(alertItem.deviceName);
        holder.alertTimeView.setText(alertItem.alertTime);
        // Only the description is trimmed. The device name and time are shown exactly as stored.
        holder.descriptionView.setText(alertItem.description.trim());

        // Severity is tested case-insensitively, in order: low or minor, medium or major, high,
        // information, warning, then critical or "1". Each group gets its own marker. Anything
        // else, including the "--" placeholder, gets the plain indicator; for example, "Major"
        // gets the medium marker.
        if (alertItem.severity.equalsIgnoreCase("low") || alertItem.severity.equalsIgnoreCase("minor")) {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator_low));
        } else if (alertItem.severity.equalsIgnoreCase("medium") || alertItem.severity.equalsIgnoreCase("major")) {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator_medium));
        } else if (alertItem.severity.equalsIgnoreCase("high")) {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator_high));
        } else if (alertItem.severity.equalsIgnoreCase("INFORMATION")) {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator_info));
        } else if (alertItem.severity.equalsIgnoreCase("WARNING")) {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator_warning));
        } else if (alertItem.severity.equalsIgnoreCase("CRITICAL") || alertItem.severity.equalsIgnoreCase("1")) {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator_critical));
        } else {
            holder.markerView.setImageDrawable(context.getResources().getDrawable(R.drawable.timeline_circle_indicator));
        }
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_item, parent, false);
        return new TimelineViewHolder(view);
    }

    /**
     * Looks up the row's four views once when the holder is created, so onBindViewHolder only sets
     * text and images.
     */
    public class TimelineViewHolder
            extends RecyclerView.ViewHolder {

        public TextView alertTimeView;
        public TextView deviceNameView;
        public TextView descriptionView;
        public ImageView markerView;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            alertTimeView = itemView.findViewById(R.id.alert_time);
            deviceNameView = itemView.findViewById(R.id.device_name);
            descriptionView = itemView.findViewById(R.id.description);
            markerView = itemView.findViewById(R.id.timeline_marker);
        }
    }
}
