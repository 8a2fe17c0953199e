/*
 * Signs in as a manager and drives LinxupRepo through one preset's life. The steps are: the
 * default preset, trackers and groups fetched from the test backend, tracker and custom-date
 * choices, a second preset, switching back to the first, a shrunken fleet and a reset. Each read
 * goes through await, which observes a LiveData and waits until an emitted value passes a check.
 * Each check matches the change just made, so a value emitted before that change is not taken by
 * mistake.
 */
package jalsania.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions.DATE_RANGE_OPTION;
import jalsania.database.entities.tracker_group.TrackerGroup;
import jalsania.database.entities.trackers.Tracker;
import jalsania.testsupport.AppTestBase;

import androidx.lifecycle.LiveData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

public class LinxupRepoTest extends AppTestBase {

    /** Observes the LiveData until a value passes the check, and returns that value. */
    private static <T> T await(LiveData<T> liveData, Predicate<T> check) {
        // Holds the latest emitted value; the observer is never removed, so the reference keeps
        // tracking later emissions.
        AtomicReference<T> last = new AtomicReference<>();
        liveData.observeForever(last::set);
        // The null check comes first, so the predicate never sees a null value.
        waitFor(() -> last.get() != null && check.test(last.get()));
        return last.get();
    }

    @Test
    public void presetFollowsTheFleetAndTheUsersChoices() throws Exception {
        signIn("manager");
        LinxupRepo repo = LinxupRepo.getInstance(application());

        // A fresh database gets a default preset; the fleet's trackers then all become selected.
        GlobalFilterPreset preset = await(repo.getSelectedFilter(), p -> true);
        assertEquals("None", preset.title);
        repo.fetchAndStoreTrackersAndGroups();
        preset = await(repo.getSelectedFilter(), p -> !p.trackerFilter.getAllTrackers().isEmpty());
        List<Tracker> trackers = preset.trackerFilter.getAllTrackers();
        // Every tracker the backend serves ends up in the preset's full list.
        assertEquals(backend.array("trackers").size(), trackers.size());
        assertEquals("All", preset.trackerFilter.getQuickFilterTitle());
        List<TrackerGroup> groups = await(repo.getAllTrackerGroups(), g -> !g.isEmpty());
        assertEquals("All", groups.get(0).title);
        // There is one group more than the backend serves: the leading "All" entry.
        assertEquals(backend.array("groups").size() + 1, groups.size());
        // Filtering by group id 0 returns every tracker.
        assertEquals(trackers.size(), await(repo.getFilteredTrackersByGroups(Arrays.asList(0L)), t -> !t.isEmpty()).size());
        // groups.get(1) is the first real group, and every tracker returned must carry its id.
        List<Tracker> inGroup = await(repo.getFilteredTrackersByGroups(Arrays.asList(groups.get(1).id)), t -> !t.isEmpty());
        for (Tracker tracker : inGroup) {
            assertEquals(groups.get(1).id, tracker.getGroupId());
        }

        // A custom range keeps its dates once Custom is selected.
        repo.updateTrackerSelectedOptions(trackers.subList(0, 2));
        // The custom dates are set before Custom is selected, and the read-back shows they are
        // kept once it is.
        repo.updateDateCustomValue("Mar 03, 2026 - Mar 07, 2026", 1772500000000L, 1772900000000L);
        repo.updateDateSelected(DATE_RANGE_OPTION.Custom);
        preset = await(repo.getSelectedFilter(), p -> p.dateFilter.selectedOption == DATE_RANGE_OPTION.Custom);
        assertEquals(1772500000000L, preset.dateFilter.getStartDateMillis().longValue());
        assertEquals("2", preset.trackerFilter.getQuickFilterTitle());

        // Saved as a new preset, the choices stay; the first preset can be selected again.
        GlobalFilterPreset first = preset;
        // The new preset takes the current choices and becomes the selected one, as the following
        // checks on date and trackers show.
        repo.createNewPreset("Two trucks");
        preset = await(repo.getSelectedFilter(), p -> p.title.equals("Two trucks"));
        assertEquals(DATE_RANGE_OPTION.Custom, preset.dateFilter.selectedOption);
        assertEquals(2, preset.trackerFilter.getSelectedTrackers().size());
        assertEquals(2, await(repo.getAllFilters(), all -> all.size() == 2).size());
        // Selecting the earlier preset object again switches the selection back to the one titled
        // "None".
        repo.selectNewPreset(first);
        await(repo.getSelectedFilter(), p -> p.title.equals("None"));

        // A new fleet list keeps the selection that still exists; a reset selects everything.
        List<Tracker> fewer = new ArrayList<>(trackers.subList(1, trackers.size()));
        repo.storeTrackersAndGroups(fewer, new ArrayList<>(groups.subList(1, groups.size())));
        preset = await(repo.getSelectedFilter(), p -> p.trackerFilter.getAllTrackers().size() == fewer.size());
        // Of the two trackers selected earlier, only the second still exists, so it is the only
        // one kept.
        assertEquals(Arrays.asList(trackers.get(1).getDriverId()), preset.trackerFilter.getSelectedTrackersDriverIds());
        // The reset returns the date to the last 30 days, selects every tracker in the shorter
        // list and empties the custom title.
        repo.clearPreset();
        preset = await(repo.getSelectedFilter(), p -> p.dateFilter.selectedOption == DATE_RANGE_OPTION.Last_30_Days);
        assertEquals(fewer.size(), preset.trackerFilter.getSelectedTrackers().size());
        assertTrue(preset.dateFilter.customDateTitle.isEmpty());
    }
}
