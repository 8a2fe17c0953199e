/*
 * Flattens the view model's sections into one list for a RecyclerView. Each section becomes a
 * header item, followed by its rows unless it is a blank cell. The view type is chosen by the
 * item's class, so headers and blank cells share the section layout and differ only in the text
 * bound. Row cells show the filter's title and current choice, and forward taps to the listener
 * given at construction.
 */
package jalsania.activities.global_filter;

import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.global_filter.view_model.GlobalFilterSection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sections of the global filter screen: a header cell per section followed by its rows;
 * a blank section is one empty cell.
 */
public class GlobalFilterListViewAdapter extends RecyclerView.Adapter<GlobalFilterListViewAdapter.ViewHolder> {

    /**
     * TYPE_HEADER covers both titled sections and blank cells.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    // Each item is a section (header or blank cell) or a row.
    private final List<Object> items = new ArrayList<>();
    private final GlobalFilterFragment.OnListFragmentInteractionListener mListener;

    public GlobalFilterListViewAdapter(GlobalFilterFragment.OnListFragmentInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds items from scratch on each call. For example, section A with 2 rows, a blank cell,
     * then section B with 1 row gives six items: A, r1, r2, blank, B, r3. The whole list is then
     * redrawn.
     */
    public void setSections(List<GlobalFilterSection> sections) {
        items.clear();
        for (GlobalFilterSection section : sections) {
            items.add(section);
            // A blank section's rows are left out even if its list is not empty.
            if (!section.isBlankCell) {
                items.addAll(section.rows);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a row is a section and gets the header type.
        return items.get(position) instanceof GlobalFilterRow ? TYPE_ROW : TYPE_HEADER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picked from the view type, so a recycled holder always has the layout its item expects.
        int layout = viewType == TYPE_ROW ? R.layout.global_filter_row_cell : R.layout.global_filter_section_cell;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof GlobalFilterSection) {
            GlobalFilterSection section = (GlobalFilterSection) item;
            // A blank cell gets an empty title so a recycled header holder does not keep an
            // earlier section's text.
            holder.titleTextView.setText(section.isBlankCell ? "" : section.title);
            return;
        }

        GlobalFilterRow row = (GlobalFilterRow) item;
        holder.titleTextView.setText(rowTitle(row));
        holder.valueTextView.setText(row.globalFilter.getCurrentlySelectedItemTitle());
        // Set again on every bind so a recycled cell reports the row it now shows, not the one it
        // was first bound to.
        holder.itemView.setOnClickListener(v -> mListener.onListFragmentInteraction(row));
    }

    /**
     * The same names as the pickers' toolbars.
     */
    private static String rowTitle(GlobalFilterRow row) {
        // A filter type not listed falls to default and gets an empty title.
        switch (row.globalFilter.getFilterType()) {
            case PRESETS:
                return "Saved Presets";
            case GROUPS:
                return "Groups";
            case TRACKER_TYPES:
                return "Tracker Type";
            case TRACKER_STATUS:
                return "Tracker Status";
            case DATE_RANGE:
                return "Date Range";
            case TRACKERS:
                return "Trackers";
            case ALERT_TYPE:
                return "Alert Type";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * valueTextView is only set for row items; section cells bind the title alone.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView valueTextView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.global_filter_cell_title);
            valueTextView = view.findViewById(R.id.global_filter_cell_value);
        }
    }
}
