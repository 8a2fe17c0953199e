/*
 * Lists geofence visits as rows showing the driver, the fence name, the entry and exit times and
 * the time spent inside, and passes a tapped visit to the listener. Rows alternate light and dark
 * backgrounds by position. The list passed in is kept by reference, and clear empties that same
 * list.
 */
package jalsania.activities.logged_in_tabs.geofences.tracker_geofence_activity;

import jalsania.database.entities.geofences.GeofenceActivity;
import jalsania.util.TimeUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackerGeofenceVisitsAdapter extends RecyclerView.Adapter<TrackerGeofenceVisitsAdapter.ViewHolder> {

    /**
     * The constructor always replaces this empty list with the one the caller passes.
     */
    private List<GeofenceActivity> geofenceActivities = new ArrayList<>();
    private static SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a", Locale.US);
    /**
     * The US locale keeps the day names and AM/PM in English whatever the device language is. This
     * static formatter is shared by all adapters.
     */
    private static SimpleDateFormat fullDateTimeFormatter = new SimpleDateFormat("h:mm a, EEE, M/d/yy", Locale.US);

    private Context context;

    private GeofenceActivitySelected geofenceActivitySelectedListener;

    public TrackerGeofenceVisitsAdapter(Context context, GeofenceActivitySelected geofenceActivitySelectedListener, List<GeofenceActivity> geofenceActivities) {
        this.geofenceActivitySelectedListener = geofenceActivitySelectedListener;
        this.context = context;
        this.geofenceActivities = geofenceActivities;
    }

    public void clear() {
        // This also empties the caller's list, since the adapter holds that same object.
        geofenceActivities.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TrackerGeofenceVisitsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.geofence_activity_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackerGeofenceVisitsAdapter.ViewHolder holder, int position) {

        GeofenceActivity geofenceActivity = geofenceActivities.get(position);

        // A driver name that is null or empty shows as "Unassigned".
        if (geofenceActivity.getAppDriverName() != null && !geofenceActivity.getAppDriverName().isEmpty()) {
            holder.driverNameTextView.setText(geofenceActivity.getAppDriverName());
        } else {
            holder.driverNameTextView.setText("Unassigned");
        }

        holder.geofenceNameTextView.setText(geofenceActivity.getFenceName());
        // Date(long) reads the value as milliseconds since the epoch.
        holder.enteredTimeTextView.setText(fullDateTimeFormatter.format(new Date(geofenceActivity.getEnterDateTime())));

        // A null exit time and a zero exit time both mean the visit is still going on.
        if (geofenceActivity.getExitDateTime() != null && geofenceActivity.getExitDateTime() != 0) {
            holder.exitedTimeTextView.setText(fullDateTimeFormatter.format(new Date(geofenceActivity.getExitDateTime())));
            holder.durationTextView.setText(TimeUtil.durationDaysHoursMins(geofenceActivity.getEnterDateTime(), geofenceActivity.getExitDateTime()));
        } else {
            holder.exitedTimeTextView.setText("Not Yet Exited");
            // -1L is passed as the end time for a visit that hasn't ended yet.
            holder.durationTextView.setText(TimeUtil.durationDaysHoursMins(geofenceActivity.getEnterDateTime(), -1L));
        }

        // The handler is set again on every bind, so a recycled row reports the visit it shows
        // now.
        holder.backgroundView.setOnClickListener(v -> {
            geofenceActivitySelectedListener.onGeofenceActivitySelected(geofenceActivity);
        });

        // Even positions get the light background and odd positions the dark one: row 0 is light,
        // row 1 dark, row 2 light.
        if (position % 2 == 0) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.geofence_list_item_light_ripple, null));
        } else {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.geofence_list_item_dark_ripple, null));
        }
    }

    @Override
    public int getItemCount() {
        return geofenceActivities.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they don't follow a visit if the list changes.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView geofenceNameTextView;
        TextView driverNameTextView;
        TextView enteredTimeTextView;
        TextView exitedTimeTextView;
        TextView durationTextView;

        View backgroundView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            geofenceNameTextView = itemView.findViewById(R.id.geofence_name);
            driverNameTextView = itemView.findViewById(R.id.driver_name_text_view);
            enteredTimeTextView = itemView.findViewById(R.id.geofence_entered_time);
            exitedTimeTextView = itemView.findViewById(R.id.geofence_exited_time);
            durationTextView = itemView.findViewById(R.id.geofence_duration_text_view);
            backgroundView = itemView.findViewById(R.id.cell_background_view);
        }
    }
}
