/*
 * Shows group names as a single-choice list of checkboxes, with at most one name checked. Tapping
 * an unchecked row makes it the selection, reports it to the listener and redraws every row.
 * addAndSelectGroupName puts a new name at the top and selects it at once. The list passed in is
 * kept by reference, so the caller's own additions appear after notifyDataSetChanged.
 */
package jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment;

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

public class GeofenceGroupsAdapter extends RecyclerView.Adapter<GeofenceGroupsAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy.
     */
    private List<String> groups;
    /**
     * Null means no row is checked.
     */
    private String selectedGroup;
    private GroupSelectedListener listener;

    public GeofenceGroupsAdapter(GroupSelectedListener listener, String initiallySelectedGroup, ArrayList<String> allOptions) {
        this.listener = listener;
        selectedGroup = initiallySelectedGroup;
        groups = allOptions;
    }

    /**
     * A name that matches one already listed is added again, and both rows then show checked,
     * because selection compares the text.
     */
    public void addAndSelectGroupName(String groupName) {
        groups.add(0, groupName);
        this.selectedGroup = groupName;
        listener.groupSelected(groupName);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GeofenceGroupsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.geofence_single_selection_item_view, parent, false);
        return new GeofenceGroupsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeofenceGroupsAdapter.ViewHolder holder, int position) {

        String group = groups.get(position);
        holder.title.setText(group);

        boolean isSelected = isSelected(group);
        // Holders are recycled, so the click handler from the row this holder showed before must
        // be removed; otherwise the selected row could keep a handler for another group.
        holder.checkbox.setOnClickListener(null);
        holder.checkbox.setChecked(isSelected);
        // The checked row can't be tapped, so a user can't uncheck it and leave nothing selected.
        holder.checkbox.setClickable(!isSelected);

        if (!isSelected) {
            holder.checkbox.setOnClickListener(v -> {
                selectedGroup = group;
                listener.groupSelected(group);
                // Every row is redrawn because the row that was checked before has to be
                // unchecked, and its position isn't tracked.
                notifyDataSetChanged();
            });
        }
    }

    private boolean isSelected(String group) {
        if (selectedGroup == null) {
            return false;
        } else {

            return group.equals(selectedGroup);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView title;
        CheckBox checkbox;

        public ViewHolder(View v) {
            super(v);

            rootView = v;
            title = v.findViewById(R.id.option_title_text_view);
            checkbox = v.findViewById(R.id.checkbox_row_detail_option);
        }
    }

    /**
     * Ids equal positions, so every id shifts by one when addAndSelectGroupName inserts at the
     * top.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
