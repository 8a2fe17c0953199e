/*
 * setGeofenceActivities groups the visits into TrackerGeofenceVisits entries and replaces the list
 * that the binding reads. Each row shows a name and a visit count. Tapping a row hands that entry
 * to the TrackerGroupSelectedListener.
 */
package jalsania.activities.logged_in_tabs.geofences;

import jalsania.activities.logged_in_tabs.geofences.model.TrackerGeofenceVisits;
import jalsania.database.entities.geofences.GeofenceActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per tracker with its number of visits, in the order of the queried visits.
 */
public class TrackerGeofenceVisitsAdapter extends RecyclerView.Adapter<TrackerGeofenceVisitsAdapter.ViewHolder> {

    private final TrackerGroupSelectedListener listener;
    /**
     * The list is final and refilled in place, so the adapter always reads the same list object.
     */
    private final List<TrackerGeofenceVisits> trackers = new ArrayList<>();

    public TrackerGeofenceVisitsAdapter(TrackerGroupSelectedListener listener) {
        this.listener = listener;
    }

    public void setGeofenceActivities(List<GeofenceActivity> geofenceActivities) {
        // Keyed by driver id, not by tracker name, and LinkedHashMap keeps first-seen order. For
        // example, visits for drivers 1, 2, 1 give a row for driver 1 with two visits, then a row
        // for driver 2 with one.
        Map<Long, TrackerGeofenceVisits> byDriver = new LinkedHashMap<>();
        for (GeofenceActivity visit : geofenceActivities) {
            TrackerGeofenceVisits tracker = byDriver.get(visit.getDriverId());
            if (tracker == null) {
                // A row takes its name from the first visit seen for that driver.
                tracker = new TrackerGeofenceVisits(visit.getTrackerName(), visit.getDriverId(), new ArrayList<>());
                byDriver.put(visit.getDriverId(), tracker);
            }
            tracker.addVisit(visit);
        }
        // The old rows are dropped only after grouping finishes, and then every row is redrawn.
        trackers.clear();
        trackers.addAll(byDriver.values());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tracker_geofence_visits_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TrackerGeofenceVisits tracker = trackers.get(position);
        holder.trackerName.setText(tracker.getTrackerName());
        int visits = tracker.getNumberOfVisits();
        // The singular is used only for exactly one: 1 visit, 0 visits, 3 visits.
        holder.numberOfVisits.setText(visits + (visits == 1 ? " visit" : " visits"));
        // Passes the whole group, so the listener gets every visit in that row.
        holder.itemView.setOnClickListener(v -> listener.trackerVisitsSelected(tracker));
    }

    @Override
    public int getItemCount() {
        return trackers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView trackerName;
        TextView numberOfVisits;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            trackerName = itemView.findViewById(R.id.tracker_name_text_view);
            numberOfVisits = itemView.findViewById(R.id.number_of_visits_text_view);
        }
    }
}
