package jalsania.activities.global_filter.tracker_selection_fragment;

import jalsania.database.entities.trackers.Tracker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * displays all trackers in list format.  When a row is checked/unchecked, the tracker is added to or removed from
 * the 'selectedTrackers' list, which is passed to the listener
 */

public class TrackerFilterListViewAdapter extends RecyclerView.Adapter<TrackerFilterListViewAdapter.ViewHolder> {

    /**
     * Holds the list reference handed in by setSelectedTrackers, so the clear/add/remove in the
     * checkbox listener mutate that caller's list in place.
     */
    private List<Tracker> selectedTrackers = new ArrayList<>();
    private List<Tracker> allTrackers = new ArrayList<>();

    private TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener mListener;

    TrackerFilterListViewAdapter(TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole selection and rebinds every row, since the all-selected rule changes how
     * each checkbox is shown.
     */
    void setSelectedTrackers(List<Tracker> trackerList) {
        selectedTrackers = trackerList;
        this.notifyDataSetChanged();
    }

    List<Tracker> getAllTrackers() {
        return allTrackers;
    }

    /**
     * Rebinds every row because both the row count and the all-selected comparison depend on this
     * list.
     */
    void setAllTrackers(List<Tracker> trackers) {
        allTrackers = trackers;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Tracker tracker = allTrackers.get(position);
        holder.tracker = tracker;
        holder.itemTextView.setText(tracker.getDriverFirstName() + " " + tracker.getDriverLastName());

        /**
         * Clear the previous listener so that setting the checked state below does not fire it
         */
        holder.checkboxView.setOnCheckedChangeListener(null);


        /**if all items are selected, show every row unchecked.
         * Else, make sure only the ones that are selected have their checkbox checked
         */
        if (areAllItemsSelected()) {
            holder.checkboxView.setChecked(false);
        } else {
            holder.checkboxView.setChecked(Tracker.CollectionContains(selectedTrackers, tracker));
        }

        /**
         * Whenever a checkbox is checked, perform the below logic
         */
        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {

            //if all items are currently selected, clear them all.  Do this bc it allows user to select ones that
            //were previously unchecked.
            if (areAllItemsSelected()) {
                // When everything was selected every row shows unchecked, so the first tap starts
                // a fresh selection instead of removing one tracker from the full set.
                selectedTrackers.clear();
            }

            //if currently selected trackers contain this tracker, remove it.
            if (Tracker.CollectionContains(selectedTrackers, tracker)) {
                Tracker.CollectionRemove(selectedTrackers, tracker);
            } else { //else add this item
                selectedTrackers.add(tracker);
            }


            //notify dataset changed bc we need to update the view if we add/remove from selectedTracker list
            notifyDataSetChanged();
            // Passes the live selectedTrackers list, not a copy, so the listener sees later
            // changes made by this adapter.
            mListener.onTrackerFilterItemSelectedListener(selectedTrackers);
        });
    }

    /**
     * Compares sizes only; two lists of equal length count as all selected even if their contents
     * differ, and two empty lists count as all selected.
     */
    private boolean areAllItemsSelected() {
        return selectedTrackers.size() == allTrackers.size();
    }

    @Override
    public int getItemCount() {
        return allTrackers.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to allTrackers.
        return position;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {

        TextView itemTextView;
        Tracker tracker;
        CheckBox checkboxView;

        public ViewHolder(View view) {
            super(view);
            itemTextView = view.findViewById(R.id.option_title_text_view);
            checkboxView = view.findViewById(R.id.checkbox_row_detail_option);
        }
    }
}
