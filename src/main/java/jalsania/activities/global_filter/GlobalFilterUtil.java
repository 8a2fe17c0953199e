package jalsania.activities.global_filter;

/**
 * Kinds of rows in the global filter panel; each opens its own selection screen.
 */
public class GlobalFilterUtil {

    /**
     * Each value needs a row title in GlobalFilterListViewAdapter.rowTitle.
     */
    public enum GLOBAL_FILTERS {
        PRESETS,
        GROUPS,
        TRACKER_TYPES,
        TRACKER_STATUS,
        DATE_RANGE,
        TRACKERS,
        ALERT_TYPE
    }
}
