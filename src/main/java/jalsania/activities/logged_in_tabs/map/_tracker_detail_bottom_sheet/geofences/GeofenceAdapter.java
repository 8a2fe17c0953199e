/*
 * Lists a tracker's geofence visits, one row per visit, with the fence name, the entry time and
 * date, and the visit's length. A tapped row is reported to the listener given at construction.
 * The list is replaced whole through setGeofenceActivities and bound by position. The texts are
 * already formatted in each visit, so binding only copies them into the views.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceActivity;

import android.content.Context;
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
 * Lists the tracker's geofence visits: fence name, entry time and date, and duration.
 */
public class GeofenceAdapter extends RecyclerView.Adapter<GeofenceAdapter.ViewHolder> {

    /**
     * Called with the visit behind a tapped row.
     */
    public interface OnGeofenceActivitySelectedListener {
        void onGeofenceActivitySelected(GeofenceActivity geofenceActivity);
    }

    private List<GeofenceActivity> geofenceActivities = new ArrayList<>();
    /**
     * Rows are inflated with this context rather than the parent's.
     */
    private final Context context;
    private final OnGeofenceActivitySelectedListener listener;

    public GeofenceAdapter(Context context, OnGeofenceActivitySelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setGeofenceActivities(List<GeofenceActivity> geofenceActivities) {
        // Stores the list itself and redraws all rows; items are not compared one by one.
        this.geofenceActivities = geofenceActivities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.geofence_drawer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GeofenceActivity geofenceActivity = geofenceActivities.get(position);
        holder.nameTextView.setText(geofenceActivity.name);
        // Shows the time before the date, joined by a comma and a space.
        holder.enteredTextView.setText(geofenceActivity.enterTimeString + ", " + geofenceActivity.enterDateString);
        holder.durationTextView.setText(geofenceActivity.duration);
        // Set on every bind because holders are reused. The lambda captures this position's visit,
        // so a recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener(v -> listener.onGeofenceActivitySelected(geofenceActivity));
    }

    @Override
    public int getItemCount() {
        return geofenceActivities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView enteredTextView;
        TextView durationTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.geofence_name);
            enteredTextView = itemView.findViewById(R.id.geofence_entered_time);
            durationTextView = itemView.findViewById(R.id.geofence_duration_text_view);
        }
    }
}
