package jalsania.activities.global_filter.view_model;

import jalsania.database.entities.global_filter_preset.fields.GlobalFilter;

/**
 * One row of the global filter screen: the filter it opens and whose current choice it shows.
 */
public class GlobalFilterRow {

    /**
     * Read on every bind, so the row shows the filter's current choice at that moment.
     */
    public GlobalFilter globalFilter;

    public GlobalFilterRow(GlobalFilter globalFilter) {
        this.globalFilter = globalFilter;
    }
}
