/*
 * Lists selectable options in a RecyclerView, each with a title, a Long id and a checkbox, and
 * tracks which ids are ticked. Callers first pick a conversion method to fill the options from
 * trackers, groups, drivers or users, then read the selection with getSelectedIds and
 * areAllSelected. Each checkbox click edits the selection, reports whether everything is now
 * selected to the MultiSelectDelegate and rebinds every row. selectAll and clearSelected let a
 * select-all control drive the same list.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter;

import jalsania.database.entities.geofences.GeofenceDriver;
import jalsania.database.entities.geofences.GeofenceGroup;
import jalsania.database.entities.geofences.GeofenceTracker;

import android.util.Log;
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

public class MultiSelectorAdapter extends RecyclerView.Adapter<MultiSelectorAdapter.ViewHolder> {

    /**
     * Ticked ids, matched to rows with equals on Long. Membership is found by a linear scan, so
     * duplicate ids are never added through the click handler or selectAll.
     */
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * Rows on screen. Every conversion method clears this list before refilling it, so only the
     * most recent source is shown.
     */
    private List<MultiSelectionItem> allOptions = new ArrayList<>();
    private MultiSelectDelegate delegate;

    /**
     * A non-null list is copied, so the caller's list only changes when a screen saves the
     * selection.
     */
    public MultiSelectorAdapter(MultiSelectDelegate delegate, List<Long> selectedIds) {
        this.delegate = delegate;
        if (selectedIds != null)
            this.selectedIds = new ArrayList<>(selectedIds);
    }

    //region Public Practical Methods

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Compares counts only, not the ids themselves. For example, 3 ticked of 3 options gives true.
     * With no options and nothing ticked, 0 equals 0 and the result is also true.
     */
    public boolean areAllSelected() {
        return selectedIds.size() == allOptions.size();
    }

    /**
     * Each row's title is the first and last name joined by a space, and its id is the tracker's
     * IMEI.
     */
    public void convertAndAddTrackersToAllOptions(List<GeofenceTracker> trackers) {
        allOptions.clear();
        for (GeofenceTracker tracker : trackers) {
            allOptions.add(new MultiSelectionItem(tracker.getFirstName() + " "
                    + tracker.getLastName(), tracker.getImei()));
        }
        notifyDataSetChanged();
    }

    public void convertAndAddGroupsToAllOptions(List<GeofenceGroup> groups) {
        allOptions.clear();
        for (GeofenceGroup group : groups){
            allOptions.add(new MultiSelectionItem(group.getGroupName(), group.getGroupId()));
        }
        notifyDataSetChanged();
    }

    /**
     * Drivers without a driver id are skipped, so each row built here has a non-null id.
     */
    public void convertAndAddDriversToAllOptions(List<GeofenceDriver> drivers){
        allOptions.clear();
        for (GeofenceDriver driver : drivers) {
            if (driver.getDriverId() != null)
                allOptions.add(new MultiSelectionItem(driver.getUserName(), driver.getDriverId()));
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps every user except the one whose id equals userId and those whose user type is exactly
     * "Driver". The row id is the user id, not the driver id.
     */
    public void convertAndAddAppAlertsToAllOptions(Long userId, List<GeofenceDriver> drivers){
        allOptions.clear();
        for (GeofenceDriver driver : drivers) {
            if (!driver.getUserId().equals(userId) && !driver.getUserType().equals("Driver"))
                allOptions.add(new MultiSelectionItem(driver.getUserName(), driver.getUserId()));
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first keeps the selection free of duplicates when it is called again, such as after
     * the option list is refilled.
     */
    public void selectAll(){
        selectedIds.clear();
        for (MultiSelectionItem item : allOptions) {
            selectedIds.add(item.getId());
        }
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    //endregion
    //region Adapter Methods
    @NonNull
    @Override
    public MultiSelectorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_selection_item_view, parent, false);
        return new MultiSelectorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiSelectorAdapter.ViewHolder holder, int position) {

        MultiSelectionItem item = allOptions.get(position);

        holder.title.setText(item.getTitle());

        boolean selected = isSelected(item);

        holder.checkbox.setChecked(selected);

        // The `selected` value is fixed at bind time. notifyDataSetChanged below rebinds every
        // row, so the next click on this row sees its new state.
        holder.checkbox.setOnClickListener(view -> {
            if (selected) {
                for (Long id : selectedIds) {
                    if (item.getId().equals(id)) {
                        // A Long argument selects List.remove(Object), not removal by index.
                        // Breaking straight after the removal stops the loop before the iterator
                        // can throw a ConcurrentModificationException.
                        selectedIds.remove(id);
                        break;
                    }
                }
            } else {
                selectedIds.add(item.getId());
            }
            // The delegate is told before the rows are redrawn, so its select-all control can
            // update from the same click.
            delegate.userChangedSelection(areAllSelected());
            notifyDataSetChanged();
        });
    }

    private boolean isSelected(MultiSelectionItem item) {
        // If the item's id is null, equals throws. The exception is caught and the item counts as
        // unselected.
        try {
            for (Long id : selectedIds) {
                if (item.getId().equals(id)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            Log.d("", "");
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the row position as the id, so a row's id changes whenever the options are
        // reordered or refilled.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView title;
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.title = itemView.findViewById(R.id.option_title_text_view);
            this.checkbox = itemView.findViewById(R.id.checkbox_row_detail_option);
        }
    }
    //endregion
}
