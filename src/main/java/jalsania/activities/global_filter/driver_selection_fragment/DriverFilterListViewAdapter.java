/*
 * Lists every tracker by driver name with a checkbox and keeps the list of selected trackers. When
 * the selected list is as long as the full list, the adapter treats it as all selected and shows
 * every box unchecked. Tapping a row in that state starts a new selection holding just that
 * tracker. Otherwise the tap adds or removes the tracker, with membership tested through
 * Tracker.CollectionContains. After each toggle the adapter redraws and hands its selected list to
 * the listener.
 */
package jalsania.activities.global_filter.driver_selection_fragment;

import jalsania.database.entities.trackers.Tracker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

public class DriverFilterListViewAdapter extends RecyclerView.Adapter<DriverFilterListViewAdapter.ViewHolder> {

    /**
     * Changed in place by the row listener through clear, add and remove, so the list given to
     * setSelectedDrivers is the one that is modified and reported.
     */
    private List<Tracker> selectedTrackers;
    private List<Tracker> allTrackers;

    private DriverFilterListViewFragment.OnDriverFilterItemSelectedListener mListener;

    DriverFilterListViewAdapter(DriverFilterListViewFragment.OnDriverFilterItemSelectedListener listener) {
        selectedTrackers = new ArrayList<>();
        allTrackers = new ArrayList<>();
        mListener = listener;
    }

    void setSelectedDrivers(List<Tracker> trackers) {

        selectedTrackers = trackers;
        notifyDataSetChanged();
    }

    void setAllDrivers(List<Tracker> trackers) {

        allTrackers = trackers;
        notifyDataSetChanged();
    }

    @Override
    public DriverFilterListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_row_item, parent, false);
        return new DriverFilterListViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DriverFilterListViewAdapter.ViewHolder holder, int position) {

        Tracker tracker = allTrackers.get(position);

        holder.tracker = tracker;
        holder.itemTextView.setText(tracker.getAppDriverName());

        holder.checkboxView.setOnCheckedChangeListener(null);

        // The all-selected case shows every box unchecked: with 3 of 3 selected, no row appears
        // checked.
        if (areAllItemsSelected()) {

            holder.checkboxView.setChecked(false);
        }
        else {

            holder.checkboxView.setChecked(Tracker.CollectionContains(selectedTrackers, tracker));
        }

        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (areAllItemsSelected()) {
                // With 5 of 5 selected, a tap on one row empties the list and the add below leaves
                // just that tracker.
                selectedTrackers.clear(); //Clear all items and let create new list of selected items
            }

            if (Tracker.CollectionContains(selectedTrackers, tracker)) {

                Tracker.CollectionRemove(selectedTrackers, tracker);
            }
            else {

                selectedTrackers.add(tracker);
            }

            // The redraw lets every row reflect the new list; leaving the all-selected state flips
            // the tapped row to checked and leaves the rest unchecked.
            notifyDataSetChanged();

            mListener.onDriverFilterItemSelectedListener(selectedTrackers);
        });
    }

    private boolean areAllItemsSelected() {

        // Only sizes are compared, so two empty lists also count as all selected.
        return selectedTrackers.size() == allTrackers.size();
    }

    @Override
    public int getItemCount() {
        return allTrackers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Tracker tracker;

        TextView itemTextView;
        CheckBox checkboxView;

        public ViewHolder(View view) {
            super(view);
            itemTextView = view.findViewById(R.id.option_title_text_view);
            checkboxView = view.findViewById(R.id.checkbox_row_detail_option);
        }
    }
}
