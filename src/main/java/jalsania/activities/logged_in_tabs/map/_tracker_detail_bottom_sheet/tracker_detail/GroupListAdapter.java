/*
 * RecyclerView adapter holding a list of TrackerGroup and the id of the chosen group. setAllGroups
 * and setSelectedOption each replace their value and rebind every row. Binding checks the row
 * whose group id equals the chosen id, and a checkbox change feeds back into setSelectedOption, so
 * callers read the result through getSelectedGroupId.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.tracker_detail;

import jalsania.database.entities.tracker_group.TrackerGroup;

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
import java.util.Objects;

/**
 * Single-choice list of tracker groups; each row shows the group's title with a checkbox.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTextView;
        CheckBox checkboxView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTextView = itemView.findViewById(R.id.option_title_text_view);
            checkboxView = itemView.findViewById(R.id.checkbox_row_detail_option);
        }
    }

    private List<TrackerGroup> allGroups = new ArrayList<>();
    /**
     * Null until a group is chosen; while it is null, no row is checked.
     */
    private Long selectedGroupId = null;

    public void setSelectedOption(Long groupId) {
        selectedGroupId = groupId;
        // Rebinding every row is what unchecks the previously chosen row.
        notifyDataSetChanged();
    }

    public void setAllGroups(List<TrackerGroup> allGroups) {
        // The caller's list is kept, not copied, so later changes to it show on the next rebind.
        this.allGroups = allGroups;
        notifyDataSetChanged();
    }

    public Long getSelectedGroupId() {
        return selectedGroupId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TrackerGroup group = allGroups.get(position);
        holder.itemTextView.setText(group.title);
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire the listener of the row it showed before.
        holder.checkboxView.setOnCheckedChangeListener(null);
        // Objects.equals also handles a null selection.
        holder.checkboxView.setChecked(Objects.equals(selectedGroupId, group.id));
        // A group is always chosen: checking a row selects it, unchecking the chosen row keeps it.
        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> setSelectedOption(isChecked ? group.id : selectedGroupId));
    }

    @Override
    public int getItemCount() {
        return allGroups.size();
    }
}
