/*
 * Keeps two lists, every tracker and the chosen ones; the setters fill them and the getters return
 * those same lists. Binding renders each checkbox from both lists. A checkbox change edits the
 * chosen list, redraws every row and reports to the listener. selectAll resets the choice to a
 * copy of every tracker.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter;

import jalsania.activities.global_filter.RowItemViewHolder;
import jalsania.database.entities.trackers.Tracker;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of vehicle trackers. While all are selected every row shows unchecked, and the
 * first tap starts a new selection; each change tells the listener whether all are selected.
 */
public class VehicleTrackerFilterAdapter extends RecyclerView.Adapter<RowItemViewHolder> {

    private List<Tracker> selectedTrackers = new ArrayList<>();
    private List<Tracker> allTrackers = new ArrayList<>();
    private final VehicleTrackerFilterAdapterSelectionListener listener;

    VehicleTrackerFilterAdapter(VehicleTrackerFilterAdapterSelectionListener listener) {
        this.listener = listener;
    }

    /** Keeps a copy, so the caller's list changes only when the result is handed back. */
    void setSelectedTrackers(List<Tracker> trackers) {
        selectedTrackers = new ArrayList<>(trackers);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so the caller sees later taps unless it copies the list.
     */
    List<Tracker> getSelectedTrackers() {
        return selectedTrackers;
    }

    void setAllTrackers(List<Tracker> trackers) {
        allTrackers = trackers;
        notifyDataSetChanged();
    }

    List<Tracker> getAllTrackers() {
        return allTrackers;
    }

    void selectAll() {
        selectedTrackers = new ArrayList<>(allTrackers);
        notifyDataSetChanged();
    }

    /**
     * Compares sizes only. With both lists empty it returns true; with 3 of 5 trackers chosen it
     * returns false.
     */
    public boolean areAllItemsSelected() {
        return selectedTrackers.size() == allTrackers.size();
    }

    @NonNull
    @Override
    public RowItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowItemViewHolder holder, int position) {
        Tracker tracker = allTrackers.get(position);
        holder.itemTextView.setText(tracker.getTrackerName());

        // The old listener is detached first, so that setChecked cannot fire a recycled row's
        // handler for another tracker.
        holder.checkboxView.setOnCheckedChangeListener(null);
        holder.checkboxView.setChecked(!areAllItemsSelected() && Tracker.CollectionContains(selectedTrackers, tracker));
        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Example with 5 trackers, all chosen: tapping the third clears the list and then adds
            // it, so only it is chosen and the listener gets false. Choosing all 5 one by one
            // makes this true again, and every box shows unchecked.
            if (areAllItemsSelected()) {
                selectedTrackers.clear();
            }
            if (Tracker.CollectionContains(selectedTrackers, tracker)) {
                Tracker.CollectionRemove(selectedTrackers, tracker);
            } else {
                selectedTrackers.add(tracker);
            }
            notifyDataSetChanged();
            listener.onTrackerSelectionChanged(areAllItemsSelected());
        });
    }

    @Override
    public int getItemCount() {
        return allTrackers.size();
    }
}
