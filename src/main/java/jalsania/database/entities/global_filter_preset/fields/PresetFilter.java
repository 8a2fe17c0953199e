package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;

/**
 * The saved-presets row of the panel; its title is the selected preset's title.
 */
public class PresetFilter extends GlobalFilter {

    private final String title;

    /**
     * The title is fixed here, so a new selection needs a new PresetFilter.
     */
    public PresetFilter(String title) {
        this.title = title;
    }

    public String getCurrentlySelectedItemTitle() {
        return title;
    }

    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.PRESETS;
    }
}
