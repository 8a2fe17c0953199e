/*
 * Lists a tracker's maintenance reminders by service name and interval text, and forwards taps on
 * usage-hours reminders to the listener. The list is replaced whole through setReminders. Each
 * bind uses the reminder type to decide both the unit shown in the text and whether the row can be
 * tapped.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.maintenance;

import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists reminders by service name and due text; only usage-hours reminders can be opened.
 */
public class MaintenanceReminderAdapter extends RecyclerView.Adapter<MaintenanceReminderAdapter.ViewHolder> {

    public interface OnReminderSelectedListener {
        void onReminderSelected(MaintenanceReminder reminder);
    }

    /**
     * Stored exactly as given to setReminders, without a copy.
     */
    private List<MaintenanceReminder> reminders = new ArrayList<>();
    private final OnReminderSelectedListener listener;

    public MaintenanceReminderAdapter(OnReminderSelectedListener listener) {
        this.listener = listener;
    }

    public void setReminders(List<MaintenanceReminder> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenance_reminder_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MaintenanceReminder reminder = reminders.get(position);
        holder.serviceNameTextView.setText(reminder.getServiceName());
        // Only the exact type string "USAGE_HOURS" counts; any other type, or a null one, is
        // treated as mileage.
        boolean usageHours = "USAGE_HOURS".equals(reminder.getReminderType());
        // Units of 250 give "Every 250 usage hours" for a usage-hours reminder and "Every 250
        // miles" for any other. Null units give an empty text.
        holder.dueTextView.setText(reminder.getReminderUnits() == null ? ""
                : "Every " + reminder.getReminderUnits() + (usageHours ? " usage hours" : " miles"));
        if (usageHours) {
            holder.itemView.setOnClickListener(v -> listener.onReminderSelected(reminder));
        } else {
            // Cleared explicitly because rows are recycled. A row last bound to a usage-hours
            // reminder would otherwise stay tappable and report that old reminder.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView serviceNameTextView;
        TextView dueTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceNameTextView = itemView.findViewById(R.id.reminder_service_name);
            dueTextView = itemView.findViewById(R.id.reminder_due_text_view);
        }
    }
}
