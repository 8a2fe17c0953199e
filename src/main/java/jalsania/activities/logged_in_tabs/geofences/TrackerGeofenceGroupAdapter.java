/*
 * Keeps its own sorted copy of the geofences. setGeofences copies, sorts and redraws, and both
 * getGroupNames and the binding read that copy. A tap on a name goes to the
 * GeofenceSelectedCallback. Group headers are not separate rows: each row shows or hides its own
 * header depending on the row above it.
 */
package jalsania.activities.logged_in_tabs.geofences;

import jalsania.database.entities.geofences.Geofence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The geofence list, ordered by group and name; the first row of each group shows the group name.
 */
public class TrackerGeofenceGroupAdapter extends RecyclerView.Adapter<TrackerGeofenceGroupAdapter.ViewHolder> {

    private final Context context;
    private final GeofenceSelectedCallback callback;
    private List<Geofence> geofences = new ArrayList<>();

    public TrackerGeofenceGroupAdapter(Context context, GeofenceSelectedCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The list must be non-null, since it is copied; the copy leaves the caller's list unsorted.
     * The progress bar is hidden once the data arrives.
     */
    public void setGeofences(List<Geofence> geofences, ProgressBar progressBar) {
        this.geofences = new ArrayList<>(geofences);
        // A null group or null name sorts as empty text, and case is ignored. For example, groups
        // b, null and A come out as empty, A, b, and within a group the names run alphabetically.
        this.geofences.sort(Comparator.comparing(TrackerGeofenceGroupAdapter::groupOf, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(g -> g.getName() == null ? "" : g.getName(), String.CASE_INSENSITIVE_ORDER));
        progressBar.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /** The distinct group names of the listed geofences. */
    public ArrayList<String> getGroupNames() {
        // Names come out in sorted order, and geofences with no group add no name.
        ArrayList<String> names = new ArrayList<>();
        for (Geofence geofence : geofences) {
            if (geofence.getGroupName() != null && !names.contains(geofence.getGroupName())) {
                names.add(geofence.getGroupName());
            }
        }
        return names;
    }

    private static String groupOf(Geofence geofence) {
        return geofence.getGroupName() == null ? "" : geofence.getGroupName();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.geofence_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Geofence geofence = geofences.get(position);
        // Example: rows in groups A, A, B show the header on rows 0 and 2 only.
        boolean firstOfGroup = position == 0 || !Objects.equals(groupOf(geofences.get(position - 1)), groupOf(geofence));
        holder.groupName.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled holder never keeps another
        // row's header.
        holder.groupName.setText(groupOf(geofence));
        holder.name.setText(geofence.getName());
        // Only the name view takes taps, not the whole row.
        holder.name.setOnClickListener(v -> callback.geofenceSelected(geofence));
    }

    @Override
    public int getItemCount() {
        return geofences.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.geofence_group_name);
            name = itemView.findViewById(R.id.geofence_name);
        }
    }
}
