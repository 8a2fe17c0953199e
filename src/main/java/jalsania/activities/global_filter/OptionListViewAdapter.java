package jalsania.activities.global_filter;

import jalsania.database.entities.global_filter_preset.fields.TrackerTypeFilter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox rows over a fixed list of named options whose first entry is "All", with the same
 * rules as the group list: while everything is selected only "All" shows checked, the first tap on
 * an option makes it the only one, and an empty selection falls back to "All".
 */
public abstract class OptionListViewAdapter extends RecyclerView.Adapter<RowItemViewHolder> {

    /**
     * The same marker TrackerTypeFilter uses, so stored selections and these rows compare equal.
     */
    public static final String ALL = TrackerTypeFilter.ALL;

    /**
     * Entry 0 is ALL, so the real options number size() - 1.
     */
    private final List<String> allOptions;
    private ArrayList<String> selectedOptions = new ArrayList<>();

    protected OptionListViewAdapter(List<String> allOptions) {
        this.allOptions = allOptions;
    }

    /**
     * Called with a fresh copy of the selection after each change.
     */
    protected abstract void onSelectedOptionsChanged(ArrayList<String> selectedOptions);

    public void setSelectedOptions(ArrayList<String> selectedOptions) {
        // Copied, so later taps never change the caller's list.
        this.selectedOptions = new ArrayList<>(selectedOptions);
        notifyDataSetChanged();
    }

    private boolean areAllItemsSelected() {
        // With options ALL, A, B, C, a stored [ALL] or [A, B, C] both count as everything
        // selected.
        return selectedOptions.contains(ALL) || selectedOptions.size() == allOptions.size() - 1;
    }

    @Override
    public RowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RowItemViewHolder holder, int position) {
        String option = allOptions.get(position);
        holder.itemTextView.setText(option);

        // Cleared before setChecked, or rebinding a reused holder would fire the previous row's
        // listener.
        holder.checkboxView.setOnCheckedChangeListener(null);
        if (option.equals(ALL)) {
            holder.checkboxView.setChecked(areAllItemsSelected());
            // While everything is selected the "All" box is checked and disabled, so it cannot be
            // unchecked.
            holder.checkboxView.setEnabled(!areAllItemsSelected());
        } else {
            holder.checkboxView.setChecked(!areAllItemsSelected() && selectedOptions.contains(option));
            holder.checkboxView.setEnabled(true);
        }

        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Starting from empty makes the first tapped option the only one; a tap on "All" also
            // starts from empty.
            if (option.equals(ALL) || areAllItemsSelected()) {
                selectedOptions.clear();
            }
            if (!option.equals(ALL)) {
                if (isChecked) {
                    selectedOptions.add(option);
                } else {
                    selectedOptions.remove(option);
                }
            }
            // Nothing left, or every real option chosen (3 of ALL, A, B, C), is stored as just
            // [ALL].
            if (selectedOptions.isEmpty() || selectedOptions.size() == allOptions.size() - 1) {
                selectedOptions.clear();
                selectedOptions.add(ALL);
            }

            // Redraws every row because the "All" row and the others depend on each other.
            notifyDataSetChanged();
            onSelectedOptionsChanged(new ArrayList<>(selectedOptions));
        });
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }
}
