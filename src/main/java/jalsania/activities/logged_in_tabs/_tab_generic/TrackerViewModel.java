package jalsania.activities.logged_in_tabs._tab_generic;

import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Activity-scoped selection of one tracker. The selection follows the tracker's row in the
 * database, so an edit saved there shows at once.
 */
public class TrackerViewModel extends AndroidViewModel {
    private final LinxupRepo repository;
    private final MediatorLiveData<Tracker> currentlySelectedTracker = new MediatorLiveData<>();
    private LiveData<Tracker> savedTracker;

    public TrackerViewModel(@NonNull Application application) {
        super(application);
        repository = LinxupRepo.getInstance(application);
    }

    public LiveData<Tracker> getCurrentlySelectedTracker() {
        return currentlySelectedTracker;
    }

    public Tracker getCurrentlySelectedTrackerNotLiveData() {
        return currentlySelectedTracker.getValue();
    }

    /** Selects the tracker, or clears the selection with null. */
    public void setCurrentlySelectedTracker(Tracker tracker) {
        // The old tracker's source is removed first, or its updates would overwrite the new
        // selection.
        if (savedTracker != null) {
            currentlySelectedTracker.removeSource(savedTracker);
            savedTracker = null;
        }
        // The new tracker shows at once, before the database emits.
        currentlySelectedTracker.setValue(tracker);
        if (tracker != null) {
            // Followed by its driver id.
            savedTracker = repository.getTracker(tracker.getDriverId());
            currentlySelectedTracker.addSource(savedTracker, saved -> {
                // A null from the database keeps the last selected value.
                if (saved != null) {
                    currentlySelectedTracker.setValue(saved);
                }
            });
        }
    }

    /** Hands the selected tracker to its observers again, e.g. to place it on a resized map. */
    public void redrawCurrentlySelectedTracker() {
        // setValue notifies observers even when the value has not changed.
        currentlySelectedTracker.setValue(currentlySelectedTracker.getValue());
    }
}
