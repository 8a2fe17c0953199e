package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;

/**
 * A filter of a preset, shown as one row of the global filter panel. It holds no data of its own,
 * since Room flattens it into every embedded filter.
 */
public abstract class GlobalFilter {

    public GlobalFilter() {
    }

    /**
     * This tells the panel which row this filter fills; TrackerStatusFilter overrides the type
     * filter's value.
     */
    public abstract GlobalFilterUtil.GLOBAL_FILTERS getFilterType();

    /**
     * The current choice, as the panel's row shows it.
     */
    public abstract String getCurrentlySelectedItemTitle();
}
