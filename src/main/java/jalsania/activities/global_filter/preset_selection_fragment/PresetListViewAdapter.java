/*
 * Shows one checkbox row per preset in the list it was given; the selected preset's row is checked
 * and disabled. Checking another preset only reports it to the listener. The adapter never changes
 * a preset's isSelected itself, so the checkmarks move only when the presets are rebound.
 */
package jalsania.activities.global_filter.preset_selection_fragment;

import jalsania.activities.global_filter.RowItemViewHolder;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One checkbox row per saved preset; the selected preset is checked, and checking another one
 * reports it to the listener.
 */
public class PresetListViewAdapter extends RecyclerView.Adapter<RowItemViewHolder> {

    private final List<GlobalFilterPreset> presets;
    private final PresetListViewFragment.OnPresetItemSelectedListener mListener;

    public PresetListViewAdapter(List<GlobalFilterPreset> presets, PresetListViewFragment.OnPresetItemSelectedListener listener) {
        this.presets = presets;
        mListener = listener;
    }

    @Override
    public RowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RowItemViewHolder holder, int position) {
        GlobalFilterPreset preset = presets.get(position);
        holder.itemTextView.setText(preset.title);

        // Cleared before setChecked so binding a recycled row does not report a selection.
        holder.checkboxView.setOnCheckedChangeListener(null);
        holder.checkboxView.setChecked(preset.isSelected);
        // The selected preset cannot be unchecked; another one is picked instead.
        holder.checkboxView.setEnabled(!preset.isSelected);
        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // An uncheck reports nothing.
            if (isChecked) {
                mListener.onPresetItemSelectedListener(preset);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list given at construction; later changes to that list show after a notify.
        return presets.size();
    }
}
