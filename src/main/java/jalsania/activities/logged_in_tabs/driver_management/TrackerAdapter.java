/*
 * Binds each DriverPosition to one row. update swaps the list and redraws every row, and
 * onBindViewHolder fills the vehicle and driver texts. A row tap hands that row's DriverPosition
 * to the TrackerSelectionListener given at construction. The passed list is kept itself rather
 * than copied, and update and the binding methods all read it.
 */
package jalsania.activities.logged_in_tabs.driver_management;

import jalsania.webservice._old_services.models.DriverPosition;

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
 * Lists vehicle trackers with the app driver assigned to each; a tapped row goes to the listener.
 */
public class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first update.
     */
    private List<DriverPosition> trackers = new ArrayList<>();
    private final TrackerSelectionListener listener;

    public TrackerAdapter(TrackerSelectionListener listener) {
        this.listener = listener;
    }

    /** A null list (a failed download) empties the list. */
    public void update(List<DriverPosition> trackers) {
        this.trackers = trackers != null ? trackers : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tracker_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DriverPosition tracker = trackers.get(position);
        holder.vehicleTextView.setText(tracker.getVehicleName());
        // A driver id of 0 counts the same as null. For example, id 0 or null shows Unassigned,
        // while id 7 shows the driver's name.
        boolean hasDriver = tracker.getAppDriverId() != null && tracker.getAppDriverId() != 0;
        holder.driverTextView.setText(hasDriver ? tracker.getAppDriverName() : "Unassigned");
        // The lambda captures this row's tracker, so a rebound holder gets a new listener for the
        // item it now shows.
        holder.itemView.setOnClickListener(v -> listener.onTrackerSelected(tracker));
    }

    @Override
    public int getItemCount() {
        return trackers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleTextView;
        TextView driverTextView;

        ViewHolder(View view) {
            super(view);
            vehicleTextView = view.findViewById(R.id.tracker_vehicle_name);
            driverTextView = view.findViewById(R.id.tracker_app_driver_name);
        }
    }
}
