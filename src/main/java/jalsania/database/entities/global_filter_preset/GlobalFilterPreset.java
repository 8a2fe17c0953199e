/*
 * Room entity for one saved set of global filter selections, one row per preset. The group,
 * tracker type, tracker status, date and alert type filters each go into one text column through
 * the JSON converters. The tracker, driver and service type filters are embedded instead, so their
 * fields become columns of this table. Both constructors mark the new preset selected and apply
 * the default selections, and clearSelectedOptions empties every filter and then reapplies those
 * same defaults.
 */
package jalsania.database.entities.global_filter_preset;

import jalsania.database.entities.global_filter_preset.fields.AlertTypeFilter;
import jalsania.database.entities.global_filter_preset.fields.DriverFilter;
import jalsania.database.entities.global_filter_preset.fields.GroupFilter;
import jalsania.database.entities.global_filter_preset.fields.TrackerFilter;
import jalsania.database.entities.global_filter_preset.fields.TrackerStatusFilter;
import jalsania.database.entities.global_filter_preset.fields.TrackerTypeFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.global_filter_preset.fields.service_type_filter.ServiceTypeFilter;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "global_filter_presets")
public class GlobalFilterPreset {

    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * The initializer gives false, but both constructors overwrite it with true.
     */
    @NonNull
    public boolean isSelected = false;

    @NonNull
    public GroupFilter groupFilter = new GroupFilter();

    @NonNull
    public TrackerTypeFilter deviceTypeFilter = new TrackerTypeFilter();

    @NonNull
    public TrackerStatusFilter trackerStatusFilter = new TrackerStatusFilter();

    public DateFilter dateFilter = new DateFilter();

    public AlertTypeFilter alertTypeFilter = new AlertTypeFilter();

    @NonNull
    @Embedded
    public TrackerFilter trackerFilter = new TrackerFilter();

    @Embedded
    public DriverFilter driverFilter = new DriverFilter();

    @Embedded
    public ServiceTypeFilter serviceTypeFilter = new ServiceTypeFilter();

    @NonNull
    public String title;

    public GlobalFilterPreset() {
        title = "None";
        isSelected = true;
        setDefaultSelectedOptions();
    }

    public GlobalFilterPreset(String title) {
        this.title = title;
        isSelected = true;
        setDefaultSelectedOptions();
    }

    public void clearSelectedOptions() {
        groupFilter.selectedGroupIds.clear();
        deviceTypeFilter.clearSelectedOptions();
        trackerStatusFilter.clearSelectedOptions();
        trackerFilter.clear();
        dateFilter.clearSelectedOptions();
        alertTypeFilter.clearSelectedOptions();
        driverFilter.clearSelectedOptions();
        serviceTypeFilter.clearAllSelectedOptions();

        // The defaults go back in after clearing, so a cleared preset matches a new one. Clearing
        // first also keeps group id 0 from being added a second time.
        setDefaultSelectedOptions();
    }

    private void setDefaultSelectedOptions() {
        // The selection is set to the very list of all options, so the selected list and the full
        // list start as one object and the All title applies.
        alertTypeFilter.setSelectedAlertTypeOptions(alertTypeFilter.getAlertTypeOptions());
        groupFilter.selectedGroupIds.add(0L);
        deviceTypeFilter.addToSelectedOptions("All");
        trackerStatusFilter.addToSelectedOptions("All");
        dateFilter.selectedOption = DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;
        serviceTypeFilter.setSelectedServiceTypeOptions(serviceTypeFilter.getAllServiceTypeOptions());
    }

}
