package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;

/**
 * Tracker status selection by label: "All", "Moving", "Idling" or "Stopped". It keeps its labels
 * as the tracker type filter does.
 */
public class TrackerStatusFilter extends TrackerTypeFilter {

    /**
     * Overriding only the type keeps the inherited selection list and title rules.
     */
    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.TRACKER_STATUS;
    }
}
