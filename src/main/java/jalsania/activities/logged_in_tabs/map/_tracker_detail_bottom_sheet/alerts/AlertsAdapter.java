/*
 * Shows a list of alerts in a RecyclerView, one row per alert, each with an icon chosen from the
 * alert code, the long description, the alert time and the address. The caller hands in a whole
 * list through setAlerts, which replaces the held list and redraws every row. Rows are then bound
 * on demand from that list by position.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.alerts;

import jalsania.database.entities.alerts.Alert;
import jalsania.util.StatusIconUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists alerts with their icon, description, time and address.
 */
public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.ViewHolder> {

    /**
     * One formatter serves every row and is fixed to the US locale, so the hour, the AM/PM marker
     * and the weekday abbreviation do not follow the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a, EEE, M/d/yy", Locale.US);
    private List<Alert> alerts = new ArrayList<>();

    public void setAlerts(List<Alert> alerts) {
        // Keeps the given list itself, not a copy, so later changes the caller makes to it show up
        // on the next bind.
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Alert alert = alerts.get(position);
        holder.iconImageView.setImageResource(StatusIconUtil.getResourceVectorWithAlertCode(alert.getAlertCode()));
        holder.descriptionTextView.setText(alert.getLongDescription());
        // getDate is read as epoch milliseconds, since it goes straight into the Date constructor.
        holder.dateTextView.setText(dateFormat.format(new Date(alert.getDate())));
        holder.addressTextView.setText(alert.getAddress());
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView descriptionTextView;
        TextView dateTextView;
        TextView addressTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.alert_icon);
            descriptionTextView = itemView.findViewById(R.id.alert_description);
            dateTextView = itemView.findViewById(R.id.alert_date);
            addressTextView = itemView.findViewById(R.id.alert_address);
        }
    }
}
