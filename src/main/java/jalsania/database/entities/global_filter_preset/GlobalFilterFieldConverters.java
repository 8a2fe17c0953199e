/*
 * Room type converters that store the preset's filter objects as JSON text columns and rebuild
 * them on read, using one shared Gson instance. Each field type has a pair of methods, one to a
 * string and one from it, and the two must agree on the JSON shape. The group, alert type, tracker
 * type and tracker status filters write only their selected options, as a JSON array. Reading one
 * of these creates a fresh filter, whose constructor sets its own defaults, and then replaces that
 * filter's selection with the parsed list. Date filters and the service type, tracker and integer
 * lists are written whole by Gson reflection.
 */
package jalsania.database.entities.global_filter_preset;

import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.AlertTypeFilter;
import jalsania.database.entities.global_filter_preset.fields.GroupFilter;
import jalsania.database.entities.global_filter_preset.fields.TrackerStatusFilter;
import jalsania.database.entities.global_filter_preset.fields.TrackerTypeFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilter;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.global_filter_preset.fields.service_type_filter.ServiceType;
import jalsania.database.entities.trackers.Tracker;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class GlobalFilterFieldConverters {
    /**
     * Static, so the static and the instance converter methods all use this one Gson.
     */
    private static final Gson gson = new Gson();

    @TypeConverter
    public GroupFilter fromStringToGroupFilter(String groupFilterString) {
        // Only selectedGroupIds survives a round trip, so a stored value of [0] comes back as a
        // filter whose only id is 0, which GroupFilter reads as All.
        GroupFilter groupFilter = new GroupFilter();
        // The TypeToken keeps the Long element type that erased generics would otherwise lose, so
        // Gson builds Longs for the JSON numbers.
        Type listType = new TypeToken<ArrayList<Long>>(){}.getType();
        ArrayList<Long> values = gson.fromJson(groupFilterString, listType);
        groupFilter.selectedGroupIds = values;

        return groupFilter;
    }

    @TypeConverter
    public static String fromGroupFilterToString(GroupFilter globalFilterGroup) {
        return gson.toJson(globalFilterGroup.selectedGroupIds);
    }

    @TypeConverter
    public AlertTypeFilter fromStringToAlertTypeFilter(String string) {
        // The new filter already holds the full sorted option list, and only its selection comes
        // from the stored JSON. Those selected items are new AlertType objects, separate from the
        // ones in the option list, so comparing them with the options has to go by alertCode.
        AlertTypeFilter result = new AlertTypeFilter();
        Type listType = new TypeToken<ArrayList<AlertType>>(){}.getType();
        ArrayList<AlertType> values = gson.fromJson(string, listType);
        result.setSelectedAlertTypeOptions(values);

        return result;
    }

    @TypeConverter
    public static String fromAlertTypeFilterToString(AlertTypeFilter alertTypeFilter) {
        return gson.toJson(alertTypeFilter.getAlertTypeSelectedOptions());
    }

    @TypeConverter
    public DateFilter fromStringToDateFilter(String string) {
        // The whole DateFilter is read by field reflection, so its stored form follows its field
        // names.
        return gson.fromJson(string, DateFilter.class);
    }

    @TypeConverter
    public static String fromDateFilterToString(DateFilter dateFilter) {
        return gson.toJson(dateFilter);
    }

    @TypeConverter
    public static DateFilterOptions.DATE_RANGE_OPTION fromStringToDATE_RANGE_OPTION(String string) {
        // valueOf needs the exact constant name that name() wrote, such as Last_30_Days; any other
        // text throws IllegalArgumentException.
        return DateFilterOptions.DATE_RANGE_OPTION.valueOf(string);
    }

    @TypeConverter
    public static String fromDATE_RANGE_OPTIONtoString(DateFilterOptions.DATE_RANGE_OPTION option) {
        return option.name();
    }

    @TypeConverter
    public TrackerTypeFilter fromStringToDeviceTypeFilter(String string) {
        TrackerTypeFilter result = new TrackerTypeFilter();
        // Tracker type selections are stored as plain option strings, such as All.
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> values = gson.fromJson(string, listType);
        result.setSelectedOptions(values);

        return result;
    }

    @TypeConverter
    public static String fromDeviceTypeFilterToString(TrackerTypeFilter deviceTypeFilter) {
        return gson.toJson(deviceTypeFilter.getSelectedOptions());
    }

    @TypeConverter
    public List<ServiceType> fromStringToServiceTypeList(String string) {
        Type listType = new TypeToken<List<ServiceType>>(){}.getType();

        return gson.fromJson(string, listType);
    }

    @TypeConverter
    public static String fromServiceTypeToString(List<ServiceType> serviceTypeList) {
        return gson.toJson(serviceTypeList);
    }

    @TypeConverter
    public List<Tracker> fromStringToTrackerList(String string) {
        Type listType = new TypeToken<List<Tracker>>(){}.getType();

        return gson.fromJson(string, listType);
    }

    @TypeConverter
    public static String fromIntegerListToString(List<Integer> integerList) {
        return gson.toJson(integerList);
    }

    @TypeConverter
    public List<Integer> fromStringToIntegerList(String string) {
        Type listType = new TypeToken<List<Integer>>(){}.getType();

        return gson.fromJson(string, listType);
    }

    @TypeConverter
    public static String fromTrackerListToString(List<Tracker> trackerList) {
        return gson.toJson(trackerList);
    }

    @TypeConverter
    public TrackerStatusFilter fromStringToTrackerStatusFilter(String string) {
        TrackerStatusFilter result = new TrackerStatusFilter();
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> values = gson.fromJson(string, listType);
        result.setSelectedOptions(values);

        return result;
    }

    @TypeConverter
    public static String fromTrackerStatusFilterToString(TrackerStatusFilter trackerStatusFilter) {
        return gson.toJson(trackerStatusFilter.getSelectedOptions());
    }
}
