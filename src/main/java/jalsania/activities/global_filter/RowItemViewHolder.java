/*
 * Inflates the shared picker row layout and keeps its title and checkbox for the adapters to bind.
 * The preset, alert type and option list adapters all create it the same way.
 */
package jalsania.activities.global_filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

/**
 * A picker's option row (fragment_row_item): title and checkbox.
 */
public class RowItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView itemTextView;
    public final CheckBox checkboxView;

    public RowItemViewHolder(ViewGroup parent) {
        // false leaves adding the row to the list to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row_item, parent, false));
        itemTextView = itemView.findViewById(R.id.option_title_text_view);
        checkboxView = itemView.findViewById(R.id.checkbox_row_detail_option);
    }
}
