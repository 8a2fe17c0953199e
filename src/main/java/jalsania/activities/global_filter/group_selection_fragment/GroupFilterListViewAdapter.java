/*
 * Shows each tracker group as a checkbox row, keeps the list of selected group ids, reports each
 * change to the listener and logs show/hide events. setAllGroups supplies the rows and a matching
 * id list, and setSelectedOptions supplies the selection; both redraw every row. Each checkbox is
 * derived from the selection on bind. A tap edits the selection, falls back to all ids when it is
 * empty or All is checked, then redraws and passes the list to the listener.
 */
package jalsania.activities.global_filter.group_selection_fragment;

import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.google_analytics.JalsaniaGAEventLogger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

public class GroupFilterListViewAdapter extends RecyclerView.Adapter<GroupFilterListViewAdapter.ViewHolder> {

    // Fields
    private List<Long> selectedGroupIds = new ArrayList<>();
    private List<TrackerGroup> allGroups = new ArrayList<>();
    /**
     * Ids of allGroups in the same order, rebuilt by setAllGroups; areAllItemsSelected compares
     * sizes against it.
     */
    private ArrayList<Long> allGroupIds = new ArrayList<Long>();
    private final GroupFilterListViewFragment.OnGroupItemSelectedListener mListener;
    private JalsaniaGAEventLogger logger;

    public GroupFilterListViewAdapter(JalsaniaGAEventLogger logger, GroupFilterListViewFragment.OnGroupItemSelectedListener listener) {
        mListener = listener;
        this.logger = logger;
    }

    public void setSelectedOptions(List<Long> selectedOptions) {
        // A copy: the shown preset is shared with other observers, which compare against its list.
        this.selectedGroupIds = new ArrayList<>(selectedOptions);
        this.notifyDataSetChanged();
    }

    public void setAllGroups(List<TrackerGroup> trackerGroups) {
        // Clearing allGroupIds first stops ids from an earlier call from piling up.
        this.allGroups = trackerGroups;
        allGroupIds.clear();
        trackerGroups.forEach(group -> allGroupIds.add(group.id));
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Show Data in the ViewHolder
        holder.trackerGroup = allGroups.get(position);
        holder.itemTextView.setText(holder.trackerGroup.title);

        // Set initial Data
        holder.checkboxView.setOnCheckedChangeListener(null);
        // The listener was removed just above so the setChecked calls below don't fire the
        // previous row's handler on a recycled holder; re-enabling undoes a disable left by the
        // All row.
        holder.checkboxView.setEnabled(true);

        // The All row is found by its title; while everything is selected it is checked and
        // disabled, so the only way out is to pick a single group.
        if (holder.trackerGroup.title.equals("All")) {
            // Handle the all category.
            holder.checkboxView.setChecked(areAllItemsSelected());
            holder.checkboxView.setEnabled(!areAllItemsSelected());
        } else {
            // Handle every other category.
            if (areAllItemsSelected()) {
                // While everything is selected each single group reads unchecked, so the all state
                // shows only on the All row.
                holder.checkboxView.setChecked(false);
            } else {
                holder.checkboxView.setChecked(selectedGroupIds.contains(holder.trackerGroup.id));
            }
        }

        // Set what actions the view will respond to
        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Get the id.
            Long id = holder.trackerGroup.id;

            // Add or remove from the selected ids.
            if (areAllItemsSelected()) {
                // Leaving the all state: with [1,2,3] selected, tapping group 2 clears the list
                // and the code below adds 2, giving [2].
                selectedGroupIds.clear();
                if (selectedGroupIds.contains(id)) {
                    selectedGroupIds.remove(id);
                } else {
                    selectedGroupIds.add(id);
                    logger.logFilterShowGroup(id);
                }
            } else {
                if (selectedGroupIds.contains(id)) {
                    logger.logFilterHideGroup(id);
                    selectedGroupIds.remove(id);
                } else {
                    logger.logFilterShowGroup(id);
                    selectedGroupIds.add(id);
                }
            }

            // If we are checking the all button then just add all ids.
            if ((holder.trackerGroup.title.equals("All") && isChecked) || selectedGroupIds.size() == 0) {
                // A copy, so later taps never edit allGroupIds. Example: with [2] selected,
                // unchecking 2 empties the list and this resets it to [1,2,3].
                selectedGroupIds = new ArrayList<>(allGroupIds);
                logger.logFilterShowAllGroups();
            }

            // Redraw the view.
            notifyDataSetChanged();

            // Send back the changed filter.
            mListener.onGroupItemSelectedListener(selectedGroupIds);
        });
    }

    /**
     * Only sizes are compared, so any selection with as many ids as there are groups counts as
     * all; a selection of just id 0 counts too.
     */
    private boolean areAllItemsSelected() {
        // Calculate whether or not all of the items are selected.
        return selectedGroupIds.size() == allGroupIds.size() || (selectedGroupIds.size() == 1 && selectedGroupIds.get(0) == 0);
    }

    @Override
    public int getItemCount() {
        return allGroups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTextView;
        CheckBox checkboxView;
        TrackerGroup trackerGroup;

        public ViewHolder(View view) {
            super(view);

            itemTextView = view.findViewById(R.id.option_title_text_view);
            checkboxView = view.findViewById(R.id.checkbox_row_detail_option);
        }
    }
}
