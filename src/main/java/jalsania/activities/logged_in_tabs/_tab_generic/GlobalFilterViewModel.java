package jalsania.activities.logged_in_tabs._tab_generic;

import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.global_filter.view_model.GlobalFilterSection;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.PresetFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the globally selected filter preset and the sections the filter screen lists, and tracks
 * which trackers pass the preset's group filter.
 */
public class GlobalFilterViewModel extends AndroidViewModel {

    // Metadata for displaying cells
    private MutableLiveData<ArrayList<GlobalFilterSection>> sections = new MutableLiveData<>();
    /**
     * Reloads only when the selected group ids change. Edits to other parts of the preset leave
     * this query as it is.
     */
    private LiveData<List<Tracker>> trackersFilteredByGroupLiveData;

    public GlobalFilterPreset getCurrentFilter() {
        return currentFilter;
    }

    /**
     * Static, so every instance of this view model sees the same value. It is set inside the
     * switchMap in the constructor, which this view model observes for as long as it lives.
     */
    private static GlobalFilterPreset currentFilter;
    private static List<Tracker> _trackersFilteredByGroups = new ArrayList<>();
    private MutableLiveData<List<Tracker>> trackersFilteredByGroups = new MutableLiveData<>();
    private LinxupRepo jalsaniaRepository;

    public GlobalFilterViewModel(Application application) {
        super(application);
        jalsaniaRepository = LinxupRepo.getInstance(application);
        // The pickers list the stored trackers and groups, refreshed from the backend.
        jalsaniaRepository.fetchAndStoreTrackersAndGroups();
        // switchMap drops the previous repository query whenever a new preset gets through the
        // group-id filter. Observers only ever get trackers for the latest group selection.
        trackersFilteredByGroupLiveData = Transformations.switchMap(distinctUntilChangedTrackerGroupSelectedItems(jalsaniaRepository.getSelectedFilter()), filter -> {
            // Recorded here so getCurrentFilter reflects the preset that produced the latest
            // tracker query.
            currentFilter = filter;
            // filter must not be null here. A null from the source passes the first-time check and
            // would throw on the groupFilter access.
            return jalsaniaRepository.getFilteredTrackersByGroups(filter.groupFilter.selectedGroupIds);
        });
        trackersFilteredByGroupLiveData.observeForever(trackersFilteredByGroupsObserver);
    }

    private final Observer<List<Tracker>> trackersFilteredByGroupsObserver = this::setTrackersFilteredByGroups;

    @Override
    protected void onCleared() {
        trackersFilteredByGroupLiveData.removeObserver(trackersFilteredByGroupsObserver);
    }

    /**
     * Returns the static list, which is shared across instances and reassigned only by
     * setTrackersFilteredByGroups.
     */
    public List<Tracker> getTrackersFilteredByGroupsNoLiveData() {
        return _trackersFilteredByGroups;
    }

    /**
     * Passes a preset on only when its selected trackers differ from the last preset passed on.
     * Changes to any other field are held back.
     */
    public static <X> LiveData<GlobalFilterPreset> distinctUntilChangedTrackerFilterSelectedItems(LiveData<GlobalFilterPreset> source) {
        // Observable emitter that allows us to push new values to subscribers
        final MediatorLiveData outputLiveData = new MediatorLiveData<>();

        // Wire the source LiveData that's passed in to the observableEmitter
        outputLiveData.addSource(source, new Observer<GlobalFilterPreset>() {
            // Keep track of the first time our function is invoked
            boolean mFirstTime = true;

            @Override
            public void onChanged(@Nullable GlobalFilterPreset currentValue) {
                // Check if this is the first time this method is invoked
                // Check if previous value was null, if so, then distinctUntilChanged is invoked for the first time
                // Check if current value is different than the previous value, if so, then call observableEmitter, otherwise don't.
                final GlobalFilterPreset previousValue = (GlobalFilterPreset) outputLiveData.getValue();
                // The first emission always passes, even when it is null. After that, a null never
                // passes, and a non-null passes when the last output was null or the
                // selected-tracker lists differ by equals.
                if (mFirstTime ||
                        previousValue == null && currentValue != null ||
                        previousValue != null && currentValue != null &&
                                (!previousValue.trackerFilter.getSelectedTrackers().equals(currentValue.trackerFilter.getSelectedTrackers()))) {

                    mFirstTime = false;
                    // Updates the value that getValue compares against next time, so the
                    // comparison is always with the last preset emitted, not the last one
                    // received.
                    outputLiveData.setValue(currentValue);
                }
            }
        });
        // Return the new LiveData that will hold only distinct values
        return outputLiveData;
    }

    /**
     * Like the selected-trackers variant, but compares the full tracker lists, so it fires when
     * the available trackers change.
     */
    public static <X> LiveData<GlobalFilterPreset> distinctUntilChangedTrackerFilterAllItems(LiveData<GlobalFilterPreset> source) {
        // Observable emitter that allows us to push new values to subscribers
        final MediatorLiveData outputLiveData = new MediatorLiveData<>();

        // Wire the source LiveData that's passed in to the observableEmitter
        outputLiveData.addSource(source, new Observer<GlobalFilterPreset>() {
            // Keep track of the first time our function is invoked
            boolean mFirstTime = true;

            @Override
            public void onChanged(@Nullable GlobalFilterPreset value) {
                // Check if this is the first time this method is invoked
                // Check if previous value was null, if so, then distinctUntilChanged is invoked for the first time
                // Check if current value is different than the previous value, if so, then call observableEmitter, otherwise don't.
                final GlobalFilterPreset previousValue = (GlobalFilterPreset) outputLiveData.getValue();
                // Same gating rules as the selected-tracker variant: the first value always
                // passes, a null never passes afterwards, and list equality decides the rest.
                if (mFirstTime ||
                        previousValue == null && value != null ||
                        previousValue != null && value != null &&
                                (!previousValue.trackerFilter.getAllTrackers().equals(value.trackerFilter.getAllTrackers()))) {

                    mFirstTime = false;
                    outputLiveData.setValue(value);
                }
            }
        });
        // Return the new LiveData that will hold only distinct values
        return outputLiveData;
    }

    /**
     * Passes a preset on only when its selected driver list differs from the last emitted one.
     */
    public static LiveData<GlobalFilterPreset> distinctUntilChangedDriverFilterSelectedItems(LiveData<GlobalFilterPreset> source) {
        // Observable emitter that allows us to push new values to subscribers
        final MediatorLiveData outputLiveData = new MediatorLiveData<>();

        // Wire the source LiveData that's passed in to the observableEmitter
        outputLiveData.addSource(source, new Observer<GlobalFilterPreset>() {
            // Keep track of the first time our function is invoked
            boolean mFirstTime = true;

            @Override
            public void onChanged(@Nullable GlobalFilterPreset currentValue) {
                // Check if this is the first time this method is invoked
                // Check if previous value was null, if so, then distinctUntilChanged is invoked for the first time
                // Check if current value is different than the previous value, if so, then call observableEmitter, otherwise don't.
                final GlobalFilterPreset previousValue = (GlobalFilterPreset) outputLiveData.getValue();
                // The first value always passes. A later null is dropped, and a non-null passes
                // when the previous output was null or the selected-driver lists are not equal.
                if (mFirstTime ||
                        previousValue == null && currentValue != null ||
                        previousValue != null && currentValue != null &&
                                (!previousValue.driverFilter.getSelectedDrivers().equals(currentValue.driverFilter.getSelectedDrivers()))) {

                    mFirstTime = false;
                    outputLiveData.setValue(currentValue);
                }
            }
        });
        // Return the new LiveData that will hold only distinct values
        return outputLiveData;
    }

    /**
     * Passes a preset on only when its full driver list changes, for consumers that rebuild the
     * driver choices.
     */
    public static LiveData<GlobalFilterPreset> distinctUntilChangedDriverFilterAllItems(LiveData<GlobalFilterPreset> source) {
        // Observable emitter that allows us to push new values to subscribers
        final MediatorLiveData outputLiveData = new MediatorLiveData<>();

        // Wire the source LiveData that's passed in to the observableEmitter
        outputLiveData.addSource(source, new Observer<GlobalFilterPreset>() {
            // Keep track of the first time our function is invoked
            boolean mFirstTime = true;

            @Override
            public void onChanged(@Nullable GlobalFilterPreset value) {
                // Check if this is the first time this method is invoked
                // Check if previous value was null, if so, then distinctUntilChanged is invoked for the first time
                // Check if current value is different than the previous value, if so, then call observableEmitter, otherwise don't.
                final GlobalFilterPreset previousValue = (GlobalFilterPreset) outputLiveData.getValue();
                // Uses the same first-time and null rules as the other distinct filters, comparing
                // getAllDrivers.
                if (mFirstTime ||
                        previousValue == null && value != null ||
                        previousValue != null && value != null &&
                                (!previousValue.driverFilter.getAllDrivers().equals(value.driverFilter.getAllDrivers()))) {

                    mFirstTime = false;
                    outputLiveData.setValue(value);
                }
            }
        });
        // Return the new LiveData that will hold only distinct values
        return outputLiveData;
    }

    /**
     * Passes a preset on only when its selected group ids change. The constructor uses this so the
     * tracker query is not redone for unrelated edits.
     */
    public static <X> LiveData<GlobalFilterPreset> distinctUntilChangedTrackerGroupSelectedItems(
            LiveData<GlobalFilterPreset> source) {
        // Observable emitter that allows us to push new values to subscribers
        final MediatorLiveData outputLiveData = new MediatorLiveData<>();

        // Wire the source LiveData that's passed in to the observableEmitter
        outputLiveData.addSource(source, new Observer<GlobalFilterPreset>() {
            // Keep track of the first time our function is invoked
            boolean mFirstTime = true;

            @Override
            public void onChanged(@Nullable GlobalFilterPreset newlyUpdatedFilterPreset) {
                // Check if this is the first time this method is invoked
                // Check if previous value was null, if so, then distinctUntilChanged is invoked for the first time
                // Check if current value is different than the previous value, if so, then call observableEmitter, otherwise don't.
                final GlobalFilterPreset previousValue = (GlobalFilterPreset) outputLiveData.getValue();
                // The first value always passes. Later emissions pass when the previous output was
                // null or the group-id collections are not equal, so reordering ids in a list
                // counts as a change.
                if (mFirstTime ||
                        previousValue == null && newlyUpdatedFilterPreset != null ||
                        previousValue != null && newlyUpdatedFilterPreset != null &&
                                (!previousValue.groupFilter.selectedGroupIds.equals(newlyUpdatedFilterPreset.groupFilter.selectedGroupIds))) {

                    mFirstTime = false;
                    outputLiveData.setValue((newlyUpdatedFilterPreset));
                }
            }
        });
        // Return the new LiveData that will hold only distinct values
        return outputLiveData;
    }

    /**
     * Keeps the static snapshot and the LiveData in step. setValue must be called on the main
     * thread.
     */
    private void setTrackersFilteredByGroups(List<Tracker> list) {
        _trackersFilteredByGroups = list;
        trackersFilteredByGroups.setValue(list);
    }

    //region Public functions

    public LiveData<ArrayList<GlobalFilterSection>> getSections() {
        return sections;
    }


    public LiveData<List<GlobalFilterPreset>> getAllPresets() {
        return jalsaniaRepository.getAllFilters();
    }

    public void addNewGlobalFilter(GlobalFilterPreset globalFilterPreset) {
        jalsaniaRepository.insert(globalFilterPreset);
    }

    public void updateAlertsSelectedOptions(List<AlertType> selectedAlertTypes) {
        jalsaniaRepository.updateAlertsSelectedOptions(selectedAlertTypes);

    }

    public void updateTrackerSelectedOptions(List<Tracker> selectedTrackers) {
        jalsaniaRepository.updateTrackerSelectedOptions(selectedTrackers);
    }

    public LiveData<GlobalFilterPreset> getCurrentlySelectedPresetFilter() {
        return jalsaniaRepository.getSelectedFilter();
    }


    /**
     * Rebuilds the whole section list from the preset and publishes it in one setValue, so
     * observers never see a partly built list. filterPreset must not be null.
     */
    public void updateSections(GlobalFilterPreset filterPreset) {

        ArrayList<GlobalFilterSection> newSections = new ArrayList<>();

        // Section ids 0 to 5 follow the order in which the sections are added below.
        GlobalFilterSection presetSection = new GlobalFilterSection(0, "SAVED PRESETS");
        presetSection.rows.add(new GlobalFilterRow(new PresetFilter(filterPreset.title)));

        GlobalFilterSection globalSection = new GlobalFilterSection(1, "GLOBAL");
        globalSection.rows.add(new GlobalFilterRow(filterPreset.groupFilter));

        GlobalFilterSection mapTrackersSection = new GlobalFilterSection(2, "MAP & TRACKERS");
        mapTrackersSection.rows.add(new GlobalFilterRow(filterPreset.deviceTypeFilter));
        mapTrackersSection.rows.add(new GlobalFilterRow(filterPreset.trackerStatusFilter));

        GlobalFilterSection reportsAlertsVideos = new GlobalFilterSection(3, "REPORTS / ALERTS / VIDEOS");
        reportsAlertsVideos.rows.add(new GlobalFilterRow(filterPreset.dateFilter));
        reportsAlertsVideos.rows.add(new GlobalFilterRow(filterPreset.trackerFilter));


        GlobalFilterSection alertsVideos = new GlobalFilterSection(4, "ALERTS / VIDEOS");
        alertsVideos.rows.add(new GlobalFilterRow(filterPreset.alertTypeFilter));

        // Blank trailing cells
        GlobalFilterSection blankSection = new GlobalFilterSection(5, "");
        // The blank section is added twice, as the same object, to give two trailing filler cells.
        // A change to one shows in both.
        blankSection.isBlankCell = true;

        newSections.add(presetSection);
        newSections.add(globalSection);
        newSections.add(mapTrackersSection);
        newSections.add(reportsAlertsVideos);
        newSections.add(alertsVideos);
        newSections.add(blankSection);
        newSections.add(blankSection);

        sections.setValue(newSections);

    }

    public void createNewPreset(String presetName) {
        jalsaniaRepository.createNewPreset(presetName);
    }

    public void clearPresets() {
        jalsaniaRepository.clearPreset();
    }

    public void selectNewPreset(GlobalFilterPreset newlySelectedPreset) {
        jalsaniaRepository.selectNewPreset(newlySelectedPreset);
    }

    public void updateDeviceTypeSelectedOptions(ArrayList<String> updatedSelectedOptions) {
        jalsaniaRepository.updateDeviceTypeSelectedOptions(updatedSelectedOptions);
    }

    public void updateGroupSelectedOptions(List<Long> updatedSelectedOptions) {
        jalsaniaRepository.updateGroupSelectedOptions(updatedSelectedOptions);
    }

    public LiveData<List<Tracker>> getTrackersFilteredByGroupLiveData() {
        return trackersFilteredByGroupLiveData;
    }

    public void updateTrackerStatusSelectedOptions(ArrayList<String> updatedSelectedOptions) {
        jalsaniaRepository.updateTrackerStatusSelectedOptions(updatedSelectedOptions);
    }

    public LiveData<List<TrackerGroup>> getAllTrackerGroups() {
        return jalsaniaRepository.getAllTrackerGroups();

    }

    public void updateDateSelected(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption) {
        jalsaniaRepository.updateDateSelected(newlySelectedDateOption);
    }

    public void updateDateCustomValue(String customDateRangeValue, Long startTimeUnixTimestamp, Long endTimeUnixTimestamp) {
        jalsaniaRepository.updateDateCustomValue(customDateRangeValue, startTimeUnixTimestamp, endTimeUnixTimestamp);
    }

    public void clearCustomDateValue() {
        jalsaniaRepository.clearCustomDateValue();
    }

    public void selectAllTrackersInTrackerFilter() {
        jalsaniaRepository.selectAllTrackersInTrackerFilter();
    }

    public void selectAllDriversInDriverFilter() {
        jalsaniaRepository.selectAllDriversInDriverFilter();
    }


    public void updateDriverSelectedOptions(List<Tracker> selectedDrivers) {
        jalsaniaRepository.updateDriverSelectedOptions(selectedDrivers);

    }

    //endregion
}
