/*
 * Binds the alert types of a preset's AlertTypeFilter as checkbox rows and sends each new
 * selection to the listener as a fresh list. "All selected" means the selection has as many
 * entries as there are options, the All row included, so tapping All copies every option. Matching
 * a type goes through AlertTypeFilter's CollectionContains and CollectionRemove helpers.
 */
package jalsania.activities.global_filter.alert_type_fragment;

import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.activities.global_filter.RowItemViewHolder;
import jalsania.database.entities.global_filter_preset.fields.AlertTypeFilter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One checkbox row per alert type, "All" (code ALL) among them. While every type is selected only
 * "All" shows checked; the first tap on a type makes it the only one, and an empty selection falls
 * back to all types.
 */
public class AlertTypeListViewAdapter extends RecyclerView.Adapter<RowItemViewHolder> {

    /**
     * The alertCode that marks the All row among the options.
     */
    private static final String ALL_CODE = "ALL";

    private List<AlertType> allOptions = new ArrayList<>();
    private List<AlertType> selectedOptions = new ArrayList<>();
    private final AlertTypeListViewFragment.OnAlertTypeSelectedListener mListener;

    public AlertTypeListViewAdapter(AlertTypeListViewFragment.OnAlertTypeSelectedListener listener) {
        mListener = listener;
    }

    public void setAlertTypeFilter(AlertTypeFilter filter) {
        allOptions = filter.getAlertTypeOptions();
        // A copy: in a new preset the selected list is the all-options list itself.
        selectedOptions = new ArrayList<>(filter.getAlertTypeSelectedOptions());
        notifyDataSetChanged();
    }

    /**
     * Compares sizes only. With 5 options, 5 selected counts as all and 4 does not.
     */
    private boolean areAllItemsSelected() {
        return selectedOptions.size() == allOptions.size();
    }

    @Override
    public RowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RowItemViewHolder holder, int position) {
        AlertType alertType = allOptions.get(position);
        boolean isAllRow = alertType.alertCode.equals(ALL_CODE);
        holder.itemTextView.setText(alertType.displayText);

        // Cleared before setChecked so binding a recycled row does not fire the listener it had
        // for its previous row.
        holder.checkboxView.setOnCheckedChangeListener(null);
        if (isAllRow) {
            holder.checkboxView.setChecked(areAllItemsSelected());
            // Disabled while everything is selected, so the All row cannot be unchecked.
            holder.checkboxView.setEnabled(!areAllItemsSelected());
        } else {
            holder.checkboxView.setChecked(!areAllItemsSelected() && AlertTypeFilter.CollectionContains(selectedOptions, alertType));
            holder.checkboxView.setEnabled(true);
        }

        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllRow) {
                // Tapping All always selects every option, including the All entry itself.
                selectedOptions = new ArrayList<>(allOptions);
            } else {
                if (areAllItemsSelected()) {
                    // While everything is selected, a type row shows unchecked. The first tap on
                    // it therefore starts from an empty list: with all 5 selected, tapping one
                    // type leaves only that type.
                    selectedOptions = new ArrayList<>();
                }
                if (isChecked) {
                    selectedOptions.add(alertType);
                } else {
                    AlertTypeFilter.CollectionRemove(selectedOptions, alertType);
                }
                // Unchecking the last selected type falls back to all options rather than an empty
                // filter.
                if (selectedOptions.isEmpty()) {
                    selectedOptions = new ArrayList<>(allOptions);
                }
            }

            notifyDataSetChanged();
            // Passes a copy, so later changes here do not reach a list the listener keeps.
            mListener.onAlertTypeSelectedListener(new ArrayList<>(selectedOptions));
        });
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }
}
