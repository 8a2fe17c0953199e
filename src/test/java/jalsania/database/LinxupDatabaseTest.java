/*
 * Tests the Room database that stores global filter presets. A preset with a non-default choice in
 * every filter is written through the DAO, read back and checked field by field. It is then reset,
 * written again and checked against the defaults. The converters are also tested on their own for
 * what they store and what they rebuild. DAO calls run on a single-thread executor because Room
 * rejects main-thread queries. After each test the singleton is closed and its static field is
 * cleared by reflection, so the next test opens a fresh database.
 */
package jalsania.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalsania.database.entities.global_filter_preset.GlobalFilterFieldConverters;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.GlobalFilterPresetDAO;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.AlertTypeFilter;
import jalsania.database.entities.global_filter_preset.fields.GroupFilter;
import jalsania.database.entities.global_filter_preset.fields.TrackerStatusFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions.DATE_RANGE_OPTION;
import jalsania.database.entities.trackers.Tracker;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LinxupDatabaseTest {

    /**
     * One background thread, so every DAO call in a test runs in order on the same thread.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @After
    public void closeDatabase() throws Exception {
        LinxupDatabase.getInstance(ApplicationProvider.getApplicationContext()).close();
        // Clearing the static INSTANCE field is needed because getInstance would otherwise hand
        // the next test the instance closed just above.
        java.lang.reflect.Field instance = LinxupDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        dbThread.shutdown();
    }

    /** Room refuses queries on the main thread, which is the test's thread. */
    private <T> T onDb(Callable<T> work) throws Exception {
        // get blocks the test thread until the work ends and rethrows any failure wrapped in an
        // ExecutionException, which fails the test.
        return dbThread.submit(work).get();
    }

    /**
     * Builds a minimal tracker with an id, a first name and the vehicle type; the assertions read
     * back only the driver ids.
     */
    private static Tracker tracker(long id, String name) {
        Tracker tracker = new Tracker();
        tracker.setDriverId(id);
        tracker.setDriverFirstName(name);
        tracker.setType(Tracker.TYPE_VEHICLE);
        return tracker;
    }

    @Test
    public void savedPresetReadsBackAsSelectedAndResetsToDefaults() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        GlobalFilterPresetDAO dao = LinxupDatabase.getInstance(application).filterDao();

        // Every filter gets a non-default value, so the read-back exercises each field converter
        // rather than just the defaults.
        GlobalFilterPreset preset = new GlobalFilterPreset("North trucks");
        preset.groupFilter.selectedGroupIds = new ArrayList<>(Arrays.asList(1L, 3L));
        preset.dateFilter.selectedOption = DATE_RANGE_OPTION.Custom;
        preset.dateFilter.setCustomValue("Mar 03, 2026 - Mar 07, 2026", 1772500000000L, 1772900000000L);
        List<Tracker> all = Arrays.asList(tracker(1001, "Truck"), tracker(1002, "Van"), tracker(1003, "Pickup"));
        preset.trackerFilter.setAllTrackers(all);
        preset.trackerFilter.setSelectedTrackers(new ArrayList<>(Arrays.asList(all.get(0), all.get(2))));
        // subList(1, 3) picks the second and third options. It is copied into a new list because
        // subList is only a view of the option list.
        List<AlertType> alerts = preset.alertTypeFilter.getAlertTypeOptions().subList(1, 3);
        preset.alertTypeFilter.setSelectedAlertTypeOptions(new ArrayList<>(alerts));
        preset.deviceTypeFilter.setSelectedOptions(new ArrayList<>(Arrays.asList("Mini", "Asset")));

        GlobalFilterPreset read = onDb(() -> {
            // Inserting a default preset as selected before the named one lets the count at the
            // next assertions show that insertAsSelected leaves exactly one preset selected.
            dao.insertAsSelected(new GlobalFilterPreset());
            dao.insertAsSelected(preset);
            return dao.getSelectedFilterNoLiveData();
        });

        assertEquals("North trucks", read.title);
        assertEquals(1, onDb(() -> countSelected(dao.getAllFiltersNoLiveData())).intValue());
        assertEquals(Arrays.asList(1L, 3L), read.groupFilter.selectedGroupIds);
        assertEquals(DATE_RANGE_OPTION.Custom, read.dateFilter.selectedOption);
        assertEquals(1772500000000L, read.dateFilter.getStartDateMillis().longValue());
        assertEquals(1772900000000L, read.dateFilter.getEndDateMillis().longValue());
        assertEquals("Mar 03, 2026 - Mar 07, 2026", read.dateFilter.getQuickFilterTitle());
        assertEquals(Arrays.asList(1001L, 1003L), read.trackerFilter.getSelectedTrackersDriverIds());
        // The tracker quick title is the selected count, so picking two of three trackers reads
        // "2".
        assertEquals("2", read.trackerFilter.getQuickFilterTitle());
        assertEquals(Arrays.asList(alerts.get(0).alertCode, alerts.get(1).alertCode), read.alertTypeFilter.getSelectedAlertTypeCodes());
        assertEquals(Arrays.asList("Mini", "Asset"), read.deviceTypeFilter.getSelectedOptions());
        // The status filter was never touched, so it reads back with its default title.
        assertEquals("All", read.trackerStatusFilter.getCurrentlySelectedItemTitle());

        // The reset happens in memory first and is persisted by update; the title is not part of
        // the reset and survives.
        read.clearSelectedOptions();
        GlobalFilterPreset reset = onDb(() -> {
            dao.update(read);
            return dao.getSelectedFilterNoLiveData();
        });

        assertEquals("North trucks", reset.title);
        // After a reset the group selection is the single id 0, which the quick title shows as
        // "All".
        assertEquals(Arrays.asList(0L), reset.groupFilter.selectedGroupIds);
        assertEquals("All", reset.groupFilter.getQuickFilterTitle());
        assertEquals(Arrays.asList("All"), reset.deviceTypeFilter.getSelectedOptions());
        assertEquals(Arrays.asList("All"), reset.trackerStatusFilter.getSelectedOptions());
        assertEquals(DATE_RANGE_OPTION.Last_30_Days, reset.dateFilter.selectedOption);
        assertEquals("", reset.dateFilter.customDateTitle);
        assertEquals("All", reset.alertTypeFilter.getQuickFilterTitle());
        // A reset selects every alert type and every service type, so the selected and full lists
        // have equal sizes.
        assertEquals(reset.alertTypeFilter.getAlertTypeOptions().size(), reset.alertTypeFilter.getAlertTypeSelectedOptions().size());
        // Selected trackers are emptied while the full list of three trackers is kept.
        assertTrue(reset.trackerFilter.getSelectedTrackers().isEmpty());
        assertEquals(3, reset.trackerFilter.getAllTrackers().size());
        assertEquals(reset.serviceTypeFilter.getAllServiceTypeOptions().size(), reset.serviceTypeFilter.getSelectedServiceTypeOptions().size());

        // Last 30 days runs from the start of the day 30 days ago to the end of today.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(reset.dateFilter.getStartDateMillis());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(reset.dateFilter.getEndDateMillis());
        Calendar today = Calendar.getInstance();
        // Hour and minute are never negative, so a sum of 0 means the start falls exactly at
        // midnight.
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE));
        // Hour 23 on today's day of year places the end at the close of today.
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), end.get(Calendar.DAY_OF_YEAR));
        // Example: the end is 23:59:59.999 today, so adding 1 ms gives midnight tomorrow. From
        // midnight 30 days ago that spans 31 days of 86400000 ms, and subtracting 1 gives 30.
        // Rounding absorbs an hour gained or lost at a daylight-saving change.
        assertEquals(30, Math.round((end.getTimeInMillis() + 1 - start.getTimeInMillis()) / 86400000.0) - 1);
    }

    /**
     * Returns Integer so it can be the result of the Callable passed to onDb.
     */
    private static Integer countSelected(List<GlobalFilterPreset> presets) {
        int count = 0;
        for (GlobalFilterPreset preset : presets) {
            count += preset.isSelected ? 1 : 0;
        }
        return count;
    }

    @Test
    public void convertersStoreOnlyTheSelections() {
        GlobalFilterFieldConverters converters = new GlobalFilterFieldConverters();

        // A round trip of a fresh GroupFilter gives an empty id list, while the literal text
        // "null" gives a null list.
        GroupFilter groups = converters.fromStringToGroupFilter(
                GlobalFilterFieldConverters.fromGroupFilterToString(new GroupFilter()));
        assertTrue(groups.selectedGroupIds.isEmpty());
        assertNull(converters.fromStringToGroupFilter("null").selectedGroupIds);

        // Only the selected alert types are stored; the full option list comes from the class.
        AlertTypeFilter alerts = new AlertTypeFilter();
        // The stored entry keeps its own display text, so "Renamed" comes back together with the
        // code.
        alerts.setSelectedAlertTypeOptions(new ArrayList<>(Arrays.asList(new AlertType("Renamed", "SPEEDING"))));
        AlertTypeFilter readAlerts = converters.fromStringToAlertTypeFilter(GlobalFilterFieldConverters.fromAlertTypeFilterToString(alerts));
        assertEquals(Arrays.asList("SPEEDING"), readAlerts.getSelectedAlertTypeCodes());
        assertEquals("Renamed", readAlerts.getAlertTypeSelectedOptions().get(0).displayText);
        // The full alert option list comes back the size of a new filter's list, since it is not
        // read from the stored text.
        assertEquals(new AlertTypeFilter().getAlertTypeOptions().size(), readAlerts.getAlertTypeOptions().size());

        // The date filter is stored whole, but its option list is always the full one.
        DateFilter date = new DateFilter();
        date.selectedOption = DATE_RANGE_OPTION.Custom;
        // The option list is emptied before storing so the read-back can show that the full list
        // is rebuilt.
        date.allDateOptions.clear();
        String stored = GlobalFilterFieldConverters.fromDateFilterToString(date);
        DateFilter readDate = converters.fromStringToDateFilter(stored);
        assertEquals(DATE_RANGE_OPTION.Custom, readDate.selectedOption);
        assertEquals(Arrays.asList(DATE_RANGE_OPTION.values()), readDate.allDateOptions);
        // Custom without picked dates gives no range.
        assertEquals(0L, readDate.getStartDateMillis().longValue());

        // An option survives a round trip through its stored name.
        assertEquals(DATE_RANGE_OPTION.Last_7_Days, GlobalFilterFieldConverters.fromStringToDATE_RANGE_OPTION(
                GlobalFilterFieldConverters.fromDATE_RANGE_OPTIONtoString(DATE_RANGE_OPTION.Last_7_Days)));
        try {
            // An unknown name throws IllegalArgumentException; the empty catch is the passing path
            // and fail is reached only if loading succeeds.
            GlobalFilterFieldConverters.fromStringToDATE_RANGE_OPTION("Last_Week");
            fail("An unknown option name must not load");
        } catch (IllegalArgumentException expected) {
        }

        // A JSON array of two statuses gives the title "2 Selected" and is written back unchanged.
        TrackerStatusFilter status = converters.fromStringToTrackerStatusFilter("[\"Moving\",\"Idling\"]");
        assertEquals("2 Selected", status.getCurrentlySelectedItemTitle());
        assertEquals("[\"Moving\",\"Idling\"]", GlobalFilterFieldConverters.fromTrackerStatusFilterToString(status));
        // The literal "null" gives a null service type list.
        assertNull(converters.fromStringToServiceTypeList("null"));
    }
}
