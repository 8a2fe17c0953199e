package jalsania.database.entities.global_filter_preset.fields.date_filter;

import jalsania.activities.global_filter.GlobalFilterUtil;
import jalsania.database.entities.global_filter_preset.fields.GlobalFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The date range of a preset: a fixed option counted from now, or a custom range whose title and
 * millis are kept here. A custom range without dates gives 0 for both ends.
 */
public class DateFilter extends GlobalFilter {

    public DateFilterOptions.DATE_RANGE_OPTION selectedOption;

    // Not stored: always the full list of options.
    public transient List<DateFilterOptions.DATE_RANGE_OPTION> allDateOptions =
            new ArrayList<>(Arrays.asList(DateFilterOptions.DATE_RANGE_OPTION.values()));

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
        setCustomValue("", 0L, 0L);
    }

    public Long getStartDateMillis() {
        if (selectedOption == null) {
            return 0L;
        }
        if (selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Custom) {
            return customStartDateMillis;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -selectedOption.daysBack);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public Long getEndDateMillis() {
        if (selectedOption == null) {
            return 0L;
        }
        if (selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Custom) {
            return customEndDateMillis;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -selectedOption.daysEnd);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public String getCurrentlySelectedItemTitle() {
        return getQuickFilterTitle();
    }

    public String getQuickFilterTitle() {
        if (selectedOption == null) {
            return "None";
        }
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
