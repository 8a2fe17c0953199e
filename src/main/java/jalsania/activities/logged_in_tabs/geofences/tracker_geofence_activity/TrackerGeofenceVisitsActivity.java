/*
 * Shows the geofence visits stored for the driver id in the intent, under a toolbar titled with
 * the tracker name from the intent, and opens the visited geofence's definition screen when a row
 * is picked. Each emission of the repository's LiveData swaps in a fresh adapter over a copy of
 * the visits and shows or hides the empty message. Picking a row looks the geofence up once by its
 * UUID and starts the definition screen only when the database has it.
 */
package jalsania.activities.logged_in_tabs.geofences.tracker_geofence_activity;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionActivity;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceActivity;
import jalsania.repositories.LinxupRepo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

/**
 * The stored geofence visits of one tracker, newest first.
 */
public class TrackerGeofenceVisitsActivity extends AppCompatActivity implements GeofenceActivitySelected {

    private LinxupRepo repo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_geofence_visits);
        repo = LinxupRepo.getInstance(getApplication());

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("trackerName"));
        toolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextView emptyTextView = findViewById(R.id.empty_textview);

        // The extra is cast from a Serializable, so the caller must put a Long; an Integer or
        // String there throws ClassCastException.
        Long driverId = (Long) getIntent().getSerializableExtra("driverId");
        repo.getGeofenceActivitiesForDriver(driverId).observe(this, visits -> {
            emptyTextView.setVisibility(visits.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter is built on every change instead of updating the old one. The visits
            // are copied, so the adapter does not hold the emitted list itself.
            recyclerView.setAdapter(new TrackerGeofenceVisitsAdapter(this, this, new ArrayList<>(visits)));
        });
    }

    /** Opens the visited geofence's settings when it is still in the list. */
    @Override
    public void onGeofenceActivitySelected(GeofenceActivity geofenceActivity) {
        LiveData<Geofence> geofence = repo.getGeofenceFromDatabase(geofenceActivity.getFenceUUID());
        geofence.observe(this, fence -> {
            // Removing the observer first makes this a one-shot lookup. Later database changes to
            // the same geofence will not start the definition screen again.
            geofence.removeObservers(this);
            // A null result means the database holds no geofence with that UUID, and then the tap
            // does nothing.
            if (fence != null) {
                Intent intent = new Intent(this, GeofenceDefinitionActivity.class);
                intent.putExtra("geofence", fence);
                startActivity(intent);
            }
        });
    }
}
