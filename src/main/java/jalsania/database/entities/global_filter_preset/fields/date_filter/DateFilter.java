/*
 * Resolves the preset's date choice into start and end millis and a title. Fixed options are
 * counted at each call through TimeUtil, so the same preset gives later millis on a later day,
 * while Custom returns the values stored by setCustomValue. clearSelectedOptions resets both the
 * option and the custom values.
 */
package jalsania.database.entities.global_filter_preset.fields.date_filter;

import jalsania.activities.global_filter.GlobalFilterUtil;
import jalsania.database.entities.global_filter_preset.fields.GlobalFilter;
import jalsania.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The date range of a preset: a fixed option counted from now, or a custom range whose title and
 * millis are kept here. A custom range without dates gives 0 for both ends.
 */
public class DateFilter extends GlobalFilter {

    /**
     * Null means no date filter: both ends read 0 and the title is "None".
     */
    public DateFilterOptions.DATE_RANGE_OPTION selectedOption;

    // Not stored: always the full list of options.
    public transient List<DateFilterOptions.DATE_RANGE_OPTION> allDateOptions =
            new ArrayList<>(Arrays.asList(DateFilterOptions.DATE_RANGE_OPTION.values()));

    /**
     * Read only while selectedOption is Custom.
     */
    public String customDateTitle = "";
    public Long customStartDateMillis = 0L;
    public Long customEndDateMillis = 0L;

    public DateFilter() {
        super();
    }

    public void clearSelectedOptions() {
        selectedOption = null;
        clearCustomValue();
    }

    public void setCustomValue(String title, Long startMillis, Long endMillis) {
        customDateTitle = title;
        customStartDateMillis = startMillis;
        customEndDateMillis = endMillis;
    }

    public void clearCustomValue() {
        // Empty title and zero millis, the same as a new filter.
        setCustomValue("", 0L, 0L);
    }

    public Long getStartDateMillis() {
        if (selectedOption == null) {
            return 0L;
        }
        if (selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Custom) {
            return customStartDateMillis;
        }
        // The option supplies the day counts; Last_7_Days passes 7 here and 0 for the end,
        // Yesterday passes 1 for both.
        return TimeUtil.getStartDate(selectedOption.daysBack).getTime();
    }

    public Long getEndDateMillis() {
        if (selectedOption == null) {
            return 0L;
        }
        if (selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Custom) {
            return customEndDateMillis;
        }
        return TimeUtil.getEndDate(selectedOption.daysEnd).getTime();
    }

    public String getCurrentlySelectedItemTitle() {
        return getQuickFilterTitle();
    }

    public String getQuickFilterTitle() {
        if (selectedOption == null) {
            return "None";
        }
        // A Custom choice with no title yet shows the option's own title, "Custom".
        if (selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Custom && !customDateTitle.isEmpty()) {
            return customDateTitle;
        }
        return selectedOption.menuTitle;
    }

    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.DATE_RANGE;
    }
}
