/*
 * Shows an editable list of strings, one row each with a remove button. The adapter copies the
 * list passed to its constructor, a null list giving an empty one, and adding or removing changes
 * only that copy. Each change redraws the whole list.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.add_and_remove_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings with a remove button on each row; works on a copy of the given list.
 */
public class AddAndRemoveStringAdapter extends RecyclerView.Adapter<AddAndRemoveStringAdapter.ViewHolder> {

    private final List<String> options = new ArrayList<>();

    public AddAndRemoveStringAdapter(List<String> options) {
        if (options != null) {
            this.options.addAll(options);
        }
    }

    /**
     * This is the adapter's own list, not a copy: callers see the current edits. Changes made
     * through it are not shown until the adapter is notified.
     */
    public List<String> getAllOptions() {
        return options;
    }

    public void addOption(String option) {
        options.add(option);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_and_remove_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String option = options.get(position);
        holder.title.setText(option);
        holder.removeButton.setOnClickListener(v -> {
            // Removal is by value and takes the first equal string. With rows "a", "a", tapping
            // the second row removes the first; the shown list looks the same either way.
            options.remove(option);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageButton removeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.option_title_text_view);
            removeButton = itemView.findViewById(R.id.remove_button);
        }
    }
}
